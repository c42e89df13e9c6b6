/*
 * Part of the backend replacement (see StubServer): the data it serves, the seed as changed by
 * the requests taken since it started.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class Store {

    static final int PAGE_SIZE = 10;

    public final JsonObject db;
    /** The SMS gateway stand-in: the last code sent to each phone. */
    final Map<String, String> smsCodes = new HashMap<>();
    /** Phones whose SMS code was checked, allowed one password reset. */
    final Set<String> verifiedPhones = new HashSet<>();
    private int nextId = 9000;

    Store(JsonObject seed) {
        db = seed;
    }

    public JsonArray table(String name) {
        return db.getAsJsonArray(name);
    }

    public JsonObject find(String table, String field, String value) {
        for (JsonElement row : table(table)) {
            if (value != null && value.equals(text(row.getAsJsonObject(), field))) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user that a token signs in, or null for an unknown or empty token. */
    JsonObject user(JsonObject request) {
        String token = text(request, "userToken");
        return token.isEmpty() ? null : find("users", "userToken", token);
    }

    public String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    /** Page pageIndex (from 1) of rows, PAGE_SIZE at a time; past the end, an empty page. */
    static JsonArray page(List<JsonObject> rows, JsonObject request) {
        int pageIndex = Math.max(1, request.has("pageIndex") ? request.get("pageIndex").getAsInt() : 1);
        JsonArray page = new JsonArray();
        for (int i = (pageIndex - 1) * PAGE_SIZE; i < Math.min(rows.size(), pageIndex * PAGE_SIZE); i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    /** The rows of table whose field holds value. */
    List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : table(table)) {
            if (value.equals(text(row.getAsJsonObject(), field))) {
                rows.add(row.getAsJsonObject());
            }
        }
        return rows;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
