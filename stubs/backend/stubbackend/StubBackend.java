// Stand-in for the shop backend, which can't be had here: a small working server that speaks the
// app's protocol (POST /api/<service>, JSON answers with status and message), keeps its store in
// memory starting from stubs/backend/data.json, and serves pictures under /files/<name>.
package stubbackend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the app's HTTP API on loopback from an in-memory JSON store read from data.json when the
 * server is built; nothing is written back to that file, so each start begins from the same data.
 * The constructor turns seed picture names into /files/ URLs, gives each shop Image and Rating
 * arrays if it lacks them, fills in its place names, and moves nextId past every numeric id it
 * sees. handle serves /files/ names from this instance's upload folder, falling back to the seed
 * folder, and passes every other path to the synchronized call, which dispatches on the first path
 * segment. Every API answer, including refusals and caught exceptions, is an HTTP 200 JSON object
 * with status and message. Login and register issue UUID tokens, and tokenUser maps them back to a
 * user through the Authorization header. One-time codes are kept per mobile number until register
 * or a mobile-based change_password succeeds. The public test methods read and change the store
 * under the same lock as call.
 */
public class StubBackend {

    private static final Path SEED_FILES = Paths.get("stubs/backend/files");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** For each place a shop refers to: the shop's id field, the table, its id key, its name key (as in the shop). */
    private static final String[][] PLACES = {
        {"CategoryID", "categories", "CategoryID", "CategoryName"},
        {"CountryID", "countries", "CountryID", "CountryName"},
        {"StateID", "states", "StateID", "StateName"},
        {"DisctictID", "districts", "DistrictsID", "DistrictsName"},
        {"CityID", "cities", "CityID", "CityName"}};

    private final HttpServer server;
    private final Path uploads = Files.createTempDirectory("stub-backend-files");
    private final String filesUrl;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> tokens = new HashMap<>();
    /** The one-time code last sent to each mobile number, until it is used. */
    private final Map<String, String> otps = new HashMap<>();
    private final JsonObject store;
    private int nextId = 1;

    private StubBackend(int port) throws IOException {
        store = JsonParser.parseString(Files.readString(Paths.get("stubs/backend/data.json"))).getAsJsonObject();
        uploads.toFile().deleteOnExit();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        filesUrl = "http://localhost:" + server.getAddress().getPort() + "/files/";
        for (JsonObject user : rows("users")) {
            for (String key : new String[] {"Image", "AddressProof", "AdharCard", "PanCard"}) {
                if (user.has(key) || key.equals("Image")) {
                    user.addProperty(key, seedUrl(str(user, key)));
                }
            }
            countId(str(user, "user_id"));
        }
        for (JsonObject shop : rows("shops")) {
            shop.addProperty("BusnessBaner", seedUrl(str(shop, "BusnessBaner")));
            for (String key : new String[] {"Image", "Rating"}) {
                if (!shop.has(key)) {
                    shop.add(key, new JsonArray());
                }
            }
            for (JsonElement e : shop.getAsJsonArray("Image")) {
                e.getAsJsonObject().addProperty("Image", seedUrl(str(e.getAsJsonObject(), "Image")));
                countId(str(e.getAsJsonObject(), "ShopImageID"));
            }
            fillNames(shop);
            countId(str(shop, "ShopID"));
        }
        server.createContext("/", this::handle);
    }

    /** Loads data.json and serves on localhost:port (0 picks a free port). */
    public static StubBackend start(int port) throws IOException {
        StubBackend backend = new StubBackend(port);
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port;
        if (args.length > 0) {
            port = Integer.parseInt(args[0]);
        } else {
            Matcher m = Pattern.compile("name=\"base_url\">([^<]*)<")
                    .matcher(Files.readString(Paths.get("src/main/res/values/strings.xml")));
            port = m.find() ? URI.create(m.group(1).trim()).getPort() : 8089;
        }
        StubBackend backend = start(port);
        System.out.println("Stub backend serving http://localhost:" + backend.server.getAddress().getPort() + "/api/");
    }

    // ---- for tests only ----

    /** Sets a user's subscription: the only way isActive becomes 1. */
    public synchronized void setActive(String email, boolean active) {
        JsonObject user = userByEmail(email);
        if (user == null) {
            throw new IllegalArgumentException("No user with email " + email);
        }
        user.addProperty("isActive", active ? 1 : 0);
    }

    /** The code last sent by SMS to this mobile number and not used yet, or null. */
    public synchronized String sentOtp(String mobile) {
        return otps.get(mobile);
    }

    public synchronized JsonObject user(String email) {
        JsonObject user = userByEmail(email);
        return user == null ? null : user.deepCopy();
    }

    public synchronized List<JsonObject> feedback() {
        List<JsonObject> copies = new ArrayList<>();
        for (JsonObject f : rows("feedback")) {
            copies.add(f.deepCopy());
        }
        return copies;
    }

    public synchronized JsonObject shop(String shopName) {
        for (JsonObject shop : rows("shops")) {
            if (str(shop, "ShopName").equalsIgnoreCase(shopName)) {
                return shop.deepCopy();
            }
        }
        return null;
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String name = path.startsWith("/files/") ? path.substring(7) : null;
            if (name != null) {
                Path file = name.matches("\\w[\\w.-]*") ? uploads.resolve(name) : null;
                file = file != null && !Files.isRegularFile(file) ? SEED_FILES.resolve(name) : file;
                if (file == null || !Files.isRegularFile(file)) {
                    send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
                    String type = ext.matches("png|gif|webp") ? "image/" + ext
                            : ext.matches("jpe?g") ? "image/jpeg" : "application/octet-stream";
                    send(exchange, 200, type, Files.readAllBytes(file));
                }
                return;
            }
            JsonObject answer;
            try {
                Request request = new Request(exchange.getRequestHeaders().getFirst("Content-Type"),
                        exchange.getRequestHeaders().getFirst("Authorization"), exchange.getRequestBody().readAllBytes());
                answer = path.startsWith("/api/") ? call(path.substring(5), request) : fail("Unknown service");
            } catch (Exception e) {
                answer = fail("Server error: " + e);
            }
            send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JsonObject call(String service, Request r) throws IOException {
        String[] parts = service.split("/", 2);
        String arg = parts.length > 1 ? parts[1].trim() : "";
        switch (parts[0]) {
            case "login": return login(r);
            case "check_user_register": {
                JsonObject refusal = free(r.get("EmailID"), r.get("MobileNo"), null, null);
                return refusal != null ? refusal : sendOtp(r.get("MobileNo"));
            }
            case "register": return register(r);
            case "forgot_password": return findUser("mobile", r.get("MobileNo")) == null
                    ? fail("Mobile number not registered") : sendOtp(r.get("MobileNo"));
            case "change_password": return changePassword(r);
            case "update_profile": return updateProfile(r);
            case "feedback": return feedback(r);
            case "user_detail": return userDetail(r);
            case "sales_detail": return salesDetail(r);
            case "category": return ok("Categories", "category_list", list("categories", null, null, "CategoryID", "CategoryName"));
            case "top_deals": return ok("Top deals", "VendorDetail", vendors(r, false));
            case "vendor_detail": return ok("Vendors", "VendorDetail", vendors(r, true));
            case "rating": return rating(r);
            case "add_vendor": return addVendor(r);
            case "country": return ok("Countries", "CountryList", list("countries", null, null, "CountryID", "CountryName"));
            case "state": return ok("States", "StateList", list("states", "CountryID", arg, "StateID", "StateName"));
            case "districts": return ok("Districts", "StateList", list("districts", "StateID", arg, "DistrictsID", "DistrictsName"));
            case "city": return ok("Cities", "StateList", list("cities", "DistrictsID", arg, "CityID", "CityName"));
            default: return fail("Unknown service");
        }
    }

    // ---- services ----

    private JsonObject login(Request r) {
        JsonObject user = userByEmail(r.get("EmailID"));
        if (user == null || !str(user, "password").equals(r.get("Password"))) {
            return fail(user == null ? "Email not registered" : "Wrong password");
        }
        user.addProperty("DeviceID", r.get("DeviceID"));
        JsonObject answer = ok("Login Success", "user", brief(user));
        answer.addProperty("login_token", newToken(user));
        return answer;
    }

    private JsonObject register(Request r) throws IOException {
        for (String field : new String[] {"FullName", "EmailID", "MobileNo", "Password"}) {
            if (r.get(field).trim().isEmpty()) {
                return fail(field + " is required");
            }
        }
        JsonObject refusal = free(r.get("EmailID"), r.get("MobileNo"), null, null);
        if (refusal != null) {
            return refusal;
        } else if (!otpSent(r.get("MobileNo"), r.get("otp"))) {
            return fail("Invalid OTP");
        }
        otps.remove(r.get("MobileNo"));
        JsonObject user = new JsonObject();
        String[][] fields = {{"FullName", "full_name"}, {"EmailID", "email"}, {"MobileNo", "mobile"},
            {"Address", "address"}, {"City", "City"}, {"DeviceID", "DeviceID"}};
        user.addProperty("user_id", String.valueOf(nextId++));
        user.addProperty("role_id", "3");
        for (String[] f : fields) {
            user.addProperty(f[1], r.get(f[0]).trim());
        }
        user.addProperty("password", r.get("Password"));
        user.addProperty("Image", save(r.file("Image")));
        user.addProperty("isActive", 0);
        store.getAsJsonArray("users").add(user);
        JsonObject u = pick(user, "email", "full_name", "mobile", "address", "Image");
        u.addProperty("user_id", Integer.parseInt(str(user, "user_id")));
        u.addProperty("role_id", 3);
        JsonObject answer = ok("Registered successfully", "User", u);
        answer.getAsJsonObject("data").addProperty("login_token", newToken(user));
        return answer;
    }

    private JsonObject changePassword(Request r) {
        JsonObject user;
        String password;
        if (!r.get("mobile").trim().isEmpty()) {
            user = findUser("mobile", r.get("mobile"));
            password = r.get("password");
            if (user == null) {
                return fail("Mobile number not registered");
            } else if (!otpSent(r.get("mobile"), r.get("otp"))) {
                return fail("Invalid OTP");
            }
        } else {
            user = tokenUser(r);
            password = r.get("new_password");
            if (user == null) {
                return fail("Please log in");
            } else if (!str(user, "password").equals(r.get("old_password"))) {
                return fail("Old password is wrong");
            } else if (!password.equals(r.get("confirm_new_password"))) {
                return fail("New passwords do not match");
            }
        }
        if (password.isEmpty()) {
            return fail("Please enter a new password");
        }
        otps.remove(r.get("mobile"));
        user.addProperty("password", password);
        return ok("Password changed successfully", null, null);
    }

    private JsonObject updateProfile(Request r) throws IOException {
        JsonObject user = tokenUser(r);
        if (user == null) {
            return fail("Please log in");
        }
        JsonObject refusal = free(r.get("EmailID"), r.get("MobileNo"), user, null);
        if (refusal != null) {
            return refusal;
        }
        String[][] fields = {{"FullName", "full_name"}, {"EmailID", "email"}, {"MobileNo", "mobile"}, {"Address", "address"}};
        for (String[] f : fields) {
            if (!r.get(f[0]).trim().isEmpty() || f[0].equals("Address") && r.has(f[0])) {
                user.addProperty(f[1], r.get(f[0]).trim());
            }
        }
        if (!r.get("Password").isEmpty()) {
            user.addProperty("password", r.get("Password"));
        }
        if (r.file("Image") != null) {
            user.addProperty("Image", save(r.file("Image")));
        }
        return ok("Profile updated successfully", "user", brief(user));
    }

    private JsonObject feedback(Request r) {
        if (r.get("Description").trim().isEmpty()) {
            return fail("Please write your feedback");
        }
        JsonObject user = tokenUser(r);
        JsonObject f = new JsonObject();
        for (String key : new String[] {"FeedbackType", "Description", "FirstName", "LastName", "Email"}) {
            f.addProperty(key, r.get(key));
        }
        f.addProperty("user_id", user == null ? "" : str(user, "user_id"));
        store.getAsJsonArray("feedback").add(f);
        return ok("Thank you for your feedback", null, null);
    }

    private JsonObject userDetail(Request r) {
        JsonObject user = findUser("user_id", r.get("id"));
        if (user == null) {
            return fail("User not found");
        }
        JsonArray users = new JsonArray();
        users.add(brief(user));
        users.get(0).getAsJsonObject().addProperty("isActive", user.has("isActive") ? user.get("isActive").getAsInt() : 0);
        JsonArray shops = new JsonArray();
        for (JsonObject shop : rows("shops")) {
            if (str(shop, "UserID").equals(str(user, "user_id"))) {
                JsonObject s = pick(shop, "ShopID", "ShopName", "CategoryID", "CategoryName", "BusnessBaner", "AboutUs",
                        "MobileNo", "Emailid", "Website", "Services", "CountryID", "CountryName", "StateID", "StateName",
                        "DisctictID", "DistrictsName", "CityID", "CityName");
                s.add("Image", shop.getAsJsonArray("Image").deepCopy());
                shops.add(s);
            }
        }
        JsonObject answer = ok(shops.size() > 0 ? "Your shop details are saved" : "User details", "Userlist", users);
        answer.getAsJsonObject("data").add("Shop", shops);
        return answer;
    }

    private JsonObject salesDetail(Request r) {
        JsonObject user = findUser("user_id", r.get("id"));
        if (user == null || !str(user, "role_id").equals("5")) {
            return fail("Not a sales user");
        }
        JsonObject u = pick(user, "sales_code", "full_name", "mobile", "email", "AddressProof", "AdharCard", "PanCard");
        u.addProperty("UserImage", str(user, "Image"));
        for (int i = 1; i < PLACES.length; i++) {
            u.addProperty(PLACES[i][3], nameOf(PLACES[i], str(user, PLACES[i][0])));
        }
        JsonArray users = new JsonArray();
        users.add(u);
        return ok("Sales user details", "Userlist", users);
    }

    /** All shops, or those matching the request's filters, best average rating first. */
    private JsonArray vendors(Request r, boolean filtered) {
        List<JsonObject> shops = new ArrayList<>();
        for (JsonObject shop : rows("shops")) {
            boolean match = true;
            for (String[] place : PLACES) {
                String wanted = r.get(place[0]).trim();
                match &= !filtered || wanted.isEmpty() || wanted.equals(str(shop, place[0]));
            }
            if (match) {
                shops.add(shop);
            }
        }
        shops.sort(Comparator.comparingDouble(StubBackend::average).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject shop : shops) {
            JsonObject v = pick(shop, "ShopID", "CategoryName", "BusnessBaner", "AboutUs", "MobileNo", "Website", "Services", "CityName");
            v.addProperty("BusnessName", str(shop, "ShopName"));
            JsonArray pictures = new JsonArray();
            for (JsonElement p : shop.getAsJsonArray("Image")) {
                pictures.add(str(p.getAsJsonObject(), "Image"));
            }
            v.add("Image", pictures);
            if (filtered) {
                v.add("Rating", shop.getAsJsonArray("Rating").deepCopy());
            }
            out.add(v);
        }
        return out;
    }

    private JsonObject rating(Request r) {
        JsonObject shop = find("shops", "ShopID", r.get("shopID"));
        String stars = r.get("rating").trim();
        if (shop == null || !stars.matches("[1-5]")) {
            return fail(shop == null ? "Shop not found" : "Rating must be a whole number from 1 to 5");
        }
        JsonObject review = new JsonObject();
        review.addProperty("userName", r.get("userName"));
        review.addProperty("rating", Integer.parseInt(stars));
        review.addProperty("comment", r.get("comment"));
        shop.getAsJsonArray("Rating").add(review);
        return ok("Thank you for your rating", null, null);
    }

    private JsonObject addVendor(Request r) throws IOException {
        JsonObject user = tokenUser(r);
        if (user == null) {
            return fail("Please log in");
        }
        boolean editing = !r.get("ShopID").trim().isEmpty();
        JsonObject shop = editing ? find("shops", "ShopID", r.get("ShopID")) : new JsonObject();
        String salesCode = r.get("SalesCode").trim();
        if (shop == null) {
            return fail("Shop not found");
        } else if (editing && !str(shop, "UserID").equals(str(user, "user_id"))) {
            return fail("This is not your shop");
        } else if ((!editing || r.has("BusnessName")) && r.get("BusnessName").trim().isEmpty()) {
            return fail("Business name is required");
        } else if ((!editing || r.has("CategoryID")) && find("categories", "CategoryID", r.get("CategoryID")) == null) {
            return fail("Unknown category");
        } else if (!editing && r.file("BusnessBaner") == null) {
            return fail("Please add a banner picture");
        } else if (!salesCode.isEmpty() && find("users", "sales_code", salesCode) == null) {
            return fail("Invalid sales code");
        }
        if (!editing) {
            shop.addProperty("ShopID", String.valueOf(nextId++));
            shop.addProperty("UserID", str(user, "user_id"));
            shop.add("Image", new JsonArray());
            shop.add("Rating", new JsonArray());
            store.getAsJsonArray("shops").add(shop);
        }
        String[][] fields = {{"BusnessName", "ShopName"}, {"AboutUs", "AboutUs"}, {"Website", "Website"}, {"City", "City"},
            {"MobileNo", "MobileNo"}, {"Emailid", "Emailid"}, {"SalesCode", "SalesCode"}, {"Services[]", "Services"}};
        for (String[] f : fields) {
            if (!editing || r.has(f[0])) {
                shop.addProperty(f[1], r.get(f[0]).trim());
            }
        }
        for (String[] place : PLACES) {
            if (!editing || r.has(place[0])) {
                shop.addProperty(place[0], r.get(place[0]).trim());
            }
        }
        fillNames(shop);
        if (r.file("BusnessBaner") != null) {
            shop.addProperty("BusnessBaner", save(r.file("BusnessBaner")));
        }
        JsonArray pictures = shop.getAsJsonArray("Image");
        for (String id : r.get("ShopImageID[]").split(",")) {
            for (int i = pictures.size() - 1; i >= 0; i--) {
                if (str(pictures.get(i).getAsJsonObject(), "ShopImageID").equals(id.trim())) {
                    pictures.remove(i);
                }
            }
        }
        List<Request.Upload> images = new ArrayList<>();
        for (Request.Upload upload : r.files) {
            if (upload.field.startsWith("image")) {
                images.add(upload);
            }
        }
        images.sort(Comparator.comparingInt(u -> u.field.matches("image\\[\\d+]") ? Integer.parseInt(u.field.replaceAll("\\D", "")) : 1 << 30));
        for (Request.Upload upload : images) {
            JsonObject picture = new JsonObject();
            picture.addProperty("ShopImageID", String.valueOf(nextId++));
            picture.addProperty("Image", save(upload));
            pictures.add(picture);
        }
        return ok(editing ? "Shop updated successfully" : "Shop added successfully", "ShopID", str(shop, "ShopID"));
    }

    // ---- helpers ----

    private static JsonObject ok(String message, String key, Object value) {
        JsonObject answer = new JsonObject();
        JsonObject data = new JsonObject();
        answer.addProperty("status", true);
        answer.addProperty("message", message);
        if (key != null) {
            data.add(key, value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(String.valueOf(value)));
        }
        answer.add("data", data);
        return answer;
    }

    private static JsonObject fail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", false);
        answer.addProperty("message", message);
        return answer;
    }

    /** The answer when this email and mobile are free (or this user's own), else a refusal. */
    private JsonObject free(String email, String mobile, JsonObject self, JsonObject answer) {
        JsonObject byEmail = userByEmail(email);
        JsonObject byMobile = findUser("mobile", mobile);
        if (byEmail != null && byEmail != self) {
            return fail("Email already registered");
        }
        return byMobile != null && byMobile != self ? fail("Mobile number already registered") : answer;
    }

    /** Draws a new one-time code for this mobile number and sends it by SMS (here: printed). */
    private JsonObject sendOtp(String mobile) {
        String code = String.valueOf(1000 + random.nextInt(9000));
        otps.put(mobile, code);
        System.out.println("SMS to " + mobile + ": your code is " + code);
        return ok("OTP sent", null, null);
    }

    private boolean otpSent(String mobile, String code) {
        return !code.isEmpty() && code.equals(otps.get(mobile));
    }

    private String newToken(JsonObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, str(user, "user_id"));
        return token;
    }

    private JsonObject tokenUser(Request r) {
        return findUser("user_id", tokens.getOrDefault(r.token, ""));
    }

    private JsonObject userByEmail(String email) {
        for (JsonObject user : rows("users")) {
            if (email != null && !email.trim().isEmpty() && str(user, "email").equalsIgnoreCase(email.trim())) {
                return user;
            }
        }
        return null;
    }

    private JsonObject findUser(String key, String value) {
        return find("users", key, value);
    }

    /** The first row whose key holds this (non-empty) value, or null. */
    private JsonObject find(String table, String key, String value) {
        for (JsonObject row : rows(table)) {
            if (!value.trim().isEmpty() && str(row, key).equals(value.trim())) {
                return row;
            }
        }
        return null;
    }

    /** The rows (all, or those whose parentKey is parentId), each cut down to the keys. */
    private JsonArray list(String table, String parentKey, String parentId, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows(table)) {
            if (parentKey == null || str(row, parentKey).equals(parentId)) {
                out.add(pick(row, keys));
            }
        }
        return out;
    }

    private String nameOf(String[] place, String id) {
        JsonObject row = find(place[1], place[2], id);
        return row == null ? "" : str(row, place[3]);
    }

    private void fillNames(JsonObject shop) {
        for (String[] place : PLACES) {
            shop.addProperty(place[3], nameOf(place, str(shop, place[0])));
        }
    }

    private static JsonObject brief(JsonObject user) {
        return pick(user, "user_id", "role_id", "full_name", "email", "mobile", "address", "Image");
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) {
            out.addProperty(key, str(from, key));
        }
        return out;
    }

    private List<JsonObject> rows(String table) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.getAsJsonArray(table)) {
            rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static double average(JsonObject shop) {
        double sum = 0;
        JsonArray ratings = shop.getAsJsonArray("Rating");
        for (JsonElement e : ratings) {
            sum += e.getAsJsonObject().get("rating").getAsDouble();
        }
        return ratings.size() == 0 ? 0 : sum / ratings.size();
    }

    private void countId(String id) {
        nextId = id.matches("\\d{1,9}") ? Math.max(nextId, Integer.parseInt(id) + 1) : nextId;
    }

    private String seedUrl(String value) {
        return value.isEmpty() || value.startsWith("http") ? value : filesUrl + value;
    }

    /** Saves an upload under a fresh name and gives its URL; "" when there is none. */
    private String save(Request.Upload upload) throws IOException {
        if (upload == null) {
            return "";
        }
        Matcher ext = Pattern.compile("\\.[A-Za-z0-9]{1,5}$").matcher(upload.filename);
        String name = "upload-" + UUID.randomUUID() + (ext.find() ? ext.group().toLowerCase() : ".bin");
        Files.write(uploads.resolve(name), upload.data);
        uploads.resolve(name).toFile().deleteOnExit();
        return filesUrl + name;
    }
}
