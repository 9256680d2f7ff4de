package com.calvivik.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.calvivik.backend.Backend.fail;
import static com.calvivik.backend.Backend.obj;

/**
 * Stand-in for the feedback service (REST common/syscode, common/feedback, called with a signed
 * Authorization header): the question types and the feedback it receives. Not the real service.
 */
public final class AccountAreaApi implements Backend.Area {

    /** The question types, as common/syscode answers them (sysCode "Question"). */
    private static final String[][] TYPES = {{"1", "功能建议"}, {"2", "界面问题"}, {"3", "数据错误"}, {"4", "其他"}};

    /** What the app submitted: the JSON of the form field "data". */
    public final List<JsonObject> feedbacks = new CopyOnWriteArrayList<>();

    @Override
    public void register(Backend b) {
        b.post("common/syscode", c -> {
            signed(c);
            JsonArray list = new JsonArray();
            for (String[] t : TYPES) {
                list.add(obj("id", obj("key", t[0]), "value", t[1]));
            }
            return list;
        });
        b.post("common/feedback", c -> {
            signed(c);
            JsonElement data = Backend.parseOrNull(c.param("data"));
            if (data == null || !data.isJsonObject()) {
                return obj("result", 0);
            }
            JsonObject f = data.getAsJsonObject();
            JsonElement types = f.get("questionType");
            if (types == null || !types.isJsonArray() || types.getAsJsonArray().size() == 0
                    || Accounts.str(f, "description") == null || Accounts.str(f, "connectTel") == null) {
                return obj("result", 0);
            }
            for (JsonElement t : types.getAsJsonArray()) {
                if (!known(t.getAsString())) {
                    return obj("result", 0);
                }
            }
            feedbacks.add(f);
            return obj("result", 1);
        });
    }

    /** The app signs these calls: {"ebtUser","ebtTime","ebtSign"} in the Authorization header. */
    private static void signed(Call c) {
        JsonElement auth = Backend.parseOrNull(c.header("Authorization"));
        if (auth == null || !auth.isJsonObject() || Accounts.str(auth.getAsJsonObject(), "ebtSign") == null) {
            throw fail("401", "签名无效");
        }
    }

    private static boolean known(String key) {
        for (String[] t : TYPES) {
            if (t[0].equals(key)) {
                return true;
            }
        }
        return false;
    }
}
