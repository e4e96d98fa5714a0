/* Stand-in for the app's backend (api.lms.example / live.lms.example, not available here): part of the local server in stubs/server. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Stand-in server, the task tab: tasks not started / in progress, grouped by the days left
 * (TaskDataBean {values: [{days, countNumber, content: [TaskBean]}], list: {countNumber}}).
 * Tasks come from every registered task source; this area adds the study tasks of
 * data/tasks.json ({taskId, name, taskType, timeZone, startDay, endDay, assignName, description,
 * items [{resourceType C course / P plan, resourceId}], userIds, progress}) and the "task" counter of
 * clm.user.count.task.
 * <p>
 * Also the learning-task screens: my tasks by status, a task with its items, the statistics, my
 * self-study (the course area's courseParticipants plus planParticipants) with delete, and my
 * learning plans. A task's progress is the larger of its seeded progress and the mean of its items'
 * progress; a course's progress is its completed lessons (the course area's courseProgress).
 */
final class StudyTaskHandler implements Area {

    private static final long DAY = 24L * 60 * 60 * 1000;

    @Override
    public void register(Router r) {
        r.taskSource(StudyTaskHandler::studyTasks);
        r.method("clm.user.study.notstart", Router.Access.USER, ctx -> taskGroups(ctx, r, false));
        r.method("clm.user.study.progressing", Router.Access.USER, ctx -> taskGroups(ctx, r, true));
        r.method("clm.user.task.list", Router.Access.USER, this::taskList);
        r.method("clm.user.task.get", Router.Access.USER, this::taskDetail);
        r.method("clm.user.task.count", Router.Access.USER, this::taskCount);
        r.method("clm.user.self.study", Router.Access.USER, this::selfStudy);
        r.method("clm.user.course.delete", Router.Access.USER, ctx -> selfStudyDelete(ctx, "courseParticipants", "courseId"));
        r.method("clm.user.plan.delete", Router.Access.USER, ctx -> selfStudyDelete(ctx, "planParticipants", "planId"));
        r.method("clm.user.learn.plan.participate", Router.Access.USER, ctx -> plans(ctx, false));
        r.method("clm.user.learn.plan.achievement", Router.Access.USER, ctx -> plans(ctx, true));
        // study tasks not finished and not ended
        r.counter("task", ctx -> {
            long now = System.currentTimeMillis();
            int n = 0;
            for (JsonObject t : studyTasks(ctx)) {
                if (Json.integer(t, "progress_rate", 0) < 100 && Json.lng(t, "endDate", Long.MAX_VALUE) >= now) {
                    n++;
                }
            }
            return n;
        });
    }

    /** Study tasks (tsk_task) assigned to the logged-in user, as TaskBean JSON. */
    static List<JsonObject> studyTasks(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : ctx.store.list("tasks")) {
            if (!Json.containsLong(Json.arr(t, "userIds"), userId)) {
                continue;
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("taskId", Json.lng(t, "taskId", 0));
            bean.addProperty("name", Json.str(t, "name", ""));
            bean.addProperty("taskType", Json.str(t, "taskType", "tsk_task"));
            bean.addProperty("time_zone", String.valueOf(Json.integer(t, "timeZone", -1)));
            bean.addProperty("progress_rate", taskProgress(ctx, t, userId));
            bean.addProperty("startDate", ctx.store.dayOffset(Json.integer(t, "startDay", 0)));
            // a task ends at the end of its last day
            bean.addProperty("endDate", ctx.store.dayOffset(Json.integer(t, "endDay", 0) + 1) - 1);
            list.add(bean);
        }
        return list;
    }

    /**
     * The user's unfinished tasks that have not started (progress 0) or are in progress, whose end
     * has not passed, grouped by whole days left (ascending).
     */
    private Reply taskGroups(Ctx ctx, Router router, boolean progressing) throws ApiException {
        long now = System.currentTimeMillis();
        Map<Long, JsonArray> groups = new TreeMap<>();
        int total = 0;
        for (Router.TaskSource source : router.taskSources()) {
            for (JsonObject task : source.tasks(ctx)) {
                int progress = Json.integer(task, "progress_rate", 0);
                long end = Json.lng(task, "endDate", Long.MAX_VALUE);
                if (end < now || progress >= 100) {
                    continue;
                }
                boolean started = progress > 0;
                if (started != progressing) {
                    continue;
                }
                long days = (end - now + DAY - 1) / DAY;
                JsonArray group = groups.get(days);
                if (group == null) {
                    group = new JsonArray();
                    groups.put(days, group);
                }
                group.add(task);
                total++;
            }
        }
        JsonArray values = new JsonArray();
        for (Map.Entry<Long, JsonArray> e : groups.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("days", String.valueOf(e.getKey()));
            group.addProperty("countNumber", e.getValue().size());
            group.add("content", e.getValue());
            values.add(group);
        }
        JsonObject list = new JsonObject();
        list.addProperty("countNumber", total);
        list.addProperty("days", "");
        list.add("content", new JsonArray());
        return Reply.ok(values).with("list", list);
    }

    // ---------------------------------------------------------------- learning-task screens

    private static String second(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(ms));
    }

    /** Percent of a course's lessons (chapters with a file) the user completed. */
    static int courseProgress(Ctx ctx, long userId, long courseId) {
        JsonObject course = ctx.store.find("courses", "id", courseId);
        if (course == null) {
            return 0;
        }
        int lessons = 0;
        int done = 0;
        for (JsonObject ch : Json.objects(Json.arr(course, "chapters"))) {
            if (Json.str(ch, "itemUrl", "").isEmpty()) {
                continue;
            }
            lessons++;
            for (JsonObject p : ctx.store.list("courseProgress")) {
                if (Json.lng(p, "userId", -1) == userId && Json.lng(p, "courseId", -1) == courseId
                        && Json.lng(p, "chapterId", -1) == Json.lng(ch, "id", 0)) {
                    String st = Json.str(p, "lessonStatus", "");
                    if ("completed".equals(st) || "passed".equals(st)) {
                        done++;
                    }
                }
            }
        }
        return lessons == 0 ? 0 : done * 100 / lessons;
    }

    private static List<Long> planCourses(JsonObject plan) {
        List<Long> ids = new ArrayList<>();
        for (JsonObject ph : Json.objects(Json.arr(plan, "phases"))) {
            for (com.google.gson.JsonElement e : Json.arr(ph, "courseIds")) {
                ids.add(e.getAsLong());
            }
        }
        return ids;
    }

    static int planProgress(Ctx ctx, long userId, JsonObject plan) {
        List<Long> ids = planCourses(plan);
        if (ids.isEmpty()) {
            return 0;
        }
        int sum = 0;
        for (long id : ids) {
            sum += courseProgress(ctx, userId, id);
        }
        return sum / ids.size();
    }

    private static int itemProgress(Ctx ctx, long userId, JsonObject item) {
        long id = Json.lng(item, "resourceId", 0);
        if ("P".equals(Json.str(item, "resourceType", "C"))) {
            JsonObject plan = ctx.store.find("coursePlans", "id", id);
            return plan == null ? 0 : planProgress(ctx, userId, plan);
        }
        return courseProgress(ctx, userId, id);
    }

    static int taskProgress(Ctx ctx, JsonObject task, long userId) {
        int seeded = Json.integer(Json.obj(task, "progress"), String.valueOf(userId), 0);
        List<JsonObject> items = Json.objects(Json.arr(task, "items"));
        if (items.isEmpty()) {
            return seeded;
        }
        int sum = 0;
        for (JsonObject item : items) {
            sum += itemProgress(ctx, userId, item);
        }
        return Math.max(seeded, sum / items.size());
    }

    /** N not started, I going on, C done, F ended unfinished. */
    private static String taskStatus(Ctx ctx, JsonObject task, int progress) {
        long end = ctx.store.dayOffset(Json.integer(task, "endDay", 0) + 1) - 1;
        if (progress >= 100) {
            return "C";
        }
        if (end < System.currentTimeMillis()) {
            return "F";
        }
        return progress > 0 ? "I" : "N";
    }

    private static JsonObject learnBean(Ctx ctx, JsonObject t, long userId) {
        int progress = taskProgress(ctx, t, userId);
        String status = taskStatus(ctx, t, progress);
        long start = ctx.store.dayOffset(Json.integer(t, "startDay", 0));
        long end = ctx.store.dayOffset(Json.integer(t, "endDay", 0) + 1) - 1000;
        long now = System.currentTimeMillis();
        JsonObject b = new JsonObject();
        b.addProperty("taskId", String.valueOf(Json.lng(t, "taskId", 0)));
        b.addProperty("taskName", Json.str(t, "name", ""));
        b.addProperty("name", Json.str(t, "name", ""));
        b.addProperty("taskType", Json.str(t, "taskType", "tsk_task"));
        b.addProperty("status", status);
        b.addProperty("learnStatus", status);
        b.addProperty("progressRate", progress);
        b.addProperty("progress_rate", String.valueOf(progress));
        b.addProperty("startDate", second(start));
        b.addProperty("endDate", second(end));
        if ("C".equals(status) || "F".equals(status)) {
            b.addProperty("finishDate", second("F".equals(status) ? end : Math.min(now, end)));
        }
        long daysLeft = Math.max(0, (end - now) / (24L * 60 * 60 * 1000));
        b.addProperty("remainDays", String.valueOf(daysLeft));
        b.addProperty("taskDays", Json.integer(t, "timeZone", -1) < 0 ? -1 : Json.integer(t, "endDay", 0) - Json.integer(t, "startDay", 0) + 1);
        b.addProperty("assignName", Json.str(t, "assignName", ""));
        b.addProperty("description", Json.str(t, "description", ""));
        b.addProperty("userTaskItemCount", String.valueOf(Json.arr(t, "items").size()));
        return b;
    }

    private static Set<String> statuses(Ctx ctx, String name) {
        Set<String> wanted = new HashSet<>();
        for (String v : ctx.call.params(name)) {
            for (String part : v.split(",")) {
                if (!part.trim().isEmpty()) {
                    wanted.add(part.trim());
                }
            }
        }
        return wanted;
    }

    /** clm.user.task.list: status (N, I, C, F; repeated), pageNo, pageSize → LearnBean page. */
    private Reply taskList(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        Set<String> wanted = statuses(ctx, "status");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject t : ctx.store.list("tasks")) {
            if (!Json.containsLong(Json.arr(t, "userIds"), userId)) {
                continue;
            }
            JsonObject b = learnBean(ctx, t, userId);
            if (wanted.isEmpty() || wanted.contains(Json.str(b, "status", ""))) {
                items.add(b);
            }
        }
        return Reply.page(items, ctx.intParam("pageNo", 1), ctx.intParam("pageSize", 10));
    }

    /** clm.user.task.get: taskId → {taskDetail, taskItems} (items: courses and plans). */
    private Reply taskDetail(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        JsonObject t = ctx.store.find("tasks", "taskId", ctx.longParam("taskId", -1));
        if (t == null || !Json.containsLong(Json.arr(t, "userIds"), userId)) {
            throw new ApiException("学习任务不存在");
        }
        JsonArray items = new JsonArray();
        for (JsonObject it : Json.objects(Json.arr(t, "items"))) {
            long id = Json.lng(it, "resourceId", 0);
            String type = Json.str(it, "resourceType", "C");
            JsonObject res = ctx.store.find("P".equals(type) ? "coursePlans" : "courses", "id", id);
            int progress = itemProgress(ctx, userId, it);
            JsonObject b = new JsonObject();
            b.addProperty("taskId", String.valueOf(Json.lng(t, "taskId", 0)));
            b.addProperty("resourceId", id);
            b.addProperty("resourceType", type);
            b.addProperty("resourceName", res == null ? "" : Json.str(res, "P".equals(type) ? "planName" : "name", ""));
            b.addProperty("originType", res == null ? "C" : Json.str(res, "originType", "C"));
            b.addProperty("zbxCourseId", res == null ? "" : Json.str(res, "zbxCourseId", ""));
            // a course that no longer exists shows as deleted (M)
            b.addProperty("learnStatus", res == null ? "M" : progress >= 100 ? "C" : progress > 0 ? "I" : "N");
            b.addProperty("progressRate", progress);
            int minutes = 0;
            if (res != null && !"P".equals(type)) {
                for (JsonObject ch : Json.objects(Json.arr(res, "chapters"))) {
                    minutes += Json.integer(ch, "playDuration", 0);
                }
                minutes = minutes / 60;
            }
            b.addProperty("classHour", String.valueOf(minutes));
            b.addProperty("planId", "0");
            b.addProperty("planResourceType", "T");
            items.add(b);
        }
        JsonObject v = new JsonObject();
        v.add("taskDetail", learnBean(ctx, t, userId));
        v.add("taskItems", items);
        return Reply.ok(v);
    }

    /** clm.user.task.count: taskCount, finishRate, totalTime (minutes), courseAndPlanCount. */
    private Reply taskCount(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        int count = 0;
        int done = 0;
        for (JsonObject t : ctx.store.list("tasks")) {
            if (Json.containsLong(Json.arr(t, "userIds"), userId)) {
                count++;
                if (taskProgress(ctx, t, userId) >= 100) {
                    done++;
                }
            }
        }
        long seconds = 0;
        for (JsonObject p : ctx.store.list("courseProgress")) {
            if (Json.lng(p, "userId", -1) == userId) {
                seconds += Json.lng(p, "sessionTime", 0);
            }
        }
        int selfCount = 0;
        for (JsonObject p : ctx.store.list("courseParticipants")) {
            if (Json.lng(p, "userId", -1) == userId) {
                selfCount++;
            }
        }
        for (JsonObject p : ctx.store.list("planParticipants")) {
            if (Json.lng(p, "userId", -1) == userId) {
                selfCount++;
            }
        }
        return Reply.ok()
                .with("taskCount", String.valueOf(count))
                .with("finishRate", String.valueOf(count == 0 ? 0 : done * 100 / count))
                .with("totalTime", String.valueOf(seconds / 60))
                .with("courseAndPlanCount", String.valueOf(selfCount));
    }

    /**
     * clm.user.self.study: the courses (courseStatus) and plans (planStatus) the user added, each
     * filtered by its status N / I / C (P counts as C), paged.
     */
    private Reply selfStudy(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        Set<String> courseWanted = statuses(ctx, "courseStatus");
        Set<String> planWanted = statuses(ctx, "planStatus");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject p : ctx.store.list("courseParticipants")) {
            if (Json.lng(p, "userId", -1) != userId) {
                continue;
            }
            JsonObject c = ctx.store.find("courses", "id", Json.lng(p, "courseId", 0));
            if (c == null) {
                continue;
            }
            int progress = courseProgress(ctx, userId, Json.lng(c, "id", 0));
            if (!courseWanted.isEmpty() && !matches(courseWanted, progress)) {
                continue;
            }
            int seconds = 0;
            for (JsonObject ch : Json.objects(Json.arr(c, "chapters"))) {
                seconds += Json.integer(ch, "playDuration", 0);
            }
            JsonObject b = new JsonObject();
            b.addProperty("course_id", Json.lng(c, "id", 0));
            b.addProperty("name", Json.str(c, "name", ""));
            b.addProperty("taskType", "course");
            b.addProperty("origin_type", Json.str(p, "originType", "C"));
            b.addProperty("progress_rate", String.valueOf(progress));
            b.addProperty("classHour", String.valueOf(seconds / 60));
            b.addProperty("zbxCourseId", Json.str(c, "zbxCourseId", ""));
            b.addProperty("createTime", Json.lng(p, "createTime", 0));
            items.add(b);
        }
        for (JsonObject p : ctx.store.list("planParticipants")) {
            if (Json.lng(p, "userId", -1) != userId) {
                continue;
            }
            JsonObject plan = ctx.store.find("coursePlans", "id", Json.lng(p, "planId", 0));
            if (plan == null) {
                continue;
            }
            int progress = planProgress(ctx, userId, plan);
            if (!planWanted.isEmpty() && !matches(planWanted, progress)) {
                continue;
            }
            JsonObject b = new JsonObject();
            b.addProperty("course_id", Json.lng(plan, "id", 0));
            b.addProperty("name", Json.str(plan, "planName", ""));
            b.addProperty("taskType", "plan");
            b.addProperty("origin_type", Json.str(plan, "originType", "C"));
            b.addProperty("progress_rate", String.valueOf(progress));
            b.addProperty("classHour", String.valueOf(planCourses(plan).size()));
            b.addProperty("createTime", Json.lng(p, "createTime", 0));
            items.add(b);
        }
        // newest first
        items.sort((a, b) -> Long.compare(Json.lng(b, "createTime", 0), Json.lng(a, "createTime", 0)));
        return Reply.page(items, ctx.intParam("pageNo", 1), ctx.intParam("pageSize", 10));
    }

    private static boolean matches(Set<String> wanted, int progress) {
        String status = progress >= 100 ? "C" : progress > 0 ? "I" : "N";
        return wanted.contains(status) || ("C".equals(status) && wanted.contains("P"));
    }

    /** clm.user.course.delete / clm.user.plan.delete: id, originType → removes it from self-study. */
    private Reply selfStudyDelete(Ctx ctx, String table, String idField) throws ApiException {
        long userId = ctx.userId();
        long id = ctx.longParam("id", -1);
        JsonArray rows = ctx.store.array(table);
        boolean removed = false;
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject p = rows.get(i).getAsJsonObject();
            if (Json.lng(p, "userId", -1) == userId && Json.lng(p, idField, -1) == id) {
                rows.remove(i);
                removed = true;
            }
        }
        if (!removed) {
            throw new ApiException("该内容不在我的自学中");
        }
        return Reply.ok();
    }

    /**
     * clm.user.learn.plan.participate / achievement: the plans the user takes part in (added to
     * self-study or part of an assigned task), unfinished or finished, paged LearnPlanBean.
     */
    private Reply plans(Ctx ctx, boolean finished) throws ApiException {
        long userId = ctx.userId();
        Set<Long> planIds = new java.util.LinkedHashSet<>();
        for (JsonObject p : ctx.store.list("planParticipants")) {
            if (Json.lng(p, "userId", -1) == userId) {
                planIds.add(Json.lng(p, "planId", 0));
            }
        }
        for (JsonObject t : ctx.store.list("tasks")) {
            if (Json.containsLong(Json.arr(t, "userIds"), userId)) {
                for (JsonObject it : Json.objects(Json.arr(t, "items"))) {
                    if ("P".equals(Json.str(it, "resourceType", ""))) {
                        planIds.add(Json.lng(it, "resourceId", 0));
                    }
                }
            }
        }
        List<JsonObject> items = new ArrayList<>();
        for (long id : planIds) {
            JsonObject plan = ctx.store.find("coursePlans", "id", id);
            if (plan == null) {
                continue;
            }
            int progress = planProgress(ctx, userId, plan);
            if ((progress >= 100) != finished) {
                continue;
            }
            JsonObject b = new JsonObject();
            b.addProperty("planId", id);
            b.addProperty("planName", Json.str(plan, "planName", ""));
            b.addProperty("originType", Json.str(plan, "originType", "C"));
            b.addProperty("progressRate", String.valueOf(progress));
            b.addProperty("resource_count", String.valueOf(planCourses(plan).size()));
            if (finished) {
                b.addProperty("completeDate", second(System.currentTimeMillis()).substring(0, 10));
            }
            items.add(b);
        }
        return Reply.page(items, ctx.intParam("pageNo", 1), ctx.intParam("pageSize", 10));
    }
}
