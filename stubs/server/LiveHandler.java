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

    /** Channels open to a user: those without a user list and those that name the user. */
    static List<JsonObject> channelsOf(DataStore store, long userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject channel : Json.objects(Json.arr(store.object("live"), "channels"))) {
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
