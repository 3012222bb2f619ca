package com.galrero.pbmobile.trade;

import android.content.Intent;
import android.os.Bundle;

import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;

/**
 * The launcher: the shortest host of the stock order page (page 802101), one frame that holds it.
 * An intent's STOCK_MARKET (short) and STOCK_CODE become the page's arguments.
 */
public class PbZQTradeActivity extends PbBaseActivity {

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.pb_zq_trade_activity);
        mCurrentFragment = getSupportFragmentManager().findFragmentById(R.id.pb_zq_trade_frame);
        if (mCurrentFragment == null) {
            PbZQTradeBuyFragment fragment = new PbZQTradeBuyFragment();
            Intent intent = getIntent();
            if (intent != null && intent.hasExtra("STOCK_CODE")) {
                Bundle args = new Bundle();
                args.putShort("STOCK_MARKET", intent.getShortExtra("STOCK_MARKET", (short) 0));
                args.putString("STOCK_CODE", intent.getStringExtra("STOCK_CODE"));
                fragment.setArguments(args);
            }
            mCurrentFragment = fragment;
            getSupportFragmentManager().beginTransaction().add(R.id.pb_zq_trade_frame, fragment).commit();
        }
    }
}
