/* Stand-in for the app's backend (api.lms.example / live.lms.example, not available here): part of the local server in stubs/server. */
package server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in server: files under {@code <base>files/}: uploaded attachments (kept in memory), files
 * in data/files/, generated placeholder pictures for any missing .png/.jpg and a generated
 * package for any missing .apk.
 */
public class FileStore {

    /** One uploaded attachment. */
    public static final class Stored {
        public final long id;
        public final String name;
        public final String contentType;
        public final byte[] data;
        public final long uploaderId;

        Stored(long id, String name, String contentType, byte[] data, long uploaderId) {
            this.id = id;
            this.name = name;
            this.contentType = contentType;
            this.data = data;
            this.uploaderId = uploaderId;
        }
    }

    private final File filesDir;
    private final Map<Long, Stored> uploads = new HashMap<>();
    private final Map<String, byte[]> generated = new HashMap<>();
    private long nextUploadId = 5001;

    FileStore(File dataDir) {
        this.filesDir = new File(dataDir, "files");
    }

    /** Absolute URL the app uses for a file path such as "avatar/10001.png". */
    public static String url(String path) {
        return LmsServer.API_BASE + "files/" + path;
    }

    public synchronized Stored saveUpload(String name, String contentType, byte[] data, long uploaderId) {
        Stored stored = new Stored(nextUploadId++, safeName(name), contentType, data, uploaderId);
        uploads.put(stored.id, stored);
        return stored;
    }

    public synchronized Stored upload(long id) {
        return uploads.get(id);
    }

    public static String uploadPath(Stored stored) {
        try {
            return "upload/" + stored.id + "/" + URLEncoder.encode(stored.name, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The bytes of a path under files/, or null when there is none. */
    public synchronized byte[] read(String path) throws IOException {
        if (path.contains("..")) {
            return null;
        }
        if (path.startsWith("upload/")) {
            String[] parts = path.split("/");
            if (parts.length >= 2) {
                try {
                    Stored stored = uploads.get(Long.parseLong(parts[1]));
                    return stored == null ? null : stored.data;
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            return null;
        }
        File f = new File(filesDir, path);
        if (f.isFile()) {
            return Files.readAllBytes(f.toPath());
        }
        byte[] bytes = generated.get(path);
        if (bytes == null) {
            String lower = path.toLowerCase();
            if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
                bytes = Png.placeholder(path, 120, 120);
            } else if (lower.endsWith(".apk")) {
                bytes = apk(path);
            }
            if (bytes != null) {
                generated.put(path, bytes);
            }
        }
        return bytes;
    }

    public static String contentType(String path) {
        String lower = path.toLowerCase();
        if (lower.endsWith(".png")) {
            return "image/png";
        }
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/png"; // placeholders are PNG whatever the name says
        }
        if (lower.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        if (lower.endsWith(".html") || lower.endsWith(".htm")) {
            return "text/html;charset=UTF-8";
        }
        if (lower.endsWith(".json")) {
            return "application/json;charset=UTF-8";
        }
        if (lower.endsWith(".pdf")) {
            return "application/pdf";
        }
        if (lower.endsWith(".mp4")) {
            return "video/mp4";
        }
        if (lower.endsWith(".txt")) {
            return "text/plain;charset=UTF-8";
        }
        return "application/octet-stream";
    }

    /** MD5 of a file under files/ in lower-case hex, or null. */
    public String md5(String path) throws IOException {
        byte[] bytes = read(path);
        if (bytes == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A small zip standing for an application package (fixed entry times, so the MD5 is stable). */
    private static byte[] apk(String path) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            ZipEntry manifest = new ZipEntry("AndroidManifest.xml");
            manifest.setTime(0L);
            zip.putNextEntry(manifest);
            zip.write(("<manifest package=\"com.evberio.clm\" file=\"" + path + "\"/>\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    private static String safeName(String name) {
        if (name == null || name.trim().isEmpty()) {
            return "file";
        }
        String n = name.replace('\\', '/');
        n = n.substring(n.lastIndexOf('/') + 1);
        return n.isEmpty() ? "file" : n;
    }
}
