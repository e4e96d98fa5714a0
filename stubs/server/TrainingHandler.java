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
 * Stand-in server, training tasks (offline classes, data/trainings.json): the user's trainings,
 * a training's detail, register (报名) inside the sign-up window and sign in (签到) inside the
 * sign-in window once registered, the registered and signed-in people, my summaries and reports
 * (data/trainSummaries.json: view, share, delete), shared summaries, the questionnaire of a
 * training (data/questionnaires.json; one answer per user and training) and the management of a
 * training by its managers (managerIds) or a super admin: remind, register or sign in on behalf of
 * trainees.
 * <p>
 * A training's "signups" / "signins" map userId → day offset (seeded, 09:00 of that day) or time in
 * ms (made at run time).
 */
final class TrainingHandler implements Area {

    @Override
    public void register(Router r) {
        r.method("clm.offine.user.search", Router.Access.USER, this::search);
        r.method("clm.offine.get", Router.Access.USER, this::detail);
        r.method("clm.offine.user.sign", Router.Access.USER, this::signUp);
        r.method("clm.offine.user.signupBefor", Router.Access.USER, this::signIn);
        r.method("clm.offine.signUp.list", Router.Access.USER, ctx -> people(ctx, false));
        r.method("clm.offine.sign.list", Router.Access.USER, ctx -> people(ctx, true));
        r.method("clm.offine.Summary.search", Router.Access.USER, this::mySummaries);
        r.method("clm.offine.Summary.summaryShare", Router.Access.USER, this::shareSummaries);
        r.method("clm.offine.Summary.delete", Router.Access.USER, this::deleteSummaries);
        r.method("clm.offine.getShareSumary.list", Router.Access.USER, this::sharedList);
        r.method("clm.offine.getShareSumary", Router.Access.USER, this::sharedOne);
        r.method("clm.Lecturer.act.get", Router.Access.USER, this::questionnaireOf);
        r.method("clm.Lecturer.evaluation.get", Router.Access.USER, this::questionnaire);
        r.method("clm.Lecturer.evaluation.create", Router.Access.USER, this::answerQuestionnaire);
        r.method("clm.offine.trainTaskUser.list", Router.Access.USER, ctx -> manageList(ctx, false));
        r.method("clm.offine.signUser.list", Router.Access.USER, ctx -> manageList(ctx, true));
        r.method("clm.offine.urgeSing", Router.Access.USER, this::remind);
        r.method("clm.offine.proxySignupBefor", Router.Access.USER, this::proxySignIn);
        r.taskSource(TrainingHandler::trainTaskBeans);
        r.counter("trainUserTask", ctx -> {
            int n = 0;
            for (JsonObject t : mine(ctx)) {
                if ("I".equals(status(ctx, t, ctx.userId()))) {
                    n++;
                }
            }
            return n;
        });
    }

    private static String minute(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(ms));
    }

    private static long startOf(Ctx ctx, JsonObject t, String field) {
        return ctx.store.dayOffset(Json.integer(t, field, 0));
    }

    /** The last minute of the given day. */
    private static long endOf(Ctx ctx, JsonObject t, String field) {
        return ctx.store.dayOffset(Json.integer(t, field, 0) + 1) - 60 * 1000L;
    }

    private static boolean trainee(JsonObject t, long userId) {
        return Json.containsLong(Json.arr(t, "userIds"), userId);
    }

    private static boolean manager(JsonObject t, JsonObject user) {
        return Json.containsLong(Json.arr(t, "managerIds"), Json.lng(user, "userId", 0))
                || Json.integer(user, "isAdmin", 0) >= 2;
    }

    /** Trainings the user takes part in, teaches or manages. */
    private static List<JsonObject> mine(Ctx ctx) throws ApiException {
        JsonObject user = ctx.user();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : ctx.store.list("trainings")) {
            if (trainee(t, ctx.userId()) || Json.containsLong(Json.arr(t, "managerIds"), ctx.userId())
                    || Json.lng(t, "teacherUserId", 0) == ctx.userId()) {
                list.add(t);
            }
        }
        return list;
    }

    private static JsonObject training(Ctx ctx, long taskId) throws ApiException {
        JsonObject t = ctx.store.find("trainings", "taskId", taskId);
        if (t == null) {
            throw new ApiException("培训任务不存在");
        }
        return t;
    }

    /** Time the user registered, or -1. */
    private static long signupTime(Ctx ctx, JsonObject t, long userId) {
        return timeIn(ctx, t, "signups", userId);
    }

    private static long signinTime(Ctx ctx, JsonObject t, long userId) {
        return timeIn(ctx, t, "signins", userId);
    }

    /** Seeded entries are day offsets (small numbers); run-time entries are ms. */
    private static long timeIn(Ctx ctx, JsonObject t, String field, long userId) {
        JsonObject map = Json.obj(t, field);
        String key = String.valueOf(userId);
        if (map == null || !map.has(key)) {
            return -1;
        }
        long v = map.get(key).getAsLong();
        return Math.abs(v) < 100000 ? ctx.store.dayOffset((int) v) + 9 * 3600 * 1000L : v;
    }

    private static void setTime(JsonObject t, String field, long userId, long ms) {
        JsonObject map = Json.obj(t, field);
        if (map == null) {
            map = new JsonObject();
            t.add(field, map);
        }
        map.addProperty(String.valueOf(userId), ms);
    }

    /** I not over yet, C over and signed in, F over without signing in. */
    private static String status(Ctx ctx, JsonObject t, long userId) {
        if (System.currentTimeMillis() <= endOf(ctx, t, "endDay")) {
            return "I";
        }
        return signinTime(ctx, t, userId) >= 0 ? "C" : "F";
    }

    /** Trainings not over for the task tab (TaskBean JSON; registered counts as started). */
    static List<JsonObject> trainTaskBeans(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : ctx.store.list("trainings")) {
            if (!trainee(t, userId)) {
                continue;
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("taskId", Json.lng(t, "taskId", 0));
            bean.addProperty("name", Json.str(t, "name", ""));
            bean.addProperty("taskType", "train_task");
            long hours = (endOf(ctx, t, "endDay") - startOf(ctx, t, "startDay")) / 3600000L + 1;
            bean.addProperty("time_zone", String.valueOf(hours));
            int progress = signinTime(ctx, t, userId) >= 0 ? 100 : signupTime(ctx, t, userId) >= 0 ? 50 : 0;
            bean.addProperty("progress_rate", progress);
            bean.addProperty("startDate", startOf(ctx, t, "signupStartDay"));
            bean.addProperty("endDate", endOf(ctx, t, "endDay"));
            list.add(bean);
        }
        return list;
    }

    private JsonObject listBean(Ctx ctx, JsonObject t, long userId) {
        JsonObject b = new JsonObject();
        b.addProperty("id", Json.lng(t, "taskId", 0));
        b.addProperty("taskId", Json.lng(t, "taskId", 0));
        b.addProperty("name", Json.str(t, "name", ""));
        String status = status(ctx, t, userId);
        b.addProperty("status", status);
        b.addProperty("teacher", Json.str(t, "teacher", ""));
        b.addProperty("startDate", minute(startOf(ctx, t, "startDay")));
        b.addProperty("endTime", minute(endOf(ctx, t, "endDay")));
        if (!"I".equals(status)) {
            b.addProperty("finishedDate", minute(endOf(ctx, t, "endDay")));
        }
        b.addProperty("afterSummary", Json.str(t, "afterSummary", "N"));
        b.addProperty("afterReport", Json.str(t, "afterReport", "N"));
        return b;
    }

    /** clm.offine.user.search: status I / C / F, paged (TrainingBean; TrainBean for the S family). */
    private Reply search(Ctx ctx) throws ApiException {
        String wanted = ctx.param("status");
        long userId = ctx.userId();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject t : mine(ctx)) {
            JsonObject b = listBean(ctx, t, userId);
            if (wanted == null || wanted.isEmpty() || wanted.equals(Json.str(b, "status", ""))) {
                b.addProperty("courseTitle", Json.str(t, "courseTitle", ""));
                b.addProperty("logoURL", LmsServer.API_BASE + "files/" + Json.str(t, "logo", ""));
                b.addProperty("signUpStatus", signupTime(ctx, t, userId) >= 0 ? "Y" : "N");
                items.add(b);
            }
        }
        return Reply.page(items, ctx.intParam("pageNo", 1), ctx.intParam("pageSize", 10));
    }

    /** clm.offine.get: id → TrainBean with the user's sign-up and sign-in state. */
    private Reply detail(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        JsonObject t = training(ctx, ctx.longParam("id", -1));
        if (!trainee(t, userId) && !manager(t, ctx.user()) && Json.lng(t, "teacherUserId", 0) != userId) {
            throw new ApiException("您不在该培训中");
        }
        JsonObject b = listBean(ctx, t, userId);
        b.addProperty("logoURL", LmsServer.API_BASE + "files/" + Json.str(t, "logo", ""));
        b.addProperty("courseTitle", Json.str(t, "courseTitle", ""));
        b.addProperty("courseAddress", Json.str(t, "courseAddress", ""));
        b.addProperty("courseTarget", Json.str(t, "courseTarget", ""));
        b.addProperty("courseOutline", Json.str(t, "courseOutline", ""));
        b.addProperty("courseDesc", Json.str(t, "courseDesc", ""));
        b.addProperty("teacherUserId", Json.lng(t, "teacherUserId", 0));
        b.addProperty("teacherUserName", Json.str(t, "teacher", ""));
        b.addProperty("signupStartTime", minute(startOf(ctx, t, "signupStartDay")));
        b.addProperty("signupEndTime", minute(endOf(ctx, t, "signupEndDay")));
        b.addProperty("signBeforStartTime", minute(startOf(ctx, t, "signStartDay")));
        b.addProperty("signBeforEndTime", minute(endOf(ctx, t, "signEndDay")));
        b.addProperty("signUpStatus", signupTime(ctx, t, userId) >= 0 ? "Y" : "N");
        long signin = signinTime(ctx, t, userId);
        b.addProperty("signBeforTime", signin >= 0 ? minute(signin) : "");
        JsonArray resources = new JsonArray();
        for (JsonElement e : Json.arr(t, "resourceIds")) {
            JsonObject c = ctx.store.find("courses", "id", e.getAsLong());
            if (c == null) {
                continue;
            }
            JsonObject res = new JsonObject();
            res.addProperty("courseId", String.valueOf(e.getAsLong()));
            res.addProperty("zbxCourseId", Json.str(c, "zbxCourseId", ""));
            res.addProperty("originType", Json.str(c, "originType", "C"));
            res.addProperty("resourceName", Json.str(c, "name", ""));
            res.addProperty("taskId", Json.lng(t, "taskId", 0));
            resources.add(res);
        }
        b.add("resources", resources);
        return Reply.ok(b);
    }

    /** clm.offine.user.sign: taskId → registers the user inside the sign-up window. */
    private Reply signUp(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        JsonObject t = training(ctx, ctx.longParam("taskId", -1));
        if (!trainee(t, userId)) {
            throw new ApiException("您不在该培训的学员名单中");
        }
        long now = System.currentTimeMillis();
        if (now < startOf(ctx, t, "signupStartDay")) {
            throw new ApiException("报名还未开始");
        }
        if (now > endOf(ctx, t, "signupEndDay")) {
            throw new ApiException("报名已结束");
        }
        if (signupTime(ctx, t, userId) >= 0) {
            throw new ApiException("您已报名");
        }
        setTime(t, "signups", userId, now);
        return Reply.ok(signer(ctx, t, ctx.user()));
    }

    /** clm.offine.user.signupBefor: taskId → signs the registered user in inside the sign-in window. */
    private Reply signIn(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        JsonObject t = training(ctx, ctx.longParam("taskId", -1));
        if (!trainee(t, userId)) {
            throw new ApiException("您不在该培训的学员名单中");
        }
        checkSignIn(ctx, t, userId);
        setTime(t, "signins", userId, System.currentTimeMillis());
        return Reply.ok(signer(ctx, t, ctx.user()));
    }

    private void checkSignIn(Ctx ctx, JsonObject t, long userId) throws ApiException {
        long now = System.currentTimeMillis();
        if (now < startOf(ctx, t, "signStartDay")) {
            throw new ApiException("签到还未开始");
        }
        if (now > endOf(ctx, t, "signEndDay")) {
            throw new ApiException("签到已结束");
        }
        if (signupTime(ctx, t, userId) < 0) {
            throw new ApiException("请先报名");
        }
        if (signinTime(ctx, t, userId) >= 0) {
            throw new ApiException("已签到");
        }
    }

    /** SignerBean JSON of a trainee. */
    private JsonObject signer(Ctx ctx, JsonObject t, JsonObject user) {
        long userId = Json.lng(user, "userId", 0);
        JsonObject s = new JsonObject();
        s.addProperty("id", userId);
        s.addProperty("userid", userId);
        s.addProperty("username", Json.str(user, "fullName", ""));
        s.addProperty("fullName", Json.str(user, "fullName", ""));
        s.addProperty("mobile", Json.str(user, "mobilePhone", ""));
        s.addProperty("companyName", Json.str(ctx.store.company(), "cmpName", ""));
        s.addProperty("signupstatus", signupTime(ctx, t, userId) >= 0 ? "Y" : "N");
        long signin = signinTime(ctx, t, userId);
        s.addProperty("signbefortime", signin >= 0 ? minute(signin) : "");
        boolean reminded = false;
        for (JsonObject rm : ctx.store.list("trainReminders")) {
            if (Json.lng(rm, "taskId", 0) == Json.lng(t, "taskId", 0) && Json.lng(rm, "userId", 0) == userId) {
                reminded = true;
            }
        }
        s.addProperty("remindBaoming", reminded);
        return s;
    }

    /** clm.offine.signUp.list / sign.list: taskId → registered / signed-in people, paged. */
    private Reply people(Ctx ctx, boolean signedIn) throws ApiException {
        JsonObject t = training(ctx, ctx.longParam("taskId", -1));
        long userId = ctx.userId();
        if (!trainee(t, userId) && !manager(t, ctx.user()) && Json.lng(t, "teacherUserId", 0) != userId) {
            throw new ApiException("您不在该培训中");
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : Json.arr(t, "userIds")) {
            JsonObject u = ctx.store.user(e.getAsLong());
            if (u == null) {
                continue;
            }
            long time = signedIn ? signinTime(ctx, t, e.getAsLong()) : signupTime(ctx, t, e.getAsLong());
            if (time >= 0) {
                items.add(signer(ctx, t, u));
            }
        }
        return Reply.page(items, ctx.intParam("pageNo", 1), ctx.intParam("pageSize", 10));
    }

    // ---------------------------------------------------------------- summaries

    private static JsonObject summaryBean(Ctx ctx, JsonObject s) {
        JsonObject b = new JsonObject();
        b.addProperty("id", Json.lng(s, "id", 0));
        b.addProperty("summarytitle", Json.str(s, "summarytitle", ""));
        b.addProperty("summary", Json.str(s, "summary", ""));
        JsonObject u = ctx.store.user(Json.lng(s, "userId", 0));
        b.addProperty("username", u == null ? "" : Json.str(u, "fullName", ""));
        b.addProperty("shared", Json.str(s, "shared", "N"));
        return b;
    }

    /** clm.offine.Summary.search: taskId, summaryType (1 summary / 2 report) → my own, paged. */
    private Reply mySummaries(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        long taskId = ctx.longParam("taskId", -1);
        String type = ctx.param("summaryType");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject s : ctx.store.list("trainSummaries")) {
            if (Json.lng(s, "userId", 0) == userId && Json.lng(s, "taskId", 0) == taskId
                    && (type == null || type.equals(Json.str(s, "summaryType", "")))) {
                items.add(summaryBean(ctx, s));
            }
        }
        return Reply.page(items, ctx.intParam("pageNo", 1), ctx.intParam("pageSize", 10));
    }

    private static Set<Long> ids(Ctx ctx, String name) throws ApiException {
        Set<Long> ids = new HashSet<>();
        for (String v : ctx.call.params(name)) {
            for (String part : v.replace("[", "").replace("]", "").split(",")) {
                try {
                    ids.add(Long.parseLong(part.trim()));
                } catch (NumberFormatException ignored) {
                    // skip
                }
            }
        }
        if (ids.isEmpty()) {
            throw new ApiException("请选择");
        }
        return ids;
    }

    /** clm.offine.Summary.summaryShare: ids → shares my summaries. */
    private Reply shareSummaries(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        Set<Long> ids = ids(ctx, "ids");
        int n = 0;
        for (JsonObject s : ctx.store.list("trainSummaries")) {
            if (ids.contains(Json.lng(s, "id", 0)) && Json.lng(s, "userId", 0) == userId) {
                s.addProperty("shared", "Y");
                n++;
            }
        }
        if (n == 0) {
            throw new ApiException("总结不存在");
        }
        return Reply.ok();
    }

    /** clm.offine.Summary.delete: ids → deletes my summaries. */
    private Reply deleteSummaries(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        Set<Long> ids = ids(ctx, "ids");
        JsonArray table = ctx.store.array("trainSummaries");
        int n = 0;
        for (int i = table.size() - 1; i >= 0; i--) {
            JsonObject s = table.get(i).getAsJsonObject();
            if (ids.contains(Json.lng(s, "id", 0)) && Json.lng(s, "userId", 0) == userId) {
                table.remove(i);
                n++;
            }
        }
        if (n == 0) {
            throw new ApiException("总结不存在");
        }
        return Reply.ok();
    }

    /** clm.offine.getShareSumary.list: taskId, summarytype → everyone's shared ones, paged. */
    private Reply sharedList(Ctx ctx) throws ApiException {
        ctx.userId();
        long taskId = ctx.longParam("taskId", -1);
        String type = ctx.param("summarytype");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject s : ctx.store.list("trainSummaries")) {
            if (Json.lng(s, "taskId", 0) == taskId && "Y".equals(Json.str(s, "shared", ""))
                    && (type == null || type.isEmpty() || type.equals(Json.str(s, "summaryType", "")))) {
                items.add(summaryBean(ctx, s));
            }
        }
        return Reply.page(items, ctx.intParam("pageNo", 1), ctx.intParam("pageSize", 10));
    }

    /** clm.offine.getShareSumary: summaryId → a shared summary (or one of my own). */
    private Reply sharedOne(Ctx ctx) throws ApiException {
        JsonObject s = ctx.store.find("trainSummaries", "id", ctx.longParam("summaryId", -1));
        if (s == null || (!"Y".equals(Json.str(s, "shared", "")) && Json.lng(s, "userId", 0) != ctx.userId())) {
            throw new ApiException("总结不存在");
        }
        return Reply.ok(summaryBean(ctx, s));
    }

    // ---------------------------------------------------------------- questionnaire

    /** clm.Lecturer.act.get: trainId → {id, name} of the training's questionnaire (no values when none). */
    private Reply questionnaireOf(Ctx ctx) throws ApiException {
        JsonObject t = training(ctx, ctx.longParam("trainId", -1));
        JsonObject q = ctx.store.find("questionnaires", "id", Json.lng(t, "questionnaireId", 0));
        if (q == null) {
            return Reply.ok();
        }
        JsonObject v = new JsonObject();
        v.addProperty("id", String.valueOf(Json.lng(t, "taskId", 0)));
        v.addProperty("name", Json.str(q, "name", ""));
        return Reply.ok(v);
    }

    /** clm.Lecturer.evaluation.get: id (the training's questionnaire activity) → {id, name, paper}. */
    private Reply questionnaire(Ctx ctx) throws ApiException {
        JsonObject t = training(ctx, ctx.longParam("id", -1));
        JsonObject q = ctx.store.find("questionnaires", "id", Json.lng(t, "questionnaireId", 0));
        if (q == null) {
            throw new ApiException("问卷不存在");
        }
        JsonObject paper = new JsonObject();
        for (String opt : new String[]{"anonymity", "usernameOpt", "departmentOpt", "postOpt", "mobileOpt", "jobNumOpt", "companyOpt"}) {
            paper.addProperty(opt, Json.str(q, opt, "O"));
        }
        paper.add("questions", Json.arr(q, "questions").deepCopy());
        JsonObject v = new JsonObject();
        v.addProperty("id", String.valueOf(Json.lng(t, "taskId", 0)));
        v.addProperty("name", Json.str(q, "name", ""));
        v.add("paper", paper);
        return Reply.ok(v);
    }

    /**
     * clm.Lecturer.evaluation.create: feedback {actId, feedbackUser, feedbackAnswers[{questionId,
     * questionType, itemIds, value}]} → stored once per user and training; required questions
     * must be answered with one of their options.
     */
    private Reply answerQuestionnaire(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        JsonObject feedback;
        try {
            feedback = JsonParser.parseString(ctx.required("feedback", "请填写问卷")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiException("问卷格式错误");
        }
        long taskId;
        try {
            taskId = Long.parseLong(Json.str(feedback, "actId", "").trim());
        } catch (NumberFormatException e) {
            throw new ApiException("问卷不存在");
        }
        JsonObject t = training(ctx, taskId);
        if (!trainee(t, userId)) {
            throw new ApiException("您不在该培训的学员名单中");
        }
        JsonObject q = ctx.store.find("questionnaires", "id", Json.lng(t, "questionnaireId", 0));
        if (q == null) {
            throw new ApiException("问卷不存在");
        }
        for (JsonObject f : ctx.store.list("trainFeedback")) {
            if (Json.lng(f, "taskId", 0) == taskId && Json.lng(f, "userId", 0) == userId) {
                throw new ApiException("您已提交过评价");
            }
        }
        List<JsonObject> answers = Json.objects(Json.arr(feedback, "feedbackAnswers"));
        for (JsonObject question : Json.objects(Json.arr(q, "questions"))) {
            String qid = Json.str(question, "id", "");
            JsonObject answer = null;
            for (JsonObject a : answers) {
                if (qid.equals(Json.str(a, "questionId", ""))) {
                    answer = a;
                }
            }
            boolean required = "M".equals(Json.str(question, "inputOpt", ""));
            if ("S".equals(Json.str(question, "type", ""))) {
                Set<String> options = new HashSet<>();
                for (JsonObject item : Json.objects(Json.arr(question, "items"))) {
                    options.add(Json.str(item, "id", ""));
                }
                JsonArray chosen = answer == null ? new JsonArray() : Json.arr(answer, "itemIds");
                for (JsonElement e : chosen) {
                    if (!options.contains(e.getAsString())) {
                        throw new ApiException("选项不存在");
                    }
                }
                if (required && chosen.size() == 0) {
                    throw new ApiException("请回答：" + Json.str(question, "title", ""));
                }
            } else if (required && (answer == null || Json.str(answer, "value", "").trim().isEmpty())) {
                throw new ApiException("请回答：" + Json.str(question, "title", ""));
            }
        }
        JsonObject f = new JsonObject();
        f.addProperty("id", ctx.store.nextId("trainFeedback", "id"));
        f.addProperty("taskId", taskId);
        f.addProperty("userId", userId);
        f.add("feedbackUser", Json.obj(feedback, "feedbackUser") == null ? new JsonObject() : Json.obj(feedback, "feedbackUser"));
        f.add("answers", Json.arr(feedback, "feedbackAnswers"));
        f.addProperty("createTime", System.currentTimeMillis());
        ctx.store.insert("trainFeedback", f);
        return Reply.ok();
    }

    // ---------------------------------------------------------------- management

    private JsonObject managed(Ctx ctx, long taskId) throws ApiException {
        JsonObject t = training(ctx, taskId);
        if (!manager(t, ctx.user())) {
            throw new ApiException(ApiException.NO_PERMISSION, "您没有管理该培训的权限");
        }
        return t;
    }

    /**
     * clm.offine.trainTaskUser.list: every trainee with the sign-up state (remind the ones not
     * registered); clm.offine.signUser.list: the registered trainees with the sign-in state.
     */
    private Reply manageList(Ctx ctx, boolean registeredOnly) throws ApiException {
        JsonObject t = managed(ctx, ctx.longParam("taskId", -1));
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : Json.arr(t, "userIds")) {
            JsonObject u = ctx.store.user(e.getAsLong());
            if (u == null || (registeredOnly && signupTime(ctx, t, e.getAsLong()) < 0)) {
                continue;
            }
            items.add(signer(ctx, t, u));
        }
        return Reply.page(items, ctx.intParam("pageNo", 1), ctx.intParam("pageSize", 10));
    }

    private static List<Long> userIds(Ctx ctx, JsonObject t) throws ApiException {
        List<Long> list = new ArrayList<>();
        for (long id : ids(ctx, "userIds")) {
            if (!trainee(t, id)) {
                throw new ApiException("学员不在该培训中");
            }
            list.add(id);
        }
        return list;
    }

    /** clm.offine.urgeSing: taskId, userIds → reminds trainees not registered yet. */
    private Reply remind(Ctx ctx) throws ApiException {
        JsonObject t = managed(ctx, ctx.longParam("taskId", -1));
        int n = 0;
        for (long id : userIds(ctx, t)) {
            if (signupTime(ctx, t, id) >= 0) {
                continue;
            }
            JsonObject rm = new JsonObject();
            rm.addProperty("taskId", Json.lng(t, "taskId", 0));
            rm.addProperty("userId", id);
            rm.addProperty("byUserId", ctx.userId());
            rm.addProperty("time", System.currentTimeMillis());
            ctx.store.insert("trainReminders", rm);
            n++;
        }
        if (n == 0) {
            throw new ApiException("所选学员均已报名");
        }
        return Reply.ok();
    }

    /** clm.offine.proxySignupBefor: taskId, userIds → signs registered trainees in on their behalf. */
    private Reply proxySignIn(Ctx ctx) throws ApiException {
        JsonObject t = managed(ctx, ctx.longParam("taskId", -1));
        List<Long> ids = userIds(ctx, t);
        for (long id : ids) {
            checkSignIn(ctx, t, id);
        }
        long now = System.currentTimeMillis();
        for (long id : ids) {
            setTime(t, "signins", id, now);
        }
        return Reply.ok();
    }
}
