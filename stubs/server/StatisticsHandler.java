/* Stand-in for the app's backend (api.lms.example / live.lms.example, not available here): part of the local server in stubs/server. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stand-in server, usage statistics: clm.user.access.create (accessData = JSON array of
 * {devId, userId, accessTime, accessTarget: {resourceId, resourceType, originType}}) stores each
 * browse record under the caller ("accessRecords": {id, userId, devId, accessTime, resourceId,
 * resourceType, originType, time}).
 */
final class StatisticsHandler implements Area {

    @Override
    public void register(Router r) {
        r.method("clm.user.access.create", Router.Access.USER, this::accessCreate);
    }

    private Reply accessCreate(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        String data = ctx.required("accessData", "缺少访问数据");
        JsonArray items;
        try {
            JsonElement parsed = JsonParser.parseString(data);
            if (parsed.isJsonObject()) {
                items = new JsonArray();
                items.add(parsed);
            } else {
                items = parsed.getAsJsonArray();
            }
        } catch (RuntimeException e) {
            throw new ApiException(ApiException.FAIL, "访问数据格式错误");
        }
        for (JsonObject item : Json.objects(items)) {
            JsonObject target = item.has("accessTarget") && item.get("accessTarget").isJsonObject()
                    ? item.getAsJsonObject("accessTarget") : new JsonObject();
            if (!target.has("resourceId")) {
                continue;
            }
            JsonObject record = new JsonObject();
            record.addProperty("id", ctx.store.nextId("accessRecords", "id"));
            record.addProperty("userId", userId);
            record.addProperty("devId", Json.str(item, "devId", ""));
            record.addProperty("accessTime", Json.lng(item, "accessTime", System.currentTimeMillis()));
            record.addProperty("resourceId", Json.str(target, "resourceId", ""));
            record.addProperty("resourceType", Json.str(target, "resourceType", ""));
            record.addProperty("originType", Json.str(target, "originType", ""));
            record.addProperty("time", System.currentTimeMillis());
            ctx.store.insert("accessRecords", record);
        }
        return Reply.ok();
    }
}
