/* Stand-in for the app's backend (api.lms.example / live.lms.example, not available here): part of the local server in stubs/server. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in server, messages: system notices and bulletins (data/notices.json: {id, contentId, type
 * "1" notice / "2" bulletin, subType, title, summary, content, senderName, sendDay, sendTime,
 * userIds (empty = everyone), readBy, deletedBy}) and lecturer messages
 * (data/lecturerMessages.json: {id, teacherId, type A audit / B question / C like / D unlike,
 * contentTitle, lecturerId, threadId, articleId, day}; LecturerHandler adds one for each question
 * asked of a lecturer); the counts of the message centre and the "noReadCount" badge.
 */
final class MessageHandler implements Area {

    @Override
    public void register(Router r) {
        r.method("clm.user.count.Num", Router.Access.USER, this::counts);
        r.method("clm.user.notice.search", Router.Access.USER, this::search);
        r.method("clm.user.notice.last.bulletin", Router.Access.USER, this::lastBulletin);
        r.method("clm.user.notice.received.delete", Router.Access.USER, this::delete);
        r.method("clm.user.notice.content.get", Router.Access.USER, this::content);
        r.method("clm.Lecturer.message", Router.Access.USER, this::lecturerMessages);
        r.method("clm.Lecturer.remove.message", Router.Access.USER, this::removeLecturerMessages);
        r.counter("noReadCount", ctx -> unread(ctx, ctx.userId()));
    }

    /** The notices the user received and has not deleted, newest first; type null = all. */
    private static List<JsonObject> notices(Ctx ctx, long userId, String type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : ctx.store.list("notices")) {
            JsonArray to = Json.arr(n, "userIds");
            if (to.size() > 0 && !Json.containsLong(to, userId)) {
                continue;
            }
            if (Json.containsLong(Json.arr(n, "deletedBy"), userId)) {
                continue;
            }
            if (type != null && !type.isEmpty() && !type.equals(Json.str(n, "type", ""))) {
                continue;
            }
            list.add(n);
        }
        Collections.sort(list, (a, b) -> sortKey(b).compareTo(sortKey(a)));
        return list;
    }

    private static String sortKey(JsonObject n) {
        return String.format("%06d %s", Json.integer(n, "sendDay", 0) + 100000, Json.str(n, "sendTime", ""));
    }

    private static int unread(Ctx ctx, long userId) {
        int n = 0;
        for (JsonObject notice : notices(ctx, userId, null)) {
            if (!Json.containsLong(Json.arr(notice, "readBy"), userId)) {
                n++;
            }
        }
        return n;
    }

    private static List<JsonObject> lecturerMessages(Ctx ctx, long teacherId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : ctx.store.list("lecturerMessages")) {
            if (Json.lng(m, "teacherId", 0) == teacherId) {
                list.add(m);
            }
        }
        Collections.sort(list, (a, b) -> Integer.compare(Json.integer(b, "day", 0), Json.integer(a, "day", 0)));
        return list;
    }

    /** A notice as SystemMessageBean / Message JSON. */
    private static JsonObject bean(Ctx ctx, JsonObject n, long userId, boolean withContent) {
        JsonObject b = new JsonObject();
        b.addProperty("id", Json.lng(n, "id", 0));
        b.addProperty("contentId", Json.lng(n, "contentId", 0));
        b.addProperty("title", Json.str(n, "title", ""));
        b.addProperty("summary", Json.str(n, "summary", ""));
        if (withContent) {
            b.addProperty("content", Json.str(n, "content", ""));
        }
        b.addProperty("status", "P");
        b.addProperty("type", Json.str(n, "type", "1"));
        b.addProperty("subType", Json.str(n, "subType", ""));
        b.addProperty("sendDate", HomeHandler.dateTime(ctx, Json.integer(n, "sendDay", 0), Json.str(n, "sendTime", "")));
        b.addProperty("senderName", Json.str(n, "senderName", ""));
        b.addProperty("readStatus", Json.containsLong(Json.arr(n, "readBy"), userId));
        return b;
    }

    /** clm.user.count.Num → noReadCount (unread notices) and myMessage (lecturer messages), at the top level. */
    private Reply counts(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        return Reply.ok().with("noReadCount", unread(ctx, userId))
                .with("myMessage", lecturerMessages(ctx, userId).size());
    }

    /** clm.user.notice.search (type, pageNo, pageSize). */
    private Reply search(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        List<JsonObject> beans = new ArrayList<>();
        for (JsonObject n : notices(ctx, userId, ctx.param("type"))) {
            beans.add(bean(ctx, n, userId, true));
        }
        return Reply.page(beans, ctx.intParam("pageNo", 1), ctx.intParam("pageSize", 10));
    }

    /** clm.user.notice.last.bulletin → a page holding the newest bulletin (type "2"), or none. */
    private Reply lastBulletin(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        List<JsonObject> beans = new ArrayList<>();
        List<JsonObject> bulletins = notices(ctx, userId, "2");
        if (!bulletins.isEmpty()) {
            beans.add(bean(ctx, bulletins.get(0), userId, true));
        }
        return Reply.page(beans, 1, 1);
    }

    /** Ids sent as repeated parameters or as one comma-separated value. */
    static List<Long> ids(Ctx ctx, String name) {
        List<Long> ids = new ArrayList<>();
        for (String value : ctx.call.params(name)) {
            for (String part : value.replace("[", "").replace("]", "").split(",")) {
                String p = part.trim();
                if (p.isEmpty()) {
                    continue;
                }
                try {
                    ids.add(Long.parseLong(p));
                } catch (NumberFormatException e) {
                    // not an id
                }
            }
        }
        return ids;
    }

    /** clm.user.notice.received.delete (noticeIds): removes the notices from the user's list. */
    private Reply delete(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        List<Long> ids = ids(ctx, "noticeIds");
        if (ids.isEmpty()) {
            throw new ApiException("请选择要删除的消息");
        }
        int deleted = 0;
        for (JsonObject n : notices(ctx, userId, null)) {
            if (ids.contains(Json.lng(n, "id", 0))) {
                if (!n.has("deletedBy")) {
                    n.add("deletedBy", new JsonArray());
                }
                n.getAsJsonArray("deletedBy").add(new JsonPrimitive(userId));
                deleted++;
            }
        }
        if (deleted == 0) {
            throw new ApiException("消息不存在或已删除");
        }
        return Reply.ok();
    }

    /** clm.user.notice.content.get (contentId, noticeId) → the notice with its content; it counts as read. */
    private Reply content(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        long noticeId = ctx.longParam("noticeId", 0);
        long contentId = ctx.longParam("contentId", 0);
        for (JsonObject n : notices(ctx, userId, null)) {
            if (Json.lng(n, "id", 0) == noticeId || (noticeId == 0 && Json.lng(n, "contentId", 0) == contentId)) {
                if (!Json.containsLong(Json.arr(n, "readBy"), userId)) {
                    if (!n.has("readBy")) {
                        n.add("readBy", new JsonArray());
                    }
                    n.getAsJsonArray("readBy").add(new JsonPrimitive(userId));
                }
                return Reply.ok(bean(ctx, n, userId, true));
            }
        }
        throw new ApiException("消息不存在或已删除");
    }

    /** clm.Lecturer.message (teacherId, pageNo, pageSize) → page of LecturerMessageBean. */
    private Reply lecturerMessages(Ctx ctx) throws ApiException {
        long teacherId = ctx.longParam("teacherId", 0);
        if (teacherId == 0) {
            teacherId = ctx.userId();
        } else {
            ctx.userId();
        }
        List<JsonObject> beans = new ArrayList<>();
        for (JsonObject m : lecturerMessages(ctx, teacherId)) {
            JsonObject b = new JsonObject();
            b.addProperty("id", String.valueOf(Json.lng(m, "id", 0)));
            b.addProperty("type", Json.str(m, "type", ""));
            b.addProperty("contentTitle", Json.str(m, "contentTitle", ""));
            b.addProperty("lecturerId", Json.str(m, "lecturerId", ""));
            b.addProperty("threadId", Json.str(m, "threadId", ""));
            b.addProperty("articleId", Json.str(m, "articleId", ""));
            beans.add(b);
        }
        return Reply.page(beans, ctx.intParam("pageNo", 1), ctx.intParam("pageSize", 10));
    }

    /** clm.Lecturer.remove.message (ids, comma-separated): deletes the user's own lecturer messages. */
    private Reply removeLecturerMessages(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        List<Long> ids = ids(ctx, "ids");
        if (ids.isEmpty()) {
            throw new ApiException("请选择要删除的消息");
        }
        JsonArray table = ctx.store.array("lecturerMessages");
        int removed = 0;
        for (int i = table.size() - 1; i >= 0; i--) {
            JsonObject m = table.get(i).getAsJsonObject();
            if (Json.lng(m, "teacherId", 0) == userId && ids.contains(Json.lng(m, "id", 0))) {
                table.remove(i);
                removed++;
            }
        }
        if (removed == 0) {
            throw new ApiException("消息不存在或已删除");
        }
        return Reply.ok();
    }
}
