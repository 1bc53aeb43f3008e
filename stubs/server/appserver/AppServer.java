/*
 * Stand-in for the app's own servers (apps.api.service.example, api4.service.example,
 * api4.vendor.example, apps.api.vendor.example), which can't be had here. One small HTTP server
 * that does the work of each path the app calls, keeping what it is sent in memory: invite codes,
 * shared packages and their ranking, statistics calls, uploaded files (served back at their
 * download URL). The config, the push message and the upgrade come from data.json beside this
 * folder; the upgrade's download is the file that its URL names there (appshare-2.0.apk, a
 * placeholder for the new version's APK). stubs/hosts points the hosts at 127.0.0.1
 * (-Djdk.net.hosts.file).
 * Run: java appserver.AppServer [port] (80 by default).
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppServer {
    static final File DATA = new File("stubs/server/data.json");
    private static final int TOP = 100;

    private final HttpServer http;
    private final JSONObject data;
    /** Invite code by user, and the users who entered each code. */
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, Set<String>> entered = new HashMap<String, Set<String>>();
    private final Set<String> submitters = new HashSet<String>();
    /** Each package reported as shared: how often, and when last. */
    private final Map<String, Integer> shareCounts = new LinkedHashMap<String, Integer>();
    private final Map<String, Long> shareTimes = new HashMap<String, Long>();
    /** Uploaded files, by the number in their download URL. */
    private final List<byte[]> uploads = new ArrayList<byte[]>();
    /** Statistics calls as they came: path, then the query's parameters. */
    public final List<Map<String, String>> statistics = new ArrayList<Map<String, String>>();

    public AppServer(int port) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(DATA.toPath()), "UTF-8"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        new AppServer(args.length > 0 ? Integer.parseInt(args[0]) : 80);
        System.out.println("App server stand-in on 127.0.0.1:" + (args.length > 0 ? args[0] : "80"));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Object answer;
            synchronized (this) {
                answer = answer(exchange);
            }
            byte[] body = answer == null ? new byte[0]
                    : answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes("UTF-8");
            String accept = exchange.getRequestHeaders().getFirst("Accept-Encoding");
            if (body.length > 0 && accept != null && accept.contains("gzip")) {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                    gzip.write(body);
                }
                body = zipped.toByteArray();
                exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            }
            exchange.getResponseHeaders().set("Content-Type",
                    answer instanceof byte[] ? "application/octet-stream" : "application/json; charset=utf-8");
            exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        }
    }

    /** The answer to one call, null for a path it doesn't know; "" answers with no body. */
    private Object answer(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String uid = uid(exchange.getRequestHeaders().getFirst("token"));
        switch (path) {
        case "/config/init.php":
            return data.getJSONObject("config");
        case "/push/message.php":
            return data.getJSONObject("message");
        case "/upgrade":
            return new JSONObject().put("upgrade", data.getJSONObject("upgrade"));
        case "/shareApps/get_invite_code":
            return new JSONObject().put("inviteCode", code(uid)).put("inviteCodeNum", friends(code(uid)).size());
        case "/shareApps/submit_invite_code":
            return submit(uid, query.get("inviteCode"));
        case "/shareApps/share_user_pkgs":
            JSONArray pkgs = new JSONObject(read(exchange.getRequestBody())).getJSONArray("packageName");
            for (int i = 0; i < pkgs.length(); i++) {
                Integer count = shareCounts.get(pkgs.getString(i));
                shareCounts.put(pkgs.getString(i), count == null ? 1 : count + 1);
                shareTimes.put(pkgs.getString(i), System.currentTimeMillis());
            }
            return new JSONObject().put("count", pkgs.length());
        case "/shareApps/share_user_list":
            return ranking("2".equals(query.get("type")));
        case "/shareApps/share_user_home":
            String pkg = query.get("packageName");
            List<String> ranked = ranked(false);
            return ranking(false).put("shareNum", String.valueOf(shareCounts.containsKey(pkg) ? shareCounts.get(pkg) : 0))
                    .put("ranking", ranked.indexOf(pkg) + 1);
        case "/shareApps/upload_file":
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            copy(exchange.getRequestBody(), bytes);
            uploads.add(bytes.toByteArray());
            return new JSONObject().put("downloadUrl", "http://apps.api.service.example/download/" + uploads.size() + "/"
                    + java.net.URLEncoder.encode(query.get("name"), "UTF-8"));
        default:
            if (path.startsWith("/download/")) {
                String name = path.substring("/download/".length()).split("/")[0];
                // the upgrade that data.json names: the file of that name beside it
                if (data.getJSONObject("upgrade").getString("downloadUrl").endsWith(path))
                    return Files.readAllBytes(new File(DATA.getParentFile(), name).toPath());
                int number = name.matches("\\d{1,9}") ? Integer.parseInt(name) : 0;
                return number >= 1 && number <= uploads.size() ? uploads.get(number - 1) : null;
            }
            if (!path.startsWith("/log/"))
                return null;
            Map<String, String> call = new LinkedHashMap<String, String>(query);
            call.put("path", path);
            statistics.add(call);
            int count = 0;
            for (Map<String, String> c : statistics)
                if (c.get("path").equals(path) && uid.equals(c.get("uid")))
                    count++;
            return new JSONObject().put("count", count);
        }
    }

    /** 2 accepted, 1 the user's own code or a user who entered a code already, 0 unknown; "" for no code. */
    private Object submit(String uid, String code) throws Exception {
        if (code == null || code.isEmpty())
            return "";
        int type;
        if (!codes.containsValue(code))
            type = 0;
        else if (code.equals(codes.get(uid)) || submitters.contains(uid))
            type = 1;
        else {
            submitters.add(uid);
            friends(code).add(uid);
            type = 2;
        }
        return new JSONObject().put("type", type);
    }

    private String code(String uid) {
        if (!codes.containsKey(uid))
            codes.put(uid, String.format("%06d", codes.size() + 100001));
        return codes.get(uid);
    }

    private Set<String> friends(String code) {
        if (!entered.containsKey(code))
            entered.put(code, new HashSet<String>());
        return entered.get(code);
    }

    /** The shared packages, most shared first, or newest first. */
    private List<String> ranked(final boolean newest) {
        List<String> pkgs = new ArrayList<String>(shareCounts.keySet());
        Collections.sort(pkgs, new Comparator<String>() {
            public int compare(String a, String b) {
                int byCount = shareCounts.get(b) - shareCounts.get(a);
                int byTime = Long.compare(shareTimes.get(b), shareTimes.get(a));
                return newest || byCount == 0 ? byTime : byCount;
            }
        });
        return pkgs;
    }

    private JSONObject ranking(boolean newest) throws Exception {
        JSONArray list = new JSONArray();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (String pkg : ranked(newest)) {
            if (list.length() == TOP)
                break;
            list.put(new JSONObject().put("id", pkg).put("name", pkg).put("iconURL", "")
                    .put("shareNum", String.valueOf(shareCounts.get(pkg)))
                    .put("shareTime", format.format(new Date(shareTimes.get(pkg)))));
        }
        return new JSONObject().put("pagesCount", list.length() == 0 ? 0 : 1).put("appList", list);
    }

    /** The uid inside the token header: Base64 of a JSON object. */
    private static String uid(String token) {
        try {
            return new JSONObject(new String(Base64.getDecoder().decode(token), "UTF-8")).getString("uid");
        } catch (Exception e) {
            return "";
        }
    }

    private static Map<String, String> query(String raw) throws Exception {
        Map<String, String> query = new LinkedHashMap<String, String>();
        if (raw != null)
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        return query;
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        copy(in, bytes);
        return new String(bytes.toByteArray(), "UTF-8");
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1;)
            out.write(buffer, 0, n);
    }
}
