/* Stand-in for the app's backend (api.lms.example / live.lms.example, not available here): part of the local server in stubs/server. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in server, tutors (师说 / 名师): tutor categories, the tutor list and a tutor with the
 * courses of the talk; also the tutor entries of the course catalogue's 名师 menu.
 * <p>
 * Data: tutors.json {categories: [{id, parentId (0 = top), name}], tutors: [{id, categoryId,
 * status (P on shelf, D draft, B off shelf), title, lecturerName, lecturerImg, doctrineImg,
 * keyWord, releaseDay, introduction, labels: [text], courseIds, hours (study hours per course)}]}.
 */
final class TutorHandler implements Area {

    @Override
    public void register(Router r) {
        r.method("clm.doctrine.categories.list", Router.Access.USER, this::categories);
        r.method("clm.doctrine.search", Router.Access.USER, this::search);
        r.method("clm.doctrine.get", Router.Access.USER, this::details);
        r.method("clm.categories.doctrine.list", Router.Access.USER, this::catalogue);
    }

    private static JsonObject data(Ctx ctx) {
        return ctx.store.object("tutors");
    }

    private static List<JsonObject> tutors(Ctx ctx) {
        return Json.objects(Json.arr(data(ctx), "tutors"));
    }

    private static String fileUrl(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? (path == null ? "" : path) : FileStore.url(path);
    }

    /** A tutor as TutorBean (list fields). */
    private static JsonObject bean(Ctx ctx, JsonObject t) {
        JsonObject b = new JsonObject();
        b.addProperty("id", Json.lng(t, "id", 0));
        b.addProperty("title", Json.str(t, "title", ""));
        b.addProperty("lecturerName", Json.str(t, "lecturerName", ""));
        b.addProperty("lecturerImgPath", fileUrl(Json.str(t, "lecturerImg", "")));
        b.addProperty("doctrineImgPath", fileUrl(Json.str(t, "doctrineImg", "")));
        b.addProperty("introduction", Json.str(t, "introduction", ""));
        b.addProperty("status", Json.str(t, "status", "P"));
        b.addProperty("companyId", Json.lng(ctx.store.company(), "cmpId", 0));
        b.addProperty("keyWord", Json.str(t, "keyWord", ""));
        b.addProperty("categoryId", String.valueOf(Json.lng(t, "categoryId", 0)));
        b.addProperty("originType", "C");
        b.add("courseIds", Json.arr(t, "courseIds"));
        b.addProperty("courseAmount", Json.arr(t, "courseIds").size());
        return b;
    }

    /** clm.doctrine.categories.list (parentId) → [TutorCategoryBean {id, name}]. */
    private Reply categories(Ctx ctx) throws ApiException {
        ctx.userId();
        long parentId = ctx.longParam("parentId", 0);
        JsonArray values = new JsonArray();
        for (JsonObject c : Json.objects(Json.arr(data(ctx), "categories"))) {
            if (Json.lng(c, "parentId", 0) == parentId) {
                JsonObject b = new JsonObject();
                b.addProperty("id", Json.lng(c, "id", 0));
                b.addProperty("name", Json.str(c, "name", ""));
                values.add(b);
            }
        }
        return Reply.ok(values);
    }

    /**
     * clm.doctrine.search (categoryId: 0 = all, key: part of title / lecturer / key word, status,
     * pageNo, pageSize) → page of TutorBean, newest first.
     */
    private Reply search(Ctx ctx) throws ApiException {
        ctx.userId();
        long categoryId = ctx.longParam("categoryId", 0);
        String key = ctx.param("key") == null ? "" : ctx.param("key").trim();
        String status = ctx.param("status");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : tutors(ctx)) {
            if (categoryId != 0 && Json.lng(t, "categoryId", 0) != categoryId) {
                continue;
            }
            if (status != null && !status.isEmpty() && !status.equals(Json.str(t, "status", "P"))) {
                continue;
            }
            if (!key.isEmpty() && !(Json.str(t, "title", "") + Json.str(t, "lecturerName", "") + Json.str(t, "keyWord", "")).contains(key)) {
                continue;
            }
            list.add(t);
        }
        Collections.sort(list, (a, b) -> Integer.compare(Json.integer(b, "releaseDay", 0), Json.integer(a, "releaseDay", 0)));
        List<JsonObject> beans = new ArrayList<>();
        for (JsonObject t : list) {
            beans.add(bean(ctx, t));
        }
        return Reply.page(beans, ctx.intParam("pageNo", 1), ctx.intParam("pageSize", 10));
    }

    /** clm.doctrine.get (id) → TutorBean with labels and the courses of the talk. */
    private Reply details(Ctx ctx) throws ApiException {
        ctx.userId();
        long id = ctx.longParam("id", -1);
        JsonObject tutor = null;
        for (JsonObject t : tutors(ctx)) {
            if (Json.lng(t, "id", 0) == id) {
                tutor = t;
            }
        }
        if (tutor == null || !"P".equals(Json.str(tutor, "status", "P"))) {
            throw new ApiException("该导师课程不存在或已下架");
        }
        JsonObject b = bean(ctx, tutor);
        JsonArray labels = new JsonArray();
        for (JsonElement e : Json.arr(tutor, "labels")) {
            JsonObject l = new JsonObject();
            l.addProperty("label", e.getAsString());
            labels.add(l);
        }
        b.add("labels", labels);
        List<JsonObject> released = HomeHandler.courses(ctx);
        JsonArray courses = new JsonArray();
        JsonArray ids = Json.arr(tutor, "courseIds");
        JsonArray hours = Json.arr(tutor, "hours");
        for (int i = 0; i < ids.size(); i++) {
            long courseId = ids.get(i).getAsLong();
            JsonObject c = HomeHandler.course(released, courseId);
            JsonObject tc = new JsonObject();
            tc.addProperty("id", i + 1);
            tc.addProperty("courseId", courseId);
            tc.addProperty("hour", i < hours.size() ? hours.get(i).getAsInt() : 0);
            tc.addProperty("status", c == null ? "B" : "P");
            tc.addProperty("originType", c == null ? "C" : Json.str(c, "originType", "C"));
            tc.addProperty("isHidden", c == null ? "1" : "0");
            tc.addProperty("courseTitle", c == null ? "" : Json.str(c, "name", ""));
            courses.add(tc);
        }
        b.add("courses", courses);
        return Reply.ok(b);
    }

    /**
     * clm.categories.doctrine.list → [CourseCategoryBean {id, name, doctrine: [{id, title}]}]:
     * the tutor categories with their talks on shelf, for the course catalogue's 名师 menu.
     */
    private Reply catalogue(Ctx ctx) throws ApiException {
        ctx.userId();
        JsonArray values = new JsonArray();
        for (JsonObject c : Json.objects(Json.arr(data(ctx), "categories"))) {
            JsonArray doctrine = new JsonArray();
            for (JsonObject t : tutors(ctx)) {
                if (Json.lng(t, "categoryId", 0) == Json.lng(c, "id", 0) && "P".equals(Json.str(t, "status", "P"))) {
                    JsonObject d = new JsonObject();
                    d.addProperty("id", Json.lng(t, "id", 0));
                    d.addProperty("title", Json.str(t, "title", ""));
                    d.addProperty("originType", "C");
                    doctrine.add(d);
                }
            }
            JsonObject b = new JsonObject();
            b.addProperty("id", Json.lng(c, "id", 0));
            b.addProperty("pid", Json.lng(c, "parentId", 0));
            b.addProperty("name", Json.str(c, "name", ""));
            b.addProperty("isTemMaterial", "0");
            b.add("doctrine", doctrine);
            b.add("plans", new JsonArray());
            values.add(b);
        }
        return Reply.ok(values);
    }
}
