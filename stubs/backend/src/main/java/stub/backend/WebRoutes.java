// Stands in for the app's backend: the endpoints of helper h1's jobs, answered from the Store.
package stub.backend;

import com.google.gson.JsonObject;

import java.util.Map;

class WebRoutes {
    private final BackendServer server;

    WebRoutes(BackendServer server) {
        this.server = server;
    }

    void register() {
        // A plain H5 page that reads the session through the app's bridge and shows it.
        server.register("/h5/bridge.html", req -> BRIDGE_PAGE);
        // The app's update check: the newest version above the one the app runs, if any.
        server.register("/api/software/checkUpdate", this::checkUpdate);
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
