/* Stand-in for the app's backend (api.lms.example / live.lms.example, not available here): part of the local server in stubs/server. */
package server;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in server: verification codes "sent" by SMS or e-mail. A code is valid for 10 minutes and
 * for one purpose; a checked code lets the following step (password reset, phone binding) go on
 * once.
 */
public class VerifyCodes {

    static final long VALID_MS = 10 * 60 * 1000L;

    private static final class Code {
        final String code;
        final String purpose;
        final long sentAt;
        boolean verified;

        Code(String code, String purpose, long sentAt) {
            this.code = code;
            this.purpose = purpose;
            this.sentAt = sentAt;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Code> codes = new HashMap<>();

    /** Makes and "sends" a new code to the phone number or e-mail address. */
    public synchronized String send(String target, String purpose) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(key(target), new Code(code, purpose, System.currentTimeMillis()));
        System.out.println("[LmsServer] verification code for " + target + " (" + purpose + "): " + code);
        return code;
    }

    /** Whether the code is the one last sent to the target for this purpose and not expired. */
    public synchronized boolean check(String target, String purpose, String code) {
        Code c = codes.get(key(target));
        if (c == null || code == null || !c.purpose.equals(purpose)
                || System.currentTimeMillis() - c.sentAt > VALID_MS || !c.code.equals(code.trim())) {
            return false;
        }
        c.verified = true;
        return true;
    }

    /** Uses up a checked code: true once after a successful check for this purpose. */
    public synchronized boolean consumeVerified(String target, String purpose) {
        Code c = codes.get(key(target));
        if (c == null || !c.verified || !c.purpose.equals(purpose)
                || System.currentTimeMillis() - c.sentAt > VALID_MS) {
            return false;
        }
        codes.remove(key(target));
        return true;
    }

    public synchronized String last(String target) {
        Code c = codes.get(key(target));
        return c == null ? null : c.code;
    }

    private static String key(String target) {
        return target == null ? "" : target.trim().toLowerCase();
    }
}
