// A stand-in for the app's server, which can't be had here. It answers, on a loopback port, every
// path that MyAPI calls, with the fields the app sends and reads, and does the work on its own data
// files in stubs/server/data: stores with their logins and staff, device models, designs,
// materials and colours, patterns as PLT text (plt/), the IMEI table, blank codes and their uses,
// training requests, cuts, and cut reasons, campaigns, videos and cutter firmware. Every start
// reads the files afresh; what the app changes (code uses, cuts, training requests, countries,
// searches) is kept in memory for as long as the server runs.
package com.telbevel.isod.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The app's backend, in-process: start() binds a free loopback port, url() is the address to give
 * MyAPI (system property cutter.server), stop() closes it.
 */
public class StandInServer {

    private static final String JSON = "application/json; charset=utf-8";
    private static final String TEXT = "text/plain; charset=utf-8";
    private static final String HTML = "text/html; charset=utf-8";

    private final Path dir;
    private HttpServer http;
    private ExecutorService executor;

    private JsonObject stores, devices, patterns, codes, content, cuts;
    private JsonArray usages, searches, surveys, devicesSeen;
    private Map<String, String> tokens;
    private String maintenance;
    private boolean campaignsRunning;
    private String heldBack;

    /** Reads its data from stubs/server/data under the working directory (the project folder). */
    public StandInServer() {
        this(Paths.get("stubs", "server", "data"));
    }

    public StandInServer(Path dataDir) {
        this.dir = dataDir;
    }

    public synchronized void start() throws IOException {
        load();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        if (executor != null) executor.shutdownNow();
        http = null;
    }

    /** The server's address without a trailing slash, e.g. http://127.0.0.1:40123. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Forgets what the app changed: reads the data files again. */
    public synchronized void reset() throws IOException {
        load();
    }

    /**
     * Puts the server into maintenance with this message (null ends it): JSON paths then answer
     * status "2" with the message, isLive answers "0", and files are not served.
     */
    public synchronized void setMaintenance(String message) {
        maintenance = message;
    }

    /** Whether the campaigns of the data run (they do after each reset); when not, none are listed. */
    public synchronized void setCampaignsRunning(boolean running) {
        campaignsRunning = running;
    }

    /**
     * Keeps the answers to this path (e.g. "checkInfo") back until it is called again with null,
     * so that a test can choose which of two answers the app gets first.
     */
    public synchronized void holdBack(String path) {
        heldBack = path;
        notifyAll();
    }

    /**
     * A copy of one of the server's tables, for tests to see what the app sent: "cuts", "codes",
     * "usages", "trainingRequests", "stores", "searches", "surveys" or "devices" (ipAddress
     * reports).
     */
    public synchronized JsonArray table(String name) {
        switch (name) {
            case "cuts": return cuts.getAsJsonArray("cuts").deepCopy();
            case "codes": return codes.getAsJsonArray("codes").deepCopy();
            case "usages": return usages.deepCopy();
            case "trainingRequests": return stores.getAsJsonArray("trainingRequests").deepCopy();
            case "stores": return stores.getAsJsonArray("stores").deepCopy();
            case "searches": return searches.deepCopy();
            case "surveys": return surveys.deepCopy();
            case "devices": return devicesSeen.deepCopy();
            default: throw new IllegalArgumentException(name);
        }
    }

    private void load() throws IOException {
        stores = read("stores.json");
        devices = read("devices.json");
        patterns = read("patterns.json");
        codes = read("codes.json");
        content = read("content.json");
        cuts = read("cuts.json");
        usages = new JsonArray();
        searches = new JsonArray();
        surveys = new JsonArray();
        devicesSeen = new JsonArray();
        tokens = new LinkedHashMap<>();
        maintenance = null;
        campaignsRunning = true;
        holdBack(null);
    }

    private JsonObject read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    // ---------------------------------------------------------------------------------------------
    // Requests

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
            Map<String, String> p = params(ex);
            Answer answer;
            synchronized (this) {
                while (path.equals(heldBack)) wait();
                answer = route(path, ex.getRequestMethod(), p);
            }
            send(ex, answer.code, answer.type, answer.body);
        } catch (Exception e) {
            send(ex, 500, TEXT, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Answer route(String path, String method, Map<String, String> p) throws IOException {
        if (path.startsWith("plt/")) return file("plt", path.substring(4), TEXT);
        if (path.startsWith("firmware/")) return file("firmware", path.substring(9), "text/plain; charset=iso-8859-1");
        if (path.startsWith("login/store/")) return reportsPage(path.substring(12).split("/"));
        if (maintenance != null && !path.equals("isLive")) return json(envelope("2", maintenance, null));
        JsonObject store = find(stores.getAsJsonArray("stores"), "storeID", p.get("storeID"));
        switch (path) {
            case "isLive": return json(envelope(maintenance == null ? "1" : "0", maintenance == null ? "" : maintenance, null));
            case "login": return json(login(p));
            case "logout": return json(envelope("1", "Logged out.", null));
            case "checkInfo": return json(checkInfo(store, p));
            case "models": return json(envelope("1", "", products(allIDs(), null)));
            case "topModels": return json(envelope("1", "", products(devices.getAsJsonArray("popular"), store)));
            case "designOptions": return json(designOptions(p));
            case "misCuts": return json(envelope("1", "", content.get("misCuts")));
            case "installError": return json(envelope("1", "", content.get("installError")));
            case "warranty": return p.containsKey("cutID") ? warrantyPage(p.get("cutID")) : json(envelope("1", "", content.get("warranty")));
            case "getPatternFileContent": return patternFileContent(p.get("patternID"));
            case "validateSerialCode": return json(validateSerialCode(store, p));
            case "validateBarcode": return json(validateBarcode(store, p));
            case "resetBarcode": return json(resetBarcode(p.get("barcode")));
            case "usageHistory": return json(usageHistory(store, p));
            case "usageHistoryOffline": return json(usageHistoryOffline(p));
            case "warranty/registration/action": return json(warrantyAction(p));
            case "getOfflineData": return json(offlineData(store, p, false));
            case "offlineDataLite": return json(offlineData(store, p, true));
            case "imeiTrack": return json(imeiTrack(p.get("imei")));
            case "getStorePassword": return json(store == null ? envelope("0", "Unknown store.", null)
                    : envelope("1", "", obj("storeID", str(store, "storeID"), "password", str(store, "storePassword"))));
            case "generateStoreToken": return json(storeToken(p));
            case "training": return json(training(store, method, p));
            case "getSurvey": return json(store == null ? envelope("0", "Unknown store.", null)
                    : envelope("1", "", obj("url", url() + "/survey?storeID=" + str(store, "storeID"))));
            case "survey": return surveyPage(method, p);
            case "survey-thanks": case "thankyou.html": return page("Thank you", "<p>Thank you for your feedback.</p>");
            case "vimeoVideos": return json(envelope("1", "", videos(p.get("tags"))));
            case "flipFoldDevices": return json(envelope("1", "", devices.get("flipFold")));
            case "updateCountry": return json(updateCountry(store, p));
            case "isCountryVerified": return json(store != null && !str(store, "country").isEmpty()
                    ? envelope("1", "", null) : envelope("0", "Please choose your country.", null));
            case "getCampaigns": return json(envelope("1", "", campaigns()));
            case "popup/patterns": return json(envelope("1", "", obj("patternIDs", patterns.getAsJsonObject("popup").get("patternIDs"),
                    "message", str(patterns.getAsJsonObject("popup"), "message"))));
            case "search/track": return json(searchTrack(p));
            case "search/notify": return json(record(searches, p, "notify", p.get("text")));
            case "ipAddress": return json(record(devicesSeen, p, "ipAddress", p.get("ipAddress")));
            case "download/app.apk": return appPackage();
            case "leader-board": return leaderboardPage(p);
            case "previousCuts": return previousCutsPage(p);
            default: return new Answer(404, TEXT, ("No such path: " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Stores

    private JsonObject login(Map<String, String> p) {
        JsonObject store = find(stores.getAsJsonArray("stores"), "userName", p.get("userName"));
        if (store == null || !str(store, "password").equals(p.get("password")))
            return envelope("0", "The user name or password is wrong.", null);
        JsonArray users = new JsonArray();
        for (JsonElement u : store.getAsJsonArray("users")) users.add(u.deepCopy());
        JsonObject flags = store.getAsJsonObject("flags");
        return envelope("1", "", obj("storeID", str(store, "storeID"), "retailerStoreID", str(store, "retailerStoreID"),
                "selectedUserID", "0",
                "users", users, "supportedCutters", store.get("supportedCutters"),
                "miscut", str(flags, "misCut"), "warranty", str(flags, "warranty")));
    }

    /** The app's update, the cutter's firmware, the store's flags and the data timestamps. */
    private JsonObject checkInfo(JsonObject store, Map<String, String> p) {
        JsonObject app = content.getAsJsonObject("app");
        boolean newer = number(p.get("versionCode")) < number(str(app, "versionCode"));
        JsonObject info = obj("description", str(app, "description"), "required", newer ? str(app, "required") : "0",
                "versionCode", str(app, "versionCode"), "fileURL", url() + "/download/app.apk");
        String cutterType = p.getOrDefault("cutterType", "1"), current = p.getOrDefault("firmwareVersion", "0");
        JsonObject firmware = find(content.getAsJsonArray("firmware"), "cutterType", cutterType);
        info.add("firmwareVersion", firmware == null
                ? obj("cutterType", cutterType, "versionName", "", "url", "", "update", "0")
                : obj("cutterType", cutterType, "versionName", str(firmware, "versionName"),
                "url", url() + "/firmware/" + str(firmware, "file"),
                "update", !current.equals("0") && !current.equals(str(firmware, "versionName")) ? "1" : "0"));
        if (store != null) {
            for (Map.Entry<String, JsonElement> flag : store.getAsJsonObject("flags").entrySet())
                info.add(flag.getKey(), flag.getValue());
            info.addProperty("name", str(store, "storeName"));
            info.add("supportedCutters", store.get("supportedCutters"));
            info.add("restrictedModelsId", store.get("restrictedModelsId"));
        }
        info.addProperty("isStoreActive", store == null ? "0" : str(store, "active"));
        info.addProperty("logoutMessage", store != null && store.has("logoutMessage") ? str(store, "logoutMessage")
                : "This store is not active. Please log in again.");
        info.addProperty("modelUpdateTimeStamp", str(devices, "modelUpdateTimeStamp"));
        info.addProperty("popularUpdateTimeStamp", str(devices, "popularUpdateTimeStamp"));
        info.addProperty("restrictedTimeStamp", str(devices, "restrictedTimeStamp"));
        info.addProperty("offlineModelUpdateTimeStamp", str(patterns, "offlineModelUpdateTimeStamp"));
        info.addProperty("flipFoldTimestamp", str(devices.getAsJsonObject("flipFold"), "timestamp"));
        info.addProperty("popupPatternTimestamp", str(patterns.getAsJsonObject("popup"), "timestamp"));
        JsonArray campaigns = new JsonArray();
        for (JsonElement c : campaignsRunning ? content.getAsJsonArray("campaigns") : new JsonArray())
            campaigns.add(obj("id", str(c.getAsJsonObject(), "id"), "updatedAt", str(c.getAsJsonObject(), "updatedAt")));
        info.add("campaigns", campaigns);
        if (store == null) return envelope("0", "Unknown store.", info);
        return envelope("1", "", info);
    }

    private JsonObject storeToken(Map<String, String> p) {
        JsonObject store = find(stores.getAsJsonArray("stores"), "storeID", p.get("storeID"));
        if (store == null || !str(store, "storePassword").equals(p.get("password")))
            return obj("status", "0", "msg", "Wrong store ID or password.");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, str(store, "storeID"));
        return obj("status", "1", "msg", "", "token", token);
    }

    private JsonObject updateCountry(JsonObject store, Map<String, String> p) {
        if (store == null) return envelope("0", "Unknown store.", null);
        if (p.getOrDefault("country", "").isEmpty()) return envelope("0", "Please choose a country.", null);
        store.addProperty("country", p.get("country"));
        store.addProperty("countryCode", p.getOrDefault("countryCode", ""));
        return envelope("1", "Your country has been saved.", null);
    }

    private JsonObject training(JsonObject store, String method, Map<String, String> p) {
        if (store == null) return envelope("0", "Unknown store.", null);
        JsonArray requests = stores.getAsJsonArray("trainingRequests");
        JsonObject last = null;
        for (JsonObject r : all(requests, "storeID", str(store, "storeID"))) last = r;
        if (method.equals("GET")) {
            JsonObject model = last == null ? obj("id", -1, "requestStatus", 0, "numberOfCandidate", 0) : last.deepCopy();
            model.addProperty("storeID", str(store, "storeID"));
            model.addProperty("storeName", str(store, "storeName"));
            model.addProperty("message", TRAINING_MESSAGES[model.get("requestStatus").getAsInt()]);
            return envelope("1", "", model);
        }
        if (p.getOrDefault("contactName", "").isEmpty() || p.getOrDefault("email", "").isEmpty()
                || number(p.get("numberOfCandidate")) < 1)
            return envelope("0", "Please fill in the contact name, the email and the number of people.", null);
        JsonObject request;
        if (method.equals("PUT")) {
            if (last == null || last.get("requestStatus").getAsInt() != 1 || !str(last, "id").equals(p.get("id")))
                return envelope("0", "This request can no longer be changed.", null);
            request = last;
        } else {
            if (last != null && last.get("requestStatus").getAsInt() >= 1 && last.get("requestStatus").getAsInt() <= 3)
                return envelope("0", "A training request is already open.", null);
            int id = 1;
            for (JsonElement r : requests) id = Math.max(id, r.getAsJsonObject().get("id").getAsInt() + 1);
            request = obj("id", id, "storeID", str(store, "storeID"), "requestStatus", 1);
            requests.add(request);
        }
        request.addProperty("contactName", p.get("contactName"));
        request.addProperty("email", p.get("email"));
        request.addProperty("phone", p.getOrDefault("phone", ""));
        request.addProperty("numberOfCandidate", (int) number(p.get("numberOfCandidate")));
        request.addProperty("detail", p.getOrDefault("detail", ""));
        return envelope("1", method.equals("PUT") ? "Your training request has been updated." : "Your training request has been sent.", null);
    }

    private static final String[] TRAINING_MESSAGES = {"", "Your request has been sent. You can still change it.",
            "Your request is under review.", "Your training is being arranged.", "Your training has been completed.",
            "Your request was cancelled."};

    // ---------------------------------------------------------------------------------------------
    // Devices, designs, materials and patterns

    private JsonArray allIDs() {
        JsonArray ids = new JsonArray();
        for (JsonElement m : devices.getAsJsonArray("models")) ids.add(str(m.getAsJsonObject(), "deviceModelID"));
        return ids;
    }

    /** The device models with these IDs, less the store's restricted ones when a store is given. */
    private JsonArray products(JsonArray ids, JsonObject store) {
        JsonArray list = new JsonArray();
        for (JsonElement id : ids) {
            if (store != null && store.getAsJsonArray("restrictedModelsId").contains(id)) continue;
            JsonObject m = find(devices.getAsJsonArray("models"), "deviceModelID", id.getAsString());
            JsonObject brand = find(devices.getAsJsonArray("brands"), "brandID", str(m, "brandID"));
            list.add(obj("deviceModelID", str(m, "deviceModelID"), "brandID", str(m, "brandID"), "brandName", str(brand, "name"),
                    "categoryID", str(m, "categoryID"), "name", str(m, "name"), "tag", str(m, "tag"),
                    "description", str(m, "description"), "featuredStatus", str(m, "featuredStatus"), "status", "1",
                    "modelThumbnail", "", "modelImage", "", "brandImage", "",
                    "noOfCut", all(cuts.getAsJsonArray("cuts"), "deviceModelID", str(m, "deviceModelID")).size()));
        }
        return list;
    }

    private JsonObject designOptions(Map<String, String> p) throws IOException {
        String modelID = p.get("deviceModelID");
        if (find(devices.getAsJsonArray("models"), "deviceModelID", modelID) == null)
            return envelope("0", "This device is not in the catalogue.", null);
        // The M4 cuts only small blanks.
        List<String> sizes = "3".equals(p.get("cutterType")) ? Arrays.asList("1", "4", "6") : null;
        List<JsonObject> modelPatterns = all(patterns.getAsJsonArray("patterns"), "deviceModelID", modelID);
        JsonArray list = new JsonArray();
        if ("1".equals(p.get("archive"))) {
            // Material first: each material with its patterns for this device.
            for (JsonElement m : patterns.getAsJsonArray("materials")) {
                JsonObject material = m.getAsJsonObject();
                JsonArray found = new JsonArray();
                for (JsonObject pattern : modelPatterns)
                    if (str(pattern, "materialID").equals(str(material, "materialID"))
                            && (sizes == null || sizes.contains(str(designSize(pattern), "sizeID"))))
                        found.add(pattern(pattern, false));
                if (found.size() > 0)
                    list.add(obj("id", str(material, "materialID"), "name", str(material, "materialName"),
                            "showColor", str(material, "showColor"), "patterns", found));
            }
            JsonObject answer = envelope("1", "", list);
            answer.add("materialColors", patterns.get("materialColors"));
            return answer;
        }
        // Design first: each design of this device with its size and the materials it comes in.
        for (JsonObject ds : all(patterns.getAsJsonArray("designSizes"), "deviceModelID", modelID)) {
            if (sizes != null && !sizes.contains(str(ds, "sizeID"))) continue;
            JsonObject size = find(patterns.getAsJsonArray("sizes"), "sizeID", str(ds, "sizeID"));
            JsonArray materials = new JsonArray();
            for (JsonObject pattern : modelPatterns)
                if (str(pattern, "designID").equals(str(ds, "designID"))) {
                    JsonObject material = find(patterns.getAsJsonArray("materials"), "materialID", str(pattern, "materialID"));
                    materials.add(obj("id", str(material, "materialID"), "name", str(material, "materialName")));
                }
            list.add(obj("id", str(ds, "designID"), "name", str(find(patterns.getAsJsonArray("designs"), "designID", str(ds, "designID")), "designName"),
                    "sizeID", str(ds, "sizeID"), "sizeCode", str(size, "sizeCode"), "size", str(size, "sizeName"),
                    "width", ds.get("width"), "height", ds.get("height"), "topMargin", ds.get("topMargin"),
                    "rightMargin", ds.get("rightMargin"), "patternPNGUrl", "", "materials", materials));
        }
        return envelope("1", "", list);
    }

    private JsonObject designSize(JsonObject pattern) {
        for (JsonObject ds : all(patterns.getAsJsonArray("designSizes"), "deviceModelID", str(pattern, "deviceModelID")))
            if (str(ds, "designID").equals(str(pattern, "designID"))) return ds;
        return null;
    }

    /** A pattern with its design, size, material and cut settings, and its PLT text if asked. */
    private JsonObject pattern(JsonObject pattern, boolean withPlt) throws IOException {
        JsonObject ds = designSize(pattern);
        JsonObject size = find(patterns.getAsJsonArray("sizes"), "sizeID", str(ds, "sizeID"));
        JsonObject material = find(patterns.getAsJsonArray("materials"), "materialID", str(pattern, "materialID"));
        JsonObject out = obj("patternID", str(pattern, "patternID"), "deviceModelID", str(pattern, "deviceModelID"),
                "designID", str(pattern, "designID"),
                "designName", str(find(patterns.getAsJsonArray("designs"), "designID", str(pattern, "designID")), "designName"),
                "sizeID", str(size, "sizeID"), "sizeCode", str(size, "sizeCode"), "sizeName", str(size, "sizeName"),
                "width", ds.get("width"), "height", ds.get("height"), "topMargin", ds.get("topMargin"),
                "rightMargin", ds.get("rightMargin"), "pltFileName", str(ds, "pltFile"), "patternPNGUrl", "",
                "lessMargin", "0", "lessMarginMessage", "", "lessMarginImage", "", "encoder", "base64");
        for (Map.Entry<String, JsonElement> e : material.entrySet()) out.add(e.getKey(), e.getValue());
        if (withPlt) out.addProperty("pltContent", Base64.getEncoder().encodeToString(plt(ds)));
        return out;
    }

    private byte[] plt(JsonObject designSize) throws IOException {
        return Files.readAllBytes(dir.resolve("plt").resolve(str(designSize, "pltFile")));
    }

    private Answer patternFileContent(String patternID) throws IOException {
        JsonObject pattern = find(patterns.getAsJsonArray("patterns"), "patternID", patternID);
        if (pattern == null) return new Answer(404, TEXT, new byte[0]);
        return new Answer(200, TEXT, Base64.getEncoder().encode(plt(designSize(pattern))));
    }

    /**
     * The offline data set: the devices offered offline with all their patterns, sent again only
     * when the data is newer than the app's timestamp (new devices are always sent), and the
     * devices the app holds that are no longer offered.
     */
    private JsonObject offlineData(JsonObject store, Map<String, String> p, boolean lite) throws IOException {
        if (store == null) return envelope("0", "Unknown store.", null);
        String timestamp = str(patterns, "offlineModelUpdateTimeStamp");
        boolean newer = number(p.get("offlineModelUpdateTimeStamp")) < number(timestamp);
        List<String> held = Arrays.asList(p.getOrDefault("deviceModelIDs", "").split(","));
        JsonArray offered = new JsonArray(), deleted = new JsonArray(), patternData = new JsonArray();
        List<String> offeredIDs = new ArrayList<>();
        for (JsonElement m : devices.getAsJsonArray("models")) {
            JsonObject model = m.getAsJsonObject();
            if (!model.get("offline").getAsBoolean()) continue;
            String id = str(model, "deviceModelID");
            offeredIDs.add(id);
            offered.add(obj("deviceModelID", id));
            if (!newer && held.contains(id)) continue;
            List<JsonObject> own = all(patterns.getAsJsonArray("patterns"), "deviceModelID", id);
            if (!lite) {
                for (JsonObject pattern : own) patternData.add(pattern(pattern, true));
                continue;
            }
            JsonArray designs = new JsonArray();
            for (JsonObject ds : all(patterns.getAsJsonArray("designSizes"), "deviceModelID", id)) {
                JsonObject size = find(patterns.getAsJsonArray("sizes"), "sizeID", str(ds, "sizeID"));
                JsonArray items = new JsonArray();
                for (JsonObject pattern : own) {
                    if (!str(pattern, "designID").equals(str(ds, "designID"))) continue;
                    JsonObject full = pattern(pattern, false);
                    JsonObject item = new JsonObject();
                    for (String key : new String[]{"patternID", "materialID", "materialName", "showColor", "pressure", "speed",
                            "bladeDepth", "acceleration", "force", "topMargin", "rightMargin", "lessMargin",
                            "lessMarginMessage", "lessMarginImage"})
                        item.addProperty(key, str(full, key));
                    items.add(item);
                }
                designs.add(obj("designID", str(ds, "designID"),
                        "designName", str(find(patterns.getAsJsonArray("designs"), "designID", str(ds, "designID")), "designName"),
                        "sizeID", str(ds, "sizeID"), "sizeCode", str(size, "sizeCode"), "sizeName", str(size, "sizeName"),
                        "width", str(ds, "width"), "height", str(ds, "height"), "patternPNGUrl", "",
                        "pltFileName", str(ds, "pltFile"), "pltFileUrl", url() + "/plt/" + str(ds, "pltFile"), "data", items));
            }
            patternData.add(obj("deviceModelID", id, "design", designs));
        }
        for (String id : held)
            if (!id.isEmpty() && !offeredIDs.contains(id)) deleted.add(id);
        return envelope("1", "", obj("offlineModelUpdateTimeStamp", timestamp, "materialColors", patterns.get("materialColors"),
                "deletedDeviceIDs", deleted, "deviceModelIDs", offered, "deletedPatternIDs", new JsonArray(),
                "patternData", patternData));
    }

    private JsonObject imeiTrack(String imei) {
        JsonObject entry = imei == null || imei.length() < 8 ? null
                : find(devices.getAsJsonArray("imei"), "tac", imei.substring(0, 8));
        if (entry == null) return envelope("0", "This device is not in the catalogue.", null);
        JsonObject model = find(devices.getAsJsonArray("models"), "deviceModelID", str(entry, "deviceModelID"));
        boolean hasPatterns = !all(patterns.getAsJsonArray("patterns"), "deviceModelID", str(model, "deviceModelID")).isEmpty();
        return envelope("1", "", obj("name", str(model, "name"), "availability", hasPatterns ? "available" : "unavailable"));
    }

    // ---------------------------------------------------------------------------------------------
    // Blank codes

    /** Flow 1: the code must be for the chosen pattern's material and size. */
    private JsonObject validateSerialCode(JsonObject store, Map<String, String> p) throws IOException {
        JsonObject pattern = find(patterns.getAsJsonArray("patterns"), "patternID", p.get("patternID"));
        if (pattern == null) return envelope("0", "This pattern is not available.", null);
        return validate(store, p.get("blankcode"), pattern, p.get("noOfCut"), false);
    }

    /** Flows 2 and 3: the pattern is the device's design in the code's material; it goes back whole. */
    private JsonObject validateBarcode(JsonObject store, Map<String, String> p) throws IOException {
        JsonObject code = find(codes.getAsJsonArray("codes"), "code", p.get("barcode"));
        if (code == null) return envelope("0", "This code is not valid.", null);
        JsonObject pattern = null;
        for (JsonObject candidate : all(patterns.getAsJsonArray("patterns"), "deviceModelID", p.get("deviceModelID")))
            if (str(candidate, "designID").equals(p.get("designID")) && str(candidate, "materialID").equals(p.get("materialID"))
                    && str(designSize(candidate), "sizeID").equals(p.get("sizeID")))
                pattern = candidate;
        if (pattern == null) return envelope("0", "This design does not come in the material of this code.", null);
        return validate(store, p.get("barcode"), pattern, "1", true);
    }

    /**
     * Checks the code against the pattern's material and size and takes one use of it, handing
     * out a new usage ID. A used-up code that may still be reactivated gets a usage ID that counts
     * once resetBarcode has reactivated the code.
     */
    private JsonObject validate(JsonObject store, String blankCode, JsonObject pattern, String noOfCut, boolean withPattern) throws IOException {
        JsonObject code = find(codes.getAsJsonArray("codes"), "code", blankCode);
        if (code == null) return envelope("0", "This code is not valid.", null);
        JsonObject full = pattern(pattern, withPattern);
        if (!str(code, "materialID").equals(str(full, "materialID"))) {
            JsonObject material = find(patterns.getAsJsonArray("materials"), "materialID", str(code, "materialID"));
            return envelope("0", "This code is for " + str(material, "materialName") + " blanks, not "
                    + str(full, "materialName") + ".", null);
        }
        if (!str(code, "sizeCode").equals(str(full, "sizeCode")))
            return envelope("0", "This code is for another blank size.", null);
        int uses = code.get("uses").getAsInt(), used = code.get("used").getAsInt();
        boolean free = used < uses;
        if (!free && code.get("resets").getAsInt() < 1)
            return envelope("0", "This code has already been used.", null);
        JsonObject usage = obj("serialCodeUsageID", String.valueOf(7100 + usages.size()), "code", str(code, "code"),
                "patternID", str(pattern, "patternID"), "storeID", store == null ? "" : str(store, "storeID"),
                "noOfCut", noOfCut == null ? "" : noOfCut, "active", free);
        usages.add(usage);
        if (free) code.addProperty("used", used + 1);
        JsonObject response = obj("serialCodeUsageID", str(usage, "serialCodeUsageID"));
        if (withPattern) response.add("patternInfo", full);
        JsonObject answer = free ? envelope("1", "", response)
                : envelope("0", "This code has been used. Reactivate it to cut once more?", response);
        if (!free) answer.addProperty("canResetBarcode", "1");
        if (withPattern) answer.add("materialColors", patterns.get("materialColors"));
        return answer;
    }

    /** Reactivates a used-up code once, if it may be; its latest usage ID then counts. */
    private JsonObject resetBarcode(String barcode) {
        JsonObject code = find(codes.getAsJsonArray("codes"), "code", barcode);
        if (code == null) return envelope("0", "This code is not valid.", null);
        if (code.get("used").getAsInt() < code.get("uses").getAsInt())
            return envelope("0", "This code has not been used up.", null);
        if (code.get("resets").getAsInt() < 1) return envelope("0", "This code can't be reactivated again.", null);
        code.addProperty("resets", code.get("resets").getAsInt() - 1);
        List<JsonObject> own = all(usages, "code", str(code, "code"));
        if (!own.isEmpty()) own.get(own.size() - 1).addProperty("active", true);
        return envelope("1", "The code has been reactivated.", null);
    }

    // ---------------------------------------------------------------------------------------------
    // Cuts

    private static final String[] CUT_FIELDS = {"deviceIdentifier", "patternID", "usageTypeID", "misCutID", "warrantyID",
            "deviceModelID", "storeUserID", "blankCode", "serialCodeUsageID", "materialColorID", "cutTime", "failOver",
            "campaignID", "cutterName", "connectionType", "preCut", "cutterType"};

    /** Records a cut under a new ID and answers that ID. */
    private JsonObject usageHistory(JsonObject store, Map<String, String> p) {
        if (store == null) return envelope("0", "Unknown store.", null);
        JsonObject cut = obj("storeID", str(store, "storeID"));
        for (String field : CUT_FIELDS) cut.addProperty(field, p.getOrDefault(field, ""));
        JsonObject answer = envelope("1", "", null);
        answer.addProperty("cutID", addCut(cut));
        return answer;
    }

    private String addCut(JsonObject cut) {
        JsonArray all = cuts.getAsJsonArray("cuts");
        long id = 5001;
        for (JsonElement c : all) id = Math.max(id, number(str(c.getAsJsonObject(), "cutID")) + 1);
        cut.addProperty("cutID", String.valueOf(id));
        all.add(cut);
        return String.valueOf(id);
    }

    /** The rows of one offline period: each becomes a cut. */
    private JsonObject usageHistoryOffline(Map<String, String> p) {
        JsonArray rows = JsonParser.parseString(p.getOrDefault("backup", "[]")).getAsJsonArray();
        for (JsonElement r : rows) {
            JsonObject row = r.getAsJsonObject();
            JsonObject cut = obj("storeID", row.has("storeID") ? str(row, "storeID") : p.getOrDefault("storeID", ""),
                    "offlineStart", p.getOrDefault("offlineStart", ""), "offlineEnd", p.getOrDefault("offlineEnd", ""),
                    "errorCode", p.getOrDefault("errorCode", ""));
            for (String field : CUT_FIELDS) cut.addProperty(field, row.has(field) ? str(row, field) : "");
            addCut(cut);
        }
        return envelope("1", "Offline cuts saved: " + rows.size() + ".", null);
    }

    private JsonObject warrantyAction(Map<String, String> p) {
        JsonObject cut = find(cuts.getAsJsonArray("cuts"), "cutID", p.get("cutID"));
        if (cut == null) return envelope("0", "Unknown cut.", null);
        cut.addProperty("warrantyRegistration", p.getOrDefault("action", ""));
        return envelope("1", "", null);
    }

    // ---------------------------------------------------------------------------------------------
    // Content

    private JsonArray campaigns() {
        JsonArray list = new JsonArray();
        for (JsonElement c : content.getAsJsonArray("campaigns")) {
            JsonObject campaign = c.getAsJsonObject().deepCopy();
            campaign.remove("updatedAt");
            list.add(campaign);
        }
        return list;
    }

    private JsonArray videos(String tag) {
        JsonArray list = new JsonArray();
        for (JsonElement v : content.getAsJsonArray("videos"))
            if (tag == null || tag.isEmpty() || v.getAsJsonObject().getAsJsonArray("tags").contains(new JsonPrimitive(tag)))
                list.add(obj("url", str(v.getAsJsonObject(), "url")));
        return list;
    }

    /** The search texts the app kept while nothing was found: text is a JSON array in a string. */
    private JsonObject searchTrack(Map<String, String> p) {
        for (JsonElement text : JsonParser.parseString(p.getOrDefault("text", "[]")).getAsJsonArray())
            record(searches, p, "track", text.getAsString());
        return envelope("1", "", null);
    }

    private JsonObject record(JsonArray table, Map<String, String> p, String kind, String value) {
        table.add(obj("storeID", p.getOrDefault("storeID", ""), "kind", kind, "value", value == null ? "" : value));
        return envelope("1", "", null);
    }

    /** An update package for the app: a zip holding the version it brings. */
    private Answer appPackage() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(str(content.getAsJsonObject("app"), "versionName").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return new Answer(200, "application/vnd.android.package-archive", bytes.toByteArray());
    }

    // ---------------------------------------------------------------------------------------------
    // Web pages

    private Answer reportsPage(String[] parts) {
        if (parts.length < 2 || !parts[0].equals(tokens.get(parts[1])))
            return new Answer(403, HTML, html("Store reports", "<p>This link has expired.</p>"));
        JsonObject store = find(stores.getAsJsonArray("stores"), "storeID", parts[0]);
        List<JsonObject> own = all(cuts.getAsJsonArray("cuts"), "storeID", parts[0]);
        return page("Store reports", "<h2>" + str(store, "storeName") + "</h2><p>Cuts: " + own.size() + "</p>");
    }

    private Answer leaderboardPage(Map<String, String> p) {
        if (!p.getOrDefault("storeID", "").equals(tokens.get(p.get("storeToken"))))
            return new Answer(403, HTML, html("Leaderboard", "<p>This link has expired.</p>"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement s : stores.getAsJsonArray("stores")) list.add(s.getAsJsonObject());
        list.sort((a, b) -> all(cuts.getAsJsonArray("cuts"), "storeID", str(b, "storeID")).size()
                - all(cuts.getAsJsonArray("cuts"), "storeID", str(a, "storeID")).size());
        StringBuilder rows = new StringBuilder("<ol>");
        for (JsonObject s : list)
            rows.append("<li>").append(str(s, "storeName")).append(": ")
                    .append(all(cuts.getAsJsonArray("cuts"), "storeID", str(s, "storeID")).size()).append("</li>");
        return page("Leaderboard", rows.append("</ol>").toString());
    }

    private Answer previousCutsPage(Map<String, String> p) {
        StringBuilder rows = new StringBuilder("<table><tr><th>Cut</th><th>Device</th><th>Code</th></tr>");
        for (JsonObject cut : all(cuts.getAsJsonArray("cuts"), "storeID", p.get("storeID"))) {
            JsonObject model = find(devices.getAsJsonArray("models"), "deviceModelID", str(cut, "deviceModelID"));
            rows.append("<tr><td><a href=\"warranty?cutID=").append(str(cut, "cutID")).append("\">")
                    .append(str(cut, "cutID")).append("</a></td><td>").append(model == null ? "" : str(model, "name"))
                    .append("</td><td>").append(str(cut, "blankCode")).append("</td></tr>");
        }
        return page("Previous cuts", rows.append("</table>").toString());
    }

    private Answer warrantyPage(String cutID) {
        JsonObject cut = find(cuts.getAsJsonArray("cuts"), "cutID", cutID);
        if (cut == null) return new Answer(404, HTML, html("Warranty", "<p>Unknown cut.</p>"));
        JsonObject model = find(devices.getAsJsonArray("models"), "deviceModelID", str(cut, "deviceModelID"));
        return page("Warranty", "<p>Cut " + cutID + (model == null ? "" : ", " + str(model, "name"))
                + ": the film is under warranty.</p>");
    }

    /** A short survey; the answer is kept with the store and the page moves on to survey-thanks. */
    private Answer surveyPage(String method, Map<String, String> p) {
        JsonObject survey = content.getAsJsonObject("survey");
        if (method.equals("POST") && p.containsKey("answer")) {
            record(surveys, p, "survey", p.get("answer"));
            return page("Thank you", "<script>location.replace('survey-thanks')</script>");
        }
        StringBuilder form = new StringBuilder("<form method=\"post\"><p>" + str(survey, "question") + "</p>"
                + "<input type=\"hidden\" name=\"storeID\" value=\"" + p.getOrDefault("storeID", "") + "\">");
        for (JsonElement a : survey.getAsJsonArray("answers"))
            form.append("<label><input type=\"radio\" name=\"answer\" value=\"").append(a.getAsString()).append("\">")
                    .append(a.getAsString()).append("</label><br>");
        return page("Survey", form.append("<button>Send</button></form>").toString());
    }

    private static Answer page(String title, String body) {
        return new Answer(200, HTML, html(title, body));
    }

    private static byte[] html(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------------------------------------
    // Plumbing

    private static final class Answer {
        final int code;
        final String type;
        final byte[] body;

        Answer(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private Answer file(String folder, String name, String type) throws IOException {
        Path path = dir.resolve(folder).resolve(name).normalize();
        if (maintenance != null || !path.startsWith(dir.resolve(folder)) || !Files.isRegularFile(path))
            return new Answer(maintenance != null ? 503 : 404, TEXT, new byte[0]);
        return new Answer(200, type, Files.readAllBytes(path));
    }

    private static Answer json(JsonObject body) {
        return new Answer(200, JSON, body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject envelope(String status, String msg, JsonElement response) {
        JsonObject o = obj("status", status, "msg", msg);
        if (response != null) o.add("response", response);
        return o;
    }

    /** Query and form fields, or the fields of a JSON body; the first value of a name counts. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/json") && !body.isEmpty()) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet())
                p.putIfAbsent(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        } else {
            form(body, p);
        }
        return p;
    }

    private static void form(String text, Map<String, String> p) {
        if (text == null) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            p.putIfAbsent(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            o.add((String) keysAndValues[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The first object whose field equals the value (codes compare without case). */
    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list)
            if (value != null && value.equalsIgnoreCase(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        return null;
    }

    private static List<JsonObject> all(JsonArray list, String key, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list)
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) found.add(e.getAsJsonObject());
        return found;
    }
}
