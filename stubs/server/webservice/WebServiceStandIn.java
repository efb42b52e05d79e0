/*
 * Stand-in for the app's web service (http://admin.platform.example/... and http://portal.example/...
 * index.php/shopadmin/index.php?app=social&ctl=...&act=...), which can't be had, and for its SMS
 * gateway: verification codes are printed on System.out ("[SMS] 13800138000: 123456") instead of
 * being texted.
 *
 * The app's hard-coded hosts stay as they are: start() sets the JVM proxy properties
 * (http.proxyHost / http.proxyPort) to this server, so every plain-http request of the app (OkHttp,
 * HttpURLConnection, Fresco) arrives here with an absolute URI. Calls are dispatched on the ctl and
 * act query values for any host (see Backend); every other GET is an image (uploaded files, or a
 * small solid-colour JPEG generated from the path, e.g. the splash launch.jpg).
 *
 * State lives in memory (Backend), seeded from stubs/server/seed.json, read relative to the working
 * directory (Maven runs tests from the project root).
 */
package webservice;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class WebServiceStandIn {

    static final Charset UTF8 = Charset.forName("UTF-8");
    static final Charset LATIN1 = Charset.forName("ISO-8859-1");
    private static final String SEED = "stubs/server/seed.json";

    private final HttpServer server;
    private final ExecutorService pool;
    private final Backend backend;
    private final Map<String, byte[]> generated = new ConcurrentHashMap<String, byte[]>();
    private volatile boolean stopped;
    private volatile int errorPage;
    private volatile String failNext;

    private WebServiceStandIn(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        backend = new Backend(JSON.parseObject(new String(Files.readAllBytes(new File(SEED).toPath()), UTF8)));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool();
        server.setExecutor(pool);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                WebServiceStandIn.this.handle(exchange);
            }
        });
        server.start();
    }

    /** Loads the seed, starts on a free port of 127.0.0.1 and points the JVM's http proxy at it. */
    public static WebServiceStandIn start() {
        try {
            WebServiceStandIn s = new WebServiceStandIn(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(s.port()));
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("web service stand-in did not start", e);
        }
    }

    public void stop() {
        stopped = true;
        server.stop(0);
        pool.shutdownNow();
        // The proxy properties stay: a request still under way in the app then meets a closed
        // local port instead of going out to the app's hosts.
    }

    /** Runs the stand-in alone on the port args[0] (default 8080); use it as the http proxy. */
    public static void main(String[] args) throws IOException {
        WebServiceStandIn s = new WebServiceStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("web service stand-in on 127.0.0.1:" + s.port() + " (use it as the http proxy)");
    }

    /**
     * Answers every call from now on as a failing web service does: an HTML error page with this
     * HTTP status (200 too, as some servers send it); 0 answers normally again. Images still come.
     */
    public void answerErrorPages(int status) {
        errorPage = status;
    }

    /** The last verification code "texted" to this phone, or null. */
    public String lastCode(String phone) {
        return backend.lastCode(phone);
    }

    /** Publishes a new task now (other fields copied from the first seeded task) for the heartbeat poll. */
    public void publishTask(String title) {
        backend.publishTask(title);
    }

    /**
     * The message of the last answer that refused something or came from a call that changes
     * something (successful reads are left out, so background polls and list reloads do not hide
     * it): what the app shows in its toast or error text.
     */
    public String lastMessage() {
        return backend.lastMessage();
    }

    /** The next call of this act (e.g. "tasks") is answered with status 500, as a server in trouble does. */
    public void failNext(String act) {
        failNext = act;
    }

    /** The avatar URL of the user with this phone; null for an unknown user or one without an avatar. */
    public String avatarOf(String phone) {
        return backend.avatarOf(phone);
    }

    private int port() {
        return server.getAddress().getPort();
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) {
        try {
            URI uri = ex.getRequestURI();
            Map<String, String> form = parseForm(uri.getRawQuery());
            if (!form.containsKey("ctl") || !form.containsKey("act")) {
                serveFile(ex, uri.getPath());
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            if (errorPage != 0) {
                send(ex, errorPage, "text/html; charset=utf-8", "<html><body><h1>服务器错误</h1></body></html>".getBytes(UTF8));
                return;
            }
            if (form.get("act").equals(failNext)) {
                failNext = null;
                send(ex, 500, "text/plain; charset=utf-8", "busy".getBytes(UTF8));
                return;
            }
            String boundary = boundary(ex.getRequestHeaders().get("Content-Type"));
            Part file = null;
            if (boundary != null) {
                for (Part p : Multipart.parse(body, boundary)) {
                    if (p.filename != null) {
                        if (file == null) file = p;
                    } else {
                        form.put(p.name, new String(p.bytes, UTF8));
                    }
                }
            } else {
                // body fields win over the query, except ctl and act
                String ctl = form.get("ctl"), act = form.get("act");
                form.putAll(parseForm(new String(body, UTF8)));
                form.put("ctl", ctl);
                form.put("act", act);
            }
            Object reply = backend.call(form.get("ctl"), form.get("act"), form, file);
            if (reply == null) {
                send(ex, 404, "application/json; charset=utf-8", "{\"error\":\"1\",\"message\":\"接口不存在\"}".getBytes(UTF8));
            } else if (reply instanceof String) {
                send(ex, 200, "text/plain; charset=utf-8", ((String) reply).getBytes(UTF8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(reply).getBytes(UTF8));
            }
        } catch (Exception e) {
            if (stopped) return;   // a call still running when stop() closed its connection
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF8));
            } catch (IOException ignored) {
                // the client has gone
            }
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] bytes = backend.file(path);
        if (bytes == null && path != null && path.toLowerCase().matches(".*\\.(jpe?g|png|gif)$")) {
            bytes = generated.get(path);
            if (bytes == null) {
                bytes = solidJpeg(path);
                generated.put(path, bytes);
            }
        }
        if (bytes == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(UTF8));
        } else {
            send(ex, 200, "image/jpeg", bytes);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Connection", "close");
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        if (!head) out.write(body);
        out.close();
    }

    /** A small JPEG of one colour derived from the path, so different images look different. */
    private static byte[] solidJpeg(String path) throws IOException {
        boolean splash = path.endsWith("launch.jpg");
        int w = splash ? 360 : path.contains("_thumb") ? 60 : 160;
        int h = splash ? 640 : w;
        int rgb = java.awt.Color.HSBtoRGB((path.hashCode() & 0xffff) / 65536f, 0.55f, 0.85f);
        int[] pixels = new int[w * h];
        java.util.Arrays.fill(pixels, rgb);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, w, h, pixels, 0, w);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    static Map<String, String> parseForm(String raw) throws UnsupportedEncodingException {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return map;
    }

    /** The boundary of a multipart Content-Type (the app sets the header twice; any value with a boundary counts). */
    private static String boundary(List<String> contentTypes) {
        if (contentTypes == null) return null;
        Pattern p = Pattern.compile("boundary=\"?([^\";]+)\"?");
        for (String ct : contentTypes) {
            if (ct.toLowerCase().startsWith("multipart/")) {
                Matcher m = p.matcher(ct);
                if (m.find()) return m.group(1).trim();
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** One part of a multipart body. */
    static final class Part {
        String name;
        String filename;
        byte[] bytes;
    }

    /** Splits a multipart/form-data body by its boundary. */
    static final class Multipart {
        private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
        private static final Pattern FILENAME = Pattern.compile("\\bfilename=\"([^\"]*)\"");

        static java.util.ArrayList<Part> parse(byte[] body, String boundary) {
            java.util.ArrayList<Part> parts = new java.util.ArrayList<Part>();
            byte[] delim = ("--" + boundary).getBytes(LATIN1);
            byte[] next = ("\r\n--" + boundary).getBytes(LATIN1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') start += 2;
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(LATIN1), start);
                if (headerEnd < 0) break;
                String headers = new String(body, start, headerEnd - start, UTF8);
                int dataStart = headerEnd + 4;
                int end = indexOf(body, next, dataStart);
                if (end < 0) end = body.length;
                int dataEnd = end;
                // The app's upload threads write an extra CRLF after the file, before the closing
                // delimiter; it is not part of the file.
                if (dataEnd - 2 >= dataStart && body[dataEnd - 2] == '\r' && body[dataEnd - 1] == '\n') dataEnd -= 2;
                Part part = new Part();
                Matcher m = NAME.matcher(headers);
                part.name = m.find() ? m.group(1) : "";
                m = FILENAME.matcher(headers);
                part.filename = m.find() ? m.group(1) : null;
                part.bytes = java.util.Arrays.copyOfRange(body, dataStart, dataEnd);
                parts.add(part);
                pos = end < body.length ? end + 2 : -1;
            }
            return parts;
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) {
                    if (hay[i + j] != needle[j]) continue outer;
                }
                return i;
            }
            return -1;
        }
    }

    static JSONObject obj() {
        return new JSONObject(true);
    }
}
