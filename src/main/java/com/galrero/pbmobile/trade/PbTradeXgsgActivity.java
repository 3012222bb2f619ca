/*
 * An activity that shows one of three pages in a single frame and switches between them with a
 * three-button radio group under a header that has a back button. onPreCreated sets the layout,
 * then runs initView, initViewColors and showPurchaseTip in that order, and initView opens page 1.
 * selectTab creates each page's fragment the first time it is picked and reuses it after that. It
 * adds the first page straight into the frame and later hides the shown page while adding or
 * showing the new one. The inherited mCurrentFragment field records which page is showing, and
 * addFragment and switchFragment both update it.
 */
package com.galrero.pbmobile.trade;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbWebDialog;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.theme.PbThemeManager;

/**
 * 其他活动页面
 */
public class PbTradeXgsgActivity extends PbBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     *  返回键
     */
    public View headBackView;

    /**
     * 头部中间窗口
     */
    public View headMiddleLayout;

    /**
     * Fragment管理器
     */
    public FragmentManager fragmentManager;
    /**
     * 申购新股和中签查询
     */
    public RadioGroup ggNewsGroup;
    /**
     * Tab numbers 1, 2 and 3 in selectTab and updateTabTextColors refer to these buttons in this
     * order: rb_sg, rb_zq, rb_ph.
     */
    public RadioButton mXgsgSg;
    public RadioButton mXgsgZq;
    public RadioButton mXgsgPh;
    /**
     * Each field stays null until selectTab first opens its page, and the same instance is reused
     * afterwards, so each page has at most one fragment.
     */
    public PbXgsgFragment xgsgFragment;
    public PbXgsgPhFragment xgsgPhFragment;
    public PbXgsgZqFragment xgsgZqFragment;
    /**
     * 添加页面
     * */
    private void addFragment(int containerId, Fragment fragment) {
        // The manager is fetched lazily and cached; switchFragment does the same, so whichever
        // runs first sets it.
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        // The class name is used as the tag, matching the tag that switchFragment gives when it
        // adds a page.
        String fragmentName = fragment.getClass().getName();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Pending transactions are flushed first, so isAdded below reflects every earlier commit.
        fragmentManager.executePendingTransactions();
        // An already added fragment is shown rather than added a second time into the container.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(containerId, fragment, fragmentName);
        }
        // This is recorded before commit, so the next selectTab call goes through switchFragment
        // instead of adding again.
        this.mCurrentFragment = fragment;
        transaction.commit();

    }

    /**
     * Looks up the header and tab views, makes the back button and middle header visible, and
     * routes back clicks to onClick. It then themes the tabs and opens page 1.
     */
    public final void initView() {
        // 返回键
        headBackView = findViewById(R.id.img_public_head_left_back);
        headMiddleLayout = findViewById(R.id.layout_sgsg_head_middle);
        headBackView.setVisibility(View.VISIBLE);
        headMiddleLayout.setVisibility(View.VISIBLE);
        headBackView.setOnClickListener(this);

        //申购新股查询中签查询
        ggNewsGroup = findViewById(R.id.rg_gg_news);
        mXgsgSg = findViewById(R.id.rb_sg);
        mXgsgZq = findViewById(R.id.rb_zq);
        mXgsgPh = findViewById(R.id.rb_ph);
        // The black theme gives all three tabs pb_color15 text. The light theme gives the first
        // tab pb_color1, matching page 1 being opened at the end.
        if (PbThemeManager.getInstance().isBlackTheme()) {
            mXgsgSg.setBackgroundResource(R.drawable.pb_shape_xgsg_left_selected_unselected_black);
            mXgsgZq.setBackgroundResource(R.drawable.pb_shape_xgsg_middle_selected_unselected_black);
            mXgsgPh.setBackgroundResource(R.drawable.pb_shape_head_right_selected_unselected_black);
            mXgsgSg.setTextColor(getResources().getColor(R.color.pb_color15));
            mXgsgZq.setTextColor(getResources().getColor(R.color.pb_color15));
            mXgsgPh.setTextColor(getResources().getColor(R.color.pb_color15));
        } else {
            mXgsgSg.setBackgroundResource(R.drawable.pb_shape_xgsg_left_selected_unselected);
            mXgsgZq.setBackgroundResource(R.drawable.pb_shape_xgsg_middle_selected_unselected);
            mXgsgPh.setBackgroundResource(R.drawable.pb_shape_head_right_selected_unselected);
            mXgsgSg.setTextColor(getResources().getColor(R.color.pb_color1));
            mXgsgZq.setTextColor(getResources().getColor(R.color.pb_color15));
            mXgsgPh.setTextColor(getResources().getColor(R.color.pb_color15));
        }
        // selectTab(1) below only changes fragments and checks no radio button, so this listener
        // does not fire for it.
        ggNewsGroup.setOnCheckedChangeListener(this);
        // 目前为新股-申购分页， 所以以下设为1
        selectTab(1);
    }

    /**
     * The status bar tint is set first, and then both header views get the theme colour under the
     * id "c_2_1".
     */
    public final void initViewColors() {
        mSystemBarEngine.setDefaultStatusBarTint();
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.pb_qq_trade_other_head, "c_2_1");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.layout_sgsg_head_middle, "c_2_1");
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each button id maps to the same number for both the page and the text colours; other ids
        // change nothing.
        if (checkedId == R.id.rb_sg) {
            selectTab(1);
            updateTabTextColors(1);
        } else if (checkedId == R.id.rb_zq) {
            selectTab(2);
            updateTabTextColors(2);
        } else if (checkedId == R.id.rb_ph) {
            selectTab(3);
            updateTabTextColors(3);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back button is handled; it closes this activity.
        int id = view.getId();
        if (id == R.id.img_public_head_left_back) {
            // 返回
            finish();
        }
    }

    /**
     * The layout must be set before initView, because initView's findViewById calls need it; the
     * tip dialog comes last, over the finished screen.
     */
    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.pb_jy_other_activity);
        initView();
        initViewColors();
        showPurchaseTip();
    }

    /**
     * In the light theme the chosen tab gets pb_color1 and the other two pb_color15. In the black
     * theme, and for a tab outside 1–3, the colours set in initView are left as they are.
     */
    public final void updateTabTextColors(int tab) {
        if (!PbThemeManager.getInstance().isBlackTheme()) {
            switch (tab) {
                case 1:
                    mXgsgSg.setTextColor(getResources().getColor(R.color.pb_color1));
                    mXgsgZq.setTextColor(getResources().getColor(R.color.pb_color15));
                    mXgsgPh.setTextColor(getResources().getColor(R.color.pb_color15));
                    break;
                case 2:
                    mXgsgSg.setTextColor(getResources().getColor(R.color.pb_color15));
                    mXgsgZq.setTextColor(getResources().getColor(R.color.pb_color1));
                    mXgsgPh.setTextColor(getResources().getColor(R.color.pb_color15));
                    break;
                case 3:
                    mXgsgSg.setTextColor(getResources().getColor(R.color.pb_color15));
                    mXgsgZq.setTextColor(getResources().getColor(R.color.pb_color15));
                    mXgsgPh.setTextColor(getResources().getColor(R.color.pb_color1));
                    break;
            }
        }
    }

    /**
     * 显示购买提示
     */
    public final void showPurchaseTip() {
        // The dialog opens only when the global data enables it. Its one button takes its label
        // from the global data, and its click listener does nothing of its own.
        if (PbGlobalData.getInstance().showPurchaseTip()) {
            String strBtn = PbGlobalData.getInstance().getPurchaseTitle();
            PbWebDialog dialog = new PbWebDialog(this);
            // The title is empty, the page is loaded from "/native/PbPurchaseTip.html", and
            // neither back nor an outside touch cancels the dialog.
            dialog.builder().setTitle("").setWebUrl("/native/PbPurchaseTip.html").setCanceledOnTouchOutside(false).setCancelable(false).setSingleButton(strBtn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();
        }
    }

    /**
     * Example: the first call with 1 adds the page directly. A later call with 2 creates the
     * second page and switches to it. Returning to 1 finds that page already added, so it is shown
     * again. Any type outside 1–3 does nothing.
     */
    public final void selectTab(int type) {
        switch (type) {
            case 1:
                if (null == xgsgFragment) {
                    xgsgFragment = new PbXgsgFragment();
                }
                if (mCurrentFragment != null) {
                    switchFragment(mCurrentFragment, xgsgFragment, null);
                } else {
                    addFragment(R.id.pb_framelayout_trade_other_activity, xgsgFragment);
                }
                break;
            case 2:
                if (null == xgsgZqFragment) {
                    xgsgZqFragment = new PbXgsgZqFragment();
                }
                if (mCurrentFragment != null) {
                    switchFragment(mCurrentFragment, xgsgZqFragment, null);
                } else {
                    addFragment(R.id.pb_framelayout_trade_other_activity, xgsgZqFragment);
                }
                break;
            case 3:
                if (null == xgsgPhFragment) {
                    xgsgPhFragment = new PbXgsgPhFragment();
                }
                if (mCurrentFragment != null) {
                    switchFragment(mCurrentFragment, xgsgPhFragment, null);
                } else {
                    addFragment(R.id.pb_framelayout_trade_other_activity, xgsgPhFragment);
                }
                break;
        }
    }

    /**
     * Switches the frame from lastFragment to fragment. Fragments are found again by their
     * class-name tag, so two instances of the same class count as the same page. Called from
     * selectTab with a null bundle.
     */
    public final void switchFragment(Fragment lastFragment, Fragment fragment, Bundle bundle) {
        // With nothing to hide, this falls back to a plain add into the same frame.
        if (lastFragment == null) {
            addFragment(R.id.pb_framelayout_trade_other_activity, fragment);
            this.mCurrentFragment = fragment;
            return;
        }
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        String lastFragmentName = lastFragment.getClass().getName();
        String targetFragmentName = fragment.getClass().getName();
        // Picking the page that is already shown returns early and commits nothing.
        if (lastFragmentName.equalsIgnoreCase(targetFragmentName)) {
            return;
        }
        // A non-empty bundle is merged into the fragment's existing arguments, so such a fragment
        // must already have arguments set; selectTab passes null, so this step is skipped there.
        if (bundle != null && !bundle.isEmpty()) {
            fragment.getArguments().putAll(bundle);
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fade animations cover entering, leaving and both back-stack directions.
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
        // Pending transactions are flushed so that isAdded below is current.
        fragmentManager.executePendingTransactions();
        // The outgoing fragment is passed to hide() and the incoming one to add() or show(), depending on
        // whether it has been added before. This lets each page keep its state across switches.
        if (!fragment.isAdded()) {
            transaction.hide(lastFragment).add(R.id.pb_framelayout_trade_other_activity, fragment, targetFragmentName);
        } else {
            transaction.hide(lastFragment).show(fragment);
        }
        // Set before the transaction is handed to commit(), so a later switch starts from the new page.
        this.mCurrentFragment = fragment;
        transaction.commit();

    }
}
