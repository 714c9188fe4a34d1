package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static server.MoonBoxServer.own;
import static server.MoonBoxServer.page;
import static server.MoonBoxServer.amount;
import static server.MoonBoxServer.decode;
import static server.MoonBoxServer.money;
import static server.MoonBoxServer.number;
import static server.MoonBoxServer.str;
import static server.MoonBoxServer.text;

/**
 * Records and wallet: the courier's collect and delivery records, withdrawal and cash-out records,
 * moon-coin recharges, the withdrawal account (bound by a 0.01 payment) and the deposit.
 * State:
 * "collectRecords" [{id, accountId, orderNo, senderMobile, receiverMobile, collectDate (epoch ms), status (RecordType
 * name), collectCost}], "deliveryRecords" [{id, accountId, orderNo, senderMobile, receiverMobile, deliveryDate,
 * status, deliveryEarn, boxNo}],
 * "withdrawals" [{id, accountId, orderNo, amt, totalAmt, bankName, account, state (WAIT_TRANSFER|SUCCESS|FAILED),
 * insertTime, payTime, tradeNo, memo}], "cashRecords" [{id, accountId, orderNo, name, netId, netName, netPlace,
 * number, state (UN_COLLECT|COLLECTED), type, insertTime}],
 * "recharge" {fee, adImageUrl, adImageLink, protocol, meals [{id, desc, money, times (coins), percent (bonus %), bgImg,
 * sales}]}, "rechargeRecords" [{id, orderNo, accountId, mealId, payType, amount, percent, totalAmount, price,
 * totalPrice, state (RechargeEnum name), payState, accState, insertTime, accDate, memo, resultInfo}],
 * "payWays" [{type, icon, payName}], "banks" [{bankCode (a pay type), bankName, bankIconUrl}],
 * "bankCards" [{id, accountId, bankCode, bankName, bankIconUrl, cardNum, cardType, withdrawBank}],
 * "bindOrders" [{id, orderNo, accountId, payType, payAmt, state (WAIT_PAY|PAID), resultInfo, payTime}],
 * "deposit" {depositAmt, protocol}, "depositOrders" [{id, orderNo, accountId, payType, chargeMoney, state, resultInfo,
 * payTime}]; a paid deposit sets the account's depositAmount, a paid recharge adds to its "coins".
 */
final class WalletApi {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    private WalletApi() {
    }

    static void register(final MoonBoxServer s) {
        // 用户发件记录 {pageSize, page, keyWords, searchDate (yyyyMMdd or "")} → CollectRecordPageBeans<CollectRecord>
        s.handle("15001006", req -> {
            List<JsonObject> records = express(s, req, "collectRecords", "collectDate");
            JsonObject bean = page(records, req);
            bean.addProperty("totalCollectCount", records.size());
            bean.addProperty("totalCollectCost", sum(records, "collectCost"));
            return bean;
        });

        // 用户取件记录 {pageSize, page, keyWords, searchDate} → DeliveryRecordPageBeans<DeliveryRecord>
        s.handle("15001007", req -> {
            List<JsonObject> records = express(s, req, "deliveryRecords", "deliveryDate");
            JsonObject bean = page(records, req);
            bean.addProperty("totalDeliveryCount", records.size());
            bean.addProperty("totalDeliveryEarn", sum(records, "deliveryEarn"));
            return bean;
        });

        // 提现记录 {pageSize, page} → PagesBean<WithdrawalRecord>, newest first
        s.handle("15005014", req -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject w : newest(own(s, "withdrawals", req.account()), "insertTime")) {
                JsonObject item = copy(w, "id", "orderNo", "bankName", "account", "state", "tradeNo", "memo");
                item.addProperty("amt", money(w, "amt"));
                item.addProperty("totalAmt", money(w, "totalAmt"));
                item.addProperty("insertTime", str(w, "insertTime"));
                item.addProperty("payTime", str(w, "payTime"));
                items.add(item);
            }
            return page(items, req);
        });

        // 兑现记录 {pageSize, page} → PagesBean<CashRecord>, newest first
        s.handle("15005016", req -> {
            JsonObject account = req.account();
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject c : newest(own(s, "cashRecords", account), "insertTime")) {
                JsonObject item = copy(c, "id", "orderNo", "name", "netId", "netName", "netPlace", "number", "state", "type");
                item.addProperty("memberId", str(account, "id"));
                item.addProperty("insertTime", str(c, "insertTime"));
                items.add(item);
            }
            return page(items, req);
        });

        // 月币购买记录 {pageSize, page} → PagesBean<MoonCoinRechargeRecord>, newest first
        s.handle("15002010", req -> {
            JsonObject account = req.account();
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject r : newest(own(s, "rechargeRecords", account), "insertTime")) {
                JsonObject item = copy(r, "orderNo", "amount", "percent", "totalAmount", "price", "totalPrice", "state",
                        "payState", "accState", "memo");
                item.addProperty("id", str(r, "orderNo"));
                item.addProperty("memberId", str(account, "id"));
                item.addProperty("mealId", text(r, "mealId"));
                item.addProperty("insertTime", str(r, "insertTime"));
                item.addProperty("accDate", time(r, "accDate"));
                item.addProperty("updateTime", time(r, "accDate"));
                items.add(item);
            }
            return page(items, req);
        });

        // 获取充值金额及折扣等 {} → ChargeInfo{meals, payWays, protocolUrl, fee, adImageUrl, adImageLink}
        s.handle("15002008", req -> {
            req.account();
            JsonObject recharge = s.object("recharge");
            JsonObject info = copy(recharge, "fee", "adImageUrl", "adImageLink", "meals");
            info.add("payWays", s.list("payWays"));
            info.addProperty("protocolUrl", s.url(str(recharge, "protocol")));
            return info;
        });

        // 提交充值 {payType, amt, [mealId]} → PayCharge{orderInfo, orderNo, tradeType, recordId, payAmt, payType}
        s.handle("15002009", req -> {
            JsonObject account = req.account();
            String payType = payType(s, req);
            BigDecimal amt = amount(req.require("amt", "请选择充值金额"));
            JsonObject meal = null;
            if (req.param("mealId") != null) {
                for (JsonElement e : s.object("recharge").getAsJsonArray("meals")) {
                    if (req.param("mealId").equals(str(e.getAsJsonObject(), "id"))) {
                        meal = e.getAsJsonObject();
                    }
                }
                if (meal == null || money(meal, "money").compareTo(amt) != 0) {
                    throw ApiError.failed("充值套餐不存在或金额有误");
                }
            }
            if (amt.signum() <= 0) {
                throw ApiError.failed("充值金额有误");
            }
            // Without a meal a yuan buys one coin, with no bonus.
            int coins = meal != null ? meal.get("times").getAsInt() : amt.intValue();
            int percent = meal != null ? meal.get("percent").getAsInt() : 0;
            JsonObject record = new JsonObject();
            record.addProperty("id", Integer.parseInt(s.nextId("rechargeRecords")));
            record.addProperty("orderNo", orderNo("CZ", record));
            record.addProperty("accountId", str(account, "id"));
            record.addProperty("mealId", meal != null ? str(meal, "id") : "");
            record.addProperty("payType", payType);
            record.addProperty("amount", coins);
            record.addProperty("percent", percent);
            record.addProperty("totalAmount", coins + coins * percent / 100);
            record.addProperty("price", amt);
            record.addProperty("totalPrice", amt);
            record.addProperty("state", "WAIT_PAY");
            record.addProperty("payState", "0");
            record.addProperty("accState", "0");
            record.addProperty("insertTime", System.currentTimeMillis());
            record.addProperty("memo", "");
            s.list("rechargeRecords").add(record);
            return payment(s, record, "CHARGE", "payAmt", amt, "月光保箱盒币充值");
        });

        // 获取提现账户列表 {} → PagesBean<BankCard>
        s.handle("15005001", req -> {
            List<JsonObject> cards = new ArrayList<>();
            for (JsonObject card : own(s, "bankCards", req.account())) {
                cards.add(copy(card, "id", "bankCode", "bankName", "bankIconUrl", "cardNum", "cardType", "withdrawBank"));
            }
            return page(cards, req);
        });

        // 银行卡列表 (the accounts money can be withdrawn to) {} → SupportBanks{items}
        s.handle("15005004", req -> {
            req.account();
            JsonObject banks = new JsonObject();
            banks.add("items", s.list("banks"));
            return banks;
        });

        // 绑定账户: pay 0.01 from the account to bind {payType, amt} → BindAccountOrder
        s.handle("15005012", req -> {
            JsonObject account = req.account();
            String payType = req.require("payType", "请选择绑定方式");
            if (s.find("banks", "bankCode", payType) == null) {
                throw ApiError.failed("不支持该账户类型");
            }
            BigDecimal amt = amount(req.require("amt", "金额不能为空"));
            if (amt.compareTo(new BigDecimal("0.01")) != 0) {
                throw ApiError.failed("验证金额有误");
            }
            JsonObject order = new JsonObject();
            order.addProperty("id", Integer.parseInt(s.nextId("bindOrders")));
            order.addProperty("orderNo", orderNo("BD", order));
            order.addProperty("accountId", str(account, "id"));
            order.addProperty("payType", payType);
            order.addProperty("payAmt", amt);
            order.addProperty("state", "WAIT_PAY");
            s.list("bindOrders").add(order);
            JsonObject answer = payment(s, order, "ACCOUNT_BIND", "payAmt", amt, "月光保箱提现账户验证");
            answer.addProperty("desc", "支付0.01元验证并绑定提现账户");
            return answer;
        });

        // 删除提现账户 {id, cardNum} → SuccessNoneBean
        s.handle("15005005", req -> {
            JsonObject account = req.account();
            JsonObject card = s.find("bankCards", "id", req.require("id", "提现账户不存在"));
            if (card == null || !text(card, "accountId").equals(str(account, "id"))
                    || !text(card, "cardNum").equals(req.param("cardNum"))) {
                throw ApiError.failed("提现账户不存在");
            }
            s.list("bankCards").remove(card);
            return Reply.of("解绑成功", null);
        });

        // 获取押金信息 {} → DepositInfo{depositAmt, payWay, protocolUrl}
        s.handle("15006001", req -> {
            req.account();
            JsonObject deposit = s.object("deposit");
            JsonObject info = copy(deposit, "depositAmt");
            info.add("payWay", s.list("payWays"));
            info.addProperty("protocolUrl", s.url(str(deposit, "protocol")));
            return info;
        });

        // 充值押金 {payType, depositAmt} → PayDeposit{orderInfo, orderNo, tradeType, recordId, chargeMoney, payType}
        s.handle("15002006", req -> {
            JsonObject account = req.account();
            String payType = payType(s, req);
            BigDecimal amt = amount(req.require("depositAmt", "押金金额不能为空"));
            if (money(s.object("deposit"), "depositAmt").compareTo(amt) != 0) {
                throw ApiError.failed("押金金额有误");
            }
            if (amount(text(account, "depositAmount").isEmpty() ? "0" : str(account, "depositAmount")).signum() > 0) {
                throw ApiError.failed("您已缴纳押金");
            }
            JsonObject order = new JsonObject();
            order.addProperty("id", Integer.parseInt(s.nextId("depositOrders")));
            order.addProperty("orderNo", orderNo("YJ", order));
            order.addProperty("accountId", str(account, "id"));
            order.addProperty("payType", payType);
            order.addProperty("chargeMoney", amt);
            order.addProperty("state", "WAIT_PAY");
            s.list("depositOrders").add(order);
            return payment(s, order, "DEPOSIT", "chargeMoney", amt, "月光保箱押金");
        });

        // 支付结果确认 {payType, resultInfo, orderNo, payAmt, recordId, tradeType} → SuccessNoneBean, for recharges
        // (CHARGE), deposits (DEPOSIT) and account bindings (ACCOUNT_BIND)
        ApiHandler confirm = req -> {
            String tradeType = req.param("tradeType");
            String list = "CHARGE".equals(tradeType) ? "rechargeRecords" : "DEPOSIT".equals(tradeType) ? "depositOrders"
                    : "bindOrders";
            JsonObject account = req.account();
            JsonObject order = s.find(list, "orderNo", req.require("orderNo", "订单编号不能为空"));
            if (order == null || !text(order, "accountId").equals(str(account, "id"))) {
                throw ApiError.failed("订单不存在");
            }
            if (!"WAIT_PAY".equals(str(order, "state"))) {
                throw ApiError.failed("订单已支付");
            }
            BigDecimal due = money(order, "DEPOSIT".equals(tradeType) ? "chargeMoney" : "CHARGE".equals(tradeType)
                    ? "totalPrice" : "payAmt");
            if (!text(order, "id").equals(req.param("recordId")) || !text(order, "payType").equals(req.param("payType"))
                    || due.compareTo(amount(req.require("payAmt", "支付金额不能为空"))) != 0) {
                throw ApiError.failed("支付信息与订单不符");
            }
            order.addProperty("resultInfo", decode(req.require("resultInfo", "支付结果不能为空")));
            long now = System.currentTimeMillis();
            if ("CHARGE".equals(tradeType)) {
                order.addProperty("state", "FINISHED");
                order.addProperty("payState", "1");
                order.addProperty("accState", "1");
                order.addProperty("accDate", now);
                int coins = account.has("coins") ? account.get("coins").getAsInt() : 0;
                account.addProperty("coins", coins + order.get("totalAmount").getAsInt());
                return Reply.of("充值成功", null);
            }
            order.addProperty("state", "PAID");
            order.addProperty("payTime", now);
            if ("DEPOSIT".equals(tradeType)) {
                account.addProperty("depositAmount", due.toPlainString());
                return Reply.of("押金缴纳成功", null);
            }
            // The paying account becomes the one money is withdrawn to, in place of an earlier one.
            List<JsonObject> old = own(s, "bankCards", account);
            old.forEach(s.list("bankCards")::remove);
            JsonObject bank = s.find("banks", "bankCode", str(order, "payType"));
            JsonObject card = new JsonObject();
            card.addProperty("id", Integer.parseInt(s.nextId("bankCards")));
            card.addProperty("accountId", str(account, "id"));
            card.addProperty("bankCode", str(bank, "bankCode"));
            card.addProperty("bankName", str(bank, "bankName"));
            card.addProperty("bankIconUrl", s.url(str(bank, "bankIconUrl")));
            String mobile = text(account, "mobile");
            card.addProperty("cardNum", mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile);
            card.addProperty("cardType", str(bank, "bankCode"));
            card.addProperty("withdrawBank", true);
            s.list("bankCards").add(card);
            return Reply.of("账户绑定成功", null);
        };
        s.handlePayment("CHARGE", confirm);
        s.handlePayment("DEPOSIT", confirm);
        s.handlePayment("ACCOUNT_BIND", confirm);
    }

    /** The account's express records that match keyWords and the day searchDate (yyyyMMdd), newest first. */
    private static List<JsonObject> express(MoonBoxServer s, Req req, String list, String dateField) {
        String keyWords = req.param("keyWords");
        String day = req.param("searchDate");
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject r : newest(own(s, list, req.account()), dateField)) {
            boolean keyed = keyWords == null || keyWords.isEmpty() || text(r, "orderNo").contains(keyWords)
                    || text(r, "senderMobile").contains(keyWords) || text(r, "receiverMobile").contains(keyWords);
            boolean dated = day == null || day.isEmpty()
                    || day.equals(DAY.format(Instant.ofEpochMilli(r.get(dateField).getAsLong()).atZone(ZoneId.systemDefault())));
            if (keyed && dated) {
                records.add(r);
            }
        }
        return records;
    }

    /** The payment the app hands to the pay SDK (orderInfo) with the order's fields, as PayCharge and its kin read it. */
    private static JsonObject payment(MoonBoxServer s, JsonObject order, String tradeType, String amtField, BigDecimal amt,
                                      String subject) {
        String orderNo = str(order, "orderNo");
        String payType = str(order, "payType");
        String orderInfo;
        if ("WECHAT".equals(payType)) {
            JsonObject wx = new JsonObject();
            wx.addProperty("appid", "wxmoonbox");
            wx.addProperty("partnerid", "1900000109");
            wx.addProperty("prepayid", "wx" + orderNo);
            wx.addProperty("package", "Sign=WXPay");
            wx.addProperty("noncestr", Long.toHexString(System.nanoTime()));
            wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.addProperty("sign", Integer.toHexString(wx.toString().hashCode()).toUpperCase());
            orderInfo = wx.toString();
        } else {
            orderInfo = "app_id=moonbox&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + orderNo
                    + "&total_amount=" + amt.toPlainString() + "&subject=" + subject;
        }
        s.log("payment " + tradeType + " " + orderNo + " by " + payType + ": " + amt.toPlainString());
        JsonObject answer = new JsonObject();
        answer.addProperty("orderInfo", orderInfo);
        answer.addProperty("orderNo", orderNo);
        answer.addProperty("tradeType", tradeType);
        answer.add("recordId", order.get("id"));
        answer.addProperty(amtField, amt);
        answer.addProperty("payType", payType);
        return answer;
    }

    /** A pay way the server offers (payWays), or a failure answer. */
    private static String payType(MoonBoxServer s, Req req) {
        String payType = req.require("payType", "请选择支付方式");
        if (s.find("payWays", "type", payType) == null) {
            throw ApiError.failed("不支持的支付方式");
        }
        return payType;
    }

    /** e.g. CZ20240105000012: prefix, today, and the id. */
    private static String orderNo(String prefix, JsonObject order) {
        return prefix + DAY.format(Instant.now().atZone(ZoneId.systemDefault())) + String.format("%06d", order.get("id").getAsInt());
    }


    /** The entities sorted by a time field (epoch ms), newest first. */
    static List<JsonObject> newest(List<JsonObject> list, String timeField) {
        list.sort(Comparator.comparingLong((JsonObject o) -> o.get(timeField).getAsLong()).reversed());
        return list;
    }


    /** A new object holding the named fields of o (those it has). */
    static JsonObject copy(JsonObject o, String... fields) {
        JsonObject copy = new JsonObject();
        for (String field : fields) {
            if (o.has(field)) {
                copy.add(field, o.get(field));
            }
        }
        return copy;
    }

    private static BigDecimal sum(List<JsonObject> records, String field) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject r : records) {
            sum = sum.add(money(r, field));
        }
        return sum.setScale(2, RoundingMode.HALF_UP);
    }

    /** An epoch-ms field as "yyyy-MM-dd HH:mm:ss", or "" when 0 or absent. */
    private static String time(JsonObject o, String field) {
        long ms = o.has(field) ? o.get(field).getAsLong() : 0;
        return ms == 0 ? "" : DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                .format(Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()));
    }
}
