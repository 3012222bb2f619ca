package com.galrero.uimanager.data;

/** A signed-in trade account: its connection, login type and fund account. */
public class PbUser {
    public final int cid;
    private final String loginType;
    private final String zjzh;
    /** The cloud-service user id and token that the sign-in gave. */
    public long cloudUserId;
    public String cloudToken = "";

    public PbUser(int cid, String loginType, String zjzh) {
        this.cid = cid;
        this.loginType = loginType;
        this.zjzh = zjzh;
    }

    /** "0" stock, "5" margin, "6" option account. */
    public String getLoginType() {
        return loginType;
    }

    /** The fund account. */
    public String getZJZH() {
        return zjzh;
    }
}
