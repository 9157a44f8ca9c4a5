/*
 * Stand-in for the app's backend, which can't be had: a small HTTP server on 127.0.0.1.
 * All state is in memory, seeded from seed.json at start (the demo bookings placed relative to the
 * start time); nothing is written back. Every call is GET or POST at /api/<name>, <name> being the
 * app's string name without "url_" (e.g. /api/login, /api/getCustomerDetail); a GET's fields come
 * from its query. Replies are JSON with HTTP 200, logical failures too, in the shapes the app parses.
 * This class holds the HTTP side, the accounts and the shared helpers; Profile, Catalog and
 * Bookings register the other calls, Pages serves /images/, /files/ and /gateway/.
 * A password-reset code goes to the log (standing in for the SMS).
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StubServer {
    /** One API call: the request's fields in, the reply out. */
    interface Call {
        Object answer(JSONObject in) throws JSONException;
    }

    /** The server's date format S, and the ones it also reads: the app's local dd/MM/yyyy HH:mm and dd-MMM-yyyy HH:mm. */
    private static final DateTimeFormatter S = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter[] READ = {S, DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm"),
            DateTimeFormatter.ofPattern("dd-MMM-yyyy HH:mm", Locale.US)};

    private final JSONObject settings;
    private final JSONArray cities, customers;
    final Map<String, Call> calls = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Bookings bookings;
    private final HttpServer http;

    private StubServer(int port, JSONObject seed) throws IOException, JSONException, GeneralSecurityException {
        settings = seed.getJSONObject("settings");
        cities = seed.getJSONArray("cities");
        customers = seed.getJSONArray("customers");
        calls.put("GetGlobalSettings", in -> new JSONObject().put("Result", settings));
        calls.put("cities_initializeApplication", in -> ok(cities));
        calls.put("login", this::login);
        calls.put("signup", this::signup);
        calls.put("customer_forgotpassword", this::forgotPassword);
        calls.put("ChangePasswordWithOTP", this::changePassword);
        Catalog catalog = new Catalog(this, seed);
        new Profile(this, catalog);
        bookings = new Bookings(this, catalog, seed);
        Pages pages = new Pages(this, bookings);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/api/", this::serve);
        http.createContext("/images/", pages::image);
        http.createContext("/files/", pages::invoice);
        http.createContext("/gateway/", pages::gateway);
        http.start();
    }

    public static StubServer start(int port, String seedPath)
            throws IOException, JSONException, GeneralSecurityException {
        return new StubServer(port, new JSONObject(Files.readString(Path.of(seedPath))));
    }

    public void stop() {
        http.stop(0);
    }

    /** Arguments (both optional): port, default 18080; seed file, default stubs/server/seed.json. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port, args.length > 1 ? args[1] : "stubs/server/seed.json");
        System.out.println("Stub server listening on http://127.0.0.1:" + port + "/api/");
    }

    /** The pending one-time code of the customer with this e-mail or phone, or null. */
    public synchronized String otpFor(String emailOrPhone) {
        JSONObject c = customer(emailOrPhone);
        return c == null || c.optString("OTP").isEmpty() ? null : c.optString("OTP");
    }

    /** A copy of the booking with this id, its derived state under "State" (e.g. "Confirm"), or null. */
    public synchronized JSONObject booking(String bookingId) throws JSONException {
        return bookings.inspect(bookingId);
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        Call call = calls.get(ex.getRequestURI().getPath().substring("/api/".length()));
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        int status = 200;
        String reply;
        if (call == null) {
            status = 404;
            reply = "{\"Error\":\"Unknown call\"}";
        } else {
            try {
                String query = ex.getRequestURI().getRawQuery();
                JSONObject in = fields(body.isEmpty() ? new JSONObject(form(query)) : new JSONObject(body));
                synchronized (this) {
                    reply = call.answer(in).toString();
                }
            } catch (Exception e) {
                status = e instanceof JSONException ? 400 : 500;
                reply = "{\"Error\":" + JSONObject.quote(String.valueOf(e)) + "}";
            }
        }
        send(ex, status, "application/json; charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The fields of a query string or form body (a=1&b=2), decoded; empty for null. */
    static Map<String, String> form(String text) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : text == null ? new String[0] : text.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    /** Most bodies are {"Obj":{...}}; a few carry their fields at the top level. */
    static JSONObject fields(JSONObject body) {
        JSONObject obj = body.optJSONObject("Obj");
        return obj != null ? obj : body;
    }

    /** Success reply: {"Success":"1","Result":result,"Error":null}. */
    static JSONObject ok(Object result) throws JSONException {
        return new JSONObject().put("Success", "1").put("Result", result).put("Error", JSONObject.NULL);
    }

    /** Failure reply: {"Success":"0","Result":null,"Error":{"Message":message}}. */
    static JSONObject fail(String message) throws JSONException {
        return new JSONObject().put("Success", "0").put("Result", JSONObject.NULL)
                .put("Error", new JSONObject().put("Message", message));
    }

    /** The first row whose key has this text, or null. */
    static JSONObject find(JSONArray rows, String key, String value) {
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (row.optString(key).equals(value)) return row;
        }
        return null;
    }

    /** A request date in S, dd/MM/yyyy HH:mm or dd-MMM-yyyy HH:mm, or null. */
    static LocalDateTime parseDate(String text) {
        for (DateTimeFormatter f : READ) {
            try {
                return LocalDateTime.parse(text.trim(), f);
            } catch (DateTimeParseException e) {
                // try the next format
            }
        }
        return null;
    }

    /** A date in the server format S. */
    static String formatDate(LocalDateTime time) {
        return time.format(S);
    }

    /** Rounded to paise. */
    static double round2(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    /** One more than the largest numeric "Id" among the rows. */
    static int nextId(JSONArray rows) {
        int max = 0;
        for (int i = 0; i < rows.length(); i++) max = Math.max(max, rows.optJSONObject(i).optInt("Id"));
        return max + 1;
    }

    // ---- Account ----

    /** The customer with this Id, or null. */
    JSONObject customerById(String id) {
        return find(customers, "Id", id);
    }

    /** The customer whose e-mail (any case) or phone equals one of the non-empty keys, or null. */
    JSONObject customer(String... keys) {
        for (int i = 0; i < customers.length(); i++) {
            JSONObject c = customers.optJSONObject(i);
            for (String k : keys) {
                boolean match = k.equalsIgnoreCase(c.optString("EMail")) || k.equals(c.optString("Phone"));
                if (!k.isEmpty() && match) return c;
            }
        }
        return null;
    }

    /** The login reply's Result: what the app stores about the logged-in customer. */
    private static JSONObject account(JSONObject c) throws JSONException {
        JSONObject a = new JSONObject();
        for (String k : new String[] {"Id", "EMail", "Phone", "Name"}) a.put(k, c.getString(k));
        return a;
    }

    private JSONObject login(JSONObject in) throws JSONException {
        JSONObject c = customer(in.optString("EMail").trim());
        return c != null && c.optString("Password").equals(in.optString("Password"))
                ? ok(account(c)) : fail("Invalid e-mail/phone or password");
    }

    private JSONObject signup(JSONObject in) throws JSONException {
        String email = in.optString("EMail").trim(), phone = in.optString("Phone").trim();
        if (email.isEmpty() || phone.isEmpty() || in.optString("Password").isEmpty()) {
            return fail("E-mail, phone and password are required");
        }
        if (customer(email, phone) != null) return fail("This e-mail or phone is already registered");
        JSONObject c = new JSONObject().put("Id", String.valueOf(nextId(customers)))
                .put("EMail", email).put("Phone", phone);
        for (String k : new String[] {"Name", "Password", "DeviceToken", "DeviceType", "CustomerType", "SocialType"}) {
            c.put(k, in.optString(k));
        }
        customers.put(c);
        return ok(account(c));
    }

    private JSONObject forgotPassword(JSONObject in) throws JSONException {
        JSONObject c = customer(in.optString("EMail").trim(), in.optString("Phone").trim());
        if (c == null) return fail("No account with this e-mail or phone");
        String otp = String.format("%06d", random.nextInt(1_000_000));
        c.put("OTP", otp);
        System.out.println("OTP for " + c.getString("EMail") + "/" + c.getString("Phone") + ": " + otp);
        return ok("A one-time code has been sent to your phone");
    }

    private JSONObject changePassword(JSONObject in) throws JSONException {
        JSONObject c = customer(in.optString("EMail").trim(), in.optString("Phone").trim());
        String otp = c == null ? "" : c.optString("OTP");
        if (otp.isEmpty() || !otp.equals(in.optString("OTP").trim())) return fail("Wrong or expired one-time code");
        c.put("Password", in.optString("Password")).put("OTP", "");
        return ok("Your password has been changed. Please log in with the new password.");
    }
}
