/* Stand-in for the app's backend (api.lms.example / live.lms.example, not available here): part of the local server in stubs/server. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in server, lecturers (企业讲师): categories, lecturer search and page (introduction,
 * courses, trainings, certificates, popularity), articles (list, read, vote, save, delete) and
 * the Q&A threads with their posts (ask, answer, vote, delete).
 * <p>
 * Data: lecturers.json {categories: [{id, name, children: [{id, name}]}], lecturers: [{id, userId
 * ("" = no account), name, type (1 internal, 2 external), categoryId, photo, sign, level, grade,
 * duty, satisfaction, introduction, careerExperience, professionalExperience, company_experience,
 * domain: [text], tags: [text], hot, courseIds, offlineCount}], trainings: [{id, lecturerId,
 * title, logo, courseDesc, courseOutline, startDay, endDay}], certificates: [{lecturerId,
 * photo}]}; lecturerArticles.json {id, lecturerId, title, content, status (R released, D draft,
 * A sent for audit), pass (Y/N/""), day, time, votes {userId: U|D}, reviewerId, reviewDay,
 * reason}; lecturerThreads.json {id, lecturerId, articleId (0 = asked on the lecturer page),
 * creatorId, title, day, time, votes, posts: [{id, creatorId, content, fromPostId, fromUserId,
 * day, time}]}. New records carry "createdAt" (ms) instead of day/time.
 */
final class LecturerHandler implements Area {

    @Override
    public void register(Router r) {
        r.method("clm.LecturerCategory.getAll", Router.Access.USER, this::categories);
        r.method("clm.Lecturer.search", Router.Access.USER, this::search);
        r.method("clm.Lecturer.get", Router.Access.USER, this::details);
        r.method("clm.Lecturer.fire", Router.Access.USER, this::fire);
        r.method("clm.Lecturer.getCourse", Router.Access.USER, this::courses);
        r.method("clm.Lecturer.getOffline", Router.Access.USER, this::trainings);
        r.method("clm.Lecturer.certificate", Router.Access.USER, this::certificates);
        r.method("clm.Lecturer.article.search", Router.Access.USER, ctx -> articles(ctx, false));
        r.method("clm.Lecturer.article.result", Router.Access.USER, ctx -> articles(ctx, true));
        r.method("clm.Lecturer.article.get", Router.Access.USER, this::article);
        r.method("clm.Lecturer.article.save", Router.Access.USER, this::saveArticle);
        r.method("clm.Lecturer.article.delete", Router.Access.USER, this::deleteArticle);
        r.method("clm.Lecturer.reviews.praise", Router.Access.USER, this::praise);
        r.method("clm.Lecturer.reviews.list", Router.Access.USER, this::threads);
        r.method("clm.Lecturer.reviews.post.list", Router.Access.USER, this::posts);
        r.method("clm.Lecturer.reviews.create", Router.Access.USER, this::ask);
        r.method("clm.Lecturer.reviews.create.post", Router.Access.USER, this::answer);
        r.method("clm.Lecturer.reviews.deleteThread", Router.Access.USER, this::deleteThread);
        r.method("clm.Lecturer.reviews.deletePost", Router.Access.USER, this::deletePost);
    }

    // ---- data ----

    private static JsonObject data(Ctx ctx) {
        return ctx.store.object("lecturers");
    }

    private static List<JsonObject> lecturers(Ctx ctx) {
        return Json.objects(Json.arr(data(ctx), "lecturers"));
    }

    /** The lecturer with this lecturer id, or else with this user id (the app sends either). */
    static JsonObject lecturer(Ctx ctx, String id) {
        if (id == null || id.trim().isEmpty()) {
            return null;
        }
        String key = id.trim();
        for (JsonObject l : lecturers(ctx)) {
            if (key.equals(Json.str(l, "id", ""))) {
                return l;
            }
        }
        for (JsonObject l : lecturers(ctx)) {
            if (key.equals(Json.str(l, "userId", ""))) {
                return l;
            }
        }
        return null;
    }

    private static JsonObject requireLecturer(Ctx ctx, String id) throws ApiException {
        JsonObject l = lecturer(ctx, id);
        if (l == null) {
            throw new ApiException("讲师不存在");
        }
        return l;
    }

    /** The lecturer record of a user, or null when the user is no lecturer. */
    static JsonObject lecturerOfUser(Ctx ctx, long userId) {
        for (JsonObject l : lecturers(ctx)) {
            if (String.valueOf(userId).equals(Json.str(l, "userId", ""))) {
                return l;
            }
        }
        return null;
    }

    private static boolean isLecturerUser(JsonObject lecturer, long userId) {
        return lecturer != null && String.valueOf(userId).equals(Json.str(lecturer, "userId", ""));
    }

    /** The category (top or child) with this id, and its top category. */
    private static JsonObject[] category(Ctx ctx, String id) {
        for (JsonObject top : Json.objects(Json.arr(data(ctx), "categories"))) {
            if (Json.str(top, "id", "").equals(id)) {
                return new JsonObject[]{top, top};
            }
            for (JsonObject child : Json.objects(Json.arr(top, "children"))) {
                if (Json.str(child, "id", "").equals(id)) {
                    return new JsonObject[]{child, top};
                }
            }
        }
        return null;
    }

    static long time(Ctx ctx, JsonObject record) {
        if (record.has("createdAt")) {
            return Json.lng(record, "createdAt", 0);
        }
        long t = ctx.store.dayOffset(Json.integer(record, "day", 0));
        String[] hms = Json.str(record, "time", "00:00:00").split(":");
        try {
            t += Integer.parseInt(hms[0]) * 3600000L + Integer.parseInt(hms[1]) * 60000L
                    + (hms.length > 2 ? Integer.parseInt(hms[2]) * 1000L : 0);
        } catch (RuntimeException ignored) {
            // keep midnight
        }
        return t;
    }

    static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    private static String userName(Ctx ctx, long userId) {
        return Json.str(ctx.store.user(userId), "fullName", "");
    }

    private static String userPhoto(Ctx ctx, long userId) {
        JsonObject u = ctx.store.user(userId);
        return u == null ? "" : Users.photoUrl(u);
    }

    private static String fileUrl(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? (path == null ? "" : path) : FileStore.url(path);
    }

    private static JsonArray textItems(JsonObject l, String field, String key) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Json.arr(l, field)) {
            JsonObject o = new JsonObject();
            o.addProperty(key, e.getAsString());
            out.add(o);
        }
        return out;
    }

    /** Questions the lecturer has answered (threads with a post by the lecturer). */
    private static int answered(Ctx ctx, JsonObject l) {
        String userId = Json.str(l, "userId", "");
        int n = 0;
        for (JsonObject t : ctx.store.list("lecturerThreads")) {
            if (!Json.str(l, "id", "").equals(Json.str(t, "lecturerId", ""))) {
                continue;
            }
            for (JsonObject p : Json.objects(Json.arr(t, "posts"))) {
                if (!userId.isEmpty() && userId.equals(Json.str(p, "creatorId", ""))) {
                    n++;
                    break;
                }
            }
        }
        return n;
    }

    // ---- categories and lecturers ----

    /** clm.LecturerCategory.getAll → {result: [LecturerCatalogBean {id, name, childCategory}]}. */
    private Reply categories(Ctx ctx) throws ApiException {
        ctx.userId();
        JsonArray result = new JsonArray();
        for (JsonObject top : Json.objects(Json.arr(data(ctx), "categories"))) {
            JsonObject b = new JsonObject();
            b.addProperty("id", Json.str(top, "id", ""));
            b.addProperty("name", Json.str(top, "name", ""));
            JsonArray children = new JsonArray();
            for (JsonObject child : Json.objects(Json.arr(top, "children"))) {
                JsonObject c = new JsonObject();
                c.addProperty("id", Json.str(child, "id", ""));
                c.addProperty("name", Json.str(child, "name", ""));
                children.add(c);
            }
            b.add("childCategory", children);
            result.add(b);
        }
        JsonObject values = new JsonObject();
        values.add("result", result);
        return Reply.ok(values);
    }

    /** A lecturer as LecturerInfoBean (list row). */
    private static JsonObject infoBean(Ctx ctx, JsonObject l) {
        JsonObject b = new JsonObject();
        b.addProperty("id", Json.str(l, "id", ""));
        b.addProperty("categoryId", Json.str(l, "categoryId", ""));
        b.addProperty("name", Json.str(l, "name", ""));
        b.addProperty("photo", fileUrl(Json.str(l, "photo", "")));
        b.addProperty("satisfaction", Json.str(l, "satisfaction", ""));
        b.addProperty("professionalExperience", Json.str(l, "professionalExperience", ""));
        b.addProperty("direction", String.join("、", texts(l, "domain")));
        b.addProperty("grade", String.valueOf(Json.integer(l, "grade", 0)));
        b.addProperty("hot", String.valueOf(Json.integer(l, "hot", 0)));
        b.addProperty("type", Json.integer(l, "type", 1));
        b.addProperty("myAnswer", String.valueOf(answered(ctx, l)));
        b.addProperty("level", Json.str(l, "level", ""));
        b.addProperty("resource", String.valueOf(Json.arr(l, "courseIds").size()));
        b.addProperty("offlineCount", String.valueOf(Json.integer(l, "offlineCount", 0)));
        b.add("domain", textItems(l, "domain", "domain"));
        return b;
    }

    private static List<String> texts(JsonObject o, String field) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : Json.arr(o, field)) {
            list.add(e.getAsString());
        }
        return list;
    }

    /**
     * clm.Lecturer.search (categoryId: a top category takes its children in, lecturerName: part of
     * the name, pageNo, pageSize) → page of LecturerInfoBean.
     */
    private Reply search(Ctx ctx) throws ApiException {
        ctx.userId();
        String categoryId = ctx.param("categoryId");
        String name = ctx.param("lecturerName");
        List<JsonObject> beans = new ArrayList<>();
        for (JsonObject l : lecturers(ctx)) {
            if (categoryId != null && !categoryId.trim().isEmpty()) {
                JsonObject[] c = category(ctx, Json.str(l, "categoryId", ""));
                String own = Json.str(l, "categoryId", "");
                String top = c == null ? "" : Json.str(c[1], "id", "");
                if (!categoryId.trim().equals(own) && !categoryId.trim().equals(top)) {
                    continue;
                }
            }
            if (name != null && !name.trim().isEmpty() && !Json.str(l, "name", "").contains(name.trim())) {
                continue;
            }
            beans.add(infoBean(ctx, l));
        }
        return Reply.page(beans, ctx.intParam("pageNo", 1), ctx.intParam("pageSize", 10));
    }

    /** clm.Lecturer.get (lecturerId) → LecturerDetailsValuesBean. */
    private Reply details(Ctx ctx) throws ApiException {
        ctx.userId();
        JsonObject l = requireLecturer(ctx, ctx.param("lecturerId"));
        JsonObject b = new JsonObject();
        b.addProperty("id", Json.str(l, "id", ""));
        b.addProperty("userId", Json.str(l, "userId", ""));
        b.addProperty("name", Json.str(l, "name", ""));
        b.addProperty("photo", fileUrl(Json.str(l, "photo", "")));
        b.addProperty("sign", Json.str(l, "sign", ""));
        b.addProperty("type", Json.integer(l, "type", 1));
        JsonObject[] c = category(ctx, Json.str(l, "categoryId", ""));
        b.addProperty("category", c == null ? "" : Json.str(c[0], "name", ""));
        b.addProperty("level", Json.str(l, "level", ""));
        b.addProperty("grade", String.valueOf(Json.integer(l, "grade", 0)));
        b.addProperty("duty", Json.str(l, "duty", ""));
        b.addProperty("satisfaction", Json.str(l, "satisfaction", ""));
        b.addProperty("introduction", Json.str(l, "introduction", ""));
        b.addProperty("careerExperience", Json.str(l, "careerExperience", ""));
        b.addProperty("professionalExperience", Json.str(l, "professionalExperience", ""));
        b.addProperty("company_experience", Json.str(l, "company_experience", ""));
        b.add("domain", textItems(l, "domain", "domain"));
        b.add("tags", textItems(l, "tags", "name"));
        b.addProperty("hot", Json.integer(l, "hot", 0));
        return Reply.ok(b);
    }

    /** clm.Lecturer.fire (id): one more visit to the lecturer's page (人气). */
    private Reply fire(Ctx ctx) throws ApiException {
        ctx.userId();
        JsonObject l = requireLecturer(ctx, ctx.param("id"));
        l.addProperty("hot", Json.integer(l, "hot", 0) + 1);
        return Reply.ok();
    }

    /** clm.Lecturer.getCourse (lecturerId, pageNo, pageSize) → page of CourseBean. */
    private Reply courses(Ctx ctx) throws ApiException {
        ctx.userId();
        JsonObject l = requireLecturer(ctx, ctx.param("lecturerId"));
        List<JsonObject> released = HomeHandler.courses(ctx);
        List<JsonObject> beans = new ArrayList<>();
        for (JsonElement id : Json.arr(l, "courseIds")) {
            JsonObject c = HomeHandler.course(released, id.getAsLong());
            if (c == null) {
                continue;
            }
            beans.add(HomeHandler.courseBean(ctx, c));
        }
        return Reply.page(beans, ctx.intParam("pageNo", 1), ctx.intParam("pageSize", 10));
    }

    /** clm.Lecturer.getOffline (teacherId, pageNo, pageSize) → page of LecturerTrainingBean. */
    private Reply trainings(Ctx ctx) throws ApiException {
        ctx.userId();
        JsonObject l = requireLecturer(ctx, ctx.param("teacherId"));
        List<JsonObject> beans = new ArrayList<>();
        for (JsonObject t : Json.objects(Json.arr(data(ctx), "trainings"))) {
            if (!Json.str(l, "id", "").equals(Json.str(t, "lecturerId", ""))) {
                continue;
            }
            JsonObject b = new JsonObject();
            b.addProperty("id", Json.lng(t, "id", 0));
            b.addProperty("title", Json.str(t, "title", ""));
            b.addProperty("logoUrl", fileUrl(Json.str(t, "logo", "")));
            b.addProperty("courseDesc", Json.str(t, "courseDesc", ""));
            b.addProperty("courseOutline", Json.str(t, "courseOutline", ""));
            b.addProperty("startDate", HomeHandler.dateTime(ctx, Json.integer(t, "startDay", 0), "09:00:00"));
            b.addProperty("endDate", HomeHandler.dateTime(ctx, Json.integer(t, "endDay", 0), "17:00:00"));
            beans.add(b);
        }
        Collections.sort(beans, (a, b) -> Json.str(b, "startDate", "").compareTo(Json.str(a, "startDate", "")));
        return Reply.page(beans, ctx.intParam("pageNo", 1), ctx.intParam("pageSize", 10));
    }

    /** clm.Lecturer.certificate (id) → [LecturerCertificateBean {photoUrl}]. */
    private Reply certificates(Ctx ctx) throws ApiException {
        ctx.userId();
        JsonObject l = requireLecturer(ctx, ctx.param("id"));
        JsonArray values = new JsonArray();
        for (JsonObject c : Json.objects(Json.arr(data(ctx), "certificates"))) {
            if (Json.str(l, "id", "").equals(Json.str(c, "lecturerId", ""))) {
                JsonObject b = new JsonObject();
                b.addProperty("photoUrl", fileUrl(Json.str(c, "photo", "")));
                values.add(b);
            }
        }
        return Reply.ok(values);
    }

    // ---- articles ----

    private static JsonObject findArticle(Ctx ctx, String id) throws ApiException {
        try {
            JsonObject a = ctx.store.find("lecturerArticles", "id", Long.parseLong(id == null ? "" : id.trim()));
            if (a != null) {
                return a;
            }
        } catch (NumberFormatException ignored) {
            // not an id
        }
        throw new ApiException("文章不存在或已删除");
    }

    private static String auditStatus(JsonObject a) {
        String pass = Json.str(a, "pass", "");
        if ("Y".equals(pass)) {
            return "审核通过";
        }
        return "N".equals(pass) ? "审核未通过" : "待审核";
    }

    /**
     * clm.Lecturer.article.search (teacherId, status R + pass Y = published, status D = drafts)
     * and clm.Lecturer.article.result (teacherId: the articles sent for audit) → page of
     * LecturerArticleBean. Drafts and audits are shown to the lecturer only.
     */
    private Reply articles(Ctx ctx, boolean audit) throws ApiException {
        long userId = ctx.userId();
        JsonObject l = requireLecturer(ctx, ctx.param("teacherId"));
        String status = audit ? "A" : ctx.param("status");
        if (status == null || status.isEmpty()) {
            status = "R";
        }
        if (!"R".equals(status) && !isLecturerUser(l, userId)) {
            throw new ApiException(ApiException.NO_PERMISSION, "只能查看自己的文章");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : ctx.store.list("lecturerArticles")) {
            if (Json.str(l, "id", "").equals(Json.str(a, "lecturerId", "")) && status.equals(Json.str(a, "status", ""))) {
                list.add(a);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(time(ctx, b), time(ctx, a)));
        List<JsonObject> beans = new ArrayList<>();
        for (JsonObject a : list) {
            JsonObject b = new JsonObject();
            b.addProperty("id", String.valueOf(Json.lng(a, "id", 0)));
            b.addProperty("title", Json.str(a, "title", ""));
            b.addProperty("createDate", format(time(ctx, a), "yyyy-MM-dd HH:mm"));
            JsonObject votes = Json.obj(a, "votes");
            b.addProperty("upCount", String.valueOf(count(votes, "U")));
            b.addProperty("downCount", String.valueOf(count(votes, "D")));
            b.addProperty("click", Json.str(votes, String.valueOf(userId), ""));
            b.addProperty("auditPassStatus", auditStatus(a));
            beans.add(b);
        }
        return Reply.page(beans, ctx.intParam("pageNo", 1), ctx.intParam("pageSize", 10));
    }

    private static int count(JsonObject votes, String status) {
        int n = 0;
        if (votes != null) {
            for (String key : votes.keySet()) {
                if (status.equals(votes.get(key).getAsString())) {
                    n++;
                }
            }
        }
        return n;
    }

    /** clm.Lecturer.article.get (id) → LecturerArticleValuesBean. */
    private Reply article(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        JsonObject a = findArticle(ctx, ctx.param("id"));
        JsonObject l = lecturer(ctx, Json.str(a, "lecturerId", ""));
        if (!"R".equals(Json.str(a, "status", "")) && !isLecturerUser(l, userId)) {
            throw new ApiException("文章尚未发布");
        }
        JsonObject b = new JsonObject();
        b.addProperty("id", String.valueOf(Json.lng(a, "id", 0)));
        b.addProperty("title", Json.str(a, "title", ""));
        b.addProperty("content", Json.str(a, "content", ""));
        b.addProperty("releaseDate", format(time(ctx, a), "yyyy-MM-dd HH:mm"));
        b.addProperty("auditPass", "Y".equals(Json.str(a, "pass", "")));
        long reviewerId = Json.lng(a, "reviewerId", 0);
        b.addProperty("reviewName", reviewerId == 0 ? "" : userName(ctx, reviewerId));
        b.addProperty("avatar", reviewerId == 0 ? "" : userPhoto(ctx, reviewerId));
        b.addProperty("updateDate", reviewerId == 0 ? "" : HomeHandler.date(ctx, Json.integer(a, "reviewDay", 0)));
        b.addProperty("reason", Json.str(a, "reason", ""));
        return Reply.ok(b);
    }

    /**
     * clm.Lecturer.article.save (id: absent for a new article, title, content): a lecturer writes
     * or edits an own article. A new article is sent for audit; an edit keeps its state.
     */
    private Reply saveArticle(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        JsonObject l = lecturerOfUser(ctx, userId);
        if (l == null) {
            throw new ApiException(ApiException.NO_PERMISSION, "只有讲师可以发表文章");
        }
        String title = ctx.required("title", "请输入文章标题");
        String content = ctx.param("content") == null ? "" : ctx.param("content");
        String id = ctx.param("id");
        JsonObject a;
        if (id == null || id.trim().isEmpty()) {
            a = new JsonObject();
            a.addProperty("id", ctx.store.nextId("lecturerArticles", "id"));
            a.addProperty("lecturerId", Json.str(l, "id", ""));
            a.addProperty("status", "A");
            a.addProperty("pass", "");
            a.addProperty("createdAt", System.currentTimeMillis());
            a.add("votes", new JsonObject());
            ctx.store.insert("lecturerArticles", a);
        } else {
            a = findArticle(ctx, id);
            if (!Json.str(l, "id", "").equals(Json.str(a, "lecturerId", ""))) {
                throw new ApiException(ApiException.NO_PERMISSION, "只能编辑自己的文章");
            }
        }
        a.addProperty("title", title);
        a.addProperty("content", content);
        JsonObject v = new JsonObject();
        v.addProperty("id", String.valueOf(Json.lng(a, "id", 0)));
        return Reply.ok(v);
    }

    /** clm.Lecturer.article.delete (id): the lecturer deletes an own article. */
    private Reply deleteArticle(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        JsonObject a = findArticle(ctx, ctx.param("id"));
        if (!isLecturerUser(lecturer(ctx, Json.str(a, "lecturerId", "")), userId)) {
            throw new ApiException(ApiException.NO_PERMISSION, "只能删除自己的文章");
        }
        ctx.store.array("lecturerArticles").remove(a);
        return Reply.ok();
    }

    /**
     * clm.Lecturer.reviews.praise (threadId or articleId, status U/D, lecturerId): one vote per
     * user on an article or a question.
     */
    private Reply praise(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        String status = ctx.param("status");
        if (!"U".equals(status) && !"D".equals(status)) {
            throw new ApiException("参数错误");
        }
        JsonObject target;
        String threadId = ctx.param("threadId");
        if (threadId != null && !threadId.trim().isEmpty()) {
            target = findThread(ctx, threadId);
        } else {
            target = findArticle(ctx, ctx.param("articleId"));
        }
        JsonObject votes = Json.obj(target, "votes");
        if (votes == null) {
            votes = new JsonObject();
            target.add("votes", votes);
        }
        if (votes.has(String.valueOf(userId))) {
            throw new ApiException("亲,您已经赞过啦");
        }
        votes.addProperty(String.valueOf(userId), status);
        return Reply.ok(new JsonObject());
    }

    // ---- questions (答疑) ----

    private static JsonObject findThread(Ctx ctx, String id) throws ApiException {
        try {
            JsonObject t = ctx.store.find("lecturerThreads", "id", Long.parseLong(id == null ? "" : id.trim()));
            if (t != null) {
                return t;
            }
        } catch (NumberFormatException ignored) {
            // not an id
        }
        throw new ApiException("该问答已被删除");
    }

    /** A thread as the first row: LecturerAnsweringQuestionsBean. */
    private static JsonObject threadBean(Ctx ctx, JsonObject t, JsonObject l, long viewerId) {
        long creatorId = Json.lng(t, "creatorId", 0);
        JsonObject b = new JsonObject();
        String id = String.valueOf(Json.lng(t, "id", 0));
        b.addProperty("id", id);
        b.addProperty("threadId", id);
        b.addProperty("userId", String.valueOf(viewerId));
        b.addProperty("userName", userName(ctx, creatorId));
        b.addProperty("name", userName(ctx, creatorId));
        b.addProperty("title", Json.str(t, "title", ""));
        b.addProperty("content", Json.str(t, "title", ""));
        b.addProperty("createDate", format(time(ctx, t), "yyyy-MM-dd HH:mm"));
        b.addProperty("creatorId", String.valueOf(creatorId));
        b.addProperty("creatorUrl", userPhoto(ctx, creatorId));
        b.addProperty("postUserId", String.valueOf(creatorId));
        JsonObject votes = Json.obj(t, "votes");
        b.addProperty("upCount", String.valueOf(count(votes, "U")));
        b.addProperty("downCount", String.valueOf(count(votes, "D")));
        b.addProperty("click", Json.str(votes, String.valueOf(viewerId), ""));
        b.addProperty("isTeacher", isLecturerUser(l, creatorId));
        b.addProperty("isEdit", creatorId == viewerId || isLecturerUser(l, viewerId));
        b.addProperty("isAsk", creatorId == viewerId);
        return b;
    }

    /**
     * clm.Lecturer.reviews.list (lecturerId: lecturer or user id, articleId: the questions on an
     * article, else the questions on the lecturer page; pageNo, pageSize) → page of threads.
     */
    private Reply threads(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        JsonObject l = requireLecturer(ctx, ctx.param("lecturerId"));
        long articleId = ctx.longParam("articleId", 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : ctx.store.list("lecturerThreads")) {
            if (Json.str(l, "id", "").equals(Json.str(t, "lecturerId", "")) && Json.lng(t, "articleId", 0) == articleId) {
                list.add(t);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(time(ctx, b), time(ctx, a)));
        List<JsonObject> beans = new ArrayList<>();
        for (JsonObject t : list) {
            beans.add(threadBean(ctx, t, l, userId));
        }
        return Reply.page(beans, ctx.intParam("pageNo", 1), ctx.intParam("pageSize", 10));
    }

    /**
     * clm.Lecturer.reviews.post.list (threadId, pageNo, pageSize) → page whose first row (of
     * page 1) is the question itself, then its answers oldest first.
     */
    private Reply posts(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        JsonObject t = findThread(ctx, ctx.param("threadId"));
        JsonObject l = lecturer(ctx, Json.str(t, "lecturerId", ""));
        long askerId = Json.lng(t, "creatorId", 0);
        List<JsonObject> beans = new ArrayList<>();
        beans.add(threadBean(ctx, t, l, userId));
        for (JsonObject p : Json.objects(Json.arr(t, "posts"))) {
            long creatorId = Json.lng(p, "creatorId", 0);
            JsonObject b = new JsonObject();
            b.addProperty("id", String.valueOf(Json.lng(p, "id", 0)));
            b.addProperty("threadId", String.valueOf(Json.lng(t, "id", 0)));
            b.addProperty("userId", String.valueOf(userId));
            b.addProperty("userName", userName(ctx, creatorId));
            b.addProperty("name", userName(ctx, creatorId));
            b.addProperty("title", Json.str(p, "content", ""));
            b.addProperty("content", Json.str(p, "content", ""));
            b.addProperty("createDate", format(time(ctx, p), "yyyy-MM-dd HH:mm"));
            b.addProperty("creatorId", String.valueOf(creatorId));
            b.addProperty("creatorUrl", userPhoto(ctx, creatorId));
            b.addProperty("postUserId", String.valueOf(creatorId));
            b.addProperty("upCount", "0");
            b.addProperty("downCount", "0");
            b.addProperty("isTeacher", isLecturerUser(l, creatorId));
            b.addProperty("isEdit", creatorId == userId || isLecturerUser(l, userId));
            b.addProperty("isAsk", askerId == userId);
            beans.add(b);
        }
        return Reply.page(beans, ctx.intParam("pageNo", 1), ctx.intParam("pageSize", 10));
    }

    /** clm.Lecturer.reviews.create (lecturerId, articleId, title): asks the lecturer a question. */
    private Reply ask(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        JsonObject l = requireLecturer(ctx, ctx.param("lecturerId"));
        String title = ctx.required("title", "请输入问题内容");
        long articleId = ctx.longParam("articleId", 0);
        JsonObject article = articleId == 0 ? null : findArticle(ctx, String.valueOf(articleId));
        JsonObject t = new JsonObject();
        t.addProperty("id", ctx.store.nextId("lecturerThreads", "id"));
        t.addProperty("lecturerId", Json.str(l, "id", ""));
        t.addProperty("articleId", articleId);
        t.addProperty("creatorId", userId);
        t.addProperty("title", title);
        t.addProperty("createdAt", System.currentTimeMillis());
        t.add("votes", new JsonObject());
        t.add("posts", new JsonArray());
        ctx.store.insert("lecturerThreads", t);
        String teacher = Json.str(l, "userId", "");
        if (!teacher.isEmpty() && !teacher.equals(String.valueOf(userId))) {
            // the lecturer's message (LecturerMessageAdapter type B: a question, opened by its thread)
            JsonObject m = new JsonObject();
            m.addProperty("id", ctx.store.nextId("lecturerMessages", "id"));
            m.addProperty("teacherId", Long.parseLong(teacher));
            m.addProperty("type", "B");
            m.addProperty("contentTitle", userName(ctx, userId) + (article == null ? "向您提问：" + title
                    : "回复了您的文章《" + Json.str(article, "title", "") + "》"));
            m.addProperty("lecturerId", teacher);
            m.addProperty("threadId", String.valueOf(Json.lng(t, "id", 0)));
            m.addProperty("articleId", article == null ? "" : String.valueOf(articleId));
            m.addProperty("day", 0);
            ctx.store.insert("lecturerMessages", m);
        }
        JsonObject v = new JsonObject();
        v.addProperty("id", String.valueOf(Json.lng(t, "id", 0)));
        return Reply.ok(v);
    }

    /**
     * clm.Lecturer.reviews.create.post (threadId, content, fromPostId, fromUserId, articleId):
     * an answer or a follow-up in a question thread.
     */
    private Reply answer(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        JsonObject t = findThread(ctx, ctx.param("threadId"));
        String content = ctx.required("content", "请输入回复内容");
        JsonObject p = new JsonObject();
        long id = 0;
        for (JsonObject thread : ctx.store.list("lecturerThreads")) {
            for (JsonObject post : Json.objects(Json.arr(thread, "posts"))) {
                id = Math.max(id, Json.lng(post, "id", 0));
            }
        }
        p.addProperty("id", Math.max(id + 1, 9000));
        p.addProperty("creatorId", userId);
        p.addProperty("content", content);
        p.addProperty("fromPostId", ctx.longParam("fromPostId", 0));
        p.addProperty("fromUserId", ctx.longParam("fromUserId", 0));
        p.addProperty("createdAt", System.currentTimeMillis());
        if (!t.has("posts")) {
            t.add("posts", new JsonArray());
        }
        t.getAsJsonArray("posts").add(p);
        return Reply.ok(new JsonObject());
    }

    /** clm.Lecturer.reviews.deleteThread (id): the asker or the lecturer deletes a whole question. */
    private Reply deleteThread(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        JsonObject t = findThread(ctx, ctx.param("id"));
        if (Json.lng(t, "creatorId", 0) != userId && !isLecturerUser(lecturer(ctx, Json.str(t, "lecturerId", "")), userId)) {
            throw new ApiException(ApiException.NO_PERMISSION, "不能删除他人的提问");
        }
        ctx.store.array("lecturerThreads").remove(t);
        return Reply.ok(new JsonObject());
    }

    /** clm.Lecturer.reviews.deletePost (id): the author or the lecturer deletes one answer. */
    private Reply deletePost(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        long id = ctx.longParam("id", -1);
        for (JsonObject t : ctx.store.list("lecturerThreads")) {
            JsonArray posts = Json.arr(t, "posts");
            for (int i = 0; i < posts.size(); i++) {
                JsonObject p = posts.get(i).getAsJsonObject();
                if (Json.lng(p, "id", 0) != id) {
                    continue;
                }
                if (Json.lng(p, "creatorId", 0) != userId
                        && !isLecturerUser(lecturer(ctx, Json.str(t, "lecturerId", "")), userId)) {
                    throw new ApiException(ApiException.NO_PERMISSION, "不能删除他人的回复");
                }
                posts.remove(i);
                return Reply.ok(new JsonObject());
            }
        }
        throw new ApiException("回复不存在或已删除");
    }
}
