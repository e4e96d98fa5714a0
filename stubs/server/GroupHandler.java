/* Stand-in for the app's backend (api.lms.example / live.lms.example, not available here): part of the local server in stubs/server. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in server, learning groups (学习小组): groups (list, detail, create, edit, delete, members
 * in and out), their topics (list, detail, create, delete, praise, stick, lock) and the replies
 * to a topic (list, create, delete, upvote).
 * <p>
 * Data: learnGroups.json {groupId, ownerId, name, type (P private, O open), about, logo,
 * createDay, members: [userId]}; learnGroupThreads.json {threadId, groupId, creatorId, title,
 * content, day, time, images, praise: [userId], isStick (Y/N), status (O open, L locked),
 * lockUserId, courseIds}; learnGroupPosts.json {postId, threadId, creatorId, content, fromPostId,
 * fromUserId, day, time, upvotes: [userId]}. New records carry "createdAt" (ms).
 */
final class GroupHandler implements Area {

    private static final String GROUPS = "learnGroups";
    private static final String THREADS = "learnGroupThreads";
    private static final String POSTS = "learnGroupPosts";

    @Override
    public void register(Router r) {
        r.method("ext.learngroup.list", Router.Access.USER, this::groups);
        r.method("ext.learngroup.details.get", Router.Access.USER, this::group);
        r.method("ext.learngroup.create", Router.Access.USER, this::create);
        r.method("ext.learngroup.update", Router.Access.USER, this::update);
        r.method("ext.learngroup.delete", Router.Access.USER, this::delete);
        r.method("ext.learngroup.member.add", Router.Access.USER, ctx -> members(ctx, true));
        r.method("ext.learngroup.member.delete", Router.Access.USER, ctx -> members(ctx, false));
        r.method("ext.learngroup.member.exit", Router.Access.USER, this::exit);
        r.method("ext.learngroup.thread.list", Router.Access.USER, this::threads);
        r.method("ext.learngroup.thread.details.get", Router.Access.USER, this::thread);
        r.method("ext.learngroup.thread.create", Router.Access.USER, this::createThread);
        r.method("ext.learngroup.thread.delete", Router.Access.USER, this::deleteThreads);
        r.method("ext.learngroup.thread.praise.set", Router.Access.USER, this::praise);
        r.method("ext.learngroup.thread.stick.set", Router.Access.USER, this::stick);
        r.method("ext.learngroup.thread.status.set", Router.Access.USER, this::lock);
        r.method("ext.learngroup.post.list", Router.Access.USER, this::posts);
        r.method("ext.learngroup.post.create", Router.Access.USER, this::createPost);
        r.method("ext.learngroup.post.delete", Router.Access.USER, this::deletePost);
        r.method("ext.learngroup.thread.post.praise", Router.Access.USER, this::upvote);
    }

    // ---- helpers ----

    private static String date(Ctx ctx, JsonObject o) {
        return LecturerHandler.format(time(ctx, o), "yyyy-MM-dd HH:mm");
    }

    private static long time(Ctx ctx, JsonObject o) {
        if (!o.has("createdAt") && o.has("createDay")) {
            return ctx.store.dayOffset(Json.integer(o, "createDay", 0));
        }
        return LecturerHandler.time(ctx, o);
    }

    private static JsonObject findGroup(Ctx ctx, long id) throws ApiException {
        JsonObject g = ctx.store.find(GROUPS, "groupId", id);
        if (g == null) {
            throw new ApiException("小组不存在或已解散");
        }
        return g;
    }

    private static JsonObject findThread(Ctx ctx, long id) throws ApiException {
        JsonObject t = ctx.store.find(THREADS, "threadId", id);
        if (t == null) {
            throw new ApiException("话题不存在或已删除");
        }
        return t;
    }

    private static boolean member(JsonObject g, long userId) {
        return Json.containsLong(Json.arr(g, "members"), userId);
    }

    private static boolean owner(JsonObject g, long userId) {
        return Json.lng(g, "ownerId", 0) == userId;
    }

    /** A user may see a group that is open or that he belongs to. */
    private static JsonObject visibleGroup(Ctx ctx, long id, long userId) throws ApiException {
        JsonObject g = findGroup(ctx, id);
        if (!"O".equals(Json.str(g, "type", "P")) && !member(g, userId)) {
            throw new ApiException(ApiException.NO_PERMISSION, "您不是该小组成员");
        }
        return g;
    }

    private static JsonObject ownGroup(Ctx ctx, long id, long userId) throws ApiException {
        JsonObject g = findGroup(ctx, id);
        if (!owner(g, userId)) {
            throw new ApiException(ApiException.NO_PERMISSION, "只有组长可以操作");
        }
        return g;
    }

    private static String name(Ctx ctx, long userId) {
        return Json.str(ctx.store.user(userId), "fullName", "");
    }

    private static String photo(Ctx ctx, long userId) {
        JsonObject u = ctx.store.user(userId);
        return u == null ? "" : Users.photoUrl(u);
    }

    private static void set(JsonObject record, String field, List<Long> ids) {
        JsonArray a = new JsonArray();
        for (Long id : ids) {
            if (!Json.containsLong(a, id)) {
                a.add(new JsonPrimitive(id));
            }
        }
        record.add(field, a);
    }

    private static List<Long> longs(JsonArray a) {
        List<Long> list = new ArrayList<>();
        for (JsonElement e : a) {
            list.add(e.getAsLong());
        }
        return list;
    }

    private static int count(Ctx ctx, String table, String field, long id) {
        int n = 0;
        for (JsonObject o : ctx.store.list(table)) {
            if (Json.lng(o, field, -1) == id) {
                n++;
            }
        }
        return n;
    }

    // ---- groups ----

    private static JsonObject groupBean(Ctx ctx, JsonObject g, long userId, boolean withMembers) {
        long id = Json.lng(g, "groupId", 0);
        JsonObject b = new JsonObject();
        b.addProperty("groupId", id);
        b.addProperty("ownerId", Json.lng(g, "ownerId", 0));
        b.addProperty("logoURL", FileStore.url("group/logo-" + Json.integer(g, "logo", 1) + ".png"));
        b.addProperty("name", Json.str(g, "name", ""));
        b.addProperty("type", Json.str(g, "type", "P"));
        b.addProperty("about", Json.str(g, "about", ""));
        b.addProperty("isMember", member(g, userId) ? "1" : "0");
        b.addProperty("threadCount", count(ctx, THREADS, "groupId", id));
        b.addProperty("memberCount", Json.arr(g, "members").size());
        b.addProperty("owned", owner(g, userId) ? "1" : "0");
        b.addProperty("createDate", HomeHandler.date(ctx, Json.integer(g, "createDay", 0)));
        if (withMembers) {
            JsonArray members = new JsonArray();
            for (JsonElement e : Json.arr(g, "members")) {
                long m = e.getAsLong();
                JsonObject u = ctx.store.user(m);
                JsonObject mb = new JsonObject();
                mb.addProperty("memberId", m);
                mb.addProperty("memberName", name(ctx, m));
                mb.addProperty("photoPath", photo(ctx, m));
                mb.addProperty("memberDepartment", Json.str(u, "departmentName", ""));
                mb.addProperty("role", owner(g, m) ? "O" : "M");
                members.add(mb);
            }
            b.add("members", members);
        }
        return b;
    }

    /** ext.learngroup.list (pageNo, pageSize) → page of GroupBean: the user's groups first, then open ones. */
    private Reply groups(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        List<JsonObject> mine = new ArrayList<>();
        List<JsonObject> open = new ArrayList<>();
        for (JsonObject g : ctx.store.list(GROUPS)) {
            if (member(g, userId)) {
                mine.add(groupBean(ctx, g, userId, false));
            } else if ("O".equals(Json.str(g, "type", "P"))) {
                open.add(groupBean(ctx, g, userId, false));
            }
        }
        mine.addAll(open);
        return Reply.page(mine, ctx.intParam("pageNo", 1), ctx.intParam("pageSize", 10));
    }

    /** ext.learngroup.details.get (groupId) → GroupBean with members. */
    private Reply group(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        JsonObject g = visibleGroup(ctx, ctx.longParam("groupId", -1), userId);
        return Reply.ok(groupBean(ctx, g, userId, true));
    }

    private static void fill(Ctx ctx, JsonObject g) throws ApiException {
        String name = ctx.required("name", "请输入小组名称");
        if (name.length() > 20) {
            throw new ApiException("小组名称不能超过20个字");
        }
        g.addProperty("name", name);
        String type = ctx.param("type");
        g.addProperty("type", "O".equals(type) ? "O" : "P");
        g.addProperty("about", ctx.param("about") == null ? "" : ctx.param("about"));
        if (ctx.param("logo") != null) {
            g.addProperty("logo", ctx.intParam("logo", 1));
        }
    }

    /** ext.learngroup.create (name, logo, type, about, memberIds): the user becomes its owner. */
    private Reply create(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        JsonObject g = new JsonObject();
        fill(ctx, g);
        g.addProperty("groupId", ctx.store.nextId(GROUPS, "groupId"));
        g.addProperty("ownerId", userId);
        g.addProperty("createDay", 0);
        if (!g.has("logo")) {
            g.addProperty("logo", 1);
        }
        List<Long> members = new ArrayList<>();
        members.add(userId);
        for (Long m : MessageHandler.ids(ctx, "memberIds")) {
            if (ctx.store.user(m) != null) {
                members.add(m);
            }
        }
        set(g, "members", members);
        ctx.store.insert(GROUPS, g);
        return Reply.ok();
    }

    /** ext.learngroup.update (id, name, logo, type, about, memberIds): the owner edits the group. */
    private Reply update(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        JsonObject g = ownGroup(ctx, ctx.longParam("id", -1), userId);
        fill(ctx, g);
        if (!ctx.call.params("memberIds").isEmpty()) {
            List<Long> members = new ArrayList<>();
            members.add(userId);
            for (Long m : MessageHandler.ids(ctx, "memberIds")) {
                if (ctx.store.user(m) != null) {
                    members.add(m);
                }
            }
            set(g, "members", members);
        }
        return Reply.ok();
    }

    /** ext.learngroup.delete (groupId): the owner dissolves the group with its topics. */
    private Reply delete(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        JsonObject g = ownGroup(ctx, ctx.longParam("groupId", -1), userId);
        long id = Json.lng(g, "groupId", 0);
        ctx.store.array(GROUPS).remove(g);
        JsonArray threads = ctx.store.array(THREADS);
        for (int i = threads.size() - 1; i >= 0; i--) {
            if (Json.lng(threads.get(i).getAsJsonObject(), "groupId", 0) == id) {
                threads.remove(i);
            }
        }
        return Reply.ok();
    }

    /** ext.learngroup.member.add / member.delete (id, memberIds): the owner adds or removes members. */
    private Reply members(Ctx ctx, boolean add) throws ApiException {
        long userId = ctx.userId();
        JsonObject g = ownGroup(ctx, ctx.longParam("id", -1), userId);
        List<Long> ids = MessageHandler.ids(ctx, "memberIds");
        if (ids.isEmpty()) {
            throw new ApiException("请选择成员");
        }
        List<Long> members = longs(Json.arr(g, "members"));
        for (Long m : ids) {
            if (add && ctx.store.user(m) != null && !members.contains(m)) {
                members.add(m);
            } else if (!add && m != userId) {
                members.remove(m);
            }
        }
        set(g, "members", members);
        return Reply.ok();
    }

    /** ext.learngroup.member.exit (id): a member (not the owner) leaves the group. */
    private Reply exit(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        JsonObject g = findGroup(ctx, ctx.longParam("id", -1));
        if (owner(g, userId)) {
            throw new ApiException("组长不能退出小组");
        }
        if (!member(g, userId)) {
            throw new ApiException("您不是该小组成员");
        }
        List<Long> members = longs(Json.arr(g, "members"));
        members.remove(userId);
        set(g, "members", members);
        return Reply.ok();
    }

    // ---- topics ----

    private static JsonObject threadBean(Ctx ctx, JsonObject t, long userId, boolean full) {
        long creator = Json.lng(t, "creatorId", 0);
        long id = Json.lng(t, "threadId", 0);
        JsonObject b = new JsonObject();
        b.addProperty("groupId", Json.lng(t, "groupId", 0));
        b.addProperty("threadId", id);
        b.addProperty("creatorId", creator);
        b.addProperty("creatorName", name(ctx, creator));
        b.addProperty("departmentName", Json.str(ctx.store.user(creator), "departmentName", ""));
        b.addProperty("title", Json.str(t, "title", ""));
        b.addProperty("content", Json.str(t, "content", ""));
        b.addProperty("createDate", date(ctx, t));
        b.addProperty("photoPath", photo(ctx, creator));
        JsonArray praise = Json.arr(t, "praise");
        b.addProperty("isPraise", Json.containsLong(praise, userId) ? "U" : "D");
        b.addProperty("praiseCount", praise.size());
        b.addProperty("postCount", count(ctx, POSTS, "threadId", id));
        b.addProperty("status", Json.str(t, "status", "O"));
        b.addProperty("isStick", Json.str(t, "isStick", "N"));
        b.addProperty("lockUserId", Json.lng(t, "lockUserId", 0));
        JsonArray images = new JsonArray();
        for (JsonElement e : Json.arr(t, "images")) {
            images.add(FileStore.url(e.getAsString()));
        }
        b.add("images", images);
        b.add("thumbnailImages", images);
        JsonArray praisers = new JsonArray();
        for (JsonElement e : praise) {
            JsonObject p = new JsonObject();
            p.addProperty("memberId", e.getAsLong());
            p.addProperty("memberName", name(ctx, e.getAsLong()));
            praisers.add(p);
        }
        b.add("lastPraiser", praisers);
        if (full) {
            JsonArray courses = new JsonArray();
            List<JsonObject> released = HomeHandler.courses(ctx);
            for (JsonElement e : Json.arr(t, "courseIds")) {
                JsonObject c = HomeHandler.course(released, e.getAsLong());
                if (c != null) {
                    JsonObject cb = new JsonObject();
                    cb.addProperty("courseId", e.getAsLong());
                    cb.addProperty("courseName", Json.str(c, "name", ""));
                    cb.addProperty("courseImageURL", HomeHandler.logoUrl(c));
                    cb.addProperty("originType", Json.str(c, "originType", "C"));
                    cb.addProperty("courseType", Json.str(c, "type", "V"));
                    cb.addProperty("status", "P");
                    cb.addProperty("isHidden", "0");
                    courses.add(cb);
                }
            }
            b.add("course", courses);
        }
        return b;
    }

    /** ext.learngroup.thread.list (groupId, pageNo, pageSize) → page of TopicBean, stuck ones first, then newest. */
    private Reply threads(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        JsonObject g = visibleGroup(ctx, ctx.longParam("groupId", -1), userId);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : ctx.store.list(THREADS)) {
            if (Json.lng(t, "groupId", 0) == Json.lng(g, "groupId", 0)) {
                list.add(t);
            }
        }
        Collections.sort(list, (a, b) -> {
            int s = Boolean.compare("Y".equals(Json.str(b, "isStick", "N")), "Y".equals(Json.str(a, "isStick", "N")));
            return s != 0 ? s : Long.compare(time(ctx, b), time(ctx, a));
        });
        List<JsonObject> beans = new ArrayList<>();
        for (JsonObject t : list) {
            beans.add(threadBean(ctx, t, userId, false));
        }
        return Reply.page(beans, ctx.intParam("pageNo", 1), ctx.intParam("pageSize", 10));
    }

    /** ext.learngroup.thread.details.get (threadId) → TopicBean with its courses. */
    private Reply thread(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        JsonObject t = findThread(ctx, ctx.longParam("threadId", -1));
        visibleGroup(ctx, Json.lng(t, "groupId", 0), userId);
        return Reply.ok(threadBean(ctx, t, userId, true));
    }

    /** ext.learngroup.thread.create (groupId, title, content, imageIds, courses): a member posts a topic. */
    private Reply createThread(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        JsonObject g = findGroup(ctx, ctx.longParam("groupId", -1));
        if (!member(g, userId)) {
            throw new ApiException(ApiException.NO_PERMISSION, "加入小组后才能发表话题");
        }
        String title = ctx.required("title", "请输入话题标题");
        String content = ctx.required("content", "请输入话题内容");
        JsonObject t = new JsonObject();
        t.addProperty("threadId", ctx.store.nextId(THREADS, "threadId"));
        t.addProperty("groupId", Json.lng(g, "groupId", 0));
        t.addProperty("creatorId", userId);
        t.addProperty("title", title);
        t.addProperty("content", content);
        t.addProperty("createdAt", System.currentTimeMillis());
        JsonArray images = new JsonArray();
        for (Long imageId : MessageHandler.ids(ctx, "imageIds")) {
            images.add("uploads/" + imageId);
        }
        t.add("images", images);
        t.add("praise", new JsonArray());
        t.addProperty("isStick", "N");
        t.addProperty("status", "O");
        t.addProperty("lockUserId", 0);
        JsonArray courses = new JsonArray();
        for (Long c : MessageHandler.ids(ctx, "courses")) {
            courses.add(new JsonPrimitive(c));
        }
        t.add("courseIds", courses);
        ctx.store.insert(THREADS, t);
        return Reply.ok();
    }

    /** ext.learngroup.thread.delete (groupId, threadIds): the author or the group owner deletes topics. */
    private Reply deleteThreads(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        List<Long> ids = MessageHandler.ids(ctx, "threadIds");
        if (ids.isEmpty()) {
            throw new ApiException("请选择话题");
        }
        for (Long id : ids) {
            JsonObject t = findThread(ctx, id);
            JsonObject g = findGroup(ctx, Json.lng(t, "groupId", 0));
            if (Json.lng(t, "creatorId", 0) != userId && !owner(g, userId)) {
                throw new ApiException(ApiException.NO_PERMISSION, "不能删除他人的话题");
            }
        }
        for (Long id : ids) {
            ctx.store.array(THREADS).remove(findThread(ctx, id));
        }
        return Reply.ok();
    }

    /** ext.learngroup.thread.praise.set (groupId, threadId): one praise per user on an open topic. */
    private Reply praise(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        JsonObject t = findThread(ctx, ctx.longParam("threadId", -1));
        visibleGroup(ctx, Json.lng(t, "groupId", 0), userId);
        if ("L".equals(Json.str(t, "status", "O"))) {
            throw new ApiException("话题已锁定");
        }
        List<Long> praise = longs(Json.arr(t, "praise"));
        if (praise.contains(userId)) {
            throw new ApiException("您已经赞过了");
        }
        praise.add(userId);
        set(t, "praise", praise);
        return Reply.ok();
    }

    /** ext.learngroup.thread.stick.set (groupId, id, isStick Y/N): the group owner pins a topic. */
    private Reply stick(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        JsonObject t = findThread(ctx, ctx.longParam("id", -1));
        ownGroup(ctx, Json.lng(t, "groupId", 0), userId);
        t.addProperty("isStick", "Y".equals(ctx.param("isStick")) ? "Y" : "N");
        return Reply.ok();
    }

    /** ext.learngroup.thread.status.set (status O/L, threadIds): the author or the owner locks or opens topics. */
    private Reply lock(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        String status = "L".equals(ctx.param("status")) ? "L" : "O";
        for (Long id : MessageHandler.ids(ctx, "threadIds")) {
            JsonObject t = findThread(ctx, id);
            JsonObject g = findGroup(ctx, Json.lng(t, "groupId", 0));
            if (Json.lng(t, "creatorId", 0) != userId && !owner(g, userId)) {
                throw new ApiException(ApiException.NO_PERMISSION, "不能锁定他人的话题");
            }
            t.addProperty("status", status);
            t.addProperty("lockUserId", "L".equals(status) ? userId : 0);
        }
        return Reply.ok();
    }

    // ---- replies ----

    /** ext.learngroup.post.list (threadId, pageNo, pageSize) → page of TopicDiscussBean, oldest first. */
    private Reply posts(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        JsonObject t = findThread(ctx, ctx.longParam("threadId", -1));
        visibleGroup(ctx, Json.lng(t, "groupId", 0), userId);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : ctx.store.list(POSTS)) {
            if (Json.lng(p, "threadId", 0) == Json.lng(t, "threadId", 0)) {
                list.add(p);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(time(ctx, a), time(ctx, b)));
        List<JsonObject> beans = new ArrayList<>();
        for (JsonObject p : list) {
            long creator = Json.lng(p, "creatorId", 0);
            long from = Json.lng(p, "fromUserId", 0);
            JsonObject b = new JsonObject();
            b.addProperty("postId", Json.lng(p, "postId", 0));
            b.addProperty("threadId", Json.lng(p, "threadId", 0));
            b.addProperty("creatorId", creator);
            b.addProperty("creatorName", name(ctx, creator));
            b.addProperty("creatorUserPhotoPath", photo(ctx, creator));
            b.addProperty("createDate", date(ctx, p));
            b.addProperty("fromPostId", Json.lng(p, "fromPostId", 0));
            b.addProperty("fromUserId", from);
            b.addProperty("fromUserName", from == 0 ? "" : name(ctx, from));
            b.addProperty("fromUserPhotoPath", from == 0 ? "" : photo(ctx, from));
            b.addProperty("content", Json.str(p, "content", ""));
            JsonArray upvotes = Json.arr(p, "upvotes");
            b.addProperty("praiseNumber", upvotes.size());
            b.addProperty("isUpvote", Json.containsLong(upvotes, userId));
            beans.add(b);
        }
        return Reply.page(beans, ctx.intParam("pageNo", 1), ctx.intParam("pageSize", 10));
    }

    /** ext.learngroup.post.create (threadId, content, fromUserId, fromPostId): a reply to an open topic. */
    private Reply createPost(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        JsonObject t = findThread(ctx, ctx.longParam("threadId", -1));
        visibleGroup(ctx, Json.lng(t, "groupId", 0), userId);
        if ("L".equals(Json.str(t, "status", "O"))) {
            throw new ApiException("话题已锁定，不能回复");
        }
        String content = ctx.required("content", "请输入回复内容");
        JsonObject p = new JsonObject();
        p.addProperty("postId", ctx.store.nextId(POSTS, "postId"));
        p.addProperty("threadId", Json.lng(t, "threadId", 0));
        p.addProperty("creatorId", userId);
        p.addProperty("content", content);
        p.addProperty("fromPostId", ctx.longParam("fromPostId", 0));
        p.addProperty("fromUserId", ctx.longParam("fromUserId", 0));
        p.addProperty("createdAt", System.currentTimeMillis());
        p.add("upvotes", new JsonArray());
        ctx.store.insert(POSTS, p);
        return Reply.ok();
    }

    /** ext.learngroup.post.delete (postId, threadId): the author or the group owner deletes a reply. */
    private Reply deletePost(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        JsonObject p = ctx.store.find(POSTS, "postId", ctx.longParam("postId", -1));
        if (p == null) {
            throw new ApiException("回复不存在或已删除");
        }
        JsonObject t = findThread(ctx, Json.lng(p, "threadId", 0));
        JsonObject g = findGroup(ctx, Json.lng(t, "groupId", 0));
        if (Json.lng(p, "creatorId", 0) != userId && !owner(g, userId)) {
            throw new ApiException(ApiException.NO_PERMISSION, "不能删除他人的回复");
        }
        ctx.store.array(POSTS).remove(p);
        return Reply.ok();
    }

    /** ext.learngroup.thread.post.praise (threadPostId, status U/D): upvotes a reply or takes it back. */
    private Reply upvote(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        JsonObject p = ctx.store.find(POSTS, "postId", ctx.longParam("threadPostId", -1));
        if (p == null) {
            throw new ApiException("回复不存在或已删除");
        }
        List<Long> upvotes = longs(Json.arr(p, "upvotes"));
        if ("D".equals(ctx.param("status"))) {
            upvotes.remove(userId);
        } else if (!upvotes.contains(userId)) {
            upvotes.add(userId);
        }
        set(p, "upvotes", upvotes);
        return Reply.ok();
    }
}
