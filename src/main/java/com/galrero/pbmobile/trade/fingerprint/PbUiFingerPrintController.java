package com.galrero.pbmobile.trade.fingerprint;

/**
 * Stand-in for the larger app's fingerprint sign-in binding, which is not part of this program:
 * the prompt to bind a fingerprint to the trade account is never shown here.
 */
public class PbUiFingerPrintController {
    private static PbUiFingerPrintController instance;

    public static synchronized PbUiFingerPrintController getInstance() {
        if (instance == null) {
            instance = new PbUiFingerPrintController();
        }
        return instance;
    }

    /** Would offer to bind a fingerprint after a trade sign-in; nothing to offer here. */
    public void noticeFingerPrintBinding() {
    }
}
