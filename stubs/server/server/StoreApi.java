package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static server.MoonBoxServer.str;
import static server.MoonBoxServer.text;

/**
 * Stores (网点/门店): look one up by its code or its charge person's phone, and bind the account to
 * it. State: "stores" [{id, code, shortName, companyId, chargePerson, chargePersonPhone, address, lon,
 * lat, storeType}], "companies" [{id, name, iconUrl}].
 */
final class StoreApi {

    private StoreApi() {
    }

    static void register(final MoonBoxServer s) {
        // 查询门店 {mobile: store code or charge person's phone} → StoreInfo
        s.handle("15001015", req -> {
            req.account();
            return storeInfo(s, lookup(s, req));
        });

        // 注册时添加网点 {mobile: store code or charge person's phone} → String
        s.handle("15001022", req -> {
            JsonObject account = req.account();
            JsonObject store = lookup(s, req);
            account.addProperty("storeId", str(store, "id"));
            return Reply.of("门店绑定成功", str(store, "code"));
        });

        // 修改门店 {mobile: charge person's phone} → String
        s.handle("15001014", req -> {
            JsonObject account = req.account();
            JsonObject store = lookup(s, req);
            account.addProperty("storeId", str(store, "id"));
            return Reply.of("操作成功", str(store, "code"));
        });
    }

    /** The store whose code or charge person's phone is the param "mobile" (spaces ignored). */
    static JsonObject lookup(MoonBoxServer s, Req req) {
        String key = req.require("mobile", "请输入门店代码或负责人手机号").replace(" ", "");
        for (JsonElement e : s.list("stores")) {
            JsonObject store = e.getAsJsonObject();
            if (key.equalsIgnoreCase(text(store, "code")) || key.equals(text(store, "chargePersonPhone"))) {
                return store;
            }
        }
        throw ApiError.failed("未查询到该门店，请核对门店代码或负责人手机号");
    }

    /** A store as the app's StoreInfo reads it. */
    static JsonObject storeInfo(MoonBoxServer s, JsonObject store) {
        JsonObject company = s.find("companies", "id", str(store, "companyId"));
        JsonObject info = new JsonObject();
        info.addProperty("id", str(store, "id"));
        info.addProperty("code", str(store, "code"));
        info.addProperty("shortName", str(store, "shortName"));
        info.addProperty("companyName", text(company, "name"));
        info.addProperty("chargePerson", str(store, "chargePerson"));
        info.addProperty("chargePersonPhone", str(store, "chargePersonPhone"));
        info.addProperty("address", str(store, "address"));
        info.add("lon", store.get("lon"));
        info.add("lat", store.get("lat"));
        info.addProperty("storeType", str(store, "storeType"));
        return info;
    }
}
