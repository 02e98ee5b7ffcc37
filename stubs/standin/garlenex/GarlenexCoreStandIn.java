/*
 * Stand-in for the native core libgarlenex (which can't be had): the side of the core that the app's
 * Java/Kotlin code talks to. It hands out the process's session key (32 random bytes, AES-256) and
 * answers the local socket <filesDir>/.zqsock-<pid> that GarlenexLocalSocket opens (filesDir from the
 * ZQ_FILES_DIR variable the app publishes; see ensureListening). Each ZQF1 frame it reads
 *
 *   "ZQF1" | conn_id (u8) | nonce (12) | ct_len (u32 BE) | AES-256-GCM(JSON) + tag
 *
 * is opened with the session key. An RDIC INVOKE ({token, op, params, replaySafe, authorization,
 * adSignature}) is carried on to the backend as POST <ktor.client.request.url>/rdic {"op", "params"};
 * its answer goes back on the same link as {token, status, body (base64)} under the same conn_id, in
 * the order the backend answers. A link probe (op "link.probe") is answered at once. A framed HTTP
 * request of the frame engine ({method, path, query, headers, bodyB64}) is sent to the same base
 * URL and answered with {status, headers, bodyB64}. Where the backend can't be reached the answer is
 * the core's L4 failure (503 "L4 unavailable: ...; downgrade=..."); an op whose exchange broke after
 * it was sent is sent once more only when it is replay-safe.
 */
package standin.garlenex;

import android.os.Process;
import android.system.Os;
import com.yy.myuko.feature.encryptionsdk.platform.PlatformCryptoKt;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.StandardProtocolFamily;
import java.net.URL;
import java.net.UnixDomainSocketAddress;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class GarlenexCoreStandIn {
    private static final byte[] MAGIC = {'Z', 'Q', 'F', '1'};
    private static final int HEADER_LEN = 21;
    private static final int MAX_BODY = 8 * 1024 * 1024;
    private static final String PROBE_OP = "link.probe";
    private static final SecureRandom RANDOM = new SecureRandom();

    private static GarlenexCoreStandIn process;

    private final byte[] sessionKey;
    private final Supplier<String> backendUrl;
    private final ExecutorService calls = Executors.newCachedThreadPool(r -> daemon(r, "garlenex-core-call"));
    private final List<SocketChannel> links = new CopyOnWriteArrayList<>();
    private volatile ServerSocketChannel server;
    private volatile String path;
    private volatile boolean stopped;
    private File ownDir;

    public GarlenexCoreStandIn(byte[] sessionKey, Supplier<String> backendUrl) {
        this.sessionKey = sessionKey.clone();
        this.backendUrl = backendUrl;
    }

    /** The process's core: a fresh session key, the backend named by the app's settings. */
    public static synchronized GarlenexCoreStandIn process() {
        if (process == null) {
            byte[] key = new byte[32];
            RANDOM.nextBytes(key);
            process = new GarlenexCoreStandIn(key, GarlenexCoreStandIn::configuredBackendUrl);
        }
        return process;
    }

    /** Ends the process's core (its socket file goes too); the next process() starts a new one. */
    public static synchronized void shutdownProcess() {
        if (process != null) {
            process.stop();
            process = null;
        }
    }

    /**
     * The process's core, listening. One step under the lock that shutdownProcess() takes: a caller that
     * got the core just before it ended would else make the ended core listen again, on the path of the
     * next one, which then can't open the frames of the links that reach it.
     */
    public static synchronized GarlenexCoreStandIn listeningProcess() {
        GarlenexCoreStandIn core = process();
        core.ensureListening();
        return core;
    }

    public byte[] sessionKey() {
        return sessionKey.clone();
    }

    /**
     * Listens on this process's socket path, <ZQ_FILES_DIR>/.zqsock-<pid>; the path, or null when it
     * can't be bound. Where the app published no files dir, or one too long for a socket path (the
     * host's files dir lies under a directory named after the test), the core takes a short
     * directory of its own and publishes that instead, so that the app's lookup finds the socket.
     * A stopped core listens no more.
     */
    public synchronized String ensureListening() {
        if (stopped) return null;
        String wanted = socketPath();
        if (wanted == null) {
            try {
                // Where it already listens, it keeps to that directory (the host clears the environment between tests).
                File current = path == null ? null : new File(path).getParentFile();
                if (ownDir == null || !ownDir.isDirectory()) ownDir = current != null && current.isDirectory() ? current : Files.createTempDirectory("zq").toFile();
                Os.setenv("ZQ_FILES_DIR", ownDir.getAbsolutePath(), true);
            } catch (Exception e) {
                return null;
            }
            wanted = socketPath();
            if (wanted == null) return null;
        }
        if (server != null && wanted.equals(path)) return path;
        // The listener moves (the host changed the files dir or the pid between tests); open links stay.
        stopListening();
        try {
            File file = new File(wanted);
            file.delete();
            ServerSocketChannel channel = ServerSocketChannel.open(StandardProtocolFamily.UNIX);
            channel.bind(UnixDomainSocketAddress.of(wanted));
            server = channel;
            path = wanted;
            daemon(() -> acceptLoop(channel), "garlenex-core-accept").start();
            return wanted;
        } catch (IOException e) {
            return null;
        }
    }

    /** Closes the listening socket and every open link, for good. */
    public synchronized void stop() {
        stopped = true;
        stopListening();
        for (SocketChannel link : links) {
            try { link.close(); } catch (IOException ignored) { }
        }
        links.clear();
    }

    private void stopListening() {
        ServerSocketChannel channel = server;
        server = null;
        if (channel != null) {
            try { channel.close(); } catch (IOException ignored) { }
        }
        if (path != null) new File(path).delete();
        path = null;
    }

    /** Drops every open link, as a core restart does; the listening socket stays. */
    public void dropLinks() {
        for (SocketChannel link : links) {
            try { link.close(); } catch (IOException ignored) { }
        }
    }

    private static String socketPath() {
        String filesDir;
        try {
            filesDir = Os.getenv("ZQ_FILES_DIR");
        } catch (Throwable t) {
            filesDir = null;
        }
        if (filesDir == null || !filesDir.startsWith("/") || !new File(filesDir).isDirectory()) return null;
        String candidate = filesDir + "/.zqsock-" + Process.myPid();
        return candidate.getBytes(StandardCharsets.UTF_8).length <= 107 ? candidate : null;
    }

    private static String configuredBackendUrl() {
        org.koin.core.Koin koin = org.koin.core.context.GlobalContext.INSTANCE.getOrNull();
        Object url = koin == null ? null : koin.getProperty("ktor.client.request.url");
        return url == null ? null : url.toString();
    }

    private void acceptLoop(ServerSocketChannel channel) {
        while (channel.isOpen()) {
            try {
                SocketChannel link = channel.accept();
                links.add(link);
                // One accepted while stop() closed the links goes too.
                if (stopped) {
                    links.remove(link);
                    link.close();
                    return;
                }
                daemon(() -> serve(link), "garlenex-core-link").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(SocketChannel link) {
        Object writeLock = new Object();
        try (DataInputStream in = new DataInputStream(ChannelStreams.input(link));
             OutputStream out = ChannelStreams.output(link)) {
            while (true) {
                byte[] header = new byte[HEADER_LEN];
                try {
                    in.readFully(header);
                } catch (EOFException e) {
                    return;
                }
                for (int i = 0; i < 4; i++) {
                    if (header[i] != MAGIC[i]) return;
                }
                byte connId = header[4];
                byte[] nonce = java.util.Arrays.copyOfRange(header, 5, 17);
                int len = ((header[17] & 0xff) << 24) | ((header[18] & 0xff) << 16) | ((header[19] & 0xff) << 8) | (header[20] & 0xff);
                if (len < 16 || len > MAX_BODY) return;
                byte[] body = new byte[len];
                in.readFully(body);
                JSONObject request;
                try {
                    byte[] plain = PlatformCryptoKt.aesGcmDecrypt(sessionKey, nonce, body);
                    request = new JSONObject(new String(plain, StandardCharsets.UTF_8));
                } catch (Exception e) {
                    // A frame sealed under another key, or no JSON: the link is not this core's.
                    return;
                }
                if (request.has("op")) {
                    String token = request.optString("token");
                    if (PROBE_OP.equals(request.optString("op"))) {
                        answer(out, writeLock, connId, invokeAnswer(token, 200, ""));
                    } else {
                        calls.execute(() -> answer(out, writeLock, connId, invoke(request)));
                    }
                } else if (request.has("method")) {
                    answer(out, writeLock, connId, framedHttp(request));
                } else {
                    return;
                }
            }
        } catch (IOException e) {
            // The app closed the link.
        } finally {
            links.remove(link);
            try { link.close(); } catch (IOException ignored) { }
        }
    }

    private void answer(OutputStream out, Object writeLock, byte connId, JSONObject answer) {
        byte[] nonce = new byte[12];
        RANDOM.nextBytes(nonce);
        byte[] ct = PlatformCryptoKt.aesGcmEncrypt(sessionKey, nonce, answer.toString().getBytes(StandardCharsets.UTF_8));
        byte[] frame = new byte[HEADER_LEN + ct.length];
        System.arraycopy(MAGIC, 0, frame, 0, 4);
        frame[4] = connId;
        System.arraycopy(nonce, 0, frame, 5, 12);
        frame[17] = (byte) (ct.length >>> 24);
        frame[18] = (byte) (ct.length >>> 16);
        frame[19] = (byte) (ct.length >>> 8);
        frame[20] = (byte) ct.length;
        System.arraycopy(ct, 0, frame, HEADER_LEN, ct.length);
        synchronized (writeLock) {
            try {
                out.write(frame);
                out.flush();
            } catch (IOException ignored) {
                // The link is gone; its reader ends it.
            }
        }
    }

    private JSONObject invoke(JSONObject request) {
        String token = request.optString("token");
        String base = backendUrl.get();
        if (base == null || base.isEmpty()) {
            return invokeAnswer(token, 503, "L4 unavailable: no backend address; downgrade=tunnel-unreachable");
        }
        JSONObject body = new JSONObject();
        try {
            body.put("op", request.optString("op"));
            String params = request.optString("params", "{}");
            Object parsed;
            try {
                parsed = new JSONTokener(params).nextValue();
            } catch (JSONException e) {
                parsed = params;
            }
            body.put("params", parsed);
        } catch (JSONException e) {
            return invokeAnswer(token, 400, "bad invoke");
        }
        Map<String, String> headers = new java.util.HashMap<>();
        headers.put("Content-Type", "application/json; charset=utf-8");
        if (!request.isNull("authorization")) headers.put("Authorization", request.optString("authorization"));
        if (!request.isNull("adSignature")) headers.put("X-Ad-Signature", request.optString("adSignature"));
        boolean replaySafe = request.optBoolean("replaySafe", false);
        for (int attempt = 0; ; attempt++) {
            try {
                HttpReply reply = exchange("POST", trimSlash(base) + "/rdic", headers, body.toString().getBytes(StandardCharsets.UTF_8));
                return invokeAnswer(token, reply.status, new String(reply.body, StandardCharsets.UTF_8));
            } catch (ConnectException e) {
                return invokeAnswer(token, 503, "L4 unavailable: backend unreachable; downgrade=tunnel-unreachable");
            } catch (IOException e) {
                if (!replaySafe || attempt >= 1) {
                    return invokeAnswer(token, 503, "L4 unavailable: tunnel reset; downgrade="
                        + (replaySafe ? "tunnel-reset" : "tunnel-reset-not-replayed"));
                }
            }
        }
    }

    private JSONObject framedHttp(JSONObject request) {
        JSONObject answer = new JSONObject();
        try {
            String base = backendUrl.get();
            String query = request.optString("query", "");
            String url = trimSlash(base == null ? "" : base) + request.optString("path", "/") + (query.isEmpty() ? "" : "?" + query);
            Map<String, String> headers = new java.util.HashMap<>();
            JSONObject given = request.optJSONObject("headers");
            if (given != null) {
                for (Iterator<String> it = given.keys(); it.hasNext(); ) {
                    String name = it.next();
                    headers.put(name, given.optString(name));
                }
            }
            byte[] body = Base64.getDecoder().decode(request.optString("bodyB64", ""));
            HttpReply reply = exchange(request.optString("method", "GET"), url, headers, body);
            JSONObject replyHeaders = new JSONObject();
            for (Map.Entry<String, String> header : reply.headers.entrySet()) replyHeaders.put(header.getKey(), header.getValue());
            answer.put("status", reply.status);
            answer.put("headers", replyHeaders);
            answer.put("bodyB64", Base64.getEncoder().encodeToString(reply.body));
        } catch (IOException | IllegalArgumentException | JSONException e) {
            try {
                answer.put("status", 502);
                answer.put("bodyB64", "");
            } catch (JSONException ignored) { }
        }
        return answer;
    }

    private static JSONObject invokeAnswer(String token, int status, String body) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("token", token);
            answer.put("status", status);
            answer.put("body", Base64.getEncoder().encodeToString(body.getBytes(StandardCharsets.UTF_8)));
        } catch (JSONException ignored) { }
        return answer;
    }

    private static final class HttpReply {
        final int status;
        final Map<String, String> headers;
        final byte[] body;

        HttpReply(int status, Map<String, String> headers, byte[] body) {
            this.status = status;
            this.headers = headers;
            this.body = body;
        }
    }

    private static HttpReply exchange(String method, String url, Map<String, String> headers, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(15_000);
            connection.setReadTimeout(30_000);
            for (Map.Entry<String, String> header : headers.entrySet()) connection.setRequestProperty(header.getKey(), header.getValue());
            // No "Connection: close" here: the backend would close the connection after its answer, which
            // doesn't say so, and the JDK would still pool it; the next call taking it from the pool
            // would then break unsent ("Connection reset") and count as a tunnel reset.
            if (body.length > 0 || "POST".equals(method) || "PUT".equals(method)) {
                connection.setDoOutput(true);
                // Streamed: the JDK then never sends a broken POST again by itself; replays are the core's call.
                connection.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            InputStream stream = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            Map<String, String> replyHeaders = new java.util.LinkedHashMap<>();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // The body goes back whole, so the HTTP chunking of the exchange is not handed on.
                if (header.getKey() != null && !header.getValue().isEmpty() && !"Transfer-Encoding".equalsIgnoreCase(header.getKey())) {
                    replyHeaders.put(header.getKey(), header.getValue().get(0));
                }
            }
            return new HttpReply(status, replyHeaders, stream == null ? new byte[0] : readAll(stream));
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream stream) throws IOException {
        try (InputStream in = stream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    private static String trimSlash(String base) {
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    private static Thread daemon(Runnable body, String name) {
        Thread thread = new Thread(body, name);
        thread.setDaemon(true);
        return thread;
    }
}
