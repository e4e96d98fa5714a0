/* Stand-in for the app's backend (api.lms.example / live.lms.example, not available here): part of the local server in stubs/server. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.regex.Pattern;

/**
 * Stand-in server, accounts: login and logout, forgotten password (code by phone or e-mail, check,
 * reset), change password, trial-account application, and the company branding shown on the login
 * screen.
 */
final class AccountHandler implements Area {

    static final Pattern PHONE = Pattern.compile("1\\d{10}");
    static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    /** Code sent to a registered phone/e-mail (password retrieval) */
    static final String REGED = "reged";
    /** Code sent to a phone/e-mail no one has (binding, registration) */
    static final String UNREGED = "unreged";

    @Override
    public void register(Router r) {
        r.method("clm.system.login", Router.Access.PUBLIC, this::login);
        r.method("clm.system.logout", Router.Access.PUBLIC, this::logout);
        r.method("clm.user.verifycode.send", Router.Access.PUBLIC, this::sendAccountCode);
        r.method("clm.user.phone.verifycode.send", Router.Access.PUBLIC, this::sendPhoneCode);
        r.method("clm.user.email.verifycode.send", Router.Access.PUBLIC, this::sendEmailCode);
        r.method("clm.user.account.verifycode.check", Router.Access.PUBLIC, this::checkCode);
        r.method("clm.user.password.retrieve", Router.Access.PUBLIC, this::retrievePassword);
        r.method("clm.user.password.update", Router.Access.USER, this::updatePassword);
        r.method("clm.system.expCmpScale.list", Router.Access.PUBLIC, ctx -> options(ctx, "cmpScales"));
        r.method("clm.system.expJob.list", Router.Access.PUBLIC, ctx -> options(ctx, "jobs"));
        r.method("clm.system.expUser.create", Router.Access.PUBLIC, this::createTrialUser);
        // asked on the login screen before there is a token
        r.method("clm.user.sign.get_v2", Router.Access.PUBLIC, this::enterpriseInfo);
    }

    /** pub:clm.system.login (account, password) → User with a new token. */
    private Reply login(Ctx ctx) throws ApiException {
        String account = ctx.param("account");
        String password = ctx.param("password");
        if (account == null || account.trim().isEmpty() || password == null || password.isEmpty()) {
            throw new ApiException(ApiException.LOGIN_FAILED, "请输入账号和密码");
        }
        JsonObject user = ctx.store.userByLogin(account);
        if (user == null || !password.equals(Json.str(user, "password"))) {
            throw new ApiException(ApiException.LOGIN_FAILED, "用户名或密码错误");
        }
        if ("D".equals(Json.str(user, "status"))) {
            throw new ApiException(ApiException.NO_PERMISSION, "该账号已被停用，请联系管理员");
        }
        Sessions.Session session = ctx.server.sessions().login(Json.lng(user, "userId", 0));
        user.addProperty("lastLoginTime", session.createdAt);
        return Reply.ok(Users.loginView(ctx.store, user, session.token));
    }

    /** pub:clm.system.logout (token) → ends the token. */
    private Reply logout(Ctx ctx) {
        ctx.server.sessions().logout(ctx.param("token"));
        return Reply.ok();
    }

    /** pub:clm.user.verifycode.send (account = phone or e-mail, type reged/unreged). */
    private Reply sendAccountCode(Ctx ctx) throws ApiException {
        String account = ctx.required("account", "请输入手机号或邮箱");
        if (!PHONE.matcher(account).matches() && !EMAIL.matcher(account).matches()) {
            throw new ApiException("请输入正确的手机号或邮箱");
        }
        return sendCode(ctx, account, ctx.param("type"));
    }

    /** pub:clm.user.phone.verifycode.send (phone, type). */
    private Reply sendPhoneCode(Ctx ctx) throws ApiException {
        String phone = ctx.required("phone", "请输入手机号");
        if (!PHONE.matcher(phone).matches()) {
            throw new ApiException("请输入正确的手机号");
        }
        return sendCode(ctx, phone, ctx.param("type"));
    }

    /** pub:clm.user.email.verifycode.send (email, type). */
    private Reply sendEmailCode(Ctx ctx) throws ApiException {
        String email = ctx.required("email", "请输入邮箱");
        if (!EMAIL.matcher(email).matches()) {
            throw new ApiException("请输入正确的邮箱");
        }
        return sendCode(ctx, email, ctx.param("type"));
    }

    private Reply sendCode(Ctx ctx, String target, String type) throws ApiException {
        JsonObject owner = ownerOf(ctx.store, target);
        if (UNREGED.equals(type)) {
            if (owner != null) {
                throw new ApiException(target.contains("@") ? "该邮箱已被使用" : "该手机号已被绑定");
            }
            ctx.server.verifyCodes().send(target, UNREGED);
        } else {
            if (owner == null) {
                throw new ApiException(target.contains("@") ? "该邮箱未注册" : "该手机号未注册");
            }
            ctx.server.verifyCodes().send(target, REGED);
        }
        return Reply.ok();
    }

    /** The user whose bound phone or e-mail is the target. */
    static JsonObject ownerOf(DataStore store, String target) {
        for (JsonObject u : store.users()) {
            if (target.equals(Json.str(u, "bindPhone", "")) || target.equalsIgnoreCase(Json.str(u, "email", ""))) {
                return u;
            }
        }
        return null;
    }

    /** The kind of code a check type stands for: "P" (password) and "reged" want a reged code. */
    static String purposeOf(String type) {
        return "P".equals(type) || REGED.equals(type) ? REGED : UNREGED;
    }

    /** pub:clm.user.account.verifycode.check (account, verifyCode, type). */
    private Reply checkCode(Ctx ctx) throws ApiException {
        String account = ctx.required("account", "请输入手机号或邮箱");
        String code = ctx.required("verifyCode", "请输入验证码");
        if (!ctx.server.verifyCodes().check(account, purposeOf(ctx.param("type")), code)) {
            throw new ApiException("验证码错误或已过期");
        }
        return Reply.ok();
    }

    /** pub:clm.user.password.retrieve (account, password, type) after a successful code check. */
    private Reply retrievePassword(Ctx ctx) throws ApiException {
        String account = ctx.required("account", "请输入手机号或邮箱");
        String password = ctx.required("password", "请输入新密码");
        checkPasswordRule(password);
        JsonObject user = ownerOf(ctx.store, account);
        if (user == null) {
            throw new ApiException("该账号不存在");
        }
        if (!ctx.server.verifyCodes().consumeVerified(account, purposeOf(ctx.param("type")))) {
            throw new ApiException("请先获取并验证验证码");
        }
        user.addProperty("password", password);
        ctx.server.sessions().logoutUser(Json.lng(user, "userId", 0));
        return Reply.ok();
    }

    /** clm.user.password.update (password, newPassword). */
    private Reply updatePassword(Ctx ctx) throws ApiException {
        JsonObject user = ctx.user();
        String old = ctx.required("password", "请输入原密码");
        String newPassword = ctx.required("newPassword", "请输入新密码");
        if (!old.equals(Json.str(user, "password"))) {
            throw new ApiException("原密码不正确");
        }
        if (newPassword.equals(old)) {
            throw new ApiException("新密码不能与原密码相同");
        }
        checkPasswordRule(newPassword);
        user.addProperty("password", newPassword);
        return Reply.ok();
    }

    static void checkPasswordRule(String password) throws ApiException {
        if (password.length() < 6 || password.length() > 20) {
            throw new ApiException("密码长度应为6-20位");
        }
    }

    /** pub:clm.system.expCmpScale.list / expJob.list → [{id, value}] from data/tryout.json. */
    private Reply options(Ctx ctx, String key) {
        JsonArray list = Json.arr(ctx.store.object("tryout"), key);
        return Reply.ok(list);
    }

    /**
     * pub:clm.system.expUser.create (cmpName, cmpScaleId, jobId, linkman, phone, type): stores the
     * application and opens a trial account (account = phone, password = last 6 digits).
     */
    private Reply createTrialUser(Ctx ctx) throws ApiException {
        String cmpName = ctx.required("cmpName", "请输入公司名称");
        String linkman = ctx.required("linkman", "请输入联系人");
        String phone = ctx.required("phone", "请输入手机号");
        if (!PHONE.matcher(phone).matches()) {
            throw new ApiException("请输入正确的手机号");
        }
        JsonObject scale = option(ctx, "cmpScales", ctx.longParam("cmpScaleId", -1));
        JsonObject job = option(ctx, "jobs", ctx.longParam("jobId", -1));
        if (scale == null) {
            throw new ApiException("请选择公司规模");
        }
        if (job == null) {
            throw new ApiException("请选择职位");
        }
        if (ownerOf(ctx.store, phone) != null || ctx.store.userByLogin(phone) != null) {
            throw new ApiException("该手机号已申请试用");
        }
        JsonObject application = new JsonObject();
        application.addProperty("id", ctx.store.nextId("tryoutApplications", "id"));
        application.addProperty("cmpName", cmpName);
        application.addProperty("cmpScale", Json.str(scale, "value"));
        application.addProperty("job", Json.str(job, "value"));
        application.addProperty("linkman", linkman);
        application.addProperty("phone", phone);
        application.addProperty("type", ctx.param("type"));
        application.addProperty("createTime", System.currentTimeMillis());
        ctx.store.insert("tryoutApplications", application);

        JsonObject user = new JsonObject();
        user.addProperty("userId", ctx.store.nextId("users", "userId"));
        user.addProperty("account", phone);
        user.addProperty("password", phone.substring(phone.length() - 6));
        user.addProperty("fullName", linkman);
        user.addProperty("bindPhone", phone);
        user.addProperty("mobilePhone", phone);
        user.addProperty("jobName", Json.str(job, "value"));
        user.addProperty("departmentName", cmpName);
        user.addProperty("isAdmin", 0);
        user.addProperty("expUser", true);
        ctx.store.insert("users", user);
        System.out.println("[LmsServer] trial account " + phone + " opened for " + linkman + " (" + cmpName + ")");
        return Reply.ok();
    }

    private static JsonObject option(Ctx ctx, String key, long id) {
        for (JsonObject o : Json.objects(Json.arr(ctx.store.object("tryout"), key))) {
            if (Json.lng(o, "id", -2) == id) {
                return o;
            }
        }
        return null;
    }

    /** clm.user.sign.get_v2 (userName) → the user's company logo and synopsis for the login screen. */
    private Reply enterpriseInfo(Ctx ctx) throws ApiException {
        String userName = ctx.required("userName", "请输入账号");
        JsonObject user = ctx.store.userByLogin(userName);
        if (user == null) {
            throw new ApiException("用户不存在");
        }
        JsonObject company = ctx.store.company();
        JsonObject v = new JsonObject();
        v.addProperty("id", Json.lng(company, "cmpId", 0));
        v.addProperty("logoUrl", FileStore.url(Json.str(company, "logo", "logo/company.png")));
        v.addProperty("companySynopsis", Json.str(company, "companySynopsis", ""));
        v.addProperty("account", userName);
        return Reply.ok(v);
    }
}
