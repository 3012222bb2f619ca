package com.galrero.pbmobile.home;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galrero.pbmobile.PbBaseActivity;

/**
 * A web page with no native title bar, started for a result. Extras: "url", a page under the
 * assets' pbres folder (such as "web0/modules/PbRiskEvaluatingPage/page.html") or a full address,
 * and "goback", a query the page is loaded with (such as "goback=0"). When the page goes to
 * FINISH_URL the activity finishes with RESULT_OK; leaving it with back gives RESULT_CANCELED.
 */
public class PbWebViewNoNativeTitleActivity extends PbBaseActivity {
    public static final String FINISH_URL = "pbnative://finish";
    private static final String LOCAL_PAGE_ROOT = "file:///android_asset/pbres/";

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith(FINISH_URL)) {
                    setResult(Activity.RESULT_OK);
                    finish();
                    return true;
                }
                return false;
            }
        });
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        if (url == null) {
            url = "";
        }
        if (!url.contains("://")) {
            url = LOCAL_PAGE_ROOT + url;
        }
        String query = getIntent().getStringExtra("goback");
        if (!TextUtils.isEmpty(query)) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        webView.loadUrl(url);
    }
}
