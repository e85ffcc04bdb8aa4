// Stand-in for the school's web service (schoolapi.example and the other hosts the app names), which
// can't be had here. One in-memory store, seeded from school.json beside this file; every answer is
// computed from the request's own fields and the store, and an endpoint it does not know answers 404.
// Started, it points the JVM's http proxy at itself and opens https URLs as plain http through it,
// so the app's own URLs reach it unchanged; stopped, it clears the proxy settings.
// Runs on its own too: main takes a port.
package schoolservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolService {

    private static boolean httpsHandled;
    private final HttpServer server;
    private final Map<String, JSONArray> tables = new HashMap<>();

    public SchoolService(int port) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        handleHttps();
    }

    public static void main(String[] args) throws IOException {
        SchoolService service = new SchoolService(Integer.parseInt(args[0]));
        System.out.println("School web service stand-in on 127.0.0.1:" + service.server.getAddress().getPort());
    }

    /** Sends https URLs as plain http, so through the proxy; a URL handler factory can be set once per JVM. */
    private static synchronized void handleHttps() {
        if (httpsHandled) {
            return;
        }
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                return new URL("http", url.getHost(), url.getPort(), url.getFile()).openConnection();
            }
        });
        httpsHandled = true;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Seeds the store anew from school.json. */
    public synchronized void reset() throws IOException {
        try (InputStream in = SchoolService.class.getResourceAsStream("school.json")) {
            JSONObject seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            tables.clear();
            for (Iterator<String> names = seed.keys(); names.hasNext(); ) {
                String name = names.next();
                tables.put(name, seed.getJSONArray(name));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The rows of a table whose fields equal the given field, value pairs. */
    public synchronized List<JSONObject> rows(String table, String... fieldsAndValues) {
        List<JSONObject> found = new ArrayList<>();
        JSONArray all = tables.get(table);
        for (int i = 0; i < all.length(); i++) {
            JSONObject row = all.optJSONObject(i);
            boolean match = true;
            for (int f = 0; f < fieldsAndValues.length; f += 2) {
                match &= row.optString(fieldsAndValues[f]).equals(fieldsAndValues[f + 1]);
            }
            if (match) {
                found.add(row);
            }
        }
        return found;
    }

    private JSONObject row(String table, String... fieldsAndValues) {
        List<JSONObject> found = rows(table, fieldsAndValues);
        return found.isEmpty() ? null : found.get(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] answer;
        int status = 200;
        try {
            JSONObject request = body.length > 0 ? new JSONObject(new String(body, StandardCharsets.UTF_8)) : new JSONObject();
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] kv = pair.split("=", 2);
                request.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            JSONObject result;
            synchronized (this) {
                result = answer(path.substring(path.lastIndexOf('/') + 1), request);
            }
            if (result == null) {
                status = 404;
                result = new JSONObject().put("Message", "No such endpoint: " + path);
            }
            answer = result.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            status = 400;
            answer = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private JSONObject answer(String endpoint, JSONObject req) throws JSONException {
        switch (endpoint) {
            case "login":
                return login(req);
            case "ForgetPassword":
                return new JSONObject().put("Status", row("users", "Username", req.optString("Username"),
                        "Usertype", req.optString("Usertype")) != null);
            case "Changepassword":
                return new JSONObject().put("Status", changePassword(req.optString("Username"),
                        req.optString("Rolename").replaceAll("^(.).*", "$1"), req.optString("Oldpassword"), req.optString("Newpassword")));
            case "PrinciplaChangepassword":
                return new JSONObject().put("respmsg", changePassword(req.optString("userid"), "W",
                        req.optString("oldpassword"), req.optString("newpassword")) ? "success" : "failed");
            default:
                return null;
        }
    }

    private static final Map<String, String> USERTYPES = Map.of("S", "Student", "T", "Teacher", "W", "Webadmin");

    private JSONObject login(JSONObject req) throws JSONException {
        JSONObject user = row("users", "Username", req.optString("Username"), "Password", req.optString("Password"),
                "Usertype", req.optString("Usertype"));
        JSONArray response = new JSONArray();
        if (user != null) {
            user.put("FcmId", req.optString("FcmId"));
            JSONObject answer = new JSONObject().put("Usertype", USERTYPES.get(user.getString("Usertype")));
            for (String key : new String[] {"Username", "Regno", "classid", "SessionId", "StudentId", "stuname", "email", "mobile"}) {
                answer.put(key, user.optString(key));
            }
            response.put(answer);
        }
        return new JSONObject().put("Status", user != null).put("Response", response);
    }

    private boolean changePassword(String username, String usertype, String oldPassword, String newPassword) throws JSONException {
        JSONObject user = row("users", "Username", username, "Usertype", usertype, "Password", oldPassword);
        if (user == null || newPassword.isEmpty()) {
            return false;
        }
        user.put("Password", newPassword);
        return true;
    }
}
