// Stands in for the backend's SMS login paths (/newswjx/user/logincode, /newswjx/user/login).
package backend;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * loginCode has the server send a code to a valid phone; login accepts that code, creates a user
 * keyed by phone on first use and records the imei on every login.
 */
final class LoginApi {
    private final BackendServer s;

    LoginApi(BackendServer s, Map<String, BackendServer.Route> routes) {
        this.s = s;
        routes.put("/newswjx/user/logincode", this::loginCode);
        routes.put("/newswjx/user/login", this::login);
    }

    // phone, type; signed headers
    private JsonObject loginCode(BackendServer.Req r) {
        if (!BackendServer.signed(r)) return BackendServer.reply("status", 401, "签名错误", null);
        String phone = r.get("phone");
        if (!BackendServer.isPhone(phone)) return BackendServer.fail("status", "手机号格式不正确");
        s.sendCode(phone);
        return BackendServer.ok("status", null);
    }

    // phone, code, imei, loginType, thirdUserId, nickName; signed headers
    private JsonObject login(BackendServer.Req r) {
        if (!BackendServer.signed(r)) return BackendServer.reply("status", 401, "签名错误", null);
        String phone = r.get("phone"), code = r.get("code");
        if (code.isEmpty() || !code.equals(s.codes.get(phone))) return BackendServer.fail("status", "验证码错误");
        JsonObject u = s.users.get(phone);
        if (u == null) {
            u = new JsonObject();
            u.addProperty("userid", s.nextId());
            u.addProperty("username", phone);
            u.addProperty("phone", phone);
            s.users.put(phone, u);
        }
        u.addProperty("imei", r.get("imei"));
        JsonObject data = new JsonObject();
        data.add("userid", u.get("userid"));
        data.add("username", u.get("username"));
        return BackendServer.ok("status", data);
    }
}
