package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static server.MoonBoxServer.bool;
import static server.MoonBoxServer.money;
import static server.MoonBoxServer.number;
import static server.MoonBoxServer.own;
import static server.MoonBoxServer.page;
import static server.MoonBoxServer.str;
import static server.MoonBoxServer.text;

/**
 * The open-box tab: lock devices (开锁器), the boxes they open, QR codes, scan-to-pay orders, and
 * the account's messages.
 * <p>
 * State: "locks" [{id, deviceNo (its Bluetooth name), name, alias, mac, pin, storeId}];
 * "boxes" [{id, boxNo, lockNo (the number its lock reports when touched), storeId, productName,
 * used, broken}]; "opens" (kept) [{id, boxId, boxNo, storeId, accountId, deviceId, state, openType,
 * lat, lon, place, time (epoch ms), accDate "yyyyMMdd"}]; "couponCodes" [{code, name, type, amount,
 * minPrice, [percent], expiredDays, productIds, stacked, memo}], claimed into the account's
 * "coupons" (OrderApi's, which its orders use) [{id, accountId, code, name, type, amount, minPrice,
 * [percent], productIds, stacked, memo, state "UNUSED", startDate, expiredDate (epoch ms)}];
 * "scanPayOrders" [{orderNo, recordId, storeId, name, netPlace, totalAmt, item, state
 * WAIT_PAY|PAID}]; "payments" (kept) [{id, orderNo, accountId, payType, payAmt, tradeType,
 * resultInfo, time}]; "messages" [{id, accountId, title, content, insertTime (epoch ms)}]. The pay
 * ways of a scanned order are OrderApi's (15007003, "payWays").
 * <p>
 * A QR code's content is a link {@code http://qr.vendor.example/c/<type>/<key>.html} (the app's
 * QrType templates): qh001 a lock by deviceNo, qh002 a store's transfer code by store code, qh008
 * a web page, qh010 a coupon by code, qh011 a scan-to-pay order by orderNo.
 */
final class OpenBoxApi {

    /** The trade type of a scan-to-pay order's payment (快速出库). */
    private static final String TRADE_TYPE = "FAST_OUT_STORE";
    private static final Pattern QR = Pattern.compile("^https?://[^/]+/c/(qh\\d{3})/([^/?#]+)\\.html$");

    private OpenBoxApi() {
    }

    static void register(final MoonBoxServer s) {
        // 判断开锁器能否连接 {deviceNo: the device's Bluetooth name} → Device
        s.handle("15009107", req -> {
            JsonObject account = req.account();
            JsonObject lock = s.find("locks", "deviceNo", req.require("deviceNo", "开锁器编号不能为空"));
            if (lock == null || !text(lock, "storeId").equals(text(account, "storeId"))) {
                throw ApiError.failed("该开锁器不属于本门店");
            }
            return device(s, lock);
        });

        // 开箱申请 {lockNo, deviceId} → BoxOpenLock
        s.handle("15011001", req -> {
            JsonObject account = req.account();
            storeLock(s, account, req.param("deviceId"));
            return boxOpenLock(s, account, box(s, req));
        });

        // 箱子信息 {lockNo} → BoxOpenLock
        s.handle("15009109", req -> boxOpenLock(s, req.account(), box(s, req)));

        // 上传开箱结果 {boxId, deviceId, lat, lon, place, openType, state} → SuccessNoneBean
        s.handle("15011002", req -> {
            JsonObject account = req.account();
            storeLock(s, account, req.param("deviceId"));
            JsonObject box = s.find("boxes", "id", req.require("boxId", "箱子不能为空"));
            if (box == null || !text(box, "storeId").equals(text(account, "storeId"))) {
                throw ApiError.failed("未查询到该箱子");
            }
            String state = req.require("state", "开箱状态不能为空");
            if ("OPEN_SUCCESS".equals(state)) {
                if (bool(box, "used")) {
                    throw ApiError.failed("该箱子已开箱");
                }
                box.addProperty("used", true);
            } else if ("LOCK_ABNORMAL".equals(state)) {
                box.addProperty("broken", true);
            }
            long now = System.currentTimeMillis();
            JsonObject open = new JsonObject();
            open.addProperty("id", s.nextId("opens"));
            open.addProperty("boxId", str(box, "id"));
            open.addProperty("boxNo", str(box, "boxNo"));
            open.addProperty("storeId", str(box, "storeId"));
            open.addProperty("accountId", str(account, "id"));
            open.addProperty("deviceId", req.param("deviceId"));
            open.addProperty("state", state);
            open.addProperty("openType", req.param("openType"));
            open.addProperty("lat", req.param("lat"));
            open.addProperty("lon", req.param("lon"));
            open.addProperty("place", req.param("place"));
            open.addProperty("time", now);
            open.addProperty("accDate", new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(now)));
            s.list("opens").add(open);
            return Reply.of("上传成功", null);
        });

        // 解析二维码 {content} → String {type, data}
        s.handle("15000002", req -> {
            JsonObject account = req.account();
            Matcher m = QR.matcher(req.require("content", "二维码内容为空").trim());
            if (!m.matches()) {
                throw ApiError.failed("无法识别的二维码");
            }
            String type = m.group(1).toUpperCase(Locale.ROOT);
            String key = m.group(2);
            JsonObject answer = new JsonObject();
            answer.addProperty("type", type);
            switch (type) {
                case "QH001": {
                    JsonObject lock = s.find("locks", "deviceNo", key);
                    if (lock == null || !text(lock, "storeId").equals(text(account, "storeId"))) {
                        throw ApiError.failed("该开锁器不属于本门店");
                    }
                    JsonObject bindLock = device(s, lock);
                    answer.add("data", bindLock);
                    break;
                }
                case "QH002":
                    answer.add("data", transferBox(s, key));
                    break;
                case "QH008":
                    answer.addProperty("data", req.param("content").trim());
                    break;
                case "QH010":
                    answer.add("data", claimCoupon(s, account, key));
                    break;
                case "QH011":
                    answer.add("data", scanPayInfo(s, account, key));
                    break;
                default:
                    throw ApiError.failed("无法识别的二维码");
            }
            return answer;
        });

        // 快速出库确认并支付 {orderNo, payType} → ShoppingOrderInfo
        s.handle("15007011", req -> {
            JsonObject account = req.account();
            JsonObject order = payableOrder(s, account, req.param("orderNo"));
            String payType = req.require("payType", "请选择支付方式");
            if (s.find("payWays", "type", payType) == null) {
                throw ApiError.failed("不支持的支付方式");
            }
            order.addProperty("payType", payType);
            BigDecimal amount = money(order, "totalAmt");
            JsonObject info = new JsonObject();
            info.addProperty("orderNo", str(order, "orderNo"));
            info.addProperty("payType", payType);
            info.addProperty("payAmt", amount);
            info.addProperty("recordId", Integer.parseInt(str(order, "recordId")));
            info.addProperty("tradeType", TRADE_TYPE);
            info.addProperty("orderInfo", orderInfo(str(order, "orderNo"), payType, amount, text(order, "name")));
            return info;
        });

        // 支付结果确认 (15002007 of a scan-to-pay order) {payType, resultInfo (Base64), orderNo, payAmt, recordId} →
        // SuccessNoneBean
        s.handlePayment(TRADE_TYPE, req -> {
            JsonObject account = req.account();
            JsonObject order = payableOrder(s, account, req.param("orderNo"));
            if (!text(order, "payType").equals(req.param("payType"))) {
                throw ApiError.failed("支付方式不一致");
            }
            BigDecimal paid;
            try {
                paid = new BigDecimal(req.require("payAmt", "支付金额不能为空"));
            } catch (NumberFormatException e) {
                throw ApiError.failed("支付金额不正确");
            }
            if (paid.compareTo(money(order, "totalAmt")) != 0) {
                throw ApiError.failed("支付金额不正确");
            }
            String resultInfo;
            try {
                resultInfo = new String(Base64.getDecoder().decode(req.require("resultInfo", "支付结果为空").trim()),
                        StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                throw ApiError.failed("支付结果无法识别");
            }
            order.addProperty("state", "PAID");
            JsonObject payment = new JsonObject();
            payment.addProperty("id", s.nextId("payments"));
            payment.addProperty("orderNo", str(order, "orderNo"));
            payment.addProperty("accountId", str(account, "id"));
            payment.addProperty("payType", req.param("payType"));
            payment.addProperty("payAmt", paid);
            payment.addProperty("tradeType", req.param("tradeType"));
            payment.addProperty("resultInfo", resultInfo);
            payment.addProperty("time", System.currentTimeMillis());
            s.list("payments").add(payment);
            return Reply.of("支付成功", null);
        });

        // 消息列表 {currentPage, pageSize} → PagesBean<Message>, newest first
        s.handle("15001005", req -> {
            List<JsonObject> messages = new ArrayList<>();
            for (JsonObject mine : own(s, "messages", req.account())) {
                JsonObject message = new JsonObject();
                message.addProperty("id", str(mine, "id"));
                message.addProperty("title", str(mine, "title"));
                message.addProperty("content", str(mine, "content"));
                message.add("insertTime", mine.get("insertTime"));
                messages.add(message);
            }
            messages.sort((a, b) -> Long.compare(b.get("insertTime").getAsLong(), a.get("insertTime").getAsLong()));
            return page(messages, (int) number(req.param("currentPage")), (int) number(req.param("pageSize")));
        });
    }

    /** A lock as the app's Device / BindLock reads it. */
    static JsonObject device(MoonBoxServer s, JsonObject lock) {
        JsonObject store = s.find("stores", "id", str(lock, "storeId"));
        JsonObject device = new JsonObject();
        device.addProperty("id", Integer.parseInt(str(lock, "id")));
        device.addProperty("deviceNo", str(lock, "deviceNo"));
        device.addProperty("name", str(lock, "name"));
        device.addProperty("alias", str(lock, "alias"));
        device.addProperty("mac", str(lock, "mac"));
        device.addProperty("pin", str(lock, "pin"));
        device.addProperty("storeName", text(store, "shortName"));
        return device;
    }

    /** The lock with id deviceId, which must belong to the account's store. */
    private static JsonObject storeLock(MoonBoxServer s, JsonObject account, String deviceId) {
        JsonObject lock = s.find("locks", "id", deviceId);
        if (lock == null || !text(lock, "storeId").equals(text(account, "storeId"))) {
            throw ApiError.failed("开锁器不可用，请重新连接开锁器");
        }
        return lock;
    }

    /** The box whose lock reports the param lockNo. */
    private static JsonObject box(MoonBoxServer s, Req req) {
        JsonObject box = s.find("boxes", "lockNo", req.require("lockNo", "箱子锁编号不能为空"));
        if (box == null) {
            throw ApiError.failed("未查询到该箱子");
        }
        return box;
    }

    /**
     * A box as the app's BoxOpenLock reads it: the account may open a box of its own store that
     * is not opened yet (used); whether its lock works is for the lock device to tell.
     */
    private static JsonObject boxOpenLock(MoonBoxServer s, JsonObject account, JsonObject box) {
        boolean ours = text(box, "storeId").equals(text(account, "storeId"));
        JsonObject store = s.find("stores", "id", str(box, "storeId"));
        JsonObject product = new JsonObject();
        product.addProperty("name", str(box, "productName"));
        JsonObject lock = new JsonObject();
        lock.addProperty("boxId", Integer.parseInt(str(box, "id")));
        lock.addProperty("boxNo", str(box, "boxNo"));
        lock.addProperty("storeName", text(store, "shortName"));
        lock.add("product", product);
        lock.addProperty("canOpen", ours && !bool(box, "used"));
        lock.addProperty("used", bool(box, "used"));
        return lock;
    }

    /** A store's transfer code: the store's boxes not yet used can be transferred. */
    private static JsonObject transferBox(MoonBoxServer s, String code) {
        JsonObject store = s.find("stores", "code", code);
        if (store == null) {
            throw ApiError.failed("未查询到该门店");
        }
        JsonObject company = s.find("companies", "id", str(store, "companyId"));
        int free = 0;
        for (JsonElement e : s.list("boxes")) {
            JsonObject box = e.getAsJsonObject();
            if (text(box, "storeId").equals(str(store, "id")) && !bool(box, "used") && !bool(box, "broken")) {
                free++;
            }
        }
        JsonObject transfer = new JsonObject();
        transfer.addProperty("name", str(store, "shortName"));
        transfer.addProperty("sn", str(store, "code"));
        transfer.addProperty("company", text(company, "name"));
        transfer.addProperty("portraitIconUrl", s.url(str(company, "iconUrl")));
        transfer.addProperty("maxBoxSize", free);
        return transfer;
    }

    /** Claims the coupon of a coupon code for the account, once per account: one of its "coupons", as OrderApi keeps them. */
    private static JsonObject claimCoupon(MoonBoxServer s, JsonObject account, String code) {
        JsonObject template = s.find("couponCodes", "code", code);
        if (template == null) {
            throw ApiError.failed("优惠券不存在或已过期");
        }
        for (JsonElement e : s.list("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (code.equals(str(c, "code")) && text(c, "accountId").equals(str(account, "id"))) {
                throw ApiError.failed("您已领取过该优惠券");
            }
        }
        long now = System.currentTimeMillis();
        int days = template.get("expiredDays").getAsInt();
        JsonObject coupon = new JsonObject();
        coupon.addProperty("id", Integer.parseInt(s.nextId("coupons")));
        coupon.addProperty("accountId", str(account, "id"));
        coupon.addProperty("code", code);
        for (String field : new String[]{"name", "type", "amount", "minPrice", "percent", "productIds", "stacked", "memo"}) {
            if (template.has(field)) {
                coupon.add(field, template.get(field));
            }
        }
        coupon.addProperty("state", "UNUSED");
        coupon.addProperty("startDate", String.valueOf(now));
        coupon.addProperty("expiredDate", String.valueOf(now + days * 86400000L));
        s.list("coupons").add(coupon);
        JsonObject data = new JsonObject();
        data.addProperty("id", Integer.parseInt(str(coupon, "id")));
        data.addProperty("name", str(coupon, "name"));
        return data;
    }

    /** A scan-to-pay order of the account's store as the app's ScanPayInfo reads it. */
    private static JsonObject scanPayInfo(MoonBoxServer s, JsonObject account, String orderNo) {
        JsonObject order = payableOrder(s, account, orderNo);
        JsonObject info = new JsonObject();
        info.addProperty("orderNo", str(order, "orderNo"));
        info.addProperty("totalAmt", money(order, "totalAmt"));
        info.addProperty("name", str(order, "name"));
        info.addProperty("netPlace", str(order, "netPlace"));
        info.add("item", order.get("item"));
        return info;
    }

    private static JsonObject payableOrder(MoonBoxServer s, JsonObject account, String orderNo) {
        JsonObject order = s.find("scanPayOrders", "orderNo", orderNo);
        if (order == null || !text(order, "storeId").equals(text(account, "storeId"))) {
            throw ApiError.failed("订单不存在");
        }
        if (!"WAIT_PAY".equals(str(order, "state"))) {
            throw ApiError.failed("该订单已支付");
        }
        return order;
    }

    /**
     * The payment SDK's order string: for WeChat the JSON of WXPayInfo, for Alipay its
     * key=value&amp;... form.
     */
    private static String orderInfo(String orderNo, String payType, BigDecimal amount, String subject) {
        String nonce = Long.toHexString(Double.doubleToLongBits(Math.random()));
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        if ("WECHAT".equals(payType)) {
            JsonObject wx = new JsonObject();
            wx.addProperty("appid", "wxmoonbox0000000");
            wx.addProperty("partnerid", "1900000109");
            wx.addProperty("prepayid", "wx" + orderNo);
            wx.addProperty("package", "Sign=WXPay");
            wx.addProperty("noncestr", nonce);
            wx.addProperty("timestamp", timestamp);
            wx.addProperty("sign", Integer.toHexString((orderNo + nonce + timestamp).hashCode()));
            return wx.toString();
        }
        return "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&timestamp=" + timestamp
                + "&biz_content={\"out_trade_no\":\"" + orderNo + "\",\"total_amount\":\"" + amount.toPlainString()
                + "\",\"subject\":\"" + subject + "\"}&sign=" + Integer.toHexString((orderNo + timestamp).hashCode());
    }

}
