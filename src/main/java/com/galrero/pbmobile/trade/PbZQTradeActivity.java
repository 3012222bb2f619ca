package com.galrero.pbmobile.trade;

import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;

/**
 * The launcher: the shortest host of the stock order page, one frame that holds it.
 */
public class PbZQTradeActivity extends PbBaseActivity {

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.pb_zq_trade_activity);
    }
}
