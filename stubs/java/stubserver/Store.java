// Part of the stand-in for the app's backend (see StubServer): what the server knows, in memory. It
// starts from the seed file and holds every record as a JSON object in a table named like the seed's
// arrays; keys starting with "_" are the server's own (references, passwords, state) and are never sent.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {

    /** Seconds an access token is valid. */
    static final int TOKEN_SECONDS = 3600;

    final JsonObject seed;
    private final Map<String, Map<String, JsonObject>> tables = new LinkedHashMap<>();
    private final long started = System.currentTimeMillis();
    private int sequence = 100;

    /** Access token → [account id, expiry millis]; refresh token → account id. */
    final Map<String, Object[]> accessTokens = new LinkedHashMap<>();
    final Map<String, String> refreshTokens = new LinkedHashMap<>();
    /** User name → [wrong passwords in a row, millis until which the user is locked out]. */
    final Map<String, long[]> failures = new LinkedHashMap<>();
    /** The account whose request is being answered (one at a time, under this store's lock); null for none. */
    String viewer;

    Store(Path seedFile) throws IOException {
        JsonElement parsed = JsonParser.parseString(Files.readString(seedFile, StandardCharsets.UTF_8));
        seed = resolveDates(parsed).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
            if (entry.getValue().isJsonArray() && !entry.getKey().startsWith("_")) {
                for (JsonElement record : entry.getValue().getAsJsonArray()) {
                    if (record.isJsonObject()) {
                        put(entry.getKey(), record.getAsJsonObject());
                    }
                }
            }
        }
    }

    // ---- tables ----

    Map<String, JsonObject> table(String name) {
        return tables.computeIfAbsent(name, n -> new LinkedHashMap<>());
    }

    List<JsonObject> all(String table) {
        return new ArrayList<>(table(table).values());
    }

    JsonObject get(String table, String id) {
        return id == null ? null : table(table).get(id);
    }

    /** The record; 404 when there is none. */
    JsonObject find(String table, String id) {
        JsonObject record = get(table, id);
        if (record == null) {
            throw StubServer.fail(404, "No " + table + " record " + id);
        }
        return record;
    }

    /** The id, checked: 404 when the table has no record with it. */
    String id(String table, String id) {
        return Store.str(find(table, id), "id");
    }

    JsonObject put(String table, JsonObject record) {
        table(table).put(str(record, "id"), record);
        return record;
    }

    /** A new record with a fresh id that starts with the prefix. */
    JsonObject create(String table, String prefix) {
        JsonObject record = new JsonObject();
        record.addProperty("id", prefix + (++sequence));
        return put(table, record);
    }

    /** The next number of a growing sequence (timeline scores, issue numbers). */
    int next() {
        return ++sequence;
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The account of a valid "Bearer" token, or null. */
    JsonObject caller(String authorization) {
        if (authorization == null || !authorization.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return null;
        }
        Object[] token = accessTokens.get(authorization.substring(7).trim());
        if (token == null || (Long) token[1] < System.currentTimeMillis()) {
            return null;
        }
        return get("accounts", (String) token[0]);
    }

    // ---- JSON helpers ----

    static String str(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static boolean bool(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }

    /** The strings of an array member; an empty list when it is missing. */
    static List<String> strs(JsonObject object, String key) {
        List<String> values = new ArrayList<>();
        JsonElement array = object.get(key);
        if (array != null && array.isJsonArray()) {
            array.getAsJsonArray().forEach(value -> values.add(value.getAsString()));
        }
        return values;
    }

    /** The objects of an array member, created empty when it is missing. */
    static JsonArray arr(JsonObject object, String key) {
        JsonElement array = object.get(key);
        if (array == null || !array.isJsonArray()) {
            array = new JsonArray();
            object.add(key, array);
        }
        return array.getAsJsonArray();
    }

    static List<JsonObject> objs(JsonObject object, String key) {
        List<JsonObject> values = new ArrayList<>();
        arr(object, key).forEach(value -> values.add(value.getAsJsonObject()));
        return values;
    }

    static JsonArray array(List<? extends JsonElement> elements) {
        JsonArray array = new JsonArray();
        elements.forEach(array::add);
        return array;
    }

    static JsonArray strings(List<String> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }

    /** The id of an object member ({"id": …}) or the string itself. */
    static String idOf(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        return element.isJsonObject() ? str(element.getAsJsonObject(), "id") : element.getAsString();
    }

    /** A copy without the server's own "_" keys. */
    static JsonObject shown(JsonObject record) {
        JsonObject copy = new JsonObject();
        record.entrySet().stream().filter(e -> !e.getKey().startsWith("_"))
                .forEach(e -> copy.add(e.getKey(), e.getValue().deepCopy()));
        return copy;
    }

    // ---- dates ----

    long now() {
        return System.currentTimeMillis();
    }

    static String iso(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    String isoNow() {
        return iso(now());
    }

    /** Millis of a date as the app's Gson sends it (ISO 8601, Gson's default format, or millis); null when absent. */
    static Long millis(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return null;
        }
        if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()) {
            return value.getAsLong();
        }
        try {
            return StubServer.GSON.fromJson(value, Date.class).getTime();
        } catch (RuntimeException e) {
            throw StubServer.fail(400, "Not a date: " + value);
        }
    }

    static Long millis(JsonObject object, String key) {
        return millis(object.get(key));
    }

    private static final Pattern RELATIVE = Pattern.compile("@(date)?([+-]\\d+)([dhm])(?: (\\d\\d:\\d\\d))?");

    /** Turns the seed's relative dates ("@-3d", "@+1d 10:00", "@date+7d") into dates from now. */
    private JsonElement resolveDates(JsonElement element) {
        if (element.isJsonArray()) {
            JsonArray out = new JsonArray();
            element.getAsJsonArray().forEach(e -> out.add(resolveDates(e)));
            return out;
        }
        if (element.isJsonObject()) {
            JsonObject out = new JsonObject();
            element.getAsJsonObject().entrySet().forEach(e -> out.add(e.getKey(), resolveDates(e.getValue())));
            return out;
        }
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            Matcher m = RELATIVE.matcher(element.getAsString());
            if (m.matches()) {
                long amount = Long.parseLong(m.group(2));
                long unit = m.group(3).equals("d") ? 86_400_000L : m.group(3).equals("h") ? 3_600_000L : 60_000L;
                if (m.group(1) != null) {
                    return new JsonPrimitive(LocalDate.now().plusDays(amount).toString());
                }
                long at = started + amount * unit;
                if (m.group(4) != null) {
                    LocalDate day = LocalDate.now().plusDays(amount);
                    at = day.atTime(LocalTime.parse(m.group(4))).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
                }
                return new JsonPrimitive(iso(at));
            }
        }
        return element == null ? JsonNull.INSTANCE : element;
    }
}
