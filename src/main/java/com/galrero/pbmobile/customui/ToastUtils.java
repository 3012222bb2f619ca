package com.galrero.pbmobile.customui;

import android.widget.Toast;

import com.galrero.pbmobile.PbMobileApplication;

/** Short toasts on the app's context, so that they show whichever page is on top. */
public class ToastUtils {

    public static void showToast(String text) {
        Toast.makeText(PbMobileApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
