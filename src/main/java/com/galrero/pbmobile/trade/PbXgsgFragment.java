package com.galrero.pbmobile.trade;

import android.support.v4.app.Fragment;

/**
 * The new-share page's tab 申购 (subscribe to new shares), shown by PbTradeXgsgActivity.
 */
public class PbXgsgFragment extends Fragment {
}
