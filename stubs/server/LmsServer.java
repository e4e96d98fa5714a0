/* Stand-in for the app's backend (api.lms.example / live.lms.example, not available here): part of the local server in stubs/server. */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's backend (http://api.lms.example/app/ and the live server
 * http://live.lms.example), which is not available here: a small HTTP server on 127.0.0.1 with real
 * logic over its own seeded data (stubs/server/data/*.json). It answers router.do and pub/router.do
 * calls, attachment upload, files and the few third-party URLs the app fetches, also when the
 * request comes in proxy form (the app's JVM points http.proxyHost/http.proxyPort at it, see
 * {@link #useAsHttpProxy()}).
 */
public final class LmsServer {

    /** RequestUrlManager.BASE_SERVICE */
    public static final String API_BASE = "http://api.lms.example/app/";
    /** RequestUrlManager.SERVER_LIVE_RELEASE */
    public static final String LIVE_BASE = "http://live.lms.example";
    /** Data directory used when none is given, relative to the project root. */
    public static final String DEFAULT_DATA_DIR = "stubs/server/data";

    private final HttpServer http;
    private final ExecutorService executor;
    private final DataStore store;
    private final Sessions sessions = new Sessions();
    private final FileStore files;
    private final VerifyCodes verifyCodes = new VerifyCodes();
    private final Router router = new Router();
    private final Dispatcher dispatcher;
    private volatile boolean verbose;

    private LmsServer(File dataDir, int port) throws IOException {
        store = new DataStore(dataDir);
        files = new FileStore(dataDir);
        for (Area area : Areas.all()) {
            area.register(router);
        }
        dispatcher = new Dispatcher(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        final AtomicInteger count = new AtomicInteger();
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "lms-server-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(executor);
        http.createContext("/", (HttpExchange exchange) -> dispatcher.handle(exchange));
        http.start();
    }

    /** Starts on a free port with the data in stubs/server/data (relative to the working directory). */
    public static LmsServer start() throws IOException {
        return start(defaultDataDir());
    }

    /** Starts on a free port with the data in the given directory. */
    public static LmsServer start(File dataDir) throws IOException {
        return start(dataDir, 0);
    }

    /** Starts on the given port (0 = any free port) with the data in the given directory. */
    public static LmsServer start(File dataDir, int port) throws IOException {
        if (!dataDir.isDirectory()) {
            throw new IOException("no data directory: " + dataDir.getAbsolutePath());
        }
        return new LmsServer(dataDir, port);
    }

    /** stubs/server/data, or the directory named by the system property lms.server.data. */
    public static File defaultDataDir() {
        String dir = System.getProperty("lms.server.data");
        return new File(dir != null ? dir : DEFAULT_DATA_DIR);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port/ */
    public String localUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /**
     * Points this JVM's plain-HTTP traffic at this server (http.proxyHost / http.proxyPort), so the
     * app's own URLs (api.lms.example, live.lms.example, pv.sohu.com...) reach it unchanged.
     */
    public void useAsHttpProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    /** Removes the proxy setting made by {@link #useAsHttpProxy()}. */
    public static void clearHttpProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Prints every request to stdout. */
    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    boolean verbose() {
        return verbose;
    }

    public DataStore store() {
        return store;
    }

    public Sessions sessions() {
        return sessions;
    }

    public FileStore files() {
        return files;
    }

    /** Verification codes "sent" by SMS or e-mail (readable by tests through {@link #lastVerifyCode}). */
    public VerifyCodes verifyCodes() {
        return verifyCodes;
    }

    /** The last code sent to a phone number or e-mail address, or null. */
    public String lastVerifyCode(String target) {
        return verifyCodes.last(target);
    }

    Router router() {
        return router;
    }

    /** Manual run: {@code java server.LmsServer [port] [dataDir]}. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dataDir = args.length > 1 ? new File(args[1]) : defaultDataDir();
        LmsServer server = start(dataDir, port);
        server.setVerbose(true);
        System.out.println("LmsServer on http://127.0.0.1:" + server.port() + "/ (data " + dataDir.getAbsolutePath() + ")");
        System.out.println("  e.g. curl -x 127.0.0.1:" + server.port()
                + " '" + API_BASE + "pub/router.do?method=clm.system.login' -d 'account=lms/zhangwei&password=zw123456'");
        Thread.currentThread().join();
    }
}
