// Stands in for the backend's ticket paths: phone binding, ID types, passengers, screenshot upload, tickets of an order.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps passengers per bound phone in the shared server's passengers map and ticket rows per order
 * in its tickets map. addTicket checks that every listed passenger belongs to currPhone, creates
 * an order through the server when no orderid is given and adds one row per passenger. It then
 * sets the order's ticketNum to the row count and its price to the row count times the server's
 * ticketPrice. tickList reports that same price, and OrderApi.updateAddr starts from it when the
 * order has rows.
 */
final class TicketApi {
    private final BackendServer s;
    private final JsonArray idTypes = BackendServer.table("idtypes.json");

    TicketApi(BackendServer s, Map<String, BackendServer.Route> routes) {
        this.s = s;
        routes.put("/pzt/user/sendMessage", this::sendMessage);
        routes.put("/pzt/user/bindPhone", this::bindPhone);
        routes.put("/pzt/trainIdCards/get", r -> BackendServer.ok("code", idTypes.deepCopy()));
        routes.put("/pzt/trainTicketUser/getTrainTicketUserList", this::people);
        routes.put("/pzt/trainTicketUser/addNewTrainTicketUser", r -> savePerson(r, null));
        routes.put("/pzt/trainTicketUser/updateTrainTicketUser", r -> savePerson(r, r.get("id")));
        routes.put("/pzt/trainTicketUser/delTrainUser", this::delPerson);
        routes.put("/pzt/trainOrder/uploadInfoImg", this::upload);
        routes.put("/pzt/trainDetail/addNewTicket", this::addTicket);
        routes.put("/pzt/trainOrder/judegeOrderIsExits", this::orderExists);
        routes.put("/pzt/trainDetail/getTrainTickList", this::tickList);
    }

    // phone
    private JsonObject sendMessage(BackendServer.Req r) {
        if (!BackendServer.isPhone(r.get("phone"))) return BackendServer.fail("status", "手机号格式不正确");
        s.sendCode(r.get("phone"));
        return BackendServer.ok("status", null);
    }

    // phone, yzmCode, openid (the user id), source
    private JsonObject bindPhone(BackendServer.Req r) {
        String phone = r.get("phone"), code = r.get("yzmCode");
        JsonObject u = s.userById(r.get("openid"));
        if (u == null) return BackendServer.fail("status", "用户不存在");
        if (code.isEmpty() || !code.equals(s.codes.get(phone))) return BackendServer.fail("status", "验证码错误");
        u.addProperty("bindPhone", phone);
        JsonObject data = new JsonObject();
        data.addProperty("userPhone", phone);
        return BackendServer.ok("status", data);
    }

    private List<JsonObject> list(String phone) {
        return s.passengers.computeIfAbsent(phone, k -> new ArrayList<>());
    }

    // currPhone
    private JsonObject people(BackendServer.Req r) {
        JsonArray a = new JsonArray();
        if (!r.get("currPhone").isEmpty()) for (JsonObject p : list(r.get("currPhone"))) a.add(p.deepCopy());
        return BackendServer.ok("code", a);
    }

    private JsonObject findPerson(String id) {
        for (List<JsonObject> l : s.passengers.values())
            for (JsonObject p : l) if (p.get("id").getAsString().equals(id)) return p;
        return null;
    }

    // name, idcardno, phone, openid, currPhone, idcardType, sex (+ id for an update)
    private JsonObject savePerson(BackendServer.Req r, String id) {
        String currPhone = r.get("currPhone");
        if (r.get("name").isEmpty() || r.get("idcardno").isEmpty()) return BackendServer.fail("code", "姓名和证件号不能为空");
        JsonObject p = id == null ? new JsonObject() : findPerson(id);
        if (p == null) return BackendServer.fail("code", "乘车人不存在");
        if (id == null) {
            if (currPhone.isEmpty()) return BackendServer.fail("code", "请绑定手机号");
            p.addProperty("id", s.nextId());
            p.addProperty("currPhone", currPhone);
            list(currPhone).add(p);
        }
        int type = BackendServer.toInt(r.get("idcardType"), 0);
        boolean known = false;
        for (JsonElement t : idTypes) known |= t.getAsJsonObject().get("id").getAsInt() == type;
        p.addProperty("name", r.get("name"));
        p.addProperty("idcardno", r.get("idcardno"));
        p.addProperty("phone", r.get("phone"));
        // no type picked (0) or an unknown one: the first type of the table
        p.addProperty("idcardType", known ? type : idTypes.get(0).getAsJsonObject().get("id").getAsInt());
        p.addProperty("sex", BackendServer.toInt(r.get("sex"), 0));
        p.addProperty("openid", r.get("openid"));
        return BackendServer.ok("code", p.deepCopy());
    }

    // id
    private JsonObject delPerson(BackendServer.Req r) {
        JsonObject p = findPerson(r.get("id"));
        if (p == null) return BackendServer.fail("code", "乘车人不存在");
        for (List<JsonObject> l : s.passengers.values()) l.remove(p);
        return BackendServer.ok("code", null);
    }

    // multipart part "file"
    private JsonObject upload(BackendServer.Req r) {
        BackendServer.Part f = r.files.get("file");
        if (f == null || f.bytes.length == 0) return BackendServer.fail("code", "没有文件");
        // Directory parts are cut from the client's filename before storing the bytes in the
        // server's files map, so "C:\pics\a.png" with next id 7 becomes "upload/7_a.png".
        String name = "upload/" + s.nextId() + "_" + (f.filename == null ? "file" : f.filename.replaceAll(".*[/\\\\]", ""));
        s.files.put(name, f.bytes);
        JsonObject data = new JsonObject();
        data.addProperty("imgsrc", name);
        return BackendServer.ok("code", data);
    }

    // tickettradeno, tradedate, orderid, screenshot, ticketphone, isgoback, peopleList, currPhone, openid, source, verifyCode, scene
    private JsonObject addTicket(BackendServer.Req r) {
        String no = r.get("tickettradeno"), currPhone = r.get("currPhone"), orderid = r.get("orderid");
        if (currPhone.isEmpty()) return BackendServer.fail("code", "请绑定手机号");
        if (!no.matches("[Ee].{9}")) return BackendServer.fail("code", "取票号格式不正确");
        if (r.get("tradedate").isEmpty()) return BackendServer.fail("code", "请选择乘车日期");
        JsonArray people;
        try {
            people = JsonParser.parseString(r.get("peopleList")).getAsJsonArray();
        } catch (Exception e) {
            return BackendServer.fail("code", "乘车人格式不正确");
        }
        if (people.size() == 0) return BackendServer.fail("code", "请选择乘车人");
        for (JsonElement e : people) {
            JsonObject p = findPerson(e.getAsJsonObject().get("id").getAsString());
            if (p == null || !list(currPhone).contains(p)) return BackendServer.fail("code", "乘车人不存在");
        }
        JsonObject order;
        if (orderid.isEmpty()) {
            order = s.addOrder(currPhone, r.get("openid"));
            order.addProperty("isgoback", BackendServer.toInt(r.get("isgoback"), 0));
        } else {
            order = s.orders.get(orderid);
            if (order == null || !currPhone.equals(order.get("phone").getAsString())) return BackendServer.fail("code", "订单不存在");
        }
        orderid = order.get("orderid").getAsString();
        List<JsonObject> rows = s.tickets.computeIfAbsent(orderid, k -> new ArrayList<>());
        for (JsonElement e : people) {
            JsonObject p = e.getAsJsonObject(), person = findPerson(p.get("id").getAsString());
            JsonObject t = new JsonObject();
            t.addProperty("id", s.nextId());
            t.addProperty("orderid", orderid);
            t.addProperty("tickettradeno", no);
            t.addProperty("idcardname", p.has("idcardname") ? p.get("idcardname").getAsString() : person.get("name").getAsString());
            t.addProperty("idcardcode", p.has("idcardno") ? p.get("idcardno").getAsString() : person.get("idcardno").getAsString());
            t.addProperty("havechildren", p.has("ishaveChildren") && p.get("ishaveChildren").getAsBoolean() ? 1 : 0);
            t.addProperty("ticketnum", 1);
            t.addProperty("tradedate", r.get("tradedate"));
            t.addProperty("screenshot", r.get("screenshot"));
            t.addProperty("ticketphone", r.get("ticketphone"));
            t.addProperty("isgoback", BackendServer.toInt(r.get("isgoback"), 0));
            t.addProperty("isdeleted", 0);
            t.addProperty("passengerId", person.get("id").getAsInt());
            rows.add(t);
        }
        String nos = order.has("ticketTradeNo") ? order.get("ticketTradeNo").getAsString() : "";
        if (!(("," + nos + ",").contains("," + no + ","))) order.addProperty("ticketTradeNo", nos.isEmpty() ? no : nos + "," + no);
        order.addProperty("ticketNum", rows.size());
        order.addProperty("price", rows.size() * s.ticketPrice);
        return BackendServer.ok("code", orderid);
    }

    // orderid
    private JsonObject orderExists(BackendServer.Req r) {
        return s.orders.containsKey(r.get("orderid")) ? BackendServer.ok("code", r.get("orderid")) : BackendServer.fail("code", "订单不存在");
    }

    // orderid: data {price (cents), ticketNum, tdList}
    private JsonObject tickList(BackendServer.Req r) {
        if (!s.orders.containsKey(r.get("orderid"))) return BackendServer.fail("code", "订单不存在");
        List<JsonObject> rows = s.tickets.computeIfAbsent(r.get("orderid"), k -> new ArrayList<>());
        JsonArray a = new JsonArray();
        for (JsonObject t : rows) a.add(t.deepCopy());
        JsonObject data = new JsonObject();
        data.addProperty("price", rows.size() * s.ticketPrice);
        data.addProperty("ticketNum", rows.size());
        data.add("tdList", a);
        return BackendServer.ok("code", data);
    }
}
