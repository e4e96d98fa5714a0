/* Stand-in for the app's backend (api.lms.example / live.lms.example, not available here): part of the local server in stubs/server. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Random;

/**
 * Stand-in server, the supervised learning platform (监管平台): a project's class configuration
 * (clm.gzs.class.conf), the real-name check (clm.gzs.user.check), the anti-cheat checks during a
 * supervised course (verify code shown as a picture and checked, face photo and video recording
 * submitted), the 2-inch ID photo (clm.gzs.user.info / photoUrl.set) and the supervised play
 * tracking (clm.gzs.play.tracking.*, recorded like the course area's tracking).
 * Data (data/supervise.json): classConf [{projectId (0 = every project), realNameAuthentication,
 * videoStartFace, videoPlayRecord, videoOnHook, studyHourLimit, triggerType, triggerValue,
 * recordVideoState, recordVideoTime, trainClassId, trainClassName, orgName}], verifiedUserIds
 * (users who passed the real-name check), photos (userId → ID photo path under files/),
 * projectIds (the learning projects of data/learnProjects.json that are supervised).
 * Stored: superviseCodes {userId, chapterId, code}, superviseChecks {userId, chapterId, kind,
 * value, location, time}.
 */
final class SuperviseHandler implements Area {

    private final Random random = new Random();

    @Override
    public void register(Router r) {
        r.method("clm.gzs.class.conf", Router.Access.USER, this::classConf);
        r.method("clm.gzs.user.check", Router.Access.USER, this::userCheck);
        r.method("clm.gzs.play.monitor.verifyCode", Router.Access.USER, this::verifyCode);
        r.method("clm.gzs.play.monitor.submitVerify", Router.Access.USER, this::submitVerify);
        r.method("clm.gzs.play.monitor.faceConfig", Router.Access.USER, ctx -> Reply.ok());
        r.method("clm.gzs.play.monitor.submitFace", Router.Access.USER, ctx -> check(ctx, "face", "faceImageUrl"));
        r.method("clm.gzs.play.monitor.submitVideo", Router.Access.USER, ctx -> check(ctx, "video", "recordVideoUrl"));
        r.method("clm.gzs.user.info", Router.Access.USER, this::userInfo);
        r.method("clm.gzs.user.photoUrl.set", Router.Access.USER, this::setPhoto);
        r.method("clm.user.gzsLearnProject.list", Router.Access.USER, this::projectList);
    }

    /**
     * clm.user.gzsLearnProject.list: my learning projects that are supervised (supervise.json
     * projectIds), by status and paged like clm.user.learnProject.list.
     */
    private Reply projectList(Ctx ctx) throws ApiException {
        return ProjectHandler.list(ctx, Json.arr(data(ctx), "projectIds"));
    }

    private JsonObject data(Ctx ctx) {
        return ctx.store.object("supervise");
    }

    /** SuperviseConfigBean values of the project (the entry for projectId 0 when it has none). */
    private Reply classConf(Ctx ctx) throws ApiException {
        ctx.userId();
        long projectId = ctx.longParam("projectId", -1);
        JsonObject found = null;
        for (JsonObject c : Json.objects(Json.arr(data(ctx), "classConf"))) {
            long p = Json.lng(c, "projectId", 0);
            if (p == projectId || (p == 0 && found == null)) {
                found = c;
            }
        }
        if (found == null) {
            throw new ApiException("该项目未配置监管班级");
        }
        JsonObject values = found.deepCopy();
        values.addProperty("projectId", projectId);
        values.addProperty("id", String.valueOf(projectId));
        return Reply.ok(values);
    }

    /** Real-name check: fails for users who have not passed it. */
    private Reply userCheck(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        if (!Json.containsLong(Json.arr(data(ctx), "verifiedUserIds"), userId)) {
            throw new ApiException("您还未完成实名认证，请先上传二寸照片完成认证");
        }
        return Reply.ok();
    }

    /**
     * A new four-digit code for the chapter, shown to the user as a picture (the stand-in cannot
     * draw text, so the picture's name carries the code).
     */
    private Reply verifyCode(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        long chapterId = ctx.longParam("chapterId", 0);
        String code = String.valueOf(1000 + random.nextInt(9000));
        JsonArray codes = ctx.store.array("superviseCodes");
        for (JsonObject c : Json.objects(codes)) {
            if (Json.lng(c, "userId", -1) == userId && Json.lng(c, "chapterId", -1) == chapterId) {
                codes.remove(c);
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("userId", userId);
        c.addProperty("chapterId", chapterId);
        c.addProperty("code", code);
        ctx.store.insert("superviseCodes", c);
        JsonObject values = new JsonObject();
        values.addProperty("bizCode", Long.toHexString(random.nextLong()));
        values.addProperty("expiresTime", 120);
        values.addProperty("verificationImagePath", FileStore.url("supervise/code-" + code + ".png"));
        return Reply.ok(values);
    }

    /** Checks the code typed for the chapter; a right one is recorded with the play location. */
    private Reply submitVerify(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        long chapterId = ctx.longParam("chapterId", 0);
        String typed = ctx.required("verifyCode", "请输入验证码");
        for (JsonObject c : ctx.store.list("superviseCodes")) {
            if (Json.lng(c, "userId", -1) == userId && Json.lng(c, "chapterId", -1) == chapterId) {
                if (!typed.equals(Json.str(c, "code", ""))) {
                    throw new ApiException("验证码错误，请重新输入");
                }
                ctx.store.array("superviseCodes").remove(c);
                return check(ctx, "code", "verifyCode");
            }
        }
        throw new ApiException("验证码已失效，请刷新");
    }

    /** Records a passed check (code, face photo, video) of a chapter at the play location. */
    private Reply check(Ctx ctx, String kind, String valueParam) throws ApiException {
        long userId = ctx.userId();
        String value = ctx.required(valueParam, "缺少监管数据");
        JsonObject c = new JsonObject();
        c.addProperty("userId", userId);
        c.addProperty("chapterId", ctx.longParam("chapterId", 0));
        c.addProperty("resourceId", ctx.longParam("resourceId", 0));
        c.addProperty("kind", kind);
        c.addProperty("value", value);
        c.addProperty("location", ctx.intParam("currentLocation", 0));
        c.addProperty("time", System.currentTimeMillis());
        ctx.store.insert("superviseChecks", c);
        return Reply.ok();
    }

    /** TwoInchPhotoBean values of the caller. */
    private Reply userInfo(Ctx ctx) throws ApiException {
        JsonObject user = ctx.user();
        long userId = Json.lng(user, "userId", 0);
        JsonObject values = new JsonObject();
        values.addProperty("orgUserId", userId);
        values.addProperty("casUserId", userId);
        values.addProperty("gzsCompanyId", Json.lng(ctx.store.company(), "cmpId", 0));
        values.addProperty("studentUserAccount", Json.str(user, "account", ""));
        values.addProperty("studentUserCode", "GZS" + userId);
        values.addProperty("studentPhone", Json.str(user, "bindPhone", ""));
        values.addProperty("studentName", Json.str(user, "fullName", ""));
        values.addProperty("cardNo", "");
        String photo = Json.str(Json.obj(data(ctx), "photos"), String.valueOf(userId), "");
        values.addProperty("ercunPhotosUrl", photo.isEmpty() ? "" : (photo.startsWith("http") ? photo : FileStore.url(photo)));
        return Reply.ok(values);
    }

    /** Stores the caller's ID photo; having one completes the real-name check. */
    private Reply setPhoto(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        String url = ctx.required("photoUrl", "请先上传照片");
        JsonObject photos = Json.obj(data(ctx), "photos");
        if (photos == null) {
            photos = new JsonObject();
            data(ctx).add("photos", photos);
        }
        photos.addProperty(String.valueOf(userId), url);
        JsonArray verified = Json.arr(data(ctx), "verifiedUserIds");
        if (!Json.containsLong(verified, userId)) {
            verified.add(userId);
            data(ctx).add("verifiedUserIds", verified);
        }
        return Reply.ok();
    }
}
