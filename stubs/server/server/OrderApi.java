/*
 * Answers the app's box-order requests from the server's in-memory JSON lists. Each order handler
 * checks the request through items and price, and createOrder builds an order in WAIT_PAY and
 * marks its coupon USED. A payment confirmation, or an amount of zero, moves the order to
 * WAIT_SEND, and cancelling moves it to CANCEL or TO_BE_REFUND.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static server.MoonBoxServer.distance;
import static server.MoonBoxServer.own;
import static server.MoonBoxServer.page;
import static server.MoonBoxServer.amount;
import static server.MoonBoxServer.decode;
import static server.MoonBoxServer.number;
import static server.MoonBoxServer.money;
import static server.MoonBoxServer.str;
import static server.MoonBoxServer.text;

/**
 * Box orders (预约订购) and what they rest on: stations, pay ways, coupons, delivery addresses.
 * State:
 * "products" [{id, name, price, img, type}],
 * "stations" [{id, name, address, lon, lat, mobile}],
 * "payWays" [{type, icon, payName}] (the open-box tab's scan-to-pay offers them too),
 * "coupons" [{id (number), accountId, name ("amount,title"), type (ALL|NOVICE|SPECIFIC|MONEY|DISCOUNT|AMOUNT), amount
 * (yuan off; per box for AMOUNT), percent (share paid, DISCOUNT), minPrice, productIds ("1,2", SPECIFIC), expiredDate
 * (epoch ms), state (UNUSED|USED); a coupon claimed by its code (OpenBoxApi) also has code, startDate, stacked, memo}],
 * "addresses" [{id, accountId, name, mobile, address, lon, lat}],
 * "orders" [{id, orderNo, accountId, state (AppointmentEnum name), netId, items [{productId, num}], couponId, totalPrice,
 * discountAmt, amt, payType, receivedAddressId, contact, mobile, receiveAddress, receiveLat, receiveLon, memo, orderTime,
 * payTime, sentTime, receivedTime, cancelTime, payResult}].
 * An order's prices come from its products and its coupon; a paid order waits to be sent (WAIT_SEND).
 */
final class OrderApi {

    private static final String MOBILE_PATTERN = "^1\\d{10}$";
    /** The trade type of a box order's payment (the app's TradeTypeEnum.BOOK). */
    private static final String TRADE_TYPE = "BOOK";

    private OrderApi() {
    }

    static void register(final MoonBoxServer s) {
        // 预约信息 {lon, lat, place} → MakeAppointInfo{contact, stations, coupons, payWays, protocolUrl}
        // (the open-box tab asks it for the pay ways of a scanned order)
        s.handle("15007003", req -> {
            JsonObject account = req.account();
            JsonObject info = new JsonObject();
            List<JsonObject> addresses = own(s, "addresses", account);
            info.add("contact", addresses.isEmpty() ? null : address(addresses.get(0)));
            info.add("stations", stations(s, number(req.param("lat")), number(req.param("lon"))));
            JsonArray coupons = new JsonArray();
            for (JsonObject coupon : own(s, "coupons", account)) {
                if (usable(coupon)) {
                    coupons.add(coupon(coupon));
                }
            }
            info.add("coupons", coupons);
            info.add("payWays", s.list("payWays"));
            info.addProperty("protocolUrl", s.url("pages/agreement"));
            return info;
        });

        // 网点选择 {lat, lon} → NetInfo{items[NetStation]}, nearest first
        s.handle("15000003", req -> {
            req.account();
            JsonObject netInfo = new JsonObject();
            netInfo.add("items", stations(s, coordinate(req, "lat"), coordinate(req, "lon")));
            return netInfo;
        });

        // 优惠券列表 {} → Coupons{coupons[CouponEntity]}
        s.handle("15000008", req -> {
            JsonArray coupons = new JsonArray();
            for (JsonObject coupon : own(s, "coupons", req.account())) {
                if (usable(coupon)) {
                    coupons.add(coupon(coupon));
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("coupons", coupons);
            return answer;
        });

        // 计算价格 {totalNum, totalPrice, payType, netId, items, couponId} → ShoppingOrderInfo{payAmt, discountAmt}
        s.handle("15007008", req -> {
            JsonObject account = req.account();
            Price price = price(s, account, items(s, req), req.param("couponId"));
            JsonObject answer = new JsonObject();
            answer.addProperty("payAmt", price.payAmt);
            answer.addProperty("discountAmt", price.discountAmt);
            return answer;
        });

        // 预约订单信息 (15007004: to be paid) / 0元单 (15007012: nothing to pay) → ShoppingOrderInfo
        s.handle("15007004", req -> {
            JsonObject order = createOrder(s, req);
            PayType payType = payType(req.param("payType"));
            order.addProperty("payType", payType.name());
            s.list("orders").add(order);
            return Reply.of("下单成功", payment(s, order, payType));
        });
        s.handle("15007012", req -> {
            JsonObject order = createOrder(s, req);
            if (money(order, "amt").signum() != 0) {
                throw ApiError.failed("订单金额不为0，请选择支付方式");
            }
            order.addProperty("state", "WAIT_SEND");
            order.addProperty("payTime", System.currentTimeMillis());
            s.list("orders").add(order);
            return Reply.of("预约成功", orderInfo(order, null));
        });

        // 立即支付 {orderNo, amt, payType ("" for a free order)} → ShoppingOrderInfo
        s.handle("15007014", req -> {
            JsonObject order = orderByNo(s, req.account(), req.require("orderNo", "订单编号不能为空"));
            if (!"WAIT_PAY".equals(str(order, "state"))) {
                throw ApiError.failed("该订单无需支付");
            }
            if (money(order, "amt").compareTo(amount(req.param("amt"))) != 0) {
                throw ApiError.failed("订单金额有误，请刷新后重试");
            }
            String type = req.param("payType");
            if (type == null || type.isEmpty()) {
                if (money(order, "amt").signum() != 0) {
                    throw ApiError.failed("请选择支付方式");
                }
                order.addProperty("state", "WAIT_SEND");
                order.addProperty("payTime", System.currentTimeMillis());
                return Reply.of("预约成功", orderInfo(order, null));
            }
            PayType payType = payType(type);
            order.addProperty("payType", payType.name());
            return payment(s, order, payType);
        });

        // 确认支付结果 (15002007 of a box order) {payType, resultInfo (Base64), orderNo, payAmt, recordId} → SuccessNoneBean
        s.handlePayment(TRADE_TYPE, req -> {
            JsonObject account = req.account();
            JsonObject order = orderByNo(s, account, req.require("orderNo", "订单编号不能为空"));
            if (!"WAIT_PAY".equals(str(order, "state"))) {
                throw ApiError.failed("订单状态已变更，请刷新后查看");
            }
            if (!text(order, "id").equals(req.param("recordId")) || !text(order, "payType").equals(req.param("payType"))
                    || money(order, "amt").compareTo(amount(req.param("payAmt"))) != 0) {
                throw ApiError.failed("支付信息与订单不符");
            }
            order.addProperty("payResult", decode(req.require("resultInfo", "支付结果不能为空")));
            order.addProperty("state", "WAIT_SEND");
            order.addProperty("payTime", System.currentTimeMillis());
            return Reply.of("支付成功", null);
        });

        // 订单列表 {pageSize, page, keyWords, state ("" = all)} → PagesBean<PackageOrderListItem>
        s.handle("15007013", req -> {
            JsonObject account = req.account();
            String state = req.param("state");
            String keyWords = req.param("keyWords");
            List<JsonObject> orders = new ArrayList<>();
            for (JsonObject order : own(s, "orders", account)) {
                if ((state == null || state.isEmpty() || state.equals(str(order, "state")))
                        && (keyWords == null || keyWords.isEmpty() || text(order, "orderNo").contains(keyWords))) {
                    orders.add(order);
                }
            }
            orders.sort(Comparator.comparingLong((JsonObject o) -> o.get("orderTime").getAsLong()).reversed());
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject order : orders) {
                items.add(listItem(s, order));
            }
            return page(items, req);
        });

        // 订单详情 {recordId} → PackageOrderDetail
        s.handle("15007010", req -> {
            JsonObject account = req.account();
            JsonObject order = s.find("orders", "id", req.require("recordId", "订单不存在"));
            if (order == null || !text(account, "id").equals(str(order, "accountId"))) {
                throw ApiError.failed("订单不存在");
            }
            return detail(s, order);
        });

        // 取消订单 {reason, orderNo} → SuccessNoneBean
        s.handle("15007006", req -> {
            JsonObject order = orderByNo(s, req.account(), req.require("orderNo", "订单编号不能为空"));
            String state = str(order, "state");
            if ("WAIT_PAY".equals(state)) {
                order.addProperty("state", "CANCEL");
                JsonObject coupon = s.find("coupons", "id", str(order, "couponId"));
                if (coupon != null) {
                    coupon.addProperty("state", "UNUSED");
                }
            } else if ("WAIT_SEND".equals(state)) {
                // Paid but not sent: the money goes back to the payer.
                order.addProperty("state", "TO_BE_REFUND");
            } else {
                throw ApiError.failed("当前订单状态不可取消");
            }
            order.addProperty("cancelReason", req.param("reason"));
            order.addProperty("cancelTime", System.currentTimeMillis());
            return Reply.of("取消订单成功", null);
        });

        // 确认收货 {orderId} → SuccessNoneBean
        s.handle("15011020", req -> {
            JsonObject account = req.account();
            JsonObject order = s.find("orders", "id", req.require("orderId", "订单不存在"));
            if (order == null || !text(account, "id").equals(str(order, "accountId"))) {
                throw ApiError.failed("订单不存在");
            }
            if (!"WAIT_COMFIRM".equals(str(order, "state"))) {
                throw ApiError.failed("当前订单不可确认收货");
            }
            order.addProperty("state", "SUCCESS");
            order.addProperty("receivedTime", System.currentTimeMillis());
            return Reply.of("确认收货成功", null);
        });

        // 收货地址列表 {page, pageSize} → PagesBean<Address>
        s.handle("15011006", req -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject address : own(s, "addresses", req.account())) {
                items.add(address(address));
            }
            return page(items, req);
        });

        // 收货地址详情 {id} → Address
        s.handle("15011013", req -> address(ownAddress(s, req.account(), req.require("id", "收货地址不存在"))));

        // 新增/修改收货地址 {name, mobile, lon, lat, address, [id]} → String (the address id)
        s.handle("15011005", req -> {
            JsonObject account = req.account();
            String name = req.require("name", "请输入收货人姓名").trim();
            String mobile = req.require("mobile", "请输入手机号").trim();
            if (!mobile.matches(MOBILE_PATTERN)) {
                throw ApiError.failed("手机号格式不正确");
            }
            String text = req.require("address", "请选择收货地址").trim();
            double lon = coordinate(req, "lon");
            double lat = coordinate(req, "lat");
            String id = req.param("id");
            JsonObject address;
            String msg;
            if (id == null || id.isEmpty()) {
                address = new JsonObject();
                address.addProperty("id", s.nextId("addresses"));
                address.addProperty("accountId", str(account, "id"));
                s.list("addresses").add(address);
                msg = "新增收货信息成功";
            } else {
                address = ownAddress(s, account, id);
                msg = "修改收货信息成功";
            }
            address.addProperty("name", name);
            address.addProperty("mobile", mobile);
            address.addProperty("address", text);
            address.addProperty("lon", lon);
            address.addProperty("lat", lat);
            return Reply.of(msg, str(address, "id"));
        });

        // 删除收货地址 {id} → String
        s.handle("15011021", req -> {
            JsonObject address = ownAddress(s, req.account(), req.require("id", "收货地址不存在"));
            s.list("addresses").remove(address);
            return Reply.of("删除成功", str(address, "id"));
        });
    }

    private enum PayType {
        ALIPAY, WECHAT
    }

    /** An order's price: the sum of its products and the coupon's discount. */
    private static final class Price {
        BigDecimal totalPrice = BigDecimal.ZERO;
        BigDecimal discountAmt = BigDecimal.ZERO;
        BigDecimal payAmt = BigDecimal.ZERO;
        int totalNum;
        JsonObject coupon;
    }

    /** A new order (not yet listed) from the request's items, station, coupon and receiver. */
    private static JsonObject createOrder(MoonBoxServer s, Req req) {
        JsonObject account = req.account();
        JsonArray items = items(s, req);
        JsonObject station = s.find("stations", "id", req.require("netId", "请选择发货网点"));
        if (station == null) {
            throw ApiError.failed("发货网点不存在");
        }
        String name = req.require("receiverName", "请选择收货地址");
        String mobile = req.require("receiverMobile", "请选择收货地址");
        String receiveAddress = req.require("receiveAddress", "请选择收货地址");
        Price price = price(s, account, items, req.param("couponId"));
        if (price.coupon != null && price.discountAmt.signum() <= 0) {
            throw ApiError.failed("优惠券不可用");
        }
        String id = s.nextId("orders");
        long now = System.currentTimeMillis();
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("orderNo", "BK" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now))
                + String.format("%04d", Integer.parseInt(id) % 10000));
        order.addProperty("accountId", str(account, "id"));
        order.addProperty("state", "WAIT_PAY");
        order.add("netId", station.get("id"));
        order.add("items", items);
        order.addProperty("couponId", price.coupon != null ? str(price.coupon, "id") : "");
        order.addProperty("totalPrice", price.totalPrice);
        order.addProperty("discountAmt", price.discountAmt);
        order.addProperty("amt", price.payAmt);
        order.add("payType", null);
        order.addProperty("receivedAddressId", req.param("contactId") != null ? req.param("contactId") : "");
        order.addProperty("contact", name);
        order.addProperty("mobile", mobile);
        order.addProperty("receiveAddress", receiveAddress);
        order.addProperty("receiveLat", req.param("receiveLat"));
        order.addProperty("receiveLon", req.param("receiveLon"));
        order.addProperty("memo", req.param("memo") != null ? req.param("memo") : "");
        order.addProperty("orderTime", now);
        order.addProperty("payTime", 0);
        order.addProperty("sentTime", 0);
        order.addProperty("receivedTime", 0);
        order.addProperty("cancelTime", 0);
        if (price.coupon != null) {
            price.coupon.addProperty("state", "USED");
        }
        return order;
    }

    /** The request's items [{productId, num, totalPrice}] as [{productId, num}], checked against the products. */
    private static JsonArray items(MoonBoxServer s, Req req) {
        String text = req.require("items", "请选择商品");
        JsonArray sent;
        try {
            sent = new JsonParser().parse(text).getAsJsonArray();
        } catch (JsonSyntaxException | IllegalStateException e) {
            throw ApiError.failed("商品信息有误");
        }
        JsonArray items = new JsonArray();
        for (JsonElement e : sent) {
            JsonObject item = e.getAsJsonObject();
            JsonObject product = s.find("products", "id", str(item, "productId"));
            int num = item.has("num") ? item.get("num").getAsInt() : 0;
            if (product == null) {
                throw ApiError.failed("商品不存在或已下架");
            }
            if (num <= 0) {
                throw ApiError.failed("购买数量有误");
            }
            JsonObject line = new JsonObject();
            line.add("productId", product.get("id"));
            line.addProperty("num", num);
            items.add(line);
        }
        if (items.size() == 0) {
            throw ApiError.failed("请选择商品");
        }
        return items;
    }

    /** Totals of the items, and the discount of the account's coupon couponId (none when empty). */
    private static Price price(MoonBoxServer s, JsonObject account, JsonArray items, String couponId) {
        Price price = new Price();
        List<String> productIds = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            JsonObject product = s.find("products", "id", str(item, "productId"));
            int num = item.get("num").getAsInt();
            price.totalPrice = price.totalPrice.add(money(product, "price").multiply(BigDecimal.valueOf(num)));
            price.totalNum += num;
            productIds.add(str(product, "id"));
        }
        if (couponId != null && !couponId.isEmpty()) {
            JsonObject coupon = s.find("coupons", "id", couponId);
            if (coupon == null || !text(account, "id").equals(str(coupon, "accountId"))) {
                throw ApiError.failed("优惠券不存在");
            }
            price.coupon = coupon;
            if (usable(coupon)) {
                price.discountAmt = discount(coupon, price, productIds);
            }
        }
        price.totalPrice = price.totalPrice.setScale(2, RoundingMode.HALF_UP);
        price.discountAmt = price.discountAmt.min(price.totalPrice).setScale(2, RoundingMode.HALF_UP);
        price.payAmt = price.totalPrice.subtract(price.discountAmt);
        return price;
    }

    /** What the coupon takes off the price (0 when the order does not meet its rule). */
    private static BigDecimal discount(JsonObject coupon, Price price, List<String> productIds) {
        if (price.totalPrice.compareTo(money(coupon, "minPrice")) < 0) {
            return BigDecimal.ZERO;
        }
        String type = text(coupon, "type");
        if ("SPECIFIC".equals(type)) {
            boolean any = false;
            for (String id : text(coupon, "productIds").split(",")) {
                any |= productIds.contains(id.trim());
            }
            return any ? money(coupon, "amount") : BigDecimal.ZERO;
        }
        if ("DISCOUNT".equals(type)) {
            return price.totalPrice.subtract(price.totalPrice.multiply(coupon.get("percent").getAsBigDecimal()));
        }
        if ("AMOUNT".equals(type)) {
            return money(coupon, "amount").multiply(BigDecimal.valueOf(price.totalNum));
        }
        return money(coupon, "amount");
    }

    /** Unused and not expired. */
    private static boolean usable(JsonObject coupon) {
        return !"USED".equals(str(coupon, "state")) && expiredDate(coupon) > System.currentTimeMillis();
    }

    private static long expiredDate(JsonObject coupon) {
        try {
            return Long.parseLong(text(coupon, "expiredDate"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A coupon as the app's CouponEntity reads it. */
    private static JsonObject coupon(JsonObject coupon) {
        JsonObject entity = new JsonObject();
        entity.add("id", coupon.get("id"));
        entity.addProperty("name", str(coupon, "name"));
        entity.addProperty("type", str(coupon, "type"));
        entity.addProperty("productIds", text(coupon, "productIds"));
        entity.addProperty("expiredDate", str(coupon, "expiredDate"));
        long left = expiredDate(coupon) - System.currentTimeMillis();
        entity.addProperty("expiredDays", (int) Math.max(0, Math.min(Integer.MAX_VALUE, left / 86400000L)));
        entity.add("percent", coupon.get("percent"));
        entity.addProperty("state", text(coupon, "state"));
        entity.addProperty("startDate", str(coupon, "startDate"));
        entity.addProperty("stacked", str(coupon, "stacked"));
        entity.addProperty("memo", str(coupon, "memo"));
        return entity;
    }

    /** The payment the app hands to the pay SDK for the order (orderInfo), as ShoppingOrderInfo. */
    private static JsonObject payment(MoonBoxServer s, JsonObject order, PayType payType) {
        String amt = money(order, "amt").toPlainString();
        String orderInfo;
        if (payType == PayType.ALIPAY) {
            // A real Alipay app-pay string carries out_trade_no, total_amount and subject inside
            // one biz_content JSON parameter and is signed with the merchant's RSA private key.
            // This stub puts them at the top level and signs with an unkeyed SHA-256 hex, so the
            // string only has the outward shape of an Alipay order.
            String content = "app_id=moonbox&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + str(order, "orderNo")
                    + "&total_amount=" + amt + "&subject=" + "月光保箱预约订购";
            orderInfo = content + "&sign=" + sha256(content);
        } else {
            JsonObject wx = new JsonObject();
            wx.addProperty("appid", "wxmoonbox");
            wx.addProperty("partnerid", "1900000109");
            // In WeChat Pay the prepay id is returned by the unified-order call to WeChat's
            // servers. This stub makes it up from the order number and calls out to nothing.
            wx.addProperty("prepayid", "wx" + str(order, "orderNo"));
            wx.addProperty("package", "Sign=WXPay");
            wx.addProperty("noncestr", sha256(str(order, "orderNo") + System.nanoTime()).substring(0, 32));
            wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // WeChat Pay's APP sign is an MD5 or HMAC-SHA256 over the sorted key=value fields
            // together with the merchant's API key. This stub hashes the JSON text with no key, so
            // WeChat would not accept the sign.
            wx.addProperty("sign", sha256(wx.toString()).substring(0, 32).toUpperCase());
            orderInfo = wx.toString();
        }
        s.log("payment of order " + str(order, "orderNo") + " by " + payType + ": " + amt);
        return orderInfo(order, orderInfo);
    }

    private static JsonObject orderInfo(JsonObject order, String orderInfo) {
        JsonObject info = new JsonObject();
        info.addProperty("id", str(order, "id"));
        info.addProperty("orderNo", str(order, "orderNo"));
        info.addProperty("orderInfo", orderInfo);
        info.addProperty("payAmt", money(order, "amt"));
        info.addProperty("discountAmt", money(order, "discountAmt"));
        info.addProperty("payType", str(order, "payType"));
        info.addProperty("recordId", Integer.parseInt(str(order, "id")));
        info.addProperty("tradeType", TRADE_TYPE);
        return info;
    }

    /** An order as the list's PackageOrderListItem reads it. */
    private static JsonObject listItem(MoonBoxServer s, JsonObject order) {
        JsonObject station = s.find("stations", "id", str(order, "netId"));
        JsonObject item = new JsonObject();
        item.addProperty("id", str(order, "id"));
        item.addProperty("orderNo", str(order, "orderNo"));
        item.addProperty("state", str(order, "state"));
        item.addProperty("netId", str(order, "netId"));
        item.addProperty("netName", text(station, "name"));
        item.addProperty("netMobile", text(station, "mobile"));
        item.addProperty("netContact", text(station, "name"));
        JsonArray items = new JsonArray();
        int count = 0;
        StringBuilder names = new StringBuilder();
        JsonObject first = null;
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject product = s.find("products", "id", str(line, "productId"));
            first = first != null ? first : product;
            int num = line.get("num").getAsInt();
            count += num;
            names.append(names.length() > 0 ? "、" : "").append(text(product, "name")).append("×").append(num);
            JsonObject p = new JsonObject();
            p.addProperty("productId", str(line, "productId"));
            p.addProperty("amount", num);
            items.add(p);
        }
        item.add("items", items);
        item.addProperty("amount", String.valueOf(count));
        item.addProperty("amt", money(order, "amt"));
        item.addProperty("discountAmt", money(order, "discountAmt"));
        item.addProperty("productName", names.toString());
        item.addProperty("productFileUrl", s.url(str(first, "img")));
        item.addProperty("productType", str(first, "type"));
        item.addProperty("receivedAddressId", text(order, "receivedAddressId"));
        item.add("orderTime", order.get("orderTime"));
        return item;
    }

    /** An order as PackageOrderDetail reads it. */
    private static JsonObject detail(MoonBoxServer s, JsonObject order) {
        JsonObject station = s.find("stations", "id", str(order, "netId"));
        JsonObject detail = new JsonObject();
        detail.addProperty("id", str(order, "id"));
        detail.addProperty("orderNo", str(order, "orderNo"));
        detail.addProperty("recordId", str(order, "id"));
        detail.addProperty("state", str(order, "state"));
        detail.addProperty("netId", str(order, "netId"));
        JsonObject bean = new JsonObject();
        bean.addProperty("name", text(station, "name"));
        bean.addProperty("mobile", text(station, "mobile"));
        detail.add("station", bean);
        detail.addProperty("contact", text(order, "contact"));
        detail.addProperty("mobile", text(order, "mobile"));
        detail.addProperty("receiveAddress", text(order, "receiveAddress"));
        detail.addProperty("receivedAddressId", text(order, "receivedAddressId"));
        detail.addProperty("payType", str(order, "payType"));
        detail.addProperty("memo", text(order, "memo"));
        detail.addProperty("totalPrice", money(order, "totalPrice").toPlainString());
        detail.addProperty("amt", money(order, "amt"));
        detail.addProperty("discountAmt", money(order, "discountAmt"));
        detail.addProperty("memberCouponId", text(order, "couponId"));
        JsonArray items = new JsonArray();
        int count = 0;
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject product = s.find("products", "id", str(line, "productId"));
            JsonObject p = new JsonObject();
            p.add("id", product.get("id"));
            p.addProperty("name", str(product, "name"));
            p.addProperty("price", money(product, "price"));
            p.addProperty("img", s.url(str(product, "img")));
            p.addProperty("type", str(product, "type"));
            JsonObject item = new JsonObject();
            item.add("product", p);
            item.add("num", line.get("num"));
            item.addProperty("productId", str(line, "productId"));
            items.add(item);
            count += line.get("num").getAsInt();
        }
        detail.add("items", items);
        detail.addProperty("amount", String.valueOf(count));
        for (String time : new String[]{"orderTime", "payTime", "sentTime", "receivedTime"}) {
            detail.add(time, order.get(time));
        }
        detail.add("cancleTime", order.get("cancelTime"));
        return detail;
    }

    /** An address as the app's Address reads it. */
    private static JsonObject address(JsonObject address) {
        JsonObject entity = new JsonObject();
        entity.addProperty("id", str(address, "id"));
        entity.addProperty("name", str(address, "name"));
        entity.addProperty("mobile", str(address, "mobile"));
        entity.addProperty("address", str(address, "address"));
        entity.add("lon", address.get("lon"));
        entity.add("lat", address.get("lat"));
        return entity;
    }

    private static JsonObject ownAddress(MoonBoxServer s, JsonObject account, String id) {
        JsonObject address = s.find("addresses", "id", id);
        if (address == null || !text(account, "id").equals(str(address, "accountId"))) {
            throw ApiError.failed("收货地址不存在");
        }
        return address;
    }

    private static JsonObject orderByNo(MoonBoxServer s, JsonObject account, String orderNo) {
        JsonObject order = s.find("orders", "orderNo", orderNo);
        if (order == null || !text(account, "id").equals(str(order, "accountId"))) {
            throw ApiError.failed("订单不存在");
        }
        return order;
    }

    /** The stations nearest first, each with its distance in metres from (lat, lon). */
    private static JsonArray stations(MoonBoxServer s, double lat, double lon) {
        List<JsonObject> stations = new ArrayList<>();
        for (JsonElement e : s.list("stations")) {
            JsonObject station = e.getAsJsonObject();
            JsonObject net = new JsonObject();
            net.add("id", station.get("id"));
            net.addProperty("name", str(station, "name"));
            net.addProperty("address", str(station, "address"));
            net.add("lon", station.get("lon"));
            net.add("lat", station.get("lat"));
            net.addProperty("distance", Math.round(distance(lat, lon, station.get("lat").getAsDouble(),
                    station.get("lon").getAsDouble())));
            stations.add(net);
        }
        stations.sort(Comparator.comparingDouble(o -> o.get("distance").getAsDouble()));
        JsonArray array = new JsonArray();
        stations.forEach(array::add);
        return array;
    }




    private static PayType payType(String type) {
        try {
            return PayType.valueOf(type);
        } catch (IllegalArgumentException | NullPointerException e) {
            throw ApiError.failed("不支持的支付方式");
        }
    }



    private static double coordinate(Req req, String name) {
        try {
            return Double.parseDouble(req.require(name, "位置信息不能为空").trim());
        } catch (NumberFormatException e) {
            throw ApiError.failed("位置信息不正确");
        }
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
