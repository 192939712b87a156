// Stands in for the backend's feedback paths (/newswjx/user/uploadFeedbackImg, /newswjx/user/addFeedback).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

final class FeedbackApi {
    private final BackendServer s;

    FeedbackApi(BackendServer s, Map<String, BackendServer.Route> routes) {
        this.s = s;
        routes.put("/newswjx/user/uploadFeedbackImg", this::upload);
        routes.put("/newswjx/user/addFeedback", this::add);
    }

    // ?userId=, multipart part "handimg"; signed headers: data {feedbackImg}
    private JsonObject upload(BackendServer.Req r) {
        if (!BackendServer.signed(r)) return BackendServer.reply("status", 401, "签名错误", null);
        BackendServer.Part p = r.files.get("handimg");
        byte[] b = p != null ? p.bytes : r.get("handimg").getBytes(StandardCharsets.ISO_8859_1);
        if (b.length == 0) return BackendServer.fail("status", "没有图片");
        String name = "feedback/" + (r.get("userId").isEmpty() ? "0" : r.get("userId")) + "_" + s.nextId() + ".jpg";
        s.files.put(name, b);
        JsonObject data = new JsonObject();
        data.addProperty("feedbackImg", name);
        return BackendServer.ok("status", data);
    }

    // userId, content, imgUrl (comma-separated URLs), phone; signed headers
    private JsonObject add(BackendServer.Req r) {
        if (!BackendServer.signed(r)) return BackendServer.reply("status", 401, "签名错误", null);
        if (r.get("content").trim().isEmpty()) return BackendServer.fail("status", "请输入反馈内容");
        if (s.userById(r.get("userId")) == null) return BackendServer.fail("status", "用户不存在");
        JsonObject f = new JsonObject();
        f.addProperty("id", s.nextId());
        f.addProperty("userId", r.get("userId"));
        f.addProperty("phone", r.get("phone"));
        f.addProperty("content", r.get("content"));
        f.addProperty("imgUrl", r.get("imgUrl"));
        JsonArray imgs = new JsonArray();
        for (String u : r.get("imgUrl").split(",")) if (!u.trim().isEmpty()) imgs.add(u.trim());
        f.add("images", imgs);
        f.addProperty("createDate", System.currentTimeMillis());
        s.feedback.add(f);
        return BackendServer.ok("status", null);
    }
}
