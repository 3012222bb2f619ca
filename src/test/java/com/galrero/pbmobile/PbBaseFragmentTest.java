/*
 * Checks the order in which PbBaseFragment drives a subclass once it is attached. Page records
 * each callback into calls with a flag for the precondition that step needs, so the test can
 * assert three things: initView ran with mActivity already set, initData ran only after the view
 * existed, and the view initView returned is the one the fragment shows.
 */
package com.galrero.pbmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PbBaseFragmentTest {

    public static class Page extends PbBaseFragment {
        final List<String> calls = new ArrayList<>();
        View root;

        @Override
        public View initView() {
            calls.add("initView:" + (mActivity != null));
            root = new TextView(mActivity);
            return root;
        }

        @Override
        public void initData() {
            calls.add("initData:" + (root != null));
            super.initData();
        }
    }

    @Test
    public void viewIsBuiltWithTheHostActivityBeforeTheDataLoadsAndBecomesThePage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Page page = new Page();
        // commitNow attaches the fragment synchronously, so calls is complete when the asserts
        // run.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        // Exactly two entries in this order: a repeated or extra callback fails here too.
        assertEquals(List.of("initView:true", "initData:true"), page.calls);
        assertSame(activity, page.mActivity);
        assertSame(page.root, page.getView());
    }
}
