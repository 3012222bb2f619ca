package com.galrero.pbmobile.trade.tradedetailpages;

import com.galrero.pbmobile.PbBaseActivity;

/**
 * The trade detail page of the larger app, which is not part of this program: an empty page, so
 * that the eligibility flow's logout can close it when it is on top.
 */
public class PbTradeDetailActivity extends PbBaseActivity {
}
