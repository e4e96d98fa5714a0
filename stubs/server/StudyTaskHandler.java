/* Stand-in for the app's backend (api.lms.example / live.lms.example, not available here): part of the local server in stubs/server. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in server, the task tab: tasks not started / in progress, grouped by the days left
 * (TaskDataBean {values: [{days, countNumber, content: [TaskBean]}], list: {countNumber}}).
 * Tasks come from every registered task source; this area adds the study tasks of
 * data/tasks.json ({taskId, name, taskType, timeZone, startDay, endDay, userIds, progress}) and the
 * "task" counter of clm.user.count.task.
 */
final class StudyTaskHandler implements Area {

    private static final long DAY = 24L * 60 * 60 * 1000;

    @Override
    public void register(Router r) {
        r.taskSource(StudyTaskHandler::studyTasks);
        r.method("clm.user.study.notstart", Router.Access.USER, ctx -> taskGroups(ctx, r, false));
        r.method("clm.user.study.progressing", Router.Access.USER, ctx -> taskGroups(ctx, r, true));
        // study tasks not finished and not ended
        r.counter("task", ctx -> {
            long now = System.currentTimeMillis();
            int n = 0;
            for (JsonObject t : studyTasks(ctx)) {
                if (Json.integer(t, "progress_rate", 0) < 100 && Json.lng(t, "endDate", Long.MAX_VALUE) >= now) {
                    n++;
                }
            }
            return n;
        });
    }

    /** Study tasks (tsk_task) assigned to the logged-in user, as TaskBean JSON. */
    static List<JsonObject> studyTasks(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : ctx.store.list("tasks")) {
            if (!Json.containsLong(Json.arr(t, "userIds"), userId)) {
                continue;
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("taskId", Json.lng(t, "taskId", 0));
            bean.addProperty("name", Json.str(t, "name", ""));
            bean.addProperty("taskType", Json.str(t, "taskType", "tsk_task"));
            bean.addProperty("time_zone", String.valueOf(Json.integer(t, "timeZone", -1)));
            bean.addProperty("progress_rate", Json.integer(Json.obj(t, "progress"), String.valueOf(userId), 0));
            bean.addProperty("startDate", ctx.store.dayOffset(Json.integer(t, "startDay", 0)));
            // a task ends at the end of its last day
            bean.addProperty("endDate", ctx.store.dayOffset(Json.integer(t, "endDay", 0) + 1) - 1);
            list.add(bean);
        }
        return list;
    }

    /**
     * The user's unfinished tasks that have not started (progress 0) or are in progress, whose end
     * has not passed, grouped by whole days left (ascending).
     */
    private Reply taskGroups(Ctx ctx, Router router, boolean progressing) throws ApiException {
        long now = System.currentTimeMillis();
        Map<Long, JsonArray> groups = new TreeMap<>();
        int total = 0;
        for (Router.TaskSource source : router.taskSources()) {
            for (JsonObject task : source.tasks(ctx)) {
                int progress = Json.integer(task, "progress_rate", 0);
                long end = Json.lng(task, "endDate", Long.MAX_VALUE);
                if (end < now || progress >= 100) {
                    continue;
                }
                boolean started = progress > 0;
                if (started != progressing) {
                    continue;
                }
                long days = (end - now + DAY - 1) / DAY;
                JsonArray group = groups.get(days);
                if (group == null) {
                    group = new JsonArray();
                    groups.put(days, group);
                }
                group.add(task);
                total++;
            }
        }
        JsonArray values = new JsonArray();
        for (Map.Entry<Long, JsonArray> e : groups.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("days", String.valueOf(e.getKey()));
            group.addProperty("countNumber", e.getValue().size());
            group.add("content", e.getValue());
            values.add(group);
        }
        JsonObject list = new JsonObject();
        list.addProperty("countNumber", total);
        list.addProperty("days", "");
        list.add("content", new JsonArray());
        return Reply.ok(values).with("list", list);
    }
}
