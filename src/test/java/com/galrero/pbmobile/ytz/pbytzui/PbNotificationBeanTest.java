/*
 * Checks how PbNotificationBean turns a comma-separated push message and a numeric type into a
 * title, content text, popup flag and style, and that a bean written to a Parcel reads back with
 * the same toString. The leading field of the message picks the text: 24 gives a triggered
 * message, 27 to 29 an error message, and 22 keeps the title passed in. Later fields fill the
 * number, name, market and order fields by position.
 */
package com.galrero.pbmobile.ytz.pbytzui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A push message made a notification, with cloud trade on as shipped. */
@RunWith(RobolectricTestRunner.class)
public class PbNotificationBeanTest {

    /**
     * Fixes id "7", content "c" and the last argument, so each test varies only the type, raw
     * message and title.
     */
    private static PbNotificationBean bean(int type, String raw, String title) {
        return new PbNotificationBean("7", raw, type, title, "c", 1);
    }

    @Test
    public void pushMessageBecomesNotificationAndSurvivesAParcel() {
        // Nine fields: 24, then number 1001, name A, market SH, code 600000, price 10.5, volume
        // 100 and two flags. Type 6 with 24 replaces the title "t" with a fixed one and names the
        // plan by A.
        PbNotificationBean b = new PbNotificationBean("42", "24,1001,A,SH,600000,10.5,100,0,1", 6, "t", "c", 2, "u");
        assertEquals("止损止盈委托提示", b.title);
        assertEquals("止损止盈:A已触发", b.content);
        assertTrue(b.needPopup);
        assertEquals(1, b.style);
        assertTrue(b.isStatusOk());
        assertEquals(42, b.msgId);
        assertEquals("1001 SH 600000 10.5 100 0 1",
            String.join(" ", b.msgNumber, b.marketCode, b.contractCode, b.wtPrice, b.wtNum, b.mmFx, b.kpbz));

        // setDataPosition(0) rewinds the parcel so CREATOR reads from the start of what
        // writeToParcel wrote.
        Parcel p = Parcel.obtain();
        b.writeToParcel(p, 0);
        p.setDataPosition(0);
        PbNotificationBean back = PbNotificationBean.CREATOR.createFromParcel(p);
        p.recycle();
        assertEquals(b.toString(), back.toString());
    }

    @Test
    public void eachTypeHasItsStyleAndPopupFlag() {
        // type, style, popup, for a plan still running
        int[][] cases = {{1, 1, 0}, {2, 1, 0}, {3, 1, 0}, {4, 2, 0}, {5, 1, 0}, {6, 2, 0}, {7, 1, 1}, {9, 1, 1}, {10, 1, 1}};
        // With 22 no fixed text applies, so "t" is kept. In this table style is 2 only for types 4
        // and 6, and popup is set only for 7, 9 and 10.
        for (int[] c : cases) {
            PbNotificationBean b = bean(c[0], "22,1001", "t");
            assertEquals("style of " + c[0], c[1], b.style);
            assertEquals("popup of " + c[0], c[2] == 1, b.needPopup);
            assertEquals("t", b.title);
        }
        // Type 5 pops up with a leading 25, though not with 22.
        assertTrue(bean(5, "25,1001", "t").needPopup);
    }

    @Test
    public void unknownTypeGetsTheGenericTitle() {
        assertEquals("消息", bean(8, "22", "t").title);
        assertEquals("消息", bean(0, null, "t").title);
    }

    @Test
    public void triggeredTextNamesThePlanByNameElseNumber() {
        // The triggered text uses the name (third field) if present, else the number (second),
        // else nothing between prefix and suffix.
        PbNotificationBean b = bean(4, "24,1001,A", "t");
        assertEquals("条件单委托提示", b.title);
        assertEquals("条件单:A已触发", b.content);
        assertEquals("条件单:1001已触发", bean(4, "24,1001", "t").content);
        assertEquals("条件单:已触发", bean(4, "24", "t").content);
        assertEquals("止损止盈:1001已触发", bean(6, "24,1001", "t").content);
    }

    @Test
    public void errorStatusesAskToDeleteThePlan() {
        PbNotificationBean b = bean(4, "27,1001,A", "t");
        assertEquals("t", b.title);
        assertEquals("条件单:A出现错误，请到条件单列表中进行删除", b.content);
        assertTrue(b.needPopup);
        assertEquals(1, b.style);

        // With 27 and title "t" the title stays; with 28 and a null title, or 29 and an empty one,
        // the system error title is used.
        b = bean(6, "28,1001", null);
        assertEquals("系统错误提示", b.title);
        assertEquals("止损止盈:1001出现错误，请到止损止盈列表中进行删除", b.content);

        b = bean(4, "29", "");
        assertEquals("系统错误提示", b.title);
        assertEquals("条件单:出现错误，请到条件单列表中进行删除", b.content);
        assertFalse(b.isStatusOk());
    }

    @Test
    public void missingTrailingFieldsStayNull() {
        // Type 5 reads the market from the third field, while type 4 reads the name there and the
        // market from the fourth.
        PbNotificationBean w = bean(5, "25,1001,SH", "t");
        assertEquals("SH", w.marketCode);
        assertNull(w.contractCode);

        PbNotificationBean c = bean(4, "22,1001,A,SH", "t");
        assertEquals("A", c.name);
        assertEquals("SH", c.marketCode);
        assertNull(c.contractCode);
        assertNull(c.kpbz);

        PbNotificationBean none = bean(4, null, "t");
        assertNull(none.msgStatus);
        assertEquals(2, none.style);
    }

    @Test
    public void messageTypeTextMustBeNumeric() {
        // The four-string constructor parses its last argument as the type: "" becomes -1 and
        // non-numeric text throws.
        assertEquals(9, new PbNotificationBean("t", "c", "u", "9").msgTypeInt);
        assertEquals(-1, new PbNotificationBean("t", "c", "u", "").msgTypeInt);
        assertThrows(NumberFormatException.class, () -> new PbNotificationBean("t", "c", "u", "abc"));
    }
}
