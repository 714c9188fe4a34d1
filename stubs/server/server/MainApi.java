package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.MoonBoxServer.page;
import static server.MoonBoxServer.distance;
import static server.MoonBoxServer.number;
import static server.MoonBoxServer.own;
import static server.MoonBoxServer.str;
import static server.MoonBoxServer.text;

/**
 * The main screen's tabs: the mall (box products and the stations that send them, nearest first), the store's stock
 * records, and the "my" page's counts.
 * <p>
 * State: "products" and "stations" (as OrderApi keeps them); "records" [{id, storeId, type, time (epoch ms),
 * productId, num, boxNo, finishTime, orderNo, recycleType, toStoreId, driverName, volume}], one stock event each:
 * RECEIVE boxes received, RECYCLE boxes sent away to toStoreId for recycling (waiting while finishTime is 0),
 * RETURNED boxes returned. A store's records also take in, as they happen elsewhere, each successful open of its
 * boxes ("opens", as RECEIVE of one box) and each paid order of its accounts ("orders", as BOOK on its payTime,
 * under way until its receivedTime). Its stock is the number of its "boxes".
 * <p>
 * The counts read "coupons" (usable: not USED, not expired), "addresses", "orders" and "locks" by accountId, and the
 * "boxes" not returned by the account's storeId; the store's "freezeNum" (boxes kept back from recycling) defaults to 0.
 */
final class MainApi {

    /** Record types in the order the app lists them, with their names. */
    private static final Map<String, String> TYPE_NAMES = new LinkedHashMap<>();

    static {
        TYPE_NAMES.put("BOOK", "订货");
        TYPE_NAMES.put("RECEIVE", "开箱");
        TYPE_NAMES.put("RECYCLE", "回收");
        TYPE_NAMES.put("RETURNED", "退货");
    }

    private MainApi() {
    }

    static void register(final MoonBoxServer s) {
        // 商品列表 {page, pageSize, lon, lat, place} → ShoppingCartResponse<Product>{items, currentPage, hasNextPage,
        // totalRow, stations[NetStation{id, name, address, lon, lat, distance (m)}]}
        s.handle("15000004", req -> {
            req.account();
            List<JsonElement> products = new ArrayList<>();
            for (JsonElement e : s.list("products")) {
                products.add(e);
            }
            JsonObject answer = page(products, req);
            double lon = number(req.param("lon"));
            double lat = number(req.param("lat"));
            List<JsonObject> stations = new ArrayList<>();
            for (JsonElement e : s.list("stations")) {
                JsonObject station = e.getAsJsonObject();
                JsonObject netStation = new JsonObject();
                netStation.add("id", station.get("id"));
                netStation.addProperty("name", str(station, "name"));
                netStation.addProperty("address", str(station, "address"));
                netStation.add("lon", station.get("lon"));
                netStation.add("lat", station.get("lat"));
                netStation.addProperty("distance", Math.round(distance(lat, lon,
                        station.get("lat").getAsDouble(), station.get("lon").getAsDouble())));
                stations.add(netStation);
            }
            stations.sort(Comparator.comparingDouble(o -> o.get("distance").getAsDouble()));
            JsonArray list = new JsonArray();
            stations.forEach(list::add);
            answer.add("stations", list);
            return answer;
        });

        // 我的页面统计 {} → StatisticsInfo{boxNum, couponNum, addressNum, lockDeviceNum, unPaid, unSend, unReceive, allOrderNum}
        s.handle("15012001", req -> {
            JsonObject account = req.account();
            long now = System.currentTimeMillis();
            int coupons = 0;
            for (JsonObject coupon : own(s, "coupons", account)) {
                if (!"USED".equals(str(coupon, "state")) && number(str(coupon, "expiredDate")) > now) {
                    coupons++;
                }
            }
            JsonObject info = new JsonObject();
            info.addProperty("boxNum", String.valueOf(DockerApi.storeBoxes(s, s.find("stores", "id", str(account, "storeId"))).size()));
            info.addProperty("couponNum", String.valueOf(coupons));
            info.addProperty("addressNum", String.valueOf(own(s, "addresses", account).size()));
            info.addProperty("lockDeviceNum", String.valueOf(own(s, "locks", account).size()));
            info.addProperty("unPaid", String.valueOf(orders(s, account, "WAIT_PAY")));
            info.addProperty("unSend", String.valueOf(orders(s, account, "WAIT_SEND")));
            info.addProperty("unReceive", String.valueOf(orders(s, account, "WAIT_COMFIRM")));
            info.addProperty("allOrderNum", String.valueOf(orders(s, account, null)));
            return info;
        });

        // 库存记录 {pageSize, page, type ("" all), accDate (yyyyMM, "" all)} → NewRecordPagesBean<NewRecordItem{type,
        // typeName, accDate, num}> with storeType, todayNum, storeNum, frozenNum, recycleNum, bookNum, desc, types
        s.handle("15012002", req -> {
            JsonObject store = store(s, req.account());
            List<JsonObject> records = records(s, str(store, "id"));
            String type = req.param("type") != null ? req.param("type").trim() : "";
            String month = req.param("accDate") != null ? req.param("accDate").trim() : "";
            // one row per day and type, newest day first
            Map<String, JsonObject> rows = new LinkedHashMap<>();
            for (JsonObject record : records) {
                String accDate = day(time(record));
                if (!TYPE_NAMES.containsKey(str(record, "type")) || (!type.isEmpty() && !type.equals(str(record, "type")))
                        || (!month.isEmpty() && !accDate.startsWith(month))) {
                    continue;
                }
                JsonObject row = rows.computeIfAbsent(accDate + str(record, "type"), k -> {
                    JsonObject item = new JsonObject();
                    item.addProperty("type", str(record, "type"));
                    item.addProperty("typeName", TYPE_NAMES.get(str(record, "type")));
                    item.addProperty("accDate", accDate);
                    item.addProperty("num", 0);
                    return item;
                });
                row.addProperty("num", row.get("num").getAsInt() + num(record));
            }
            List<JsonObject> list = new ArrayList<>(rows.values());
            List<String> order = new ArrayList<>(TYPE_NAMES.keySet());
            list.sort((a, b) -> {
                int byDay = str(b, "accDate").compareTo(str(a, "accDate"));
                return byDay != 0 ? byDay : order.indexOf(str(a, "type")) - order.indexOf(str(b, "type"));
            });
            JsonObject answer = page(list, req);

            boolean warehouse = "WAREHOUSE".equals(str(store, "storeType"));
            String today = day(System.currentTimeMillis());
            int todayNum = 0;
            int recycleNum = 0;
            int bookNum = 0;
            for (JsonObject record : records) {
                String t = str(record, "type");
                if (today.equals(day(time(record))) && t.equals(warehouse ? "RETURNED" : "RECEIVE")) {
                    todayNum += num(record);
                }
                if (number(str(record, "finishTime")) == 0) {
                    if ("RECYCLE".equals(t)) {
                        recycleNum += num(record);
                    } else if ("BOOK".equals(t)) {
                        bookNum += num(record);
                    }
                }
            }
            answer.addProperty("storeType", str(store, "storeType"));
            answer.addProperty("todayNum", todayNum);
            answer.addProperty("storeNum", ofStore(s, "boxes", str(store, "id")).size());
            answer.addProperty("frozenNum", (int) number(str(store, "freezeNum")));
            answer.addProperty("recycleNum", recycleNum);
            answer.addProperty("bookNum", bookNum);
            answer.addProperty("desc", "暂无待回收和在途的箱子");
            JsonArray types = new JsonArray();
            for (Map.Entry<String, String> e : TYPE_NAMES.entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("type", e.getKey());
                item.addProperty("typeName", e.getValue());
                types.add(item);
            }
            answer.add("types", types);
            return answer;
        });

        // 记录明细 {type, accDate (yyyyMMdd)} → RecordDetailsInfo{title, startStation, endStation, totalNum,
        // productList[{title, num}], openList[{title, num}], recycleInfo[{orderNo, type, orderTime, driverName,
        // finishTime, volume}]}
        s.handle("15012003", req -> {
            JsonObject store = store(s, req.account());
            String type = req.require("type", "记录类型不能为空");
            String accDate = req.require("accDate", "记录日期不能为空");
            List<JsonObject> records = new ArrayList<>();
            for (JsonObject record : records(s, str(store, "id"))) {
                if (type.equals(str(record, "type")) && accDate.equals(day(time(record)))) {
                    records.add(record);
                }
            }
            if (records.isEmpty() || !TYPE_NAMES.containsKey(type)) {
                throw ApiError.failed("未查询到该记录");
            }
            records.sort((a, b) -> Long.compare(time(a), time(b)));
            boolean recycle = "RECYCLE".equals(type);
            int total = 0;
            Map<String, Integer> products = new LinkedHashMap<>();
            JsonArray openList = new JsonArray();
            JsonArray recycleInfo = new JsonArray();
            String endStation = text(store, "shortName");
            for (JsonObject record : records) {
                total += num(record);
                String product = str(record, "productName") != null ? str(record, "productName")
                        : text(s.find("products", "id", str(record, "productId")), "name");
                products.merge(product, num(record), Integer::sum);
                if (recycle) {
                    endStation = text(s.find("stores", "id", str(record, "toStoreId")), "shortName");
                    JsonObject info = new JsonObject();
                    info.addProperty("orderNo", str(record, "orderNo"));
                    info.addProperty("type", str(record, "recycleType"));
                    info.addProperty("orderTime", time(record));
                    info.addProperty("driverName", str(record, "driverName"));
                    info.addProperty("finishTime", (long) number(str(record, "finishTime")));
                    info.addProperty("volume", number(str(record, "volume")));
                    recycleInfo.add(info);
                } else {
                    JsonObject line = new JsonObject();
                    line.addProperty("title", str(record, "boxNo") != null ? "箱号" + str(record, "boxNo") : product);
                    line.addProperty("num", String.valueOf(num(record)));
                    openList.add(line);
                }
            }
            JsonArray productList = new JsonArray();
            for (Map.Entry<String, Integer> e : products.entrySet()) {
                JsonObject line = new JsonObject();
                line.addProperty("title", e.getKey());
                line.addProperty("num", String.valueOf(e.getValue()));
                productList.add(line);
            }
            JsonObject details = new JsonObject();
            details.addProperty("title", TYPE_NAMES.get(type));
            details.addProperty("startStation", text(store, "shortName"));
            details.addProperty("endStation", endStation);
            details.addProperty("totalNum", String.valueOf(total));
            details.add("productList", productList);
            details.add("openList", openList);
            details.add("recycleInfo", recycleInfo);
            return details;
        });
    }

    /** The account's store; refused when the account has none. */
    private static JsonObject store(MoonBoxServer s, JsonObject account) {
        JsonObject store = s.find("stores", "id", str(account, "storeId"));
        if (store == null) {
            throw ApiError.failed("请先绑定门店");
        }
        return store;
    }

    /** The account's orders in a state (any state when null). */
    private static int orders(MoonBoxServer s, JsonObject account, String state) {
        int count = 0;
        for (JsonObject order : own(s, "orders", account)) {
            if (state == null || state.equals(str(order, "state"))) {
                count++;
            }
        }
        return count;
    }

    /** The entities of a list that belong to the store (none without a store). */
    private static List<JsonObject> ofStore(MoonBoxServer s, String list, String storeId) {
        List<JsonObject> of = new ArrayList<>();
        for (JsonElement e : s.list(list)) {
            if (storeId != null && !storeId.isEmpty() && storeId.equals(str(e.getAsJsonObject(), "storeId"))) {
                of.add(e.getAsJsonObject());
            }
        }
        return of;
    }

    /** The store's records, with its boxes' successful opens and its accounts' paid orders. */
    private static List<JsonObject> records(MoonBoxServer s, String storeId) {
        List<JsonObject> records = ofStore(s, "records", storeId);
        for (JsonObject open : ofStore(s, "opens", storeId)) {
            if ("OPEN_SUCCESS".equals(str(open, "state"))) {
                JsonObject record = new JsonObject();
                record.addProperty("type", "RECEIVE");
                record.add("time", open.get("time"));
                record.addProperty("num", 1);
                record.addProperty("boxNo", str(open, "boxNo"));
                record.addProperty("productName", text(s.find("boxes", "id", str(open, "boxId")), "productName"));
                records.add(record);
            }
        }
        for (JsonElement e : s.list("orders")) {
            JsonObject order = e.getAsJsonObject();
            JsonObject account = s.find("accounts", "id", str(order, "accountId"));
            if (account == null || !storeId.equals(str(account, "storeId")) || number(str(order, "payTime")) == 0
                    || Arrays.asList("CANCEL", "TO_BE_REFUND", "TIMEOUT").contains(str(order, "state"))) {
                continue;
            }
            int num = 0;
            for (JsonElement item : order.getAsJsonArray("items")) {
                num += (int) number(str(item.getAsJsonObject(), "num"));
            }
            JsonObject record = new JsonObject();
            record.addProperty("type", "BOOK");
            record.add("time", order.get("payTime"));
            record.addProperty("num", num);
            record.add("finishTime", order.get("receivedTime"));
            records.add(record);
        }
        return records;
    }

    private static long time(JsonObject record) {
        return (long) number(str(record, "time"));
    }

    private static int num(JsonObject record) {
        return (int) number(str(record, "num"));
    }

    /** The day of a time as the app reads accDate: yyyyMMdd in this machine's time zone. */
    private static String day(long time) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(time));
    }



}
