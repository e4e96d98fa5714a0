/* Stand-in for the app's backend (api.lms.example / live.lms.example, not available here): part of the local server in stubs/server. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in server, the Me tab's lists: daily sign-in (data/signins.json {id, userId, day,
 * integral}; a sign-in adds its points to the user's integral), course shares received and sent
 * (data/shares.json {id, courseId, courseName, originType, logo, title, shareUserId, receiverIds,
 * readBy, day, time}) and the browsing history (table browseHistory {id, userId, resourceId,
 * resourceType, originType, terminalType, createTime in ms}, which the course area's
 * clm.user.history.create fills; seeded in data/browseHistory.json with createDay + createClock).
 */
final class MeHandler implements Area {

    /** Points a daily sign-in earns. */
    static final int SIGN_IN_POINTS = 5;

    @Override
    public void register(Router r) {
        r.method("clm.user.sign.state", Router.Access.USER, this::signState);
        r.method("clm.user.sign.information", Router.Access.USER, this::signIn);
        r.method("clm.task.course.share.list", Router.Access.USER, ctx -> shares(ctx, false));
        r.method("clm.task.course.share.receive.list", Router.Access.USER, ctx -> shares(ctx, true));
        r.method("clm.task.course.share.updateHasRead", Router.Access.USER, this::shareRead);
        r.method("clm.user.history.list", Router.Access.USER, this::historyList);
        r.method("clm.user.history.delete", Router.Access.USER, this::historyDelete);
    }

    private static JsonObject todaySignIn(Ctx ctx, long userId) {
        for (JsonObject s : ctx.store.list("signins")) {
            if (Json.lng(s, "userId", 0) == userId && Json.integer(s, "day", Integer.MIN_VALUE) == 0) {
                return s;
            }
        }
        return null;
    }

    /** clm.user.sign.state → 1 when the user signed in today, else 0. */
    private Reply signState(Ctx ctx) throws ApiException {
        return Reply.ok(new JsonPrimitive(todaySignIn(ctx, ctx.userId()) != null ? 1 : 0));
    }

    /** clm.user.sign.information: signs the user in for today → [SignInBean {integral}]. */
    private Reply signIn(Ctx ctx) throws ApiException {
        JsonObject user = ctx.user();
        long userId = ctx.userId();
        if (todaySignIn(ctx, userId) != null) {
            throw new ApiException("今天已经签到过了");
        }
        JsonObject s = new JsonObject();
        s.addProperty("id", ctx.store.nextId("signins", "id"));
        s.addProperty("userId", userId);
        s.addProperty("day", 0);
        s.addProperty("integral", SIGN_IN_POINTS);
        ctx.store.insert("signins", s);
        user.addProperty("integral", Json.integer(user, "integral", 0) + SIGN_IN_POINTS);
        JsonObject bean = new JsonObject();
        bean.addProperty("integral", SIGN_IN_POINTS);
        JsonArray values = new JsonArray();
        values.add(bean);
        return Reply.ok(values);
    }

    private static String userName(Ctx ctx, long userId) {
        JsonObject u = ctx.store.user(userId);
        return u == null ? "" : Json.str(u, "fullName", "");
    }

    private static String photo(Ctx ctx, long userId) {
        JsonObject u = ctx.store.user(userId);
        String p = u == null ? "" : Json.str(u, "photo", "");
        return p.isEmpty() ? "" : FileStore.url(p);
    }

    /** clm.task.course.share.receive.list / share.list (pageNo, pageSize) → page of ShareBean, newest first. */
    private Reply shares(Ctx ctx, boolean received) throws ApiException {
        long userId = ctx.userId();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : ctx.store.list("shares")) {
            boolean mine = received ? Json.containsLong(Json.arr(s, "receiverIds"), userId)
                    : Json.lng(s, "shareUserId", 0) == userId;
            if (mine) {
                list.add(s);
            }
        }
        Collections.sort(list, (a, b) -> (Json.integer(b, "day", 0) + " " + Json.str(b, "time", ""))
                .compareTo(Json.integer(a, "day", 0) + " " + Json.str(a, "time", "")));
        List<JsonObject> beans = new ArrayList<>();
        for (JsonObject s : list) {
            long sharer = Json.lng(s, "shareUserId", 0);
            JsonObject b = new JsonObject();
            b.addProperty("id", Json.lng(s, "id", 0));
            b.addProperty("title", Json.str(s, "title", ""));
            b.addProperty("courseId", Json.lng(s, "courseId", 0));
            b.addProperty("courseName", Json.str(s, "courseName", ""));
            b.addProperty("originType", Json.str(s, "originType", "C"));
            b.addProperty("shareUserName", userName(ctx, sharer));
            b.addProperty("sharePhotoPath", photo(ctx, sharer));
            JsonArray names = new JsonArray();
            for (JsonElement id : Json.arr(s, "receiverIds")) {
                names.add(userName(ctx, id.getAsLong()));
            }
            b.add("receiversName", names);
            b.addProperty("receiverCount", names.size());
            b.addProperty("zbxCourseId", "");
            b.addProperty("isHidden", "0");
            b.addProperty("status", "P");
            b.addProperty("shareType", received ? "1" : "0");
            b.addProperty("createDate", HomeHandler.dateTime(ctx, Json.integer(s, "day", 0), Json.str(s, "time", "")));
            String logo = Json.str(s, "logo", "");
            b.addProperty("logoPath", logo.isEmpty() ? "" : FileStore.url(logo));
            b.addProperty("isRead", !received || Json.containsLong(Json.arr(s, "readBy"), userId) ? 1 : 0);
            beans.add(b);
        }
        return Reply.page(beans, ctx.intParam("pageNo", 1), ctx.intParam("pageSize", 10));
    }

    /** clm.task.course.share.updateHasRead (shareId): the user has read a share sent to him. */
    private Reply shareRead(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        long shareId = ctx.longParam("shareId", 0);
        JsonObject s = ctx.store.find("shares", "id", shareId);
        if (s == null || !Json.containsLong(Json.arr(s, "receiverIds"), userId)) {
            throw new ApiException("分享不存在");
        }
        if (!Json.containsLong(Json.arr(s, "readBy"), userId)) {
            if (!s.has("readBy")) {
                s.add("readBy", new JsonArray());
            }
            s.getAsJsonArray("readBy").add(new JsonPrimitive(userId));
        }
        return Reply.ok();
    }

    /** When a visit was made: createTime (ms) of records made while running, else createDay + createClock. */
    private static long historyTime(Ctx ctx, JsonObject h) {
        if (h.has("createTime")) {
            return Json.lng(h, "createTime", 0);
        }
        String time = Json.str(h, "createClock", "00:00:00");
        long ms = ctx.store.dayOffset(Json.integer(h, "createDay", 0));
        try {
            String[] p = time.split(":");
            ms += ((Integer.parseInt(p[0]) * 60L + Integer.parseInt(p[1])) * 60L + Integer.parseInt(p[2])) * 1000L;
        } catch (RuntimeException e) {
            // no clock time
        }
        return ms;
    }

    /**
     * clm.user.history.list (pageSize, terminalType, timeStr = ms): the user's newest visits made
     * before timeStr → [HistoryBean].
     */
    private Reply historyList(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        long before = ctx.longParam("timeStr", Long.MAX_VALUE);
        int pageSize = ctx.intParam("pageSize", 20);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject h : ctx.store.list("browseHistory")) {
            if (Json.lng(h, "userId", 0) == userId && historyTime(ctx, h) <= before) {
                list.add(h);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(historyTime(ctx, b), historyTime(ctx, a)));
        JsonArray values = new JsonArray();
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA);
        for (int i = 0; i < list.size() && i < pageSize; i++) {
            JsonObject h = list.get(i);
            JsonObject b = new JsonObject();
            b.addProperty("resourceId", Json.lng(h, "resourceId", 0));
            JsonObject course = ctx.store.find("courses", "id", Json.lng(h, "resourceId", 0));
            b.addProperty("resourceName", Json.str(course, "name", ""));
            b.addProperty("resourceType", Json.str(h, "resourceType", "C"));
            b.addProperty("originType", Json.str(h, "originType", "C"));
            b.addProperty("status", Json.str(course, "status", "M"));
            b.addProperty("imgPath", course == null ? "" : HomeHandler.logoUrl(course));
            b.addProperty("isHidden", "Y".equals(Json.str(course, "isHidden", "N")) ? "1" : "0");
            b.addProperty("updateDate", format.format(new java.util.Date(historyTime(ctx, h))));
            b.addProperty("zbxCourseId", "");
            values.add(b);
        }
        return Reply.ok(values);
    }

    /** clm.user.history.delete: clears the user's browsing history. */
    private Reply historyDelete(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        JsonArray table = ctx.store.array("browseHistory");
        for (int i = table.size() - 1; i >= 0; i--) {
            if (Json.lng(table.get(i).getAsJsonObject(), "userId", 0) == userId) {
                table.remove(i);
            }
        }
        return Reply.ok();
    }
}
