/* Stand-in for the app's backend (api.lms.example / live.lms.example, not available here): part of the local server in stubs/server. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in server, the company's address book: clm.user.list (isShowAdmin 1 = administrators
 * too) lists the other users of the company as Contacts {id, fullName, departmentName,
 * photoPath, firstLetter}, sorted by firstLetter. The letter comes from the account name
 * (pinyin, "lms/zhangwei" → "Z").
 */
final class ContactHandler implements Area {

    @Override
    public void register(Router r) {
        r.method("clm.user.list", Router.Access.USER, this::contacts);
    }

    private Reply contacts(Ctx ctx) throws ApiException {
        long me = ctx.userId();
        boolean showAdmin = ctx.intParam("isShowAdmin", 0) == 1;
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject u : ctx.store.users()) {
            long id = Json.lng(u, "userId", 0);
            if (id == me || (!showAdmin && Json.lng(u, "isAdmin", 0) == 1)) {
                continue;
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", id);
            c.addProperty("fullName", Json.str(u, "fullName", ""));
            c.addProperty("departmentName", Json.str(u, "departmentName", ""));
            String photo = Json.str(u, "photo", "");
            c.addProperty("photoPath", photo.isEmpty() ? "" : FileStore.url(photo));
            c.addProperty("firstLetter", firstLetter(Json.str(u, "account", "")));
            list.add(c);
        }
        list.sort(Comparator.comparing((JsonObject c) -> Json.str(c, "firstLetter", "#"))
                .thenComparing(c -> Json.lng(c, "id", 0)));
        JsonArray values = new JsonArray();
        for (JsonObject c : list) {
            values.add(c);
        }
        return Reply.ok(values);
    }

    private static String firstLetter(String account) {
        String name = account.substring(account.indexOf('/') + 1);
        if (name.isEmpty() || !Character.isLetter(name.charAt(0))) {
            return "#";
        }
        return name.substring(0, 1).toUpperCase(Locale.ROOT);
    }
}
