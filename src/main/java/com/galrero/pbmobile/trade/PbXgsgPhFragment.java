package com.galrero.pbmobile.trade;

import android.support.v4.app.Fragment;

/**
 * The new-share page's tab 配号 (allotment numbers), shown by PbTradeXgsgActivity.
 */
public class PbXgsgPhFragment extends Fragment {
}
