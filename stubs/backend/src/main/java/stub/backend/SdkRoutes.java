// Stands in for the app's backend: the endpoints of helper h8's jobs, answered from the Store.
// Here the AI recognition licence server: it gives app tokens, holds no licence and so refuses
// every activation and every check.
package stub.backend;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class SdkRoutes {
    private final BackendServer server;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

    SdkRoutes(BackendServer server) {
        this.server = server;
    }

    void register() {
        server.register("/account/oauth/token", req -> {
            String auth = req.header("Authorization");
            if (auth == null || !auth.startsWith("Basic ") || auth.length() <= "Basic ".length()) {
                return refuse("A1000", "认证无效");
            }
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("access_token", token);
            body.put("token_type", "Bearer");
            body.put("expires_in", 3600);
            return body;
        });
        server.register("/license/v2/android/activate", req -> {
            if (!authorised(req)) {
                return refuse("A1000", "认证无效");
            }
            // No licence code was ever issued here, so whatever code is sent does not exist.
            return refuse("A4007", "激活码不存在:" + req.param("licenseNo", ""));
        });
        server.register("/license/v1/android/check", req ->
                authorised(req) ? refuse("A4006", "软件授权已解绑") : refuse("A1000", "认证无效"));
        server.register("/license/v1/android/deactivate", req ->
                authorised(req) ? refuse("A4011", "软件授权注销失败") : refuse("A1000", "认证无效"));
    }

    private boolean authorised(BackendServer.Request req) {
        String auth = req.header("Authorization");
        return auth != null && auth.startsWith("Bearer ") && tokens.contains(auth.substring("Bearer ".length()));
    }

    private static JsonObject refuse(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }
}
