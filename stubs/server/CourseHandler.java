/* Stand-in for the app's backend (api.lms.example / live.lms.example, not available here): part of the local server in stubs/server. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Stand-in server, courses: the catalogue (top and sub menus, course and plan categories, course
 * and plan lists, plan detail), the course detail (detail, chapters, comments, praise, self-study,
 * browse history), play tracking (initialize, tracking initialize/set/finish, offline sync) and
 * course notes.
 * <p>
 * Data: courseMenus.json {code, parentCode ("0" = top menu), name, target (library), isShow,
 * permission (second-level pid)}; coursePlanCategories.json {id, pid, library, name,
 * isTemMaterial}; coursePlans.json {id, planName, categoryId, originType, imgPath, summary,
 * releaseDay, phases: [{phaseId, phaseName, description, displaySeq, courseIds}]};
 * courseCategories.json {id, pid, name, isTemMaterial}; courses.json {id, name, type (V video,
 * D document, H html5), originType, categoryId, status (D = deleted), isHidden, logoPath,
 * releaseDay, grade, enrollCount, description, chapters: [{id, parentId, sectionType (C chapter,
 * S section), itemTitle, itemUrl (path under files/), contentType ("exam" = course test),
 * playDuration}]}; courseRemarks.json {id, courseId, userId, grade, remark, createDay};
 * courseNotes.json {id, userId, courseId, itemId, content, playTime, createDay}.
 * Stored at run time: courseProgress {userId, courseId, chapterId, lessonStatus, location,
 * progress, score, sessionTime, attempId, updated}, courseLastPlay {userId, courseId, chapterId},
 * coursePraises, courseParticipants {userId, courseId, originType}, browseHistory.
 */
final class CourseHandler implements Area {

    /** ServiceCode.ERROR_NO_COURSE */
    static final int NO_COURSE = 20001001;
    /** ServiceCode.ERROR_COURSE_DELETE */
    static final int COURSE_DELETED = 50001004;
    /** ServiceCode.ERROR_COURSE_HIDE */
    static final int COURSE_HIDDEN = 50002001;

    private static final String NOT_ATTEMPTED = "not attempted";
    private static final String INCOMPLETE = "incomplete";
    private static final String COMPLETED = "completed";

    @Override
    public void register(Router r) {
        // catalogue
        r.method("clm.menu.clmTop", Router.Access.USER, ctx -> menus(ctx, "0"));
        r.method("clm.menu.clmSub", Router.Access.USER, ctx -> menus(ctx, ctx.required("code", "缺少菜单编码")));
        r.method("clm.res.qida.plan.category.second.level", Router.Access.USER, this::secondLevel);
        r.method("clm.res.crs.course.category.get", Router.Access.USER, ctx -> categories(ctx, "courseCategories", null));
        r.method("clm.res.crs.plan.category.get", Router.Access.USER, ctx -> categories(ctx, "coursePlanCategories", "100"));
        r.method("clm.res.crs.course.list", Router.Access.USER, this::courseList);
        r.method("clm.res.qida.course.search", Router.Access.USER, this::courseList);
        r.method("clm.res.crs.plan.list", Router.Access.USER, this::planList);
        r.method("clm.res.toclass.list", Router.Access.PUBLIC, this::studyTogether);
        r.method("clm.res.plan.detail.get", Router.Access.PUBLIC, this::planDetail);
        // course detail
        r.method("clm.res.course.detail.get", Router.Access.PUBLIC, this::courseDetail);
        r.method("clm.res.course.catalog.get", Router.Access.PUBLIC, this::catalog);
        r.method("clm.res.course.remark.list", Router.Access.PUBLIC, this::remarkList);
        r.method("clm.res.course.remark.create", Router.Access.USER, this::remarkCreate);
        r.method("clm.res.course.getResourcePraise", Router.Access.USER, this::praiseState);
        r.method("clm.res.course.ResourcePraise", Router.Access.USER, this::praise);
        shared(r, "clm.user.favorite.course.create", this::addSelfStudy);
        shared(r, "clm.user.history.create", this::createHistory);
        // play tracking
        r.method("clm.res.play.initialize", Router.Access.USER, this::playInitialize);
        r.method("clm.res.play.tracking.initialize", Router.Access.USER, this::trackingInitialize);
        r.method("clm.res.play.tracking.set", Router.Access.USER, this::trackingSet);
        r.method("clm.res.play.tracking.finish", Router.Access.USER, this::trackingFinish);
        r.method("clm.res.play.video.offline.update", Router.Access.USER, this::offlineUpdate);
        // supervised courses (监管平台) are tracked the same way
        r.method("clm.gzs.play.tracking.initialize", Router.Access.USER, this::trackingInitialize);
        r.method("clm.gzs.play.tracking.set", Router.Access.USER, this::trackingSet);
        r.method("clm.gzs.play.tracking.finish", Router.Access.USER, this::trackingFinish);
        // notes
        r.method("clm.task.course.note.create", Router.Access.USER, this::noteCreate);
        r.method("clm.task.course.mynote.list", Router.Access.USER, this::myNotes);
        r.method("clm.task.course.note.list", Router.Access.USER, this::courseNotes);
        r.method("clm.task.course.note.delete", Router.Access.USER, this::noteDelete);
    }

    /** A method another area may also answer: registered only when no one has taken it yet. */
    private static void shared(Router r, String name, Router.Action action) {
        if (r.method(name) == null) {
            r.method(name, Router.Access.USER, action);
        }
    }

    // ---- catalogue ----

    private Reply menus(Ctx ctx, String parentCode) {
        JsonArray values = new JsonArray();
        for (JsonObject m : ctx.store.list("courseMenus")) {
            if (parentCode.equals(Json.str(m, "parentCode", ""))) {
                values.add(m.deepCopy());
            }
        }
        return Reply.ok(values);
    }

    /** Plan categories under a pid, each with its plans ({id, name, originType}). */
    private Reply secondLevel(Ctx ctx) {
        long pid = ctx.longParam("pid", 0);
        String library = ctx.param("library");
        JsonArray values = new JsonArray();
        for (JsonObject c : ctx.store.list("coursePlanCategories")) {
            if (Json.lng(c, "pid", -1) != pid) {
                continue;
            }
            if (library != null && !library.isEmpty() && !library.equals(Json.str(c, "library", ""))) {
                continue;
            }
            JsonObject bean = category(ctx, c, "coursePlanCategories");
            JsonArray plans = new JsonArray();
            for (JsonObject p : plansOf(ctx, Json.lng(c, "id", 0))) {
                JsonObject plan = new JsonObject();
                plan.addProperty("id", Json.lng(p, "id", 0));
                plan.addProperty("name", Json.str(p, "planName", ""));
                plan.addProperty("originType", Json.str(p, "originType", "C"));
                plans.add(plan);
            }
            bean.add("plans", plans);
            values.add(bean);
        }
        return Reply.ok(values);
    }

    /** Categories of a table under a pid (0 = first level), as CourseCategoryBean. */
    private Reply categories(Ctx ctx, String table, String library) {
        long pid = ctx.longParam("pid", 0);
        JsonArray values = new JsonArray();
        for (JsonObject c : ctx.store.list(table)) {
            if (Json.lng(c, "pid", -1) != pid) {
                continue;
            }
            if (library != null && !library.equals(Json.str(c, "library", library))) {
                continue;
            }
            values.add(category(ctx, c, table));
        }
        return Reply.ok(values);
    }

    private JsonObject category(Ctx ctx, JsonObject c, String table) {
        long id = Json.lng(c, "id", 0);
        int folders = 0;
        for (JsonObject o : ctx.store.list(table)) {
            if (Json.lng(o, "pid", -1) == id) {
                folders++;
            }
        }
        int objects = "courseCategories".equals(table) ? coursesOf(ctx, id).size() : plansOf(ctx, id).size();
        JsonObject bean = new JsonObject();
        bean.addProperty("id", id);
        bean.addProperty("pid", Json.lng(c, "pid", 0));
        bean.addProperty("parentId", String.valueOf(Json.lng(c, "pid", 0)));
        bean.addProperty("name", Json.str(c, "name", ""));
        bean.addProperty("isTemMaterial", Json.str(c, "isTemMaterial", "0"));
        bean.addProperty("folderCount", folders);
        bean.addProperty("objectCount", String.valueOf(objects));
        bean.addProperty("displaySeq", String.valueOf(Json.integer(c, "displaySeq", 0)));
        return bean;
    }

    /** Courses of a category that users may see. */
    private List<JsonObject> coursesOf(Ctx ctx, long categoryId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : ctx.store.list("courses")) {
            if (Json.lng(c, "categoryId", -1) == categoryId && visible(c)) {
                list.add(c);
            }
        }
        return list;
    }

    private List<JsonObject> plansOf(Ctx ctx, long categoryId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : ctx.store.list("coursePlans")) {
            if (Json.lng(p, "categoryId", -1) == categoryId) {
                list.add(p);
            }
        }
        return list;
    }

    private static boolean visible(JsonObject course) {
        return !"D".equals(Json.str(course, "status", "P")) && !"Y".equals(Json.str(course, "isHidden", "N"));
    }

    /**
     * clm.res.toclass.list (同学一起学): the micro videos, i.e. the visible video courses (type V),
     * newest first, as MicroVideoBean {id, name, originType, imgPath, description}.
     */
    private Reply studyTogether(Ctx ctx) {
        List<JsonObject> videos = new ArrayList<>();
        for (JsonObject c : ctx.store.list("courses")) {
            if ("V".equals(Json.str(c, "type", "")) && visible(c)) {
                videos.add(c);
            }
        }
        videos.sort((a, b) -> Integer.compare(Json.integer(b, "releaseDay", 0), Json.integer(a, "releaseDay", 0)));
        JsonArray values = new JsonArray();
        for (JsonObject c : videos) {
            JsonObject bean = new JsonObject();
            bean.addProperty("id", String.valueOf(Json.lng(c, "id", 0)));
            bean.addProperty("name", Json.str(c, "name", ""));
            bean.addProperty("originType", Json.str(c, "originType", "C"));
            bean.addProperty("imgPath", FileStore.url(Json.str(c, "logoPath", "course/course.png")));
            bean.addProperty("description", Json.str(c, "description", ""));
            values.add(bean);
        }
        return Reply.ok(values);
    }

    /** Courses of a category (categoryId), newest first, paged, as CourseBean. */
    private Reply courseList(Ctx ctx) throws ApiException {
        long categoryId = ctx.longParam("categoryId", -1);
        List<JsonObject> beans = new ArrayList<>();
        for (JsonObject c : ctx.store.list("courses")) {
            if ((categoryId < 0 || Json.lng(c, "categoryId", -1) == categoryId) && visible(c)) {
                beans.add(courseBean(ctx, c));
            }
        }
        beans.sort((a, b) -> Json.str(b, "releaseDate", "").compareTo(Json.str(a, "releaseDate", "")));
        return Reply.page(beans, ctx.intParam("pageNo", 1), ctx.intParam("pageSize", 10));
    }

    /** Plans of a plan category (planCategoryId), paged, in the CourseBean shape of the list. */
    private Reply planList(Ctx ctx) {
        long categoryId = ctx.longParam("planCategoryId", -1);
        List<JsonObject> beans = new ArrayList<>();
        for (JsonObject p : plansOf(ctx, categoryId)) {
            JsonObject bean = new JsonObject();
            bean.addProperty("id", Json.lng(p, "id", 0));
            bean.addProperty("name", Json.str(p, "planName", ""));
            bean.addProperty("courseTitle", Json.str(p, "planName", ""));
            bean.addProperty("imgPath", FileStore.url(Json.str(p, "imgPath", "course/plan.png")));
            bean.addProperty("releaseDate", date(ctx.store.dayOffset(Json.integer(p, "releaseDay", 0)), "yyyy-MM-dd"));
            bean.addProperty("originType", Json.str(p, "originType", "C"));
            bean.addProperty("description", Json.str(p, "summary", ""));
            bean.addProperty("zbxCourseId", "");
            beans.add(bean);
        }
        return Reply.page(beans, ctx.intParam("pageNo", 1), ctx.intParam("pageSize", 10));
    }

    /** PlaneDetailBean: the plan with its phases and their courses. */
    private Reply planDetail(Ctx ctx) throws ApiException {
        long id = ctx.longParam("id", -1);
        JsonObject plan = ctx.store.find("coursePlans", "id", id);
        if (plan == null) {
            throw new ApiException("培养方案不存在");
        }
        Long userId = ctx.session == null ? null : ctx.session.userId;
        JsonObject bean = new JsonObject();
        bean.addProperty("id", id);
        bean.addProperty("planName", Json.str(plan, "planName", ""));
        bean.addProperty("imgPath", FileStore.url(Json.str(plan, "imgPath", "course/plan.png")));
        bean.addProperty("summary", Json.str(plan, "summary", ""));
        bean.addProperty("status", "P");
        JsonArray phases = new JsonArray();
        int count = 0;
        for (JsonObject ph : Json.objects(Json.arr(plan, "phases"))) {
            JsonObject phase = new JsonObject();
            phase.addProperty("phaseId", Json.str(ph, "phaseId", ""));
            phase.addProperty("phaseName", Json.str(ph, "phaseName", ""));
            phase.addProperty("description", Json.str(ph, "description", ""));
            phase.addProperty("displaySeq", Json.integer(ph, "displaySeq", 0));
            JsonArray resources = new JsonArray();
            int seq = 0;
            for (JsonElement e : Json.arr(ph, "courseIds")) {
                JsonObject c = ctx.store.find("courses", "id", e.getAsLong());
                if (c == null) {
                    continue;
                }
                JsonObject res = new JsonObject();
                res.addProperty("resourceId", Json.lng(c, "id", 0));
                res.addProperty("resourceName", Json.str(c, "name", ""));
                res.addProperty("imgPath", FileStore.url(Json.str(c, "logoPath", "course/course.png")));
                res.addProperty("isHidden", Json.str(c, "isHidden", "N"));
                res.addProperty("isNew", isNew(ctx, c) ? "Y" : "N");
                res.addProperty("isRecommend", 0);
                res.addProperty("status", Json.str(c, "status", "P"));
                res.addProperty("originType", Json.str(c, "originType", "C"));
                res.addProperty("zbxCourseId", "");
                res.addProperty("displaySeq", ++seq);
                res.addProperty("completeNumber", completedUsers(ctx, Json.lng(c, "id", 0)));
                res.addProperty("isPlay", userId != null && learnStatus(ctx, userId, c).equals("C") ? "Y" : "N");
                resources.add(res);
                count++;
            }
            phase.add("resources", resources);
            phases.add(phase);
        }
        bean.addProperty("resourceCount", count);
        bean.add("planPhases", phases);
        return Reply.ok(bean);
    }

    // ---- course detail ----

    /** The course of the id parameter, or the errors the app checks (no course, deleted, hidden). */
    private JsonObject course(Ctx ctx, String param) throws ApiException {
        long id = ctx.longParam(param, -1);
        JsonObject c = ctx.store.find("courses", "id", id);
        if (c == null) {
            throw new ApiException(NO_COURSE, "课程不存在");
        }
        if ("D".equals(Json.str(c, "status", "P"))) {
            throw new ApiException(COURSE_DELETED, "该课程已被删除");
        }
        if ("Y".equals(Json.str(c, "isHidden", "N"))) {
            throw new ApiException(COURSE_HIDDEN, "该课程已被隐藏");
        }
        return c;
    }

    private Reply courseDetail(Ctx ctx) throws ApiException {
        return Reply.ok(courseBean(ctx, course(ctx, "id")));
    }

    /** CourseBean of a course, with the caller's learn status when a login came along. */
    private JsonObject courseBean(Ctx ctx, JsonObject c) {
        long id = Json.lng(c, "id", 0);
        JsonObject bean = new JsonObject();
        bean.addProperty("id", id);
        bean.addProperty("name", Json.str(c, "name", ""));
        bean.addProperty("courseTitle", Json.str(c, "name", ""));
        bean.addProperty("type", Json.str(c, "type", "V"));
        bean.addProperty("originType", Json.str(c, "originType", "C"));
        bean.addProperty("logoPath", FileStore.url(Json.str(c, "logoPath", "course/course.png")));
        bean.addProperty("imgPath", FileStore.url(Json.str(c, "logoPath", "course/course.png")));
        String release = date(ctx.store.dayOffset(Json.integer(c, "releaseDay", 0)), "yyyy-MM-dd");
        bean.addProperty("releaseDate", release);
        bean.addProperty("updateDate", release);
        bean.addProperty("grade", averageGrade(ctx, c));
        bean.addProperty("status", Json.str(c, "status", "P"));
        bean.addProperty("isHidden", Json.str(c, "isHidden", "N"));
        bean.addProperty("isPerfect", Json.str(c, "isPerfect", "N"));
        bean.addProperty("perfect", Json.str(c, "isPerfect", "N"));
        bean.addProperty("isNew", isNew(ctx, c) ? "Y" : "N");
        JsonObject category = ctx.store.find("courseCategories", "id", Json.lng(c, "categoryId", -1));
        bean.addProperty("categoryName", category == null ? "" : Json.str(category, "name", ""));
        bean.addProperty("enrollCount", Json.integer(c, "enrollCount", 0));
        bean.addProperty("description", Json.str(c, "description", ""));
        bean.addProperty("remarkNumber", String.valueOf(remarksOf(ctx, id).size()));
        bean.addProperty("remarknumber", String.valueOf(remarksOf(ctx, id).size()));
        bean.addProperty("praise", String.valueOf(praisesOf(ctx, id)));
        bean.addProperty("completeNumber", String.valueOf(completedUsers(ctx, id)));
        bean.addProperty("zbxCourseId", "");
        bean.addProperty("source", "C");
        if (ctx.session != null) {
            long userId = ctx.session.userId;
            bean.addProperty("learnStatus", learnStatus(ctx, userId, c));
            bean.addProperty("progressRate", progressRate(ctx, userId, c));
            bean.addProperty("isParticipate", participates(ctx, userId, id));
            bean.addProperty("countNote", notesOf(ctx, userId, id).size());
        } else {
            bean.addProperty("learnStatus", "N");
            bean.addProperty("progressRate", 0);
            bean.addProperty("isParticipate", false);
            bean.addProperty("countNote", 0);
        }
        return bean;
    }

    private boolean isNew(Ctx ctx, JsonObject c) {
        return Json.integer(c, "releaseDay", 0) >= -7;
    }

    /** Average comment grade, or the seeded grade when nobody has rated yet. */
    private int averageGrade(Ctx ctx, JsonObject c) {
        List<JsonObject> remarks = remarksOf(ctx, Json.lng(c, "id", 0));
        if (remarks.isEmpty()) {
            return Json.integer(c, "grade", 0);
        }
        int sum = 0;
        for (JsonObject r : remarks) {
            sum += Json.integer(r, "grade", 0);
        }
        return Math.round((float) sum / remarks.size());
    }

    /** ChapterBean list of a course with the caller's lesson status per chapter. */
    private Reply catalog(Ctx ctx) throws ApiException {
        JsonObject c = course(ctx, "id");
        long courseId = Json.lng(c, "id", 0);
        JsonArray values = new JsonArray();
        int itemNum = 0;
        for (JsonObject ch : Json.objects(Json.arr(c, "chapters"))) {
            long chapterId = Json.lng(ch, "id", 0);
            String path = Json.str(ch, "itemUrl", "");
            JsonObject bean = new JsonObject();
            bean.addProperty("id", chapterId);
            bean.addProperty("parentId", Json.lng(ch, "parentId", 0));
            bean.addProperty("crsId", courseId);
            bean.addProperty("courseType", Json.str(c, "type", "V"));
            bean.addProperty("courseName", Json.str(c, "name", ""));
            bean.addProperty("itemTitle", Json.str(ch, "itemTitle", ""));
            bean.addProperty("itemUrl", path.isEmpty() ? "" : FileStore.url(path));
            bean.addProperty("sectionType", Json.str(ch, "sectionType", "S"));
            bean.addProperty("contentType", Json.str(ch, "contentType", ""));
            bean.addProperty("itemNum", path.isEmpty() ? 0 : ++itemNum);
            bean.addProperty("playDuration", Json.integer(ch, "playDuration", 0));
            JsonObject p = ctx.session == null ? null : progress(ctx, ctx.session.userId, courseId, chapterId, false);
            bean.addProperty("lessonStatus", p == null ? NOT_ATTEMPTED : Json.str(p, "lessonStatus", NOT_ATTEMPTED));
            bean.addProperty("progress", p == null ? 0 : Json.integer(p, "progress", 0));
            values.add(bean);
        }
        return Reply.ok(values);
    }

    private List<JsonObject> remarksOf(Ctx ctx, long courseId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : ctx.store.list("courseRemarks")) {
            if (Json.lng(r, "courseId", -1) == courseId) {
                list.add(r);
            }
        }
        return list;
    }

    /** Comments of a course (courseInfoId), newest first, paged, as DiscussOneBean. */
    private Reply remarkList(Ctx ctx) throws ApiException {
        long courseId = ctx.longParam("courseInfoId", -1);
        if (ctx.store.find("courses", "id", courseId) == null) {
            throw new ApiException(NO_COURSE, "课程不存在");
        }
        List<JsonObject> remarks = remarksOf(ctx, courseId);
        List<JsonObject> beans = new ArrayList<>();
        for (int i = remarks.size() - 1; i >= 0; i--) {
            JsonObject r = remarks.get(i);
            JsonObject user = ctx.store.user(Json.lng(r, "userId", 0));
            JsonObject bean = new JsonObject();
            bean.addProperty("remark", Json.str(r, "remark", ""));
            bean.addProperty("createDate", createDate(ctx, r));
            bean.addProperty("userId", Json.lng(r, "userId", 0));
            bean.addProperty("userName", user == null ? "" : Json.str(user, "fullName", ""));
            String photo = user == null ? "" : Json.str(user, "photo", "");
            bean.addProperty("imgPath", photo.isEmpty() ? "" : FileStore.url(photo));
            bean.addProperty("grade", Json.integer(r, "grade", 0));
            beans.add(bean);
        }
        return Reply.page(beans, ctx.intParam("pageNo", 1), ctx.intParam("pageSize", 10));
    }

    /** A comment with a 1..5 grade; an empty text is refused. */
    private Reply remarkCreate(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        JsonObject c = course(ctx, "courseInfoId");
        String remark = ctx.required("remark", "评论内容不能为空");
        int grade = ctx.intParam("grade", 0);
        if (grade < 1 || grade > 5) {
            throw new ApiException("请为课程评分");
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", ctx.store.nextId("courseRemarks", "id"));
        r.addProperty("courseId", Json.lng(c, "id", 0));
        r.addProperty("userId", userId);
        r.addProperty("grade", grade);
        r.addProperty("remark", remark);
        r.addProperty("createTime", System.currentTimeMillis());
        ctx.store.insert("courseRemarks", r);
        return Reply.ok();
    }

    private int praisesOf(Ctx ctx, long courseId) {
        int n = 0;
        for (JsonObject p : ctx.store.list("coursePraises")) {
            if (Json.lng(p, "resourcesId", -1) == courseId) {
                n++;
            }
        }
        return n;
    }

    private JsonObject praiseOf(Ctx ctx, long userId, long courseId) {
        for (JsonObject p : ctx.store.list("coursePraises")) {
            if (Json.lng(p, "resourcesId", -1) == courseId && Json.lng(p, "userId", -1) == userId) {
                return p;
            }
        }
        return null;
    }

    /** values: "-1" when the caller has not liked the course, else the id of the like. */
    private Reply praiseState(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        JsonObject p = praiseOf(ctx, userId, ctx.longParam("resourcesId", -1));
        return Reply.ok(new com.google.gson.JsonPrimitive(p == null ? "-1" : String.valueOf(Json.lng(p, "id", 0))));
    }

    /** recordStatus "A" likes the course, "I" takes the like back. */
    private Reply praise(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        long courseId = ctx.longParam("resourcesId", -1);
        if (ctx.store.find("courses", "id", courseId) == null) {
            throw new ApiException(NO_COURSE, "课程不存在");
        }
        String status = ctx.required("recordStatus", "缺少点赞状态");
        JsonObject existing = praiseOf(ctx, userId, courseId);
        if ("A".equals(status)) {
            if (existing == null) {
                existing = new JsonObject();
                existing.addProperty("id", ctx.store.nextId("coursePraises", "id"));
                existing.addProperty("userId", userId);
                existing.addProperty("resourcesId", courseId);
                existing.addProperty("resourcesType", ctx.param("resourcesType"));
                ctx.store.insert("coursePraises", existing);
            }
            return Reply.ok(new com.google.gson.JsonPrimitive(String.valueOf(Json.lng(existing, "id", 0))));
        }
        if (existing != null) {
            ctx.store.array("coursePraises").remove(existing);
        }
        return Reply.ok(new com.google.gson.JsonPrimitive("-1"));
    }

    private boolean participates(Ctx ctx, long userId, long courseId) {
        for (JsonObject p : ctx.store.list("courseParticipants")) {
            if (Json.lng(p, "userId", -1) == userId && Json.lng(p, "courseId", -1) == courseId) {
                return true;
            }
        }
        return false;
    }

    /** Adds the course to the caller's self-study list (courseParticipants). */
    private Reply addSelfStudy(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        JsonObject c = course(ctx, "courseId");
        long courseId = Json.lng(c, "id", 0);
        if (participates(ctx, userId, courseId)) {
            throw new ApiException("该课程已在我的自学中");
        }
        JsonObject p = new JsonObject();
        p.addProperty("id", ctx.store.nextId("courseParticipants", "id"));
        p.addProperty("userId", userId);
        p.addProperty("courseId", courseId);
        p.addProperty("originType", Json.str(c, "originType", "C"));
        p.addProperty("createTime", System.currentTimeMillis());
        ctx.store.insert("courseParticipants", p);
        return Reply.ok();
    }

    /** One browse-history entry per user and resource, moved to the front on each visit. */
    private Reply createHistory(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        long resourceId = ctx.longParam("resourceId", -1);
        String type = ctx.param("resourceType");
        JsonArray history = ctx.store.array("browseHistory");
        for (JsonObject h : Json.objects(history)) {
            if (Json.lng(h, "userId", -1) == userId && Json.lng(h, "resourceId", -1) == resourceId
                    && String.valueOf(type).equals(Json.str(h, "resourceType", "null"))) {
                history.remove(h);
            }
        }
        JsonObject h = new JsonObject();
        h.addProperty("id", ctx.store.nextId("browseHistory", "id"));
        h.addProperty("userId", userId);
        h.addProperty("resourceId", resourceId);
        h.addProperty("resourceType", type);
        h.addProperty("originType", ctx.param("originType"));
        h.addProperty("terminalType", ctx.param("terminalType"));
        h.addProperty("createTime", System.currentTimeMillis());
        ctx.store.insert("browseHistory", h);
        return Reply.ok();
    }

    // ---- play tracking ----

    /** The caller's record of one chapter; created (not attempted) when create is set. */
    private JsonObject progress(Ctx ctx, long userId, long courseId, long chapterId, boolean create) {
        for (JsonObject p : ctx.store.list("courseProgress")) {
            if (Json.lng(p, "userId", -1) == userId && Json.lng(p, "courseId", -1) == courseId
                    && Json.lng(p, "chapterId", -1) == chapterId) {
                return p;
            }
        }
        if (!create) {
            return null;
        }
        JsonObject p = new JsonObject();
        p.addProperty("userId", userId);
        p.addProperty("courseId", courseId);
        p.addProperty("chapterId", chapterId);
        p.addProperty("lessonStatus", NOT_ATTEMPTED);
        p.addProperty("location", 0);
        p.addProperty("progress", 0);
        p.addProperty("score", 0);
        p.addProperty("sessionTime", 0);
        ctx.store.insert("courseProgress", p);
        return p;
    }

    /** Chapters that can be learned (sections with a file). */
    private static List<JsonObject> lessons(JsonObject course) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject ch : Json.objects(Json.arr(course, "chapters"))) {
            if (!Json.str(ch, "itemUrl", "").isEmpty()) {
                list.add(ch);
            }
        }
        return list;
    }

    /** "N" not started, "I" in progress, "C" every lesson completed. */
    private String learnStatus(Ctx ctx, long userId, JsonObject course) {
        long courseId = Json.lng(course, "id", 0);
        List<JsonObject> lessons = lessons(course);
        int done = 0;
        boolean started = false;
        for (JsonObject ch : lessons) {
            JsonObject p = progress(ctx, userId, courseId, Json.lng(ch, "id", 0), false);
            if (p == null) {
                continue;
            }
            String s = Json.str(p, "lessonStatus", NOT_ATTEMPTED);
            if (!NOT_ATTEMPTED.equals(s)) {
                started = true;
            }
            if (COMPLETED.equals(s) || "passed".equals(s)) {
                done++;
            }
        }
        if (!lessons.isEmpty() && done == lessons.size()) {
            return "C";
        }
        return started ? "I" : "N";
    }

    /** Completed lessons in percent. */
    private int progressRate(Ctx ctx, long userId, JsonObject course) {
        long courseId = Json.lng(course, "id", 0);
        List<JsonObject> lessons = lessons(course);
        if (lessons.isEmpty()) {
            return 0;
        }
        int done = 0;
        for (JsonObject ch : lessons) {
            JsonObject p = progress(ctx, userId, courseId, Json.lng(ch, "id", 0), false);
            String s = p == null ? NOT_ATTEMPTED : Json.str(p, "lessonStatus", NOT_ATTEMPTED);
            if (COMPLETED.equals(s) || "passed".equals(s)) {
                done++;
            }
        }
        return done * 100 / lessons.size();
    }

    private int completedUsers(Ctx ctx, long courseId) {
        JsonObject course = ctx.store.find("courses", "id", courseId);
        int n = 0;
        if (course == null) {
            return 0;
        }
        for (JsonObject u : ctx.store.users()) {
            if ("C".equals(learnStatus(ctx, Json.lng(u, "userId", 0), course))) {
                n++;
            }
        }
        return n;
    }

    /**
     * PlayRecordBean source for OpenCourseConverter: the chapter to play (the caller's last one,
     * else the first lesson) with its location and score.
     */
    private Reply playInitialize(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        JsonObject c = course(ctx, "crsId");
        long courseId = Json.lng(c, "id", 0);
        List<JsonObject> lessons = lessons(c);
        if (lessons.isEmpty()) {
            throw new ApiException("该课程没有可学习的章节");
        }
        JsonObject chapter = lessons.get(0);
        JsonObject last = lastPlay(ctx, userId, courseId);
        if (last != null) {
            for (JsonObject ch : lessons) {
                if (Json.lng(ch, "id", 0) == Json.lng(last, "chapterId", -1)) {
                    chapter = ch;
                }
            }
        }
        JsonObject p = progress(ctx, userId, courseId, Json.lng(chapter, "id", 0), false);
        JsonObject values = new JsonObject();
        values.addProperty("location", String.valueOf(p == null ? 0 : Json.integer(p, "location", 0)));
        values.addProperty("score", String.valueOf(p == null ? 0 : Json.integer(p, "score", 0)));
        values.addProperty("resourceId", courseId);
        values.addProperty("chapterId", Json.lng(chapter, "id", 0));
        values.addProperty("playerUrl", FileStore.url(Json.str(chapter, "itemUrl", "")));
        values.addProperty("crsType", Json.str(c, "type", "V"));
        return Reply.ok(values);
    }

    private JsonObject lastPlay(Ctx ctx, long userId, long courseId) {
        for (JsonObject l : ctx.store.list("courseLastPlay")) {
            if (Json.lng(l, "userId", -1) == userId && Json.lng(l, "courseId", -1) == courseId) {
                return l;
            }
        }
        return null;
    }

    private void setLastPlay(Ctx ctx, long userId, long courseId, long chapterId) {
        JsonObject l = lastPlay(ctx, userId, courseId);
        if (l == null) {
            l = new JsonObject();
            l.addProperty("userId", userId);
            l.addProperty("courseId", courseId);
            ctx.store.insert("courseLastPlay", l);
        }
        l.addProperty("chapterId", chapterId);
    }

    /** The lesson of a course with the given id, or an error. */
    private static JsonObject lesson(JsonObject course, long chapterId) throws ApiException {
        for (JsonObject ch : lessons(course)) {
            if (Json.lng(ch, "id", 0) == chapterId) {
                return ch;
            }
        }
        throw new ApiException("章节不存在");
    }

    /**
     * Starts an attempt on a chapter: it becomes "incomplete" unless completed; values =
     * {attempId, lessonLocation (the location reached before)}.
     */
    private Reply trackingInitialize(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        JsonObject c = course(ctx, "resourceId");
        long courseId = Json.lng(c, "id", 0);
        long chapterId = Json.lng(lesson(c, ctx.longParam("chapterId", -1)), "id", 0);
        JsonObject p = progress(ctx, userId, courseId, chapterId, true);
        if (NOT_ATTEMPTED.equals(Json.str(p, "lessonStatus", NOT_ATTEMPTED))) {
            p.addProperty("lessonStatus", INCOMPLETE);
        }
        String attempId = UUID.randomUUID().toString().replace("-", "");
        p.addProperty("attempId", attempId);
        p.addProperty("updated", System.currentTimeMillis());
        setLastPlay(ctx, userId, courseId, chapterId);
        JsonObject values = new JsonObject();
        values.addProperty("attempId", attempId);
        values.addProperty("lessonLocation", Json.integer(p, "location", 0));
        return Reply.ok(values);
    }

    /** The record an attempt id belongs to (the caller's own). */
    private JsonObject attempt(Ctx ctx, long userId, String attempId) throws ApiException {
        if (attempId != null) {
            for (JsonObject p : ctx.store.list("courseProgress")) {
                if (Json.lng(p, "userId", -1) == userId && attempId.equals(Json.str(p, "attempId", null))) {
                    return p;
                }
            }
        }
        return null;
    }

    /** Periodic progress of a video: the location reached (endLocation) and the time spent. */
    private Reply trackingSet(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        JsonObject p = attempt(ctx, userId, ctx.param("attempId"));
        if (p == null) {
            JsonObject c = course(ctx, "crsId");
            long chapterId = Json.lng(lesson(c, ctx.longParam("itemId", -1)), "id", 0);
            p = progress(ctx, userId, Json.lng(c, "id", 0), chapterId, true);
            if (NOT_ATTEMPTED.equals(Json.str(p, "lessonStatus", NOT_ATTEMPTED))) {
                p.addProperty("lessonStatus", INCOMPLETE);
            }
        }
        int end = ctx.intParam("endLocation", Json.integer(p, "location", 0));
        p.addProperty("location", Math.max(0, end));
        p.addProperty("sessionTime", Json.integer(p, "sessionTime", 0) + Math.max(0, ctx.intParam("sessionTime", 0)));
        p.addProperty("updated", System.currentTimeMillis());
        setLastPlay(ctx, userId, Json.lng(p, "courseId", 0), Json.lng(p, "chapterId", 0));
        return Reply.ok();
    }

    /** End of an attempt: location, progress, score and the lesson status the app reports. */
    private Reply trackingFinish(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        JsonObject c = course(ctx, "resourceId");
        long chapterId = Json.lng(lesson(c, ctx.longParam("chapterId", -1)), "id", 0);
        JsonObject p = progress(ctx, userId, Json.lng(c, "id", 0), chapterId, true);
        apply(p, ctx.param("lessonStatus"), ctx.intParam("lessonLocation", -1), ctx.intParam("lessonProgress", -1),
                ctx.intParam("scoreRaw", -1), ctx.intParam("sessionTime", 0));
        setLastPlay(ctx, userId, Json.lng(c, "id", 0), chapterId);
        return Reply.ok();
    }

    /** A status only moves forward: a completed lesson stays completed. */
    private static void apply(JsonObject p, String status, int location, int progress, int score, int sessionTime) {
        String old = Json.str(p, "lessonStatus", NOT_ATTEMPTED);
        boolean done = COMPLETED.equals(old) || "passed".equals(old);
        if (!done) {
            if (COMPLETED.equals(status) || "passed".equals(status)) {
                p.addProperty("lessonStatus", status);
            } else {
                p.addProperty("lessonStatus", INCOMPLETE);
            }
        }
        if (location >= 0) {
            p.addProperty("location", location);
        }
        if (progress >= 0) {
            p.addProperty("progress", Math.max(progress, Json.integer(p, "progress", 0)));
        }
        if (score >= 0) {
            p.addProperty("score", Math.max(score, Json.integer(p, "score", 0)));
        }
        p.addProperty("sessionTime", Json.integer(p, "sessionTime", 0) + Math.max(0, sessionTime));
        p.addProperty("updated", System.currentTimeMillis());
    }

    /** Play records made offline: offLineData = {"playData": [{resourceId, chapterId, ...}]}. */
    private Reply offlineUpdate(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        String data = ctx.required("offLineData", "缺少离线学习数据");
        JsonArray records;
        try {
            records = Json.arr(JsonParser.parseString(data).getAsJsonObject(), "playData");
        } catch (RuntimeException e) {
            throw new ApiException("离线学习数据格式错误");
        }
        for (JsonObject r : Json.objects(records)) {
            JsonObject c = ctx.store.find("courses", "id", Json.lng(r, "resourceId", -1));
            if (c == null || !visible(c)) {
                continue;
            }
            long chapterId = Json.lng(r, "chapterId", -1);
            boolean known = false;
            for (JsonObject ch : lessons(c)) {
                known |= Json.lng(ch, "id", 0) == chapterId;
            }
            if (!known) {
                continue;
            }
            JsonObject p = progress(ctx, userId, Json.lng(c, "id", 0), chapterId, true);
            apply(p, Json.str(r, "lessonStatus", INCOMPLETE), Json.integer(r, "lessonLocation", -1),
                    Json.integer(r, "lessonProgress", -1), Json.integer(r, "scoreRaw", -1), Json.integer(r, "sessionTime", 0));
        }
        return Reply.ok();
    }

    // ---- notes ----

    private List<JsonObject> notesOf(Ctx ctx, long userId, long courseId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : ctx.store.list("courseNotes")) {
            if (Json.lng(n, "userId", -1) == userId && (courseId < 0 || Json.lng(n, "courseId", -1) == courseId)) {
                list.add(n);
            }
        }
        return list;
    }

    /** A note on a chapter at a play time; an empty text is refused. */
    private Reply noteCreate(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        String content = ctx.required("content", "笔记内容不能为空");
        JsonObject c = course(ctx, "courseId");
        long itemId = ctx.longParam("itemId", 0);
        JsonObject n = new JsonObject();
        n.addProperty("id", ctx.store.nextId("courseNotes", "id"));
        n.addProperty("userId", userId);
        n.addProperty("courseId", Json.lng(c, "id", 0));
        n.addProperty("itemId", itemId);
        n.addProperty("content", content);
        n.addProperty("playTime", Math.max(0, ctx.intParam("playTime", 0)));
        n.addProperty("createTime", System.currentTimeMillis());
        ctx.store.insert("courseNotes", n);
        return Reply.ok();
    }

    private JsonObject noteBean(Ctx ctx, JsonObject n) {
        JsonObject course = ctx.store.find("courses", "id", Json.lng(n, "courseId", -1));
        String title = "";
        if (course != null) {
            for (JsonObject ch : Json.objects(Json.arr(course, "chapters"))) {
                if (Json.lng(ch, "id", 0) == Json.lng(n, "itemId", -1)) {
                    title = Json.str(ch, "itemTitle", "");
                }
            }
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("id", Json.lng(n, "id", 0));
        bean.addProperty("itemId", Json.lng(n, "itemId", 0));
        bean.addProperty("itemTitle", title);
        bean.addProperty("content", Json.str(n, "content", ""));
        bean.addProperty("playTime", Json.integer(n, "playTime", 0));
        bean.addProperty("createDate", createDate(ctx, n));
        return bean;
    }

    /** The caller's notes grouped by course (NoteCourseBean), the course noted last first. */
    private Reply myNotes(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        List<JsonObject> notes = notesOf(ctx, userId, -1);
        List<Long> order = new ArrayList<>();
        for (int i = notes.size() - 1; i >= 0; i--) {
            long courseId = Json.lng(notes.get(i), "courseId", -1);
            if (!order.contains(courseId)) {
                order.add(courseId);
            }
        }
        List<JsonObject> beans = new ArrayList<>();
        for (long courseId : order) {
            JsonObject c = ctx.store.find("courses", "id", courseId);
            if (c == null) {
                continue;
            }
            List<JsonObject> own = notesOf(ctx, userId, courseId);
            JsonArray list = new JsonArray();
            for (int i = own.size() - 1; i >= 0; i--) {
                list.add(noteBean(ctx, own.get(i)));
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("courseId", courseId);
            bean.addProperty("courseName", Json.str(c, "name", ""));
            bean.addProperty("originType", Json.str(c, "originType", "C"));
            bean.addProperty("type", Json.str(c, "type", "V"));
            bean.addProperty("status", Json.str(c, "status", "P"));
            bean.addProperty("isHidden", Json.str(c, "isHidden", "N"));
            bean.addProperty("logoPath", FileStore.url(Json.str(c, "logoPath", "course/course.png")));
            bean.addProperty("createDate", createDate(ctx, own.get(own.size() - 1)));
            bean.add("notelist", list);
            beans.add(bean);
        }
        return Reply.page(beans, ctx.intParam("pageNo", 1), ctx.intParam("pageSize", 10));
    }

    /** The caller's notes of one course (courseId), newest first, paged. */
    private Reply courseNotes(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        List<JsonObject> own = notesOf(ctx, userId, ctx.longParam("courseId", -1));
        List<JsonObject> beans = new ArrayList<>();
        for (int i = own.size() - 1; i >= 0; i--) {
            beans.add(noteBean(ctx, own.get(i)));
        }
        return Reply.page(beans, ctx.intParam("pageNo", 1), ctx.intParam("pageSize", 10));
    }

    /** Deletes one of the caller's notes. */
    private Reply noteDelete(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        JsonObject n = ctx.store.find("courseNotes", "id", ctx.longParam("id", -1));
        if (n == null || Json.lng(n, "userId", -1) != userId) {
            throw new ApiException("笔记不存在或已删除");
        }
        ctx.store.array("courseNotes").remove(n);
        return Reply.ok();
    }

    // ---- dates ----

    /** "yyyy-MM-dd HH:mm:ss" of a record's createTime (ms), else of its createDay offset. */
    private static String createDate(Ctx ctx, JsonObject record) {
        long time = Json.lng(record, "createTime", -1);
        if (time < 0) {
            time = ctx.store.dayOffset(Json.integer(record, "createDay", 0)) + 10L * 60 * 60 * 1000;
        }
        return date(time, "yyyy-MM-dd HH:mm:ss");
    }

    private static String date(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
