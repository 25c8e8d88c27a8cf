// Stands in for the app's backend: the endpoints of helper h1's jobs, answered from the Store.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class WebRoutes {
    private final BackendServer server;

    WebRoutes(BackendServer server) {
        this.server = server;
    }

    void register() {
        // A plain H5 page that reads the session through the app's bridge and shows it.
        server.register("/h5/bridge.html", req -> BRIDGE_PAGE);
        // Offline orders the app syncs (CheckOrderTask): kept as orders of the store.
        server.register(BackendServer.WWJ + "synchroOrder", this::syncOrders);
        server.register(BackendServer.WWJ + "offlinePaySyncOrder", this::syncOrders);
        // The app's update check: the newest version above the one the app runs, if any.
        server.register("/api/software/checkUpdate", this::checkUpdate);
    }

    private Object syncOrders(BackendServer.Request req) {
        String list = req.param("order_list", "[]");
        JsonArray orders = JsonParser.parseString(list).getAsJsonArray();
        List<String> failNos = new ArrayList<>();
        Store store = server.store();
        for (JsonElement e : orders) {
            JsonObject o = e.getAsJsonObject();
            JsonObject info = o.has("order_info") && o.get("order_info").isJsonObject() ? o.getAsJsonObject("order_info") : null;
            String no = info == null ? null : text(info, "no") != null ? text(info, "no") : text(info, "serial_no");
            if (no == null || no.isEmpty()) {
                continue;
            }
            synchronized (store) {
                boolean known = store.orders.stream().anyMatch(x -> no.equals(x.no));
                if (known) {
                    failNos.add(no);
                    continue;
                }
                Store.Order order = new Store.Order();
                order.no = no;
                order.price = info.has("price") ? info.get("price").getAsDouble() : 0;
                order.paid = order.price;
                order.status = "synced";
                order.time = System.currentTimeMillis();
                order.fields.put("order_type", info.has("order_type") ? info.get("order_type").getAsString() : "");
                order.fields.put("content", o.toString());
                store.orders.add(order);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("errcode", failNos.isEmpty() ? "0" : "1");
        answer.addProperty("errmsg", failNos.isEmpty() ? "ok" : "already synced");
        answer.add("fail_nos", BackendServer.GSON.toJsonTree(failNos));
        return answer;
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private Object checkUpdate(BackendServer.Request req) {
        JsonObject body = req.json != null && req.json.isJsonObject() ? req.json.getAsJsonObject() : new JsonObject();
        int current;
        try {
            current = Integer.parseInt(body.has("version") ? body.get("version").getAsString() : req.param("version", "0"));
        } catch (NumberFormatException e) {
            current = 0;
        }
        Integer best = null;
        Map<Integer, Map<String, Object>> versions = server.store().appVersions;
        synchronized (versions) {
            for (Integer code : versions.keySet()) {
                if (code > current && (best == null || code > best)) {
                    best = code;
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("errcode", "0");
        answer.addProperty("errmsg", "ok");
        if (best != null) {
            JsonObject v = BackendServer.GSON.toJsonTree(versions.get(best)).getAsJsonObject();
            v.addProperty("version_code", best);
            answer.add("result", v);
        }
        return answer;
    }

    static final String BRIDGE_PAGE = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>bridge</title></head>\n"
            + "<body><p>session: <span id=\"session\"></span></p><p>token: <span id=\"token\"></span></p>\n"
            + "<script>\n"
            + "function call(m, data) { return JSON.parse(window._jsbridge.call(m, JSON.stringify({data: data}))).data; }\n"
            + "document.getElementById('session').textContent = call('getSessionId', {});\n"
            + "document.getElementById('token').textContent = call('getToken', {});\n"
            + "window._handleMessageFromNative = function (msg) { document.title = msg.method; return 'ok'; };\n"
            + "</script></body></html>\n";
}
