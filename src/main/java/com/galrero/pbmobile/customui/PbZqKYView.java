package com.galrero.pbmobile.customui;

import android.app.Activity;

/**
 * Securities that can be borrowed to sell short (可融券), the rows of reply 7106, with the same
 * fields as the liabilities list. A tapped row goes to the page as message 100011, its position
 * in arg1.
 */
public class PbZqKYView extends PbZqFZView {

    public PbZqKYView(Activity activity, PbHandler handler) {
        super(activity, handler, 100011, "融券额度", "可融数量");
    }
}
