/* Stand-in for the app's backend (api.lms.example / live.lms.example, not available here): part of the local server in stubs/server. */
package server;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: the dispatch tables. router.do / pub/router.do calls are looked up by their
 * "method" parameter; other requests by host and path prefix.
 */
public class Router {

    /** Whether a method needs a valid token. */
    public enum Access {
        /** pub/router.do style: no token needed (a token that comes along is still read) */
        PUBLIC,
        /** needs the token of the current login */
        USER
    }

    /** Answers one router.do method. */
    public interface Action {
        Reply handle(Ctx ctx) throws ApiException;
    }

    /** Answers a plain path (files, upload, live server, third-party URLs). */
    public interface PathAction {
        void handle(HttpCall call, LmsServer server) throws IOException;
    }

    /** A number for the counters reply of clm.user.count.task. */
    public interface Counter {
        int count(Ctx ctx) throws ApiException;
    }

    /**
     * Tasks of the logged-in user for the task tab, as TaskBean JSON
     * {taskId, name, taskType, time_zone, progress_rate} plus "startDate"/"endDate" in ms.
     */
    public interface TaskSource {
        List<JsonObject> tasks(Ctx ctx) throws ApiException;
    }

    static final class Method {
        final Access access;
        final Action action;

        Method(Access access, Action action) {
            this.access = access;
            this.action = action;
        }
    }

    static final class PathRoute {
        final String host;
        final String prefix;
        final PathAction action;

        PathRoute(String host, String prefix, PathAction action) {
            this.host = host;
            this.prefix = prefix;
            this.action = action;
        }
    }

    private final Map<String, Method> methods = new LinkedHashMap<>();
    private final List<PathRoute> paths = new ArrayList<>();
    private final Map<String, Counter> counters = new LinkedHashMap<>();
    private final List<TaskSource> taskSources = new ArrayList<>();

    /** Registers a router.do method (e.g. "clm.system.login"). */
    public void method(String name, Access access, Action action) {
        if (methods.containsKey(name)) {
            throw new IllegalStateException("method registered twice: " + name);
        }
        methods.put(name, new Method(access, action));
    }

    /**
     * Registers a path handler. host null matches any host; the prefix is matched against the
     * start of the path.
     */
    public void path(String host, String prefix, PathAction action) {
        paths.add(new PathRoute(host, prefix, action));
    }

    /** Registers one field of the clm.user.count.task reply (e.g. "task", "examTask"). */
    public void counter(String field, Counter counter) {
        counters.put(field, counter);
    }

    /** Registers a source of the user's tasks (study tasks, exam tasks, trainings...). */
    public void taskSource(TaskSource source) {
        taskSources.add(source);
    }

    Method method(String name) {
        return methods.get(name);
    }

    Map<String, Counter> counters() {
        return counters;
    }

    List<TaskSource> taskSources() {
        return taskSources;
    }

    /** The path handler for a request: host-specific routes win over any-host ones. */
    PathAction path(String host, String path) {
        PathAction fallback = null;
        int fallbackLength = -1;
        for (PathRoute r : paths) {
            if (!path.startsWith(r.prefix)) {
                continue;
            }
            if (r.host != null && r.host.equals(host)) {
                return r.action;
            }
            if (r.host == null && r.prefix.length() > fallbackLength) {
                fallback = r.action;
                fallbackLength = r.prefix.length();
            }
        }
        return fallback;
    }
}
