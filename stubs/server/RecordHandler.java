/* Stand-in for the app's backend (api.lms.example / live.lms.example, not available here): part of the local server in stubs/server. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in server, learning records and rankings: the records per day (clm.user.study.oneDay),
 * the days of a month with records (clm.user.study.calendar) and the rankings by study time,
 * points and credits (my rank: clm.user.school/score/credits.rankings; lists:
 * clm.user.period.rankings, clm.user.ranking.searchs, clm.user.ranking.creditss).
 * <p>
 * Records come from data/studyRecords.json {id, userId, day (days from today), clock "HH:mm",
 * taskType (course, tsk_task, ex_exam_task...), taskId, name, status (C done, F failed), progress,
 * minutes, credits, points, courseId, originType, startDay, endDay, taskDays}, from the courses a
 * user has played to the end (table courseProgress of the course area: every lesson completed)
 * and from the exam tasks handed in to the exam area (table examTraces of ExamHandler: traceType
 * 5, status "F", passed, startTime, finishTime).
 */
final class RecordHandler implements Area {

    static final long DAY = 24L * 60 * 60 * 1000;

    @Override
    public void register(Router r) {
        r.method("clm.user.study.oneDay", Router.Access.USER, this::oneDay);
        r.method("clm.user.study.calendar", Router.Access.USER, this::calendar);
        // my rank and value of the period (first entry of result)
        r.method("clm.user.school.rankings", Router.Access.USER, ctx -> myRank(ctx, "minutes"));
        r.method("clm.user.score.rankings", Router.Access.USER, ctx -> myRank(ctx, "points"));
        r.method("clm.user.credits.rankings", Router.Access.USER, ctx -> myRank(ctx, "credits"));
        // the ranking lists
        r.method("clm.user.period.rankings", Router.Access.USER, ctx -> rankList(ctx, "minutes", "totalTime"));
        r.method("clm.user.ranking.searchs", Router.Access.USER, ctx -> rankList(ctx, "points", "score"));
        r.method("clm.user.ranking.creditss", Router.Access.USER, ctx -> rankList(ctx, "credits", "credits"));
    }

    // ---- the records ----

    /**
     * Every record of every user, newest first, as {userId, time (ms), taskType, taskId, name,
     * status, progress, minutes, credits, points, courseId, originType, startDate, endDate (ms),
     * taskDays}.
     */
    static List<JsonObject> allRecords(DataStore store) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : store.list("studyRecords")) {
            JsonObject r = s.deepCopy();
            r.addProperty("time", store.dayOffset(Json.integer(s, "day", 0)) + clockMs(Json.str(s, "clock", "09:00")));
            r.addProperty("startDate", store.dayOffset(Json.integer(s, "startDay", 0)));
            r.addProperty("endDate", store.dayOffset(Json.integer(s, "endDay", 0)));
            list.add(r);
        }
        list.addAll(playedCourses(store, list));
        for (JsonObject e : store.list("examTraces")) {
            if (Json.integer(e, "traceType", 0) != 5 || !"F".equals(Json.str(e, "status", ""))) {
                continue;
            }
            JsonObject task = store.find("examTasks", "taskId", Json.lng(e, "taskId", 0));
            JsonObject r = new JsonObject();
            boolean passed = Json.bool(e, "passed", false);
            long time = Json.lng(e, "finishTime", System.currentTimeMillis());
            r.addProperty("userId", Json.lng(e, "userId", 0));
            r.addProperty("time", time);
            r.addProperty("taskType", "ex_exam_task");
            r.addProperty("taskId", Json.lng(e, "taskId", 0));
            r.addProperty("name", Json.str(task, "name", ""));
            r.addProperty("status", passed ? "C" : "F");
            r.addProperty("progress", passed ? 100 : 0);
            r.addProperty("minutes", (int) ((time - Json.lng(e, "startTime", time)) / 60000));
            r.addProperty("credits", passed ? 1 : 0);
            r.addProperty("points", passed ? 10 : 0);
            r.addProperty("startDate", time);
            r.addProperty("endDate", time);
            r.addProperty("taskDays", -1);
            list.add(r);
        }
        Collections.sort(list, (a, b) -> Long.compare(Json.lng(b, "time", 0), Json.lng(a, "time", 0)));
        return list;
    }

    /** The records of one user, newest first. */
    static List<JsonObject> records(DataStore store, long userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : allRecords(store)) {
            if (Json.lng(r, "userId", -1) == userId) {
                list.add(r);
            }
        }
        return list;
    }

    /**
     * Courses whose every lesson a user has completed (courseProgress), as records at the time of
     * the last play; a course the seeded records already hold as done for that user is left out.
     */
    private static List<JsonObject> playedCourses(DataStore store, List<JsonObject> seeded) {
        Map<String, List<JsonObject>> byUserCourse = new LinkedHashMap<>();
        for (JsonObject p : store.list("courseProgress")) {
            String key = Json.lng(p, "userId", 0) + "/" + Json.lng(p, "courseId", 0);
            List<JsonObject> l = byUserCourse.get(key);
            if (l == null) {
                l = new ArrayList<>();
                byUserCourse.put(key, l);
            }
            l.add(p);
        }
        List<JsonObject> list = new ArrayList<>();
        for (List<JsonObject> progress : byUserCourse.values()) {
            long userId = Json.lng(progress.get(0), "userId", 0);
            long courseId = Json.lng(progress.get(0), "courseId", 0);
            JsonObject course = store.find("courses", "id", courseId);
            if (course == null || !"C".equals(courseState(store, userId, courseId)) || hasDone(seeded, userId, courseId)) {
                continue;
            }
            long time = 0;
            int seconds = 0;
            for (JsonObject p : progress) {
                time = Math.max(time, Json.lng(p, "updated", 0));
                seconds += Json.integer(p, "sessionTime", 0);
            }
            if (time == 0) {
                time = System.currentTimeMillis();
            }
            JsonObject r = new JsonObject();
            r.addProperty("userId", userId);
            r.addProperty("time", time);
            r.addProperty("taskType", "course");
            r.addProperty("taskId", courseId);
            r.addProperty("courseId", courseId);
            r.addProperty("originType", Json.str(course, "originType", "C"));
            r.addProperty("name", Json.str(course, "name", ""));
            r.addProperty("status", "C");
            r.addProperty("progress", 100);
            r.addProperty("minutes", seconds / 60);
            r.addProperty("credits", 1);
            r.addProperty("points", 5);
            r.addProperty("startDate", time);
            r.addProperty("endDate", time);
            r.addProperty("taskDays", -1);
            list.add(r);
        }
        return list;
    }

    private static boolean hasDone(List<JsonObject> records, long userId, long courseId) {
        for (JsonObject r : records) {
            if (Json.lng(r, "userId", -1) == userId && "course".equals(Json.str(r, "taskType", ""))
                    && Json.lng(r, "courseId", -1) == courseId && "C".equals(Json.str(r, "status", ""))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A user's state of a course: "C" done (a done record, or every lesson completed), "N" begun
     * (some lesson played), "I" not begun.
     */
    static String courseState(DataStore store, long userId, long courseId) {
        for (JsonObject r : store.list("studyRecords")) {
            if (Json.lng(r, "userId", -1) == userId && "course".equals(Json.str(r, "taskType", ""))
                    && Json.lng(r, "courseId", -1) == courseId && "C".equals(Json.str(r, "status", ""))) {
                return "C";
            }
        }
        JsonObject course = store.find("courses", "id", courseId);
        if (course == null) {
            return "I";
        }
        int lessons = 0;
        int done = 0;
        boolean begun = false;
        for (JsonObject ch : Json.objects(Json.arr(course, "chapters"))) {
            if (Json.str(ch, "itemUrl", "").isEmpty()) {
                continue;
            }
            lessons++;
            for (JsonObject p : store.list("courseProgress")) {
                if (Json.lng(p, "userId", -1) == userId && Json.lng(p, "courseId", -1) == courseId
                        && Json.lng(p, "chapterId", -1) == Json.lng(ch, "id", -2)) {
                    String s = Json.str(p, "lessonStatus", "not attempted");
                    if (!"not attempted".equals(s)) {
                        begun = true;
                    }
                    if ("completed".equals(s) || "passed".equals(s)) {
                        done++;
                    }
                }
            }
        }
        if (lessons > 0 && done >= lessons) {
            return "C";
        }
        return begun ? "N" : "I";
    }

    /** A user's state of an exam: "C" passed, "F" taken and not passed, "I" not taken. */
    static String examState(DataStore store, long userId, long examTaskId) {
        String state = "I";
        for (JsonObject e : store.list("examTraces")) {
            if (Json.lng(e, "userId", -1) == userId && Json.lng(e, "taskId", -1) == examTaskId
                    && Json.integer(e, "traceType", 0) == 5 && "F".equals(Json.str(e, "status", ""))) {
                if (Json.bool(e, "passed", false)) {
                    return "C";
                }
                state = "F";
            }
        }
        for (JsonObject r : store.list("studyRecords")) {
            if (Json.lng(r, "userId", -1) == userId && "ex_exam_task".equals(Json.str(r, "taskType", ""))
                    && Json.lng(r, "taskId", -1) == examTaskId) {
                if ("C".equals(Json.str(r, "status", ""))) {
                    return "C";
                }
                state = "F";
            }
        }
        return state;
    }

    /** A record as the app's LearnProjectBean. */
    private static JsonObject projectBean(JsonObject r) {
        JsonObject b = new JsonObject();
        String type = Json.str(r, "taskType", "course");
        b.addProperty("task_id", String.valueOf(Json.lng(r, "taskId", 0)));
        b.addProperty("taskId", String.valueOf(Json.lng(r, "taskId", 0)));
        b.addProperty("name", Json.str(r, "name", ""));
        b.addProperty("taskType", type);
        b.addProperty("status", Json.str(r, "status", "C"));
        b.addProperty("progress_rate", String.valueOf(Json.integer(r, "progress", 0)));
        b.addProperty("startDate", dateTime(Json.lng(r, "startDate", 0)));
        b.addProperty("endDate", dateTime(Json.lng(r, "endDate", 0)));
        b.addProperty("finishDate", dateTime(Json.lng(r, "time", 0)));
        b.addProperty("taskDays", Json.integer(r, "taskDays", -1));
        if (r.has("courseId")) {
            b.addProperty("course_id", String.valueOf(Json.lng(r, "courseId", 0)));
            b.addProperty("origin_type", Json.str(r, "originType", "C"));
            b.addProperty("zbxCourseId", "");
        }
        return b;
    }

    /**
     * The caller's records grouped by day (newest day first), one page of days:
     * result = [{date: "yyyy-MM-dd", content: [LearnProjectBean]}]. startTime/endTime limit the days.
     */
    private Reply oneDay(Ctx ctx) throws ApiException {
        long from = parseTime(ctx.param("startTime"), false);
        long to = parseTime(ctx.param("endTime"), true);
        Map<String, JsonArray> days = new TreeMap<>(Collections.reverseOrder());
        for (JsonObject r : records(ctx.store, ctx.userId())) {
            long time = Json.lng(r, "time", 0);
            if ((from >= 0 && time < from) || (to >= 0 && time > to)) {
                continue;
            }
            String day = format("yyyy-MM-dd", time);
            JsonArray content = days.get(day);
            if (content == null) {
                content = new JsonArray();
                days.put(day, content);
            }
            content.add(projectBean(r));
        }
        List<JsonObject> groups = new ArrayList<>();
        for (Map.Entry<String, JsonArray> e : days.entrySet()) {
            JsonObject g = new JsonObject();
            g.addProperty("date", e.getKey());
            g.add("content", e.getValue());
            groups.add(g);
        }
        return Reply.page(groups, ctx.intParam("pageNo", 1), ctx.intParam("pageSize", 10));
    }

    /** The days (day of month, "07") between startTime and endTime on which the caller has records. */
    private Reply calendar(Ctx ctx) throws ApiException {
        long from = parseTime(ctx.param("startTime"), false);
        long to = parseTime(ctx.param("endTime"), false);
        if (from < 0) {
            throw new ApiException("缺少开始时间");
        }
        if (to < 0 || to <= from) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(from);
            c.add(Calendar.MONTH, 1);
            to = c.getTimeInMillis();
        }
        List<String> seen = new ArrayList<>();
        JsonArray values = new JsonArray();
        for (JsonObject r : records(ctx.store, ctx.userId())) {
            long time = Json.lng(r, "time", 0);
            if (time < from || time >= to) {
                continue;
            }
            String day = format("dd", time);
            if (!seen.contains(day)) {
                seen.add(day);
                JsonObject b = new JsonObject();
                b.addProperty("time", day);
                values.add(b);
            }
        }
        return Reply.ok(values);
    }

    // ---- rankings ----

    /**
     * Every user of the company with the sum of one record field (minutes, points, credits) in the
     * period of startTime/endTime (no times: all records), highest first; equal sums keep the
     * users' order.
     */
    static List<JsonObject> ranking(Ctx ctx, String field) {
        long from = parseTime(ctx.param("startTime"), false);
        long to = parseTime(ctx.param("endTime"), true);
        Map<Long, Double> sums = new LinkedHashMap<>();
        for (JsonObject u : ctx.store.users()) {
            sums.put(Json.lng(u, "userId", 0), 0d);
        }
        for (JsonObject r : allRecords(ctx.store)) {
            long time = Json.lng(r, "time", 0);
            if ((from >= 0 && time < from) || (to >= 0 && time > to)) {
                continue;
            }
            long userId = Json.lng(r, "userId", 0);
            if (!sums.containsKey(userId)) {
                continue;
            }
            // points and credits come with what was done; time spent counts either way
            if (!"minutes".equals(field) && !"C".equals(Json.str(r, "status", "C"))) {
                continue;
            }
            double add = r.has(field) ? r.get(field).getAsDouble() : 0;
            sums.put(userId, sums.get(userId) + add);
        }
        if ("points".equals(field)) {
            // the points of the daily sign-ins (data/signins.json of the Me area)
            for (JsonObject si : ctx.store.list("signins")) {
                long time = ctx.store.dayOffset(Json.integer(si, "day", 0)) + 8 * 60 * 60 * 1000L;
                long userId = Json.lng(si, "userId", 0);
                if (sums.containsKey(userId) && (from < 0 || time >= from) && (to < 0 || time <= to)) {
                    sums.put(userId, sums.get(userId) + Json.integer(si, "integral", 0));
                }
            }
        }
        List<Map.Entry<Long, Double>> entries = new ArrayList<>(sums.entrySet());
        Collections.sort(entries, (a, b) -> Double.compare(b.getValue(), a.getValue()));
        List<JsonObject> list = new ArrayList<>();
        int order = 0;
        for (Map.Entry<Long, Double> e : entries) {
            JsonObject u = ctx.store.user(e.getKey());
            JsonObject b = new JsonObject();
            b.addProperty("order", ++order);
            b.addProperty("userId", e.getKey());
            b.addProperty("userName", Json.str(u, "fullName", ""));
            b.addProperty("departmentName", Json.str(u, "departmentName", ""));
            b.addProperty("photoId", Users.photoUrl(u));
            // study time is given in hours
            double value = "minutes".equals(field) ? Math.round(e.getValue() / 6d) / 10d : e.getValue();
            b.addProperty("value", number(value));
            list.add(b);
        }
        return list;
    }

    private static String number(double v) {
        return v == Math.floor(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    /** The caller's own entry {order, credits (the value), photoId, userName, departmentName}. */
    private Reply myRank(Ctx ctx, String field) throws ApiException {
        long userId = ctx.userId();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject b : ranking(ctx, field)) {
            if (Json.lng(b, "userId", -1) == userId) {
                b.addProperty("credits", Json.str(b, "value", "0"));
                b.remove("value");
                mine.add(b);
            }
        }
        return Reply.page(mine, 1, 1);
    }

    /** One page of the ranking; the value goes into the list's own field (totalTime, score, credits). */
    private Reply rankList(Ctx ctx, String field, String valueField) throws ApiException {
        long userId = ctx.userId();
        List<JsonObject> list = ranking(ctx, field);
        for (JsonObject b : list) {
            b.addProperty(valueField, Json.str(b, "value", "0"));
            b.remove("value");
            b.addProperty("self", Json.lng(b, "userId", -1) == userId);
        }
        return Reply.page(list, ctx.intParam("pageNo", 1), ctx.intParam("pageSize", 10));
    }

    // ---- dates ----

    private static long clockMs(String clock) {
        try {
            String[] hm = clock.split(":");
            return (Integer.parseInt(hm[0]) * 60L + Integer.parseInt(hm[1])) * 60 * 1000;
        } catch (RuntimeException e) {
            return 9 * 60 * 60 * 1000L;
        }
    }

    static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    static String dateTime(long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    /**
     * A time parameter in ms ("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "yyyy-MM" or ms), -1 when absent
     * or unreadable. A bare date as an end is the end of that day.
     */
    static long parseTime(String value, boolean endOfDay) {
        if (value == null || value.trim().isEmpty() || "null".equals(value.trim())) {
            return -1;
        }
        String v = value.trim();
        if (v.matches("\\d{10,}")) {
            return Long.parseLong(v);
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy-MM", "yyyy/MM/dd", "yyyyMMdd"};
        for (String p : patterns) {
            if (v.length() != p.length()) {
                continue;
            }
            try {
                SimpleDateFormat f = new SimpleDateFormat(p, Locale.CHINA);
                f.setLenient(false);
                long t = f.parse(v).getTime();
                if (endOfDay && !p.contains("HH")) {
                    if ("yyyy-MM".equals(p)) {
                        Calendar c = Calendar.getInstance();
                        c.setTimeInMillis(t);
                        c.add(Calendar.MONTH, 1);
                        return c.getTimeInMillis() - 1;
                    }
                    return t + DAY - 1;
                }
                return t;
            } catch (ParseException ignored) {
                // next pattern
            }
        }
        return -1;
    }
}
