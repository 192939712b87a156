// Stands in for the backend's invoice paths (/pzt/pztInvoice/*) and the company search (/companyInfo/searchCompany).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class InvoiceApi {
    private static final String[] TITLE_KEYS = {"userPhone", "platformType", "invoiceType", "lookUpType", "lookUpName", "taxNumber",
            "openBankName", "bankAccount", "companyAddress", "companyPhone", "isDeleted", "isDefault", "email"};
    private final BackendServer s;
    private final JsonArray companies = BackendServer.table("companies.json");

    InvoiceApi(BackendServer s, Map<String, BackendServer.Route> routes) {
        this.s = s;
        routes.put("/pzt/pztInvoice/getUserInvoiceByPhone", this::titles);
        routes.put("/pzt/pztInvoice/addUserInvoice", this::addTitle);
        routes.put("/pzt/pztInvoice/deleteUserInvoice", this::deleteTitle);
        routes.put("/pzt/pztInvoice/saveInvoice", this::save);
        routes.put("/pzt/pztInvoice/getInvoiceById", this::byId);
        routes.put("/companyInfo/searchCompany", this::search);
    }

    private static String str(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private JsonObject findTitle(String id) {
        for (List<JsonObject> l : s.titles.values())
            for (JsonObject t : l) if (str(t, "id").equals(id)) return t;
        return null;
    }

    // userPhone: data the titles
    private JsonObject titles(BackendServer.Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject t : s.titles.getOrDefault(r.get("userPhone"), new ArrayList<>())) a.add(t.deepCopy());
        return BackendServer.ok("status", a);
    }

    // JSON body: id (ignored), userPhone, platformType, invoiceType, lookUpType, lookUpName, taxNumber, ..., isDefault, email
    private JsonObject addTitle(BackendServer.Req r) {
        JsonObject t = new JsonObject();
        String refused = keepTitle(r.json, t);
        return refused != null ? BackendServer.fail("status", refused) : BackendServer.ok("status", t.deepCopy());
    }

    /** Checks a title and keeps it in t as its phone's; answers the refusal, or null. */
    private String keepTitle(JsonObject in, JsonObject t) {
        String phone = str(in, "userPhone"), tax = str(in, "taxNumber");
        if (phone.isEmpty()) return "请绑定手机号";
        if (str(in, "lookUpName").isEmpty()) return "请输入发票抬头";
        if ("1".equals(str(in, "lookUpType")) && (tax.length() < 15 || tax.length() > 20)) return "税号长度为15-20位";
        t.addProperty("id", s.nextId());
        for (String k : TITLE_KEYS) if (in.has(k)) t.add(k, in.get(k).deepCopy());
        if (!"1".equals(str(in, "lookUpType"))) t.addProperty("taxNumber", "");
        List<JsonObject> l = s.titles.computeIfAbsent(phone, k -> new ArrayList<>());
        // one default per phone: a new default takes it over, and the first title is the default
        if (l.isEmpty()) t.addProperty("isDefault", 1);
        if ("1".equals(str(t, "isDefault"))) for (JsonObject o : l) o.addProperty("isDefault", 0);
        else t.addProperty("isDefault", 0);
        l.add(t);
        return null;
    }

    // userInvoiceId
    private JsonObject deleteTitle(BackendServer.Req r) {
        JsonObject t = findTitle(r.get("userInvoiceId"));
        if (t == null) return BackendServer.fail("status", "抬头不存在");
        for (List<JsonObject> l : s.titles.values()) l.remove(t);
        return BackendServer.ok("status", null);
    }

    // JSON {pztOrderInvoice: {pztType, orderId, amount, userInvoiceId}, pztUserInvoice?}: data the invoice;
    // a pztUserInvoice is kept as its phone's title, as addUserInvoice keeps one
    private JsonObject save(BackendServer.Req r) {
        JsonObject oi = r.json != null && r.json.has("pztOrderInvoice") ? r.json.getAsJsonObject("pztOrderInvoice") : null;
        JsonObject order = s.orders.get(str(oi, "orderId"));
        if (order == null) return BackendServer.fail("status", "订单不存在");
        if (str(order, "orderInvoiceId").length() > 0) return BackendServer.fail("status", "该订单已申请发票");
        JsonObject title = findTitle(str(oi, "userInvoiceId"));
        if (r.json.has("pztUserInvoice")) {
            title = new JsonObject();
            String refused = keepTitle(r.json.getAsJsonObject("pztUserInvoice"), title);
            if (refused != null) return BackendServer.fail("status", refused);
        }
        if (title == null) return BackendServer.fail("status", "请选择发票抬头");
        JsonObject inv = new JsonObject();
        inv.addProperty("id", s.nextId());
        for (String k : TITLE_KEYS) if (title.has(k)) inv.add(k, title.get(k).deepCopy());
        for (Map.Entry<String, JsonElement> e : oi.entrySet()) inv.add(e.getKey(), e.getValue().deepCopy());
        inv.addProperty("status", 2);
        inv.addProperty("createDate", System.currentTimeMillis());
        s.invoices.put(str(inv, "id"), inv);
        order.addProperty("invoiceStatus", 2);
        order.addProperty("orderInvoiceId", inv.get("id").getAsInt());
        return BackendServer.ok("status", inv.deepCopy());
    }

    // id: data the invoice
    private JsonObject byId(BackendServer.Req r) {
        JsonObject inv = s.invoices.get(r.get("id"));
        return inv == null ? BackendServer.fail("status", "发票不存在") : BackendServer.ok("status", inv.deepCopy());
    }

    // companyName: data the companies whose name holds it
    private JsonObject search(BackendServer.Req r) {
        String q = r.get("companyName").trim();
        JsonArray a = new JsonArray();
        if (!q.isEmpty()) for (JsonElement c : companies) if (str(c.getAsJsonObject(), "companyName").contains(q)) a.add(c.deepCopy());
        return a.size() == 0 ? BackendServer.reply("status", 404, "未找到公司", null) : BackendServer.ok("status", a);
    }
}
