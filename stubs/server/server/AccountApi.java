package server;

import com.google.gson.JsonObject;

import static server.MoonBoxServer.bool;
import static server.MoonBoxServer.number;
import static server.MoonBoxServer.str;
import static server.MoonBoxServer.text;

/**
 * Accounts: SMS codes, login, register, account info, and the app's update check.
 * State: "accounts" [{id, mobile, name, sex, idCard, certificated, storeId, portraitIconUrl,
 * balance, depositAmount}], "appVersion" {versionCode, versionName, minVersionCode, desc, forceDesc,
 * url, apkSize, maintaining, maintainTitle, maintainDesc, licenseUrl, feedBackUrl}.
 */
final class AccountApi {

    private static final String MOBILE_PATTERN = "^1\\d{10}$";

    private AccountApi() {
    }

    static void register(final MoonBoxServer s) {
        // 获取登录时的验证码 {mobile} → VerifyCode{sendId}
        s.handle("15001002", req -> {
            String mobile = mobile(req);
            if (s.find("accounts", "mobile", mobile) == null) {
                throw ApiError.failed("该手机号未注册，请先注册");
            }
            return Reply.of("验证码已发送", sendId(s.sendSms(mobile, "login")));
        });

        // 注册获取验证码 {mobile} → VerifyCode{sendId}
        s.handle("15001020", req -> {
            String mobile = mobile(req);
            if (s.find("accounts", "mobile", mobile) != null) {
                throw ApiError.failed("该手机号已注册，请直接登录");
            }
            return Reply.of("验证码已发送", sendId(s.sendSms(mobile, "register")));
        });

        // 登录 {code, mobile, sendId, lat, lon, place, osType, osVersion, phoneType} → Login
        s.handle("15001001", req -> {
            String mobile = mobile(req);
            JsonObject account = s.find("accounts", "mobile", mobile);
            if (account == null) {
                throw ApiError.failed("该手机号未注册，请先注册");
            }
            checkCode(s, req, mobile, "login");
            return Reply.of("登录成功", login(s, account));
        });

        // 注册 {code, mobile, sendId, lat, lon, place, osType, osVersion, phoneType} → Login
        s.handle("15001021", req -> {
            String mobile = mobile(req);
            if (s.find("accounts", "mobile", mobile) != null) {
                throw ApiError.failed("该手机号已注册，请直接登录");
            }
            checkCode(s, req, mobile, "register");
            JsonObject account = new JsonObject();
            account.addProperty("id", s.nextId("accounts"));
            account.addProperty("mobile", mobile);
            account.addProperty("name", "");
            account.addProperty("sex", "");
            account.addProperty("idCard", "");
            account.addProperty("certificated", false);
            account.addProperty("storeId", "");
            account.addProperty("portraitIconUrl", "");
            account.addProperty("balance", 0);
            account.addProperty("depositAmount", "0");
            s.list("accounts").add(account);
            return Reply.of("注册成功", login(s, account));
        });

        // 版本更新 {versionCode, versionName, osType, osVersion, phoneType} → Update
        s.handle("15001003", req -> {
            if (req.token != null && !req.token.isEmpty()) {
                req.account();
            }
            JsonObject version = s.object("appVersion");
            int latest = version.get("versionCode").getAsInt();
            int installed = (int) number(req.param("versionCode"));
            int oldestAllowed = version.has("minVersionCode") ? version.get("minVersionCode").getAsInt() : 0;
            boolean update = latest > installed;
            JsonObject answer = new JsonObject();
            answer.addProperty("versionCode", latest);
            answer.addProperty("versionName", str(version, "versionName"));
            answer.addProperty("update", update);
            answer.addProperty("force", update && installed < oldestAllowed);
            answer.addProperty("desc", str(version, "desc"));
            answer.addProperty("forceDesc", str(version, "forceDesc"));
            answer.addProperty("url", s.url(str(version, "url")));
            answer.addProperty("maintaining", bool(version, "maintaining"));
            answer.addProperty("maintainTitle", str(version, "maintainTitle"));
            answer.addProperty("maintainDesc", str(version, "maintainDesc"));
            answer.addProperty("licenseUrl", s.url(str(version, "licenseUrl")));
            answer.addProperty("feedBackUrl", s.url(str(version, "feedBackUrl")));
            return answer;
        });

        // 获取账户信息 {lon, lat, place} → AccountInfo
        s.handle("15001004", req -> {
            JsonObject account = req.account();
            JsonObject store = s.find("stores", "id", str(account, "storeId"));
            JsonObject company = store != null ? s.find("companies", "id", str(store, "companyId")) : null;
            JsonObject info = new JsonObject();
            info.addProperty("name", text(account, "name"));
            info.addProperty("sex", text(account, "sex"));
            info.addProperty("mobile", text(account, "mobile"));
            info.addProperty("certificated", bool(account, "certificated"));
            info.addProperty("portraitIconUrl", s.url(str(account, "portraitIconUrl")));
            info.add("balance", account.get("balance"));
            info.addProperty("depositAmount", text(account, "depositAmount"));
            info.addProperty("boxNum", account.has("coins") ? account.get("coins").getAsInt() : 0);
            info.addProperty("company", text(company, "name"));
            info.addProperty("companyIconUrl", s.url(str(company, "iconUrl")));
            info.addProperty("storeId", store != null ? text(store, "id") : "");
            info.addProperty("storeName", text(store, "shortName"));
            info.addProperty("storeType", str(store, "storeType"));
            return info;
        });
    }

    /** What the app stores after login or register (token, certificated, storeId, push alias and tag). */
    static JsonObject login(MoonBoxServer s, JsonObject account) {
        String storeId = s.find("stores", "id", str(account, "storeId")) != null ? str(account, "storeId") : "";
        JsonObject login = new JsonObject();
        login.addProperty("token", s.issueToken(account));
        login.addProperty("certificated", bool(account, "certificated"));
        login.addProperty("storeId", storeId);
        login.addProperty("registrationID", "account" + str(account, "id"));
        login.addProperty("userTag", storeId.isEmpty() ? "no_store" : "store" + storeId);
        return login;
    }

    private static String mobile(Req req) {
        String mobile = req.require("mobile", "请输入手机号").trim();
        if (!mobile.matches(MOBILE_PATTERN)) {
            throw ApiError.failed("手机号格式不正确");
        }
        return mobile;
    }

    private static void checkCode(MoonBoxServer s, Req req, String mobile, String purpose) {
        String sendId = req.require("sendId", "请先获取验证码");
        String code = req.require("code", "请输入验证码");
        if (!s.checkSms(mobile, sendId, code, purpose)) {
            throw ApiError.failed("验证码错误或已失效");
        }
    }

    private static JsonObject sendId(String sendId) {
        JsonObject verifyCode = new JsonObject();
        verifyCode.addProperty("sendId", sendId);
        return verifyCode;
    }
}
