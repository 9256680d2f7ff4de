package com.calvivik.backend;

import com.google.gson.JsonObject;

/** An agent's account on the stand-in server (see Backend): what UserInfo is made from. */
public final class Account {
    public final long userId;
    public String userName;
    public String phone;
    public String password;
    public String accessToken;
    /** The platform the account signed in with ("Wechat", "QQ", "Weibo"), as ThirtyLoginParam.BindType names it; null for none. */
    public String bindType;
    public String thirdPartyId;
    /** The company authentication: 1 authenticated, 0 not. Only the app's own calls or Accounts.authenticate change it. */
    public int validateStatus;
    public int companyId;
    public int companyCategory = 1;
    public String companyName;
    public String realName;

    Account(long userId) {
        this.userId = userId;
    }

    public boolean isAuthenticated() {
        return validateStatus == 1;
    }

    /** The UserInfo bean's JSON. */
    public JsonObject toUserInfo() {
        JsonObject o = new JsonObject();
        o.addProperty("userId", userId);
        o.addProperty("userName", userName);
        o.addProperty("accessToken", accessToken);
        o.addProperty("phone", phone);
        o.addProperty("bindType", bindType);
        o.addProperty("validateStatus", validateStatus);
        if (isAuthenticated()) {
            JsonObject c = new JsonObject();
            c.addProperty("companyID", companyId);
            c.addProperty("category", companyCategory);
            c.addProperty("companyName", companyName);
            c.addProperty("nameForZyj", companyName);
            c.addProperty("logoUrl", Backend.url() + "/images/company/" + companyId + ".png");
            c.addProperty("miniLogoUrl", Backend.url() + "/images/company/" + companyId + ".png");
            o.add("companyInfo", c);
        }
        return o;
    }
}
