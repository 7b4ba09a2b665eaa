// Part of the stand-in for the app's backend (see StubServer): a community's services, and issue
// reporting with categories, issues, assignees, attachments, replies, ratings and status transitions
// (ServicesApi, IssueReportingApi).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiPredicate;
import java.util.stream.Collectors;

import static stubserver.StubServer.fail;

final class IssueRoutes {

    /** The transitions of each issue status: id, label, status it leads to. */
    static final Map<String, String[][]> ISSUE_FLOW = Map.of(
            "OPEN", new String[][]{{"start", "Start work", "IN_PROGRESS"}, {"resolve", "Resolve", "RESOLVED"}, {"close", "Close", "CLOSED"}},
            "IN_PROGRESS", new String[][]{{"resolve", "Resolve", "RESOLVED"}, {"close", "Close", "CLOSED"}},
            "RESOLVED", new String[][]{{"reopen", "Reopen", "OPEN"}, {"close", "Close", "CLOSED"}},
            "CLOSED", new String[][]{{"reopen", "Reopen", "OPEN"}});

    /** Periods of the created-at and last-activity filters. */
    private static final Map<String, Duration> PERIODS = Map.of(
            "day", Duration.ofDays(1), "week", Duration.ofDays(7), "month", Duration.ofDays(30), "year", Duration.ofDays(365));

    private IssueRoutes() {
    }

    static void register(StubServer server, Store s, Views v) {
        // ---- ServicesApi ----
        server.route("GET", "communities/{communityId}/services", req -> {
            String community = s.id("communities", req.param("communityId"));
            return Store.array(s.all("services").stream().filter(x -> community.equals(Store.str(x, "communityId")))
                    .map(x -> service(v, x)).collect(Collectors.toList()));
        });
        server.route("GET", "communities/{communityId}/services/{serviceId}", req -> {
            JsonObject service = s.find("services", req.param("serviceId"));
            if (!req.param("communityId").equals(Store.str(service, "communityId"))) {
                throw fail(404, "No service " + req.param("serviceId") + " in " + req.param("communityId"));
            }
            return service(v, service);
        });

        // ---- IssueReportingApi ----
        server.route("GET", "communities/{communityId}/issue_categories", req -> {
            String community = s.id("communities", req.param("communityId"));
            return Store.array(s.all("issueCategories").stream().filter(c -> community.equals(Store.str(c, "_community")))
                    .map(c -> category(s, Store.str(c, "id"))).collect(Collectors.toList()));
        });
        server.route("GET", "communities/{communityId}/issues", req -> {
            String community = s.id("communities", req.param("communityId"));
            boolean mine = Boolean.TRUE.equals(req.boolQuery("mine"));
            List<BiPredicate<JsonObject, List<String>>> tests = new ArrayList<>();
            List<List<String>> values = new ArrayList<>();
            for (Map.Entry<String, List<String>> filter : req.query.entrySet()) {
                if (Set.of("mine", "page", "items_per_page", "include").contains(filter.getKey())) {
                    continue;
                }
                tests.add(filter(s, filter.getKey()));
                values.add(filter.getValue().stream().flatMap(x -> Arrays.stream(x.split(",")))
                        .map(String::trim).filter(x -> !x.isEmpty()).collect(Collectors.toList()));
            }
            List<JsonObject> issues = s.all("issues").stream()
                    .filter(i -> community.equals(Store.str(i, "_community")) && visible(s, i, req))
                    .filter(i -> !mine || req.myCompany().equals(Store.str(i, "_company")))
                    .filter(i -> {
                        for (int k = 0; k < tests.size(); k++) {
                            if (!values.get(k).isEmpty() && !tests.get(k).test(i, values.get(k))) {
                                return false;
                            }
                        }
                        return true;
                    })
                    .sorted(Comparator.comparing((JsonObject i) -> -Store.millis(i, "createdAt")))
                    .collect(Collectors.toList());
            return Store.array(req.page(issues).stream().map(i -> issue(s, v, req, i)).collect(Collectors.toList()));
        });
        server.route("GET", "issues/{id}", req -> issue(s, v, req, findIssue(s, req)));
        server.route("POST", "communities/{groupId}/issues", req -> issue(s, v, req, saveIssue(s, req, req.param("groupId"), req.json())));
        server.route("POST", "issues/{id}/read", req -> {
            JsonObject issue = findIssue(s, req);
            if (!issue.has("_readBy")) {
                issue.add("_readBy", new JsonObject());
            }
            issue.getAsJsonObject("_readBy").addProperty(req.me(), s.isoNow());
            return null;
        });
        server.route("POST", "issues/{id}/attachments", req -> {
            JsonObject issue = findIssue(s, req);
            JsonArray files = Store.arr(req.json(), "files");
            if (files.size() == 0) {
                throw fail(400, "No files to attach");
            }
            Store.arr(issue, "attachments").addAll(files);
            issue.addProperty("_lastActivity", s.isoNow());
            return null;
        });
        server.route("PUT", "issues/{id}/assignees", req -> {
            JsonObject issue = findIssue(s, req);
            checkManage(s, req, issue);
            JsonObject service = issueService(s, Store.str(issue, "_community"));
            List<String> group = service.has("_assigneeGroup") ? Store.strs(s.find("groups", Store.str(service, "_assigneeGroup")), "_companies") : null;
            JsonArray assignees = new JsonArray();
            List<String> names = new ArrayList<>();
            for (JsonObject given : Store.objs(req.json(), "assignees")) {
                JsonObject account = s.find("accounts", Store.str(given, "id"));
                String company = Store.str(given, "companyId") != null ? Store.str(given, "companyId") : Store.str(account, "activeCompany");
                if (!Store.strs(account, "_companies").contains(company)) {
                    throw fail(400, Store.str(account, "id") + " does not belong to " + company);
                }
                if (group != null && !group.contains(company)) {
                    throw fail(400, company + " is not in the assignee group");
                }
                JsonObject ref = new JsonObject();
                ref.addProperty("_account", Store.str(account, "id"));
                ref.addProperty("_company", company);
                assignees.add(ref);
                names.add(Store.str(account, "name"));
            }
            issue.add("_assignees", assignees);
            issue.addProperty("_lastActivity", s.isoNow());
            v.addReply(Store.str(issue, "id"), req, names.isEmpty() ? "Assignees removed" : "Assigned to " + String.join(", ", names),
                    true, "assignees", "pencil");
            return null;
        });
        server.route("POST", "issues/{id}/rating", req -> {
            JsonObject issue = findIssue(s, req);
            if (!req.myCompany().equals(Store.str(issue, "_company"))) {
                throw fail(403, "Only the reporter rates an issue");
            }
            if (!Set.of("RESOLVED", "CLOSED").contains(String.valueOf(Store.str(issue, "status"))) || issue.has("rating")) {
                throw fail(409, "The issue is not resolved or rated already");
            }
            JsonElement given = req.json().get("rating");
            int rating = given == null || given.isJsonNull() ? 0 : given.getAsInt();
            if (rating < 1 || rating > 5) {
                throw fail(400, "A rating is 1 to 5");
            }
            issue.addProperty("rating", rating);
            JsonObject answer = new JsonObject();
            answer.addProperty("rating", rating);
            return answer;
        });
        server.route("PUT", "issues/{id}/status", req -> {
            JsonObject issue = findIssue(s, req);
            JsonObject body = req.json();
            String[] transition = transition(ISSUE_FLOW, canChange(s, req, issue) ? Store.str(issue, "status") : null,
                    Store.str(body, "transition"));
            issue.addProperty("status", transition[2]);
            issue.addProperty("_lastActivity", s.isoNow());
            v.addReply(Store.str(issue, "id"), req, statusText(transition[2]), true, "status", "checkmark");
            String message = Store.str(body, "message");
            if (message != null && !message.trim().isEmpty()) {
                v.addReply(Store.str(issue, "id"), req, message, false, null, null);
            }
            return null;
        });
        server.route("POST", "issues/{id}/replies", req -> {
            JsonObject issue = findIssue(s, req);
            issue.addProperty("_lastActivity", s.isoNow());
            return v.reply(v.addReply(Store.str(issue, "id"), req, Views.replyText(req), false, null, null), req.me());
        });
    }

    // ---- services ----

    static JsonObject service(Views v, JsonObject record) {
        JsonObject service = Store.shown(record);
        JsonObject config = new JsonObject();
        if (record.has("_assigneeGroup")) {
            config.add("assigneeGroup", v.quickList(Store.str(record, "_assigneeGroup")));
        }
        service.add("config", "issuereporting".equals(Store.str(record, "type")) ? config : JsonNull.INSTANCE);
        return service;
    }

    static boolean manages(JsonObject service, StubServer.Req req) {
        return Store.strs(service, "_managers").contains(req.me());
    }

    static JsonObject issueService(Store s, String community) {
        return s.all("services").stream()
                .filter(x -> community.equals(Store.str(x, "communityId")) && "issuereporting".equals(Store.str(x, "type")))
                .findFirst().orElseThrow(() -> fail(404, "Community " + community + " has no issue reporting"));
    }

    /**
     * The transition [id] of those the status offers (none for a null status): the id, label and the
     * status it leads to.
     */
    static String[] transition(Map<String, String[][]> flow, String status, String id) {
        String[][] offered = status == null ? new String[0][] : flow.getOrDefault(status, new String[0][]);
        if (offered.length == 0) {
            throw fail(403, "No transitions are open to you");
        }
        return Arrays.stream(offered).filter(t -> t[0].equals(id)).findFirst()
                .orElseThrow(() -> fail(400, "No transition " + id + " from " + status));
    }

    /** The text of the system reply that tells of a status change. */
    static String statusText(String status) {
        return "Status changed to " + status.toLowerCase().replace('_', ' ');
    }

    /** WorkflowTransitions of the status. */
    static JsonArray transitions(Map<String, String[][]> flow, String status) {
        JsonArray transitions = new JsonArray();
        for (String[] t : flow.getOrDefault(String.valueOf(status), new String[0][])) {
            JsonObject transition = new JsonObject();
            transition.addProperty("id", t[0]);
            transition.addProperty("label", t[1]);
            transition.addProperty("isStatusChange", true);
            transitions.add(transition);
        }
        return transitions;
    }

    // ---- issues ----

    /** An IssueCategory, with whether other categories have it as parent. */
    static JsonObject category(Store s, String id) {
        JsonObject category = Store.shown(s.find("issueCategories", id));
        category.addProperty("hasChildren", s.all("issueCategories").stream().anyMatch(c -> id.equals(Store.str(c, "parentId"))));
        return category;
    }

    /** Assignees of the issue and managers of the issue service handle it. */
    private static boolean canManage(Store s, StubServer.Req req, JsonObject issue) {
        return Store.objs(issue, "_assignees").stream().anyMatch(a -> Views.byAccount(a, req.me()))
                || manages(issueService(s, Store.str(issue, "_community")), req);
    }

    private static void checkManage(Store s, StubServer.Req req, JsonObject issue) {
        if (!canManage(s, req, issue)) {
            throw fail(403, "Only assignees and managers may do this");
        }
    }

    /** Whether the caller may move the issue on: those who handle it and the reporter's company. */
    private static boolean canChange(Store s, StubServer.Req req, JsonObject issue) {
        return issue.has("status") && (canManage(s, req, issue) || req.myCompany().equals(Store.str(issue, "_company")));
    }

    /** Private categories' issues are seen by the reporter's company and those who handle them. */
    static boolean visible(Store s, JsonObject issue, StubServer.Req req) {
        JsonObject category = s.find("issueCategories", Store.str(issue, "_category"));
        return !"PRIVATE".equals(Store.str(category, "visibility"))
                || req.myCompany().equals(Store.str(issue, "_company")) || canManage(s, req, issue);
    }

    private static JsonObject findIssue(Store s, StubServer.Req req) {
        JsonObject issue = s.get("issues", req.param("id"));
        if (issue != null && !visible(s, issue, req) && Store.strs(req.caller, "_companies").contains(Store.str(issue, "_company"))) {
            // The caller sees it as the company that reported it: 403 names that company to switch to.
            StubServer.Fail forbidden = fail(403, "Issue " + req.param("id") + " is private to its company");
            JsonArray allowed = new JsonArray();
            allowed.add(new Views(s).company(Store.str(issue, "_company")));
            forbidden.body.add("allowedCompanies", allowed);
            throw forbidden;
        }
        if (issue == null || !visible(s, issue, req)) {
            throw fail(404, "No issue " + req.param("id"));
        }
        return issue;
    }

    /** The category and its sub-categories, at any depth. */
    private static List<String> withChildren(Store s, String id) {
        List<String> ids = new ArrayList<>(List.of(id));
        for (int i = 0; i < ids.size(); i++) {
            String parent = ids.get(i);
            s.all("issueCategories").stream().filter(c -> parent.equals(Store.str(c, "parentId")))
                    .forEach(c -> ids.add(Store.str(c, "id")));
        }
        return ids;
    }

    /** The test of one list filter (IssueFilters' fields, camel case or snake case); 400 for unknown ones. */
    private static BiPredicate<JsonObject, List<String>> filter(Store s, String key) {
        String name = key.replace("[]", "").replaceAll("([A-Z])", "_$1").toLowerCase();
        switch (name) {
            case "status":
                return (i, values) -> values.contains(Store.str(i, "status"));
            case "category":
            case "categories":
            case "category_id":
            case "category_ids":
                return (i, values) -> values.stream().anyMatch(c -> withChildren(s, c).contains(Store.str(i, "_category")));
            case "issue_number":
                return (i, values) -> values.stream().anyMatch(n -> n.equalsIgnoreCase(Store.str(i, "issueNumber"))
                        || n.equalsIgnoreCase(prefix(s, i) + Store.str(i, "issueNumber")));
            case "assignee":
            case "assignee_account":
                return (i, values) -> Store.objs(i, "_assignees").stream().anyMatch(a -> values.contains(Store.str(a, "_account")));
            case "reported_by_account":
                return (i, values) -> values.contains(Store.str(i, "_account"));
            case "reported_by_company":
                return (i, values) -> values.contains(Store.str(i, "_company"));
            case "created_at":
                return (i, values) -> since(s, values.get(0)) <= Store.millis(i, "createdAt");
            case "last_activity":
                return (i, values) -> since(s, values.get(0)) <= lastActivity(i);
            default:
                throw fail(400, "Unknown issue filter " + key);
        }
    }

    private static long since(Store s, String period) {
        Duration duration = PERIODS.get(period);
        if (duration == null) {
            throw fail(400, "Unknown period " + period + "; known are " + PERIODS.keySet());
        }
        return s.now() - duration.toMillis();
    }

    private static long lastActivity(JsonObject issue) {
        Long last = Store.millis(issue, "_lastActivity");
        return last != null ? last : Store.millis(issue, "createdAt");
    }

    private static String prefix(Store s, JsonObject issue) {
        String prefix = Store.str(s.find("communities", Store.str(issue, "_community")), "_issuePrefix");
        return prefix == null ? "" : prefix;
    }

    /** Stores a reported issue (IssueV2Request): its category, title, text and location. */
    private static JsonObject saveIssue(Store s, StubServer.Req req, String community, JsonObject body) {
        s.find("communities", community);
        issueService(s, community);
        String categoryId = body.has("categoryId") ? Store.str(body, "categoryId") : Store.idOf(body.get("category"));
        JsonObject category = s.get("issueCategories", categoryId);
        if (category == null || !community.equals(Store.str(category, "_community"))) {
            throw fail(400, "An issue needs a category of " + community + ", not " + categoryId);
        }
        JsonObject issue = s.create("issues", "37");
        issue.addProperty("_community", community);
        issue.addProperty("issueNumber", s.all("issues").stream().filter(i -> community.equals(Store.str(i, "_community")))
                .mapToInt(i -> i.has("issueNumber") ? i.get("issueNumber").getAsInt() : 0).max().orElse(0) + 1);
        issue.addProperty("_category", categoryId);
        issue.addProperty("_account", req.me());
        issue.addProperty("_company", req.myCompany());
        issue.addProperty("createdAt", s.isoNow());
        if (Store.bool(category, "hasStatus")) {
            issue.addProperty("status", "OPEN");
        }
        issue.add("_assignees", new JsonArray());
        issue.add("_followers", Store.strings(List.of(req.me())));
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("title", "title");
        fields.put("content", "content");
        fields.put("description", "content");
        fields.put("location", "location");
        fields.put("locationType", "locationType");
        fields.put("locationCoordinates", "locationCoordinates");
        fields.put("attachments", "attachments");
        fields.put("files", "attachments");
        fields.put("customFieldEntries", "customFieldEntries");
        fields.put("externalIssue", "externalIssue");
        fields.forEach((from, to) -> {
            if (body.has(from) && !body.get(from).isJsonNull()) {
                issue.add(to, body.get(from));
            }
        });
        return issue;
    }

    /** An IssueV2 as the caller sees it. */
    static JsonObject issue(Store s, Views v, StubServer.Req req, JsonObject record) {
        JsonObject issue = Store.shown(record);
        String id = Store.str(record, "id");
        boolean reporter = req.myCompany().equals(Store.str(record, "_company"));
        boolean manager = canManage(s, req, record);
        String status = Store.str(record, "status");
        issue.addProperty("msgType", "ISSUEV2");
        issue.addProperty("inGroupId", Store.str(record, "_community"));
        issue.addProperty("issuePrefix", prefix(s, record));
        issue.add("category", category(s, Store.str(record, "_category")));
        issue.add("company", v.company(Store.str(record, "_company")));
        issue.add("account", v.account(Store.str(record, "_account"), Store.str(record, "_company")));
        issue.add("assignees", v.bylines(record, "_assignees"));
        issue.addProperty("myIssue", reporter);
        issue.add("transitions", canChange(s, req, record) ? transitions(ISSUE_FLOW, status) : new JsonArray());
        issue.addProperty("lastActivity", Store.iso(Math.max(lastActivity(record),
                v.repliesTo(id).stream().mapToLong(r -> Store.millis(r, "createdAt")).max().orElse(0))));
        List<JsonObject> replies = v.repliesTo(id);
        issue.addProperty("replyCount", replies.size());
        issue.addProperty("hasReplied", replies.stream().anyMatch(r -> Views.byAccount(r, req.me())));
        List<JsonObject> likes = Store.objs(record, "_likes");
        issue.addProperty("interestCount", likes.size());
        issue.addProperty("isInterested", likes.stream().anyMatch(l -> Views.byAccount(l, req.me())));
        issue.addProperty("isFollowing", Store.strs(record, "_followers").contains(req.me()));
        boolean done = "RESOLVED".equals(status) || "CLOSED".equals(status);
        List<String> permissions = new ArrayList<>(List.of("replyowner.post.reply"));
        if (manager) {
            permissions.add("issue.status.resolve");
        }
        if (reporter && done && !record.has("rating")) {
            permissions.add("issue.rating.rate");
        }
        if (record.has("rating") && (reporter || manager)) {
            permissions.add("issue.rating.view");
        }
        issue.add("permissions", Store.strings(permissions));
        for (String list : List.of("attachments", "embeds")) {
            if (!issue.has(list) || issue.get(list).isJsonNull()) {
                issue.add(list, new JsonArray());
            }
        }
        return issue;
    }
}
