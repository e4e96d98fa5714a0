/* Stand-in for the app's backend (api.lms.example / live.lms.example, not available here): part of the local server in stubs/server. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: the seeded data. Every data/*.json file is loaded at start into memory under
 * its base name (users.json → "users"); calls read and change it there (the files stay as they
 * are). Router calls run one at a time while holding this object's lock.
 */
public class DataStore {

    private final File dataDir;
    private final Map<String, JsonElement> tables = new HashMap<>();
    private final Map<String, Long> counters = new HashMap<>();
    /** Midnight of the day the server started; seeded relative dates count from it. */
    private final long today;

    public DataStore(File dataDir) throws IOException {
        this.dataDir = dataDir;
        File[] files = dataDir.listFiles();
        if (files != null) {
            for (File f : files) {
                String name = f.getName();
                if (f.isFile() && name.endsWith(".json")) {
                    try (Reader reader = new InputStreamReader(Files.newInputStream(f.toPath()), StandardCharsets.UTF_8)) {
                        tables.put(name.substring(0, name.length() - 5), JsonParser.parseReader(reader));
                    } catch (RuntimeException e) {
                        throw new IOException("bad JSON in " + f + ": " + e.getMessage(), e);
                    }
                }
            }
        }
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        today = c.getTimeInMillis();
    }

    public File dataDir() {
        return dataDir;
    }

    /** A table that is a JSON array; an empty one is created when the file does not exist. */
    public synchronized JsonArray array(String name) {
        JsonElement e = tables.get(name);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            tables.put(name, e);
        }
        return e.getAsJsonArray();
    }

    /** A table that is a JSON object; an empty one is created when the file does not exist. */
    public synchronized JsonObject object(String name) {
        JsonElement e = tables.get(name);
        if (e == null || !e.isJsonObject()) {
            e = new JsonObject();
            tables.put(name, e);
        }
        return e.getAsJsonObject();
    }

    public synchronized List<JsonObject> list(String name) {
        return Json.objects(array(name));
    }

    /** The record of an array table whose idField equals id, or null. */
    public synchronized JsonObject find(String name, String idField, long id) {
        for (JsonObject o : list(name)) {
            if (Json.lng(o, idField, Long.MIN_VALUE) == id) {
                return o;
            }
        }
        return null;
    }

    /** Adds a record to an array table. */
    public synchronized void insert(String name, JsonObject record) {
        array(name).add(record);
    }

    /**
     * Next id for new records of a table: one more than the largest idField in it (and than any id
     * handed out before).
     */
    public synchronized long nextId(String name, String idField) {
        long max = counters.containsKey(name) ? counters.get(name) : 0;
        for (JsonObject o : list(name)) {
            max = Math.max(max, Json.lng(o, idField, 0));
        }
        counters.put(name, max + 1);
        return max + 1;
    }

    // ---- users and company ----

    public synchronized List<JsonObject> users() {
        return list("users");
    }

    public synchronized JsonObject user(long userId) {
        return find("users", "userId", userId);
    }

    /** The user whose account, bound phone or e-mail is the given login name. */
    public synchronized JsonObject userByLogin(String login) {
        if (login == null) {
            return null;
        }
        String name = login.trim();
        for (JsonObject u : users()) {
            if (name.equalsIgnoreCase(Json.str(u, "account", ""))
                    || name.equals(Json.str(u, "bindPhone", ""))
                    || name.equalsIgnoreCase(Json.str(u, "email", ""))) {
                return u;
            }
        }
        return null;
    }

    public synchronized JsonObject company() {
        return object("company");
    }

    // ---- dates ----

    /** Midnight of the server's start day, in ms. */
    public long today() {
        return today;
    }

    /** A date given in the data as days from the start day (e.g. "endDay": 10). */
    public long dayOffset(int days) {
        return today + days * 24L * 60 * 60 * 1000;
    }
}
