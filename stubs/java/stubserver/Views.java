// Part of the stand-in for the app's backend (see StubServer): the shapes that several APIs send —
// companies, accounts, roles, groups, replies and likes — made from the stored records, in the field
// names of the app's models.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

final class Views {

    private final Store s;

    Views(Store store) {
        this.s = store;
    }

    /** What a company's profile (FullCompany, CommunityEntity) adds to a Company. */
    private static final List<String> PROFILE = List.of("about", "address", "contact", "covers", "communityMetaData");

    /** A company, household or community (Company) with its app-user count. */
    JsonObject company(String id) {
        JsonObject company = profile(id);
        PROFILE.forEach(company::remove);
        return company;
    }

    /** A company, household or community with its profile (FullCompany, CommunityEntity). */
    JsonObject profile(String id) {
        JsonObject record = s.get("companies", id);
        if (record == null) {
            record = s.find("communities", id);
        }
        JsonObject company = Store.shown(record);
        JsonObject appUsers = new JsonObject();
        appUsers.addProperty("count", s.all("accounts").stream()
                .filter(a -> Store.strs(a, "_companies").contains(id)).count());
        company.add("appUsers", appUsers);
        return company;
    }

    /** The companies of a community (entity type COMPANY or HOUSEHOLD). */
    List<JsonObject> companiesOf(String communityId) {
        return s.all("companies").stream().filter(c -> communityId.equals(Store.str(c, "_community")))
                .collect(Collectors.toList());
    }

    /** The community a company belongs to; a community is its own. */
    String communityOf(String companyId) {
        JsonObject company = s.get("companies", companyId);
        return company != null ? Store.str(company, "_community") : companyId;
    }

    JsonObject role(String id) {
        JsonObject role = Store.shown(s.find("roles", id));
        role.remove("communityId");
        return role;
    }

    /**
     * An Account; [asCompany] is the company it is shown with (an assignee, a member of a company's
     * list) and may be null.
     */
    JsonObject account(String id, String asCompany) {
        JsonObject record = s.find("accounts", id);
        JsonObject account = Store.shown(record);
        // Others see none of the contact fields the account hid.
        if (!id.equals(s.viewer) && account.has("contact") && record.has("privacy")) {
            Store.objs(record, "privacy").stream().filter(p -> Store.bool(p, "is_hidden"))
                    .forEach(p -> account.getAsJsonObject("contact").remove(Store.str(p, "field")));
        }
        account.add("companies", Store.array(Store.strs(record, "_companies").stream().map(this::company)
                .collect(Collectors.toList())));
        account.add("roles", Store.array(Store.strs(record, "_roles").stream().map(this::role)
                .collect(Collectors.toList())));
        if (asCompany != null) {
            account.addProperty("companyId", asCompany);
        }
        // Members of a company may write messages.
        account.add("permissions", Store.strings(Store.strs(record, "_companies").isEmpty() ? List.of() : List.of("message.post")));
        JsonObject request = s.all("signupRequests").stream().filter(r -> id.equals(Store.str(r, "_account")))
                .reduce((first, second) -> second).orElse(null);
        if (request != null) {
            account.add("signupRequest", signupRequest(request, false));
        }
        return account;
    }

    /** A SignupRequest; [withAccount] false gives its account without companies, roles and request (it is sent inside the account). */
    JsonObject signupRequest(JsonObject record, boolean withAccount) {
        JsonObject request = Store.shown(record);
        request.add("account", withAccount ? account(Store.str(record, "_account"), Store.str(record, "_company"))
                : Store.shown(s.find("accounts", Store.str(record, "_account"))));
        request.add("toCompany", company(Store.str(record, "_company")));
        request.add("toCommunity", profile(Store.str(record, "_community")));
        return request;
    }

    /** A QuickList: a group with its companies. */
    JsonObject quickList(String id) {
        JsonObject record = s.find("groups", id);
        JsonObject group = Store.shown(record);
        group.add("companies", Store.array(Store.strs(record, "_companies").stream().map(this::company)
                .collect(Collectors.toList())));
        return group;
    }

    /** An account with the company it acted for: Assignee, Interest, Vote. */
    JsonObject byline(JsonObject ref) {
        JsonObject byline = new JsonObject();
        byline.add("account", account(Store.str(ref, "_account"), Store.str(ref, "_company")));
        byline.add("company", company(Store.str(ref, "_company")));
        return byline;
    }

    /** A reference to the caller and the company it acts for, as the records keep it. */
    static JsonObject ref(StubServer.Req req) {
        JsonObject ref = new JsonObject();
        ref.addProperty("_account", req.me());
        ref.addProperty("_company", req.myCompany());
        return ref;
    }

    static boolean byAccount(JsonObject ref, String accountId) {
        return accountId.equals(Store.str(ref, "_account"));
    }

    // ---- replies (to messages, issues, submissions and replies) ----

    /** The replies to the message, issue, submission or reply, oldest first. */
    List<JsonObject> repliesTo(String ownerId) {
        return s.all("replies").stream().filter(r -> ownerId.equals(Store.str(r, "_owner")))
                .sorted(Comparator.comparing(r -> Store.millis(r, "createdAt")))
                .collect(Collectors.toList());
    }

    /** Stores a reply; [system] replies tell of an event ([event], [icon]) instead of a member's text. */
    JsonObject addReply(String ownerId, StubServer.Req req, String content, boolean system, String event, String icon) {
        if (!system && (content == null || content.trim().isEmpty())) {
            throw StubServer.fail(400, "A reply needs a text");
        }
        JsonObject reply = s.create("replies", "r-");
        reply.addProperty("_owner", ownerId);
        reply.addProperty("_account", req.me());
        reply.addProperty("_company", req.myCompany());
        reply.addProperty("createdAt", s.isoNow());
        reply.addProperty("content", content == null ? "" : content);
        reply.addProperty("replyType", system ? "system" : "user");
        reply.addProperty("event", event);
        reply.addProperty("icon", icon);
        return reply;
    }

    /** A Reply as the viewer sees it. */
    JsonObject reply(JsonObject record, String viewer) {
        JsonObject reply = Store.shown(record);
        String id = Store.str(record, "id");
        reply.add("company", company(Store.str(record, "_company")));
        reply.add("account", account(Store.str(record, "_account"), Store.str(record, "_company")));
        reply.addProperty("ownerId", Store.str(record, "_owner"));
        List<JsonObject> nested = repliesTo(id);
        reply.addProperty("replyCount", nested.size());
        reply.addProperty("hasReplied", nested.stream().anyMatch(r -> byAccount(r, viewer)));
        List<JsonObject> likes = Store.objs(record, "_likes");
        reply.addProperty("interestCount", likes.size());
        reply.addProperty("isInterested", likes.stream().anyMatch(l -> byAccount(l, viewer)));
        if (!reply.has("replyType")) {
            reply.addProperty("replyType", "user");
        }
        boolean system = "system".equals(Store.str(reply, "replyType"));
        reply.add("permissions", Store.strings(system ? List.of() : List.of("replyowner.post.reply")));
        if (!reply.has("labels")) {
            reply.add("labels", new JsonArray());
        }
        return reply;
    }

    /** The replies to [ownerId] in the order ("asc", "desc") and page the request asks for. */
    JsonArray replyPage(StubServer.Req req, String ownerId) {
        List<JsonObject> replies = repliesTo(ownerId);
        if ("desc".equalsIgnoreCase(req.query("order"))) {
            Collections.reverse(replies);
        }
        return Store.array(req.page(replies).stream().map(r -> reply(r, req.me())).collect(Collectors.toList()));
    }

    /** The text of a CreateReply body. */
    static String replyText(StubServer.Req req) {
        return Store.str(req.json(), "text");
    }

    // ---- likes ----

    /** Adds or removes the caller's like ("_likes") on a message or reply. */
    static void like(JsonObject record, StubServer.Req req, boolean like) {
        JsonArray likes = Store.arr(record, "_likes");
        for (int i = likes.size() - 1; i >= 0; i--) {
            if (byAccount(likes.get(i).getAsJsonObject(), req.me())) {
                likes.remove(i);
            }
        }
        if (like) {
            likes.add(ref(req));
        }
    }

    JsonArray bylines(JsonObject record, String key) {
        return Store.array(Store.objs(record, key).stream().map(this::byline).collect(Collectors.toList()));
    }
}
