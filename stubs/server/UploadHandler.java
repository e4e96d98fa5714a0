/* Stand-in for the app's backend (api.lms.example / live.lms.example, not available here): part of the local server in stubs/server. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in server, the PPT recording uploads (data/ppts.json: {id, title, pages, ownerIds
 * (empty = anyone)}):
 * obs.upload.url (id, pageNum, fileSize, fileStatus, contentType) signs a PUT URL on the object
 * store host obs.lms.example for one page's audio ({executeStatus, values: {signedUrl,
 * accessUrl}}); the PUT stores the bytes when the signature, expiry and size match (403 / 400
 * otherwise); upload.audio (id, pageNum, fileStatus "S") records the uploaded audio as the page's
 * recording ("pptAudios": {id, pptId, pageNum, userId, accessUrl, size, fileStatus, time}).
 */
final class UploadHandler implements Area {

    static final String OBS_HOST = "obs.lms.example";
    static final String OBS_BASE = "http://" + OBS_HOST;
    /** A signed URL is good for this long. */
    static final long SIGNED_URL_LIFETIME = 15 * 60 * 1000L;
    private static final byte[] SIGNING_KEY = "lms-obs-signing-key".getBytes(StandardCharsets.UTF_8);

    /** The object store's contents: key → bytes. */
    private final Map<String, byte[]> objects = new HashMap<>();

    @Override
    public void register(Router r) {
        r.method("obs.upload.url", Router.Access.USER, this::signedUrl);
        r.method("upload.audio", Router.Access.USER, this::uploadAudio);
        r.path(OBS_HOST, "/", this::put);
    }

    private Reply signedUrl(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        JsonObject ppt = ppt(ctx, userId);
        int pageNum = page(ctx, ppt);
        long fileSize = ctx.longParam("fileSize", -1);
        if (fileSize <= 0) {
            throw new ApiException(ApiException.FAIL, "录音文件为空，请重新录音");
        }
        if (!"D".equals(ctx.param("fileStatus"))) {
            throw new ApiException(ApiException.FAIL, "文件状态不正确");
        }
        String contentType = ctx.param("contentType");
        if (contentType == null || contentType.isEmpty()) {
            contentType = "application/octet-stream";
        }
        long id = ctx.store.nextId("obsObjects", "id");
        String key = "ppt-audio/" + Json.lng(ppt, "id", 0) + "/" + pageNum + "/" + userId + "-" + id + ".wav";
        long expires = System.currentTimeMillis() + SIGNED_URL_LIFETIME;
        JsonObject object = new JsonObject();
        object.addProperty("id", id);
        object.addProperty("key", key);
        object.addProperty("pptId", Json.lng(ppt, "id", 0));
        object.addProperty("pageNum", pageNum);
        object.addProperty("userId", userId);
        object.addProperty("fileSize", fileSize);
        object.addProperty("contentType", contentType);
        object.addProperty("expires", expires);
        object.addProperty("uploaded", false);
        ctx.store.insert("obsObjects", object);

        JsonObject values = new JsonObject();
        values.addProperty("signedUrl", OBS_BASE + "/" + key + "?Expires=" + expires
                + "&Signature=" + sign(key, expires));
        values.addProperty("accessUrl", OBS_BASE + "/" + key);
        return Reply.ok(values);
    }

    private Reply uploadAudio(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        JsonObject ppt = ppt(ctx, userId);
        int pageNum = page(ctx, ppt);
        if (!"S".equals(ctx.param("fileStatus"))) {
            throw new ApiException(ApiException.FAIL, "文件状态不正确");
        }
        long pptId = Json.lng(ppt, "id", 0);
        JsonObject uploaded = null;
        for (JsonObject o : ctx.store.list("obsObjects")) {
            if (Json.lng(o, "pptId", 0) == pptId && Json.lng(o, "pageNum", 0) == pageNum
                    && Json.lng(o, "userId", 0) == userId && o.get("uploaded").getAsBoolean()) {
                uploaded = o;
            }
        }
        if (uploaded == null) {
            throw new ApiException(ApiException.FAIL, "录音尚未上传");
        }
        JsonObject audio = null;
        for (JsonObject a : ctx.store.list("pptAudios")) {
            if (Json.lng(a, "pptId", 0) == pptId && Json.lng(a, "pageNum", 0) == pageNum) {
                audio = a;
            }
        }
        if (audio == null) {
            audio = new JsonObject();
            audio.addProperty("id", ctx.store.nextId("pptAudios", "id"));
            audio.addProperty("pptId", pptId);
            audio.addProperty("pageNum", pageNum);
            ctx.store.insert("pptAudios", audio);
        }
        audio.addProperty("userId", userId);
        audio.addProperty("accessUrl", OBS_BASE + "/" + Json.str(uploaded, "key"));
        audio.addProperty("size", Json.lng(uploaded, "fileSize", 0));
        audio.addProperty("fileStatus", "S");
        audio.addProperty("time", System.currentTimeMillis());
        return Reply.ok();
    }

    /** PUT http://obs.lms.example/<key>?Expires=&Signature= (the signed URL); GET of an uploaded object. */
    private void put(HttpCall call, LmsServer server) throws IOException {
        String key = call.path().startsWith("/") ? call.path().substring(1) : call.path();
        DataStore store = server.store();
        if ("GET".equalsIgnoreCase(call.verb())) {
            byte[] bytes;
            synchronized (objects) {
                bytes = objects.get(key);
            }
            if (bytes == null) {
                call.sendText(404, "text/plain;charset=UTF-8", "NoSuchKey");
            } else {
                call.send(200, "audio/wav", bytes);
            }
            return;
        }
        if (!"PUT".equalsIgnoreCase(call.verb())) {
            call.sendText(405, "text/plain;charset=UTF-8", "MethodNotAllowed");
            return;
        }
        long expires;
        try {
            expires = Long.parseLong(call.param("Expires"));
        } catch (RuntimeException e) {
            call.sendText(403, "text/plain;charset=UTF-8", "AccessDenied");
            return;
        }
        synchronized (store) {
            JsonObject object = null;
            for (JsonObject o : store.list("obsObjects")) {
                if (key.equals(Json.str(o, "key"))) {
                    object = o;
                }
            }
            if (object == null || Json.lng(object, "expires", 0) != expires
                    || !sign(key, expires).equals(call.param("Signature"))) {
                call.sendText(403, "text/plain;charset=UTF-8", "SignatureDoesNotMatch");
                return;
            }
            if (System.currentTimeMillis() > expires) {
                call.sendText(403, "text/plain;charset=UTF-8", "RequestExpired");
                return;
            }
            byte[] data = call.body();
            if (data.length == 0 || data.length != Json.lng(object, "fileSize", -1)) {
                call.sendText(400, "text/plain;charset=UTF-8", "IncompleteBody");
                return;
            }
            synchronized (objects) {
                objects.put(key, data);
            }
            object.addProperty("uploaded", true);
            object.addProperty("size", data.length);
        }
        call.sendText(200, "text/plain;charset=UTF-8", "");
    }

    /** The PPT of the id parameter, when the user may record it. */
    private static JsonObject ppt(Ctx ctx, long userId) throws ApiException {
        JsonObject ppt = ctx.store.find("ppts", "id", ctx.longParam("id", 0));
        if (ppt == null) {
            throw new ApiException(ApiException.FAIL, "课件不存在");
        }
        JsonArray owners = Json.arr(ppt, "ownerIds");
        if (owners.size() > 0 && !Json.containsLong(owners, userId)) {
            throw new ApiException(ApiException.NO_PERMISSION, "无权编辑该课件");
        }
        return ppt;
    }

    private static int page(Ctx ctx, JsonObject ppt) throws ApiException {
        int pageNum = ctx.intParam("pageNum", 0);
        if (pageNum < 1 || pageNum > Json.lng(ppt, "pages", 0)) {
            throw new ApiException(ApiException.FAIL, "课件第" + pageNum + "页不存在");
        }
        return pageNum;
    }

    static String sign(String key, long expires) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SIGNING_KEY, "HmacSHA256"));
            byte[] digest = mac.doFinal(("PUT\n" + expires + "\n/" + key).getBytes(StandardCharsets.UTF_8));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
