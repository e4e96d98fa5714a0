/* Stand-in for the app's backend (api.lms.example / live.lms.example, not available here): part of the local server in stubs/server. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in server, interaction (互动): the new-posts feed, student activities with sign-up,
 * student questions, the forum (latest, hot, followed; useful and follow marks), student tasks,
 * and the comments with replies that every one of them carries.
 * <p>
 * Data: studentActivities.json {id, creatorId, activityName, introduced (html), image, state (A
 * not yet open, B signing up, C over), startDay, endDay, signDay, signEndDay, senateNumber (-1 =
 * no limit), releaseDay, releaseTime, browseNumber, signUps: [{userId, userName, mobile, company,
 * department, job}]}; studentQuestions.json {id, userId, questionName, questionIntroduced,
 * releaseDay, releaseTime, browseNumber}; forumPosts.json {id, userId, forumName, releaseDay,
 * releaseTime, browseNumber, useful: [userId], attention: [userId]}; studentTasks.json {id,
 * userId, taskTypeName, taskName, startDay, endDay, taskCount, releaseDay, releaseTime,
 * browseNumber}; interactComments.json {id, interactType (1 activity, 2 question, 3 forum post,
 * 4 task), activityId, userId, content, day, time, replies: [{id, userId, content, replyuserId,
 * replyuserName, day, time}]}. New comments and replies carry "createdAt" (ms).
 */
final class InteractHandler implements Area {

    static final int ACTIVITY = 1;
    static final int QUESTION = 2;
    static final int FORUM = 3;
    static final int TASK = 4;

    @Override
    public void register(Router r) {
        r.method("clm.find.home.page", Router.Access.USER, this::feed);
        r.method("clm.update.browse.number", Router.Access.USER, this::browse);
        // activities
        r.method("clm.find.student.activities", Router.Access.USER, this::activities);
        r.method("clm.student.activities.details", Router.Access.USER, this::activity);
        r.method("clm.user.message", Router.Access.USER, this::signUpForm);
        r.method("clm.update.registrationIst", Router.Access.USER, this::signUp);
        // questions
        r.method("clm.student.question", Router.Access.USER, this::questions);
        r.method("clm.student.question.details", Router.Access.USER, this::question);
        r.method("clm.delect.question", Router.Access.USER, ctx -> deleteOwn(ctx, "studentQuestions", "提问"));
        // forum
        r.method("clm.student.forum", Router.Access.USER, ctx -> forum(ctx, false));
        r.method("clm.forum.on", Router.Access.USER, ctx -> forum(ctx, true));
        r.method("clm.add.attention", Router.Access.USER, this::mark);
        r.method("clm.delect.attention", Router.Access.USER, this::unfollow);
        r.method("clm.delect.forum", Router.Access.USER, ctx -> deleteOwn(ctx, "forumPosts", "帖子"));
        // tasks
        r.method("clm.user.student.task", Router.Access.USER, this::tasks);
        r.method("clm.delect.student.task", Router.Access.USER, ctx -> deleteOwn(ctx, "studentTasks", "任务"));
        // comments
        r.method("clm.find.comment", Router.Access.USER, this::comments);
        r.method("clm.add.comment", Router.Access.USER, this::addComment);
        r.method("clm.add.comment.reply", Router.Access.USER, this::addReply);
        r.method("clm.delect.comment", Router.Access.USER, this::deleteComment);
    }

    // ---- helpers ----

    private static String table(int interactType) throws ApiException {
        switch (interactType) {
            case ACTIVITY:
                return "studentActivities";
            case QUESTION:
                return "studentQuestions";
            case FORUM:
                return "forumPosts";
            case TASK:
                return "studentTasks";
            default:
                throw new ApiException("互动类型错误");
        }
    }

    private static JsonObject item(Ctx ctx, int interactType, long id) throws ApiException {
        JsonObject o = ctx.store.find(table(interactType), "id", id);
        if (o == null) {
            throw new ApiException("内容不存在或已删除");
        }
        return o;
    }

    private static long released(Ctx ctx, JsonObject o) {
        if (o.has("createdAt")) {
            return Json.lng(o, "createdAt", 0);
        }
        JsonObject t = new JsonObject();
        t.addProperty("day", Json.integer(o, "releaseDay", 0));
        t.addProperty("time", Json.str(o, "releaseTime", "00:00:00"));
        return LecturerHandler.time(ctx, t);
    }

    private static String dateTime(long time) {
        return LecturerHandler.format(time, "yyyy-MM-dd HH:mm");
    }

    private static String name(Ctx ctx, long userId) {
        return Json.str(ctx.store.user(userId), "fullName", "");
    }

    private static String photo(Ctx ctx, long userId) {
        JsonObject u = ctx.store.user(userId);
        return u == null ? "" : Users.photoUrl(u);
    }

    private static String fileUrl(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? (path == null ? "" : path) : FileStore.url(path);
    }

    /** Comments (without replies) on one item. */
    private static int commentCount(Ctx ctx, int interactType, long id) {
        int n = 0;
        for (JsonObject c : ctx.store.list("interactComments")) {
            if (Json.integer(c, "interactType", 0) == interactType && Json.lng(c, "activityId", 0) == id) {
                n++;
            }
        }
        return n;
    }

    private static boolean contains(String text, String part) {
        return part == null || part.trim().isEmpty() || (text != null && text.contains(part.trim()));
    }

    /** Items of a table matching the title / publisher filters, newest first. */
    private static List<JsonObject> filtered(Ctx ctx, String table, String titleField, String titleFilter, String userFilter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : ctx.store.list(table)) {
            long owner = Json.lng(o, o.has("creatorId") ? "creatorId" : "userId", 0);
            if (contains(Json.str(o, titleField, ""), titleFilter) && contains(name(ctx, owner), userFilter)) {
                list.add(o);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(released(ctx, b), released(ctx, a)));
        return list;
    }

    private static void addId(JsonObject record, String field, long userId) {
        if (!record.has(field) || !record.get(field).isJsonArray()) {
            record.add(field, new JsonArray());
        }
        record.getAsJsonArray(field).add(new JsonPrimitive(userId));
    }

    private static void removeId(JsonObject record, String field, long userId) {
        JsonArray ids = Json.arr(record, field);
        for (int i = ids.size() - 1; i >= 0; i--) {
            if (ids.get(i).getAsLong() == userId) {
                ids.remove(i);
            }
        }
    }

    // ---- feed and browse counts ----

    /** clm.find.home.page → [InteractNewDynamicBean]: the newest activities and questions. */
    private Reply feed(Ctx ctx) throws ApiException {
        ctx.userId();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject a : ctx.store.list("studentActivities")) {
            items.add(feedItem(ctx, a, ACTIVITY, Json.str(a, "activityName", ""), Json.lng(a, "creatorId", 0)));
        }
        for (JsonObject q : ctx.store.list("studentQuestions")) {
            items.add(feedItem(ctx, q, QUESTION, Json.str(q, "questionName", ""), Json.lng(q, "userId", 0)));
        }
        Collections.sort(items, (a, b) -> Long.compare(Json.lng(b, "releaseDate", 0), Json.lng(a, "releaseDate", 0)));
        JsonArray values = new JsonArray();
        for (int i = 0; i < items.size() && i < 20; i++) {
            values.add(items.get(i));
        }
        return Reply.ok(values);
    }

    private static JsonObject feedItem(Ctx ctx, JsonObject o, int type, String title, long userId) {
        long id = Json.lng(o, "id", 0);
        JsonObject b = new JsonObject();
        b.addProperty("id", String.valueOf(id));
        b.addProperty("interactType", type);
        b.addProperty("forumName", title);
        b.addProperty("userName", name(ctx, userId));
        b.addProperty("image", photo(ctx, userId));
        b.addProperty("releaseDate", String.valueOf(released(ctx, o)));
        b.addProperty("commentsNumber", String.valueOf(commentCount(ctx, type, id)));
        b.addProperty("browseNumber", String.valueOf(Json.integer(o, "browseNumber", 0)));
        return b;
    }

    /** clm.update.browse.number (activityId, browseType 1 activity / 2 question / 3 post / 4 task). */
    private Reply browse(Ctx ctx) throws ApiException {
        ctx.userId();
        JsonObject o = item(ctx, ctx.intParam("browseType", 0), ctx.longParam("activityId", -1));
        o.addProperty("browseNumber", Json.integer(o, "browseNumber", 0) + 1);
        return Reply.ok(new JsonObject());
    }

    // ---- activities ----

    private static int signed(JsonObject a) {
        return Json.arr(a, "signUps").size();
    }

    private static boolean full(JsonObject a) {
        int limit = Json.integer(a, "senateNumber", -1);
        return limit >= 0 && signed(a) >= limit;
    }

    private static boolean signedBy(JsonObject a, long userId) {
        for (JsonObject s : Json.objects(Json.arr(a, "signUps"))) {
            if (Json.lng(s, "userId", 0) == userId) {
                return true;
            }
        }
        return false;
    }

    /** State shown to the user: a full activity that still signs up shows as D 名额已满. */
    private static String state(JsonObject a) {
        String state = Json.str(a, "state", "A");
        return "B".equals(state) && full(a) ? "D" : state;
    }

    private static String stateName(String state) {
        switch (state) {
            case "B":
                return "报名中";
            case "C":
                return "已结束";
            case "D":
                return "名额已满";
            default:
                return "未开始";
        }
    }

    /** clm.find.student.activities (activityName, userName, pageNo, pageSize) → page of StudentsActionBean. */
    private Reply activities(Ctx ctx) throws ApiException {
        ctx.userId();
        List<JsonObject> beans = new ArrayList<>();
        for (JsonObject a : filtered(ctx, "studentActivities", "activityName", ctx.param("activityName"), ctx.param("userName"))) {
            long id = Json.lng(a, "id", 0);
            long creator = Json.lng(a, "creatorId", 0);
            JsonObject b = new JsonObject();
            b.addProperty("id", String.valueOf(id));
            b.addProperty("photoId", photo(ctx, creator));
            b.addProperty("userName", name(ctx, creator));
            b.addProperty("activityName", Json.str(a, "activityName", ""));
            b.addProperty("activityStateName", stateName(state(a)));
            b.addProperty("releaseDate", dateTime(released(ctx, a)));
            b.addProperty("commentsNumber", String.valueOf(commentCount(ctx, ACTIVITY, id)));
            b.addProperty("browseNumber", String.valueOf(Json.integer(a, "browseNumber", 0)));
            b.addProperty("signNumber", String.valueOf(signed(a)));
            beans.add(b);
        }
        return Reply.page(beans, ctx.intParam("pageNo", 1), ctx.intParam("pageSize", 10));
    }

    /** clm.student.activities.details (id) → StudentsActionValuesBean. */
    private Reply activity(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        JsonObject a = item(ctx, ACTIVITY, ctx.longParam("id", -1));
        long id = Json.lng(a, "id", 0);
        long creator = Json.lng(a, "creatorId", 0);
        String state = state(a);
        JsonObject b = new JsonObject();
        b.addProperty("id", String.valueOf(id));
        b.addProperty("photoId", photo(ctx, creator));
        b.addProperty("image", fileUrl(Json.str(a, "image", "")));
        b.addProperty("userName", name(ctx, creator));
        b.addProperty("activityName", Json.str(a, "activityName", ""));
        b.addProperty("activityIntroduced", Json.str(a, "introduced", ""));
        b.addProperty("activityState", state);
        b.addProperty("activityStateName", stateName(state));
        b.addProperty("startDate", HomeHandler.date(ctx, Json.integer(a, "startDay", 0)));
        b.addProperty("endDate", HomeHandler.date(ctx, Json.integer(a, "endDay", 0)));
        b.addProperty("signDate", HomeHandler.date(ctx, Json.integer(a, "signDay", 0)));
        b.addProperty("signEndDate", HomeHandler.date(ctx, Json.integer(a, "signEndDay", 0)));
        b.addProperty("senateNumber", String.valueOf(Json.integer(a, "senateNumber", -1)));
        b.addProperty("signNumber", String.valueOf(signed(a)));
        b.addProperty("commentsNumber", String.valueOf(commentCount(ctx, ACTIVITY, id)));
        b.addProperty("browseNumber", String.valueOf(Json.integer(a, "browseNumber", 0)));
        b.addProperty("releaseDate", dateTime(released(ctx, a)));
        b.addProperty("signUp", signedBy(a, userId));
        return Reply.ok(b);
    }

    /**
     * clm.user.message (id: the activity) → {data: [StudentsActionBean]}: the sign-up form filled
     * from the user's profile, with the places left in signNumber.
     */
    private Reply signUpForm(Ctx ctx) throws ApiException {
        JsonObject user = ctx.user();
        JsonObject a = item(ctx, ACTIVITY, ctx.longParam("id", -1));
        int limit = Json.integer(a, "senateNumber", -1);
        JsonObject b = new JsonObject();
        b.addProperty("userName", Json.str(user, "fullName", ""));
        b.addProperty("mobile", Json.str(user, "mobilePhone", ""));
        b.addProperty("company", Json.str(ctx.store.company(), "cmpName", ""));
        b.addProperty("department", Json.str(user, "departmentName", ""));
        b.addProperty("job", Json.str(user, "jobName", ""));
        b.addProperty("signNumber", limit < 0 ? "不限" : String.valueOf(Math.max(0, limit - signed(a))));
        JsonArray data = new JsonArray();
        data.add(b);
        JsonObject values = new JsonObject();
        values.add("data", data);
        return Reply.ok(values);
    }

    /**
     * clm.update.registrationIst (activityId, userName, mobile, company, department, job): signs
     * the user up while the activity takes sign-ups and has places left.
     */
    private Reply signUp(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        JsonObject a = item(ctx, ACTIVITY, ctx.longParam("activityId", -1));
        String userName = ctx.required("userName", "请填写姓名");
        String mobile = ctx.required("mobile", "请填写手机号");
        String company = ctx.required("company", "请填写公司名称");
        String department = ctx.required("department", "请填写部门");
        String job = ctx.required("job", "请填写岗位");
        String state = Json.str(a, "state", "A");
        if ("A".equals(state)) {
            throw new ApiException("活动尚未开始报名");
        }
        if (!"B".equals(state)) {
            throw new ApiException("活动报名已结束");
        }
        if (signedBy(a, userId)) {
            throw new ApiException("您已报名该活动");
        }
        if (full(a)) {
            throw new ApiException("报名人数已满");
        }
        JsonObject s = new JsonObject();
        s.addProperty("userId", userId);
        s.addProperty("userName", userName);
        s.addProperty("mobile", mobile);
        s.addProperty("company", company);
        s.addProperty("department", department);
        s.addProperty("job", job);
        if (!a.has("signUps")) {
            a.add("signUps", new JsonArray());
        }
        a.getAsJsonArray("signUps").add(s);
        return Reply.ok();
    }

    // ---- questions ----

    private static JsonObject questionBean(Ctx ctx, JsonObject q) {
        long id = Json.lng(q, "id", 0);
        JsonObject b = new JsonObject();
        b.addProperty("id", String.valueOf(id));
        b.addProperty("userId", String.valueOf(Json.lng(q, "userId", 0)));
        b.addProperty("questionName", Json.str(q, "questionName", ""));
        b.addProperty("releaseDate", dateTime(released(ctx, q)));
        b.addProperty("answerNumber", String.valueOf(commentCount(ctx, QUESTION, id)));
        b.addProperty("browseNumber", String.valueOf(Json.integer(q, "browseNumber", 0)));
        return b;
    }

    /** clm.student.question (activityName: title filter, userName, pageNo, pageSize) → page of StudentsQuestionsBean. */
    private Reply questions(Ctx ctx) throws ApiException {
        ctx.userId();
        List<JsonObject> beans = new ArrayList<>();
        for (JsonObject q : filtered(ctx, "studentQuestions", "questionName", ctx.param("activityName"), ctx.param("userName"))) {
            beans.add(questionBean(ctx, q));
        }
        return Reply.page(beans, ctx.intParam("pageNo", 1), ctx.intParam("pageSize", 10));
    }

    /** clm.student.question.details (id) → StudentsQuestionValuesBean. */
    private Reply question(Ctx ctx) throws ApiException {
        ctx.userId();
        JsonObject q = item(ctx, QUESTION, ctx.longParam("id", -1));
        JsonObject b = questionBean(ctx, q);
        b.addProperty("questionIntroduced", Json.str(q, "questionIntroduced", ""));
        return Reply.ok(b);
    }

    /** clm.delect.question / clm.delect.forum / clm.delect.student.task (id): the publisher deletes an own item. */
    private Reply deleteOwn(Ctx ctx, String table, String what) throws ApiException {
        long userId = ctx.userId();
        JsonObject o = ctx.store.find(table, "id", ctx.longParam("id", -1));
        if (o == null) {
            throw new ApiException(what + "不存在或已删除");
        }
        if (Json.lng(o, "userId", 0) != userId) {
            throw new ApiException(ApiException.NO_PERMISSION, "不能删除他人的" + what);
        }
        ctx.store.array(table).remove(o);
        return Reply.ok();
    }

    // ---- forum ----

    /**
     * clm.student.forum (activityName: title filter, userName, order/orderBy = DESC/browseNumber
     * for hot posts, pageNo, pageSize) and clm.forum.on (the posts the user follows) → page of
     * StudentsBBSBean.
     */
    private Reply forum(Ctx ctx, boolean followed) throws ApiException {
        long userId = ctx.userId();
        List<JsonObject> list = filtered(ctx, "forumPosts", "forumName",
                followed ? null : ctx.param("activityName"), followed ? null : ctx.param("userName"));
        if (followed) {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject p : list) {
                if (Json.containsLong(Json.arr(p, "attention"), userId)) {
                    mine.add(p);
                }
            }
            list = mine;
        } else if ("browseNumber".equals(ctx.param("orderBy"))) {
            final boolean asc = "ASC".equalsIgnoreCase(ctx.param("order"));
            Collections.sort(list, (a, b) -> asc
                    ? Integer.compare(Json.integer(a, "browseNumber", 0), Json.integer(b, "browseNumber", 0))
                    : Integer.compare(Json.integer(b, "browseNumber", 0), Json.integer(a, "browseNumber", 0)));
        }
        List<JsonObject> beans = new ArrayList<>();
        for (JsonObject p : list) {
            long id = Json.lng(p, "id", 0);
            long owner = Json.lng(p, "userId", 0);
            JsonObject b = new JsonObject();
            b.addProperty("id", String.valueOf(id));
            b.addProperty("forumName", Json.str(p, "forumName", ""));
            b.addProperty("releaseDate", dateTime(released(ctx, p)));
            b.addProperty("userName", name(ctx, owner));
            b.addProperty("userId", String.valueOf(owner));
            b.addProperty("browseNumber", String.valueOf(Json.integer(p, "browseNumber", 0)));
            b.addProperty("usefulNumber", String.valueOf(Json.arr(p, "useful").size()));
            b.addProperty("commentsNumber", String.valueOf(commentCount(ctx, FORUM, id)));
            b.addProperty("isTeacher", LecturerHandler.lecturerOfUser(ctx, owner) != null ? "1" : "0");
            b.addProperty("image", photo(ctx, owner));
            b.addProperty("attention", Json.containsLong(Json.arr(p, "attention"), userId) ? "B" : "A");
            b.addProperty("usefulType", Json.containsLong(Json.arr(p, "useful"), userId) ? "B" : "A");
            beans.add(b);
        }
        return Reply.page(beans, ctx.intParam("pageNo", 1), ctx.intParam("pageSize", 10));
    }

    /** clm.add.attention (forumId, usefulType 1 follow / 2 useful): marks a post once per user. */
    private Reply mark(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        JsonObject p = item(ctx, FORUM, ctx.longParam("forumId", -1));
        int type = ctx.intParam("usefulType", 0);
        String field;
        if (type == 1) {
            field = "attention";
        } else if (type == 2) {
            field = "useful";
        } else {
            throw new ApiException("参数错误");
        }
        if (Json.containsLong(Json.arr(p, field), userId)) {
            throw new ApiException(type == 1 ? "您已关注该话题" : "您已标记过有用");
        }
        addId(p, field, userId);
        return Reply.ok();
    }

    /** clm.delect.attention (id: the post): stops following a post. */
    private Reply unfollow(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        JsonObject p = item(ctx, FORUM, ctx.longParam("id", -1));
        if (!Json.containsLong(Json.arr(p, "attention"), userId)) {
            throw new ApiException("您未关注该话题");
        }
        removeId(p, "attention", userId);
        return Reply.ok();
    }

    // ---- tasks ----

    /** clm.user.student.task (activityName: title filter, userName, pageNo, pageSize) → page of StudentsTaskBean. */
    private Reply tasks(Ctx ctx) throws ApiException {
        ctx.userId();
        List<JsonObject> beans = new ArrayList<>();
        for (JsonObject t : filtered(ctx, "studentTasks", "taskName", ctx.param("activityName"), ctx.param("userName"))) {
            long id = Json.lng(t, "id", 0);
            long owner = Json.lng(t, "userId", 0);
            JsonObject b = new JsonObject();
            b.addProperty("id", String.valueOf(id));
            b.addProperty("userId", String.valueOf(owner));
            b.addProperty("userName", name(ctx, owner));
            b.addProperty("photoId", photo(ctx, owner));
            b.addProperty("taskTypeName", Json.str(t, "taskTypeName", ""));
            b.addProperty("taskName", Json.str(t, "taskName", ""));
            b.addProperty("startTime", HomeHandler.date(ctx, Json.integer(t, "startDay", 0)));
            b.addProperty("endTime", HomeHandler.date(ctx, Json.integer(t, "endDay", 0)));
            b.addProperty("taskCount", String.valueOf(Json.integer(t, "taskCount", 0)));
            b.addProperty("commentsNumber", String.valueOf(commentCount(ctx, TASK, id)));
            b.addProperty("browseNumber", String.valueOf(Json.integer(t, "browseNumber", 0)));
            b.addProperty("releaseDate", dateTime(released(ctx, t)));
            beans.add(b);
        }
        return Reply.page(beans, ctx.intParam("pageNo", 1), ctx.intParam("pageSize", 10));
    }

    // ---- comments ----

    private static long commentTime(Ctx ctx, JsonObject c) {
        if (c.has("createdAt")) {
            return Json.lng(c, "createdAt", 0);
        }
        return LecturerHandler.time(ctx, c);
    }

    private static JsonObject commentBean(Ctx ctx, JsonObject c) {
        long userId = Json.lng(c, "userId", 0);
        JsonObject b = new JsonObject();
        b.addProperty("id", String.valueOf(Json.lng(c, "id", 0)));
        b.addProperty("userId", String.valueOf(userId));
        b.addProperty("userName", name(ctx, userId));
        b.addProperty("content", Json.str(c, "content", ""));
        b.addProperty("photoId", photo(ctx, userId));
        b.addProperty("praseCount", "0");
        b.addProperty("commentsDate", dateTime(commentTime(ctx, c)));
        JsonArray replies = new JsonArray();
        for (JsonObject r : Json.objects(Json.arr(c, "replies"))) {
            long replier = Json.lng(r, "userId", 0);
            JsonObject rb = new JsonObject();
            rb.addProperty("id", String.valueOf(Json.lng(r, "id", 0)));
            rb.addProperty("userId", String.valueOf(replier));
            rb.addProperty("userName", name(ctx, replier));
            rb.addProperty("content", Json.str(r, "content", ""));
            rb.addProperty("photoId", photo(ctx, replier));
            rb.addProperty("replyDate", dateTime(commentTime(ctx, r)));
            rb.addProperty("replyuserId", String.valueOf(Json.lng(r, "replyuserId", 0)));
            rb.addProperty("replyuserName", Json.str(r, "replyuserName", ""));
            replies.add(rb);
        }
        b.add("commentReply", replies);
        return b;
    }

    /** clm.find.comment (activityId, interactType, pageNo, pageSize) → page of InteractCommentsBean, newest first. */
    private Reply comments(Ctx ctx) throws ApiException {
        ctx.userId();
        int type = ctx.intParam("interactType", 0);
        long id = ctx.longParam("activityId", -1);
        item(ctx, type, id);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : ctx.store.list("interactComments")) {
            if (Json.integer(c, "interactType", 0) == type && Json.lng(c, "activityId", 0) == id) {
                list.add(c);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(commentTime(ctx, b), commentTime(ctx, a)));
        List<JsonObject> beans = new ArrayList<>();
        for (JsonObject c : list) {
            beans.add(commentBean(ctx, c));
        }
        return Reply.page(beans, ctx.intParam("pageNo", 1), ctx.intParam("pageSize", 10));
    }

    private static long nextCommentId(Ctx ctx) {
        long max = 40000;
        for (JsonObject c : ctx.store.list("interactComments")) {
            max = Math.max(max, Json.lng(c, "id", 0));
            for (JsonObject r : Json.objects(Json.arr(c, "replies"))) {
                max = Math.max(max, Json.lng(r, "id", 0));
            }
        }
        return max + 1;
    }

    private static String content(Ctx ctx) throws ApiException {
        String content = ctx.required("content", "请输入评论内容");
        if (content.length() > 140) {
            throw new ApiException("评论内容不能超过140个字符");
        }
        return content;
    }

    /** clm.add.comment (activityId, interactType, content): a new comment on an item. */
    private Reply addComment(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        int type = ctx.intParam("interactType", 0);
        long id = ctx.longParam("activityId", -1);
        item(ctx, type, id);
        String content = content(ctx);
        JsonObject c = new JsonObject();
        c.addProperty("id", nextCommentId(ctx));
        c.addProperty("interactType", type);
        c.addProperty("activityId", id);
        c.addProperty("userId", userId);
        c.addProperty("content", content);
        c.addProperty("createdAt", System.currentTimeMillis());
        c.add("replies", new JsonArray());
        ctx.store.insert("interactComments", c);
        return Reply.ok(new JsonObject());
    }

    /** clm.add.comment.reply (commentId: the first-level comment, content, replyuserId, replyuserName). */
    private Reply addReply(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        long commentId = ctx.longParam("commentId", -1);
        JsonObject comment = ctx.store.find("interactComments", "id", commentId);
        if (comment == null) {
            throw new ApiException("评论不存在或已删除");
        }
        String content = content(ctx);
        long replyUserId = ctx.longParam("replyuserId", Json.lng(comment, "userId", 0));
        String replyUserName = ctx.param("replyuserName");
        if (replyUserName == null || replyUserName.isEmpty()) {
            replyUserName = name(ctx, replyUserId);
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", nextCommentId(ctx));
        r.addProperty("userId", userId);
        r.addProperty("content", content);
        r.addProperty("replyuserId", replyUserId);
        r.addProperty("replyuserName", replyUserName);
        r.addProperty("createdAt", System.currentTimeMillis());
        if (!comment.has("replies")) {
            comment.add("replies", new JsonArray());
        }
        comment.getAsJsonArray("replies").add(r);
        return Reply.ok(new JsonObject());
    }

    /** clm.delect.comment (commentId: a comment or a reply): the author deletes it. */
    private Reply deleteComment(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        long id = ctx.longParam("commentId", -1);
        JsonArray table = ctx.store.array("interactComments");
        for (int i = 0; i < table.size(); i++) {
            JsonObject c = table.get(i).getAsJsonObject();
            if (Json.lng(c, "id", 0) == id) {
                if (Json.lng(c, "userId", 0) != userId) {
                    throw new ApiException(ApiException.NO_PERMISSION, "不能删除他人的评论");
                }
                table.remove(i);
                return Reply.ok(new JsonObject());
            }
            JsonArray replies = Json.arr(c, "replies");
            for (int j = 0; j < replies.size(); j++) {
                JsonObject r = replies.get(j).getAsJsonObject();
                if (Json.lng(r, "id", 0) == id) {
                    if (Json.lng(r, "userId", 0) != userId) {
                        throw new ApiException(ApiException.NO_PERMISSION, "不能删除他人的评论");
                    }
                    replies.remove(j);
                    return Reply.ok(new JsonObject());
                }
            }
        }
        throw new ApiException("评论不存在或已删除");
    }
}
