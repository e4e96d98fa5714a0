/* Stand-in for the app's backend (api.lms.example / live.lms.example, not available here): part of the local server in stubs/server. */
package server;

import com.google.gson.JsonObject;

/**
 * Stand-in server: how a user record of data/users.json is shown to the app (login reply = the
 * app's User bean, clm.user.info.get = UserInfoEntity).
 */
public final class Users {

    private Users() {
    }

    /** Role text of isAdmin: 0 学员, 1 管理员, 2 超级管理员. */
    static String role(int isAdmin) {
        switch (isAdmin) {
            case 1:
                return "管理员";
            case 2:
                return "超级管理员";
            default:
                return "学员";
        }
    }

    /** Full URL of the user's head photo, or "" when the user has none. */
    public static String photoUrl(JsonObject user) {
        String photo = Json.str(user, "photo", "");
        if (photo.isEmpty()) {
            return "";
        }
        return photo.startsWith("http") ? photo : FileStore.url(photo);
    }

    /** The fields both views share. */
    private static JsonObject base(DataStore store, JsonObject user) {
        JsonObject company = store.company();
        int isAdmin = Json.integer(user, "isAdmin", 0);
        JsonObject v = new JsonObject();
        v.addProperty("userId", Json.lng(user, "userId", 0));
        v.addProperty("account", Json.str(user, "account", ""));
        v.addProperty("fullName", Json.str(user, "fullName", ""));
        v.addProperty("name", Json.str(user, "fullName", ""));
        v.addProperty("nickName", Json.str(user, "nickName", ""));
        v.addProperty("sex", Json.str(user, "sex", ""));
        v.addProperty("email", Json.str(user, "email", ""));
        v.addProperty("mobilePhone", Json.str(user, "mobilePhone", ""));
        v.addProperty("bindPhone", Json.str(user, "bindPhone", ""));
        v.addProperty("telephone", Json.str(user, "telephone", ""));
        v.addProperty("departmentName", Json.str(user, "departmentName", ""));
        v.addProperty("jobName", Json.str(user, "jobName", ""));
        v.addProperty("title", Json.str(user, "title", ""));
        v.addProperty("sign", Json.str(user, "sign", ""));
        v.addProperty("photoPath", photoUrl(user));
        v.addProperty("cmpId", Json.lng(company, "cmpId", 0));
        v.addProperty("cmpName", Json.str(company, "cmpName", ""));
        v.addProperty("logoUrl", FileStore.url(Json.str(company, "logo", "logo/company.png")));
        v.addProperty("role", role(isAdmin));
        v.addProperty("isAdmin", isAdmin);
        v.addProperty("integral", Json.integer(user, "integral", 0));
        v.addProperty("score", Json.integer(user, "score", 0));
        return v;
    }

    /** The login reply (the app's User bean), with the new token. */
    public static JsonObject loginView(DataStore store, JsonObject user, String token) {
        JsonObject v = base(store, user);
        int isAdmin = Json.integer(user, "isAdmin", 0);
        v.addProperty("token", token);
        v.addProperty("adminUser", isAdmin == 1);
        v.addProperty("superAdmin", isAdmin == 2);
        v.addProperty("expUser", Json.bool(user, "expUser", false));
        v.addProperty("OrgPortraitCategory", portraitCategory(user));
        return v;
    }

    /**
     * The profile reply of clm.user.info.get (UserInfoEntity). "OrgPortraitCategory" stays the last
     * key: the app's map parser (LoginUserUtils.saveLoginUserInfo) stops at it.
     */
    public static JsonObject infoView(DataStore store, JsonObject user) {
        JsonObject v = base(store, user);
        v.addProperty("OrgPortraitCategory", portraitCategory(user));
        return v;
    }

    /** "1" when the user has filled in the profile survey (用户画像), else "0". */
    public static String portraitCategory(JsonObject user) {
        return Json.obj(user, "portrait") != null ? "1" : "0";
    }
}
