package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static server.MoonBoxServer.money;
import static server.MoonBoxServer.own;
import static server.MoonBoxServer.str;
import static server.MoonBoxServer.text;
import static server.WalletApi.copy;
import static server.WalletApi.newest;

/**
 * Box appointments (预约订购 orders) as the appointment detail and cancel screens and the shopping cart see them (the
 * appointment records list them with the order list's 15007013 and confirm receipt with its 15011020). State: "orders" [{id, orderNo, accountId, state (AppointmentEnum name), netId, items [{productId, num}],
 * totalPrice, discountAmt, amt, payType, contact, mobile, receiveAddress, memo, orderTime, payTime, sentTime,
 * receivedTime, cancelTime, cancelReason, couponId}], "stations" [{id, name, address, lon, lat, mobile, contact}],
 * "products" [{id, name, price, img, type}], "cancelReasons" [{content, answerUrl, needAdditional}].
 * An order is cancelled while unpaid (WAIT_PAY → CANCEL) or paid but not sent (WAIT_SEND → TO_BE_REFUND), and
 * received when sent (WAIT_COMFIRM → SUCCESS).
 */
final class AppointmentApi {

    private AppointmentApi() {
    }

    static void register(final MoonBoxServer s) {
        // 获取取消预约原因 {} → CancelReason{contents[{content, answerUrl, needAdditional}]}
        s.handle("15007007", req -> {
            req.account();
            JsonArray contents = new JsonArray();
            for (JsonElement e : s.list("cancelReasons")) {
                JsonObject reason = copy(e.getAsJsonObject(), "content", "needAdditional");
                String answer = text(e.getAsJsonObject(), "answerUrl");
                reason.addProperty("answerUrl", answer.isEmpty() ? "" : s.url(answer));
                contents.add(reason);
            }
            JsonObject answer = new JsonObject();
            answer.add("contents", contents);
            return answer;
        });

        // 取消预约 {reason, and orderId or nothing (the account's latest order that can be cancelled)} → SuccessNoneBean;
        // a cancel by orderNo goes to the handler registered for this code before (the order list's).
        final ApiHandler byOrderNo = s.handler("15007006");
        s.handOn("15007006", req -> {
            if (req.param("orderNo") != null && byOrderNo != null) {
                return byOrderNo.handle(req);
            }
            JsonObject account = req.account();
            String reason = req.require("reason", "请选择取消原因");
            JsonObject order;
            if (req.param("orderNo") != null) {
                order = s.find("orders", "orderNo", req.param("orderNo"));
            } else if (req.param("orderId") != null) {
                order = s.find("orders", "id", req.param("orderId"));
            } else {
                order = null;
                for (JsonObject o : newest(own(s, "orders", account), "orderTime")) {
                    if (order == null && cancellable(o)) {
                        order = o;
                    }
                }
                if (order == null) {
                    throw ApiError.failed("暂无可取消的预约");
                }
            }
            if (order == null || !text(order, "accountId").equals(str(account, "id"))) {
                throw ApiError.failed("订单不存在");
            }
            if (!cancellable(order)) {
                throw ApiError.failed("当前订单状态不可取消");
            }
            // Paid but not sent: the money goes back to the payer.
            order.addProperty("state", "WAIT_PAY".equals(str(order, "state")) ? "CANCEL" : "TO_BE_REFUND");
            JsonObject coupon = s.find("coupons", "id", str(order, "couponId"));
            if (coupon != null) {
                coupon.addProperty("state", "UNUSED");
            }
            order.addProperty("cancelReason", reason);
            order.addProperty("cancelTime", System.currentTimeMillis());
            return Reply.of("取消预约成功", null);
        });

        // 预约详情 {orderId} → SubscribeNetStation: the station to fetch the boxes from, and the order
        s.handle("15007005", req -> {
            JsonObject order = s.find("orders", "id", req.require("orderId", "订单不存在"));
            if (order == null || !text(order, "accountId").equals(str(req.account(), "id"))) {
                throw ApiError.failed("订单不存在");
            }
            JsonObject station = s.find("stations", "id", str(order, "netId"));
            JsonObject detail = copy(station, "name", "address", "lat", "lon", "mobile", "contact");
            detail.add("netId", order.get("netId"));
            detail.add("orderNo", order.get("orderNo"));
            detail.add("orderTime", order.get("orderTime"));
            detail.add("state", order.get("state"));
            detail.add("payType", order.get("payType"));
            detail.addProperty("totalNum", count(order));
            detail.addProperty("totalPrice", money(order, "amt"));
            detail.addProperty("orderQr", "MB:" + str(order, "orderNo"));
            detail.addProperty("receiveAddress", text(order, "receiveAddress"));
            detail.addProperty("receiverName", text(order, "contact"));
            detail.addProperty("receiverMobile", text(order, "mobile"));
            detail.addProperty("memo", text(order, "memo"));
            JsonArray items = new JsonArray();
            for (JsonElement e : order.getAsJsonArray("items")) {
                JsonObject item = new JsonObject();
                item.add("product", s.find("products", "id", str(e.getAsJsonObject(), "productId")));
                item.add("num", e.getAsJsonObject().get("num"));
                items.add(item);
            }
            detail.add("items", items);
            return detail;
        });
    }

    private static boolean cancellable(JsonObject order) {
        return "WAIT_PAY".equals(str(order, "state")) || "WAIT_SEND".equals(str(order, "state"));
    }

    /** How many boxes the order holds. */
    private static int count(JsonObject order) {
        int count = 0;
        for (JsonElement e : order.getAsJsonArray("items")) {
            count += e.getAsJsonObject().get("num").getAsInt();
        }
        return count;
    }
}
