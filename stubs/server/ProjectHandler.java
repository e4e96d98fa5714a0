/* Stand-in for the app's backend (api.lms.example / live.lms.example, not available here): part of the local server in stubs/server. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Stand-in server, learning projects (data/learnProjects.json: projectId, name, summary,
 * assignName, startDay, endDay, courseIds, examTaskId (an exam task of data/examTasks.json, 0 =
 * none), userIds): my projects by status and a project with its courses and its exam. A project's
 * progress is the mean of its courses' progress (the course area's courseProgress) with the exam
 * counted as one more part; it is done (C) when all courses are learned and the exam is passed,
 * failed (F) when it ended before that.
 */
final class ProjectHandler implements Area {

    @Override
    public void register(Router r) {
        r.method("clm.user.learnProject.list", Router.Access.USER, this::list);
        r.method("clm.user.learnProject.detail", Router.Access.USER, this::detail);
        r.taskSource(ProjectHandler::projectTaskBeans);
        r.counter("learnProjectUser", ctx -> {
            int n = 0;
            for (JsonObject p : mine(ctx)) {
                String s = status(ctx, p, progress(ctx, p));
                if ("N".equals(s) || "I".equals(s)) {
                    n++;
                }
            }
            return n;
        });
    }

    private static String second(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(ms));
    }

    private static List<JsonObject> mine(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : ctx.store.list("learnProjects")) {
            if (Json.containsLong(Json.arr(p, "userIds"), userId)) {
                list.add(p);
            }
        }
        return list;
    }

    private static long start(Ctx ctx, JsonObject p) {
        return ctx.store.dayOffset(Json.integer(p, "startDay", 0));
    }

    private static long end(Ctx ctx, JsonObject p) {
        return ctx.store.dayOffset(Json.integer(p, "endDay", 0) + 1) - 1000;
    }

    private static boolean examPassed(Ctx ctx, JsonObject p) throws ApiException {
        JsonObject task = ctx.store.find("examTasks", "taskId", Json.lng(p, "examTaskId", 0));
        return task != null && ExamHandler.state(ctx, task).passed;
    }

    /** Percent done: every course and the exam (if any) count as one part each. */
    private static int progress(Ctx ctx, JsonObject p) throws ApiException {
        long userId = ctx.userId();
        int parts = 0;
        int sum = 0;
        for (JsonElement e : Json.arr(p, "courseIds")) {
            parts++;
            sum += StudyTaskHandler.courseProgress(ctx, userId, e.getAsLong());
        }
        if (Json.lng(p, "examTaskId", 0) > 0) {
            parts++;
            sum += examPassed(ctx, p) ? 100 : 0;
        }
        return parts == 0 ? 0 : sum / parts;
    }

    private static String status(Ctx ctx, JsonObject p, int progress) {
        long now = System.currentTimeMillis();
        if (progress >= 100) {
            return "C";
        }
        if (now > end(ctx, p)) {
            return "F";
        }
        return progress > 0 ? "I" : "N";
    }

    /** Projects not done for the task tab (TaskBean JSON). */
    static List<JsonObject> projectTaskBeans(Ctx ctx) throws ApiException {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : mine(ctx)) {
            JsonObject bean = new JsonObject();
            bean.addProperty("taskId", Json.lng(p, "projectId", 0));
            bean.addProperty("name", Json.str(p, "name", ""));
            bean.addProperty("taskType", "learn_project");
            bean.addProperty("time_zone", "-1");
            bean.addProperty("progress_rate", progress(ctx, p));
            bean.addProperty("startDate", start(ctx, p));
            bean.addProperty("endDate", end(ctx, p));
            list.add(bean);
        }
        return list;
    }

    /** clm.user.learnProject.list: status (N, I, C, F; repeated), paged LearnProjectBean. */
    private Reply list(Ctx ctx) throws ApiException {
        return list(ctx, null);
    }

    /** The same list, only of the projects given (null = all), e.g. the supervised ones. */
    static Reply list(Ctx ctx, JsonArray onlyProjectIds) throws ApiException {
        Set<String> wanted = new HashSet<>();
        for (String v : ctx.call.params("status")) {
            for (String part : v.split(",")) {
                if (!part.trim().isEmpty()) {
                    wanted.add(part.trim());
                }
            }
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject p : mine(ctx)) {
            if (onlyProjectIds != null && !Json.containsLong(onlyProjectIds, Json.lng(p, "projectId", 0))) {
                continue;
            }
            int progress = progress(ctx, p);
            String status = status(ctx, p, progress);
            if (!wanted.isEmpty() && !wanted.contains(status)) {
                continue;
            }
            int all = Json.arr(p, "courseIds").size() + (Json.lng(p, "examTaskId", 0) > 0 ? 1 : 0);
            int done = 0;
            for (JsonElement e : Json.arr(p, "courseIds")) {
                if (StudyTaskHandler.courseProgress(ctx, ctx.userId(), e.getAsLong()) >= 100) {
                    done++;
                }
            }
            if (examPassed(ctx, p)) {
                done++;
            }
            JsonObject b = new JsonObject();
            b.addProperty("projectId", String.valueOf(Json.lng(p, "projectId", 0)));
            b.addProperty("taskId", String.valueOf(Json.lng(p, "projectId", 0)));
            b.addProperty("name", Json.str(p, "name", ""));
            b.addProperty("status", status);
            b.addProperty("progressRate", progress);
            b.addProperty("startDate", second(start(ctx, p)));
            b.addProperty("deadlineDate", second(end(ctx, p)));
            b.addProperty("endDate", second(end(ctx, p)));
            if ("C".equals(status) || "F".equals(status)) {
                b.addProperty("finishDate", second(Math.min(System.currentTimeMillis(), end(ctx, p))));
            }
            b.addProperty("taskDays", Json.integer(p, "endDay", 0) - Json.integer(p, "startDay", 0) + 1);
            b.addProperty("allTask", String.valueOf(all));
            b.addProperty("finishTask", String.valueOf(done));
            b.addProperty("localTime", second(System.currentTimeMillis()));
            items.add(b);
        }
        return Reply.page(items, ctx.intParam("pageNo", 1), ctx.intParam("pageSize", 10));
    }

    /** clm.user.learnProject.detail: projectId → {values, studyContent {values: page}, examContent {values: [..]}}. */
    private Reply detail(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        JsonObject p = ctx.store.find("learnProjects", "projectId", ctx.longParam("projectId", -1));
        if (p == null || !Json.containsLong(Json.arr(p, "userIds"), userId)) {
            throw new ApiException("学习项目不存在");
        }
        int progress = progress(ctx, p);
        JsonObject v = new JsonObject();
        v.addProperty("id", String.valueOf(Json.lng(p, "projectId", 0)));
        v.addProperty("name", Json.str(p, "name", ""));
        v.addProperty("summary", Json.str(p, "summary", ""));
        v.addProperty("assignName", Json.str(p, "assignName", ""));
        v.addProperty("taskDays", String.valueOf(Json.integer(p, "endDay", 0) - Json.integer(p, "startDay", 0) + 1));
        v.addProperty("startDate", second(start(ctx, p)));
        v.addProperty("endTime", second(end(ctx, p)));
        v.addProperty("deadlineDate", second(end(ctx, p)));
        v.addProperty("status", status(ctx, p, progress));
        v.addProperty("taskCount", String.valueOf(Json.arr(p, "courseIds").size()));
        v.addProperty("studyCount", String.valueOf(Json.arr(p, "courseIds").size()));
        v.addProperty("examCount", Json.lng(p, "examTaskId", 0) > 0 ? "1" : "0");
        v.addProperty("finishedRate", String.valueOf(progress));
        long left = Math.max(0, end(ctx, p) - System.currentTimeMillis());
        v.addProperty("remainTimes", String.valueOf(left / (24L * 3600 * 1000)));
        v.addProperty("companyId", String.valueOf(Json.lng(ctx.store.company(), "cmpId", 0)));

        List<JsonObject> courses = new ArrayList<>();
        for (JsonElement e : Json.arr(p, "courseIds")) {
            JsonObject c = ctx.store.find("courses", "id", e.getAsLong());
            if (c == null) {
                continue;
            }
            int cp = StudyTaskHandler.courseProgress(ctx, userId, e.getAsLong());
            JsonObject b = new JsonObject();
            b.addProperty("taskId", String.valueOf(Json.lng(p, "projectId", 0)));
            b.addProperty("resourceId", String.valueOf(e.getAsLong()));
            b.addProperty("resourceName", Json.str(c, "name", ""));
            b.addProperty("name", Json.str(c, "name", ""));
            b.addProperty("originType", Json.str(c, "originType", "C"));
            b.addProperty("zbxCourseId", Json.str(c, "zbxCourseId", ""));
            b.addProperty("progressRate", cp);
            b.addProperty("status", cp >= 100 ? "C" : cp > 0 ? "I" : "N");
            b.addProperty("taskType", "course");
            courses.add(b);
        }
        JsonObject study = new JsonObject();
        study.add("values", Reply.pageValues(courses, ctx.intParam("pageNo", 1), ctx.intParam("pageSize", 1000)));
        JsonArray exams = new JsonArray();
        JsonObject task = ctx.store.find("examTasks", "taskId", Json.lng(p, "examTaskId", 0));
        if (task != null) {
            JsonObject paper = ExamHandler.paper(ctx, Json.lng(task, "paperId", 0));
            JsonObject b = new JsonObject();
            b.addProperty("taskId", String.valueOf(Json.lng(task, "taskId", 0)));
            b.addProperty("taskName", Json.str(task, "name", ""));
            b.addProperty("examDuration", String.valueOf(Json.integer(paper, "examDuration", 0)));
            b.addProperty("status", ExamHandler.state(ctx, task).status);
            exams.add(b);
        }
        JsonObject exam = new JsonObject();
        exam.add("values", exams);
        return Reply.ok(v).with("studyContent", study).with("examContent", exam);
    }
}
