package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static server.MoonBoxServer.str;

/**
 * The newbie guide: its guide cards (收件指引, 发件指引), each with its page and its rule page.
 * State: "guidelines" [{id, name, url, ruleName, ruleUrl}] (urls are this server's paths).
 */
final class GuideApi {

    private GuideApi() {
    }

    static void register(final MoonBoxServer s) {
        // 新手指导 {} → NewGuideLines{items[{id, name, url, ruleName, ruleUrl}]}
        s.handle("15000006", req -> {
            req.account();
            JsonArray items = new JsonArray();
            for (JsonElement e : s.list("guidelines")) {
                JsonObject guide = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.add("id", guide.get("id"));
                item.addProperty("name", str(guide, "name"));
                item.addProperty("url", s.url(str(guide, "url")));
                item.addProperty("ruleName", str(guide, "ruleName"));
                item.addProperty("ruleUrl", s.url(str(guide, "ruleUrl")));
                items.add(item);
            }
            JsonObject answer = new JsonObject();
            answer.add("items", items);
            return answer;
        });
    }
}
