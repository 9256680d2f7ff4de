package com.calvivik.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.calvivik.backend.Backend.fail;
import static com.calvivik.backend.Backend.obj;
import static com.calvivik.backend.Backend.ok;

/**
 * Stand-in for the account servers (REST user/..., app/validate/..., agentManagement/...; SOAP
 * UACService and the account services of CASServer): accounts, SMS codes that it issues and checks,
 * tokens, passwords, phone binding, the company authentication, device ids. Not the real service.
 */
public final class Accounts implements Backend.Area {

    /** A message that the server "sent" (SMS or mail): what a test reads instead of a phone. */
    public static final class Message {
        public final String to;
        public final String text;

        Message(String to, String text) {
            this.to = to;
            this.text = text;
        }
    }

    private static final long CODE_LIFE = 10 * 60 * 1000;
    private final SecureRandom random = new SecureRandom();
    private final Map<Long, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Account> tokens = new ConcurrentHashMap<>();
    /** validateId -> {phone, code, time}. */
    private final Map<String, String[]> codes = new ConcurrentHashMap<>();
    /** phone -> until when a checked code lets it change a password, bind, or cancel authentication. */
    private final Map<String, Long> verified = new ConcurrentHashMap<>();
    private final Map<String, String> soapKeys = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> devices = new ConcurrentHashMap<>();
    private final List<Message> messages = new CopyOnWriteArrayList<>();
    /** WeChat's sign-in: code or access token -> {unionid, nickname}. */
    private final Map<String, String[]> wechat = new ConcurrentHashMap<>();
    private Backend backend;

    // ---- for tests ---------------------------------------------------------------------------------

    /** A registered account (not authenticated), as the register job leaves it. */
    public Account create(String userName, String phone, String password) {
        if (find(userName) != null || (phone != null && find(phone) != null)) {
            throw fail("1001", "该用户名或手机号已被注册");
        }
        Account a = new Account(backend.nextId());
        a.userName = userName;
        a.phone = phone;
        a.password = password;
        accounts.put(a.userId, a);
        return a;
    }

    /** The test's own call for the company authentication (the app has none: it opens the company's web page). */
    public void authenticate(Account a, int companyId, String companyName) {
        a.validateStatus = 1;
        a.companyId = companyId;
        a.companyName = companyName;
    }

    /** Logs the account in as user/login would, and returns its new access token. */
    public String login(Account a) {
        if (a.accessToken != null) {
            tokens.remove(a.accessToken);
        }
        a.accessToken = UUID.randomUUID().toString().replace("-", "");
        tokens.put(a.accessToken, a);
        return a.accessToken;
    }

    /** The code that WeChat hands the app back when its user allows the sign-in (see sns/oauth2/access_token). */
    public String wechatCode(String unionId, String nickname) {
        String code = UUID.randomUUID().toString();
        wechat.put(code, new String[]{unionId, nickname});
        return code;
    }

    /** The last message sent to a phone number or mail address, or null. */
    public Message lastMessage(String to) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).to.equals(to)) {
                return messages.get(i);
            }
        }
        return null;
    }

    /** The last SMS code that the server issued for a phone (app/validate/validatePhone), or null. */
    public String lastCode(String phone) {
        Message m = lastMessage(phone);
        return m == null ? null : m.text.replaceAll("\\D", "");
    }

    public Account find(String nameOrPhone) {
        if (nameOrPhone == null) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (nameOrPhone.equals(a.userName) || nameOrPhone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    public Account byId(long id) {
        return accounts.get(id);
    }

    public Account byToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** Whether the SOAP header key was issued by GetUserKey. */
    public boolean isSoapKey(String key) {
        return key != null && soapKeys.containsKey(key);
    }

    // ---- the service ---------------------------------------------------------------------------------

    @Override
    public void register(Backend b) {
        backend = b;
        b.get("app/systemTime/get", c -> ok(obj("dateTime", System.currentTimeMillis())));
        b.post("app/deviceId/create", c -> {
            String id = UUID.randomUUID().toString();
            devices.put(id, c.json());
            return ok(obj("deviceId", id));
        });
        b.post("app/pushToken/create", c -> {
            Account a = c.user();
            JsonObject t = c.json();
            return ok(obj("agentId", String.valueOf(a.userId), "pushToken", str(t, "pushToken", "token")));
        });

        b.post("app/validate/validatePhone", c -> {
            String phone = str(c.json(), "phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                throw fail("1002", "手机号格式不正确");
            }
            String validateId = UUID.randomUUID().toString();
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(validateId, new String[]{phone, code, String.valueOf(System.currentTimeMillis())});
            messages.add(new Message(phone, "您的验证码是" + code));
            return ok(obj("phone", phone, "isSuccess", true, "validateId", validateId));
        });
        b.post("app/validate/ValidatePhoneCheck", c -> {
            JsonObject r = c.json();
            boolean good = check(str(r, "phone"), str(r, "validateId"), str(r, "validateCode"));
            if (!good) {
                throw fail("1003", "验证码错误或已过期");
            }
            return ok(obj("isSuccess", true));
        });

        b.post("user/login", c -> {
            JsonObject r = c.json();
            Account a = find(str(r, "userName"));
            if (a == null || a.password == null || !a.password.equals(str(r, "password"))) {
                throw fail("1004", "用户名或密码错误");
            }
            login(a);
            return ok(a.toUserInfo());
        });
        b.post("user/fastLogin", c -> {
            JsonObject r = c.json();
            String phone = str(r, "phone");
            if (!check(phone, str(r, "validateId"), str(r, "validateCode"))) {
                throw fail("1003", "验证码错误或已过期");
            }
            Account a = find(phone);
            if (a == null) {
                throw fail("1005", "该手机号尚未注册");
            }
            login(a);
            return ok(a.toUserInfo());
        });
        b.post("user/thirdPartLogin", c -> {
            JsonObject r = c.json();
            String id = str(r, "UserName");
            String type = str(r, "BindType");
            if (id == null || type == null || type.isEmpty()) {
                throw fail("1006", "第三方登录信息不完整");
            }
            Account a = null;
            for (Account x : accounts.values()) {
                if (type.equalsIgnoreCase(x.bindType) && id.equals(x.thirdPartyId)) {
                    a = x;
                }
            }
            if (a == null) {
                a = new Account(backend.nextId());
                a.userName = str(r, "CardName") != null ? str(r, "CardName") : id;
                a.bindType = type;
                a.thirdPartyId = id;
                accounts.put(a.userId, a);
            }
            login(a);
            return ok(a.toUserInfo());
        });
        // WeChat's own sign-in service (api.weixin.qq.com, sent here as every host is): code -> token -> profile
        b.get("sns/oauth2/access_token", c -> {
            // The appid and secret that WeChat's public token call requires are ignored here; only
            // the code is looked up.
            String[] user = wechat.remove(String.valueOf(c.param("code")));
            if (user == null) {
                return obj("errcode", 40029, "errmsg", "invalid code");
            }
            String token = UUID.randomUUID().toString();
            wechat.put(token, user);
            // WeChat's answer also carries expires_in, refresh_token and scope, and gives openid
            // and unionid as separate ids. This one omits the three fields, uses one value for
            // both ids, and its token never expires.
            return obj("access_token", token, "openid", user[0], "unionid", user[0]);
        });
        b.get("sns/userinfo", c -> {
            // WeChat's userinfo call also takes the openid; here only the token is checked.
            String[] user = wechat.get(String.valueOf(c.param("access_token")));
            if (user == null) {
                return obj("errcode", 40001, "errmsg", "invalid credential");
            }
            // Unlike WeChat, every user gets sex 1 and an empty headimgurl.
            return obj("nickname", user[1], "sex", 1, "headimgurl", "", "unionid", user[0]);
        });
        b.post("user/logout", c -> {
            Account a = c.user();
            tokens.remove(a.accessToken);
            a.accessToken = null;
            return ok(obj("isSuccess", true));
        });
        b.post("user/userInfo/get", c -> {
            Account me = c.user();
            JsonObject r = c.json();
            String type = str(r, "getType");
            String value = str(r, "requestValue");
            Account a = "userId".equals(type) ? byId(Long.parseLong(value)) : find(value);
            if (a == null) {
                throw fail("1007", "用户不存在");
            }
            JsonObject info = a.toUserInfo();
            if (a != me) {
                info.remove("accessToken");
            }
            return ok(info);
        });
        b.get("user/isValidate", c -> ok(c.user().toUserInfo()));
        b.put("agentManagement/cancelValidate", c -> {
            Account a = c.user();
            useVerified(a.phone);
            a.validateStatus = 0;
            a.companyId = 0;
            a.companyName = null;
            return ok(obj("isSuccess", true));
        });

        b.post("user/password/update", c -> {
            JsonObject r = c.json();
            Account a = c.userOrNull();
            if (a == null) {
                a = find(str(r, "phone", "userName"));
            }
            if (a == null) {
                throw fail("1007", "用户不存在");
            }
            useVerified(a.phone);
            a.password = newPassword(r);
            return ok(obj("isSuccess", true));
        });
        b.post("user/password/reset", c -> {
            JsonObject r = c.json();
            Account a = find(str(r, "userName", "phone"));
            if (a == null) {
                throw fail("1007", "用户不存在");
            }
            useVerified(a.phone);
            a.password = newPassword(r);
            return ok(obj("isSuccess", true));
        });
        b.post("user/phone/{phoneNumber}/ifBind", c -> {
            c.user();
            return ok(obj("isSuccess", find(c.param("phoneNumber")) != null));
        });
        b.post("user/phone/bind", c -> {
            Account a = c.user();
            String phone = str(c.json(), "updContent");
            Account other = find(phone);
            if (other != null && other != a) {
                throw fail("1008", "该手机号已绑定其他账号");
            }
            useVerified(phone);
            a.phone = phone;
            return ok(obj("isSuccess", true));
        });

        // SOAP: the UAC service (key for the SOAP header, account lookups) and CAS's account services.
        b.soap("GetUserKey", c -> {
            String user = c.soapParams.get("user");
            String password = c.soapParams.get("password");
            if (user == null || password == null || password.isEmpty()) {
                return obj("validate", false);
            }
            String key = UUID.randomUUID().toString();
            soapKeys.put(key, user);
            return obj("validate", "1", "key", key);
        });
        b.soap("getUserInfo", c -> {
            Account a = find(c.soapParams.get("UserName"));
            return a == null ? obj("Result", 0) : obj("Result", 1, "UserName", a.userName, "Phone", a.phone,
                    "Email", "", "AgentID", a.userId);
        });
        b.soap("resetPwd", c -> {
            Account a = find(c.soapParams.get("UserName"));
            String pwd = c.soapParams.get("NewPassWord");
            if (a == null || pwd == null || pwd.isEmpty()) {
                return obj("result", false);
            }
            a.password = pwd;
            return obj("result", true);
        });
        b.soap("validateUserName", c -> obj("IsExit", find(first(c, "UserName", "userName", "Phone")) != null ? 1 : 0));
        b.soap("RegistUser", c -> {
            String name = c.soapParams.get("AccountName");
            String phone = c.soapParams.get("Phone");
            String pwd = c.soapParams.get("Password");
            if (name == null || pwd == null || pwd.isEmpty() || find(name) != null || (phone != null && find(phone) != null)) {
                return obj("Result", 0);
            }
            return obj("Result", 1, "AgentID", create(name, phone, pwd).userId);
        });
        b.soap("Login", c -> {
            Account a = find(first(c, "UserName", "AccountName"));
            String pwd = first(c, "Password", "PassWord");
            if (a == null || a.password == null || !a.password.equals(pwd)) {
                return obj("Result", 0);
            }
            login(a);
            return obj("Result", 1, "AgentID", a.userId, "UserName", a.userName, "Phone", a.phone,
                    "Token", a.accessToken);
        });
        b.soap("UpdPassword", c -> {
            Account a = find(first(c, "UserName", "AccountName"));
            String old = first(c, "OldPassWord", "OldPassword");
            String pwd = first(c, "NewPassWord", "NewPassword");
            if (a == null || pwd == null || pwd.isEmpty() || !a.password.equals(old)) {
                return obj("result", false);
            }
            a.password = pwd;
            return obj("result", true);
        });
        b.soap("UpdUserMailOrPhone", c -> {
            Account a = find(first(c, "UserName", "AccountName"));
            String phone = first(c, "UpdContent", "Phone");
            if (a == null || phone == null || (find(phone) != null && find(phone) != a)) {
                return obj("result", false);
            }
            a.phone = phone;
            return obj("result", true);
        });
        b.soap("EBTMsgSender", c -> {
            JsonElement info = Backend.parseOrNull(c.soapParams.get("MessageInfo"));
            if (info == null || !info.isJsonObject()) {
                return obj("Result", 0);
            }
            JsonObject m = info.getAsJsonObject();
            JsonArray to = m.has("To") && m.get("To").isJsonArray() ? m.getAsJsonArray("To") : new JsonArray();
            String text = str(m, "Message");
            if (to.size() == 0 || text == null) {
                return obj("Result", 0);
            }
            for (JsonElement t : to) {
                messages.add(new Message(t.getAsString(), text));
            }
            return obj("Result", 1);
        });
    }

    /** Checks an issued code; a good one lets its phone make one password, binding or authentication change. */
    private boolean check(String phone, String validateId, String code) {
        String[] c = validateId == null ? null : codes.get(validateId);
        if (c == null || !c[0].equals(phone) || !c[1].equals(code)
                || System.currentTimeMillis() - Long.parseLong(c[2]) > CODE_LIFE) {
            return false;
        }
        codes.remove(validateId);
        verified.put(phone, System.currentTimeMillis() + CODE_LIFE);
        return true;
    }

    private boolean consumeVerified(String phone) {
        Long until = phone == null ? null : verified.remove(phone);
        return until != null && until > System.currentTimeMillis();
    }

    private void useVerified(String phone) {
        if (!consumeVerified(phone)) {
            throw fail("1009", "请先验证手机号");
        }
    }

    private static String newPassword(JsonObject r) {
        String p = str(r, "newPassword", "password");
        if (p == null || p.isEmpty()) {
            throw fail("1010", "新密码不能为空");
        }
        return p;
    }

    private static String first(Call c, String... names) {
        for (String n : names) {
            if (c.soapParams.get(n) != null) {
                return c.soapParams.get(n);
            }
        }
        return null;
    }

    /** The first of the given members that the JSON object holds, as a string. */
    static String str(JsonObject o, String... names) {
        for (String n : names) {
            JsonElement e = o.get(n);
            if (e != null && !e.isJsonNull()) {
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
        }
        return null;
    }

    List<Account> all() {
        return new ArrayList<>(accounts.values());
    }
}
