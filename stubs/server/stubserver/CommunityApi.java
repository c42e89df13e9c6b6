/*
 * Part of the backend replacement (see StubServer): the community's posts, likes, comments and
 * replies. A comment or reply to someone else leaves that user an unread message.
 */
package stubserver;

import static stubserver.StubServer.answer;
import static stubserver.StubServer.ok;
import static stubserver.Store.page;
import static stubserver.Store.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class CommunityApi {

    /** Replies shown under each comment of a post's list. */
    private static final int FIRST_REPLIES = 3;

    private CommunityApi() {
    }

    static void register(Map<String, StubServer.Endpoint> routes) {
        routes.put("/web/appinter/getInteractList", (store, request) -> posts(store, request, false));
        routes.put("/web/appinter/getMyInteractList", (store, request) -> posts(store, request, true));
        routes.put("/web/appinter/getInteractDetail", CommunityApi::postDetail);
        routes.put("/web/appinter/interactSupport", CommunityApi::support);
        routes.put("/web/comment/getCommentListWithReply", CommunityApi::comments);
        routes.put("/web/comment/getCommentNum", CommunityApi::commentNum);
        routes.put("/web/comment/addComment", CommunityApi::addComment);
        routes.put("/web/comment/addReply", CommunityApi::addReply);
        routes.put("/web/comment/getCommentDetailWithReply", CommunityApi::commentDetail);
    }

    /** Newest first; pinned (置顶) posts lead the community's list. */
    private static JsonObject posts(Store store, JsonObject request, boolean mine) {
        JsonObject user = store.user(request);
        if (mine && user == null) {
            return answer(40001, "请重新登录");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement post : store.table("posts")) {
            if (!mine || text(post.getAsJsonObject(), "userId").equals(text(user, "pkid"))) {
                rows.add(post.getAsJsonObject());
            }
        }
        rows.sort(Comparator.comparing((JsonObject post) -> mine || !"置顶".equals(text(post, "interact_level")))
                .thenComparing(post -> text(post, "create_time"), Comparator.reverseOrder()));
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject post : rows) {
            views.add(postView(store, post, user));
        }
        return ok(page(views, request));
    }

    private static JsonObject postView(Store store, JsonObject post, JsonObject user) {
        JsonObject author = store.find("users", "pkid", text(post, "userId"));
        JsonArray supporters = post.getAsJsonArray("supporters");
        JsonObject view = new JsonObject();
        for (String field : new String[]{"pkid", "content", "create_time", "interact_location", "interact_level"}) {
            view.add(field, post.get(field));
        }
        view.addProperty("create_name", text(author, "nickName"));
        view.addProperty("create_head_pic", text(author, "headImg"));
        view.addProperty("comment_num", String.valueOf(commentCount(store, text(post, "pkid"))));
        view.addProperty("support_num", String.valueOf(supporters.size()));
        view.addProperty("support_flag", user != null && supporters.contains(user.get("pkid")) ? "1" : "0");
        JsonArray pictures = new JsonArray();
        for (JsonElement path : post.getAsJsonArray("picList")) {
            JsonObject picture = new JsonObject();
            picture.add("pic_path", path);
            pictures.add(picture);
        }
        view.add("picList", pictures);
        return view;
    }

    /** Comments and replies on a post. */
    private static int commentCount(Store store, String postId) {
        return store.where("comments", "subjectId", postId).size() + store.where("replies", "subjectId", postId).size();
    }

    private static JsonObject postDetail(Store store, JsonObject request) {
        JsonObject post = store.find("posts", "pkid", text(request, "interactId"));
        return post == null ? answer(40070, "圈子不存在") : ok(postView(store, post, store.user(request)));
    }

    /** Likes the post, or takes the like back. */
    private static JsonObject support(Store store, JsonObject request) {
        JsonObject user = store.user(request);
        JsonObject post = store.find("posts", "pkid", text(request, "interactId"));
        if (user == null || post == null) {
            return user == null ? answer(40001, "请重新登录") : answer(40070, "圈子不存在");
        }
        JsonArray supporters = post.getAsJsonArray("supporters");
        if (!supporters.remove(user.get("pkid"))) {
            supporters.add(user.get("pkid"));
        }
        return ok(postView(store, post, user));
    }

    private static JsonObject comments(Store store, JsonObject request) {
        List<JsonObject> rows = store.where("comments", "subjectId", text(request, "subjectId"));
        rows.sort(Comparator.comparing((JsonObject comment) -> text(comment, "commTime")).reversed());
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject comment : rows) {
            JsonObject view = commentView(store, comment);
            JsonArray first = new JsonArray();
            for (JsonElement reply : view.getAsJsonArray("replyData")) {
                if (first.size() < FIRST_REPLIES) {
                    first.add(reply);
                }
            }
            view.add("replyData", first);
            views.add(view);
        }
        return ok(page(views, request));
    }

    /** A comment with all its replies, oldest first. */
    static JsonObject commentView(Store store, JsonObject comment) {
        JsonObject author = store.find("users", "pkid", text(comment, "commUserId"));
        JsonObject view = new JsonObject();
        for (String field : new String[]{"commId", "commUserId", "commContent", "commTime", "commTypeAndUrl"}) {
            view.add(field, comment.get(field));
        }
        view.addProperty("commUserNick", text(author, "nickName"));
        view.addProperty("commUserHeadPic", text(author, "headImg"));
        view.addProperty("commUserLevel", text(author, "level"));
        JsonArray replies = new JsonArray();
        for (JsonObject reply : store.where("replies", "commId", text(comment, "commId"))) {
            JsonObject replyView = new JsonObject();
            for (String field : new String[]{"replyId", "replyUserId", "beReplyUserId", "replyContent", "replyTime"}) {
                replyView.add(field, reply.get(field));
            }
            replyView.addProperty("replyUserNick", text(store.find("users", "pkid", text(reply, "replyUserId")), "nickName"));
            replyView.addProperty("beReplyUserNick", text(store.find("users", "pkid", text(reply, "beReplyUserId")), "nickName"));
            replies.add(replyView);
        }
        view.addProperty("replyCount", String.valueOf(replies.size()));
        view.add("replyData", replies);
        return view;
    }

    private static JsonObject commentNum(Store store, JsonObject request) {
        JsonObject data = new JsonObject();
        data.addProperty("commNum", String.valueOf(commentCount(store, text(request, "subjectId"))));
        return ok(data);
    }

    private static JsonObject addComment(Store store, JsonObject request) {
        JsonObject user = store.user(request);
        JsonObject post = store.find("posts", "pkid", text(request, "subjectId"));
        if (user == null || post == null) {
            return user == null ? answer(40001, "请重新登录") : answer(40070, "圈子不存在");
        }
        if (text(request, "commContent").trim().isEmpty()) {
            return answer(40071, "评论内容不能为空");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("commId", store.newId());
        comment.addProperty("subjectId", text(post, "pkid"));
        comment.addProperty("subjectType", text(request, "subjectType"));
        comment.addProperty("commUserId", text(user, "pkid"));
        comment.addProperty("commContent", text(request, "commContent"));
        comment.addProperty("commTime", Store.now());
        comment.addProperty("commTypeAndUrl", text(request, "resUrlAndType"));
        store.table("comments").add(comment);
        notify(store, text(post, "userId"), user, request, "评论", "评论了您的圈子：" + text(request, "commContent"), comment);
        JsonObject data = new JsonObject();
        data.add("commId", comment.get("commId"));
        return ok(data);
    }

    /** beReplyUserId "0" replies to the comment's author. */
    private static JsonObject addReply(Store store, JsonObject request) {
        JsonObject user = store.user(request);
        JsonObject comment = store.find("comments", "commId", text(request, "commId"));
        if (user == null || comment == null) {
            return user == null ? answer(40001, "请重新登录") : answer(40072, "评论不存在");
        }
        if (text(request, "replyContent").trim().isEmpty()) {
            return answer(40071, "评论内容不能为空");
        }
        String beReplyUserId = text(request, "beReplyUserId");
        if (beReplyUserId.isEmpty() || "0".equals(beReplyUserId)) {
            beReplyUserId = text(comment, "commUserId");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("replyId", store.newId());
        reply.addProperty("commId", text(comment, "commId"));
        reply.addProperty("subjectId", text(comment, "subjectId"));
        reply.addProperty("replyUserId", text(user, "pkid"));
        reply.addProperty("beReplyUserId", beReplyUserId);
        reply.addProperty("pId", text(request, "pId"));
        reply.addProperty("replyContent", text(request, "replyContent"));
        reply.addProperty("replyTime", Store.now());
        store.table("replies").add(reply);
        notify(store, beReplyUserId, user, request, "评论回复", "回复了您：" + text(request, "replyContent"), comment);
        JsonObject data = new JsonObject();
        data.add("replyId", reply.get("replyId"));
        return ok(data);
    }

    /** An unread message to userId about comment, unless the user wrote to himself. */
    private static void notify(Store store, String userId, JsonObject from, JsonObject request, String title, String content, JsonObject comment) {
        if (userId.equals(text(from, "pkid"))) {
            return;
        }
        JsonObject notice = new JsonObject();
        notice.addProperty("pkid", store.newId());
        notice.addProperty("userId", userId);
        notice.addProperty("moduleId", text(request, "moduleId"));
        notice.addProperty("title", title);
        notice.addProperty("content", text(from, "nickName") + " " + content);
        notice.addProperty("create_time", Store.now());
        notice.addProperty("read", false);
        notice.addProperty("subjectId", text(comment, "subjectId"));
        notice.addProperty("commId", text(comment, "commId"));
        store.table("notices").add(notice);
    }

    private static JsonObject commentDetail(Store store, JsonObject request) {
        JsonObject comment = store.find("comments", "commId", text(request, "commId"));
        if (comment == null) {
            return answer(40072, "评论不存在");
        }
        JsonObject view = commentView(store, comment);
        List<JsonObject> replies = new ArrayList<>();
        for (JsonElement reply : view.getAsJsonArray("replyData")) {
            replies.add(reply.getAsJsonObject());
        }
        view.add("replyData", page(replies, request));
        return ok(view);
    }
}
