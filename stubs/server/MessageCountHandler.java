/* Stand-in for the app's backend (api.lms.example / live.lms.example, not available here): part of the local server in stubs/server. */
package server;

import java.util.Map;

/**
 * Stand-in server, clm.user.count.task: the badge numbers (MessageNumberEntity read at the top level
 * of the reply): task, examTask, learnProjectUser, trainUserTask, live, userParticipatePlans, map,
 * noReadCount and their sum totalNumber. Each number comes from the counter an area registered;
 * fields no area counts yet are 0.
 */
final class MessageCountHandler implements Area {

    static final String[] FIELDS = {"task", "examTask", "learnProjectUser", "trainUserTask", "live",
            "userParticipatePlans", "map", "noReadCount"};

    @Override
    public void register(Router r) {
        r.method("clm.user.count.task", Router.Access.USER, ctx -> {
            Reply reply = Reply.ok();
            Map<String, Router.Counter> counters = r.counters();
            int total = 0;
            for (String field : FIELDS) {
                Router.Counter counter = counters.get(field);
                int n = counter == null ? 0 : counter.count(ctx);
                reply.with(field, n);
                total += n;
            }
            reply.with("totalNumber", total);
            return reply;
        });
    }
}
