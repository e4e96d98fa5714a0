/* Stand-in for the app's backend (api.lms.example / live.lms.example, not available here): part of the local server in stubs/server. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in server, sharing a course with colleagues: clm.task.course.share.create (shareTitle,
 * courseId, originType, receiverIds "id,id,…") stores the share in "shares" (the records that
 * clm.task.course.share.list / .receive.list answer: {id, courseId, courseName, originType, logo,
 * title, shareUserId, receiverIds, readBy, day, time}).
 */
final class ShareHandler implements Area {

    @Override
    public void register(Router r) {
        r.method("clm.task.course.share.create", Router.Access.USER, this::create);
    }

    private Reply create(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        JsonObject course = ctx.store.find("courses", "id", ctx.longParam("courseId", 0));
        if (course == null) {
            throw new ApiException(ApiException.FAIL, "课程不存在");
        }
        String ids = ctx.required("receiverIds", "请选择分享的学员");
        JsonArray receivers = new JsonArray();
        for (String part : ids.split(",")) {
            String id = part.trim();
            if (id.isEmpty()) {
                continue;
            }
            long receiver;
            try {
                receiver = Long.parseLong(id);
            } catch (NumberFormatException e) {
                throw new ApiException(ApiException.FAIL, "学员不存在");
            }
            if (ctx.store.user(receiver) == null) {
                throw new ApiException(ApiException.FAIL, "学员不存在");
            }
            if (receiver != userId && !Json.containsLong(receivers, receiver)) {
                receivers.add(receiver);
            }
        }
        if (receivers.size() == 0) {
            throw new ApiException(ApiException.FAIL, "请选择分享的学员");
        }
        JsonObject share = new JsonObject();
        share.addProperty("id", ctx.store.nextId("shares", "id"));
        share.addProperty("courseId", Json.lng(course, "id", 0));
        share.addProperty("courseName", Json.str(course, "name", ""));
        String origin = ctx.param("originType");
        share.addProperty("originType", origin == null || origin.isEmpty() ? "C" : origin);
        share.addProperty("logo", Json.str(course, "logo", ""));
        String title = ctx.param("shareTitle");
        share.addProperty("title", title == null ? "" : title);
        share.addProperty("shareUserId", userId);
        share.add("receiverIds", receivers);
        share.add("readBy", new JsonArray());
        share.addProperty("day", 0);
        share.addProperty("time", new SimpleDateFormat("HH:mm:ss", Locale.ROOT).format(new Date()));
        ctx.store.insert("shares", share);
        return Reply.ok();
    }
}
