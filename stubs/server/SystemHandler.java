/* Stand-in for the app's backend (api.lms.example / live.lms.example, not available here): part of the local server in stubs/server. */
package server;

import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * Stand-in server, app bookkeeping: login log, daily activity (with the IP/city lookup the app
 * fetches from pv.sohu.com), push client ids, user authority, company package, version check and
 * feedback.
 */
final class SystemHandler implements Area {

    @Override
    public void register(Router r) {
        r.method("clm.system.login.log.create", Router.Access.USER, this::createLoginLog);
        r.method("user.active.save", Router.Access.USER, this::saveActive);
        r.method("clm.authority.user.getUserAuthority", Router.Access.USER, this::userAuthority);
        r.method("clm.company.info.get", Router.Access.USER, this::companyInfo);
        r.method("clm.system.version.checkUpdate", Router.Access.PUBLIC, this::checkUpdate);
        r.method("clm.system.feedback.create", Router.Access.USER, this::createFeedback);
        r.method("clm.app.client.create", Router.Access.USER, this::createClient);
        r.path("pv.sohu.com", "/cityjson", this::cityJson);
    }

    /** clm.system.login.log.create (terminalType, terminalPlatform, terminalOs). */
    private Reply createLoginLog(Ctx ctx) throws ApiException {
        JsonObject log = new JsonObject();
        log.addProperty("id", ctx.store.nextId("loginLogs", "id"));
        log.addProperty("userId", ctx.userId());
        log.addProperty("terminalType", ctx.param("terminalType"));
        log.addProperty("terminalPlatform", ctx.param("terminalPlatform"));
        log.addProperty("terminalOs", ctx.param("terminalOs"));
        log.addProperty("ip", ctx.call.remoteIp());
        log.addProperty("time", System.currentTimeMillis());
        ctx.store.insert("loginLogs", log);
        return Reply.ok();
    }

    /** user.active.save (type, ip, provinceCode, cityCode). */
    private Reply saveActive(Ctx ctx) throws ApiException {
        String cityCode = ctx.required("cityCode", "缺少城市编码");
        JsonObject active = new JsonObject();
        active.addProperty("id", ctx.store.nextId("activeLogs", "id"));
        active.addProperty("userId", ctx.userId());
        active.addProperty("type", ctx.param("type"));
        active.addProperty("ip", ctx.param("ip"));
        active.addProperty("provinceCode", ctx.param("provinceCode"));
        active.addProperty("cityCode", cityCode);
        active.addProperty("time", System.currentTimeMillis());
        ctx.store.insert("activeLogs", active);
        return Reply.ok();
    }

    /**
     * clm.authority.user.getUserAuthority → {auto, pauseTime, isFaceOpen, isCanDrag, userIdentity,
     * companyAuthority}: the company's settings (data/company.json "authority"), a user's own
     * values where set; userIdentity "1" for administrators.
     */
    private Reply userAuthority(Ctx ctx) throws ApiException {
        JsonObject user = ctx.user();
        JsonObject company = Json.obj(ctx.store.company(), "authority");
        JsonObject v = new JsonObject();
        for (String key : new String[]{"auto", "pauseTime", "isFaceOpen", "isCanDrag", "companyAuthority"}) {
            v.addProperty(key, Json.str(user, key, Json.str(company, key, "")));
        }
        String identity = Json.str(user, "userIdentity", Json.integer(user, "isAdmin", 0) > 0 ? "1" : "0");
        v.addProperty("userIdentity", identity);
        return Reply.ok(v);
    }

    /** clm.company.info.get → the company package (UserPackage: industry). */
    private Reply companyInfo(Ctx ctx) throws ApiException {
        ctx.userId();
        JsonObject company = ctx.store.company();
        JsonObject v = new JsonObject();
        v.addProperty("cmpId", Json.lng(company, "cmpId", 0));
        v.addProperty("cmpName", Json.str(company, "cmpName", ""));
        v.addProperty("industry", Json.str(company, "industry", ""));
        return Reply.ok(v);
    }

    /**
     * pub:clm.system.version.checkUpdate (appId, type, versionId = package name, fixId = version
     * code) → the newest released version of that package (data/versions.json, status "P"); the
     * app compares its code itself.
     */
    private Reply checkUpdate(Ctx ctx) throws ApiException {
        String appId = ctx.param("appId");
        String type = ctx.param("type");
        String pkg = ctx.required("versionId", "缺少应用标识");
        JsonObject best = null;
        int bestCode = Integer.MIN_VALUE;
        for (JsonObject v : ctx.store.list("versions")) {
            String versionId = Json.str(v, "versionId", "");
            int dash = versionId.lastIndexOf('-');
            if (dash < 0 || !versionId.substring(0, dash).equals(pkg)) {
                continue;
            }
            if (appId != null && !appId.equals(Json.str(v, "appId", appId))) {
                continue;
            }
            if (type != null && !type.equals(Json.str(v, "type", type))) {
                continue;
            }
            if (!"P".equals(Json.str(v, "status"))) {
                continue;
            }
            int code;
            try {
                code = Integer.parseInt(versionId.substring(dash + 1));
            } catch (NumberFormatException e) {
                continue;
            }
            if (code > bestCode) {
                best = v;
                bestCode = code;
            }
        }
        if (best == null) {
            throw new ApiException("暂无版本信息");
        }
        String file = Json.str(best, "file", "apk/" + pkg + "-" + bestCode + ".apk");
        JsonObject bean = new JsonObject();
        bean.addProperty("id", Json.lng(best, "id", 0));
        bean.addProperty("type", Json.str(best, "type", ""));
        bean.addProperty("status", Json.str(best, "status", ""));
        bean.addProperty("versionId", Json.str(best, "versionId", ""));
        bean.addProperty("fixId", bestCode);
        bean.addProperty("updateType", Json.str(best, "updateType", "F"));
        bean.addProperty("content", Json.str(best, "content", ""));
        try {
            bean.addProperty("fileMd5", ctx.server.files().md5(file));
        } catch (IOException e) {
            throw new ApiException(15, "安装包读取失败");
        }
        bean.addProperty("releaseDate", Json.str(best, "releaseDate", ""));
        bean.addProperty("path", FileStore.url(file));
        return Reply.ok(bean);
    }

    /** clm.system.feedback.create (content, appId, appVersion, isp, osType, osVersion, phoneInfo). */
    private Reply createFeedback(Ctx ctx) throws ApiException {
        String content = ctx.required("content", "请输入反馈内容");
        if (content.length() > 500) {
            throw new ApiException("反馈内容不能超过500个字");
        }
        JsonObject feedback = new JsonObject();
        feedback.addProperty("id", ctx.store.nextId("feedbacks", "id"));
        feedback.addProperty("userId", ctx.userId());
        feedback.addProperty("content", content);
        for (String key : new String[]{"appId", "appVersion", "isp", "osType", "osVersion", "phoneInfo"}) {
            feedback.addProperty(key, ctx.param(key));
        }
        feedback.addProperty("createTime", System.currentTimeMillis());
        ctx.store.insert("feedbacks", feedback);
        return Reply.ok();
    }

    /** clm.app.client.create (appName, pushUserId, pushChannelId, pushChannelType): the device's push ids. */
    private Reply createClient(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        String channelId = ctx.required("pushChannelId", "缺少推送通道");
        JsonObject client = null;
        for (JsonObject c : ctx.store.list("pushClients")) {
            if (Json.lng(c, "userId", 0) == userId && channelId.equals(Json.str(c, "pushChannelId"))) {
                client = c;
            }
        }
        if (client == null) {
            client = new JsonObject();
            client.addProperty("id", ctx.store.nextId("pushClients", "id"));
            client.addProperty("userId", userId);
            client.addProperty("pushChannelId", channelId);
            ctx.store.insert("pushClients", client);
        }
        client.addProperty("appName", ctx.param("appName"));
        client.addProperty("pushUserId", ctx.param("pushUserId"));
        client.addProperty("pushChannelType", ctx.param("pushChannelType"));
        client.addProperty("time", System.currentTimeMillis());
        return Reply.ok();
    }

    /**
     * http://pv.sohu.com/cityjson: the caller's IP and its city from data/ipcity.json (first
     * entry whose prefix the IP starts with; the entry with an empty prefix is the default), as the
     * script line {@code var returnCitySN = {"cip": …, "cid": …, "cname": …};}.
     */
    private void cityJson(HttpCall call, LmsServer server) throws IOException {
        String ip = call.remoteIp();
        JsonObject match = null;
        synchronized (server.store()) {
            for (JsonObject entry : server.store().list("ipcity")) {
                // Only the address prefixes listed in the stored table are recognised here, unlike
                // the public pv.sohu.com script, which looks up the city of any address; the first
                // matching entry wins, so list longer prefixes before shorter ones.
                if (ip.startsWith(Json.str(entry, "prefix", ""))) {
                    match = entry;
                    break;
                }
            }
        }
        JsonObject city = new JsonObject();
        city.addProperty("cip", ip);
        city.addProperty("cid", Json.str(match, "cid", "CHINA"));
        city.addProperty("cname", Json.str(match, "cname", "CHINA"));
        call.sendText(200, "text/html;charset=UTF-8", "var returnCitySN = " + Json.GSON.toJson(city) + ";");
    }
}
