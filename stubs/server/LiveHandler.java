/* Stand-in for the app's backend (api.lms.example / live.lms.example, not available here): part of the local server in stubs/server. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Stand-in server, the live-class bridge (http://live.lms.example, envelope
 * {errorId, errorMsg, channelIdList | channelInfoList}): the company's live channels the user may
 * watch (data/live.json "channels": {channelId, name, appId, appSecret, userIds (empty = all)}).
 * With a secretKey the appSecret is sent encrypted (3DES/CBC/PKCS5, key = the secretKey's first 24
 * bytes, IV "01234567", Base64), as the channel page decrypts it.
 */
final class LiveHandler implements Area {

    static final String HOST = "live.lms.example";
    static final String IV = "01234567";

    @Override
    public void register(Router r) {
        r.path(HOST, "/GetChannelIdList", this::channelIds);
        r.path(HOST, "/newlive/liveCensus/getLiveInfoListForPhone", this::channelInfos);
        // the "live" badge: channels the user may watch
        r.counter("live", ctx -> channelsOf(ctx.store, ctx.userId()).size());
        // the company's own live courses (data/live.json "lives", Live beans; liveStatus 1 live,
        // 2 not started, 3 disabled, 4 ended)
        r.method("clm.live.list", Router.Access.USER, this::liveList);
        r.method("clm.live.detail.get", Router.Access.USER, this::liveDetail);
        r.method("clm.live.password.check", Router.Access.USER, this::checkPassword);
        r.method("clm.live.online.user", Router.Access.USER, this::onlineUser);
        r.method("clm.live.watch.permission.check", Router.Access.USER, this::watchPermission);
        r.method("clm.live.share.record", Router.Access.USER, this::shareRecord);
    }

    /** Live courses open to a user (empty userIds = everyone), valid records only. */
    private static List<JsonObject> livesOf(DataStore store, long userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject live : Json.objects(Json.arr(store.object("live"), "lives"))) {
            JsonArray userIds = Json.arr(live, "userIds");
            if ("A".equals(Json.str(live, "recordStatus", "A"))
                    && (userIds.size() == 0 || Json.containsLong(userIds, userId))) {
                list.add(live);
            }
        }
        return list;
    }

    private static JsonObject live(Ctx ctx) throws ApiException {
        long id = ctx.longParam("id", 0);
        for (JsonObject live : livesOf(ctx.store, ctx.userId())) {
            if (Json.lng(live, "id", 0) == id) {
                return live;
            }
        }
        throw new ApiException(ApiException.FAIL, "直播不存在");
    }

    /** The Live bean the app reads: the record without the server's own fields. */
    private static JsonObject bean(JsonObject live) {
        JsonObject o = live.deepCopy();
        o.remove("userIds");
        o.remove("watchers");
        return o;
    }

    private Reply liveList(Ctx ctx) throws ApiException {
        List<JsonObject> beans = new ArrayList<>();
        for (JsonObject live : livesOf(ctx.store, ctx.userId())) {
            beans.add(bean(live));
        }
        return Reply.page(beans, ctx.intParam("pageNo", 1), ctx.intParam("pageSize", 10));
    }

    private Reply liveDetail(Ctx ctx) throws ApiException {
        return Reply.ok(bean(live(ctx)));
    }

    private Reply checkPassword(Ctx ctx) throws ApiException {
        JsonObject live = live(ctx);
        String passwd = Json.str(live, "passwd", "");
        if (!passwd.isEmpty() && !passwd.equals(ctx.param("passwd"))) {
            throw new ApiException(ApiException.FAIL, "直播间密码错误");
        }
        return Reply.ok();
    }

    /** operation 1 enter, 2 exit (watchTime), 3 online count; replies the Live with onlineWatch. */
    private Reply onlineUser(Ctx ctx) throws ApiException {
        JsonObject live = live(ctx);
        int operation = ctx.intParam("operation", 0);
        JsonArray watchers = live.has("watchers") ? live.getAsJsonArray("watchers") : new JsonArray();
        live.add("watchers", watchers);
        long userId = ctx.userId();
        if (operation == 1) {
            if (Json.lng(live, "liveStatus", 0) == 4) {
                throw new ApiException(ApiException.FAIL, "直播已结束");
            }
            if (!Json.containsLong(watchers, userId)) {
                watchers.add(userId);
                live.addProperty("watchTimes", Json.lng(live, "watchTimes", 0) + 1);
            }
        } else if (operation == 2) {
            for (int i = watchers.size() - 1; i >= 0; i--) {
                if (watchers.get(i).getAsLong() == userId) {
                    watchers.remove(i);
                }
            }
            JsonObject watch = new JsonObject();
            watch.addProperty("liveId", Json.lng(live, "id", 0));
            watch.addProperty("userId", userId);
            watch.addProperty("watchTime", ctx.longParam("watchTime", 0));
            watch.addProperty("time", System.currentTimeMillis());
            ctx.store.insert("liveWatches", watch);
        } else if (operation != 3) {
            throw new ApiException(ApiException.FAIL, "未知的操作");
        }
        live.addProperty("onlineWatch", watchers.size());
        return Reply.ok(bean(live));
    }

    private Reply watchPermission(Ctx ctx) throws ApiException {
        if (livesOf(ctx.store, ctx.userId()).isEmpty()) {
            throw new ApiException(ApiException.NO_PERMISSION, "暂无观看直播的权限");
        }
        return Reply.ok();
    }

    private Reply shareRecord(Ctx ctx) throws ApiException {
        JsonObject live = live(ctx);
        live.addProperty("shareTimes", Json.lng(live, "shareTimes", 0) + 1);
        return Reply.ok();
    }

    private void channelIds(HttpCall call, LmsServer server) throws IOException {
        JsonObject reply = new JsonObject();
        try {
            JsonArray ids = new JsonArray();
            synchronized (server.store()) {
                for (JsonObject channel : visibleChannels(call, server)) {
                    JsonObject id = new JsonObject();
                    id.addProperty("channelId", Json.str(channel, "channelId"));
                    ids.add(id);
                }
            }
            reply.addProperty("errorId", 0);
            reply.addProperty("errorMsg", "");
            reply.add("channelIdList", ids);
        } catch (ApiException e) {
            reply = error(e);
        }
        call.sendJson(200, reply);
    }

    private void channelInfos(HttpCall call, LmsServer server) throws IOException {
        JsonObject reply = new JsonObject();
        try {
            Set<String> wanted = wantedIds(call.param("channelIdList"));
            String secretKey = call.param("secretKey");
            JsonArray infos = new JsonArray();
            synchronized (server.store()) {
                for (JsonObject channel : visibleChannels(call, server)) {
                    String channelId = Json.str(channel, "channelId", "");
                    if (wanted != null && !wanted.contains(channelId)) {
                        continue;
                    }
                    String appSecret = Json.str(channel, "appSecret", "");
                    JsonObject info = new JsonObject();
                    info.addProperty("channelId", channelId);
                    info.addProperty("name", Json.str(channel, "name", ""));
                    info.addProperty("appId", Json.str(channel, "appId", ""));
                    info.addProperty("appSecret", secretKey == null ? appSecret : encrypt(appSecret, secretKey));
                    infos.add(info);
                }
            }
            reply.addProperty("errorId", 0);
            reply.addProperty("errorMsg", "");
            reply.add("channelInfoList", infos);
        } catch (ApiException e) {
            reply = error(e);
        }
        call.sendJson(200, reply);
    }

    /** Channels of the caller's company that the caller (valid token) may watch. */
    private static List<JsonObject> visibleChannels(HttpCall call, LmsServer server) throws ApiException {
        Sessions.Session session = server.sessions().check(call.param("token"));
        JsonObject company = server.store().company();
        String companyId = call.param("CompanyId");
        if (companyId != null && !companyId.equals(String.valueOf(Json.lng(company, "cmpId", 0)))) {
            throw new ApiException(ApiException.NO_PERMISSION, "无权查看该企业的直播");
        }
        return channelsOf(server.store(), session.userId);
    }

    /**
     * Channels open to a user: those without a user list and those that name the user; a channel
     * whose live has ended ("status": "end") is no longer offered.
     */
    static List<JsonObject> channelsOf(DataStore store, long userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject channel : Json.objects(Json.arr(store.object("live"), "channels"))) {
            if ("end".equals(Json.str(channel, "status", ""))) {
                continue;
            }
            JsonArray userIds = Json.arr(channel, "userIds");
            if (userIds.size() == 0 || Json.containsLong(userIds, userId)) {
                list.add(channel);
            }
        }
        return list;
    }

    /** The ids of a channelIdList parameter ([12,34] or [{"channelId":"12"}]); null when absent. */
    private static Set<String> wantedIds(String param) {
        if (param == null) {
            return null;
        }
        Set<String> ids = new HashSet<>();
        try {
            for (JsonElement e : JsonParser.parseString(param).getAsJsonArray()) {
                if (e.isJsonObject()) {
                    ids.add(Json.str(e.getAsJsonObject(), "channelId", ""));
                } else if (e.isJsonPrimitive()) {
                    ids.add(e.getAsString());
                }
            }
        } catch (RuntimeException ignored) {
            // not a list: nothing matches
        }
        return ids;
    }

    static String encrypt(String plain, String secretKey) throws ApiException {
        byte[] key = secretKey.getBytes(StandardCharsets.UTF_8);
        if (key.length < 24) {
            throw new ApiException(ApiException.FAIL, "secretKey长度不足");
        }
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede");
            Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, factory.generateSecret(new DESedeKeySpec(key)),
                    new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new ApiException(15, "加密失败");
        }
    }

    private static JsonObject error(ApiException e) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errorId", e.getCode());
        reply.addProperty("errorMsg", e.getMessage());
        return reply;
    }
}
