/* Stand-in for the app's backend (api.lms.example / live.lms.example, not available here): part of the local server in stubs/server. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * Stand-in server, files: attachment/upload (multipart, any part with a file; a token is read when
 * sent), GET of {@code <base>files/...} (uploads, data/files, generated pictures and packages) and
 * the pages of other plain-HTTP sites the app opens (data/files/sites/<host>/...).
 */
final class FileHandler implements Area {

    @Override
    public void register(Router r) {
        r.path(null, "/app/attachment/upload", this::upload);
        r.path(null, "/app/files/", this::serve);
        // any other host: its pages under data/files/sites/<host>/ (agreement and portal pages)
        r.path(null, "/", this::site);
    }

    private void site(HttpCall call, LmsServer server) throws IOException {
        String path = call.path();
        if (path.endsWith("/")) {
            path += "index.html";
        }
        String file = "sites/" + call.host() + path;
        byte[] bytes = call.host().isEmpty() ? null : server.files().read(file);
        if (bytes == null) {
            call.sendText(404, "text/plain;charset=UTF-8", "not found: " + call.host() + call.path());
            return;
        }
        call.send(200, FileStore.contentType(file), bytes);
    }

    private void upload(HttpCall call, LmsServer server) throws IOException {
        if (!"POST".equalsIgnoreCase(call.verb())) {
            call.sendText(405, "text/plain;charset=UTF-8", "POST only");
            return;
        }
        Sessions.Session session = server.sessions().peek(call.param("token"));
        long uploader = session == null ? 0 : session.userId;
        if (call.files().isEmpty()) {
            call.sendJson(200, Reply.fail(ApiException.FAIL, "请选择要上传的文件").toJson());
            return;
        }
        JsonArray values = new JsonArray();
        for (UploadedFile f : call.files()) {
            if (f.data.length == 0) {
                call.sendJson(200, Reply.fail(ApiException.FAIL, "上传的文件为空").toJson());
                return;
            }
            FileStore.Stored stored = server.files().saveUpload(f.fileName, f.contentType, f.data, uploader);
            JsonObject o = new JsonObject();
            o.addProperty("id", stored.id);
            o.addProperty("url", FileStore.url(FileStore.uploadPath(stored)));
            o.addProperty("name", stored.name);
            o.addProperty("size", stored.data.length);
            values.add(o);
        }
        call.sendJson(200, Reply.ok(values).toJson());
    }

    private void serve(HttpCall call, LmsServer server) throws IOException {
        String path = call.path().substring("/app/files/".length());
        byte[] bytes = server.files().read(path);
        if (bytes == null) {
            call.sendText(404, "text/plain;charset=UTF-8", "no such file: " + path);
            return;
        }
        String type = FileStore.contentType(path);
        if (path.startsWith("upload/")) {
            String[] parts = path.split("/");
            FileStore.Stored stored = server.files().upload(Long.parseLong(parts[1]));
            if (stored != null && stored.contentType != null) {
                type = stored.contentType;
            }
        }
        call.send(200, type, bytes);
    }
}
