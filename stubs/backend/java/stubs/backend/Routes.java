/*
 * The calls that the backend stand-in answers (see BackendServer), each worked out from what is
 * stored in Store. Paths are read relative to the server's root, with the API's "api/" and the PDF
 * service's "pdf/" prefixes dropped, so every host the app uses lands here.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubs.backend.BackendServer.Call;
import stubs.backend.BackendServer.Part;
import stubs.backend.BackendServer.Reply;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Routes {
    private final Store store;
    private final BackendServer server;

    Routes(Store store, BackendServer server) {
        this.store = store;
        this.server = server;
        store.putFile("config/languages.json", "application/json", languages().toString().getBytes(StandardCharsets.UTF_8));
        // No update rule: no version is asked to update.
        store.putFile("config/updates_android.json", "application/json", "{\"global\":{\"min_sdk\":0,\"excluded_devices\":[]}}".getBytes(StandardCharsets.UTF_8));
    }

    Reply dispatch(Call call) {
        String path = normalize(call.path);
        String m = call.method;
        JsonObject me = store.sessionUser(call.credentials());
        // The PDF service's forms carry the session in their fields.
        if (me == null && !call.param("token").isEmpty())
            me = store.sessionUser(new String[]{call.param("token"), call.param("hash")});

        // An upload to the bucket URL, signed earlier through "upload"
        if (m.equals("POST") && call.params.has("policy") && call.files.containsKey("file"))
            return signedUpload(path, call);
        if (path.endsWith("versionphoto/directupload"))
            return directUpload(call);

        switch (path) {
            case "", "status":
                return Reply.json(200, obj("status", "ok", "time", Store.now(), "version", BackendServer.VERSION, "hash", BackendServer.HASH));
            case "ws": // the app's socket address, on this port; the socket itself has its own (Sockets)
                return Reply.empty(307).header("Location", server.sockets.url());
            case "config":
                return Reply.json(200, config());
            case "business/users":
                return m.equals("POST") ? register(call) : Reply.error(405, "Method not allowed");
            case "business/users/login":
                return login(call);
            case "resetpassword":
                return resetPassword(call);
            case "sso/url", "sso/login", "sso/redirect":
                return sso(path.substring(4), call);
            case "business/event":
                JsonObject event = call.array != null ? obj("events", call.array) : call.params;
                event.addProperty("received_at", Store.now());
                store.events.add(event);
                return Reply.json(200, obj("success", true));
            case "business/batch":
                return batch(call);
            case "business/industries":
                return Reply.json(200, industries());
            case "library/fonts":
                return fontLibrary(call);
            case "grid/fetch":
                return Reply.json(200, grids(call));
            case "upload":
                return me == null ? Reply.error(403, "Not signed in") : signUpload(call);
            // misc: support tickets, which a signed-out user may send too, and the notes added to them
            case "inkive/createticket", "newadmin/bugtracker": {
                JsonObject ticket = call.params.deepCopy();
                ticket.addProperty("id", store.newId());
                ticket.addProperty("kind", path);
                ticket.addProperty("created_by_id", me == null ? 0 : me.get("id").getAsLong());
                ticket.addProperty("created_at", Store.now());
                ticket.add("notes", new JsonArray());
                store.collection("tickets").put(ticket.get("id").getAsLong(), ticket);
                return Reply.json(200, obj("success", true, "ticket_id", ticket.get("id").getAsString()));
            }
            case "inkive/addticketnote": {
                JsonObject ticket = store.find("tickets", call.param("ticket_id"));
                if (ticket == null)
                    return Reply.error(404, "Ticket not found");
                ticket.getAsJsonArray("notes").add(call.param("note"));
                return Reply.json(200, obj("success", true));
            }
        }
        // misc: the support desk's ticket list, and the ticket's page that Constants.ticketUrlFormat names, as records
        if (m.equals("GET") && path.equals("support/tickets")) {
            JsonArray tickets = new JsonArray();
            store.collection("tickets").values().forEach(tickets::add);
            return Reply.json(200, tickets);
        }
        if (m.equals("GET") && path.startsWith("support/tickets/")) {
            JsonObject ticket = store.find("tickets", path.substring("support/tickets/".length()));
            return ticket == null ? Reply.error(404, "Ticket not found") : Reply.json(200, ticket);
        }
        if (path.startsWith("brand/workspaces/"))
            return workspace(path.substring("brand/workspaces/".length()));
        // licence: stock media licensed with the account's credits (Store keeps them on the user as "credit");
        // credits come only from the backend's grant (a paid credit pack or a reward), which no payment here makes.
        if (me != null && path.equals("payment/gateway/stripe/process"))
            return licenseWithCredits(call, me);
        if (path.startsWith("payment/gateway/"))
            return Reply.error(402, "Card payments are not available here");

        if ((m.equals("GET") || m.equals("HEAD")) && store.files.containsKey(path))
            return file(path);
        if (m.equals("GET") && path.startsWith("assets/") && store.files.containsKey(path.substring(7)))
            return file(path.substring(7));

        // formats: a guest, who has no workspace, is offered the standard sections
        if (me == null && m.equals("GET") && path.matches("brand/companies/[^/]+/formats"))
            return Reply.list(page(Formats.standard(printSizes()), call));
        if (me == null)
            return Reply.error(path.startsWith("brand/") || path.startsWith("business/") ? 403 : 404, "Not signed in or not found");

        // output: the editor's download answers [url] of the file made of the asked pages; no renderer here, so blank pages of the format
        if (path.equals("submitorder/downloadfromeditor") && !call.param("book_id").isEmpty())
            return renderedDownload(call);
        switch (path) {
            case "business/users/me":
                return userMe(call, me);
            case "mls":
                return collection("mls", -1, call, me);
            case "mls/search":
                return Reply.json(200, obj("data", mlsSearch(call.query.getOrDefault("q", ""), me)));
            case "business/users/me/settings":
                return settings(call, me);
            case "payment/profiles/me", "payment/profiles/me/flavour":
                // Nothing is ever paid here, so there is never a subscription to cancel.
                return call.method.equals("DELETE") ? Reply.empty(204) : Reply.json(200, plan(me));
            case "app/notification":
                return notifications(me);
            case "inkive/notifedviewed":
                return markViewed(me);
            case "friends/authorisea", "inkive/approveinkive":
                return answerNotification(call, me);
            case "schedulepost/editpost":
                return editScheduledPosts(call, me);
            case "checkfonts":
                return checkFonts(call, me);
            case "receive":
                return receivePdf(call, me);
            case "addserverfonts":
                return addServerFonts(call);
            case "exportpdf":
                return exportPdf(call);
            case "mergepdfs", "submitorder/downloadfromeditor", "compresspdf", "exportimages", "convertpdftodoc", "convertimagetopdf":
                return queueJob(path, call, me);
            case "v2/ai/autocomplete-editor":
                return Ai.text(call);
            case "business/image/resize":
                return Ai.resize(call, store, server);
            case "placeholder/fillskeleton/microapps":
                return Generator.fillSkeletons(call, store, me);
        }
        if (m.equals("POST") && path.equals("print/orders"))
            return printOrder(call, me);
        if (m.equals("GET") && path.equals("print/sizes"))
            return Reply.json(200, printSizes());
        // editor: a design's pages, kept in the design's "pages"
        if (path.matches("business/projects/[^/]+/pages/[^/]+"))
            return designPage(path.split("/"), call, me);
        if (path.startsWith("brand/"))
            return brand(path.substring(6), call, me);
        if (path.startsWith("business/"))
            return records(path.substring(9), call, me);
        // output: scheduled posts; an account linked by its OAuth code (schedulepost/{app}?code=) becomes a post target
        if (path.startsWith("schedulepost/"))
            switch (path.substring(13)) {
                case "targets", "getposts":
                    return Reply.list(visible(store.collection(path.endsWith("targets") ? "schedulepost/targets" : "schedulepost"), -1, me.get("id").getAsLong()));
                case "addpost": {
                    JsonArray added = new JsonArray();
                    for (JsonElement target : call.params.has("target_ids") ? call.params.getAsJsonArray("target_ids") : new JsonArray()) {
                        JsonObject post = call.params.deepCopy();
                        post.remove("target_ids");
                        post.add("target_id", target);
                        added.add(create("schedulepost", post, me));
                    }
                    return added.isEmpty() ? Reply.error(400, "No target") : Reply.json(200, obj("success", true, "posts", added));
                }
                case "deletepost": {
                    int deleted = 0;
                    for (JsonElement id : call.params.has("post_ids") ? call.params.getAsJsonArray("post_ids") : new JsonArray()) {
                        JsonObject post = store.find("schedulepost", id.getAsString());
                        if (post != null && Store.ownerOf(post) == me.get("id").getAsLong() && store.collection("schedulepost").remove(post.get("id").getAsLong()) != null)
                            deleted++;
                    }
                    return deleted == 0 ? Reply.error(404, "No such post") : Reply.json(200, obj("success", true, "deleted", deleted));
                }
                default:
                    if (!call.param("code").isEmpty() && !path.substring(13).contains("/"))
                        return Reply.json(200, create("schedulepost/targets", obj("platform", path.substring(13).toUpperCase(), "name", path.substring(13), "access_token", call.param("code")), me));
            }
        if (path.startsWith("schedulepost"))
            return records(path, call, me);
        return Reply.error(404, "Not found");
    }

    // print: an order of printed copies of a design's pages, priced from the options chosen. The printer's
    // catalogue is not known: these products, papers (a price factor) and quantities are the stand-in's own.
    private static final String[][] PRINT_PRODUCTS = {{"flyer", "Flyer", "0.40"}, {"poster", "Poster", "4.00"}};
    private static final String[][] PRINT_PAPERS = {{"matte", "Matte", "1.0"}, {"glossy", "Glossy", "1.25"}};
    private static final String[][] PRINT_QUANTITIES = {{"1", "1", "1"}, {"10", "10", "10"}, {"50", "50", "50"}};

    /** Without a product type the order offers the products only; with one it is priced (kept as "print/orders"). */
    private Reply printOrder(Call call, JsonObject me) {
        // A priced order comes back with its pages under "design", as the answer gave them.
        JsonObject design = call.params.has("design") && call.params.get("design").isJsonObject() ? call.params.getAsJsonObject("design") : new JsonObject();
        JsonObject given = call.params.has("page_ids") ? call.params : design;
        JsonArray pageIds = given.has("page_ids") && given.get("page_ids").isJsonArray() ? given.getAsJsonArray("page_ids") : new JsonArray();
        String designId = call.param("design_id");
        if (designId.isEmpty() || pageIds.isEmpty())
            return Reply.error(412, "Nothing to print");
        JsonObject order = call.params.deepCopy();
        JsonObject options = obj("product_type", printChoices(PRINT_PRODUCTS), "paper_type", printChoices(PRINT_PAPERS), "quantity", printChoices(PRINT_QUANTITIES));
        order.add("options", obj("options", options));
        order.add("design", obj("encoded_id", designId, "page_ids", pageIds));
        order.addProperty("title", pageIds.size() + (pageIds.size() == 1 ? " page" : " pages"));
        String[] product = printChoice(PRINT_PRODUCTS, call.param("product_type"));
        if (product == null) {
            order.remove("summary");
            return Reply.json(200, order);
        }
        String[] paper = printChoice(PRINT_PAPERS, call.param("paper_type"));
        paper = paper != null ? paper : PRINT_PAPERS[0];
        String[] quantity = printChoice(PRINT_QUANTITIES, call.param("quantity"));
        quantity = quantity != null ? quantity : PRINT_QUANTITIES[0];
        double amount = Math.round(Double.parseDouble(product[2]) * Double.parseDouble(paper[2]) * Integer.parseInt(quantity[0]) * pageIds.size() * 100) / 100.0;
        order.addProperty("paper_type", paper[0]);
        order.addProperty("quantity", Integer.parseInt(quantity[0]));
        order.addProperty("summary", quantity[0] + " × " + product[1] + ", " + paper[1]);
        order.add("price", obj("amount", amount, "tax", 0, "currency", "USD"));
        order.addProperty("currency", "USD");
        // The priced order's proof shows the design's pages that are printed.
        order.add("proof", obj("encoded_id", designId, "page_ids", pageIds));
        JsonObject kept = store.find("print/orders", call.param("id"));
        if (kept != null && Store.ownerOf(kept) == me.get("id").getAsLong()) {
            merge(kept, order);
            return Reply.json(200, kept);
        }
        order.remove("id");
        return Reply.json(200, create("print/orders", order, me));
    }

    // The standard print sizes by category: ISO 216 papers, US Letter and the ISO 7810 ID-1 card.
    private static final String[][][] PRINT_SIZES = {
        {{"Paper"}, {"a4", "A4", "mm", "210", "297"}, {"a5", "A5", "mm", "148", "210"}, {"letter", "Letter", "in", "8.5", "11"}},
        {{"Cards"}, {"business_card", "Business card", "mm", "85.6", "53.98"}}};

    private static JsonArray printSizes() {
        JsonArray categories = new JsonArray();
        for (String[][] category : PRINT_SIZES) {
            JsonArray sizes = new JsonArray();
            for (int i = 1; i < category.length; i++)
                sizes.add(obj("key", category[i][0], "name", category[i][1], "unit", category[i][2],
                    "dimensions", obj("width", Double.parseDouble(category[i][3]), "height", Double.parseDouble(category[i][4]))));
            categories.add(obj("name", category[0][0], "sizes", sizes));
        }
        return categories;
    }

    private static JsonArray printChoices(String[][] choices) {
        JsonArray list = new JsonArray();
        for (String[] c : choices)
            list.add(obj("value", c[0], "label", c[1]));
        return list;
    }

    private static String[] printChoice(String[][] choices, String value) {
        for (String[] c : choices)
            if (c[0].equals(value))
                return c;
        return null;
    }

    /** Drops the leading slash and the API and PDF-service prefixes. */
    static String normalize(String raw) {
        String path = raw.replaceAll("/{2,}", "/").replaceFirst("^/", "");
        while (path.startsWith("api/"))
            path = path.substring(4);
        if (path.startsWith("pdf/"))
            path = path.substring(4);
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    // region accounts

    private Reply register(Call call) {
        JsonObject p = call.params;
        String email = call.param("email").trim();
        String authType = call.param("auth_type");
        String authToken = call.param("auth_token");
        boolean social = !authType.isEmpty() && !authToken.isEmpty();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            return Reply.error(400, "Not a valid email");
        if (store.userByEmail(email) != null || (social && store.socialTokens.containsKey(authType + ":" + authToken)))
            return Reply.error(409, "This email is already registered");
        String password = call.param("password");
        if (!social && password.length() < 8)
            return Reply.error(400, "The password needs at least 8 characters");
        String name = call.param("name");
        String first = firstOf(call.param("first_name"), call.param("firstName"), name.contains(" ") ? name.substring(0, name.indexOf(' ')) : name);
        String last = firstOf(call.param("last_name"), call.param("lastName"), name.contains(" ") ? name.substring(name.indexOf(' ') + 1) : "");
        JsonObject user = store.createUser(email, social ? null : password, first, last, p);
        if (social)
            store.socialTokens.put(authType + ":" + authToken, user.get("id").getAsLong());
        // Invitations sent to this email before the account existed now name it.
        for (Map<Long, JsonObject> members : store.memberships.values())
            for (JsonObject m : members.values())
                if (!m.has("user_id") && m.get("email").getAsString().equalsIgnoreCase(email))
                    Store.join(m, user);
        return signedIn(user, 200);
    }

    private Reply login(Call call) {
        String authType = call.param("auth_type");
        String authToken = call.param("auth_token");
        String email = call.param("email").trim();
        JsonObject user;
        if (!authType.isEmpty() && !authToken.isEmpty()) {
            Long id = store.socialTokens.get(authType + ":" + authToken);
            user = id != null ? store.users.get(id) : email.isEmpty() ? null : store.userByEmail(email);
            if (user == null)
                return Reply.error(404, "No account for this " + authType + " sign-in");
            store.socialTokens.put(authType + ":" + authToken, user.get("id").getAsLong());
        } else {
            if (email.isEmpty())
                return Reply.error(400, "Not a valid email");
            user = store.userByEmail(email);
            if (user == null)
                return Reply.error(404, "User not found");
            if (!store.checkPassword(user.get("id").getAsLong(), call.param("password")))
                return Reply.error(401, "Wrong email or password");
        }
        boolean reactivate = "deactivated".equals(user.get("status").getAsString());
        if (reactivate && !isTrue(call.param("reactivate")))
            return Reply.error(423, "This account is deactivated");
        user.addProperty("status", "active");
        for (String push : new String[]{"onesignal", "push_token"})
            if (!call.param(push).isEmpty())
                user.addProperty(push, call.param(push));
        return signedIn(user, reactivate ? 202 : 200);
    }

    /**
     * SSO: the workspace's sign-in address ("url", on the host the call reached), the identity
     * provider's page there, which signs an account in by email and password and sends the browser on
     * to "redirect" with the session's cookies, and that page.
     */
    private Reply sso(String step, Call call) {
        if (step.equals("url"))
            return text("http://" + call.header("host") + "/sso/login", "text/plain");
        if (step.equals("redirect"))
            return text("<p>Signed in</p>", "text/html");
        if (call.method.equals("GET"))
            return text("<form method=\"post\"><input name=\"email\"><input name=\"password\" type=\"password\"><button>Sign in</button></form>", "text/html");
        Reply session = login(call);
        if (session.status != 200)
            return session;
        Reply redirect = Reply.empty(302).header("Location", "redirect");
        session.headers.get("Set-Cookie").forEach(cookie -> redirect.header("Set-Cookie", cookie));
        return redirect;
    }

    private static Reply text(String text, String type) {
        return new Reply(200, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** The account with a new session's token and hash, which are also set as cookies. */
    private Reply signedIn(JsonObject user, int status) {
        String[] session = store.openSession(user.get("id").getAsLong());
        JsonObject body = userJson(user);
        body.addProperty("user_token", session[0]);
        body.addProperty("user_hash", session[1]);
        return Reply.json(status, body)
                .header("Set-Cookie", "user_token=" + session[0] + "; Path=/; HttpOnly")
                .header("Set-Cookie", "user_hash=" + session[1] + "; Path=/; HttpOnly");
    }

    // licence: the account's credits, and each stock item (a record of "marketplace/search/<type>" by the "id" that the
    // search gave it, or its "license_id") licensed with them into the brand kit's images that the app reads (the
    // workspace's for "assign_to" company, else the user's own), or refused as a declined card would be when the credits
    // are too few or the item takes money.
    private static int credit(JsonObject user) {
        return user.has("credit") ? user.get("credit").getAsInt() : 0;
    }

    private Reply licenseWithCredits(Call call, JsonObject me) {
        JsonArray items = call.params.has("items") ? call.params.getAsJsonArray("items") : new JsonArray();
        List<JsonObject> stock = new java.util.ArrayList<>();
        int credits = 0;
        for (JsonElement e : items) {
            String licenseId = e.getAsJsonObject().has("external_id") ? e.getAsJsonObject().get("external_id").getAsString() : "";
            JsonObject item = store.collections.entrySet().stream().filter(c -> c.getKey().startsWith("marketplace/search/"))
                    .flatMap(c -> c.getValue().values().stream()).filter(r -> licenseId.equals(r.get("id").getAsString()) || r.has("license_id") && licenseId.equals(r.get("license_id").getAsString()))
                    .findFirst().orElse(null);
            if (item == null)
                return Reply.error(404, "No such stock item: " + licenseId);
            if (!item.has("credits") || item.get("credits").getAsInt() <= 0)
                return Reply.error(402, "Card payments are not available here");
            credits += item.get("credits").getAsInt();
            stock.add(item);
        }
        if (stock.isEmpty() || credits > credit(me))
            return Reply.error(402, "Not enough credits");
        me.addProperty("credit", credit(me) - credits);
        long kit = Store.PERSONAL_SPACE;
        for (JsonObject company : store.companies.values())
            if (call.param("assign_to").equals("company") && company.get("domain").getAsString().equalsIgnoreCase(call.param("company_domain"))
                    && store.membership(company.get("id").getAsLong(), me.get("id").getAsLong()) != null)
                kit = company.get("id").getAsLong();
        JsonArray info = new JsonArray();
        for (JsonObject item : stock) {
            create("licenses", obj("license_id", item.get(item.has("license_id") ? "license_id" : "id").getAsString(), "credits", item.get("credits").getAsInt()), me);
            // The picture licensed: its source, else the widest of the versions that the search lists; kept as a kit picture.
            String url = item.has("source_url") ? item.get("source_url").getAsString() : "";
            double widest = 0;
            for (JsonElement version : url.isEmpty() && item.get("data") instanceof JsonObject data ? data.asMap().values() : List.<JsonElement>of())
                if (version instanceof JsonObject v && v.has("url") && v.has("width") && v.get("width").getAsDouble() > widest) {
                    widest = v.get("width").getAsDouble();
                    url = v.get("url").getAsString();
                }
            info.add(create("companies/" + kit + "/images", obj("type", "image", "data", obj("url", url, "source_url", url)), me));
        }
        return Reply.json(200, obj("success", true, "info", info, "credit", credit(me)));
    }

    private JsonObject userJson(JsonObject user) {
        JsonObject json = user.deepCopy();
        json.addProperty("credit", credit(user));
        json.add("roles", array("ROLE_USER"));
        json.add("subscription", plan(user));
        json.addProperty("subscription_plan", "free");
        JsonArray companies = new JsonArray();
        for (JsonObject company : store.companies.values())
            if (store.membership(company.get("id").getAsLong(), user.get("id").getAsLong()) != null)
                companies.add(company.get("id"));
        json.add("companies", companies);
        return json;
    }

    /** No plan is ever bought here: every account is on the free plan. */
    private static JsonObject plan(JsonObject user) {
        return obj("plan", "free", "paid", false, "status", "unpaid", "user_id", user.get("id").getAsLong());
    }

    private Reply resetPassword(Call call) {
        String email = firstOf(call.param("emailAddress"), call.param("email"));
        JsonObject user = email.isEmpty() ? null : store.userByEmail(email);
        if (user == null)
            return Reply.json(200, obj("type", "error", "message", "No account uses this email"));
        // The link that the mail would carry; the mail itself isn't sent from here.
        store.resetTokens.put(store.token(16), user.get("id").getAsLong());
        return Reply.json(200, obj("type", "success", "message", "A reset link was made for " + email));
    }

    private Reply userMe(Call call, JsonObject me) {
        long id = me.get("id").getAsLong();
        switch (call.method) {
            case "GET":
                return Reply.json(200, userJson(me));
            case "PATCH", "PUT", "POST":
                for (Map.Entry<String, JsonElement> e : call.params.entrySet()) {
                    String key = e.getKey();
                    if (key.equals("password")) {
                        if (!call.param("current_password").isEmpty() && !store.checkPassword(id, call.param("current_password")))
                            return Reply.error(401, "Wrong password");
                        if (e.getValue().getAsString().length() < 8)
                            return Reply.error(400, "The password needs at least 8 characters");
                        store.setPassword(id, e.getValue().getAsString());
                    } else if (key.equals("email")) {
                        JsonObject other = store.userByEmail(e.getValue().getAsString());
                        if (other != null && other != me)
                            return Reply.error(409, "This email is already registered");
                        me.add(key, e.getValue());
                    } else if (key.startsWith("dorderio_")) {
                        // An answer of the account setup (dorderio_general_use ...) is one of the account's details (type and content), as the app reads it back.
                        JsonArray details = new JsonArray();
                        if (me.has("details"))
                            me.getAsJsonArray("details").forEach(d -> { if (!d.getAsJsonObject().get("type").getAsString().equals(key)) details.add(d); });
                        details.add(obj("type", key, "content", e.getValue().getAsString()));
                        me.add("details", details);
                    } else if (!List.of("id", "status", "created_at", "current_password", "roles", "subscription", "credit").contains(key))
                        me.add(key, e.getValue());
                }
                me.addProperty("username", (me.get("first_name").getAsString() + " " + me.get("last_name").getAsString()).trim());
                JsonObject changed = userJson(me);
                changed.addProperty("success", true);
                return Reply.json(200, changed);
            case "DELETE":
                if (isTrue(call.query.getOrDefault("hard", ""))) {
                    store.deleteUser(id);
                    return Reply.empty(204);
                }
                me.addProperty("status", "deactivated");
                store.closeSessions(id);
                return Reply.empty(204);
        }
        return Reply.error(405, "Method not allowed");
    }

    private Reply settings(Call call, JsonObject me) {
        if (!me.has("settings"))
            me.add("settings", new JsonObject());
        JsonObject settings = me.getAsJsonObject("settings");
        if (!call.method.equals("GET"))
            call.params.entrySet().forEach(e -> settings.add(e.getKey(), e.getValue()));
        return Reply.json(200, settings);
    }

    // endregion

    // region workspaces, designs and folders

    private Reply workspace(String domain) {
        for (JsonObject company : store.companies.values())
            if (company.get("domain").getAsString().equalsIgnoreCase(domain))
                return Reply.json(200, obj("id", company.get("id").getAsLong(), "name", company.get("name").getAsString(), "domain", domain));
        return Reply.error(404, "No workspace " + domain);
    }

    private Reply brand(String path, Call call, JsonObject me) {
        String[] s = path.split("/");
        long uid = me.get("id").getAsLong();
        if (s[0].equals("designs") && s.length == 2) {
            JsonObject design = findDesign(s[1], uid);
            return design == null ? Reply.error(404, "Design not found") : Reply.json(200, design);
        }
        if (!s[0].equals("companies"))
            return records(path, call, me);
        if (s.length == 1)
            return call.method.equals("POST") ? createCompany(call, me) : listCompanies(call, uid);

        // create: "dorderio" is how the app names the default workspace (getActiveCompanyId), the one of id 1.
        long cid = s[1].equals("dorderio") ? Store.PERSONAL_SPACE : parseLong(s[1]);
        JsonObject company = store.companies.get(cid);
        JsonObject membership = store.membership(cid, uid);
        if (cid != Store.PERSONAL_SPACE && company == null)
            return Reply.error(404, "Workspace not found");
        if (cid != Store.PERSONAL_SPACE && membership == null)
            return Reply.error(403, "Not a member of this workspace");
        String role = membership == null ? "owner" : membership.get("role").getAsString();
        String rest = String.join("/", Arrays.copyOfRange(s, 2, s.length));

        if (rest.isEmpty() || rest.equals("placeholders")) {
            if (company == null) // the personal space, which is no stored workspace
                company = obj("id", cid, "name", me.get("username").getAsString(), "subscription_plan", "free", "created_by_id", uid);
            else if (!call.method.equals("GET")) {
                if (!isAdmin(role))
                    return Reply.error(403, "Only admins change the workspace");
                JsonObject fields = call.params.deepCopy();
                fields.keySet().removeIf(Store::paid);
                merge(company, fields);
            }
            JsonObject json = companyJson(company, uid);
            if (rest.equals("placeholders") || call.query.containsKey("placeholders"))
                json.add("placeholders", visible(store.collection("companies/" + cid + "/placeholders"), cid, uid));
            return Reply.json(200, json);
        }
        if (rest.equals("placeholders/assets"))
            return collection("companies/" + cid + "/" + rest, cid, call, me);
        if (s[2].equals("memberships") && s.length == 4 && s[3].equals("me") && call.method.equals("GET")) {
            JsonObject json = userJson(me);
            json.addProperty("company", cid);
            json.addProperty("role", role);
            json.add("permissions", membership != null ? membership.get("permissions") : new JsonObject());
            return Reply.json(200, json);
        }
        if (s[2].equals("memberships"))
            return memberships(cid, s, call, me, role);
        // Endpoints that this workspace reaches under other paths; the stand-in keeps them on the workspace.
        if (s[2].equals("endpoints") && s.length == 3)
            return Reply.json(200, company != null && company.has("endpoints") ? company.getAsJsonObject("endpoints") : new JsonObject());
        if (s[2].equals("ai"))
            return s.length > 3 && s[3].equals("logo") ? Ai.logo(call, store, server) : Ai.image(call, store, server);
        if (s[2].equals("background-removal"))
            return Ai.removeBackground(call, store, server);
        if (s[2].equals("designs-folders") && s.length == 5 && s[4].equals("children")) {
            long parent = s[3].equals("root") ? 0 : parseLong(s[3]);
            JsonArray children = new JsonArray();
            for (JsonElement f : visible(store.collection("companies/" + cid + "/designs-folders"), cid, uid))
                if (longOf(f.getAsJsonObject(), "folder") == parent)
                    children.add(f);
            return Reply.list(children);
        }
        if (s[2].equals("templates") && s.length == 6 && s[4].equals("templatepermissions") && s[5].equals("me")) {
            JsonObject template = store.find("companies/" + cid + "/templates", s[3]);
            if (template == null || !canSee(template, cid, uid))
                return Reply.error(404, "Template not found");
            boolean edit = Store.ownerOf(template) == uid || isAdmin(role);
            return Reply.json(200, obj("template", template.get("id").getAsLong(), "user_id", uid, "role", edit ? "editor" : "user", "can_use", true, "can_edit", edit));
        }
        if (s[2].equals("automations") && s.length == 3 && call.method.equals("POST"))
            return automate(cid, call, me);
        if (s[2].equals("designs") && s.length == 3 && call.method.equals("POST"))
            return createDesign(cid, call, me);
        if (s[2].equals("designs") && s.length == 3 && call.method.equals("GET"))
            return listDesigns(cid, call, uid);
        if (s[2].equals("designs") && s.length >= 5 && s[4].equals("permissions"))
            return designPermissions(cid, s, call, me);
        if (s[2].equals("designs-folders") && s.length == 4 && call.method.equals("DELETE"))
            return deleteFolder(cid, s[3], uid);
        // a format's templates: the workspace's templates made in it
        if (s[2].equals("formats") && s.length == 5 && s[4].equals("templates") && call.method.equals("GET")) {
            JsonArray made = new JsonArray();
            for (JsonElement t : visible(store.collection("companies/" + cid + "/templates"), cid, uid))
                if (t.getAsJsonObject().has("format") && t.getAsJsonObject().get("format").getAsString().equals(s[3]))
                    made.add(t);
            return Reply.list(page(made, call));
        }
        // formats: a workspace that has no sections of its own is offered the standard ones
        if (s[2].equals("formats") && s.length == 3 && call.method.equals("GET") && visible(store.collection("companies/" + cid + "/formats"), cid, uid).isEmpty())
            return Reply.list(page(Formats.standard(printSizes()), call));
        // palettes: palettes list their colours; the colours list leaves those out
        if (s[2].equals("palettes") || (s[2].equals("colors") && s.length == 3))
            return palettes(cid, s, call, me);
        return records("companies/" + cid + "/" + rest, call, me);
    }

    // palettes: a palette's colours are the colours whose data names it ("palette": the palette's "data.id", which is
    // its record's id), listed in its data and not among the colours on their own; a form's "data[name]" is its data's.
    private Reply palettes(long cid, String[] s, Call call, JsonObject me) {
        String key = "companies/" + cid + "/";
        long uid = me.get("id").getAsLong();
        JsonObject fields = new JsonObject();
        JsonObject data = call.params.has("data") && call.params.get("data").isJsonObject() ? call.params.getAsJsonObject("data").deepCopy() : new JsonObject();
        for (Map.Entry<String, JsonElement> e : call.params.entrySet()) {
            Matcher m = Pattern.compile("data\\[(\\w+)]").matcher(e.getKey());
            if (m.matches())
                data.add(m.group(1), e.getValue());
            else if (!e.getKey().equals("data"))
                fields.add(e.getKey(), e.getValue());
        }
        if (s[2].equals("palettes") && s.length == 3 && call.method.equals("POST") && call.array == null) {
            JsonObject palette = create(key + "palettes", fields, me);
            data.addProperty("id", palette.get("id").getAsLong());
            palette.add("data", data);
            return Reply.json(201, palette);
        }
        if (s.length == 4 && call.method.equals("PATCH")) {
            JsonObject palette = store.find(key + "palettes", s[3]);
            if (palette == null || !canSee(palette, cid, uid))
                return Reply.error(404, "Not found");
            merge(palette, fields);
            JsonObject own = palette.has("data") ? palette.getAsJsonObject("data") : new JsonObject();
            data.entrySet().forEach(e -> own.add(e.getKey(), e.getValue()));
            palette.add("data", own);
            return Reply.json(200, palette);
        }
        if (!call.method.equals("GET") || s.length != 3)
            return records(key + String.join("/", Arrays.copyOfRange(s, 2, s.length)), call, me);
        JsonArray colors = visible(store.collection(key + "colors"), cid, uid);
        JsonArray list = new JsonArray();
        if (s[2].equals("colors")) {
            for (JsonElement c : colors)
                if (paletteOf(c) == 0)
                    list.add(c);
        } else
            for (JsonElement p : visible(store.collection(key + "palettes"), cid, uid)) {
                JsonObject palette = p.getAsJsonObject().deepCopy();
                JsonObject own = palette.has("data") ? palette.getAsJsonObject("data") : new JsonObject();
                JsonArray its = new JsonArray();
                for (JsonElement c : colors)
                    if (paletteOf(c) == longOf(own, "id"))
                        its.add(c);
                own.add("colors", its);
                palette.add("data", own);
                list.add(palette);
            }
        return Reply.list(page(list, call));
    }

    private static long paletteOf(JsonElement color) {
        JsonElement data = color.getAsJsonObject().get("data");
        return data != null && data.isJsonObject() ? longOf(data.getAsJsonObject(), "palette") : 0;
    }

    private Reply createCompany(Call call, JsonObject me) {
        String name = firstOf(call.param("name"), me.get("username").getAsString());
        String domain = firstOf(call.param("domain"), name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", ""));
        for (JsonObject other : store.companies.values())
            if (other.get("domain").getAsString().equalsIgnoreCase(domain))
                return Reply.error(409, "The domain " + domain + " is taken");
        JsonObject company = call.params.deepCopy();
        company.keySet().removeIf(Store::paid);
        long id = store.newId();
        company.addProperty("id", id);
        company.addProperty("name", name);
        company.addProperty("domain", domain);
        company.addProperty("created_by_id", me.get("id").getAsLong());
        company.addProperty("created_at", Store.now());
        company.addProperty("subscription_plan", "free");
        store.companies.put(id, company);
        store.addMember(id, me, null, "owner");
        return Reply.json(201, companyJson(company, me.get("id").getAsLong()));
    }

    private Reply listCompanies(Call call, long uid) {
        boolean ownerOnly = isTrue(call.query.getOrDefault("owner", ""));
        JsonArray list = new JsonArray();
        for (JsonObject company : store.companies.values()) {
            JsonObject m = store.membership(company.get("id").getAsLong(), uid);
            if (m != null && (!ownerOnly || m.get("role").getAsString().equals("owner")))
                list.add(companyJson(company, uid));
        }
        return Reply.json(200, list);
    }

    private JsonObject companyJson(JsonObject company, long uid) {
        JsonObject json = company.deepCopy();
        JsonObject m = store.membership(company.get("id").getAsLong(), uid);
        json.addProperty("role", m != null ? m.get("role").getAsString() : Store.ownerOf(company) == uid ? "owner" : null);
        json.addProperty("members", store.memberships.getOrDefault(company.get("id").getAsLong(), Map.of()).size());
        return json;
    }

    private Reply memberships(long cid, String[] s, Call call, JsonObject me, String role) {
        Map<Long, JsonObject> members = store.memberships.computeIfAbsent(cid, k -> new LinkedHashMap<>());
        boolean item = s.length == 4 && !s[3].equals("team");
        if (call.method.equals("GET") && !item) {
            String q = call.query.getOrDefault("q", "").toLowerCase(Locale.ROOT);
            JsonArray all = new JsonArray();
            for (JsonObject m : members.values())
                if (q.isEmpty() || m.toString().toLowerCase(Locale.ROOT).contains(q))
                    all.add(m);
            return Reply.list(page(all, call));
        }
        if (call.method.equals("POST") && s.length == 4 && s[3].equals("upgrade-requests")) {
            // A member asks the workspace's admins to upgrade it: the request is kept and each admin is told.
            JsonObject request = create("companies/" + cid + "/upgrade-requests", call.params, me);
            for (JsonObject m : members.values())
                if (isAdmin(m.get("role").getAsString()) && m.has("user_id"))
                    store.notify(m.get("user_id").getAsLong(), obj("type", "workspace", "action", "upgrade_request",
                            "user_id", me.get("id").getAsString(), "user_name", me.get("username").getAsString(),
                            "project_name", store.companies.get(cid).get("name").getAsString()));
            return Reply.json(201, request);
        }
        if (!isAdmin(role))
            return Reply.error(403, "Only admins manage members");
        if (call.method.equals("POST") && !item) {
            String email = call.param("email").trim();
            // brand: the app sends the address among the member's details
            if (email.isEmpty() && call.params.has("details"))
                for (JsonElement d : call.params.getAsJsonArray("details"))
                    if (d.getAsJsonObject().get("type").getAsString().equals("email"))
                        email = d.getAsJsonObject().get("content").getAsString().trim();
            for (JsonObject m : members.values())
                if (m.get("email").getAsString().equalsIgnoreCase(email))
                    return Reply.error(409, email + " is already a member");
            if (!email.contains("@"))
                return Reply.error(400, "Not a valid email");
            JsonObject invited = store.userByEmail(email);
            JsonObject m = store.addMember(cid, invited, email, firstOf(call.param("role"), isTrue(call.param("is_admin")) ? "admin" : "member"));
            if (call.params.has("permissions") && call.params.get("permissions").isJsonObject())
                m.add("permissions", call.params.get("permissions"));
            // The personal space is no stored workspace: it goes by its owner's name.
            JsonObject company = store.companies.get(cid);
            // An invitation waits for its answer (inkive/approveinkive by the workspace's id).
            if (invited != null)
                store.notify(invited.get("id").getAsLong(), obj("type", "workspace", "action", "invite", "accepted", false,
                        "user_id", me.get("id").getAsString(), "user_name", me.get("username").getAsString(), "project_id", String.valueOf(cid),
                        "project_name", company != null ? company.get("name").getAsString() : me.get("username").getAsString()));
            return Reply.json(201, m);
        }
        JsonObject target = null;
        for (JsonObject m : members.values())
            if (m.get("id").getAsString().equals(s[3]) || (m.has("user_id") && m.get("user_id").getAsString().equals(s[3])))
                target = m;
        if (target == null)
            return Reply.error(404, "Member not found");
        if (call.method.equals("DELETE")) {
            members.remove(target.get("id").getAsLong());
            return Reply.empty(204);
        }
        merge(target, call.params);
        return Reply.json(200, target);
    }

    private Reply createDesign(long cid, Call call, JsonObject me) {
        JsonObject design = create("companies/" + cid + "/designs", call.params, me);
        design.addProperty("encoded_id", store.token(6));
        if (!design.has("name") || design.get("name").getAsString().isEmpty())
            design.addProperty("name", "Untitled design");
        // A blank design of a custom format starts with one page of its size.
        if (!design.has("pages") && design.get("custom_format") instanceof JsonObject format) {
            JsonArray pages = new JsonArray();
            pages.add(obj("id", store.newId(), "width", format.get("width"), "height", format.get("height"), "unit", format.get("unit")));
            design.add("pages", pages);
        }
        if (!design.has("folder"))
            design.addProperty("folder", 0);
        design.add("company", companyRef(cid));
        design.addProperty("is_pdf", call.query.containsKey("pdf") || isTrue(call.param("is_pdf")));
        design.addProperty("is_being_processed", call.query.containsKey("pdf"));
        design.addProperty("is_sharable", true);
        // Who has the design is kept as its "shares" and answered by its permissions endpoint alone: the app loads
        // them from there when a design comes without "permissions", and takes those a design carries as all there are.
        JsonArray shares = new JsonArray();
        shares.add(obj("id", store.newId(), "user_id", me.get("id").getAsLong(), "email", me.get("email"), "role", "owner"));
        design.add("shares", shares);
        return Reply.json(201, design);
    }

    /**
     * An automation request; one of a template is done at once: a design of the template in a new folder named
     * after it. The socket tells the request's channel so, with the template's id as the notification's.
     */
    private Reply automate(long cid, Call call, JsonObject me) {
        JsonObject request = create("companies/" + cid + "/automations", call.params, me);
        JsonElement given = call.params.get("params");
        JsonObject params = given == null ? new JsonObject() : given.isJsonObject() ? given.getAsJsonObject() : JsonParser.parseString(given.getAsString()).getAsJsonObject();
        JsonObject template = store.find("companies/" + cid + "/templates", String.valueOf(longOf(params, "template_id")));
        if (!call.param("type").equals("template") || template == null || !canSee(template, cid, me.get("id").getAsLong()))
            return Reply.json(201, request);
        long folder = create("companies/" + cid + "/designs-folders", obj("name", template.get("name").getAsString()), me).get("id").getAsLong();
        JsonObject design = create("companies/" + cid + "/designs", obj("name", template.get("name").getAsString(), "folder", folder,
                "format", template.get("format"), "template", template.get("id"), "company", companyRef(cid)), me);
        design.addProperty("encoded_id", store.token(6));
        request.addProperty("status", "done");
        request.addProperty("folder_id", folder);
        server.sockets.tell("content_automation_" + request.get("id").getAsLong(), obj("status", "done", "request_id", request.get("id").getAsString(),
                "notification_id", template.get("id").getAsLong(), "folder_id", folder, "payload", obj("folder_id", folder)));
        return Reply.json(201, request);
    }

    /** The workspace that a design is in, as the app reads it: its id and domain ("dorderio", the personal space's, as the app names it). */
    private JsonObject companyRef(long cid) {
        JsonObject company = store.companies.get(cid);
        return obj("id", cid, "domain", company != null ? company.get("domain").getAsString() : "dorderio");
    }

    /** The designs, last changed first. */
    private Reply listDesigns(long cid, Call call, long uid) {
        List<JsonElement> found = visible(store.collection("companies/" + cid + "/designs"), cid, uid).asList();
        found.sort(Comparator.comparingLong((JsonElement d) -> longOf(d.getAsJsonObject(), "updated_at"))
                .thenComparingLong(d -> longOf(d.getAsJsonObject(), "id")).reversed());
        JsonArray list = new JsonArray();
        found.forEach(list::add);
        return Reply.list(page(list, call));
    }

    /** A design the user may open, in any workspace, by id or encoded id. */
    private JsonObject findDesign(String id, long uid) {
        for (Map.Entry<String, Map<Long, JsonObject>> c : store.collections.entrySet())
            if (c.getKey().matches("companies/\\d+/designs")) {
                JsonObject d = store.find(c.getKey(), id);
                if (d != null && canSee(d, parseLong(c.getKey().split("/")[1]), uid))
                    return d;
            }
        return null;
    }

    /** Who a design is shared with: list, share with a user (by id or email), unshare. */
    private Reply designPermissions(long cid, String[] s, Call call, JsonObject me) {
        JsonObject design = store.find("companies/" + cid + "/designs", s[3]);
        long uid = me.get("id").getAsLong();
        if (design == null || !canSee(design, cid, uid))
            return Reply.error(404, "Design not found");
        if (!design.has("shares"))
            design.add("shares", new JsonArray());
        JsonArray permissions = design.getAsJsonArray("shares");
        if (s.length == 5 && call.method.equals("GET"))
            return Reply.list(permissions);
        if (s.length == 5 && call.method.equals("POST"))
            return shareDesign(design, call, me);
        if (s.length == 6 && call.method.equals("DELETE")) {
            for (JsonElement p : permissions)
                if (p.getAsJsonObject().get("id").getAsString().equals(s[5])) {
                    if (Store.ownerOf(design) != uid && longOf(p.getAsJsonObject(), "user_id") != uid)
                        return Reply.error(403, "Only the owner unshares");
                    permissions.remove(p);
                    return Reply.empty(204);
                }
            return Reply.error(404, "Not shared with this user");
        }
        return Reply.error(405, "Method not allowed");
    }

    private Reply shareDesign(JsonObject design, Call call, JsonObject me) {
        String user = call.param("user");
        JsonObject target = user.contains("@") ? store.userByEmail(user) : store.users.get(parseLong(user));
        if (target == null)
            return Reply.error(404, "User not found");
        JsonObject permission = obj("id", store.newId(), "user_id", target.get("id").getAsLong(),
                "email", target.get("email").getAsString(), "role", firstOf(call.param("role"), "shared"));
        design.getAsJsonArray("shares").add(permission);
        // A share waits for its answer (inkive/approveinkive by the design's id).
        store.notify(target.get("id").getAsLong(), obj("type", "design", "action", "shared", "accepted", false,
                "project_id", design.get("encoded_id").getAsString(), "project_name", design.get("name").getAsString(),
                "user_id", me.get("id").getAsString(), "user_name", me.get("username").getAsString()));
        return Reply.json(201, permission);
    }

    private Reply deleteFolder(long cid, String id, long uid) {
        String key = "companies/" + cid + "/designs-folders";
        JsonObject folder = store.find(key, id);
        if (folder == null || !canSee(folder, cid, uid))
            return Reply.error(404, "Folder not found");
        long fid = folder.get("id").getAsLong();
        store.collection(key).remove(fid);
        // What the folder held moves up to its parent.
        for (String inside : List.of(key, "companies/" + cid + "/designs"))
            for (JsonObject r : store.collection(inside).values())
                if (longOf(r, "folder") == fid)
                    r.addProperty("folder", longOf(folder, "folder"));
        return Reply.empty(204);
    }

    // endregion

    // region every other collection: brand-kit assets, formats, templates, orders, scheduled posts ...

    /**
     * A path of an odd number of parts names a collection ("companies/7/fonts"), one more part names
     * one of its records ("companies/7/fonts/12"). Records of a workspace are shared by its members;
     * others are seen by their creator only.
     */
    // editor: one page of a design: read, deleted, or changed (its size, or moved to "page_number", 1-based).
    private Reply designPage(String[] s, Call call, JsonObject me) {
        JsonObject design = findDesign(s[2], me.get("id").getAsLong());
        List<JsonElement> pages = design == null || !design.has("pages") ? List.of() : design.getAsJsonArray("pages").asList();
        int index = -1;
        for (int i = 0; i < pages.size(); i++)
            if (pages.get(i).getAsJsonObject().get("id").getAsString().equals(s[4]))
                index = i;
        if (index < 0)
            return Reply.error(404, "Page not found");
        switch (call.method) {
            case "GET":
                return Reply.json(200, pages.get(index).getAsJsonObject());
            case "DELETE":
                if (pages.size() < 2)
                    return Reply.error(400, "A design keeps at least one page");
                pages.remove(index);
                return Reply.empty(204);
            default:
                JsonObject page = pages.remove(index).getAsJsonObject();
                int to = call.params.has("page_number") ? call.params.get("page_number").getAsInt() - 1 : index;
                pages.add(Math.max(0, Math.min(to, pages.size())), page);
                // Any other field, such as a new size, is the page's own.
                for (Map.Entry<String, JsonElement> e : call.params.entrySet())
                    if (!e.getKey().equals("id") && !e.getKey().equals("page_number"))
                        page.add(e.getKey(), e.getValue());
                // The answer tells the page order that the change was kept.
                JsonObject answer = page.deepCopy();
                answer.addProperty("status", "success");
                return Reply.json(200, answer);
        }
    }

    private Reply records(String path, Call call, JsonObject me) {
        String[] s = path.split("/");
        long uid = me.get("id").getAsLong();
        long cid = s.length > 2 && s[0].equals("companies") ? parseLong(s[1]) : -1;
        if (s.length % 2 == 1)
            return collection(path, cid, call, me);
        String key = path.substring(0, path.lastIndexOf('/'));
        JsonObject record = store.find(key, s[s.length - 1]);
        if (record == null || !canSee(record, cid, uid))
            return Reply.error(404, "Not found");
        switch (call.method) {
            case "GET":
                return Reply.json(200, record);
            case "DELETE":
                store.collection(key).remove(record.get("id").getAsLong());
                return Reply.empty(204);
            default:
                merge(record, call.params);
                return Reply.json(200, record);
        }
    }

    /** Lists a collection, or adds to it one record, or one for each object of an array. */
    private Reply collection(String key, long cid, Call call, JsonObject me) {
        switch (call.method) {
            case "GET":
                return Reply.list(page(visible(store.collection(key), cid, me.get("id").getAsLong()), call));
            case "POST", "PUT":
                if (call.array != null) {
                    JsonArray created = new JsonArray();
                    call.array.forEach(e -> created.add(create(key, e.isJsonObject() ? e.getAsJsonObject() : obj("value", e), me)));
                    return Reply.json(201, created);
                }
                return Reply.json(201, create(key, call.params, me));
            default:
                return Reply.error(405, "Method not allowed");
        }
    }

    private JsonObject create(String key, JsonObject fields, JsonObject me) {
        JsonObject record = fields.deepCopy();
        long id = store.newId();
        record.addProperty("id", id);
        record.addProperty("created_by_id", me.get("id").getAsLong());
        record.addProperty("created_at", Store.now());
        record.addProperty("updated_at", Store.now());
        if (key.endsWith("/designs-folders") && !record.has("folder"))
            record.addProperty("folder", 0);
        // A font of a brand kit is answered as a font whoever wrote it, for the app reads each asset's type.
        if (key.endsWith("/fonts") && !record.has("type"))
            record.addProperty("type", "font");
        // A picture of a brand kit is kept with its thumbnail (thumb_url, which the kit's list draws): the picture itself.
        if (key.endsWith("/images") && record.get("data") instanceof JsonObject data && data.has("url") && !data.has("thumb_url"))
            data.add("thumb_url", data.get("url"));
        // A format section (a collection) is named by its key, which is its id too.
        if (key.endsWith("/formats") && record.has("key"))
            record.add("id", record.get("key"));
        store.collection(key).put(id, record);
        return record;
    }

    private static void merge(JsonObject record, JsonObject fields) {
        for (Map.Entry<String, JsonElement> e : fields.entrySet())
            if (!List.of("id", "created_by_id", "created_at", "encoded_id", "permissions", "shares").contains(e.getKey()))
                record.add(e.getKey(), e.getValue());
        if (record.has("updated_at"))
            record.addProperty("updated_at", Store.now());
    }

    private JsonArray visible(Map<Long, JsonObject> records, long cid, long uid) {
        JsonArray list = new JsonArray();
        for (JsonObject r : records.values())
            if (canSee(r, cid, uid))
                list.add(r);
        return list;
    }

    /** Members see a workspace's records; elsewhere only the creator, and users a design is shared with. */
    private boolean canSee(JsonObject record, long cid, long uid) {
        if (Store.ownerOf(record) == uid)
            return true;
        if (cid > 0 && cid != Store.PERSONAL_SPACE && store.membership(cid, uid) != null)
            return true;
        JsonArray permissions = record.has("shares") ? record.getAsJsonArray("shares") : new JsonArray();
        for (JsonElement p : permissions)
            if (p.isJsonObject() && longOf(p.getAsJsonObject(), "user_id") == uid)
                return true;
        return false;
    }

    /**
     * The records whose fields equal the query's "q[field]" (or "q[field.keyword]") and "folder",
     * ignoring case, from "first" (or "offset") on, "limit" at most.
     */
    private static JsonArray page(JsonArray all, Call call) {
        Map<String, String> filters = new LinkedHashMap<>();
        call.query.forEach((key, value) -> {
            Matcher m = Pattern.compile("q\\[(\\w+)(\\.keyword)?]").matcher(key);
            if (m.matches())
                filters.put(m.group(1), value);
        });
        if (call.query.containsKey("folder"))
            filters.put("folder", call.query.get("folder"));
        int first = (int) parseLong(firstOf(call.query.getOrDefault("first", ""), call.query.getOrDefault("offset", ""), "0"));
        int limit = (int) parseLong(firstOf(call.query.getOrDefault("limit", ""), call.query.getOrDefault("size", ""), String.valueOf(Integer.MAX_VALUE)));
        // A numbered page (from 1) of "size" records, as the stock search asks for them.
        if (call.query.containsKey("page") && call.query.containsKey("size"))
            first = (int) (parseLong(call.query.get("page")) - 1) * limit;
        JsonArray page = new JsonArray();
        int skipped = 0;
        for (JsonElement e : all) {
            boolean match = filters.entrySet().stream().allMatch(f -> {
                JsonElement field = e.getAsJsonObject().get(f.getKey());
                return field != null && field.isJsonPrimitive() && field.getAsString().equalsIgnoreCase(f.getValue());
            });
            if (match && skipped++ >= first && page.size() < limit)
                page.add(e);
        }
        return page;
    }

    // endregion

    // region notifications, scheduled posts, jobs

    private Reply notifications(JsonObject me) {
        JsonArray fresh = new JsonArray();
        JsonArray viewed = new JsonArray();
        for (JsonObject n : store.notifications.getOrDefault(me.get("id").getAsLong(), List.of()))
            (n.get("viewed").getAsBoolean() ? viewed : fresh).add(n);
        JsonObject json = new JsonObject();
        json.add("notifications", fresh);
        json.add("already_viewed", viewed);
        json.add("followers_activity", new JsonArray());
        return Reply.json(200, json);
    }

    private Reply markViewed(JsonObject me) {
        int count = 0;
        for (JsonObject n : store.notifications.getOrDefault(me.get("id").getAsLong(), List.of()))
            if (!n.get("viewed").getAsBoolean()) {
                n.addProperty("viewed", true);
                count++;
            }
        return Reply.json(200, obj("success", true, "viewed", count));
    }

    /** Accepts or declines what a notification offers: a workspace invitation or a shared design. A declined one is gone. */
    private Reply answerNotification(Call call, JsonObject me) {
        String id = firstOf(call.param("id"), call.param("inkiveid"));
        boolean accept = isTrue(call.param("action"));
        List<JsonObject> notices = store.notifications.getOrDefault(me.get("id").getAsLong(), List.of());
        for (JsonObject n : notices)
            if (n.get("id").getAsString().equals(id) || (n.has("project_id") && n.get("project_id").getAsString().equals(id))) {
                n.addProperty("viewed", true);
                n.addProperty("accepted", accept);
                if (!accept)
                    notices.remove(n);
                if (!accept && n.get("type").getAsString().equals("workspace"))
                    store.memberships.getOrDefault(parseLong(id), Map.of()).values().removeIf(m -> longOf(m, "user_id") == me.get("id").getAsLong());
                else if (!accept && n.has("project_id")) {
                    JsonObject design = findDesign(n.get("project_id").getAsString(), me.get("id").getAsLong());
                    if (design != null)
                        design.getAsJsonArray("shares").asList().removeIf(p -> longOf(p.getAsJsonObject(), "user_id") == me.get("id").getAsLong());
                }
                return Reply.json(200, obj("success", true));
            }
        return Reply.error(404, "Notification not found");
    }

    private Reply editScheduledPosts(Call call, JsonObject me) {
        JsonArray ids = call.params.has("post_ids") ? call.params.getAsJsonArray("post_ids") : new JsonArray();
        JsonObject edit = call.params.has("edit_data") ? call.params.getAsJsonObject("edit_data") : new JsonObject();
        int edited = 0;
        for (JsonElement id : ids) {
            JsonObject post = store.find("schedulepost", id.getAsString());
            if (post != null && Store.ownerOf(post) == me.get("id").getAsLong()) {
                merge(post, edit);
                edited++;
            }
        }
        return edited == 0 ? Reply.error(404, "No such post") : Reply.json(200, obj("success", true, "edited", edited));
    }

    /** Work that the real service does later and reports to the user: taken, queued and counted; the PDF jobs are done (Jobs). */
    private Reply queueJob(String kind, Call call, JsonObject me) {
        long waiting = store.jobs.stream().filter(j -> j.get("status").getAsString().equals("queued")).count();
        JsonObject job = call.params.deepCopy();
        job.remove("token");
        job.remove("hash");
        job.addProperty("id", store.newId());
        job.addProperty("kind", kind);
        job.addProperty("status", "queued");
        job.addProperty("created_by_id", me.get("id").getAsLong());
        store.jobs.add(job);
        try {
            Jobs.process(store, server.baseUrl(), job, me.get("id").getAsLong());
        } catch (java.io.IOException e) {
            job.addProperty("status", "failed");
            // Told as the app's failed "doc" notice (action "failed"), which its inbox writes a text for.
            store.notify(me.get("id").getAsLong(), obj("type", "doc", "action", "failed", "status", "FAILED"));
        }
        return Reply.json(200, obj("success", true, "job_id", job.get("id").getAsLong(), "queue_size", waiting));
    }

    /** A PDF export of the uploaded PDF at pdf_file: the PDF itself, stored as the export and answered by its url at once. */
    private Reply exportPdf(Call call) {
        Store.StoredFile pdf = fileAt(call.param("pdf_file"));
        if (pdf == null)
            return Reply.error(404, "PDF not found");
        String path = "exports/" + store.newId() + "/" + call.param("pdf_file").replaceFirst("^.*/", "");
        store.putFile(path, "application/pdf", pdf.bytes());
        JsonArray url = new JsonArray();
        url.add(server.baseUrl() + path);
        return Reply.json(200, obj("success", true, "url", url));
    }

    /** Writes the pages listed in pages (else start_page..end_page) as blank pages of the asked format (a PDF, or one image) and answers the file's url in an array. */
    private Reply renderedDownload(Call call) {
        String format = call.param("format").isEmpty() ? "pdf" : call.param("format").toLowerCase(Locale.ROOT);
        int pages = !call.param("pages").isEmpty() ? call.param("pages").split(",").length
                : Math.max(1, Integer.parseInt(firstOf(call.param("end_page"), "1")) - Integer.parseInt(firstOf(call.param("start_page"), "1")) + 1);
        byte[] bytes;
        if (format.equals("pdf")) {
            StringBuilder kids = new StringBuilder(), objects = new StringBuilder();
            for (int i = 0; i < pages; i++) {
                kids.append(3 + i).append(" 0 R ");
                objects.append(3 + i).append(" 0 obj <</Type /Page /Parent 2 0 R /MediaBox [0 0 612 792]>> endobj\n");
            }
            bytes = ("%PDF-1.4\n1 0 obj <</Type /Catalog /Pages 2 0 R>> endobj\n2 0 obj <</Type /Pages /Kids [" + kids + "] /Count " + pages + ">> endobj\n"
                    + objects + "trailer <</Root 1 0 R>>\n%%EOF\n").getBytes(StandardCharsets.ISO_8859_1);
        } else {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            try {
                javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(300, 300, java.awt.image.BufferedImage.TYPE_INT_RGB), format.equals("png") ? "png" : "jpg", out);
            } catch (java.io.IOException e) {
                return Reply.error(500, String.valueOf(e));
            }
            bytes = out.toByteArray();
        }
        String path = "downloads/" + store.newId() + "/" + call.param("book_id") + "." + (format.equals("png") ? "png" : format.equals("pdf") ? "pdf" : "jpg");
        store.putFile(path, format.equals("pdf") ? "application/pdf" : "image/" + (format.equals("png") ? "png" : "jpeg"), bytes);
        JsonArray url = new JsonArray();
        url.add(server.baseUrl() + path);
        return Reply.json(200, url);
    }

    // endregion

    // region PDF service

    /** Reads the font names out of the PDF stored at pdf_file and tells which of them it embeds. */
    private Reply checkFonts(Call call, JsonObject me) {
        Store.StoredFile pdf = fileAt(call.param("pdf_file"));
        if (pdf == null)
            return Reply.error(404, "PDF not found");
        String text = new String(pdf.bytes(), StandardCharsets.ISO_8859_1);
        TreeSet<String> embedded = new TreeSet<>();
        TreeSet<String> notEmbedded = new TreeSet<>();
        // The pages' fonts as PDFBox reads them; a file that it can't read is searched for its font dictionaries.
        try (org.apache.pdfbox.pdmodel.PDDocument doc = org.apache.pdfbox.Loader.loadPDF(pdf.bytes())) {
            for (org.apache.pdfbox.pdmodel.PDPage page : doc.getPages())
                if (page.getResources() != null)
                    for (org.apache.pdfbox.cos.COSName key : page.getResources().getFontNames()) {
                        org.apache.pdfbox.pdmodel.font.PDFont font = page.getResources().getFont(key);
                        if (font != null)
                            (font.isEmbedded() ? embedded : notEmbedded).add(font.getName().replaceFirst("^[A-Z]{6}\\+", ""));
                    }
            text = "";
        } catch (java.io.IOException unreadable) {
            // searched below
        }
        Matcher fonts = Pattern.compile("/BaseFont\\s*/([^\\s/\\[\\]<>()]+)").matcher(text);
        while (fonts.find()) {
            String name = fonts.group(1).replaceFirst("^[A-Z]{6}\\+", "");
            int end = text.indexOf(">>", fonts.end());
            int descriptor = text.indexOf("/FontDescriptor", fonts.end());
            String dict = text.substring(fonts.start(), end < 0 ? text.length() : end);
            boolean subset = fonts.group(1).matches("^[A-Z]{6}\\+.*");
            (subset || dict.contains("/FontFile") || (descriptor >= 0 && hasFontFile(text, name)) ? embedded : notEmbedded).add(name);
        }
        notEmbedded.removeAll(embedded);
        JsonArray present = new JsonArray();
        JsonArray missing = new JsonArray();
        JsonArray notIn = new JsonArray();
        embedded.forEach(present::add);
        for (String name : notEmbedded)
            (store.serverFonts.has(name) ? present : missing).add(name);
        notEmbedded.forEach(notIn::add);
        JsonObject json = new JsonObject();
        json.add("present_fonts", present);
        json.add("missing_fonts", missing);
        json.add("not_embedded_in_pdf", notIn);
        json.add("open_source_equivalents", new JsonObject());
        json.addProperty("linked_fonts", false);
        return Reply.json(200, json);
    }

    private static boolean hasFontFile(String pdf, String name) {
        int at = pdf.indexOf("/FontName /" + name);
        if (at < 0)
            at = pdf.indexOf("/FontName/" + name);
        int end = at < 0 ? -1 : pdf.indexOf(">>", at);
        return at >= 0 && end > at && pdf.substring(at, end).contains("/FontFile");
    }

    /** Takes a PDF into the design named by project_id. */
    private Reply receivePdf(Call call, JsonObject me) {
        String fileUrl = call.param("pdf_file");
        Store.StoredFile pdf = fileAt(fileUrl);
        JsonObject design = findDesign(call.param("project_id"), me.get("id").getAsLong());
        if (pdf == null || design == null)
            return Reply.error(404, pdf == null ? "PDF not found" : "Design not found");
        String text = new String(pdf.bytes(), StandardCharsets.ISO_8859_1);
        int pages = 0;
        // Counted by PDFBox; a file that it can't read by its page objects.
        try (org.apache.pdfbox.pdmodel.PDDocument doc = org.apache.pdfbox.Loader.loadPDF(pdf.bytes())) {
            pages = doc.getNumberOfPages();
            text = "";
        } catch (java.io.IOException unreadable) {
            // counted below
        }
        Matcher page = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])").matcher(text);
        while (page.find())
            pages++;
        design.addProperty("is_pdf", true);
        design.addProperty("is_being_processed", false);
        design.addProperty("pdf_file", fileUrl);
        design.addProperty("page_count", pages);
        design.addProperty("updated_at", Store.now());
        // The import's outcome also reaches the user's notifications, as the app lists "doc" items.
        store.notify(me.get("id").getAsLong(), obj("type", "doc", "action", pages > 0 ? "parsed" : "failed", "status", pages > 0 ? "parsed" : "failed", "file_url", fileUrl,
                "project_id", design.get("encoded_id").getAsString()));
        return Reply.json(200, obj("success", true, "project_id", design.get("encoded_id").getAsString(), "page_count", pages));
    }

    /**
     * The font library: GET lists the families added, each {family, category, variants, subsets, files: {variant: url}};
     * POST adds one, which the server then has, so the config lists it among its "fonts".
     */
    private Reply fontLibrary(Call call) {
        if (call.method.equals("POST")) {
            String family = call.param("family");
            if (family.isEmpty())
                return Reply.error(400, "No family");
            store.collection("library/fonts").put(store.newId(), call.params.deepCopy());
            store.serverFonts.add(family, obj("name", family, "added_at", Store.now()));
        }
        JsonArray fonts = new JsonArray();
        store.collection("library/fonts").values().forEach(fonts::add);
        return Reply.json(200, fonts);
    }

    private Reply addServerFonts(Call call) {
        JsonArray added = new JsonArray();
        String fonts = call.param("fonts");
        if (!fonts.isEmpty())
            for (JsonElement name : JsonParser.parseString(fonts).getAsJsonArray()) {
                store.serverFonts.add(name.getAsString(), obj("name", name.getAsString(), "added_at", Store.now()));
                added.add(name);
            }
        return Reply.json(200, obj("success", true, "added", added));
    }

    // endregion

    // region uploads and files

    /** Signs an upload policy for the bucket form post: {policy, signature}. */
    private Reply signUpload(Call call) {
        String policy = Base64.getEncoder().encodeToString(call.params.toString().getBytes(StandardCharsets.UTF_8));
        return Reply.json(200, obj("policy", policy, "signature", sign(policy)));
    }

    private String sign(String policy) {
        try {
            // Signs with HMAC-SHA256 keyed by the upload secret itself and answers the signature
            // in hex. Amazon S3 works differently: form posts that carry AWSAccessKeyId are signed
            // with HMAC-SHA1 and sent in Base64.
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(store.uploadSecret, "HmacSHA256"));
            return HexFormat.of().formatHex(mac.doFinal(policy.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The bucket form post: a signed policy whose key condition matches, and the file. */
    private Reply signedUpload(String path, Call call) {
        String policy = call.param("policy");
        if (!sign(policy).equals(call.param("signature")) || !store.uploadKeyId.equals(call.param("AWSAccessKeyId")))
            return Reply.error(403, "Bad upload signature");
        String key = call.param("key");
        JsonObject signed = JsonParser.parseString(new String(Base64.getDecoder().decode(policy), StandardCharsets.UTF_8)).getAsJsonObject();
        boolean keyAllowed = false;
        // Only object conditions that name key are checked here, and the last one decides. The
        // policy's expiration, its other conditions and array conditions such as starts-with go
        // unchecked in this stub. Amazon S3 instead refuses a post that breaks any condition or
        // arrives after the expiration.
        for (JsonElement c : signed.getAsJsonArray("conditions"))
            if (c.isJsonObject() && c.getAsJsonObject().has("key"))
                keyAllowed = c.getAsJsonObject().get("key").getAsString().equals(key);
        if (!keyAllowed)
            return Reply.error(403, "The key is not the one signed");
        Part file = call.files.get("file");
        store.putFile((path.isEmpty() ? "" : path + "/") + key, firstOf(call.param("Content-Type"), file.contentType()), file.bytes());
        // Always answers 200 with an empty body. Amazon S3 answers a form post with 204 by default
        // unless the form's success_action_status asks for another status, a field this stub
        // ignores.
        return Reply.empty(200);
    }

    /** The fallback upload: stored under uploads/, answered with its key there. */
    private Reply directUpload(Call call) {
        Part file = call.files.get("userfile");
        if (file == null)
            return Reply.error(400, "No file");
        String key = (call.param("path") + "/" + file.fileName()).replaceFirst("^/+", "");
        store.putFile("uploads/" + key, file.contentType(), file.bytes());
        return Reply.json(200, obj("key", key, "url", server.baseUrl() + "uploads/" + key));
    }

    private Reply file(String path) {
        Store.StoredFile f = store.files.get(path);
        return new Reply(200, f.contentType(), f.bytes());
    }

    /** A file on this server by its full URL or path. */
    private Store.StoredFile fileAt(String url) {
        return fileAt(store, url);
    }

    static Store.StoredFile fileAt(Store store, String url) {
        String path = normalize(url.replaceFirst("^[a-z]+://[^/]*", "").replaceFirst("\\?.*$", ""));
        return store.files.get(path);
    }

    // endregion

    /** Each sub-request runs through the same routes with its own headers; the answers come in order. */
    private Reply batch(Call call) {
        if (call.array == null)
            return Reply.error(400, "A batch is a JSON array");
        JsonArray answers = new JsonArray();
        for (JsonElement e : call.array) {
            JsonObject sub = e.getAsJsonObject();
            JsonObject headers = sub.has("headers") ? sub.getAsJsonObject("headers") : new JsonObject();
            if (!headers.has("Cookie") && !call.header("cookie").isEmpty())
                headers.addProperty("Cookie", call.header("cookie"));
            String body = sub.has("body") && !sub.get("body").isJsonNull() ? sub.get("body").getAsString() : null;
            if (body != null && !headers.has("content-type") && !headers.has("Content-Type"))
                headers.addProperty("content-type", "application/json");
            Reply reply = dispatch(Call.sub(sub.get("method").getAsString(), sub.get("url").getAsString(), headers, body));
            JsonObject answer = new JsonObject();
            answer.add("id", sub.get("id"));
            answer.addProperty("status", reply.status);
            JsonElement replyBody = reply.bodyString();
            answer.add("body", replyBody == null ? JsonNull.INSTANCE : replyBody);
            answers.add(answer);
        }
        return Reply.json(207, answers);
    }

    /** What the app reads at start: the upload key, the server fonts, the formats, the editor features served and this data's revision. */
    private JsonObject config() {
        JsonObject json = new JsonObject();
        json.addProperty("version", "1");
        json.addProperty("hash", store.revisionHash());
        json.addProperty("s3_key", store.uploadKeyId);
        json.add("fonts", store.serverFonts.deepCopy());
        JsonArray formats = new JsonArray();
        store.collection("formats").values().forEach(formats::add);
        json.add("formats", formats);
        json.add("shutterstock", stockSearch());
        // The editor features this server serves (see Ai).
        json.add("supported", obj("editor", obj("ai_image", true, "ai_logo", true, "ai_write", true, "qr_code", true, "page.history", true)));
        // Its template automation (automations, told of on the design socket) serves the app.
        json.add("templates", obj("automation", obj("enabled_android", true)));
        // Its background removal (brand/companies/{id}/background-removal) serves every plan.
        json.add("background_remover", obj("free", true, "pro", true));
        // The app's own ads (of its sibling apps), as added to "business/ads".
        JsonArray ads = new JsonArray();
        store.collection("ads").values().forEach(ads::add);
        json.add("ads", ads);
        return json;
    }

    /** The listings added through "mls" whose title or description holds [query], ignoring case. */
    private JsonArray mlsSearch(String query, JsonObject me) {
        String q = query.trim().toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        for (JsonElement e : visible(store.collection("mls"), -1, me.get("id").getAsLong())) {
            JsonObject listing = e.getAsJsonObject();
            String text = (listing.has("title") ? listing.get("title").getAsString() : "") + " "
                    + (listing.has("description") ? listing.get("description").getAsString() : "");
            if (text.toLowerCase(Locale.ROOT).contains(q))
                found.add(listing);
        }
        return found;
    }

    /**
     * The stock search settings: the marketplace here is the records added to "business/marketplace/search/<type>",
     * under one provider with its free model, no collection tiers and no role-based models.
     */
    private static JsonObject stockSearch() {
        return obj(
                "providers", obj("local", array("free::Image", "free::Illustration", "free::Vector")),
                "models", obj("standard", array("free"), "pro", new JsonArray(), "legacy", new JsonArray(),
                        "discontinued", new JsonArray(), "role_based", new JsonArray()),
                "collections", obj("standard", new JsonArray(), "pro", new JsonArray(), "legacy", new JsonArray(),
                        "discontinued", new JsonArray()));
    }

    /** The language codes the server can serve, as "en_us", from the JDK's locales. */
    /** The industries that a workspace is set up for, each under the domain of the industry it belongs to; the app adds its own Other. */
    private static JsonArray industries() {
        String[][] tree = {{"retail", "Retail", null}, {"fashion", "Fashion", "retail"}, {"food", "Food & drink", null},
                {"restaurants", "Restaurants", "food"}, {"real-estate", "Real estate", null}, {"education", "Education", null},
                {"health", "Health", null}, {"marketing", "Marketing", null}, {"events", "Events", null}};
        JsonArray json = new JsonArray();
        for (String[] i : tree)
            json.add(i[2] == null ? obj("domain", i[0], "name", i[1]) : obj("domain", i[0], "name", i[1], "parent_domain", i[2]));
        return json;
    }

    private static JsonArray languages() {
        TreeSet<String> codes = new TreeSet<>();
        for (Locale locale : Locale.getAvailableLocales())
            if (!locale.getLanguage().isEmpty() && !locale.getCountry().isEmpty() && locale.getVariant().isEmpty() && locale.getScript().isEmpty())
                codes.add((locale.getLanguage() + "_" + locale.getCountry()).toLowerCase(Locale.ROOT));
        JsonArray json = new JsonArray();
        codes.forEach(json::add);
        return json;
    }

    // region photo grids

    /**
     * The photo grids (collages) for min_photos to max_photos photos, in a width x height cell: for
     * each count a row, a column and a near-square grid of equal cells, each cell a rect in "defs"
     * that "svg" shows and "arrangement" lists.
     */
    private static JsonObject grids(Call call) {
        int min = Math.max(1, parseInt(call.param("min_photos"), 1));
        int max = Math.min(12, Math.max(min, parseInt(call.param("max_photos"), min)));
        int width = Math.max(10, parseInt(call.param("width"), 1000));
        int height = Math.max(10, parseInt(call.param("height"), 1000));
        JsonArray grids = new JsonArray();
        for (int n = min; n <= max; n++) {
            int side = (int) Math.ceil(Math.sqrt(n));
            TreeSet<Integer> columnCounts = new TreeSet<>(List.of(n, 1, side));
            for (int columns : columnCounts)
                grids.add(grid(n, columns, width, height));
        }
        return obj("STATUS", "SUCCESS", "MESSAGE", grids);
    }

    private static JsonObject grid(int photos, int columns, int width, int height) {
        int rows = (int) Math.ceil(photos / (double) columns);
        double gap = Math.min(width, height) * 0.02;
        double cellW = (width - gap * (columns + 1)) / columns;
        double cellH = (height - gap * (rows + 1)) / rows;
        JsonObject arrangement = new JsonObject();
        StringBuilder defs = new StringBuilder();
        StringBuilder svg = new StringBuilder();
        for (int i = 0; i < photos; i++) {
            double x = gap + (i % columns) * (cellW + gap);
            double y = gap + (i / columns) * (cellH + gap);
            arrangement.add(String.valueOf(i + 1), obj("x", round(x), "y", round(y), "width", round(cellW), "height", round(cellH)));
            defs.append(String.format(Locale.US, "<rect id=\"photo_%d\" x=\"%.1f\" y=\"%.1f\" width=\"%.1f\" height=\"%.1f\"/>", i + 1, x, y, cellW, cellH));
            svg.append(String.format(Locale.US, "<use xlink:href=\"#photo_%d\"/>", i + 1));
        }
        return obj("arrangement", arrangement, "defs", defs.toString(), "svg", svg.toString(), "width", width, "height", height);
    }

    private static double round(double v) {
        return Math.round(v * 10) / 10.0;
    }

    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // endregion

    // region small helpers

    static JsonObject obj(Object... pairs) {
        JsonObject json = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            String key = (String) pairs[i];
            Object value = pairs[i + 1];
            if (value == null)
                json.add(key, JsonNull.INSTANCE);
            else if (value instanceof JsonElement element)
                json.add(key, element);
            else if (value instanceof Number number)
                json.addProperty(key, number);
            else if (value instanceof Boolean bool)
                json.addProperty(key, bool);
            else
                json.addProperty(key, value.toString());
        }
        return json;
    }

    private static JsonArray array(String... values) {
        JsonArray json = new JsonArray();
        for (String v : values)
            json.add(v);
        return json;
    }

    static String firstOf(String... values) {
        for (String v : values)
            if (v != null && !v.isEmpty())
                return v;
        return "";
    }

    private static boolean isTrue(String value) {
        return List.of("1", "true", "y", "yes").contains(value.toLowerCase(Locale.ROOT));
    }

    private static boolean isAdmin(String role) {
        return role.equals("owner") || role.equals("admin");
    }

    static long parseLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static long longOf(JsonObject json, String key) {
        JsonElement e = json.get(key);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive())
            return 0;
        return e.getAsJsonPrimitive().isNumber() ? e.getAsLong() : Math.max(parseLong(e.getAsString()), 0);
    }

    // endregion
}
