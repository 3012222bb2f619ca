package com.galrero.pbmobile.register;

/**
 * Stand-in for the larger app's registration (visitor sign-up) page, which is not part of this
 * program. Everyone using this program is signed in through the stand-in trade sign-in, so no one
 * is a visitor without a token, and there is no register page to open.
 */
public class PbRegisterManager {
    private static PbRegisterManager instance;

    public static synchronized PbRegisterManager getInstance() {
        if (instance == null) {
            instance = new PbRegisterManager();
        }
        return instance;
    }

    /** Whether the user is an unregistered visitor; never, in this program. */
    public boolean isVisitorWithoutToken() {
        return false;
    }

    /** Would open the register page; this program holds none, so nothing opens. */
    public void showRegisterPage(boolean fromTrade) {
    }
}
