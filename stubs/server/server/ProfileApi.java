package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static server.MoonBoxServer.str;
import static server.MoonBoxServer.text;

/**
 * Profile and settings: the avatar, the account's store, changing the login mobile, and the
 * agreements and questions pages. State: "accounts" (portraitIconUrl, mobile, idCard), "stores",
 * "protocols" [{pid, name, iconUrl, url}], "questions" [{qid, question, url}] (urls are pages of
 * this server).
 */
final class ProfileApi {

    private static final String MOBILE_PATTERN = "^1\\d{10}$";
    private static final String PURPOSE_MODIFY_MOBILE = "modifyMobile";

    private ProfileApi() {
    }

    static void register(final MoonBoxServer s) {
        // 修改头像 {fileId: an uploaded file} → ImageUrl{url}
        s.handle("15001008", req -> {
            JsonObject account = req.account();
            String fileId = req.require("fileId", "请先上传头像");
            if (s.file(fileId) == null) {
                throw ApiError.failed("头像文件不存在，请重新上传");
            }
            account.addProperty("portraitIconUrl", "files/" + fileId);
            JsonObject imageUrl = new JsonObject();
            imageUrl.addProperty("url", s.url("files/" + fileId));
            return Reply.of("头像修改成功", imageUrl);
        });

        // 当前门店信息 {} → StoreInfo
        s.handle("15001019", req -> {
            JsonObject store = s.find("stores", "id", str(req.account(), "storeId"));
            if (store == null) {
                throw ApiError.failed("您还未绑定门店");
            }
            return StoreApi.storeInfo(s, store);
        });

        // 修改手机号获取验证码 {idCard, newMobile} → VerifyCode{sendId}
        s.handle("15006003", req -> {
            String newMobile = checkModify(s, req);
            JsonObject verifyCode = new JsonObject();
            verifyCode.addProperty("sendId", s.sendSms(newMobile, PURPOSE_MODIFY_MOBILE));
            return Reply.of("验证码已发送", verifyCode);
        });

        // 修改手机号 {sendId, code, newMobile, idCard} → none; the old login ends
        s.handle("15006002", req -> {
            JsonObject account = req.account();
            String newMobile = checkModify(s, req);
            String sendId = req.require("sendId", "请先获取验证码");
            String code = req.require("code", "请输入验证码");
            if (!s.checkSms(newMobile, sendId, code, PURPOSE_MODIFY_MOBILE)) {
                throw ApiError.failed("验证码错误或已失效");
            }
            s.log("account " + str(account, "id") + " mobile " + str(account, "mobile") + " → " + newMobile);
            account.addProperty("mobile", newMobile);
            s.expireToken(req.token);
            return Reply.of("手机号修改成功", null);
        });

        // 协议与常见问题 {} → ProtocolAndQuestion{protocols, questions}
        s.handle("15008001", req -> {
            req.account();
            JsonObject answer = new JsonObject();
            answer.add("protocols", withUrls(s, s.list("protocols")));
            answer.add("questions", withUrls(s, s.list("questions")));
            return answer;
        });
    }

    /**
     * The new mobile when the ID number is the account's certified one and the new mobile is free;
     * otherwise the refusal.
     */
    private static String checkModify(MoonBoxServer s, Req req) {
        JsonObject account = req.account();
        String idCard = req.require("idCard", "请输入身份证号").trim();
        String newMobile = req.require("newMobile", "请输入新手机号").trim();
        if (text(account, "idCard").isEmpty() || !idCard.equalsIgnoreCase(text(account, "idCard"))) {
            throw ApiError.failed("身份证号与实名认证信息不一致");
        }
        if (!newMobile.matches(MOBILE_PATTERN)) {
            throw ApiError.failed("手机号格式不正确");
        }
        if (newMobile.equals(text(account, "mobile"))) {
            throw ApiError.failed("新手机号不能与当前手机号相同");
        }
        if (s.find("accounts", "mobile", newMobile) != null) {
            throw ApiError.failed("该手机号已被其他账号使用");
        }
        return newMobile;
    }

    /** A copy of the list with iconUrl and url made absolute addresses of this server. */
    private static JsonArray withUrls(MoonBoxServer s, JsonArray list) {
        JsonArray copy = new JsonArray();
        for (JsonElement e : list) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            for (String field : new String[]{"iconUrl", "url"}) {
                if (item.has(field)) {
                    item.addProperty(field, s.url(str(item, field)));
                }
            }
            copy.add(item);
        }
        return copy;
    }
}
