/* Stand-in for the app's backend (api.lms.example / live.lms.example, not available here): part of the local server in stubs/server. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in server, the learning map: the caller's maps (clm.user.learnMap.list), a map's steps
 * and stages (clm.user.learnMap.step.list), a stage's courses and exam with the caller's state
 * (clm.user.learnMap.partDetail), a stage's description (clm.user.learnMap.partMain) and the
 * caller's handed-in attempts of a stage's exam (clm.user.learnMap.examHistory).
 * <p>
 * Data: learnMaps.json {taskId, name, summary, taskDays (-1 = no limit), userIds, steps: [{stepId,
 * name, parts: [{partId, name, summary, passRule (0: the next stage opens when this one is done,
 * 1: when its time ends), startDay, endDay, taskDays, courses: [course ids of courses.json],
 * exams: [{taskId, name}]}]}]}. A course is done when the records hold it as done or every lesson
 * was played to the end; an exam when it was passed (RecordHandler.courseState / examState).
 * Item states: "C" done, "N" begun, "F" exam not passed, "I" not begun.
 */
final class MapHandler implements Area {

    @Override
    public void register(Router r) {
        r.method("clm.user.learnMap.list", Router.Access.USER, this::mapList);
        r.method("clm.user.learnMap.step.list", Router.Access.USER, this::steps);
        r.method("clm.user.learnMap.partDetail", Router.Access.USER, this::partDetail);
        r.method("clm.user.learnMap.partMain", Router.Access.USER, this::partMain);
        r.method("clm.user.learnMap.examHistory", Router.Access.USER, this::examHistory);
    }

    /** The state of one stage for one user. */
    private static final class PartState {
        JsonObject part;
        JsonObject step;
        List<JsonObject> courses = new ArrayList<>();
        List<JsonObject> exams = new ArrayList<>();
        boolean locked;
        boolean finished;
        int coursesDone;
        int examsDone;
    }

    private static List<JsonObject> maps(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : ctx.store.list("learnMaps")) {
            if (Json.containsLong(Json.arr(m, "userIds"), userId)) {
                list.add(m);
            }
        }
        return list;
    }

    private static JsonObject map(Ctx ctx) throws ApiException {
        long taskId = ctx.longParam("taskId", -1);
        for (JsonObject m : maps(ctx)) {
            if (Json.lng(m, "taskId", -2) == taskId) {
                return m;
            }
        }
        throw new ApiException("该学习地图不存在或未分配给您");
    }

    /** Every stage of a map in order, with the user's state; a stage opens by its predecessor's rule. */
    private static List<PartState> states(Ctx ctx, JsonObject map) throws ApiException {
        long userId = ctx.userId();
        List<PartState> list = new ArrayList<>();
        PartState previous = null;
        for (JsonObject step : Json.objects(Json.arr(map, "steps"))) {
            for (JsonObject part : Json.objects(Json.arr(step, "parts"))) {
                PartState s = new PartState();
                s.part = part;
                s.step = step;
                boolean locked = Json.integer(part, "startDay", 0) > 0;
                if (previous != null) {
                    // a stage opens only after the one before it has opened
                    locked |= previous.locked;
                    if (Json.integer(previous.part, "passRule", 0) == 0) {
                        locked |= !previous.finished;
                    } else {
                        locked |= Json.integer(previous.part, "endDay", 0) >= 0;
                    }
                }
                s.locked = locked;
                for (com.google.gson.JsonElement c : Json.arr(part, "courses")) {
                    long courseId = c.getAsLong();
                    JsonObject course = ctx.store.find("courses", "id", courseId);
                    String state = RecordHandler.courseState(ctx.store, userId, courseId);
                    JsonObject item = new JsonObject();
                    item.addProperty("taskId", String.valueOf(Json.lng(map, "taskId", 0)));
                    item.addProperty("resourceId", String.valueOf(courseId));
                    item.addProperty("resourceName", Json.str(course, "name", ""));
                    item.addProperty("originType", Json.str(course, "originType", "C"));
                    item.addProperty("zbxCourseId", "");
                    item.addProperty("status", state);
                    item.addProperty("inLock", locked);
                    item.addProperty("taskType", 0);
                    s.courses.add(item);
                    if ("C".equals(state)) {
                        s.coursesDone++;
                    }
                }
                for (JsonObject e : Json.objects(Json.arr(part, "exams"))) {
                    String state = RecordHandler.examState(ctx.store, userId, Json.lng(e, "taskId", 0));
                    JsonObject item = new JsonObject();
                    item.addProperty("taskId", String.valueOf(Json.lng(e, "taskId", 0)));
                    item.addProperty("taskName", Json.str(e, "name", ""));
                    item.addProperty("status", state);
                    // the exam opens when the stage's courses are done
                    item.addProperty("examInLock", locked || s.coursesDone < s.courses.size());
                    s.exams.add(item);
                    if ("C".equals(state)) {
                        s.examsDone++;
                    }
                }
                s.finished = s.coursesDone == s.courses.size() && s.examsDone == s.exams.size();
                list.add(s);
                previous = s;
            }
        }
        return list;
    }

    private static String taskDaysText(String taskDays) {
        return "-1".equals(taskDays) ? "不限" : taskDays + "天";
    }

    /** The caller's maps with their progress (LearnMapListInfoBean). */
    private Reply mapList(Ctx ctx) throws ApiException {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject m : maps(ctx)) {
            List<PartState> states = states(ctx, m);
            int countCourse = 0;
            int currentCourse = 0;
            int countExam = 0;
            int currentExam = 0;
            for (PartState s : states) {
                countCourse += s.courses.size();
                currentCourse += s.coursesDone;
                countExam += s.exams.size();
                currentExam += s.examsDone;
            }
            int countStep = 0;
            int currentStep = 0;
            for (JsonObject step : Json.objects(Json.arr(m, "steps"))) {
                countStep++;
                boolean finished = true;
                for (PartState s : states) {
                    if (s.step == step && !s.finished) {
                        finished = false;
                    }
                }
                if (finished) {
                    currentStep++;
                }
            }
            JsonObject b = new JsonObject();
            b.addProperty("taskId", String.valueOf(Json.lng(m, "taskId", 0)));
            b.addProperty("name", Json.str(m, "name", ""));
            b.addProperty("summary", Json.str(m, "summary", ""));
            // shown as it is ("任务时间：" + taskDays)
            b.addProperty("taskDays", taskDaysText(String.valueOf(Json.integer(m, "taskDays", -1))));
            b.addProperty("countStep", countStep);
            b.addProperty("currentStep", currentStep);
            b.addProperty("countCourse", countCourse);
            b.addProperty("currentCourse", currentCourse);
            b.addProperty("countExam", countExam);
            b.addProperty("currentExam", currentExam);
            result.add(b);
        }
        return Reply.page(result, ctx.intParam("pageNo", 1), ctx.intParam("pageSize", 10));
    }

    /** The steps of a map with their stages (LearnMapVeinValuesBean {mapTaskStep}). */
    private Reply steps(Ctx ctx) throws ApiException {
        JsonObject map = map(ctx);
        List<PartState> states = states(ctx, map);
        JsonArray steps = new JsonArray();
        for (JsonObject step : Json.objects(Json.arr(map, "steps"))) {
            JsonArray parts = new JsonArray();
            boolean finished = true;
            boolean locked = true;
            String start = null;
            String end = null;
            for (PartState s : states) {
                if (s.step != step) {
                    continue;
                }
                finished &= s.finished;
                locked &= s.locked;
                String partStart = RecordHandler.dateTime(ctx.store.dayOffset(Json.integer(s.part, "startDay", 0)));
                String partEnd = RecordHandler.dateTime(ctx.store.dayOffset(Json.integer(s.part, "endDay", 0)));
                if (start == null) {
                    start = partStart;
                }
                end = partEnd;
                JsonObject p = new JsonObject();
                p.addProperty("mapTaskPartId", String.valueOf(Json.lng(s.part, "partId", 0)));
                p.addProperty("mapTaskPartName", Json.str(s.part, "name", ""));
                p.addProperty("parentId", String.valueOf(Json.lng(step, "stepId", 0)));
                p.addProperty("passRule", Json.integer(s.part, "passRule", 0));
                p.addProperty("startDate", partStart);
                p.addProperty("endDate", partEnd);
                p.addProperty("taskDays", Json.str(s.part, "taskDays", "-1"));
                p.addProperty("star", s.finished ? "3" : "0");
                p.addProperty("inLock", s.locked);
                p.addProperty("isLearn", false);
                parts.add(p);
            }
            JsonObject st = new JsonObject();
            st.addProperty("mapTaskStepId", String.valueOf(Json.lng(step, "stepId", 0)));
            st.addProperty("mapTaskStepName", Json.str(step, "name", ""));
            st.addProperty("startDate", start);
            st.addProperty("endDate", end);
            st.addProperty("taskDays", String.valueOf(Json.integer(map, "taskDays", -1)));
            st.addProperty("inLock", locked);
            st.addProperty("finish", finished && parts.size() > 0);
            st.add("mapTaskPart", parts);
            steps.add(st);
        }
        JsonObject values = new JsonObject();
        values.add("mapTaskStep", steps);
        return Reply.ok(values);
    }

    private static PartState part(Ctx ctx) throws ApiException {
        long partId = ctx.longParam("partId", -1);
        for (PartState s : states(ctx, map(ctx))) {
            if (Json.lng(s.part, "partId", -2) == partId) {
                return s;
            }
        }
        throw new ApiException("该学习阶段不存在");
    }

    /** A stage with its courses (studyContent) and exams (examContent) and the caller's progress. */
    private Reply partDetail(Ctx ctx) throws ApiException {
        PartState s = part(ctx);
        JsonObject values = summary(s);
        values.addProperty("taskCount", String.valueOf(s.courses.size() + s.exams.size()));
        values.addProperty("finishCount", String.valueOf(s.coursesDone + s.examsDone));
        JsonArray courses = new JsonArray();
        for (JsonObject c : s.courses) {
            courses.add(c);
        }
        JsonObject studyValues = new JsonObject();
        studyValues.add("result", courses);
        JsonObject studyContent = new JsonObject();
        studyContent.add("values", studyValues);
        JsonArray exams = new JsonArray();
        for (JsonObject e : s.exams) {
            exams.add(e);
        }
        JsonObject examContent = new JsonObject();
        examContent.add("values", exams);
        return Reply.ok(values).with("studyContent", studyContent).with("examContent", examContent);
    }

    /** A stage's description: name, summary, time, number of courses and exams. */
    private Reply partMain(Ctx ctx) throws ApiException {
        PartState s = part(ctx);
        JsonObject values = summary(s);
        values.addProperty("taskCount", String.valueOf(s.courses.size()));
        values.addProperty("finishCount", String.valueOf(s.coursesDone + s.examsDone));
        return Reply.ok(values);
    }

    private static JsonObject summary(PartState s) {
        JsonObject values = new JsonObject();
        values.addProperty("name", Json.str(s.part, "name", ""));
        values.addProperty("summary", Json.str(s.part, "summary", ""));
        values.addProperty("taskDays", taskDaysText(Json.str(s.part, "taskDays", "-1")));
        values.addProperty("examCount", String.valueOf(s.exams.size()));
        return values;
    }

    /**
     * The caller's handed-in attempts of a stage's exams (taskId of the map, partId of the stage;
     * examTraces of the exam area), oldest first:
     * {paperName, time (attempts allowed, -1 = no limit), examTime, score, passScore, result,
     * paperScore}.
     */
    private Reply examHistory(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        // taskId is the map's, partId the stage's: the stage's exams are the ones asked for
        List<Long> examIds = new ArrayList<>();
        for (JsonObject e : Json.objects(Json.arr(part(ctx).part, "exams"))) {
            examIds.add(Json.lng(e, "taskId", -1));
        }
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject tr : ctx.store.list("examTraces")) {
            long taskId = Json.lng(tr, "taskId", -1);
            if (Json.lng(tr, "userId", -1) != userId || !examIds.contains(taskId)
                    || Json.integer(tr, "traceType", 0) != 5 || !"F".equals(Json.str(tr, "status", ""))) {
                continue;
            }
            JsonObject task = ctx.store.find("examTasks", "taskId", taskId);
            if (task == null) {
                continue;
            }
            JsonObject paper = ctx.store.find("examPapers", "id", Json.lng(task, "paperId", -1));
            int allowed = Json.integer(task, "examTimes", 0);
            JsonObject b = new JsonObject();
            b.addProperty("paperName", Json.str(task, "name", ""));
            b.addProperty("time", allowed <= 0 ? -1 : allowed);
            b.addProperty("examTime", RecordHandler.format("yyyy-MM-dd HH:mm", Json.lng(tr, "finishTime", 0)));
            b.addProperty("score", String.valueOf(Json.integer(tr, "score", 0)));
            b.addProperty("passScore", String.valueOf(Json.integer(task, "passScore", 0)));
            b.addProperty("result", Json.bool(tr, "passed", false));
            b.addProperty("paperScore", String.valueOf(paper == null ? 0 : ExamHandler.totalScore(paper)));
            result.add(b);
        }
        return Reply.page(result, 1, Math.max(1, ctx.intParam("pageSize", 1000)));
    }
}
