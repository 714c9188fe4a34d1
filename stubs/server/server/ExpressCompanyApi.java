package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static server.MoonBoxServer.bool;
import static server.MoonBoxServer.page;
import static server.MoonBoxServer.str;

/**
 * Express companies: the list, changing the account's company, and the older real-name
 * certification that names the account's express company. State: "companies" [{id, name, iconUrl}];
 * the account's "companyId" (set here), "idCard", "name", "sex", "birthday", "certificated".
 */
final class ExpressCompanyApi {

    private ExpressCompanyApi() {
    }

    static void register(final MoonBoxServer s) {
        // 快递公司列表 {} → PagesBean<ExpressCompany>{items[id, name, iconUrl]}
        s.handle("15002002", req -> {
            req.account();
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement e : s.list("companies")) {
                items.add(company(s, e.getAsJsonObject()));
            }
            return page(items, 1, items.size());
        });

        // 实名认证 {idCard, name, sex, birthday, company, companyId} → (message only)
        s.handle("15002003", req -> {
            JsonObject account = req.account();
            if (bool(account, "certificated")) {
                throw ApiError.failed("您已完成实名认证");
            }
            String idCard = req.require("idCard", "请输入身份证号").trim().toUpperCase();
            if (!CertificationApi.isIdNo(idCard)) {
                throw ApiError.failed("身份证号格式不正确");
            }
            String name = req.require("name", "请输入真实姓名").trim();
            String birthday = req.require("birthday", "请选择出生日期").replace("-", "");
            if (!idCard.substring(6, 14).equals(birthday)) {
                throw ApiError.failed("出生日期与身份证号不符");
            }
            JsonObject other = s.find("accounts", "idCard", idCard);
            if (other != null && other != account) {
                throw ApiError.failed("该身份证已被其他账号认证");
            }
            JsonObject company = s.find("companies", "id", req.param("companyId"));
            if (company == null) {
                company = s.find("companies", "name", req.param("company"));
            }
            if (company == null) {
                throw ApiError.failed("请选择所属快递公司");
            }
            account.addProperty("idCard", idCard);
            account.addProperty("name", name);
            account.addProperty("sex", req.require("sex", "请选择性别").trim());
            account.addProperty("birthday", birthday);
            account.addProperty("companyId", str(company, "id"));
            account.addProperty("certificated", true);
            return Reply.of("实名认证成功", null);
        });

        // 修改快递公司 {id, name, iconUrl} → (message only)
        s.handle("15006004", req -> {
            JsonObject account = req.account();
            JsonObject company = s.find("companies", "id", req.require("id", "请选择快递公司"));
            if (company == null) {
                throw ApiError.failed("该快递公司不存在");
            }
            account.addProperty("companyId", str(company, "id"));
            return Reply.of("修改成功", null);
        });
    }

    private static JsonObject company(MoonBoxServer s, JsonObject company) {
        JsonObject item = new JsonObject();
        item.addProperty("id", str(company, "id"));
        item.addProperty("name", str(company, "name"));
        item.addProperty("iconUrl", s.url(str(company, "iconUrl")));
        return item;
    }

}
