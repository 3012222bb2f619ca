package com.galrero.pbmobile;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrero.pbmobile.customui.PbHandler;

/**
 * Base of the program's pages that are fragments. The host activity is kept in mActivity once the
 * fragment is attached; onCreateView builds the page with initView(), then loads its data with
 * initData(), and returns initView's view.
 */
public class PbBaseFragment extends Fragment {
    public Activity mActivity;
    public int mPagerId;
    /** The page's message handler; its pending messages are dropped when the page is destroyed. */
    public PbHandler mBaseHandler;
    public RelativeLayout mConnectStateLayout;
    public TextView mConnectStateText;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views come first: a page's initData may set the state of views initView found.
        View view = initView();
        initData();
        return view;
    }

    /** Builds the page's views and returns the root. */
    public View initView() {
        return null;
    }

    /** Loads the page's data; runs after initView. */
    public void initData() {
    }

    @Override
    public void onDestroy() {
        if (mBaseHandler != null) {
            mBaseHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
