/* Stand-in for the app's backend (api.lms.example / live.lms.example, not available here): part of the local server in stubs/server. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Stand-in server, exams: exam tasks (data/examTasks.json: taskId, paperId, name, assignName,
 * startDay, endDay, passScore, examTimes (attempts, 0 = unlimited), maximumScreencut, userIds),
 * papers with their answer keys (data/examPapers.json; "bank" papers make the question bank of
 * data/examPaperCategories.json) and the attempts (table examTraces, made at run time).
 * <p>
 * An attempt (trace) is begun, saved, handed in and scored here: single, multiple and judgement
 * questions score when the chosen option ids equal the correct ones, a fill-in question scores its
 * share per blank that matches the key, and a short answer waits for marking (self-marking for
 * question-bank papers). A retake (clm.user.exam.beginAgain) starts a new attempt while attempts
 * remain.
 */
final class ExamHandler implements Area {

    /** traceType of an exam task attempt (ExamBizImpl.TRACE_TYPE_EXAM_TASK). */
    private static final int TRACE_TASK = 5;
    /** traceType of a question-bank self test (ExamBizImpl.TRACE_TYPE_SELF). */
    private static final int TRACE_SELF = 1;
    /** Share of the paper's score a self test needs to pass. */
    private static final int SELF_PASS_PERCENT = 60;

    // phase codes of service.task.PhaseStatus
    static final int PHASE_NOT_OPEN = 10;
    static final int PHASE_NONE = 19;
    static final int PHASE_ING = 25;
    static final int PHASE_MARKING = 35;
    static final int PHASE_MARKING_FINISH = 40;
    static final int PHASE_EXAM_AGAIN = 55;
    static final int PHASE_TIME_OVER = 60;

    @Override
    public void register(Router r) {
        r.method("clm.user.task.exam.list", Router.Access.USER, this::taskList);
        r.method("clm.user.task.exam.get", Router.Access.USER, this::taskDetail);
        r.method("clm.user.task.exam.count", Router.Access.USER, this::taskCount);
        r.method("clm.user.exam.begin", Router.Access.USER, this::begin);
        r.method("clm.user.exam.beginAgain", Router.Access.USER, this::beginAgain);
        r.method("clm.user.exam.save", Router.Access.USER, this::save);
        r.method("tracking.leftTime.update", Router.Access.USER, this::leftTime);
        r.method("clm.user.exam.finish.new", Router.Access.USER, this::finish);
        r.method("clm.user.exam.trace.detail.get", Router.Access.USER, this::traceDetail);
        r.method("clm.user.exam.score.mark", Router.Access.USER, this::scoreMark);
        r.method("clm.res.exam.paper.category.list", Router.Access.USER, this::paperCategories);
        r.method("clm.res.exam.paper.list", Router.Access.USER, this::paperList);
        r.method("clm.res.exam.paper.detail.get", Router.Access.USER, this::paperDetail);
        r.method("clm.user.self.exam.create", Router.Access.USER, this::selfExamCreate);
        r.method("clm.user.self.exam.delete", Router.Access.USER, this::selfExamDelete);
        r.taskSource(ExamHandler::examTaskBeans);
        // exam tasks still to be taken (not passed, attempts left, not ended)
        r.counter("examTask", ctx -> {
            int n = 0;
            for (JsonObject task : tasksOf(ctx)) {
                String status = state(ctx, task).status;
                if (("N".equals(status) || "I".equals(status)) && taskEnd(ctx, task) >= System.currentTimeMillis()) {
                    n++;
                }
            }
            return n;
        });
    }

    // ---------------------------------------------------------------- tasks

    static List<JsonObject> tasksOf(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : ctx.store.list("examTasks")) {
            if (Json.containsLong(Json.arr(t, "userIds"), userId)) {
                list.add(t);
            }
        }
        return list;
    }

    private static JsonObject task(Ctx ctx, long taskId) throws ApiException {
        JsonObject task = ctx.store.find("examTasks", "taskId", taskId);
        if (task == null || !Json.containsLong(Json.arr(task, "userIds"), ctx.userId())) {
            throw new ApiException("考试任务不存在");
        }
        return task;
    }

    private static long taskStart(Ctx ctx, JsonObject task) {
        return ctx.store.dayOffset(Json.integer(task, "startDay", 0));
    }

    /** A task ends at the last minute of its last day. */
    private static long taskEnd(Ctx ctx, JsonObject task) {
        return ctx.store.dayOffset(Json.integer(task, "endDay", 0) + 1) - 60 * 1000L;
    }

    /** Where the user stands in one exam task. */
    static final class TaskState {
        /** N not taken, I going on, C passed, F failed */
        String status;
        int phase;
        /** attempts left; -1 when the task has no limit */
        int rest;
        int used;
        JsonObject last;
        JsonObject lastFinished;
        boolean passed;
    }

    static TaskState state(Ctx ctx, JsonObject task) throws ApiException {
        long now = System.currentTimeMillis();
        long userId = ctx.userId();
        long taskId = Json.lng(task, "taskId", 0);
        TaskState s = new TaskState();
        for (JsonObject tr : ctx.store.list("examTraces")) {
            if (Json.lng(tr, "userId", 0) == userId && Json.integer(tr, "traceType", 0) == TRACE_TASK
                    && Json.lng(tr, "taskId", 0) == taskId) {
                s.used++;
                s.last = tr;
                if ("F".equals(Json.str(tr, "status", ""))) {
                    s.lastFinished = tr;
                    if (Json.bool(tr, "passed", false)) {
                        s.passed = true;
                    }
                }
            }
        }
        int limit = Json.integer(task, "examTimes", 0);
        s.rest = limit <= 0 ? -1 : Math.max(0, limit - s.used);
        boolean open = now >= taskStart(ctx, task) && now <= taskEnd(ctx, task);
        boolean inProgress = s.last != null && "I".equals(Json.str(s.last, "status", ""));
        if (s.last == null) {
            s.status = "N";
            s.phase = now < taskStart(ctx, task) ? PHASE_NOT_OPEN : open ? PHASE_NONE : PHASE_TIME_OVER;
        } else if (inProgress) {
            s.status = "I";
            s.phase = PHASE_ING;
        } else if (!"C".equals(Json.str(s.last, "markingStatus", ""))) {
            s.status = "I";
            s.phase = PHASE_MARKING;
        } else if (s.passed) {
            s.status = "C";
            s.phase = PHASE_MARKING_FINISH;
        } else if (s.rest != 0 && open) {
            s.status = "I";
            s.phase = PHASE_EXAM_AGAIN;
        } else {
            s.status = "F";
            s.phase = PHASE_MARKING_FINISH;
        }
        return s;
    }

    private static String minute(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(ms));
    }

    /** Exam tasks of the user for the task tab (TaskBean JSON). */
    static List<JsonObject> examTaskBeans(Ctx ctx) throws ApiException {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : tasksOf(ctx)) {
            TaskState s = state(ctx, t);
            JsonObject bean = new JsonObject();
            bean.addProperty("taskId", Json.lng(t, "taskId", 0));
            bean.addProperty("name", Json.str(t, "name", ""));
            bean.addProperty("taskType", "ex_exam_task");
            bean.addProperty("time_zone", "-1");
            int progress = "C".equals(s.status) || "F".equals(s.status) ? 100 : "N".equals(s.status) ? 0 : 50;
            bean.addProperty("progress_rate", progress);
            bean.addProperty("startDate", taskStart(ctx, t));
            bean.addProperty("endDate", taskEnd(ctx, t));
            list.add(bean);
        }
        return list;
    }

    /** clm.user.task.exam.list: status (repeated or comma separated: N, I, C, F), pageNo, pageSize. */
    private Reply taskList(Ctx ctx) throws ApiException {
        Set<String> wanted = new HashSet<>();
        for (String v : ctx.call.params("status")) {
            for (String part : v.split(",")) {
                if (!part.trim().isEmpty()) {
                    wanted.add(part.trim());
                }
            }
        }
        long now = System.currentTimeMillis();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject t : tasksOf(ctx)) {
            TaskState s = state(ctx, t);
            if (!wanted.isEmpty() && !wanted.contains(s.status)) {
                continue;
            }
            JsonObject paper = paper(ctx, Json.lng(t, "paperId", 0));
            long end = taskEnd(ctx, t);
            long left = Math.max(0, end - now);
            JsonObject item = new JsonObject();
            item.addProperty("taskId", Json.lng(t, "taskId", 0));
            item.addProperty("name", Json.str(t, "name", ""));
            item.addProperty("phaseStatus", s.phase);
            item.addProperty("remainDay", (left / 3600000L) + ":" + (left / 60000L % 60));
            item.addProperty("startDate", minute(taskStart(ctx, t)));
            item.addProperty("createDate", minute(taskStart(ctx, t)));
            item.addProperty("endDate", minute(end));
            item.addProperty("intervalTime", left);
            if (s.lastFinished != null) {
                item.addProperty("finishedDate", minute(Json.lng(s.lastFinished, "finishTime", now)));
            }
            item.addProperty("paperTime", String.valueOf(Json.integer(paper, "examDuration", 0)));
            item.addProperty("isPass", s.passed);
            items.add(item);
        }
        return Reply.page(items, ctx.intParam("pageNo", 1), ctx.intParam("pageSize", 10));
    }

    /** clm.user.task.exam.get: taskId → ExamTaskDetails. */
    private Reply taskDetail(Ctx ctx) throws ApiException {
        JsonObject t = task(ctx, ctx.longParam("taskId", -1));
        TaskState s = state(ctx, t);
        JsonObject paper = paper(ctx, Json.lng(t, "paperId", 0));
        JsonObject d = new JsonObject();
        d.addProperty("taskId", Json.lng(t, "taskId", 0));
        d.addProperty("paperId", Json.lng(t, "paperId", 0));
        d.addProperty("traceId", s.last == null ? 0 : Json.lng(s.last, "traceId", 0));
        d.addProperty("paperName", Json.str(t, "name", Json.str(paper, "paperName", "")));
        d.addProperty("assignName", Json.str(t, "assignName", ""));
        d.addProperty("status", s.status);
        d.addProperty("answerStatus", s.lastFinished != null ? "F" : "N");
        d.addProperty("markingStatus", s.lastFinished == null ? "" : Json.str(s.lastFinished, "markingStatus", ""));
        d.addProperty("phaseStatus", s.phase);
        d.addProperty("startDate", minute(taskStart(ctx, t)));
        d.addProperty("endDate", minute(taskEnd(ctx, t)));
        d.addProperty("examDuration", String.valueOf(Json.integer(paper, "examDuration", 0)));
        d.addProperty("score", s.lastFinished == null ? "" : String.valueOf(Json.integer(s.lastFinished, "score", 0)));
        d.addProperty("totalScore", String.valueOf(totalScore(paper)));
        d.addProperty("passScore", String.valueOf(Json.integer(t, "passScore", 0)));
        d.addProperty("isPassScore", s.passed);
        int limit = Json.integer(t, "examTimes", 0);
        d.addProperty("examTimeAll", String.valueOf(limit));
        d.addProperty("examTimesRest", String.valueOf(s.rest));
        d.addProperty("examTimes", s.rest);
        d.addProperty("maximumScreencut", Json.integer(t, "maximumScreencut", 0));
        return Reply.ok(d);
    }

    /** clm.user.task.exam.count: the user's finished exam task results (TestStatisticsBean). */
    private Reply taskCount(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        int count = 0;
        int sum = 0;
        int min = Integer.MAX_VALUE;
        int max = 0;
        for (JsonObject tr : ctx.store.list("examTraces")) {
            if (Json.lng(tr, "userId", 0) == userId && Json.integer(tr, "traceType", 0) == TRACE_TASK
                    && "F".equals(Json.str(tr, "status", ""))) {
                int score = Json.integer(tr, "score", 0);
                count++;
                sum += score;
                min = Math.min(min, score);
                max = Math.max(max, score);
            }
        }
        JsonObject v = new JsonObject();
        v.addProperty("avgScore", count == 0 ? "0" : String.valueOf(sum / count));
        v.addProperty("minScor", count == 0 ? "0" : String.valueOf(min));
        v.addProperty("maxScore", String.valueOf(max));
        v.addProperty("countTime", String.valueOf(count));
        return Reply.ok(v).with("taskCount", String.valueOf(tasksOf(ctx).size()));
    }

    // ---------------------------------------------------------------- attempts

    static JsonObject paper(Ctx ctx, long paperId) throws ApiException {
        JsonObject paper = ctx.store.find("examPapers", "id", paperId);
        if (paper == null) {
            throw new ApiException("试卷不存在");
        }
        return paper;
    }

    private static List<JsonObject> questions(JsonObject paper) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject h : Json.objects(Json.arr(paper, "headings"))) {
            list.addAll(Json.objects(Json.arr(h, "questions")));
        }
        return list;
    }

    static int totalScore(JsonObject paper) {
        int total = 0;
        for (JsonObject q : questions(paper)) {
            total += Json.integer(q, "score", 0);
        }
        return total;
    }

    private static boolean hasSubjective(JsonObject paper) {
        for (JsonObject q : questions(paper)) {
            String type = Json.str(q, "questionType", "");
            if ("G".equals(type) || "A".equals(type)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject trace(Ctx ctx, long traceId) throws ApiException {
        JsonObject tr = ctx.store.find("examTraces", "traceId", traceId);
        if (tr == null || Json.lng(tr, "userId", 0) != ctx.userId()) {
            throw new ApiException("考试记录不存在");
        }
        return tr;
    }

    private JsonObject newTrace(Ctx ctx, JsonObject paper, int traceType, long taskId) throws ApiException {
        JsonObject tr = new JsonObject();
        tr.addProperty("traceId", ctx.store.nextId("examTraces", "traceId"));
        tr.addProperty("userId", ctx.userId());
        tr.addProperty("paperId", Json.lng(paper, "id", 0));
        tr.addProperty("traceType", traceType);
        tr.addProperty("taskId", taskId);
        tr.addProperty("status", "I");
        tr.addProperty("startTime", System.currentTimeMillis());
        tr.add("answers", new JsonArray());
        ctx.store.insert("examTraces", tr);
        return tr;
    }

    /** Seconds left of an attempt: the paper's duration, cut at the task's end. */
    private long leftSeconds(Ctx ctx, JsonObject tr) throws ApiException {
        JsonObject paper = paper(ctx, Json.lng(tr, "paperId", 0));
        long end = Json.lng(tr, "startTime", 0) + Json.integer(paper, "examDuration", 0) * 60000L;
        long taskId = Json.lng(tr, "taskId", 0);
        if (taskId > 0) {
            JsonObject task = ctx.store.find("examTasks", "taskId", taskId);
            if (task != null) {
                end = Math.min(end, taskEnd(ctx, task));
            }
        }
        return Math.max(0, (end - System.currentTimeMillis()) / 1000L);
    }

    /**
     * clm.user.exam.begin: traceType 5 with refId = exam task id (continues the attempt going on,
     * or starts the first one), traceType 1 with paperId = a question-bank paper the user added.
     */
    private Reply begin(Ctx ctx) throws ApiException {
        int traceType = ctx.intParam("traceType", TRACE_TASK);
        if (traceType == TRACE_SELF) {
            JsonObject paper = paper(ctx, ctx.longParam("paperId", -1));
            if (selfExam(ctx, Json.lng(paper, "id", 0)) == null) {
                throw new ApiException("请先加入自学");
            }
            JsonObject going = null;
            for (JsonObject tr : ctx.store.list("examTraces")) {
                if (Json.lng(tr, "userId", 0) == ctx.userId() && Json.integer(tr, "traceType", 0) == TRACE_SELF
                        && Json.lng(tr, "paperId", 0) == Json.lng(paper, "id", 0) && "I".equals(Json.str(tr, "status", ""))) {
                    going = tr;
                }
            }
            if (going == null) {
                going = newTrace(ctx, paper, TRACE_SELF, 0);
            }
            return Reply.ok(examBean(ctx, going, false));
        }
        JsonObject task = task(ctx, ctx.longParam("refId", -1));
        TaskState s = state(ctx, task);
        if (s.last != null && "I".equals(Json.str(s.last, "status", ""))) {
            return Reply.ok(examBean(ctx, s.last, false));
        }
        checkCanStart(ctx, task, s);
        JsonObject tr = newTrace(ctx, paper(ctx, Json.lng(task, "paperId", 0)), TRACE_TASK, Json.lng(task, "taskId", 0));
        return Reply.ok(examBean(ctx, tr, false));
    }

    private void checkCanStart(Ctx ctx, JsonObject task, TaskState s) throws ApiException {
        long now = System.currentTimeMillis();
        if (now < taskStart(ctx, task)) {
            throw new ApiException("考试还未开始");
        }
        if (now > taskEnd(ctx, task)) {
            throw new ApiException("考试已结束");
        }
        if (s.passed) {
            throw new ApiException("您已通过该考试");
        }
        if (s.lastFinished != null && !"C".equals(Json.str(s.lastFinished, "markingStatus", ""))) {
            throw new ApiException("试卷正在批阅中");
        }
        if (s.rest == 0) {
            throw new ApiException("考试次数已用完");
        }
    }

    /** clm.user.exam.beginAgain: a retake of an exam task (traceId, taskItemId = task id, id = paper id). */
    private Reply beginAgain(Ctx ctx) throws ApiException {
        JsonObject old = trace(ctx, ctx.longParam("traceId", -1));
        long taskId = ctx.longParam("taskItemId", Json.lng(old, "taskId", 0));
        if (taskId != Json.lng(old, "taskId", 0)) {
            throw new ApiException("考试记录不存在");
        }
        JsonObject task = task(ctx, taskId);
        TaskState s = state(ctx, task);
        if (s.last != null && "I".equals(Json.str(s.last, "status", ""))) {
            return Reply.ok(examBean(ctx, s.last, false));
        }
        checkCanStart(ctx, task, s);
        JsonObject tr = newTrace(ctx, paper(ctx, Json.lng(task, "paperId", 0)), TRACE_TASK, taskId);
        return Reply.ok(examBean(ctx, tr, false));
    }

    /** clm.user.exam.save: keeps the answers of an attempt going on. */
    private Reply save(Ctx ctx) throws ApiException {
        JsonObject tr = trace(ctx, ctx.longParam("traceId", -1));
        if (!"I".equals(Json.str(tr, "status", ""))) {
            throw new ApiException("试卷已提交");
        }
        storeAnswers(ctx, tr);
        return Reply.ok();
    }

    /** tracking.leftTime.update: {leftTime} in seconds. */
    private Reply leftTime(Ctx ctx) throws ApiException {
        JsonObject tr = trace(ctx, ctx.longParam("traceId", -1));
        JsonObject v = new JsonObject();
        v.addProperty("leftTime", "I".equals(Json.str(tr, "status", "")) ? leftSeconds(ctx, tr) : 0);
        return Reply.ok(v);
    }

    /** Replaces the stored answers by the "answers" parameter ([{questionId, questionType, answers}]). */
    private void storeAnswers(Ctx ctx, JsonObject tr) throws ApiException {
        String text = ctx.param("answers");
        if (text == null || text.trim().isEmpty()) {
            return;
        }
        JsonElement parsed;
        try {
            parsed = JsonParser.parseString(text);
        } catch (RuntimeException e) {
            throw new ApiException("答案格式错误");
        }
        if (!parsed.isJsonArray()) {
            throw new ApiException("答案格式错误");
        }
        Set<Long> ids = new HashSet<>();
        for (JsonObject q : questions(paper(ctx, Json.lng(tr, "paperId", 0)))) {
            ids.add(Json.lng(q, "id", 0));
        }
        JsonArray answers = new JsonArray();
        for (JsonObject a : Json.objects(parsed.getAsJsonArray())) {
            if (ids.contains(Json.lng(a, "questionId", 0))) {
                JsonObject kept = new JsonObject();
                kept.addProperty("questionId", Json.lng(a, "questionId", 0));
                kept.add("answers", a.has("answers") && a.get("answers").isJsonArray() ? a.getAsJsonArray("answers") : new JsonArray());
                answers.add(kept);
            }
        }
        tr.add("answers", answers);
    }

    /**
     * clm.user.exam.finish.new: hands in (deliveryExamType "S" when the time ran out), scores the
     * attempt against the paper's key and the pass mark.
     */
    private Reply finish(Ctx ctx) throws ApiException {
        JsonObject tr = trace(ctx, ctx.longParam("traceId", -1));
        if (!"I".equals(Json.str(tr, "status", ""))) {
            throw new ApiException("试卷已提交");
        }
        storeAnswers(ctx, tr);
        tr.addProperty("status", "F");
        tr.addProperty("finishTime", System.currentTimeMillis());
        tr.addProperty("deliveryExamType", ctx.param("deliveryExamType") == null ? "" : ctx.param("deliveryExamType"));
        tr.addProperty("screencutting_times", ctx.intParam("screencutting_times", 0));
        tr.addProperty("device", ctx.param("device") == null ? "" : ctx.param("device"));
        score(ctx, tr);
        return Reply.ok();
    }

    private static JsonArray inputOf(JsonObject tr, long questionId) {
        for (JsonObject a : Json.objects(Json.arr(tr, "answers"))) {
            if (Json.lng(a, "questionId", 0) == questionId) {
                return Json.arr(a, "answers");
            }
        }
        return new JsonArray();
    }

    private static Set<Long> idsOf(JsonArray values) {
        Set<Long> ids = new HashSet<>();
        for (JsonElement e : values) {
            try {
                ids.add(Math.round(Double.parseDouble(e.getAsString().trim())));
            } catch (RuntimeException ignored) {
                // not an option id
            }
        }
        return ids;
    }

    /**
     * Scores every question of the attempt (kept in "marks": questionId → {score, isMark}; a
     * self-marked score already there stays), adds them up and decides pass or fail. Short answers
     * not marked yet keep markingStatus "M".
     */
    private void score(Ctx ctx, JsonObject tr) throws ApiException {
        JsonObject paper = paper(ctx, Json.lng(tr, "paperId", 0));
        JsonObject marks = tr.has("marks") ? tr.getAsJsonObject("marks") : new JsonObject();
        boolean allMarked = true;
        int total = 0;
        for (JsonObject q : questions(paper)) {
            long qid = Json.lng(q, "id", 0);
            String type = Json.str(q, "questionType", "");
            int full = Json.integer(q, "score", 0);
            JsonArray input = inputOf(tr, qid);
            JsonObject mark = marks.has(String.valueOf(qid)) ? marks.getAsJsonObject(String.valueOf(qid)) : null;
            int got;
            if ("A".equals(type)) {
                if (mark != null && "1".equals(Json.str(mark, "isMark", ""))) {
                    got = Json.integer(mark, "score", 0);
                } else if (isBlank(input)) {
                    // nothing written: nothing to mark
                    got = 0;
                    mark = markOf(0);
                } else {
                    allMarked = false;
                    got = 0;
                    mark = new JsonObject();
                    mark.addProperty("score", 0);
                }
            } else if ("G".equals(type)) {
                List<JsonObject> keys = Json.objects(Json.arr(q, "answers"));
                int right = 0;
                for (int i = 0; i < keys.size(); i++) {
                    String given = i < input.size() && !input.get(i).isJsonNull() ? input.get(i).getAsString().trim() : "";
                    if (!given.isEmpty() && given.equalsIgnoreCase(Json.str(keys.get(i), "itemContent", "").trim())) {
                        right++;
                    }
                }
                got = keys.isEmpty() ? 0 : full * right / keys.size();
                mark = markOf(got);
            } else {
                Set<Long> correct = new HashSet<>();
                for (JsonObject o : Json.objects(Json.arr(q, "answers"))) {
                    if ("1".equals(Json.str(o, "isCorrect", ""))) {
                        correct.add(Json.lng(o, "id", 0));
                    }
                }
                got = !correct.isEmpty() && correct.equals(idsOf(input)) ? full : 0;
                mark = markOf(got);
            }
            marks.add(String.valueOf(qid), mark);
            total += got;
        }
        tr.add("marks", marks);
        tr.addProperty("score", total);
        tr.addProperty("markingStatus", allMarked ? "C" : "M");
        int pass;
        long taskId = Json.lng(tr, "taskId", 0);
        JsonObject task = taskId > 0 ? ctx.store.find("examTasks", "taskId", taskId) : null;
        if (task != null) {
            pass = Json.integer(task, "passScore", 0);
        } else {
            pass = (totalScore(paper) * SELF_PASS_PERCENT + 99) / 100;
        }
        tr.addProperty("passed", allMarked && total >= pass);
    }

    private static JsonObject markOf(int score) {
        JsonObject mark = new JsonObject();
        mark.addProperty("score", score);
        mark.addProperty("isMark", "1");
        return mark;
    }

    private static boolean isBlank(JsonArray input) {
        for (JsonElement e : input) {
            if (!e.isJsonNull() && !e.getAsString().trim().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** clm.user.exam.trace.detail.get: the attempt with the key, the answers and their scores. */
    private Reply traceDetail(Ctx ctx) throws ApiException {
        JsonObject tr = trace(ctx, ctx.longParam("traceId", -1));
        if (!"F".equals(Json.str(tr, "status", ""))) {
            throw new ApiException("试卷还未提交");
        }
        return Reply.ok(examBean(ctx, tr, true));
    }

    /**
     * clm.user.exam.score.mark: self-marking of a question-bank test's short answers
     * ([{questionId, isMark, markScore}]); markingStatus "C" ends the marking.
     */
    private Reply scoreMark(Ctx ctx) throws ApiException {
        JsonObject tr = trace(ctx, ctx.longParam("traceId", -1));
        if (!"F".equals(Json.str(tr, "status", ""))) {
            throw new ApiException("试卷还未提交");
        }
        if (Json.integer(tr, "traceType", 0) != TRACE_SELF) {
            throw new ApiException("考试任务由管理员评卷");
        }
        JsonArray list;
        try {
            list = JsonParser.parseString(ctx.required("answers", "没有评分")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new ApiException("评分格式错误");
        }
        JsonObject paper = paper(ctx, Json.lng(tr, "paperId", 0));
        JsonObject marks = tr.has("marks") ? tr.getAsJsonObject("marks") : new JsonObject();
        for (JsonObject m : Json.objects(list)) {
            long qid = Json.lng(m, "questionId", 0);
            for (JsonObject q : questions(paper)) {
                if (Json.lng(q, "id", 0) == qid && "A".equals(Json.str(q, "questionType", ""))
                        && "1".equals(Json.str(m, "isMark", ""))) {
                    int score = Math.max(0, Math.min(Json.integer(q, "score", 0), Json.integer(m, "markScore", 0)));
                    marks.add(String.valueOf(qid), markOf(score));
                }
            }
        }
        tr.add("marks", marks);
        score(ctx, tr);
        if ("C".equals(ctx.param("markingStatus")) && !"C".equals(Json.str(tr, "markingStatus", ""))) {
            // ending the marking: short answers left unmarked score 0
            for (JsonObject q : questions(paper)) {
                String key = String.valueOf(Json.lng(q, "id", 0));
                if (!"1".equals(Json.str(marks.getAsJsonObject(key), "isMark", ""))) {
                    marks.add(key, markOf(0));
                }
            }
            score(ctx, tr);
        }
        return Reply.ok();
    }

    /**
     * ExamBean JSON of an attempt. withKey: the review after hand-in (options' isCorrect, fill-in
     * keys, scores); otherwise the paper as it is answered (no key).
     */
    private JsonObject examBean(Ctx ctx, JsonObject tr, boolean withKey) throws ApiException {
        JsonObject paper = paper(ctx, Json.lng(tr, "paperId", 0));
        JsonObject marks = tr.has("marks") ? tr.getAsJsonObject("marks") : new JsonObject();
        JsonObject p = paperJson(ctx, paper, withKey);
        p.addProperty("traceId", Json.lng(tr, "traceId", 0));
        JsonArray userAnswers = new JsonArray();
        for (JsonObject q : questions(paper)) {
            long qid = Json.lng(q, "id", 0);
            JsonObject a = new JsonObject();
            a.addProperty("questionId", qid);
            a.addProperty("questionType", Json.str(q, "questionType", ""));
            a.add("inputAnswers", inputOf(tr, qid));
            JsonObject mark = marks.has(String.valueOf(qid)) ? marks.getAsJsonObject(String.valueOf(qid)) : null;
            if (withKey && mark != null) {
                a.addProperty("score", Json.integer(mark, "score", 0));
                a.addProperty("markScore", Json.integer(mark, "score", 0));
                if (mark.has("isMark")) {
                    a.addProperty("isMark", Json.str(mark, "isMark", ""));
                }
            }
            userAnswers.add(a);
        }
        boolean finished = "F".equals(Json.str(tr, "status", ""));
        JsonObject bean = new JsonObject();
        bean.addProperty("id", Json.lng(paper, "id", 0));
        bean.addProperty("paperName", Json.str(paper, "paperName", ""));
        bean.addProperty("categoryId", Json.lng(paper, "categoryId", 0));
        bean.addProperty("categoryName", Json.str(paper, "categoryName", ""));
        bean.addProperty("score", finished ? Json.integer(tr, "score", 0) : totalScore(paper));
        bean.addProperty("status", Json.str(tr, "status", ""));
        bean.addProperty("questionNumber", questions(paper).size());
        bean.addProperty("isContainSubjective", hasSubjective(paper) ? "Y" : "N");
        bean.addProperty("examStatus", finished ? "C" : "I");
        bean.addProperty("isExamPass", Json.bool(tr, "passed", false));
        bean.add("paper", p);
        bean.addProperty("startDate", minute(Json.lng(tr, "startTime", 0)));
        if (finished) {
            bean.addProperty("endDate", minute(Json.lng(tr, "finishTime", 0)));
        }
        bean.addProperty("traceId", Json.lng(tr, "traceId", 0));
        bean.addProperty("leftTime", finished ? 0 : leftSeconds(ctx, tr));
        bean.add("userAnswers", userAnswers);
        return bean;
    }

    /** PaperDetails JSON: headings with their questions; the key only when asked for. */
    private JsonObject paperJson(Ctx ctx, JsonObject paper, boolean withKey) {
        JsonArray headings = new JsonArray();
        for (JsonObject h : Json.objects(Json.arr(paper, "headings"))) {
            JsonArray qs = new JsonArray();
            int headingScore = 0;
            for (JsonObject q : Json.objects(Json.arr(h, "questions"))) {
                JsonObject copy = new JsonObject();
                copy.addProperty("id", Json.lng(q, "id", 0));
                copy.addProperty("content", Json.str(q, "content", ""));
                copy.addProperty("questionType", Json.str(q, "questionType", ""));
                copy.addProperty("score", Json.integer(q, "score", 0));
                JsonArray options = new JsonArray();
                int seq = 1;
                for (JsonObject o : Json.objects(Json.arr(q, "answers"))) {
                    JsonObject oc = new JsonObject();
                    oc.addProperty("id", Json.lng(o, "id", 0));
                    oc.addProperty("itemSeq", String.valueOf(seq++));
                    boolean choice = !"G".equals(Json.str(q, "questionType", "")) && !"A".equals(Json.str(q, "questionType", ""));
                    // a fill-in blank or a short answer shows its key text only in the review
                    oc.addProperty("itemContent", choice || withKey ? Json.str(o, "itemContent", "") : "");
                    if (withKey) {
                        oc.addProperty("isCorrect", Json.str(o, "isCorrect", "0"));
                    }
                    options.add(oc);
                }
                copy.add("answers", options);
                qs.add(copy);
                headingScore += Json.integer(q, "score", 0);
            }
            JsonObject hc = new JsonObject();
            hc.addProperty("headingName", Json.str(h, "headingName", ""));
            hc.addProperty("questionNumber", String.valueOf(qs.size()));
            hc.addProperty("score", String.valueOf(headingScore));
            hc.add("questions", qs);
            headings.add(hc);
        }
        JsonObject p = new JsonObject();
        p.addProperty("id", Json.lng(paper, "id", 0));
        p.addProperty("paperName", Json.str(paper, "paperName", ""));
        p.addProperty("categoryName", Json.str(paper, "categoryName", ""));
        p.addProperty("score", String.valueOf(totalScore(paper)));
        p.addProperty("examDuration", String.valueOf(Json.integer(paper, "examDuration", 0)));
        p.addProperty("isContainSubjective", hasSubjective(paper) ? "Y" : "N");
        p.add("headings", headings);
        return p;
    }

    // ---------------------------------------------------------------- question bank

    /** clm.res.exam.paper.category.list: pid → [{id, name}]. */
    private Reply paperCategories(Ctx ctx) throws ApiException {
        ctx.userId();
        long pid = ctx.longParam("pid", 0);
        JsonArray list = new JsonArray();
        for (JsonObject c : ctx.store.list("examPaperCategories")) {
            if (Json.lng(c, "pid", 0) == pid) {
                JsonObject item = new JsonObject();
                item.addProperty("id", String.valueOf(Json.lng(c, "id", 0)));
                item.addProperty("name", Json.str(c, "name", ""));
                list.add(item);
            }
        }
        return Reply.ok(list);
    }

    private boolean inCategory(Ctx ctx, long categoryId, long root) {
        long id = categoryId;
        for (int guard = 0; guard < 10 && id != 0; guard++) {
            if (id == root) {
                return true;
            }
            JsonObject c = ctx.store.find("examPaperCategories", "id", id);
            id = c == null ? 0 : Json.lng(c, "pid", 0);
        }
        return false;
    }

    /** clm.res.exam.paper.list: rootCategoryId (0 = all), paged InsidePaperItem. */
    private Reply paperList(Ctx ctx) throws ApiException {
        ctx.userId();
        long root = ctx.longParam("rootCategoryId", 0);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject p : ctx.store.list("examPapers")) {
            if (!Json.bool(p, "bank", false) || (root > 0 && !inCategory(ctx, Json.lng(p, "categoryId", 0), root))) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", Json.lng(p, "id", 0));
            item.addProperty("categoryId", Json.lng(p, "categoryId", 0));
            item.addProperty("paperName", Json.str(p, "paperName", ""));
            item.addProperty("examDuration", Json.integer(p, "examDuration", 0));
            item.addProperty("score", totalScore(p));
            item.addProperty("isContainSubjective", hasSubjective(p) ? "Y" : "N");
            items.add(item);
        }
        return Reply.page(items, ctx.intParam("pageNo", 1), ctx.intParam("pageSize", 10));
    }

    private JsonObject selfExam(Ctx ctx, long paperId) throws ApiException {
        for (JsonObject s : ctx.store.list("selfExams")) {
            if (Json.lng(s, "userId", 0) == ctx.userId() && Json.lng(s, "paperId", 0) == paperId) {
                return s;
            }
        }
        return null;
    }

    /**
     * clm.res.exam.paper.detail.get: a question-bank paper with the user's standing: isParticipate
     * (added to self-study), examStatus N / I / C, the last traceId, isFinishedMarking.
     */
    private Reply paperDetail(Ctx ctx) throws ApiException {
        JsonObject paper = paper(ctx, ctx.longParam("id", -1));
        if (!Json.bool(paper, "bank", false)) {
            throw new ApiException("试卷不存在");
        }
        JsonObject p = paperJson(ctx, paper, false);
        boolean participate = selfExam(ctx, Json.lng(paper, "id", 0)) != null;
        JsonObject last = null;
        for (JsonObject tr : ctx.store.list("examTraces")) {
            if (Json.lng(tr, "userId", 0) == ctx.userId() && Json.integer(tr, "traceType", 0) == TRACE_SELF
                    && Json.lng(tr, "paperId", 0) == Json.lng(paper, "id", 0)) {
                last = tr;
            }
        }
        String examStatus = last == null ? "N" : "I".equals(Json.str(last, "status", "")) ? "I" : "C";
        p.addProperty("examStatus", examStatus);
        p.addProperty("traceId", last == null ? 0 : Json.lng(last, "traceId", 0));
        p.addProperty("isParticipate", participate);
        p.addProperty("isFinishedMarking", last != null && "F".equals(Json.str(last, "status", ""))
                && "C".equals(Json.str(last, "markingStatus", "")));
        return Reply.ok(p);
    }

    /** clm.user.self.exam.create: paperId → adds the paper to the user's self-study. */
    private Reply selfExamCreate(Ctx ctx) throws ApiException {
        JsonObject paper = paper(ctx, ctx.longParam("paperId", -1));
        if (!Json.bool(paper, "bank", false)) {
            throw new ApiException("试卷不存在");
        }
        if (selfExam(ctx, Json.lng(paper, "id", 0)) != null) {
            throw new ApiException("已加入自学");
        }
        JsonObject s = new JsonObject();
        s.addProperty("userId", ctx.userId());
        s.addProperty("paperId", Json.lng(paper, "id", 0));
        s.addProperty("createTime", System.currentTimeMillis());
        ctx.store.insert("selfExams", s);
        return Reply.ok();
    }

    /** clm.user.self.exam.delete: paperIds (comma separated or repeated). */
    private Reply selfExamDelete(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        Set<Long> ids = new HashSet<>();
        for (String v : ctx.call.params("paperIds")) {
            for (String part : v.replace("[", "").replace("]", "").split(",")) {
                try {
                    ids.add(Long.parseLong(part.trim()));
                } catch (NumberFormatException ignored) {
                    // skip
                }
            }
        }
        if (ids.isEmpty()) {
            throw new ApiException("请选择试卷");
        }
        JsonArray table = ctx.store.array("selfExams");
        for (int i = table.size() - 1; i >= 0; i--) {
            JsonObject s = table.get(i).getAsJsonObject();
            if (Json.lng(s, "userId", 0) == userId && ids.contains(Json.lng(s, "paperId", 0))) {
                table.remove(i);
            }
        }
        return Reply.ok();
    }
}
