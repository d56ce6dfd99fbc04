/*
 * Stand-in for the app's content server (the API host behind BrarolorApp.siteUrl, the static
 * host behind staticUrl and the URLs of AppResourceUrl, the statistics hosts of StatReporter and
 * StatSender, and the fonts host), which can't be had here. A plain JDK HTTP server answering
 * from the data files in stubs/server/data (tables *.tsv, files under files/).
 *
 * Alone:      java stubs/server/standin/StandInServer.java [port [dataDir]]   (port 8765)
 * In-process: String base = standin.StandInServer.ensureRunning();
 * See stubs/server/README.md for what it answers.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StandInServer {

    public static final int DEFAULT_PORT = 8765;

    private static HttpServer running;

    private final File data;

    /** Every request received, as "METHOD /path[?decoded query] {params}", in order. */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    /** When set, the version served in version.xml instead of the file's own. */
    private volatile Integer version = Integer.getInteger("standin.version");

    private StandInServer(File data) {
        this.data = data;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
        start(port, data);
        System.out.println("stand-in server on http://127.0.0.1:" + port + "/ serving " + data.getAbsolutePath());
    }

    /** Starts a server on port over the given data folder. */
    public static HttpServer start(int port, File data) throws IOException {
        final StandInServer s = new StandInServer(data);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            try {
                s.handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    /**
     * Starts the server on 8765 over stubs/server/data (relative to the working directory) unless
     * something already listens there, and returns its base URL.
     */
    public static synchronized String ensureRunning() throws IOException {
        String base = "http://127.0.0.1:" + DEFAULT_PORT;
        if (running == null && !listening(DEFAULT_PORT)) {
            try {
                running = start(DEFAULT_PORT, new File("stubs/server/data"));
            } catch (BindException e) {
                // another process started it meanwhile
            }
        }
        return base;
    }

    /**
     * The requests the server on 8765 received so far (asked over HTTP, so it works whichever
     * JVM or class loader started it), one "METHOD /path[?decoded query] {params}" a line.
     */
    public static List<String> received() throws IOException {
        String log = new String(fetch("GET", "/standin/requests"), StandardCharsets.UTF_8);
        return log.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(java.util.Arrays.asList(log.split("\n")));
    }

    /** Makes the server on 8765 serve version.xml with this version; null serves the file's own. */
    public static void setVersion(Integer version) throws IOException {
        fetch("POST", "/standin/version?version=" + (version == null ? "" : version));
    }

    private static byte[] fetch(String method, String path) throws IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection)
                new java.net.URL("http://127.0.0.1:" + DEFAULT_PORT + path).openConnection();
        c.setRequestMethod(method);
        try (java.io.InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        } finally {
            c.disconnect();
        }
    }

    private static boolean listening(int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", port), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // ------------------------------------------------------------------ dispatch

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        Map<String, String> p = new LinkedHashMap<String, String>();
        if (query != null) {
            parseForm(query, p);
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        parseForm(new String(body, StandardCharsets.UTF_8), p);
        if (path.equals("/standin/requests")) {
            String log;
            synchronized (requests) {
                log = String.join("\n", requests);
            }
            send(ex, 200, "text/plain; charset=utf-8", log.getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.equals("/standin/version")) {
            version = p.get("version") == null || p.get("version").isEmpty() ? null : Integer.valueOf(p.get("version"));
            send(ex, 200, "text/plain", new byte[0]);
            return;
        }
        String entry = ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + decode(query)) + " " + p;
        requests.add(entry);
        System.out.println(entry);

        String base = "http://" + (ex.getRequestHeaders().getFirst("Host") != null
                ? ex.getRequestHeaders().getFirst("Host") : "127.0.0.1:" + ex.getLocalAddress().getPort());
        Object data;
        switch (path) {
            case "":
            case "/":
                if (query != null) {
                    data = STAT; // StatReporter's bare-siteUrl events (90, 91, 94)
                } else if (p.containsKey("categoryId")) {
                    data = articleIndex(p);
                } else {
                    data = one("list", carousel(base));
                }
                break;
            case "/phoenix/app-start!addJson.action":
            case "/phoenix/article-read!addJson.action":
            case "/onepix.gif":
            case "/sd":
            case "/offdata":
                data = STAT;
                break;
            case "/app/app-url!getAppUrl.action":
                data = rows("appurl.tsv", base).get(0);
                break;
            case "/phoenix/start-pic.action":
                data = one("startPicList", rows("startpics.tsv", base));
                break;
            case "/phoenix/phoenix-article!index.action":
                data = one("list", categoryResults(p));
                break;
            case "/phoenix/phoenix-article.action":
                data = one("list", articles(p, null));
                break;
            case "/search!searchAjax.action":
                data = one("list", articles(p, p.get("queryStr") == null ? "" : p.get("queryStr")));
                break;
            case "/phoenix/phoenix-category-ad!categoryAdJson.action":
                data = one("categoryAdList", where(rows("categoryads.tsv", base), "categoryId", p.get("categoryId")));
                break;
            case "/getmead":
                data = one("adlist", where(rows("htmlads.tsv", base), "publicationId", p.get("publicationId")));
                break;
            case "/app/app-util!allContents.action":
                List<Map<String, Object>> contents = where(rows("contents.tsv", base), "issueid", p.get("issueId"));
                contents.sort(Comparator.comparingLong(r -> num(r.get("pageno"))));
                data = one("contents", contents);
                break;
            case "/app/read!flipPage.action":
                data = one("textPage", textPage(p));
                break;
            case "/app/pad!ads.action":
                data = one("adLst", padAds(p, base));
                break;
            case "/sendmuid":
                data = one("muid", p.get("muid"));
                break;
            case "/app/app-util!advice.action":
                data = one("content", p.get("content"));
                break;
            default:
                serveFile(ex, path, base);
                return;
        }
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("code", 200);
        reply.put("message", "ok");
        if (data != STAT) {
            reply.put("data", data);
        }
        send(ex, 200, "application/json; charset=utf-8", json(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static final Object STAT = new Object();

    // ------------------------------------------------------------------ answers

    /** ArticleLoadThread: ids of the category's articles (list order) and their page counts. */
    private Map<String, Object> articleIndex(Map<String, String> p) {
        List<Object> ids = new ArrayList<Object>();
        List<Object> pages = new ArrayList<Object>();
        for (Map<String, Object> a : where(articleRows(), "categoryId", p.get("categoryId"))) {
            ids.add(a.get("id"));
            pages.add(a.get("totalPages"));
        }
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("list", ids);
        d.put("page", pages);
        return d;
    }

    /** The newest article of each category (of the given isFree kind), newest first. */
    private List<Map<String, Object>> categoryResults(Map<String, String> p) {
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        List<Object> seen = new ArrayList<Object>();
        for (Map<String, Object> a : where(articleRows(), "isFree", p.get("isFree"))) {
            if (!seen.contains(a.get("categoryId"))) {
                seen.add(a.get("categoryId"));
                result.add(a);
            }
        }
        return result;
    }

    /**
     * The carousel: the articles of the home screen's first category (the app asks its index with
     * isFree 1), then the ads of banners.tsv.
     */
    private List<Map<String, Object>> carousel(String base) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Object first = categoryResults(Collections.singletonMap("isFree", "1")).get(0).get("categoryId");
        for (Map<String, Object> a : where(articleRows(), "categoryId", String.valueOf(first))) {
            Map<String, Object> banner = new LinkedHashMap<String, Object>();
            banner.put("id", a.get("id"));
            banner.put("type", "article");
            banner.put("link", "");
            banner.put("imageUrl", a.get("imgUrl"));
            list.add(banner);
        }
        list.addAll(rows("banners.tsv", base));
        return list;
    }

    /** Lookup by id, else filter by categoryId and queryStr (when searching), paged by begin/size. */
    private List<Map<String, Object>> articles(Map<String, String> p, String queryStr) {
        List<Map<String, Object>> list = articleRows();
        if (p.containsKey("id")) {
            return where(list, "id", p.get("id"));
        }
        if (p.containsKey("categoryId") && num(p.get("categoryId")) > 0) {
            list = where(list, "categoryId", p.get("categoryId"));
        }
        if (queryStr != null) {
            List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> a : list) {
                if (String.valueOf(a.get("title")).contains(queryStr)
                        || String.valueOf(a.get("description")).contains(queryStr)) {
                    found.add(a);
                }
            }
            list = found;
        }
        int begin = (int) Math.max(0, Math.min(list.size(), p.containsKey("begin") ? num(p.get("begin")) : 0));
        int size = (int) (p.containsKey("size") ? num(p.get("size")) : list.size());
        return new ArrayList<Map<String, Object>>(list.subList(begin, Math.min(list.size(), begin + Math.max(0, size))));
    }

    /** articles.tsv, newest first, with categoryName and totalPages (page folders on disk). */
    private List<Map<String, Object>> articleRows() {
        List<Map<String, Object>> cats = rows("categories.tsv", "");
        List<Map<String, Object>> list = rows("articles.tsv", "");
        for (Map<String, Object> a : list) {
            for (Map<String, Object> c : where(cats, "categoryId", String.valueOf(a.get("categoryId")))) {
                a.put("categoryName", c.get("categoryName"));
            }
            File[] dirs = new File(data, "files/articles/" + a.get("id")).listFiles(File::isDirectory);
            a.put("totalPages", dirs == null ? 0 : dirs.length);
        }
        list.sort(Comparator.comparing((Map<String, Object> a) -> String.valueOf(a.get("updateTime"))).reversed());
        return list;
    }

    private Map<String, Object> textPage(Map<String, String> p) {
        for (Map<String, Object> t : where(rows("textpages.tsv", ""), "issueId", p.get("issueId"))) {
            if (String.valueOf(t.get("pageNo")).equals(p.get("pageNo"))) {
                return t;
            }
        }
        // an empty id is how the client is told there is no text for that page
        Map<String, Object> none = new LinkedHashMap<String, Object>();
        none.put("id", "");
        return none;
    }

    private List<Map<String, Object>> padAds(Map<String, String> p, String base) {
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> a : where(rows("padads.tsv", base), "issueId", p.get("issueId"))) {
            if (!String.valueOf(a.get("pageNo")).equals(p.get("pageNo"))) {
                continue;
            }
            Map<String, Object> pos = new LinkedHashMap<String, Object>();
            pos.put("pageNo", a.remove("pageNo"));
            pos.put("posx", a.remove("posx"));
            pos.put("posy", a.remove("posy"));
            a.put("adPosition", pos);
            result.add(a);
        }
        return result;
    }

    // ------------------------------------------------------------------ files

    private void serveFile(HttpExchange ex, String path, String base) throws IOException {
        File root = new File(data, "files");
        File file = new File(root, path);
        if (!file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator)) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        byte[] bytes = null;
        if (file.isFile()) {
            bytes = Files.readAllBytes(file.toPath());
            if (path.endsWith(".xml")) {
                String text = new String(bytes, StandardCharsets.UTF_8).replace("${base}", base);
                if (path.endsWith("/version.xml") && version != null) {
                    text = text.replaceAll("<version>\\d+</version>", "<version>" + version + "</version>");
                }
                bytes = text.getBytes(StandardCharsets.UTF_8);
            }
        } else if (path.endsWith(".zip")) {
            bytes = zipFor(file);
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", new byte[0]);
        } else {
            send(ex, 200, contentType(path), bytes);
        }
    }

    /**
     * X.zip not on disk: the folder X zipped, its entries under "X/". A "pad"/"phone" suffix is
     * dropped when no folder bears it (1pad.zip and 1phone.zip give folder 1).
     */
    private static byte[] zipFor(File file) throws IOException {
        String name = file.getName().substring(0, file.getName().length() - 4);
        File dir = new File(file.getParentFile(), name);
        if (!dir.isDirectory()) {
            dir = new File(file.getParentFile(), name.replaceAll("(pad|phone)$", ""));
        }
        if (!dir.isDirectory()) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            addToZip(zip, dir, dir.getName() + "/");
        }
        return out.toByteArray();
    }

    private static void addToZip(ZipOutputStream zip, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        java.util.Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) {
                addToZip(zip, f, prefix + f.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + f.getName()));
                zip.write(Files.readAllBytes(f.toPath()));
                zip.closeEntry();
            }
        }
    }

    private static String contentType(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1);
        switch (ext) {
            case "html": return "text/html; charset=utf-8";
            case "xml": return "text/xml; charset=utf-8";
            case "css": return "text/css";
            case "js": return "application/javascript";
            case "jpg": return "image/jpeg";
            case "png": return "image/png";
            case "ttf": return "font/ttf";
            case "zip": return "application/zip";
            case "apk": return "application/vnd.android.package-archive";
            default: return "application/octet-stream";
        }
    }

    // ------------------------------------------------------------------ tables

    /** A tab-separated table of data/: header row = keys; "${base}" in values = this server. */
    private List<Map<String, Object>> rows(String table, String base) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        try {
            String[] header = null;
            for (String line : Files.readAllLines(new File(data, table).toPath(), StandardCharsets.UTF_8)) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] cells = line.split("\t", -1);
                if (header == null) {
                    header = cells;
                    continue;
                }
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                for (int i = 0; i < header.length; i++) {
                    String v = i < cells.length ? cells[i].replace("${base}", base) : "";
                    row.put(header[i], v.matches("-?\\d{1,18}") ? (Object) Long.valueOf(v)
                            : v.matches("-?\\d+\\.\\d+") ? (Object) Double.valueOf(v) : v);
                }
                rows.add(row);
            }
        } catch (IOException e) {
            throw new RuntimeException("data table " + table, e);
        }
        return rows;
    }

    /** The rows whose key equals value; all rows when value is null. */
    private static List<Map<String, Object>> where(List<Map<String, Object>> rows, String key, String value) {
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> r : rows) {
            if (value == null || String.valueOf(r.get(key)).equals(value.trim())) {
                result.add(r);
            }
        }
        return result;
    }

    private static long num(Object v) {
        try {
            return Long.parseLong(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, Object> one(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put(key, value);
        return m;
    }

    // ------------------------------------------------------------------ http and json

    private static void parseForm(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String json(Object o) {
        if (o == null) {
            return "null";
        }
        if (o instanceof Number || o instanceof Boolean) {
            return o.toString();
        }
        StringBuilder sb = new StringBuilder();
        if (o instanceof Map) {
            sb.append('{');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                sb.append(sb.length() > 1 ? "," : "").append(json(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
            }
            return sb.append('}').toString();
        }
        if (o instanceof List) {
            sb.append('[');
            for (Object e : (List<?>) o) {
                sb.append(sb.length() > 1 ? "," : "").append(json(e));
            }
            return sb.append(']').toString();
        }
        sb.append('"');
        for (char c : o.toString().toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }
}
