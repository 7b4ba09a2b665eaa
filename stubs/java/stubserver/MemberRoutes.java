// Part of the stand-in for the app's backend (see StubServer): accounts with the signed-in one and
// password reset, brands, communities with their groups and member search, company profiles, and
// signing up (AccountApi, BrandApi, CommunityApi, CompanyApi, SignupApi).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static stubserver.StubServer.fail;

final class MemberRoutes {

    private MemberRoutes() {
    }

    static void register(StubServer server, Store s, Views v) {
        // ---- AccountApi ----
        server.route("GET", "accounts/{accountId}", req -> v.account(req.param("accountId"), null));
        server.route("GET", "me", req -> v.account(req.me(), null));
        server.route("GET", "me/community", req -> v.profile(v.communityOf(req.myCompany())));
        server.route("PUT", "me/active_company/{companyId}", req -> {
            checkMember(s, req, req.param("companyId"));
            req.caller.addProperty("activeCompany", req.param("companyId"));
            return v.account(req.me(), null);
        });
        server.route("PUT", "me", req -> {
            JsonObject body = req.json();
            JsonObject account = req.caller;
            String name = Store.str(account, "name");
            int space = name.indexOf(' ');
            String first = body.has("firstName") && !body.get("firstName").isJsonNull() ? Store.str(body, "firstName")
                    : space < 0 ? name : name.substring(0, space);
            String last = body.has("lastName") && !body.get("lastName").isJsonNull() ? Store.str(body, "lastName")
                    : space < 0 ? "" : name.substring(space + 1);
            if (first.trim().isEmpty()) {
                throw fail(400, "A name is needed");
            }
            account.addProperty("name", (first.trim() + " " + last.trim()).trim());
            if (body.has("publicVisibility") && body.get("publicVisibility").isJsonArray()) {
                account.add("privacy", body.get("publicVisibility"));
            }
            if (Store.str(body, "image") != null) {
                JsonObject file = s.find("files", Store.str(body, "image"));
                String company = Store.str(file, "_company");
                if (!company.equals(req.myCompany()) && !Store.strs(account, "_companies").contains(company)) {
                    throw fail(403, "The picture was uploaded for another company");
                }
                account.add("image", Store.shown(file));
            }
            return v.account(req.me(), null);
        });
        server.open("POST", "accounts/password_forget", req -> {
            String email = Store.str(req.json(), "email");
            s.all("accounts").stream().filter(a -> email != null && email.equalsIgnoreCase(Store.str(a, "email"))).findFirst()
                    .ifPresent(account -> {
                        String token = Store.newToken();
                        account.addProperty("_resetToken", token);
                        System.out.println("Stand-in server: password reset mail to " + email + ", link /password?AID="
                                + Store.str(account, "id") + "&tok=" + token);
                    });
            return null;
        });
        server.open("POST", "accounts/password_reset", req -> {
            JsonObject body = req.json();
            JsonObject account = s.get("accounts", Store.str(body, "aid"));
            String token = Store.str(body, "token");
            String password = Store.str(body, "password");
            if (account == null || token == null || !token.equals(Store.str(account, "_resetToken"))) {
                throw fail(400, "The reset link is not valid (any more)");
            }
            if (password == null || password.isEmpty()) {
                throw fail(400, "A password is needed");
            }
            account.remove("_resetToken");
            account.addProperty("_password", password);
            s.failures.remove(Store.str(account, "email").toLowerCase());
            return null;
        });

        // ---- BrandApi ----
        server.open("GET", "brands/{brand}/communities", req -> Store.array(
                Store.strs(s.find("brands", req.param("brand")), "communities").stream().map(v::profile)
                        .collect(Collectors.toList())));

        // ---- CommunityApi ----
        server.route("GET", "communities/{communityId}/favorite_groups", req -> groups(s, v,
                groupsOf(s, req.param("communityId")).stream()
                        .filter(g -> Store.strs(g, "_companies").contains(req.myCompany()))));
        server.route("GET", "communities/{communityId}/groups", req -> {
            String channel = req.query("channel");
            List<JsonObject> groups = groupsOf(s, req.param("communityId"));
            if (channel != null) {
                List<String> ids = Store.strs(s.find("channels", channel), "_groups");
                groups.removeIf(g -> !ids.contains(Store.str(g, "id")));
            }
            return groups(s, v, groups.stream());
        });
        server.route("GET", "communities/{communityId}/groups/{groupId}", req -> {
            JsonObject group = s.find("groups", req.param("groupId"));
            if (!req.param("communityId").equals(Store.str(group, "communityId"))) {
                throw fail(404, "No group " + req.param("groupId") + " in " + req.param("communityId"));
            }
            return v.quickList(req.param("groupId"));
        });
        // Open: signing up searches the companies to join before there is an account.
        server.open("GET", "communities/{id}/search", req -> search(s, v, req));

        // ---- CompanyApi ----
        server.route("GET", "companies/{companyId}/accounts", req -> {
            String company = s.id("companies", req.param("companyId"));
            return Store.array(membersOf(s, company).stream().map(a -> v.account(Store.str(a, "id"), company))
                    .collect(Collectors.toList()));
        });
        server.route("GET", "companies/{companyId}", req -> v.profile(s.id("companies", req.param("companyId"))));

        // ---- SignupApi ----
        server.open("POST", "signup/validate", req -> {
            JsonObject body = req.json();
            signupTarget(s, v, Store.str(body, "communityId"), Store.str(body, "roleId"));
            checkEmailFree(s, Store.str(body, "email"));
            return new JsonObject();
        });
        server.open("POST", "signup/accounts", req -> {
            createAccount(s, v, req.json());
            return null;
        });
        server.open("POST", "signup/confirm_email", req -> {
            String token = Store.str(req.json(), "token");
            JsonObject request = s.all("signupRequests").stream()
                    .filter(r -> token != null && token.equals(Store.str(r, "_emailToken"))).findFirst()
                    .orElseThrow(() -> fail(400, "Unknown or used confirmation token"));
            request.remove("_emailToken");
            request.addProperty("status", "AWAITING_REQUEST_ACCEPT");
            return null;
        });
        server.route("POST", "signup/resend_confirmation", req -> {
            JsonObject request = s.all("signupRequests").stream()
                    .filter(r -> Views.byAccount(r, req.me()) && "AWAITING_EMAIL_CONFIRM".equals(Store.str(r, "status")))
                    .findFirst().orElseThrow(() -> fail(409, "No e-mail address waits for confirmation"));
            mailToken(s, request);
            return null;
        });
        server.route("GET", "companies/{companyId}/signup_requests", req -> {
            String company = req.param("companyId");
            checkMember(s, req, company);
            return Store.array(s.all("signupRequests").stream()
                    .filter(r -> company.equals(Store.str(r, "_company")) && "AWAITING_REQUEST_ACCEPT".equals(Store.str(r, "status")))
                    .map(r -> v.signupRequest(r, true)).collect(Collectors.toList()));
        });
        server.route("PUT", "signup_requests/{id}", req -> {
            JsonObject request = s.find("signupRequests", req.param("id"));
            checkMember(s, req, Store.str(request, "_company"));
            if (!"AWAITING_REQUEST_ACCEPT".equals(Store.str(request, "status"))) {
                throw fail(409, "The request is " + Store.str(request, "status"));
            }
            JsonObject body = req.json();
            String status = body.has("accepted") ? (Store.bool(body, "accepted") ? "SIGNUP_COMPLETED" : "SIGNUP_REJECTED")
                    : Store.str(body, "status");
            if (!Set.of("SIGNUP_COMPLETED", "SIGNUP_REJECTED").contains(status)) {
                throw fail(400, "A request is accepted (SIGNUP_COMPLETED) or rejected (SIGNUP_REJECTED), not " + status);
            }
            request.addProperty("status", status);
            if (status.equals("SIGNUP_COMPLETED")) {
                JsonObject account = s.find("accounts", Store.str(request, "_account"));
                Store.arr(account, "_companies").add(Store.str(request, "_company"));
                for (String role : Store.strs(body, "roles")) {
                    s.find("roles", role);
                    Store.arr(account, "_roles").add(role);
                }
            }
            return null;
        });
        server.route("DELETE", "signup_requests/{id}", req -> {
            JsonObject request = s.find("signupRequests", req.param("id"));
            if (!Views.byAccount(request, req.me())) {
                checkMember(s, req, Store.str(request, "_company"));
            }
            request.addProperty("status", "SIGNUP_CANCELED");
            return null;
        });
        // Open: signing up lists the roles before there is an account.
        server.open("GET", "communities/{communityId}/roles", req -> {
            s.find("communities", req.param("communityId"));
            boolean assignable = Boolean.TRUE.equals(req.boolQuery("assignable"));
            return Store.array(s.all("roles").stream()
                    .filter(r -> req.param("communityId").equals(Store.str(r, "_community")))
                    .filter(r -> !assignable || Store.bool(r, "_assignable"))
                    .map(r -> v.role(Store.str(r, "id"))).collect(Collectors.toList()));
        });
    }

    static List<JsonObject> groupsOf(Store s, String communityId) {
        s.find("communities", communityId);
        return s.all("groups").stream().filter(g -> communityId.equals(Store.str(g, "communityId")))
                .collect(Collectors.toList());
    }

    private static JsonArray groups(Store s, Views v, Stream<JsonObject> groups) {
        return Store.array(groups.map(g -> v.quickList(Store.str(g, "id"))).collect(Collectors.toList()));
    }

    /** The accounts that belong to the company. */
    static List<JsonObject> membersOf(Store s, String companyId) {
        return s.all("accounts").stream().filter(a -> Store.strs(a, "_companies").contains(companyId))
                .collect(Collectors.toList());
    }

    /** 403 unless the caller belongs to the company. */
    static void checkMember(Store s, StubServer.Req req, String companyId) {
        if (!Store.strs(req.caller, "_companies").contains(companyId)) {
            throw fail(403, "Only members of " + companyId + " may do this");
        }
    }

    // ---- member search ----

    private static final Set<String> SEARCH_PARAMS = Set.of("page", "items_per_page", "include", "type");

    /** A SearchResult page: the companies, households and accounts of the type asked for, filtered by q and wg. */
    private static JsonObject search(Store s, Views v, StubServer.Req req) {
        String community = req.param("id");
        s.find("communities", community);
        String type = req.query("type");
        if (!Set.of("companies", "accounts", "household", "both").contains(type)) {
            throw fail(400, "Unknown search type " + type);
        }
        String q = "";
        List<String> group = null;
        for (String key : req.query.keySet()) {
            if (key.equals("q")) {
                q = req.query(key).trim().toLowerCase();
            } else if (key.equals("wg")) {
                group = req.query(key).isEmpty() ? null : Store.strs(s.find("groups", req.query(key)), "_companies");
            } else if (!SEARCH_PARAMS.contains(key)) {
                throw fail(400, "Unknown search filter " + key);
            }
        }
        String include = String.valueOf(req.query("include"));
        List<String> inGroup = group;
        String text = q;
        List<JsonObject> companies = v.companiesOf(community).stream()
                .filter(c -> inGroup == null || inGroup.contains(Store.str(c, "id")))
                .collect(Collectors.toList());
        List<JsonObject> accounts = s.all("accounts").stream()
                .filter(a -> Store.strs(a, "_companies").stream().anyMatch(c -> community.equals(v.communityOf(c))))
                .filter(a -> inGroup == null || Store.strs(a, "_companies").stream().anyMatch(inGroup::contains))
                .collect(Collectors.toList());
        JsonObject result = new JsonObject();
        boolean withCompanies = type.equals("companies") || type.equals("both");
        boolean withHouseholds = type.equals("household") || include.contains("households");
        result.add("companies", holders(req, withCompanies ? ofType(companies, "COMPANY") : List.of(), text, "company",
                c -> v.company(Store.str(c, "id"))));
        result.add("households", holders(req, withHouseholds ? ofType(companies, "HOUSEHOLD") : List.of(), text, "company",
                c -> v.company(Store.str(c, "id"))));
        result.add("accounts", holders(req, type.equals("accounts") || type.equals("both") ? accounts : List.of(), text,
                "account", a -> v.account(Store.str(a, "id"), Store.str(a, "activeCompany"))));
        return result;
    }

    private static List<JsonObject> ofType(List<JsonObject> companies, String entityType) {
        return companies.stream().filter(c -> entityType.equals(Store.str(c, "entityType"))).collect(Collectors.toList());
    }

    /** SearchResultHolders of the records whose name holds the text, best score first, paged. */
    private static JsonArray holders(StubServer.Req req, List<JsonObject> records, String text, String type,
                                     Function<JsonObject, JsonObject> view) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : records) {
            String name = String.valueOf(Store.str(record, "name")).toLowerCase();
            if (!name.contains(text)) {
                continue;
            }
            JsonObject holder = new JsonObject();
            holder.addProperty("id", Store.str(record, "id"));
            holder.addProperty("score", text.isEmpty() ? 1f : name.startsWith(text) ? 2f : 1f);
            holder.addProperty("type", type);
            holder.add("obj", view.apply(record));
            holder.addProperty("_name", name);
            found.add(holder);
        }
        found.sort(Comparator.comparing((JsonObject h) -> -h.get("score").getAsFloat()).thenComparing(h -> Store.str(h, "_name")));
        found.forEach(h -> h.remove("_name"));
        return Store.array(req.page(found));
    }

    // ---- signing up ----

    /** The company a sign-up for this community and role joins: the role id names the company or a role. */
    private static String signupTarget(Store s, Views v, String communityId, String roleId) {
        if (communityId == null || s.get("communities", communityId) == null) {
            throw fail(400, "Unknown community " + communityId);
        }
        if (roleId != null && s.get("companies", roleId) != null && communityId.equals(v.communityOf(roleId))) {
            return roleId;
        }
        JsonObject role = s.get("roles", roleId);
        if (role == null || !communityId.equals(Store.str(role, "_community"))) {
            throw fail(400, "Unknown role or company " + roleId + " in " + communityId);
        }
        return communityId;
    }

    private static void checkEmailFree(Store s, String email) {
        if (email == null || !email.contains("@")) {
            throw fail(400, "Not an e-mail address: " + email);
        }
        if (s.all("accounts").stream().anyMatch(a -> email.equalsIgnoreCase(Store.str(a, "email")))) {
            throw fail(409, "The e-mail address " + email + " has an account already");
        }
    }

    private static void createAccount(Store s, Views v, JsonObject body) {
        String community = Store.str(body, "communityId");
        String roleId = Store.str(body, "roleId");
        String company = signupTarget(s, v, community, roleId);
        String email = Store.str(body, "email");
        checkEmailFree(s, email);
        String password = Store.str(body, "password");
        if (password == null || password.isEmpty()) {
            throw fail(400, "A password is needed");
        }
        JsonObject account = s.create("accounts", "a-");
        account.addProperty("name", (Store.str(body, "firstName") + " " + Store.str(body, "lastName")).trim());
        account.addProperty("email", email);
        account.addProperty("_password", password);
        JsonObject contact = body.has("contact") && body.get("contact").isJsonObject()
                ? body.getAsJsonObject("contact") : new JsonObject();
        if (Store.str(body, "phone") != null) {
            contact.addProperty("phone", Store.str(body, "phone"));
        }
        account.add("contact", contact);
        account.add("privacy", body.has("publicVisibility") ? body.get("publicVisibility") : new JsonArray());
        account.add("_companies", new JsonArray());
        account.addProperty("activeCompany", company);
        account.add("_roles", new JsonArray());
        if (s.get("roles", roleId) != null) {
            Store.arr(account, "_roles").add(roleId);
        }
        JsonObject request = s.create("signupRequests", "sr-");
        request.addProperty("status", "AWAITING_EMAIL_CONFIRM");
        request.addProperty("_account", Store.str(account, "id"));
        request.addProperty("_company", company);
        request.addProperty("_community", community);
        mailToken(s, request);
    }

    /** Gives the request a new confirmation token and "mails" it (to standard output). */
    private static void mailToken(Store s, JsonObject request) {
        String token = Store.newToken();
        request.addProperty("_emailToken", token);
        String email = Store.str(s.find("accounts", Store.str(request, "_account")), "email");
        System.out.println("Stand-in server: confirmation mail to " + email + ", token " + token);
    }
}
