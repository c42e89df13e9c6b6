/*
 * Part of the backend replacement (see StubServer): news, weather, adverts, app versions, the
 * traffic-violation check, votes, activities and the unread-message count, and the pages of the
 * news, adverts, activities and votes.
 */
package stubserver;

import static stubserver.StubServer.answer;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.okPlain;
import static stubserver.Store.page;
import static stubserver.Store.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class ContentApi {

    private ContentApi() {
    }

    static void register(Map<String, StubServer.Endpoint> routes) {
        routes.put("/web/appnews/getnewslist", ContentApi::newsList);
        routes.put("/web/appnews/getnewsDetail", ContentApi::newsDetail);
        routes.put("/web/query/weather", ContentApi::weather);
        routes.put("/web/advert/getAdvertList", (store, request) -> ok(store.table("adverts")));
        routes.put("/web/app/info", ContentApi::appInfo);
        routes.put("/web/app/versions", ContentApi::appVersions);
        routes.put("/web/query/wzCars", ContentApi::cars);
        routes.put("/web/userNotice/getUserNoticeCount", ContentApi::noticeCount);
        routes.put("/web/userNotice/getUserNoticeList", ContentApi::notices);
        routes.put("/web/userNotice/updateUserNotice", ContentApi::readNotices);
        routes.put("/web/appVote/getVoteList", (store, request) -> votes(store, request, false));
        routes.put("/web/appVote/getMyVoteList", (store, request) -> votes(store, request, true));
        routes.put("/web/appactivity/getActivityList", ContentApi::activities);
    }

    /**
     * The page of the news, advert, activity or vote whose address ends in path: its stored title,
     * then the other text it holds (no ids, codes or addresses); null for none.
     */
    static String itemPage(Store store, String path) {
        String[][] kinds = {{"news", "main_title", "url"}, {"adverts", "advertTitle", "advertUrl"},
                {"activities", "act_title", "url"}, {"votes", "title", "url"}};
        for (String[] kind : kinds) {
            for (JsonElement row : store.table(kind[0])) {
                JsonObject item = row.getAsJsonObject();
                if (text(item, kind[2]).endsWith(path)) {
                    String title = html(text(item, kind[1]));
                    StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                            .append(title).append("</title></head><body><h1>").append(title).append("</h1>");
                    for (Map.Entry<String, JsonElement> field : item.entrySet()) {
                        String value = field.getValue().isJsonPrimitive() && field.getValue().getAsJsonPrimitive().isString()
                                ? field.getValue().getAsString() : "";
                        if (!field.getKey().equals(kind[1]) && !value.matches("\\d*") && !value.startsWith("http")) {
                            page.append("<p>").append(html(value)).append("</p>");
                        }
                    }
                    return page.append("</body></html>").toString();
                }
            }
        }
        return null;
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static JsonObject newsList(Store store, JsonObject request) {
        return ok(page(store.where("news", "newsType", text(request, "newsType")), request));
    }

    /** Reading an item counts a view of it. */
    private static JsonObject newsDetail(Store store, JsonObject request) {
        JsonObject news = store.find("news", "pkid", text(request, "newsId"));
        if (news == null) {
            return answer(40060, "新闻不存在");
        }
        news.addProperty("view_num", news.get("view_num").getAsInt() + 1);
        return ok(news);
    }

    private static JsonObject weather(Store store, JsonObject request) {
        JsonObject city = store.find("weather", "cityName", text(request, "cityName"));
        if (city == null) {
            return answer(40050, "暂无该城市天气");
        }
        JsonObject weather = new JsonObject();
        weather.addProperty("temperature", text(city, "temperature"));
        weather.addProperty("img", text(city, "img"));
        JsonObject realtime = new JsonObject();
        realtime.add("weather", weather);
        JsonObject data = new JsonObject();
        data.add("realtime", realtime);
        return ok(data);
    }

    private static JsonObject appInfo(Store store, JsonObject request) {
        JsonObject app = store.db.getAsJsonObject("app");
        JsonObject info = new JsonObject();
        for (String field : new String[]{"apkLowestNo", "apkNo", "apkViewNo"}) {
            info.add(field, app.get(field));
        }
        return ok(info);
    }

    /** The version history, newest first, as the first item's "list". */
    private static JsonObject appVersions(Store store, JsonObject request) {
        JsonObject app = store.db.getAsJsonObject("app");
        JsonObject latest = new JsonObject();
        latest.add("apkViewNo", app.get("apkViewNo"));
        latest.add("list", app.get("versions"));
        JsonArray data = new JsonArray();
        data.add(latest);
        return okPlain(data);
    }

    /** 0 when the user has a car on record, 40086 when not. */
    private static JsonObject cars(Store store, JsonObject request) {
        JsonObject user = store.user(request);
        if (user == null) {
            return answer(40001, "请重新登录");
        }
        return user.get("hasCar").getAsBoolean() ? answer(0, "已绑定车辆") : answer(40086, "未绑定车辆");
    }

    private static JsonObject noticeCount(Store store, JsonObject request) {
        JsonObject user = store.user(request);
        if (user == null) {
            return answer(40001, "请重新登录");
        }
        int num = 0;
        for (JsonObject notice : store.where("notices", "userId", text(user, "pkid"))) {
            num += notice.get("read").getAsBoolean() ? 0 : 1;
        }
        JsonObject data = new JsonObject();
        data.addProperty("num", num);
        return ok(data);
    }

    /** Newest first; a message about a comment carries the comment. */
    private static JsonObject notices(Store store, JsonObject request) {
        JsonObject user = store.user(request);
        if (user == null) {
            return answer(40001, "请重新登录");
        }
        List<JsonObject> rows = store.where("notices", "userId", text(user, "pkid"));
        Collections.reverse(rows);
        rows.sort(Comparator.comparing((JsonObject notice) -> text(notice, "create_time")).reversed());
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject notice : rows) {
            JsonObject view = new JsonObject();
            for (String field : new String[]{"pkid", "title", "content", "create_time", "moduleId", "subjectId"}) {
                view.add(field, notice.get(field));
            }
            view.addProperty("is_read", notice.get("read").getAsBoolean() ? "1" : "0");
            JsonObject comment = store.find("comments", "commId", text(notice, "commId"));
            if (comment != null) {
                view.add("comment", CommunityApi.commentView(store, comment));
            }
            views.add(view);
        }
        return ok(page(views, request));
    }

    /** Marks the user's messages of one module read. */
    private static JsonObject readNotices(Store store, JsonObject request) {
        JsonObject user = store.user(request);
        if (user == null) {
            return answer(40001, "请重新登录");
        }
        for (JsonObject notice : store.where("notices", "userId", text(user, "pkid"))) {
            if (text(notice, "moduleId").equals(text(request, "moduleId"))) {
                notice.addProperty("read", true);
            }
        }
        return ok(new JsonObject());
    }

    /**
     * is_voted for this user: 0 voted and open, 1 not voted and open, 2 voted and closed, 3 not
     * voted and closed; mine keeps only the votes the user joined.
     */
    private static JsonObject votes(Store store, JsonObject request, boolean mine) {
        JsonObject user = store.user(request);
        if (mine && user == null) {
            return answer(40001, "请重新登录");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : store.table("votes")) {
            JsonObject vote = element.getAsJsonObject();
            JsonArray voters = vote.getAsJsonArray("voters");
            boolean voted = user != null && voters.contains(user.get("pkid"));
            if (mine && !voted) {
                continue;
            }
            JsonObject row = new JsonObject();
            for (String field : new String[]{"pkid", "title", "start_time", "end_time", "view_num", "url"}) {
                row.add(field, vote.get(field));
            }
            row.addProperty("sum", String.valueOf(voters.size()));
            row.addProperty("is_voted", String.valueOf((vote.get("closed").getAsBoolean() ? 2 : 0) + (voted ? 0 : 1)));
            rows.add(row);
        }
        return ok(page(rows, request));
    }

    /** flag 0 with the page as plain JSON text; a type with no activity at all: flag 1. */
    private static JsonObject activities(Store store, JsonObject request) {
        List<JsonObject> rows = store.where("activities", "activityType", text(request, "activityType"));
        JsonObject answer = new JsonObject();
        answer.addProperty("flag", rows.isEmpty() ? 1 : 0);
        answer.addProperty("msg", rows.isEmpty() ? "暂无活动" : "成功");
        answer.addProperty("data", page(rows, request).toString());
        return answer;
    }
}
