package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import static server.MoonBoxServer.bool;
import static server.MoonBoxServer.own;
import static server.MoonBoxServer.page;
import static server.MoonBoxServer.str;
import static server.MoonBoxServer.text;

/**
 * A store's boxes (货柜库存), their return to the warehouse (退货), the lock devices bound to a user
 * (开锁器), and the fault reports of boxes and locks.
 * State: "boxes" (OpenBoxApi's) [{id, boxNo, lockNo, storeId, productName, used, broken}], plus
 * "returned" once a box is registered back to the warehouse; a used box (opened for a customer) is
 * waiting to be recycled; "opens" (OpenBoxApi's record of opens) gives each box's use count and
 * last use. "returnCounts" [{storeId, freezeNum}] (boxes the store has declared for return),
 * "returnRule" {desc, memo, ruleUrl}. "locks" (OpenBoxApi's) [{id, deviceNo, name, alias, mac, pin,
 * storeId}], plus "accountId" of the user it is bound to. Kept: "returnRecords", "brokenReports",
 * "errorReports". Photos of a report are files sent to POST /upload before.
 */
final class DockerApi {

    private DockerApi() {
    }

    static void register(final MoonBoxServer s) {
        // 货柜分类统计 {} → DockerClassStatistics{totalBox, refundNum, unRecycleNum}
        s.handle("15009108", req -> {
            JsonObject store = store(s, req.account());
            int total = 0;
            int unRecycled = 0;
            for (JsonObject box : storeBoxes(s, store)) {
                total++;
                if (bool(box, "used")) {
                    unRecycled++;
                }
            }
            JsonObject statistics = new JsonObject();
            statistics.addProperty("totalBox", String.valueOf(total));
            statistics.addProperty("refundNum", String.valueOf(freezeNum(s, store)));
            statistics.addProperty("unRecycleNum", String.valueOf(unRecycled));
            return statistics;
        });

        // 货柜列表 {page, pageSize} → PagesBean<DockerInfo{name, lockNo, useAmount, lastUseDate}>
        s.handle("15009105", req -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject box : storeBoxes(s, store(s, req.account()))) {
                int uses = 0;
                long lastUse = 0;
                for (JsonElement e : s.list("opens")) {
                    JsonObject open = e.getAsJsonObject();
                    if (text(box, "id").equals(str(open, "boxId")) && "OPEN_SUCCESS".equals(str(open, "state"))) {
                        uses++;
                        lastUse = Math.max(lastUse, open.get("time").getAsLong());
                    }
                }
                JsonObject info = new JsonObject();
                info.addProperty("name", str(box, "productName"));
                info.addProperty("lockNo", str(box, "lockNo"));
                info.addProperty("useAmount", String.valueOf(uses));
                info.addProperty("lastUseDate", lastUse);
                items.add(info);
            }
            return page(items, req);
        });

        // 退货首页 {} → ReturnHomeInfo{boxNum, desc, memo, ruleUrl}
        s.handle("15001016", req -> {
            JsonObject store = store(s, req.account());
            JsonObject rule = s.object("returnRule");
            JsonObject info = new JsonObject();
            info.addProperty("boxNum", String.valueOf(freezeNum(s, store)));
            info.addProperty("desc", text(rule, "desc"));
            info.addProperty("memo", text(rule, "memo"));
            info.addProperty("ruleUrl", s.url(str(rule, "ruleUrl")));
            return info;
        });

        // 修改退货中数量 {freezeNum} → String
        s.handle("15001017", req -> {
            JsonObject store = store(s, req.account());
            int num = toInt(req.require("freezeNum", "请输入修改数量").trim(), -1);
            if (num < 0) {
                throw ApiError.failed("请输入正确的数量");
            }
            int total = storeBoxes(s, store).size();
            if (num > total) {
                throw ApiError.failed("退货数量不能超过库存数量(" + total + ")");
            }
            returnCount(s, store).addProperty("freezeNum", num);
            return Reply.of("修改成功", String.valueOf(num));
        });

        // 退货登记 {devices: JSON [boxNo]} → the returned boxes leave the store's stock
        s.handle("15001018", req -> {
            JsonObject account = req.account();
            JsonObject store = store(s, account);
            List<String> boxNos = strings(req.param("devices"));
            if (boxNos.isEmpty()) {
                throw ApiError.failed("请先登记退货的箱子");
            }
            List<JsonObject> boxes = new ArrayList<>();
            for (String boxNo : boxNos) {
                JsonObject box = s.find("boxes", "boxNo", boxNo);
                if (box == null || !text(store, "id").equals(str(box, "storeId"))) {
                    throw ApiError.failed("箱子" + boxNo + "不属于本门店");
                }
                if (bool(box, "returned")) {
                    throw ApiError.failed("箱子" + boxNo + "已退货");
                }
                boxes.add(box);
            }
            for (JsonObject box : boxes) {
                box.addProperty("returned", true);
            }
            JsonObject count = returnCount(s, store);
            count.addProperty("freezeNum", Math.max(0, freezeNum(s, store) - boxes.size()));
            JsonObject record = record(s, "returnRecords", account);
            record.addProperty("storeId", str(store, "id"));
            record.add("devices", array(boxNos));
            return Reply.of("上传成功", null);
        });

        // 我的开锁器 {} → PagesBean<Device>
        s.handle("15009101", req -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject lock : own(s, "locks", req.account())) {
                items.add(OpenBoxApi.device(s, lock));
            }
            return page(items, 1, items.size());
        });

        // 可绑定的设备 {devices: JSON [Bluetooth name]} → CanToBindDevice{devices: [name]}: the store's
        // locks that nobody has bound
        s.handle("15009104", req -> {
            JsonObject account = req.account();
            JsonArray names = new JsonArray();
            for (String name : strings(req.param("devices"))) {
                JsonObject device = s.find("locks", "deviceNo", name);
                if (device != null && text(device, "storeId").equals(text(account, "storeId"))
                        && text(device, "accountId").isEmpty()) {
                    names.add(name);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("devices", names);
            return answer;
        });

        // 添加设备 {deviceNo: Bluetooth name} → String
        s.handle("15009103", req -> {
            JsonObject account = req.account();
            String deviceNo = req.require("deviceNo", "请选择要添加的设备");
            JsonObject device = s.find("locks", "deviceNo", deviceNo);
            if (device == null) {
                throw ApiError.failed("设备不存在");
            }
            if (!text(device, "storeId").equals(text(account, "storeId"))) {
                throw ApiError.failed("该设备不属于本门店");
            }
            String owner = text(device, "accountId");
            if (owner.equals(str(account, "id"))) {
                throw ApiError.failed("该设备已添加");
            }
            if (!owner.isEmpty()) {
                throw ApiError.failed("该设备已被其他用户绑定");
            }
            device.addProperty("accountId", str(account, "id"));
            return Reply.of("添加设备成功", str(device, "id"));
        });

        // 解绑设备 {deviceId} → the device is free again
        s.handle("15009102", req -> {
            JsonObject account = req.account();
            JsonObject device = s.find("locks", "id", req.require("deviceId", "请选择要解绑的设备"));
            if (device == null || !text(device, "accountId").equals(str(account, "id"))) {
                throw ApiError.failed("设备不存在或已解绑");
            }
            device.addProperty("accountId", "");
            return Reply.of("解绑成功", null);
        });

        // 箱子损坏上报 {deviceNo, boxList: JSON [UploadDevice], images: JSON [fileId], desc}
        s.handle("15011023", req -> {
            JsonObject account = req.account();
            JsonArray boxList = jsonArray(req.param("boxList"));
            List<String> images = strings(req.param("images"));
            String desc = req.param("desc") == null ? "" : req.param("desc").trim();
            if (boxList.size() == 0 && images.isEmpty() && desc.isEmpty()) {
                throw ApiError.failed("请上传图片、触碰箱子或填写描述");
            }
            JsonArray boxes = new JsonArray();
            for (JsonElement e : boxList) {
                JsonObject row = e.getAsJsonObject();
                JsonObject box = box(s, str(row, "id"));
                String fileId = str(row, "fileId");
                checkFile(s, fileId);
                JsonObject reported = new JsonObject();
                reported.addProperty("boxNo", str(box, "boxNo"));
                reported.addProperty("fileId", fileId);
                boxes.add(reported);
                box.addProperty("broken", true);
            }
            for (String fileId : images) {
                checkFile(s, fileId);
            }
            JsonObject report = record(s, "brokenReports", account);
            report.addProperty("deviceNo", req.param("deviceNo"));
            report.add("boxes", boxes);
            report.add("images", array(images));
            report.addProperty("desc", desc);
            return Reply.of("上传成功", null);
        });

        // 箱子打不开上报 {lockDeviceNo, devices: JSON [boxNo]}
        s.handle("15011024", req -> {
            JsonObject account = req.account();
            String lockDeviceNo = req.require("lockDeviceNo", "请先连接开锁器");
            if (s.find("locks", "deviceNo", lockDeviceNo) == null) {
                throw ApiError.failed("开锁器" + lockDeviceNo + "不存在");
            }
            List<String> boxNos = strings(req.param("devices"));
            for (String boxNo : boxNos) {
                box(s, boxNo);
            }
            JsonObject report = record(s, "errorReports", account);
            report.addProperty("lockDeviceNo", lockDeviceNo);
            report.add("devices", array(boxNos));
            return Reply.of("上传成功", null);
        });
    }

    /** The account's store; a failure answer when it has none. */
    private static JsonObject store(MoonBoxServer s, JsonObject account) {
        JsonObject store = s.find("stores", "id", str(account, "storeId"));
        if (store == null) {
            throw ApiError.failed("您还未绑定门店");
        }
        return store;
    }

    /** The store's boxes that have not been returned, by id. */
    static List<JsonObject> storeBoxes(MoonBoxServer s, JsonObject store) {
        List<JsonObject> boxes = new ArrayList<>();
        for (JsonElement e : s.list("boxes")) {
            JsonObject box = e.getAsJsonObject();
            if (text(store, "id").equals(str(box, "storeId")) && !bool(box, "returned")) {
                boxes.add(box);
            }
        }
        boxes.sort((a, b) -> Long.compare(Long.parseLong(str(a, "id")), Long.parseLong(str(b, "id"))));
        return boxes;
    }

    private static JsonObject box(MoonBoxServer s, String boxNo) {
        JsonObject box = s.find("boxes", "boxNo", boxNo);
        if (box == null) {
            throw ApiError.failed("未查询到箱子" + (boxNo == null ? "" : boxNo));
        }
        return box;
    }

    /** The store's entry in "returnCounts" (created with 0). */
    private static JsonObject returnCount(MoonBoxServer s, JsonObject store) {
        JsonObject count = s.find("returnCounts", "storeId", str(store, "id"));
        if (count == null) {
            count = new JsonObject();
            count.addProperty("storeId", str(store, "id"));
            count.addProperty("freezeNum", 0);
            s.list("returnCounts").add(count);
        }
        return count;
    }

    private static int freezeNum(MoonBoxServer s, JsonObject store) {
        return returnCount(s, store).get("freezeNum").getAsInt();
    }

    private static void checkFile(MoonBoxServer s, String fileId) {
        if (fileId != null && s.file(fileId) == null) {
            throw ApiError.failed("图片不存在，请重新上传");
        }
    }

    /** A new record in a kept list, with its id, account and time. */
    private static JsonObject record(MoonBoxServer s, String list, JsonObject account) {
        JsonObject record = new JsonObject();
        record.addProperty("id", s.nextId(list));
        record.addProperty("accountId", str(account, "id"));
        record.addProperty("time", System.currentTimeMillis());
        s.list(list).add(record);
        return record;
    }

    /** A JSON array param (the app sends lists as Gson JSON text); empty when absent or "null". */
    private static JsonArray jsonArray(String json) {
        try {
            JsonElement e = json == null ? null : new JsonParser().parse(json);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (JsonParseException e) {
            throw ApiError.failed("参数格式不正确");
        }
    }

    private static List<String> strings(String json) {
        List<String> strings = new ArrayList<>();
        for (JsonElement e : jsonArray(json)) {
            if (!e.isJsonNull()) {
                strings.add(e.getAsString());
            }
        }
        return strings;
    }

    private static JsonArray array(List<String> strings) {
        JsonArray array = new JsonArray();
        for (String string : strings) {
            array.add(string);
        }
        return array;
    }

    private static int toInt(String s, int otherwise) {
        try {
            return s == null ? otherwise : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
