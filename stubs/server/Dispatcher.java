/* Stand-in for the app's backend (api.lms.example / live.lms.example, not available here): part of the local server in stubs/server. */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

/**
 * Stand-in server: routes one request. router.do / pub/router.do / router.action go to the method
 * registered for their "method" parameter (token checked for methods that need a login); any
 * other path goes to the path routes.
 */
final class Dispatcher {

    private final LmsServer server;

    Dispatcher(LmsServer server) {
        this.server = server;
    }

    void handle(HttpExchange exchange) {
        HttpCall call = null;
        try {
            call = new HttpCall(exchange);
            if (server.verbose()) {
                System.out.println("[LmsServer] " + call.verb() + " " + call.host() + call.path()
                        + " " + call.allParams().keySet());
            }
            String path = call.path();
            if (path.endsWith("/router.do") || path.endsWith("/router.action")) {
                dispatchMethod(call);
                return;
            }
            Router.PathAction action = server.router().path(call.host(), path);
            if (action != null) {
                action.handle(call, server);
            } else {
                System.out.println("[LmsServer] no route for " + call.host() + path);
            }
            if (!call.responded()) {
                call.sendText(404, "text/plain;charset=UTF-8", "not found: " + path);
            }
        } catch (Throwable e) {
            System.out.println("[LmsServer] error on " + exchange.getRequestURI() + ": " + e);
            e.printStackTrace(System.out);
            try {
                if (call != null && !call.responded()) {
                    call.sendJson(500, Reply.fail(15, "服务器异常").toJson());
                }
            } catch (IOException ignored) {
                // the client went away
            }
        } finally {
            exchange.close();
        }
    }

    private void dispatchMethod(HttpCall call) throws IOException {
        String name = call.param("method");
        Router.Method method = name == null ? null : server.router().method(name);
        if (method == null) {
            System.out.println("[LmsServer] no handler for method " + name + " (" + call.path() + ")");
            call.sendJson(404, Reply.fail(ApiException.FAIL, "接口不存在：" + name).toJson());
            return;
        }
        Reply reply;
        try {
            String token = call.param("token");
            Sessions.Session session;
            if (method.access == Router.Access.USER) {
                session = server.sessions().check(token);
            } else {
                session = server.sessions().peek(token);
            }
            Ctx ctx = new Ctx(call, server, session);
            synchronized (server.store()) {
                reply = method.action.handle(ctx);
            }
            if (reply == null) {
                reply = Reply.ok();
            }
        } catch (ApiException e) {
            reply = Reply.fail(e.getCode(), e.getMessage());
        }
        if (server.verbose()) {
            String text = reply.toJson().toString();
            System.out.println("[LmsServer]   -> " + (text.length() > 300 ? text.substring(0, 300) + "..." : text));
        }
        call.sendJson(200, reply.toJson());
    }
}
