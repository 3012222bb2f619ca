package com.galrero.pbmobile.trade;

import android.support.v4.app.Fragment;

/**
 * The new-share page's tab 中签 (allotment results), shown by PbTradeXgsgActivity.
 */
public class PbXgsgZqFragment extends Fragment {
}
