// Stands in for the backend's order paths: regions, postage, order address, payment requests, order list, cancel.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Serves region lookups from the areas.json table and works on the order objects held in the
 * shared server's orders map. Postage needs a province that has a postage field and a city whose
 * parentId is that province. updateAddr, pay and cancel act only on orders whose paystatus is "0".
 */
final class OrderApi {
    private final BackendServer s;
    private final JsonArray areas = BackendServer.table("areas.json");

    OrderApi(BackendServer s, Map<String, BackendServer.Route> routes) {
        this.s = s;
        routes.put("/pzt/area/getGov", this::gov);
        routes.put("/pzt/trainOrder/getPostPrice", this::postPrice);
        routes.put("/pzt/trainOrder/updateOrderAddr", this::updateAddr);
        routes.put("/pzt/appPay/pay", r -> pay(r, r.get("pid"), false));
        routes.put("/pzt/appPay/appWechatPay", r -> pay(r, r.get("orderId"), true));
        routes.put("/pzt/trainOrder/getTrainOrderList", this::list);
        routes.put("/pzt/trainOrder/cancelOrder", this::cancel);
    }

    private JsonObject area(String codeId) {
        for (JsonElement e : areas) if (e.getAsJsonObject().get("codeId").getAsString().equals(codeId)) return e.getAsJsonObject();
        return null;
    }

    // parentId ("0" for the provinces): data [{name, codeId}]
    private JsonObject gov(BackendServer.Req r) {
        String parent = r.get("parentId").isEmpty() ? "0" : r.get("parentId");
        JsonArray a = new JsonArray();
        for (JsonElement e : areas) {
            JsonObject o = e.getAsJsonObject();
            if (!o.get("parentId").getAsString().equals(parent)) continue;
            JsonObject row = new JsonObject();
            row.add("name", o.get("name"));
            row.add("codeId", o.get("codeId"));
            a.add(row);
        }
        return BackendServer.ok("status", a);
    }

    /** Postage in cents for a province and one of its cities, or -1. */
    private int postage(String province, String city) {
        JsonObject p = area(province), c = area(city);
        if (p == null || !p.has("postage") || c == null || !c.get("parentId").getAsString().equals(province)) return -1;
        return p.get("postage").getAsInt();
    }

    // province, city: data {price} in cents
    private JsonObject postPrice(BackendServer.Req r) {
        int price = postage(r.get("province"), r.get("city"));
        if (price < 0) return BackendServer.fail("code", "该地区不支持配送");
        JsonObject data = new JsonObject();
        data.addProperty("price", price);
        return BackendServer.ok("code", data);
    }

    // phone, receipttel, receiptname, province, city, receiptaddr, remark, area, price, orderid, countnum: data the order id
    private JsonObject updateAddr(BackendServer.Req r) {
        JsonObject o = s.orders.get(r.get("orderid"));
        if (o == null) return BackendServer.fail("code", "订单不存在");
        if (!"0".equals(o.get("paystatus").getAsString())) return BackendServer.fail("code", "订单已支付");
        for (String k : new String[]{"receiptname", "receipttel", "receiptaddr"})
            if (r.get(k).isEmpty()) return BackendServer.fail("code", "收件信息不完整");
        int postage = postage(r.get("province"), r.get("city"));
        if (postage < 0) return BackendServer.fail("code", "该地区不支持配送");
        for (String k : new String[]{"receipttel", "receiptname", "province", "city", "receiptaddr", "area"}) o.addProperty(k, r.get(k));
        if (!r.get("remark").isEmpty()) o.addProperty("remark", r.get("remark"));
        else o.remove("remark");
        int goods = s.tickets.containsKey(r.get("orderid")) ? s.tickets.get(r.get("orderid")).size() * s.ticketPrice : o.get("price").getAsInt();
        o.addProperty("postage", postage);
        o.addProperty("price", BackendServer.toInt(r.get("price"), goods + postage));
        o.addProperty("countnum", BackendServer.toInt(r.get("countnum"), 0));
        return BackendServer.ok("code", o.get("orderid").getAsString());
    }

    // pid (Alipay) or orderId (WeChat), openid: code "0" with the pay data for an unpaid order of that user
    private JsonObject pay(BackendServer.Req r, String orderid, boolean wechat) {
        JsonObject o = s.orders.get(orderid);
        if (o == null) return BackendServer.reply("code", "1", "订单不存在", null);
        String owner = o.has("openid") ? o.get("openid").getAsString() : "";
        if (!owner.isEmpty() && !owner.equals(r.get("openid"))) return BackendServer.reply("code", "1", "不是该用户的订单", null);
        if (!"0".equals(o.get("paystatus").getAsString()) || o.get("status").getAsInt() == -1)
            return BackendServer.reply("code", "1", "订单已支付或已取消", null);
        int cents = o.get("price").getAsInt();
        String yuan = String.format("%d.%02d", cents / 100, cents % 100);
        JsonObject data = new JsonObject();
        if (!wechat) {
            // The Alipay order string here has only a placeholder app id, trade number, amount and
            // subject, whereas a real Alipay app payment string also carries sign and sign_type
            // fields.
            data.addProperty("orderStr", "app_id=YOUR_ALIPAY_APP_ID&out_trade_no=" + orderid + "&total_amount=" + yuan + "&subject=火车票打印");
        } else {
            // The prepay id is random hex made locally, not one issued by WeChat's ordering
            // service, which a real WeChat app payment uses.
            String nonce = s.randomHex(32), prepay = "wx" + s.randomHex(30), ts = String.valueOf(System.currentTimeMillis() / 1000);
            data.addProperty("appid", "YOUR_WECHAT_APP_ID");
            data.addProperty("partnerid", "YOUR_WECHAT_PARTNER_ID");
            data.addProperty("prepay_id", prepay);
            data.addProperty("nonceStr", nonce);
            data.addProperty("timeStamp", ts);
            data.addProperty("package", "Sign=WXPay");
            data.addProperty("total_fee", cents);
            data.addProperty("sign", BackendServer.md5("appid=YOUR_WECHAT_APP_ID&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=YOUR_WECHAT_PARTNER_ID&prepayid="
                    + prepay + "&timestamp=" + ts).toUpperCase());
        }
        return BackendServer.reply("code", "0", "success", data);
    }

    // pageNo (from 1), phone, payStatus ("2" all): that phone's orders, newest first, 10 a page
    private JsonObject list(BackendServer.Req r) {
        String phone = r.get("phone"), pay = r.get("payStatus");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : s.orders.values())
            if (!phone.isEmpty() && phone.equals(o.get("phone").getAsString())
                    && (pay.isEmpty() || "2".equals(pay) || pay.equals(o.get("paystatus").getAsString()))) mine.add(o);
        Collections.reverse(mine);
        int page = Math.max(1, BackendServer.toInt(r.get("pageNo"), 1));
        JsonArray a = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(mine.size(), page * 10); i++) a.add(mine.get(i).deepCopy());
        return BackendServer.ok("code", a);
    }

    // orderid: an unpaid order gets status -1 and paystatus "-1", which the order list shows as cancelled
    private JsonObject cancel(BackendServer.Req r) {
        JsonObject o = s.orders.get(r.get("orderid"));
        if (o == null) return BackendServer.fail("code", "订单不存在");
        if (!"0".equals(o.get("paystatus").getAsString())) return BackendServer.fail("code", "已支付的订单不能取消");
        o.addProperty("status", -1);
        o.addProperty("paystatus", "-1");
        return BackendServer.ok("code", o.get("orderid").getAsString());
    }
}
