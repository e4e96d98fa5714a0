/* Stand-in for the app's backend (api.lms.example / live.lms.example, not available here): part of the local server in stubs/server. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in server, my profile: profile info, property changes (signature, head photo...), the
 * profile survey (用户画像: options, my answers, save), binding a phone number and the face
 * registration (sign for the face SDK, registration photo).
 */
final class ProfileHandler implements Area {

    /** Survey fields and the option category each one takes its ids from (data/portrait.json). */
    static final Map<String, String> PORTRAIT_FIELDS = new LinkedHashMap<>();

    private static final SecureRandom RANDOM = new SecureRandom();

    static {
        PORTRAIT_FIELDS.put("position", "positionname");
        PORTRAIT_FIELDS.put("post", "postname");
        PORTRAIT_FIELDS.put("workyears", "workyearsname");
        PORTRAIT_FIELDS.put("education", "educationname");
        PORTRAIT_FIELDS.put("teamnumber", "teamnumbername");
        PORTRAIT_FIELDS.put("hop", "hopname");
        PORTRAIT_FIELDS.put("learningtime", "learningtimename");
    }

    @Override
    public void register(Router r) {
        r.method("clm.user.info.get", Router.Access.USER,
                ctx -> Reply.ok(Users.infoView(ctx.store, ctx.user())));
        r.method("clm.user.property.update", Router.Access.USER, this::updateProperty);
        r.method("clm.user.portrait.list", Router.Access.USER, this::portraitOptions);
        r.method("clm.user.portrait.get", Router.Access.USER, this::myPortrait);
        r.method("clm.user.portrait.save", Router.Access.USER, this::savePortrait);
        r.method("clm.user.phone.bind", Router.Access.USER, this::bindPhone);
        r.method("mobile.face.generate.sign", Router.Access.USER, this::faceSign);
        r.method("mobile.face.add.face.photo", Router.Access.USER, this::addFacePhoto);
    }

    /**
     * mobile.face.generate.sign → the face-check order (SignResult, read at the top level): status
     * "A" when the user has registered a face photo, else "N"; order number, nonce and the SHA-1
     * sign of the sorted (appId, userId, nonce, version, ticket) for the face SDK; the registered
     * photo in Base64.
     */
    private Reply faceSign(Ctx ctx) throws ApiException {
        JsonObject user = ctx.user();
        JsonObject face = Json.obj(ctx.store.company(), "face");
        String appId = Json.str(face, "webankAppId", "");
        String ticket = Json.str(face, "ticket", "");
        String version = Json.str(face, "version", "1.0.0");
        String userId = String.valueOf(Json.lng(user, "userId", 0));
        byte[] nonceBytes = new byte[16];
        RANDOM.nextBytes(nonceBytes);
        String nonce = hex(nonceBytes);
        String[] parts = {appId, userId, nonce, version, ticket};
        Arrays.sort(parts);
        StringBuilder joined = new StringBuilder();
        for (String part : parts) {
            joined.append(part);
        }
        FileStore.Stored photo = null;
        long photoId = Json.lng(user, "facePhotoId", 0);
        if (photoId > 0) {
            photo = ctx.server.files().upload(photoId);
        }
        String base64 = photo == null ? "" : Base64.getEncoder().encodeToString(photo.data);
        return Reply.ok()
                .with("status", photo == null ? "N" : "A")
                .with("orderNo", "LMS" + System.currentTimeMillis() + userId)
                .with("webankAppId", appId)
                .with("userId", userId)
                .with("nonceStr", nonce)
                .with("version", version)
                .with("sign", sha1(joined.toString()))
                .with("name", Json.str(user, "fullName", ""))
                .with("idNo", Json.str(user, "idNo", ""))
                .with("sourcePhotoStr", base64)
                .with("base64", base64);
    }

    /** mobile.face.add.face.photo (multipart "file") → BaseResult {code "0", msg}. */
    private Reply addFacePhoto(Ctx ctx) throws ApiException {
        JsonObject user = ctx.user();
        UploadedFile file = null;
        for (UploadedFile f : ctx.call.files()) {
            if ("file".equals(f.field) && f.data.length > 0) {
                file = f;
            }
        }
        if (file == null) {
            return Reply.ok().with("code", "1").with("msg", "请上传人脸照片");
        }
        FileStore.Stored stored = ctx.server.files().saveUpload(file.fileName, file.contentType, file.data,
                Json.lng(user, "userId", 0));
        user.addProperty("facePhotoId", stored.id);
        return Reply.ok().with("code", "0").with("msg", "人脸登记成功");
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static String sha1(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1")
                    .digest(text.getBytes(StandardCharsets.UTF_8));
            return hex(digest).toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** clm.user.property.update (propertyName, value). */
    private Reply updateProperty(Ctx ctx) throws ApiException {
        JsonObject user = ctx.user();
        String name = ctx.required("propertyName", "缺少要修改的属性");
        String value = ctx.param("value");
        if (value == null) {
            value = "";
        }
        value = value.trim();
        switch (name) {
            case "sign":
                if (value.length() > 50) {
                    throw new ApiException("签名不能超过50个字");
                }
                user.addProperty("sign", value);
                break;
            case "nickName":
                if (value.isEmpty() || value.length() > 20) {
                    throw new ApiException("昵称应为1-20个字");
                }
                user.addProperty("nickName", value);
                break;
            case "email":
                if (!AccountHandler.EMAIL.matcher(value).matches()) {
                    throw new ApiException("请输入正确的邮箱");
                }
                JsonObject owner = AccountHandler.ownerOf(ctx.store, value);
                if (owner != null && owner != user) {
                    throw new ApiException("该邮箱已被使用");
                }
                user.addProperty("email", value);
                break;
            case "telephone":
                user.addProperty("telephone", value);
                break;
            case "sex":
                if (!"M".equals(value) && !"F".equals(value)) {
                    throw new ApiException("性别取值不正确");
                }
                user.addProperty("sex", value);
                break;
            case "photoId":
                FileStore.Stored photo;
                try {
                    photo = ctx.server.files().upload(Long.parseLong(value));
                } catch (NumberFormatException e) {
                    photo = null;
                }
                if (photo == null) {
                    throw new ApiException("头像图片不存在，请重新上传");
                }
                user.addProperty("photoId", photo.id);
                user.addProperty("photo", FileStore.uploadPath(photo));
                break;
            default:
                throw new ApiException("不支持修改该属性：" + name);
        }
        return Reply.ok();
    }

    /** clm.user.portrait.list → {result: [{id, category, categoryname}]} of every survey option. */
    private Reply portraitOptions(Ctx ctx) {
        JsonObject options = ctx.store.object("portrait");
        JsonArray result = new JsonArray();
        for (String category : PORTRAIT_FIELDS.values()) {
            for (JsonObject item : Json.objects(Json.arr(options, category))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Json.str(item, "id"));
                o.addProperty("category", category);
                o.addProperty("categoryname", Json.str(item, "name"));
                result.add(o);
            }
        }
        JsonObject values = new JsonObject();
        values.add("result", result);
        return Reply.ok(values);
    }

    /** clm.user.portrait.get → my answers: for each field its option name and, as fieldId, its id. */
    private Reply myPortrait(Ctx ctx) throws ApiException {
        JsonObject portrait = Json.obj(ctx.user(), "portrait");
        if (portrait == null) {
            throw new ApiException("您还未完善用户画像");
        }
        JsonObject options = ctx.store.object("portrait");
        JsonObject v = new JsonObject();
        for (Map.Entry<String, String> field : PORTRAIT_FIELDS.entrySet()) {
            String id = Json.str(portrait, field.getKey(), "");
            JsonObject option = option(options, field.getValue(), id);
            v.addProperty(field.getKey(), option == null ? "" : Json.str(option, "name"));
            v.addProperty(field.getKey() + "Id", id);
        }
        return Reply.ok(v);
    }

    /** clm.user.portrait.save (position, post, workyears, education, teamnumber, hop, learningtime: option ids). */
    private Reply savePortrait(Ctx ctx) throws ApiException {
        JsonObject user = ctx.user();
        JsonObject options = ctx.store.object("portrait");
        JsonObject portrait = new JsonObject();
        for (Map.Entry<String, String> field : PORTRAIT_FIELDS.entrySet()) {
            String id = ctx.param(field.getKey());
            if (id == null || option(options, field.getValue(), id.trim()) == null) {
                throw new ApiException("请选择" + categoryTitle(field.getKey()));
            }
            portrait.addProperty(field.getKey(), id.trim());
        }
        user.add("portrait", portrait);
        return Reply.ok();
    }

    private static String categoryTitle(String field) {
        switch (field) {
            case "position":
                return "职级";
            case "post":
                return "岗位";
            case "workyears":
                return "工作年限";
            case "education":
                return "学历";
            case "teamnumber":
                return "团队人数";
            case "hop":
                return "学习期望";
            default:
                return "每日学习计划";
        }
    }

    private static JsonObject option(JsonObject options, String category, String id) {
        for (JsonObject item : Json.objects(Json.arr(options, category))) {
            if (Json.str(item, "id", "").equals(id)) {
                return item;
            }
        }
        return null;
    }

    /** clm.user.phone.bind (newPhone, verifyCode) after pub:clm.user.phone.verifycode.send. */
    private Reply bindPhone(Ctx ctx) throws ApiException {
        JsonObject user = ctx.user();
        String phone = ctx.required("newPhone", "请输入手机号");
        String code = ctx.required("verifyCode", "请输入验证码");
        JsonObject owner = AccountHandler.ownerOf(ctx.store, phone);
        if (owner != null && owner != user) {
            throw new ApiException("该手机号已被绑定");
        }
        if (!ctx.server.verifyCodes().check(phone, AccountHandler.UNREGED, code)
                || !ctx.server.verifyCodes().consumeVerified(phone, AccountHandler.UNREGED)) {
            throw new ApiException("验证码错误或已过期");
        }
        user.addProperty("bindPhone", phone);
        user.addProperty("mobilePhone", phone);
        return Reply.ok();
    }
}
