/* Stand-in for the app's backend (api.lms.example / live.lms.example, not available here): part of the local server in stubs/server. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in server, the home tab: banners (clm.system.home), the company's home configuration
 * (clm.appHomePage.setting / courseSetting), latest, top-ranked and recommended courses, course
 * search. Seeded in data/home.json: {banners, courseExtras, setting, colleges}; the courses are
 * the course area's (data/courses.json), with home.json's courseExtras {courseId, classHours,
 * position, post, score, top ("Q" public / "C" company ranking), topOrder, recommend}. "Add to
 * self-study" (clm.user.favorite.course.create) is the course area's call; its
 * courseParticipants table gives the recommended courses' favoriteCourse flag.
 */
final class HomeHandler implements Area {

    @Override
    public void register(Router r) {
        r.method("clm.system.home", Router.Access.USER, this::home);
        r.method("clm.appHomePage.setting", Router.Access.USER, this::homeSetting);
        r.method("clm.appHomePage.courseSetting", Router.Access.USER, this::courseColleges);
        r.method("clm.res.course.list.latest", Router.Access.PUBLIC, this::latest);
        r.method("clm.res.course.list.qidaRank", Router.Access.PUBLIC, this::topRank);
        r.method("clm.res.crs.course.orgportait.search", Router.Access.USER, this::recommended);
        r.method("clm.crs.course.task.orgportait.search", Router.Access.USER, this::taskRecommended);
        r.method("clm.res.crs.course.search", Router.Access.USER, this::search);
    }

    private static JsonObject homeData(Ctx ctx) {
        return ctx.store.object("home");
    }

    /** "yyyy-MM-dd HH:mm:ss" of a seeded day offset and clock time. */
    static String dateTime(Ctx ctx, int day, String time) {
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(ctx.store.dayOffset(day)));
        return date + " " + (time == null ? "00:00:00" : time);
    }

    static String date(Ctx ctx, int day) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(ctx.store.dayOffset(day)));
    }

    /**
     * The courses the home tab lists: the course area's table "courses" ({id, name, description,
     * logoPath, originType, status, isHidden, releaseDay, enrollCount...}) that are released and not
     * hidden, each merged with its home.json "courseExtras" entry (as "courseId" and the extras).
     */
    static List<JsonObject> courses(Ctx ctx) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : ctx.store.list("courses")) {
            if (!"P".equals(Json.str(c, "status", "P")) || "Y".equals(Json.str(c, "isHidden", "N"))) {
                continue;
            }
            long id = Json.lng(c, "id", 0);
            JsonObject merged = c.deepCopy();
            merged.remove("chapters");
            merged.addProperty("courseId", id);
            JsonObject category = ctx.store.find("courseCategories", "id", Json.lng(c, "categoryId", 0));
            merged.addProperty("categoryName", Json.str(category, "name", ""));
            for (JsonObject extra : Json.objects(Json.arr(homeData(ctx), "courseExtras"))) {
                if (Json.lng(extra, "courseId", 0) == id) {
                    for (String key : extra.keySet()) {
                        merged.add(key, extra.get(key));
                    }
                }
            }
            list.add(merged);
        }
        return list;
    }

    static JsonObject course(List<JsonObject> list, long id) {
        for (JsonObject c : list) {
            if (Json.lng(c, "courseId", 0) == id) {
                return c;
            }
        }
        return null;
    }

    static String logoUrl(JsonObject course) {
        String logo = Json.str(course, "logoPath", "");
        return logo.isEmpty() || logo.startsWith("http") ? logo : FileStore.url(logo);
    }

    /** Likes of a course (the course area's coursePraises). */
    private static int praises(Ctx ctx, long courseId) {
        int n = 0;
        for (JsonObject p : ctx.store.list("coursePraises")) {
            if (Json.lng(p, "resourcesId", -1) == courseId) {
                n++;
            }
        }
        return n;
    }

    /** Comments of a course (the course area's courseRemarks). */
    private static int remarks(Ctx ctx, long courseId) {
        int n = 0;
        for (JsonObject r : ctx.store.list("courseRemarks")) {
            if (Json.lng(r, "courseId", -1) == courseId) {
                n++;
            }
        }
        return n;
    }

    /** A course as CourseBean JSON (latest list, search results, a lecturer's courses). */
    static JsonObject courseBean(Ctx ctx, JsonObject c) {
        JsonObject b = new JsonObject();
        b.addProperty("id", Json.lng(c, "courseId", 0));
        b.addProperty("name", Json.str(c, "name", ""));
        b.addProperty("courseTitle", Json.str(c, "name", ""));
        b.addProperty("description", Json.str(c, "description", ""));
        b.addProperty("logoPath", logoUrl(c));
        b.addProperty("imgPath", logoUrl(c));
        b.addProperty("releaseDate", date(ctx, Json.integer(c, "releaseDay", 0)));
        b.addProperty("originType", Json.str(c, "originType", "C"));
        b.addProperty("categoryName", Json.str(c, "categoryName", ""));
        b.addProperty("status", "P");
        b.addProperty("isHidden", "0");
        b.addProperty("type", "C");
        long id = Json.lng(c, "courseId", 0);
        b.addProperty("praise", String.valueOf(praises(ctx, id)));
        b.addProperty("remarkNumber", String.valueOf(remarks(ctx, id)));
        b.addProperty("completeNumber", String.valueOf(Json.integer(c, "enrollCount", 0)));
        b.addProperty("score", Json.str(c, "score", "0"));
        b.addProperty("position", Json.str(c, "position", ""));
        b.addProperty("post", Json.str(c, "post", ""));
        b.addProperty("isNew", Json.integer(c, "releaseDay", -30) >= -7 ? "Y" : "N");
        return b;
    }

    /** clm.system.home → {banner: [HomeBannerItem], list: []}. */
    private Reply home(Ctx ctx) throws ApiException {
        ctx.userId();
        JsonArray banners = new JsonArray();
        for (JsonObject b : Json.objects(Json.arr(homeData(ctx), "banners"))) {
            JsonObject item = new JsonObject();
            String image = Json.str(b, "image", "");
            item.addProperty("crsId", Json.str(b, "crsId", ""));
            item.addProperty("originType", Json.str(b, "originType", ""));
            item.addProperty("gotoType", Json.str(b, "gotoType", ""));
            item.addProperty("imgUrl", FileStore.url(image));
            item.addProperty("image", FileStore.url(image));
            item.addProperty("imagePath", image);
            item.addProperty("url", FileStore.url(image));
            item.addProperty("imgContent", Json.str(b, "imgContent", ""));
            item.addProperty("sequence", Json.str(b, "sequence", ""));
            banners.add(item);
        }
        JsonObject v = new JsonObject();
        v.add("banner", banners);
        v.add("list", new JsonArray());
        return Reply.ok(v);
    }

    /**
     * clm.appHomePage.setting → {appExclusiveSetting, appCourseSetting, appFunctionalSettings}, the
     * company's home configuration (home.json "setting"); no values when the company has none.
     */
    private Reply homeSetting(Ctx ctx) throws ApiException {
        ctx.userId();
        JsonObject setting = Json.obj(homeData(ctx), "setting");
        return setting == null || setting.size() == 0 ? Reply.ok() : Reply.ok(setting.deepCopy());
    }

    /** clm.appHomePage.courseSetting → [HomeCourseCollegeValuesBean] (home.json "colleges"). */
    private Reply courseColleges(Ctx ctx) throws ApiException {
        ctx.userId();
        JsonArray list = new JsonArray();
        for (JsonObject c : Json.objects(Json.arr(homeData(ctx), "colleges"))) {
            JsonObject b = new JsonObject();
            b.addProperty("code", Json.str(c, "code", ""));
            b.addProperty("name", Json.str(c, "name", ""));
            b.addProperty("imageUrl", FileStore.url(Json.str(c, "image", "")));
            b.addProperty("courseCountTitle", Json.str(c, "courseCountTitle", ""));
            b.addProperty("classifyCountTitle", Json.str(c, "classifyCountTitle", ""));
            b.addProperty("planCountTitle", Json.str(c, "planCountTitle", ""));
            list.add(b);
        }
        return Reply.ok(list);
    }

    /** pub:clm.res.course.list.latest (pageNo, pageSize): newest release first. */
    private Reply latest(Ctx ctx) {
        List<JsonObject> list = courses(ctx);
        Collections.sort(list, (a, b) -> Integer.compare(Json.integer(b, "releaseDay", -30), Json.integer(a, "releaseDay", -30)));
        List<JsonObject> beans = new ArrayList<>();
        for (JsonObject c : list) {
            beans.add(courseBean(ctx, c));
        }
        return Reply.page(beans, ctx.intParam("pageNo", 1), ctx.intParam("pageSize", 10));
    }

    /**
     * pub:clm.res.course.list.qidaRank (type "Q" public / "C" company) → [CourseTopValuesBean] of
     * that ranking in its order.
     */
    private Reply topRank(Ctx ctx) throws ApiException {
        String type = ctx.required("type", "缺少排行类型");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : courses(ctx)) {
            if (type.equals(Json.str(c, "top", ""))) {
                list.add(c);
            }
        }
        Collections.sort(list, (a, b) -> Integer.compare(Json.integer(a, "topOrder", 99), Json.integer(b, "topOrder", 99)));
        JsonArray values = new JsonArray();
        for (JsonObject c : list) {
            JsonObject b = new JsonObject();
            b.addProperty("id", String.valueOf(Json.lng(c, "courseId", 0)));
            b.addProperty("imgUrl", logoUrl(c));
            b.addProperty("release_date", date(ctx, Json.integer(c, "releaseDay", 0)));
            b.addProperty("class_hour", Json.str(c, "classHours", "0"));
            b.addProperty("course_title", Json.str(c, "name", ""));
            b.addProperty("keyword", Json.str(c, "description", ""));
            b.addProperty("originType", Json.str(c, "originType", "C"));
            b.addProperty("zbxCourseId", "");
            values.add(b);
        }
        return Reply.ok(values);
    }

    /**
     * clm.res.crs.course.orgportait.search (driverType, pageNo, pageSize): the recommended courses,
     * those for the user's job first, each with favoriteCourse "Y" when it is in the user's
     * self-study list.
     */
    private Reply recommended(Ctx ctx) throws ApiException {
        return recommendedPage(ctx, new ArrayList<Long>());
    }

    /**
     * clm.crs.course.task.orgportait.search (resourceType "T" task / "C" course, resourceId,
     * driverType, pageNo, pageSize): the recommended courses with the task's own courses (or those
     * of the course's category) first.
     */
    private Reply taskRecommended(Ctx ctx) throws ApiException {
        List<Long> first = new ArrayList<>();
        long resourceId = ctx.longParam("resourceId", 0);
        if ("T".equals(ctx.param("resourceType"))) {
            JsonObject task = ctx.store.find("tasks", "taskId", resourceId);
            for (JsonObject item : Json.objects(Json.arr(task, "items"))) {
                if ("C".equals(Json.str(item, "resourceType", ""))) {
                    first.add(Json.lng(item, "resourceId", 0));
                }
            }
        } else if ("C".equals(ctx.param("resourceType"))) {
            JsonObject course = ctx.store.find("courses", "id", resourceId);
            for (JsonObject c : courses(ctx)) {
                if (course != null && Json.lng(c, "categoryId", -1) == Json.lng(course, "categoryId", -2)) {
                    first.add(Json.lng(c, "courseId", 0));
                }
            }
        }
        return recommendedPage(ctx, first);
    }

    /**
     * The recommended courses: those listed in first, then those for the user's job, then the
     * rest; each with favoriteCourse "Y" when it is in the user's self-study list.
     */
    private Reply recommendedPage(Ctx ctx, List<Long> first) throws ApiException {
        JsonObject user = ctx.user();
        String job = Json.str(user, "jobName", "");
        List<JsonObject> preferred = new ArrayList<>();
        List<JsonObject> matching = new ArrayList<>();
        List<JsonObject> others = new ArrayList<>();
        for (JsonObject c : courses(ctx)) {
            if (!Json.bool(c, "recommend", false)) {
                continue;
            }
            String post = Json.str(c, "post", "");
            if (first.contains(Json.lng(c, "courseId", 0))) {
                preferred.add(c);
            } else if (!post.isEmpty() && !job.isEmpty() && (job.contains(post) || post.contains(job))) {
                matching.add(c);
            } else {
                others.add(c);
            }
        }
        preferred.addAll(matching);
        preferred.addAll(others);
        long userId = ctx.userId();
        List<JsonObject> beans = new ArrayList<>();
        for (JsonObject c : preferred) {
            long id = Json.lng(c, "courseId", 0);
            JsonObject b = new JsonObject();
            b.addProperty("id", String.valueOf(id));
            b.addProperty("originType", Json.str(c, "originType", "C"));
            b.addProperty("zbxCourseId", "");
            b.addProperty("courseTitle", Json.str(c, "name", ""));
            b.addProperty("description", Json.str(c, "description", ""));
            b.addProperty("logoPath", logoUrl(c));
            b.addProperty("classHours", Json.str(c, "classHours", "0"));
            b.addProperty("completeNumber", String.valueOf(Json.integer(c, "enrollCount", 0)));
            b.addProperty("praise", String.valueOf(praises(ctx, id)));
            b.addProperty("remarkNumber", String.valueOf(remarks(ctx, id)));
            b.addProperty("favoriteCourse", selfStudy(ctx, userId, id) ? "Y" : "N");
            b.addProperty("position", Json.str(c, "position", ""));
            b.addProperty("post", Json.str(c, "post", ""));
            beans.add(b);
        }
        return Reply.page(beans, ctx.intParam("pageNo", 1), ctx.intParam("pageSize", 10));
    }

    /** clm.res.crs.course.search (keyword, pageNo, pageSize): name, description or category contain the keyword. */
    private Reply search(Ctx ctx) throws ApiException {
        ctx.userId();
        String keyword = ctx.required("keyword", "请输入搜索关键字").toLowerCase(Locale.ROOT);
        List<JsonObject> beans = new ArrayList<>();
        for (JsonObject c : courses(ctx)) {
            String text = (Json.str(c, "name", "") + " " + Json.str(c, "description", "") + " "
                    + Json.str(c, "categoryName", "")).toLowerCase(Locale.ROOT);
            if (text.contains(keyword)) {
                beans.add(courseBean(ctx, c));
            }
        }
        return Reply.page(beans, ctx.intParam("pageNo", 1), ctx.intParam("pageSize", 10));
    }

    /** Whether the course is in the user's self-study list (the course area's courseParticipants). */
    static boolean selfStudy(Ctx ctx, long userId, long courseId) {
        for (JsonObject p : ctx.store.list("courseParticipants")) {
            if (Json.lng(p, "userId", 0) == userId && Json.lng(p, "courseId", 0) == courseId) {
                return true;
            }
        }
        return false;
    }
}
