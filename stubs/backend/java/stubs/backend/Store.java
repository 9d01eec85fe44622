/*
 * The backend stand-in's memory (see BackendServer): accounts, sessions, workspaces and their
 * memberships, the stored records of every collection (designs, folders, brand-kit assets, orders
 * ...), files, notifications and queued jobs. Callers hold its lock.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {
    /** The space that every user has without a workspace: its records are seen by their creator only. */
    static final long PERSONAL_SPACE = 1;

    private final SecureRandom random = new SecureRandom();
    private long nextId = 100;

    final Map<Long, JsonObject> users = new LinkedHashMap<>();
    private final Map<Long, String> passwords = new LinkedHashMap<>();
    /** Social sign-in tokens, taken as opaque strings, and the account each one signs in to. */
    final Map<String, Long> socialTokens = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    /** Password reset links made, by their token. */
    final Map<String, Long> resetTokens = new LinkedHashMap<>();

    final Map<Long, JsonObject> companies = new LinkedHashMap<>();
    final Map<Long, Map<Long, JsonObject>> memberships = new LinkedHashMap<>();

    /** Records by collection path, such as "companies/101/designs". */
    final Map<String, Map<Long, JsonObject>> collections = new LinkedHashMap<>();
    final Map<String, StoredFile> files = new LinkedHashMap<>();
    final Map<Long, List<JsonObject>> notifications = new LinkedHashMap<>();
    final List<JsonObject> jobs = new ArrayList<>();
    final List<JsonObject> events = new ArrayList<>();
    final JsonObject serverFonts = new JsonObject();

    /** The access key id the app signs uploads with, and the secret this server checks them by. */
    final String uploadKeyId = token(10);
    final byte[] uploadSecret = token(32).getBytes(StandardCharsets.UTF_8);
    private int revision;

    record Session(long userId, String hash) {
    }

    record StoredFile(String contentType, byte[] bytes) {
    }

    long newId() {
        revision++;
        return nextId++;
    }

    String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    /** Changes with every record added, so clients can tell the data moved on. */
    String revisionHash() {
        return sha256(uploadKeyId + ":" + revision).substring(0, 12);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // region accounts

    JsonObject userByEmail(String email) {
        for (JsonObject user : users.values())
            if (user.get("email").getAsString().equalsIgnoreCase(email.trim()))
                return user;
        return null;
    }

    /** What a registration sets beside the email and name: credits, plans and the rest come from elsewhere. */
    static final List<String> REGISTRATION_FIELDS = List.of("language", "country", "email_notifications", "auth_type");

    /** What only a payment changes on a workspace (none is taken here): its plan, seats, expiry and paid features. */
    static boolean paid(String field) {
        return field.equals("subscription_plan") || field.contains("seats") || field.equals("expired") || field.contains("trial")
                || field.equals("managed") || field.endsWith("_enabled");
    }

    JsonObject createUser(String email, String password, String firstName, String lastName, JsonObject fields) {
        long id = newId();
        JsonObject user = new JsonObject();
        for (Map.Entry<String, JsonElement> e : fields.entrySet())
            if (REGISTRATION_FIELDS.contains(e.getKey()))
                user.add(e.getKey(), e.getValue());
        user.addProperty("id", id);
        user.addProperty("email", email.trim());
        user.addProperty("first_name", firstName);
        user.addProperty("last_name", lastName);
        user.addProperty("username", (firstName + " " + lastName).trim());
        user.addProperty("status", "active");
        user.addProperty("created_at", now());
        // The token of the email preferences page's address.
        user.addProperty("email_token", token(16));
        users.put(id, user);
        if (password != null)
            setPassword(id, password);
        return user;
    }

    void setPassword(long userId, String password) {
        String salt = token(8);
        passwords.put(userId, salt + ":" + sha256(salt + password));
    }

    boolean checkPassword(long userId, String password) {
        String stored = passwords.get(userId);
        if (stored == null)
            return false;
        String salt = stored.substring(0, stored.indexOf(':'));
        return stored.equals(salt + ":" + sha256(salt + password));
    }

    /** Opens a session and returns its token and hash. */
    String[] openSession(long userId) {
        String token = token(16);
        String hash = sha256(token + userId).substring(0, 32);
        sessions.put(token, new Session(userId, hash));
        return new String[]{token, hash};
    }

    /** The signed-in, active user that the credentials name, or null. */
    JsonObject sessionUser(String[] credentials) {
        Session session = sessions.get(credentials[0]);
        if (session == null || !session.hash().equals(credentials[1]))
            return null;
        JsonObject user = users.get(session.userId());
        return user != null && "active".equals(user.get("status").getAsString()) ? user : null;
    }

    void closeSessions(long userId) {
        sessions.values().removeIf(s -> s.userId() == userId);
    }

    /** Removes an account with everything it created and every session and membership it had. */
    void deleteUser(long userId) {
        closeSessions(userId);
        users.remove(userId);
        passwords.remove(userId);
        socialTokens.values().removeIf(id -> id == userId);
        resetTokens.values().removeIf(id -> id == userId);
        notifications.remove(userId);
        for (Map<Long, JsonObject> members : memberships.values())
            members.values().removeIf(m -> m.has("user_id") && m.get("user_id").getAsLong() == userId);
        for (Map<Long, JsonObject> records : collections.values())
            records.values().removeIf(r -> ownerOf(r) == userId);
    }

    // endregion

    // region workspaces

    /** The user's membership of a workspace, or null. */
    JsonObject membership(long companyId, long userId) {
        for (JsonObject m : memberships.getOrDefault(companyId, Map.of()).values())
            if (m.has("user_id") && !m.get("user_id").isJsonNull() && m.get("user_id").getAsLong() == userId)
                return m;
        return null;
    }

    JsonObject addMember(long companyId, JsonObject user, String email, String role) {
        long id = newId();
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("company", companyId);
        m.addProperty("email", user != null ? user.get("email").getAsString() : email);
        m.add("details", emailDetails(m.get("email").getAsString()));
        m.addProperty("role", role);
        // An invitation to an email of no account is pending (status 0) until the account is made.
        m.addProperty("status", 0);
        if (user != null)
            join(m, user);
        m.add("permissions", new JsonObject());
        m.addProperty("created_at", now());
        memberships.computeIfAbsent(companyId, k -> new LinkedHashMap<>()).put(id, m);
        return m;
    }

    /** The membership [m] becomes the account [user]'s: active (status 1), with the user as the app reads it. */
    static void join(JsonObject m, JsonObject user) {
        m.addProperty("user_id", user.get("id").getAsLong());
        m.addProperty("first_name", user.get("first_name").getAsString());
        m.addProperty("last_name", user.get("last_name").getAsString());
        m.addProperty("status", 1);
        JsonObject account = new JsonObject();
        account.addProperty("id", user.get("id").getAsLong());
        account.addProperty("nickname", user.get("username").getAsString());
        account.add("details", emailDetails(user.get("email").getAsString()));
        m.add("user", account);
    }

    /** An email as a member's details list it. */
    private static JsonArray emailDetails(String email) {
        JsonObject detail = new JsonObject();
        detail.addProperty("type", "email");
        detail.addProperty("content", email);
        JsonArray details = new JsonArray();
        details.add(detail);
        return details;
    }

    // endregion

    // region records

    Map<Long, JsonObject> collection(String key) {
        return collections.computeIfAbsent(key, k -> new LinkedHashMap<>());
    }

    /** The record of a collection whose id or encoded id is [id], or null. */
    JsonObject find(String key, String id) {
        Map<Long, JsonObject> records = collections.get(key);
        if (records == null)
            return null;
        for (JsonObject r : records.values())
            if (r.get("id").getAsString().equals(id) || (r.has("encoded_id") && r.get("encoded_id").getAsString().equals(id)))
                return r;
        return null;
    }

    static long ownerOf(JsonObject record) {
        JsonElement owner = record.get("created_by_id");
        return owner == null || owner.isJsonNull() ? 0 : owner.getAsLong();
    }

    void notify(long userId, JsonObject notification) {
        notification.addProperty("id", newId());
        notification.addProperty("created_at", now());
        notification.addProperty("viewed", false);
        notifications.computeIfAbsent(userId, k -> new ArrayList<>()).add(notification);
    }

    void putFile(String path, String contentType, byte[] bytes) {
        files.put(path.replaceFirst("^/+", ""), new StoredFile(contentType, bytes));
    }

    // endregion

    static String sha256(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
