package com.calvivik.m.commons.buscomponent.thirtylogin.weibo.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Weibo user profile, as users/show returns it.
 */
public class User {
    public String id;
    public String name;
    /** "m", "f" or "n". */
    public String gender;
    public String avatar_large;

    /** The user in the JSON text, or null when it is not a JSON object. */
    public static User parse(String json) {
        try {
            // Text that is not a JSON object gives null. Missing fields become empty strings,
            // never null.
            JSONObject o = new JSONObject(json);
            User user = new User();
            user.id = o.optString("id");
            user.name = o.optString("name");
            user.gender = o.optString("gender");
            user.avatar_large = o.optString("avatar_large");
            return user;
        } catch (JSONException e) {
            return null;
        }
    }
}
