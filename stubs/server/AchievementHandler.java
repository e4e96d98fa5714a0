/* Stand-in for the app's backend (api.lms.example / live.lms.example, not available here): part of the local server in stubs/server. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in server, achievements: the caller's achievement count and rank (clm.user.raning.list),
 * the badges, certificates and other achievements earned (clm.user.achievement), the awards of
 * one badge (clm.user.course: badgeId with number 1, an other achievement's id with number 2) and
 * the points and credits rewards (clm.user.course.integra: the records and daily sign-ins).
 * <p>
 * Data: achievements.json {badges: [{badgeId, badgeName, badge (image path)}], badgeAwards:
 * [{userId, badgeId, courseName, day, hours, dataDesc}], certificates: [{certificate (id), userId,
 * certificateName, achievementName, ..., certificates (icon path), image, logo, officialseal,
 * day}], others: [{id, other, otherName, others (icon path), userIds, courseName, day, dataDesc}]}.
 */
final class AchievementHandler implements Area {

    @Override
    public void register(Router r) {
        r.method("clm.user.raning.list", Router.Access.USER, this::rank);
        r.method("clm.user.achievement", Router.Access.USER, this::achievements);
        r.method("clm.user.course", Router.Access.USER, this::awards);
        r.method("clm.user.course.integra", Router.Access.USER, this::rewards);
    }

    private static String url(String path) {
        return path == null || path.isEmpty() ? "" : FileStore.url(path);
    }

    private static JsonObject data(Ctx ctx) {
        return ctx.store.object("achievements");
    }

    /** Number of badges, certificates and other achievements a user has. */
    private static int count(Ctx ctx, long userId) {
        int n = 0;
        for (JsonObject a : Json.objects(Json.arr(data(ctx), "badgeAwards"))) {
            if (Json.lng(a, "userId", -1) == userId) {
                n++;
            }
        }
        for (JsonObject c : Json.objects(Json.arr(data(ctx), "certificates"))) {
            if (Json.lng(c, "userId", -1) == userId) {
                n++;
            }
        }
        for (JsonObject o : Json.objects(Json.arr(data(ctx), "others"))) {
            if (Json.containsLong(Json.arr(o, "userIds"), userId)) {
                n++;
            }
        }
        return n;
    }

    /** {achievement (count), order (rank among the users), beyondNum (percent of users behind), photoId}. */
    private Reply rank(Ctx ctx) throws ApiException {
        JsonObject user = ctx.user();
        long userId = ctx.userId();
        int mine = count(ctx, userId);
        int above = 0;
        int below = 0;
        List<JsonObject> users = ctx.store.users();
        for (JsonObject u : users) {
            int n = count(ctx, Json.lng(u, "userId", 0));
            if (n > mine) {
                above++;
            } else if (n < mine) {
                below++;
            }
        }
        JsonObject b = new JsonObject();
        b.addProperty("achievement", String.valueOf(mine));
        b.addProperty("order", String.valueOf(above + 1));
        b.addProperty("beyondNum", String.valueOf(users.size() > 1 ? below * 100 / (users.size() - 1) : 0));
        b.addProperty("photoId", Users.photoUrl(user));
        JsonArray result = new JsonArray();
        result.add(b);
        JsonObject values = new JsonObject();
        values.add("result", result);
        return Reply.ok(values);
    }

    private Reply achievements(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        JsonObject user = ctx.user();
        JsonArray badges = new JsonArray();
        for (JsonObject badge : Json.objects(Json.arr(data(ctx), "badges"))) {
            int n = awardsOf(ctx, userId, Json.str(badge, "badgeId", "")).size();
            if (n > 0) {
                JsonObject b = new JsonObject();
                b.addProperty("badgeId", Json.str(badge, "badgeId", ""));
                b.addProperty("badgeName", Json.str(badge, "badgeName", ""));
                b.addProperty("badge", url(Json.str(badge, "badge", "")));
                b.addProperty("badgeNum", n);
                badges.add(b);
            }
        }
        JsonArray certificates = new JsonArray();
        for (JsonObject c : Json.objects(Json.arr(data(ctx), "certificates"))) {
            if (Json.lng(c, "userId", -1) != userId) {
                continue;
            }
            JsonObject b = c.deepCopy();
            b.remove("userId");
            b.remove("day");
            b.addProperty("certificates", url(Json.str(c, "certificates", "")));
            b.addProperty("image", url(Json.str(c, "image", "")));
            b.addProperty("logo", url(Json.str(c, "logo", "")));
            b.addProperty("officialseal", url(Json.str(c, "officialseal", "")));
            b.addProperty("certificatedate", RecordHandler.format("yyyy年MM月dd日", ctx.store.dayOffset(Json.integer(c, "day", 0))));
            b.addProperty("userName", Json.str(user, "fullName", ""));
            certificates.add(b);
        }
        JsonArray others = new JsonArray();
        for (JsonObject o : Json.objects(Json.arr(data(ctx), "others"))) {
            if (Json.containsLong(Json.arr(o, "userIds"), userId)) {
                JsonObject b = new JsonObject();
                b.addProperty("id", Json.str(o, "id", ""));
                b.addProperty("other", Json.str(o, "other", ""));
                b.addProperty("otherName", Json.str(o, "otherName", ""));
                b.addProperty("others", url(Json.str(o, "others", "")));
                others.add(b);
            }
        }
        JsonObject values = new JsonObject();
        values.add("badge", badges);
        values.add("certificate", certificates);
        values.add("other", others);
        return Reply.ok(values);
    }

    private static List<JsonObject> awardsOf(Ctx ctx, long userId, String badgeId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : Json.objects(Json.arr(data(ctx), "badgeAwards"))) {
            if (Json.lng(a, "userId", -1) == userId && badgeId.equals(Json.str(a, "badgeId", ""))) {
                list.add(a);
            }
        }
        return list;
    }

    /** The awards of one badge (number 1, badgeId) or of an other achievement (number 2, id). */
    private Reply awards(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        List<JsonObject> result = new ArrayList<>();
        if (ctx.intParam("number", 1) == 2) {
            String id = ctx.required("id", "缺少成就编号");
            for (JsonObject o : Json.objects(Json.arr(data(ctx), "others"))) {
                if (id.equals(Json.str(o, "id", "")) && Json.containsLong(Json.arr(o, "userIds"), userId)) {
                    result.add(award(ctx, Json.str(o, "id", ""), Json.str(o, "otherName", ""), Json.str(o, "others", ""), o, 1));
                }
            }
        } else {
            String badgeId = ctx.required("badgeId", "缺少胸章编号");
            JsonObject badge = null;
            for (JsonObject b : Json.objects(Json.arr(data(ctx), "badges"))) {
                if (badgeId.equals(Json.str(b, "badgeId", ""))) {
                    badge = b;
                }
            }
            if (badge == null) {
                throw new ApiException("该胸章不存在");
            }
            List<JsonObject> awards = awardsOf(ctx, userId, badgeId);
            for (JsonObject a : awards) {
                result.add(award(ctx, badgeId, Json.str(badge, "badgeName", ""), Json.str(badge, "badge", ""), a, awards.size()));
            }
        }
        JsonObject page = Reply.pageValues(result, ctx.intParam("pageNo", 1), ctx.intParam("pageSize", 30));
        return Reply.ok(page);
    }

    private static JsonObject award(Ctx ctx, String id, String name, String icon, JsonObject a, int num) {
        JsonObject b = new JsonObject();
        b.addProperty("badgeId", id);
        b.addProperty("badgeName", name);
        b.addProperty("badge", url(icon));
        b.addProperty("badgeNum", num);
        b.addProperty("courseName", Json.str(a, "courseName", ""));
        // class hours that earned it, and the day it was earned
        b.addProperty("courseTime", String.valueOf(Json.integer(a, "hours", 1)));
        b.addProperty("dataDesc", RecordHandler.format("yyyy-MM-dd", ctx.store.dayOffset(Json.integer(a, "day", 0))));
        return b;
    }

    /** Reward type of a record's task type: 1 study task, 2 exam, 3 training, 5 project, 6 course. */
    private static int rewardType(String taskType) {
        switch (taskType) {
            case "tsk_task":
                return 1;
            case "ex_exam_task":
                return 2;
            case "train_task":
                return 3;
            case "learn_project":
                return 5;
            default:
                return 6;
        }
    }

    /** The points and credits the caller earned, newest first (records done, daily sign-ins as type 7). */
    private Reply rewards(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        List<JsonObject> result = new ArrayList<>();
        List<Long> times = new ArrayList<>();
        for (JsonObject r : RecordHandler.records(ctx.store, userId)) {
            if (!"C".equals(Json.str(r, "status", "")) || Json.integer(r, "points", 0) + Json.integer(r, "credits", 0) <= 0) {
                continue;
            }
            JsonObject b = new JsonObject();
            b.addProperty("taskId", String.valueOf(Json.lng(r, "taskId", 0)));
            b.addProperty("type", rewardType(Json.str(r, "taskType", "course")));
            b.addProperty("dataDesc", RecordHandler.format("yyyy-MM-dd HH:mm", Json.lng(r, "time", 0)));
            b.addProperty("courseName", Json.str(r, "name", ""));
            b.addProperty("courseTime", String.valueOf(Math.max(1, Json.integer(r, "minutes", 0) / 45)));
            b.addProperty("integral", Json.integer(r, "points", 0));
            b.addProperty("score", Json.integer(r, "credits", 0));
            b.addProperty("originType", Json.str(r, "originType", "C"));
            b.addProperty("zbxCourseId", "");
            result.add(b);
            times.add(Json.lng(r, "time", 0));
        }
        for (JsonObject s : ctx.store.list("signins")) {
            if (Json.lng(s, "userId", -1) != userId) {
                continue;
            }
            long time = ctx.store.dayOffset(Json.integer(s, "day", 0)) + 8 * 60 * 60 * 1000L;
            JsonObject b = new JsonObject();
            b.addProperty("taskId", String.valueOf(Json.lng(s, "id", 0)));
            b.addProperty("type", 7);
            b.addProperty("dataDesc", RecordHandler.format("yyyy-MM-dd", time));
            b.addProperty("courseName", "每日签到");
            b.addProperty("integral", Json.integer(s, "integral", 0));
            b.addProperty("score", 0);
            int at = 0;
            while (at < times.size() && times.get(at) >= time) {
                at++;
            }
            result.add(at, b);
            times.add(at, time);
        }
        return Reply.page(result, ctx.intParam("pageNo", 1), ctx.intParam("pageSize", 10));
    }
}
