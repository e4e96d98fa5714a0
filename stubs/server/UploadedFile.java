/* Stand-in for the app's backend (api.lms.example / live.lms.example, not available here): part of the local server in stubs/server. */
package server;

/**
 * Stand-in server: one file part of a multipart request.
 */
public class UploadedFile {

    public final String field;
    public final String fileName;
    public final String contentType;
    public final byte[] data;

    public UploadedFile(String field, String fileName, String contentType, byte[] data) {
        this.field = field;
        this.fileName = fileName;
        this.contentType = contentType;
        this.data = data;
    }
}
