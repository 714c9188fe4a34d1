package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static server.MoonBoxServer.page;
import static server.MoonBoxServer.str;
import static server.MoonBoxServer.text;

/**
 * Open-box records (开箱记录): the boxes of the account's store that were opened, newest first, a
 * page at a time. Reads OpenBoxApi's state: "opens" [{id, boxId, boxNo, storeId, accountId, state,
 * time (epoch ms), accDate "yyyyMMdd"}] (only OPEN_SUCCESS counts), "boxes" [{id, lockNo}], and
 * "accounts" for who opened each box.
 */
final class OpenBoxRecordApi {

    private OpenBoxRecordApi() {
    }

    static void register(final MoonBoxServer s) {
        // 开箱记录 {pageSize, page} → RecordPagesBean<OpenBoxInfo>{items[id, boxId, lockNo, insertTime,
        // memberName, mobile, companyId], currentPage, hasNextPage, totalRow, todayNum}
        s.handle("15011003", req -> {
            JsonObject account = req.account();
            String storeId = text(account, "storeId");
            JsonObject store = s.find("stores", "id", storeId);
            if (store == null) {
                throw ApiError.failed("您还未绑定门店");
            }
            String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
            List<JsonObject> opens = new ArrayList<>();
            int todayNum = 0;
            for (JsonElement e : s.list("opens")) {
                JsonObject open = e.getAsJsonObject();
                if (storeId.equals(text(open, "storeId")) && "OPEN_SUCCESS".equals(str(open, "state"))) {
                    opens.add(open);
                    if (today.equals(str(open, "accDate"))) {
                        todayNum++;
                    }
                }
            }
            opens.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject open : opens) {
                JsonObject box = s.find("boxes", "id", str(open, "boxId"));
                JsonObject member = s.find("accounts", "id", str(open, "accountId"));
                JsonObject info = new JsonObject();
                info.addProperty("id", str(open, "id"));
                info.addProperty("boxId", str(open, "boxNo"));
                info.addProperty("lockNo", str(box, "lockNo"));
                info.add("insertTime", open.get("time"));
                info.addProperty("memberName", text(member, "name"));
                info.addProperty("mobile", text(member, "mobile"));
                info.addProperty("companyId", str(store, "companyId"));
                items.add(info);
            }
            JsonObject answer = page(items, req);
            answer.addProperty("todayNum", String.valueOf(todayNum));
            return answer;
        });
    }

}
