// Stands in for the app's backend: the endpoints of helper h6/h7's jobs, answered from the Store.
package stub.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class DeviceRoutes {
    private final BackendServer server;

    DeviceRoutes(BackendServer server) {
        this.server = server;
    }

    void register() {
        // h6: the weighed products a barcode scale gets; the price-tag templates
        // are LoginRoutes' Product/iotDefPriceTagTempList, from the Store
        server.register(BackendServer.TP5 + "Product/getScatterProlist", req -> {
            List<Map<String, Object>> weighed = new ArrayList<>();
            synchronized (server.store()) {
                for (Store.Product p : server.store().products) {
                    if ("1".equals(p.is_weigh)) weighed.add(scatterPro(p));
                }
            }
            int size = Math.max(1, parseInt(req.param("_page_size"), 500));
            int page = Math.max(1, parseInt(req.param("_page"), 1));
            int last = Math.max(1, (weighed.size() + size - 1) / size);
            int from = Math.min(weighed.size(), (page - 1) * size);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("current_page", page);
            result.put("data", weighed.subList(from, Math.min(weighed.size(), from + size)));
            result.put("last_page", last);
            result.put("per_page", size);
            result.put("total", weighed.size());
            return tp5(result);
        });
        server.register(BackendServer.TP5 + "Product/getNewestProductVersion", this::scatterVersion);
        server.register(BackendServer.TP5 + "Product/getShopProNumGroupType", this::productCounts);
    }

    /** Product/getNewestProductVersion: the version of the product list the weighed products come from. */
    private Object scatterVersion(BackendServer.Request req) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("version_id", String.valueOf(server.store().productVersion()));
        return tp5(r);
    }

    /** Product/getShopProNumGroupType (the device-info page, DevStatusVM.requestSKUInfo): the shop's products counted, all, weighed and by piece. */
    private Object productCounts(BackendServer.Request req) {
        int all, weighed = 0;
        synchronized (server.store()) {
            all = server.store().products.size();
            for (Store.Product p : server.store().products) if ("1".equals(p.is_weigh)) weighed++;
        }
        Map<String, String> r = new LinkedHashMap<>();
        r.put("商品总数", String.valueOf(all));
        r.put("称重商品", String.valueOf(weighed));
        r.put("计件商品", String.valueOf(all - weighed));
        return tp5(r);
    }

    /** A weighed product as a scale PLU: the PLU is the number in its id, the 7-digit scale code is "20" + the PLU. */
    private static Map<String, Object> scatterPro(Store.Product p) {
        int plu = parseInt(p.proid.replaceAll("\\D", ""), 0);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", p.name);
        m.put("price", String.valueOf(p.price));
        m.put("unit_name", p.unit);
        m.put("bar_code", "20" + String.format("%05d", plu));
        m.put("plu", String.valueOf(plu));
        m.put("serialnum", p.proid);
        m.put("qgp", "");
        m.put("cate_id", p.cate_id);
        return m;
    }

    private static Map<String, Object> tp5(Object result) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errcode", "0");
        m.put("errmsg", "");
        m.put("result", result);
        return m;
    }

    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }
}
