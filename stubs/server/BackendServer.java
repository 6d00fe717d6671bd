// Stand-in for the app's own back end (stubs/server):
// the back-end replacement server (start, routing, auth, uploads, assets).
package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import server.Http.ApiException;
import server.Http.Req;
import server.Http.Res;

/**
 * String resources for this server on port PORT (8765 when main is started without argument):
 * <pre>
 *   frontback_api            = http://127.0.0.1:PORT/
 *   frontback_friends_api    = http://127.0.0.1:PORT/friends/
 *   frontback_reactions_api  = http://127.0.0.1:PORT/
 *   frontback_websocket      = ws://127.0.0.1:PORT/socket/websocket
 *   frontback_assets_api     = http://127.0.0.1:PORT/assets/
 *   frontback_s3_upload_path = http://127.0.0.1:PORT/s3
 *   tumblr_api               = http://127.0.0.1:PORT/
 * </pre>
 * frontback_api and frontback_reactions_api must be the host root, since the app's {path} and
 * leading-slash routes resolve from it; frontback_api ends with "/" because the app appends
 * "me/frontcode_template" to it. The friends base ends with "/" so its relative paths (facebook,
 * twitter) stay under it, and the app posts contacts to the base itself. The app appends an S3 key
 * such as "fb/2026/12/14/x.jpg" to frontback_assets_api. The S3 stand-in uploads a file to bucket
 * frontback_s3_upload_path under a key by an HTTP PUT of its bytes to bucket + "/" + key; the
 * asset is then served at frontback_assets_api + key.
 *
 * <p>Stand-in for the app's own back end: the back-end replacement, a small HTTP server on
 * 127.0.0.1 that keeps real state in memory and serves the endpoints the app's modern layer
 * declares (FrontbackService, FrontbackFriendsService, FrontbackReactionsService,
 * FrontbackGroupService), the S3-style upload, the assets and the live reactions socket.
 *
 * <p>Auth: the token as "Authorization: Basic base64(':' + token)" or an auth_token query
 * parameter (authentication_token on the socket). Errors carry
 * {meta:{error_code, error_domain, error_message}, message, errors:[{field, message}]}.
 * Users named in the system property backend.admins (comma-separated) get role "admin".
 */
public final class BackendServer {

    /** Held so the quieter level stays set: the server would log every request otherwise. */
    private static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());

    private final MockWebServer server = new MockWebServer();
    private final Store store = new Store();
    private final Views views = new Views(store);
    private final LiveHub live = new LiveHub(store);
    private final Http.Router router = new Http.Router();

    private BackendServer() {
        String admins = System.getProperty("backend.admins", "");
        for (String admin : admins.split(",")) {
            if (!admin.trim().isEmpty()) {
                store.admins.add(admin.trim().toLowerCase(Locale.ROOT));
            }
        }
        new AccountApi(store, views).register(router);
        new PostApi(store, views, live).register(router);
        new GroupApi(store, views).register(router);
        router.add("GET", "/me/frontcode_template", this::frontcodeTemplate);
        router.add("GET", "/groups/{id}/frontcode_template", this::frontcodeTemplate);
        router.add("GET", "/frontcodes/{code}/image", this::frontcodeTemplate);
    }

    /** Starts a server on 127.0.0.1 and the given port (0 picks any free port). */
    public static BackendServer start(int port) throws IOException {
        SERVER_LOG.setLevel(Level.WARNING);
        // A server that an earlier process on this machine left on the port is waited for, up to
        // a minute, rather than failing at once.
        for (int tries = 0; ; tries++) {
            BackendServer backend = new BackendServer();
            backend.server.setDispatcher(backend.new Routes());
            try {
                backend.server.start(InetAddress.getByName("127.0.0.1"), port);
                return backend;
            } catch (java.net.BindException busy) {
                if (port == 0 || tries >= 300) {
                    throw busy;
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    throw busy;
                }
            }
        }
    }

    public int port() {
        return server.getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void shutdown() {
        live.closeAll();
        try {
            server.shutdown();
        } catch (IOException e) {
            throw new IllegalStateException("Could not stop the back-end replacement", e);
        }
    }

    /** The device (push) token the app last sent for the named user, or null (for tests). */
    public String deviceTokenOf(String username) {
        synchronized (store) {
            Store.User user = store.userByName(username);
            return user == null ? null : user.deviceToken;
        }
    }

    /** The token of the pending group invitation mailed to this address (the server sends no mail), or null. */
    public String inviteTokenOf(String email) {
        synchronized (store) {
            for (Store.ExternalInvite invite : store.inviteTokens.values()) {
                if (email.equals(invite.email)) {
                    return invite.token;
                }
            }
            return null;
        }
    }

    /**
     * Makes a post an operators' action post, as the service's staff do (the app has no call for
     * it): every user's home feed carries it with a button of this text opening the url, until the
     * user hides it. Returns the action id.
     */
    public long addActionPost(long postId, String text, String url) {
        synchronized (store) {
            Store.Action action = new Store.Action();
            action.id = store.newId();
            action.postId = store.requirePost(postId).id;
            action.key = Store.randomToken(16);
            action.text = text;
            action.url = url;
            store.actions.put(action.id, action);
            return action.id;
        }
    }

    /**
     * Makes the named user a candidate for the store rating prompt, as the service picks its
     * candidates (the app has no call for it): the user's replies carry candidate_for_rating until
     * the app sends an answer as rating_status.
     */
    public void makeRatingCandidate(String username) {
        synchronized (store) {
            store.userByName(username).ratingCandidate = true;
        }
    }

    /**
     * Dates a post, and the notifications about it, the given minutes back, as if made then (the
     * app has no call for it; the server dates all it makes now).
     */
    public void backdatePost(long postId, int minutes) {
        synchronized (store) {
            String then = java.time.Instant.now().minusSeconds(minutes * 60L).truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString();
            store.requirePost(postId).createdAt = then;
            store.notifications.values().stream().filter(n -> n.postId == postId).forEach(n -> n.createdAt = then);
        }
    }

    /**
     * Marks the named user's linked account of the provider invalid, as the service does when the
     * provider refuses its token (the app has no call for it): the user's replies then carry it
     * invalid until the app links the account again.
     */
    public void markSocialAccountInvalid(String username, String provider) {
        synchronized (store) {
            store.userByName(username).social.get(provider).addProperty("invalid", true);
        }
    }

    /** Whether the named user reported the action post seen (for tests). */
    public boolean actionSeenBy(long actionId, String username) {
        synchronized (store) {
            Store.Action action = store.actions.get(actionId);
            Store.User user = store.userByName(username);
            return action != null && user != null && action.seenBy.contains(user.id);
        }
    }

    /** Starts the server on the port given as the first argument (default 8765) and blocks. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        BackendServer backend = start(port);
        System.out.println("Back-end replacement listening on " + backend.baseUrl());
        new CountDownLatch(1).await();
    }

    private final class Routes extends Dispatcher {
        @Override public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
            // The server keeps every request for takeRequest(); drop one per request so memory
            // stays flat.
            server.takeRequest(0, TimeUnit.MILLISECONDS);
            try {
                return answer(request);
            } catch (ApiException e) {
                return toMock(e.toResponse());
            } catch (RuntimeException e) {
                return toMock(new ApiException(500, "Internal error: " + e).toResponse());
            }
        }
    }

    private MockResponse answer(RecordedRequest request) {
        String raw = request.getPath() == null ? "/" : request.getPath();
        int mark = raw.indexOf('?');
        String path = (mark < 0 ? raw : raw.substring(0, mark)).replaceAll("/{2,}", "/");
        Map<String, List<String>> query = Http.parseQuery(mark < 0 ? "" : raw.substring(mark + 1));
        Map<String, String> headers = new LinkedHashMap<>();
        for (String name : request.getHeaders().names()) {
            headers.put(name.toLowerCase(Locale.ROOT), request.getHeader(name));
        }
        byte[] body = request.getBody().readByteArray();
        Req req = new Req(request.getMethod(), path, query, headers, body);
        synchronized (store) {
            authenticate(req);
            if (req.segments.size() >= 2 && req.segments.get(0).equals("socket")) {
                return new MockResponse().withWebSocketUpgrade(live.listenerFor(req.user));
            }
            if (!req.segments.isEmpty() && req.segments.get(0).equals("s3")) {
                return toMock(s3(req));
            }
            if (!req.segments.isEmpty() && req.segments.get(0).equals("assets")) {
                return toMock(asset(req, key(req, 1)));
            }
            familyOf(req);
            Http.Handler handler = router.match(req);
            if (handler == null) {
                throw new ApiException(404, "No route for " + req.method + " " + path);
            }
            return toMock(handler.handle(req));
        }
    }

    /** The user of the Basic header's token, else of the auth_token or authentication_token query. */
    private void authenticate(Req req) {
        String header = req.header("authorization");
        String token = null;
        if (header != null && header.regionMatches(true, 0, "Basic ", 0, 6)) {
            try {
                String decoded = new String(Base64.getDecoder().decode(header.substring(6).trim()),
                        "UTF-8");
                token = decoded.substring(decoded.indexOf(':') + 1);
            } catch (IllegalArgumentException | IOException e) {
                token = null;
            }
        }
        if (store.userByToken(token) == null) {
            token = req.q("auth_token");
        }
        if (store.userByToken(token) == null) {
            token = req.q("authentication_token");
        }
        req.user = store.userByToken(token);
        req.token = req.user != null ? token : null;
    }

    /**
     * Reads the post family prefix of {path} routes: /private/posts... is family 0, and
     * /groups/{id}/posts... is family {id}; the prefix is dropped from the segments.
     */
    private static void familyOf(Req req) {
        List<String> segments = req.segments;
        if (segments.size() >= 2 && segments.get(0).equals("private")
                && (segments.get(1).equals("posts") || segments.get(1).equals("reactions"))) {
            segments.remove(0);
            req.family = Store.PRIVATE;
            req.familyGiven = true;
        } else if (segments.size() >= 3 && segments.get(0).equals("groups")
                && segments.get(1).matches("\\d+")
                && (segments.get(2).equals("posts") || segments.get(2).equals("reactions"))) {
            req.family = Long.parseLong(segments.get(1));
            segments.remove(0);
            segments.remove(0);
            req.familyGiven = true;
        }
    }

    private static String key(Req req, int from) {
        return String.join("/", req.segments.subList(from, req.segments.size()));
    }

    /** S3-style object store: PUT stores the bytes under the key, GET and HEAD read them back. */
    private Res s3(Req req) {
        String key = key(req, 1);
        if (key.isEmpty()) {
            throw new ApiException(400, "An object key is needed.");
        }
        if (req.method.equals("PUT")) {
            Store.Upload upload = new Store.Upload();
            upload.bytes = req.body;
            String type = req.header("content-type");
            upload.contentType = type != null ? type : guessType(key);
            store.uploads.put(key, upload);
            Res res = Res.bytes(200, new byte[0], "application/xml");
            res.headers.put("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(req.body)) + "\"");
            return res;
        }
        if (req.method.equals("DELETE")) {
            store.uploads.remove(key);
            return Res.bytes(204, new byte[0], "application/xml");
        }
        return asset(req, key);
    }

    /** An uploaded file, whole or the byte range asked for. */
    private Res asset(Req req, String key) {
        Store.Upload upload = store.uploads.get(key);
        if (upload == null || !(req.method.equals("GET") || req.method.equals("HEAD"))) {
            throw new ApiException(404, "No such asset.");
        }
        byte[] bytes = upload.bytes;
        String range = req.header("range");
        if (range != null && range.startsWith("bytes=") && bytes.length > 0) {
            String[] bounds = range.substring(6).split("-", 2);
            try {
                long start = bounds[0].isEmpty() ? Math.max(0, bytes.length - Long.parseLong(bounds[1]))
                        : Long.parseLong(bounds[0]);
                long end = bounds[0].isEmpty() || bounds.length < 2 || bounds[1].isEmpty()
                        ? bytes.length - 1 : Math.min(bytes.length - 1, Long.parseLong(bounds[1]));
                if (start <= end && start < bytes.length) {
                    byte[] part = java.util.Arrays.copyOfRange(bytes, (int) start, (int) end + 1);
                    Res res = Res.bytes(206, req.method.equals("HEAD") ? new byte[0] : part,
                            upload.contentType);
                    res.headers.put("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length);
                    res.headers.put("Accept-Ranges", "bytes");
                    return res;
                }
            } catch (NumberFormatException ignored) {
                // an unreadable range gets the whole file
            }
        }
        Res res = Res.bytes(200, req.method.equals("HEAD") ? new byte[0] : bytes, upload.contentType);
        res.headers.put("Accept-Ranges", "bytes");
        return res;
    }

    private static String guessType(String key) {
        String lower = key.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".png")) {
            return "image/png";
        }
        if (lower.endsWith(".mp4")) {
            return "video/mp4";
        }
        if (lower.endsWith(".gif")) {
            return "image/gif";
        }
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
    }

    /**
     * The frontcode template of the caller or of a group: a PNG of the marker drawFrontcode draws
     * for its frontcode id, under which the app composes the picture. The marker of a frontcode id
     * ({code}) needs no auth: it is the picture a new user's or group's frontcode_url names.
     */
    private Res frontcodeTemplate(Req req) {
        long code = req.p("code") != null ? req.pLong("code") : req.requireUser().frontcodeId;
        if (req.p("id") != null) {
            Store.Group group = store.requireGroup(req.pLong("id"));
            if (!store.isActiveMember(group, req.user)) {
                throw new ApiException(403, "You're not a member of this group.");
            }
            code = group.frontcodeId;
        }
        BufferedImage image = drawFrontcode(code);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Res.bytes(200, out.toByteArray(), "image/png");
    }

    /**
     * The marker that capture/detect/TriangleIdReader reads: a square black frame (its outer edge
     * is the reader's 19x19 grid box, 4.1% of which is margin), two triangles on the vertical axis
     * pointing out (apexes 0.5 cells inside the grid, bases 12 cells wide) inside the grid's
     * skipped middle, a transparent disc between them for the picture, and a square dot in each
     * of the 202 remaining cells whose bit is 1. The bits are the masked symbols of two copies of
     * the 20-symbol Reed-Solomon codeword (GF(32), 0x25, 12 check symbols) of the 8-symbol code.
     */
    static BufferedImage drawFrontcode(long code) {
        int[] word = new int[20];
        for (int i = 0; i < 8; i++) {
            word[i] = (int) (code >> (5 * i)) & 31;
        }
        new com.google.zxing.common.reedsolomon.ReedSolomonEncoder(
                new com.google.zxing.common.reedsolomon.GenericGF(0x25, 32, 1)).encode(word, 12);
        int[] data = new int[40];
        for (int half = 0; half < 2; half++) {
            System.arraycopy(word, 8, data, half * 20, 6);
            System.arraycopy(word, 0, data, half * 20 + 6, 8);
            System.arraycopy(word, 14, data, half * 20 + 14, 6);
        }
        boolean[] bits = new boolean[202];
        for (int i = 0; i < 40; i++) {
            int symbol = data[i] ^ (i % 2 == 0 ? 5 : 10);
            for (int b = 0; b < 5; b++) {
                int k = (i % 20) * 5 + b;
                bits[i < 20 ? k : 201 - k] = (symbol >> (4 - b) & 1) == 1;
            }
        }
        int size = 600;
        double grid = 480, margin = (size - grid) / 2, gap = grid * 0.041, cell = (grid - gap) / 19;
        double left = margin + gap / 2, top = margin + gap / 2;
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, size, size);
        g.setColor(Color.BLACK);
        int m = (int) margin, frame = 6;
        g.fill(new java.awt.geom.Area(new java.awt.Rectangle(m, m, (int) grid, (int) grid)) {{
            subtract(new java.awt.geom.Area(new java.awt.Rectangle(m + frame, m + frame,
                    (int) grid - 2 * frame, (int) grid - 2 * frame)));
        }});
        for (int flip = 0; flip < 2; flip++) {
            double apex = flip == 0 ? 0.5 : 18.5, base = flip == 0 ? 8 : 11;
            java.awt.geom.Path2D.Double triangle = new java.awt.geom.Path2D.Double();
            triangle.moveTo(left + 9.5 * cell, top + apex * cell);
            triangle.lineTo(left + 15.5 * cell, top + base * cell);
            triangle.lineTo(left + 3.5 * cell, top + base * cell);
            triangle.closePath();
            g.fill(triangle);
        }
        int index = 0;
        for (int row = 0; row < 19; row++) {
            int skip = row < 2 || row > 16 ? 1 : row == 2 || row == 16 ? 2 : row == 3 || row == 15 ? 3
                    : row < 6 || row > 12 ? 4 : row == 6 || row == 12 ? 5 : 6;
            for (int col = 0; col < 19; col++) {
                if (Math.abs(col - 9) <= skip) {
                    continue;
                }
                if (bits[index++]) {
                    g.fill(new java.awt.geom.Rectangle2D.Double(left + (col + 0.25) * cell,
                            top + (row + 0.25) * cell, cell / 2, cell / 2));
                }
            }
        }
        g.setComposite(java.awt.AlphaComposite.Clear);
        g.fill(new java.awt.geom.Ellipse2D.Double(left + 8.5 * cell, top + 8.5 * cell, 2 * cell, 2 * cell));
        g.dispose();
        return image;
    }

    private static MockResponse toMock(Res res) {
        MockResponse response = new MockResponse().setResponseCode(res.status);
        response.setHeader("Content-Type", res.contentType);
        for (Map.Entry<String, String> header : res.headers.entrySet()) {
            response.setHeader(header.getKey(), header.getValue());
        }
        if (res.json != null) {
            response.setBody(res.json);
        } else {
            response.setBody(new Buffer().write(res.bytes));
        }
        return response;
    }
}
