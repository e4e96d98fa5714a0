/* Stand-in for the app's backend (api.lms.example / live.lms.example, not available here): part of the local server in stubs/server. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Stand-in server: the reply envelope of the backend,
 * {executeStatus, errorCode, errorMsg, localTime, values}. executeStatus 0 is success.
 * Paged lists put {pageNo, pageSize, totalCount, totalPages, hasNext, nextPage, result} in values.
 */
public final class Reply {

    private final JsonObject root = new JsonObject();

    private Reply() {
    }

    /** Success without values (calls the app parses as Void). */
    public static Reply ok() {
        Reply reply = new Reply();
        reply.root.addProperty("executeStatus", 0);
        reply.root.addProperty("localTime", System.currentTimeMillis());
        return reply;
    }

    /** Success with values (object, array or primitive). */
    public static Reply ok(JsonElement values) {
        Reply reply = ok();
        if (values != null) {
            reply.root.add("values", values);
        }
        return reply;
    }

    /** Success with one page of items taken from the whole list. */
    public static Reply page(List<? extends JsonElement> all, int pageNo, int pageSize) {
        return ok(pageValues(all, pageNo, pageSize));
    }

    /**
     * The paged values object for the given list: pageNo starts at 1; a pageSize below 1 means 10.
     */
    public static JsonObject pageValues(List<? extends JsonElement> all, int pageNo, int pageSize) {
        if (pageNo < 1) {
            pageNo = 1;
        }
        if (pageSize < 1) {
            pageSize = 10;
        }
        int total = all.size();
        int totalPages = (total + pageSize - 1) / pageSize;
        int from = Math.min((pageNo - 1) * pageSize, total);
        int to = Math.min(from + pageSize, total);
        JsonArray result = new JsonArray();
        for (int i = from; i < to; i++) {
            result.add(all.get(i));
        }
        boolean hasNext = pageNo < totalPages;
        JsonObject values = new JsonObject();
        values.addProperty("pageNo", pageNo);
        values.addProperty("pageSize", pageSize);
        values.addProperty("totalCount", total);
        values.addProperty("totalPages", totalPages);
        values.addProperty("hasNext", hasNext);
        values.addProperty("nextPage", hasNext ? pageNo + 1 : pageNo);
        values.add("result", result);
        return values;
    }

    /** Failure with the server's error code and message. */
    public static Reply fail(int errorCode, String errorMsg) {
        Reply reply = new Reply();
        reply.root.addProperty("executeStatus", 1);
        reply.root.addProperty("errorCode", errorCode);
        reply.root.addProperty("errorMsg", errorMsg);
        return reply;
    }

    /** Adds a field next to values (some OkGo beans read fields at the top level). */
    public Reply with(String name, JsonElement value) {
        root.add(name, value);
        return this;
    }

    public Reply with(String name, Number value) {
        root.addProperty(name, value);
        return this;
    }

    public Reply with(String name, String value) {
        root.addProperty(name, value);
        return this;
    }

    public JsonObject toJson() {
        return root;
    }
}
