// Part of the stand-in for the app's backend (see StubServer): channels and their timelines, messages
// with their likes, follows, votes, replies, survey answers, event registrations and legacy issue
// status and issue types (TimelineApi, MessagesApi, ReplyApi, SurveyApi, EventsApi, IssuesApi).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import static stubserver.StubServer.fail;

final class MessageRoutes {

    /** The channels every community has; their timelines are made from the real channels. */
    static final Map<String, String> SYSTEM_CHANNELS = Map.of(
            "mytimeline", "My timeline", "drafts", "Drafts", "scheduled", "Scheduled", "all", "All messages");

    /** What the server works out for a message; a posted message's values for them are not kept. */
    private static final Set<String> COMPUTED = Set.of("id", "inGroupId", "channel", "score", "createdAt", "lastEdit",
            "company", "account", "replyCount", "interestCount", "isInterested", "isFollowing", "hasReplied",
            "latestReplies", "latestInterested", "inMyTimeline", "publishStatus", "permissions", "isPresent",
            "presentCount", "targets");

    private MessageRoutes() {
    }

    static void register(StubServer server, Store s, Views v) {
        completeSeed(s);

        // ---- TimelineApi ----
        server.route("GET", "communities/{communityId}/channels", req -> {
            String community = req.param("communityId");
            s.find("communities", community);
            List<JsonObject> channels = new ArrayList<>();
            for (JsonObject channel : s.all("channels")) {
                if (community.equals(Store.str(channel, "communityId"))
                        && (!Boolean.TRUE.equals(req.boolQuery("subscribed")) || follows(channel, req.me()))
                        && (!Boolean.TRUE.equals(req.boolQuery("can_write")) || canWrite(channel, req))) {
                    channels.add(channel(s, v, req, channel, true));
                }
            }
            if (Boolean.TRUE.equals(req.boolQuery("virtual"))) {
                SYSTEM_CHANNELS.keySet().stream().sorted()
                        .forEach(id -> channels.add(systemChannel(s, v, req, community, id)));
            }
            return Store.array(channels);
        });
        server.route("GET", "communities/{communityId}/channels/{channelId}", req -> {
            String id = req.param("channelId");
            return SYSTEM_CHANNELS.containsKey(id) ? systemChannel(s, v, req, s.id("communities", req.param("communityId")), id)
                    : channel(s, v, req, findChannel(s, req), true);
        });
        server.route("POST", "communities/{communityId}/channels/{channelId}/follow", req -> follow(s, v, req, true));
        server.route("DELETE", "communities/{communityId}/channels/{channelId}/follow", req -> follow(s, v, req, false));
        server.route("POST", "communities/{communityId}/channels/{channelId}/read", req -> {
            if (!SYSTEM_CHANNELS.containsKey(req.param("channelId"))) {
                findChannel(s, req);
            }
            JsonObject marks = readMarks(req.caller);
            marks.addProperty(req.param("communityId") + "/" + req.param("channelId"), s.now());
            return null;
        });
        server.route("PUT", "communities/{communityId}/channels/{channelId}/pinned_message", req -> {
            if ("mytimeline".equals(req.param("channelId"))) {
                return pinInTimeline(s, v, req, s.find("messages", Store.str(req.json(), "messageId")));
            }
            JsonObject channel = findChannel(s, req);
            checkWrite(channel, req);
            JsonObject message = s.find("messages", Store.str(req.json(), "messageId"));
            if (!Store.str(channel, "id").equals(Store.str(message, "channelId")) || !visible(s, message, req)) {
                throw fail(400, "Message " + Store.str(message, "id") + " is not in channel " + Store.str(channel, "id"));
            }
            channel.addProperty("_pinned", Store.str(message, "id"));
            return channel(s, v, req, channel, true);
        });
        server.route("DELETE", "communities/{communityId}/channels/{channelId}/pinned_message", req -> {
            if ("mytimeline".equals(req.param("channelId"))) {
                return pinInTimeline(s, v, req, null);
            }
            JsonObject channel = findChannel(s, req);
            checkWrite(channel, req);
            channel.remove("_pinned");
            return channel(s, v, req, channel, true);
        });
        server.route("GET", "communities/{communityId}/channels/{channelId}/timeline", req -> {
            Integer limit = req.intQuery("limit");
            String after = req.query("after_score");
            String before = req.query("before_score");
            List<JsonObject> messages = timeline(s, req, req.param("communityId"), req.param("channelId")).stream()
                    .filter(m -> after == null || score(m) > Long.parseLong(after))
                    .filter(m -> before == null || score(m) < Long.parseLong(before))
                    .limit(limit == null ? Long.MAX_VALUE : limit)
                    .collect(Collectors.toList());
            return Store.array(messages.stream().map(m -> message(s, v, req, m)).collect(Collectors.toList()));
        });

        // ---- MessagesApi ----
        server.route("POST", "communities/{groupId}/messages", req -> {
            Boolean publish = req.boolQuery("publish");
            return message(s, v, req, saveMessage(s, req, req.param("groupId"), req.json(), publish == null || publish));
        });
        server.route("GET", "messages/{id}", req -> messageOrIssue(s, v, req, findMessage(s, req)));
        server.route("GET", "messages/{id}/repliers", req -> {
            Map<String, JsonObject> repliers = new LinkedHashMap<>();
            v.repliesTo(Store.str(findMessage(s, req), "id")).stream().filter(r -> !"system".equals(Store.str(r, "replyType")))
                    .forEach(r -> repliers.putIfAbsent(Store.str(r, "_account"), r));
            return Store.array(repliers.values().stream().map(v::byline).collect(Collectors.toList()));
        });
        server.route("POST", "messages/{id}/follow", req -> followMessage(s, v, req, true));
        server.route("DELETE", "messages/{id}/follow", req -> followMessage(s, v, req, false));
        server.route("POST", "messages/{id}/votes", req -> {
            JsonObject message = findMessage(s, req);
            JsonObject poll = message.has("poll") ? message.getAsJsonObject("poll") : null;
            if (poll == null) {
                throw fail(400, "Message " + req.param("id") + " has no poll");
            }
            int choice = req.json().has("choice") ? req.json().get("choice").getAsInt() : -1;
            if (choice < 0 || choice >= Store.arr(poll, "answers").size()) {
                throw fail(400, "No answer " + choice + " in the poll");
            }
            JsonArray votes = Store.arr(message, "_votes");
            for (int i = votes.size() - 1; i >= 0; i--) {
                if (Views.byAccount(votes.get(i).getAsJsonObject(), req.me())) {
                    votes.remove(i);
                }
            }
            JsonObject vote = Views.ref(req);
            vote.addProperty("choice", choice);
            votes.add(vote);
            return null;
        });
        server.route("GET", "messages/{id}/votes", req -> v.bylines(findMessage(s, req), "_votes"));
        server.route("POST", "messages/{id}/interested", req -> {
            Views.like(findMessage(s, req), req, true);
            return null;
        });
        server.route("DELETE", "messages/{id}/interested", req -> {
            Views.like(findMessage(s, req), req, false);
            return null;
        });
        server.route("GET", "messages/{id}/interested", req -> v.bylines(findMessage(s, req), "_likes"));
        server.route("GET", "messages/{id}/replies", req -> v.replyPage(req, Store.str(findMessage(s, req), "id")));
        server.route("POST", "messages/{id}/replies", req -> {
            JsonObject message = findMessage(s, req);
            if (Store.bool(message, "repliesDisabled")) {
                throw fail(403, "Replies to this message are switched off");
            }
            return v.reply(v.addReply(Store.str(message, "id"), req, Views.replyText(req), false, null, null), req.me());
        });

        // ---- EventsApi ----
        server.route("GET", "events/{id}/presences", req -> Store.array(Store.objs(findEvent(s, req), "_presences").stream()
                .map(p -> presence(v, p)).collect(Collectors.toList())));
        server.route("POST", "events/{id}/presences", req -> {
            JsonObject event = findEvent(s, req);
            if (!Store.bool(event, "canRegister")) {
                throw fail(409, "This event takes no registrations");
            }
            JsonArray presences = Store.arr(event, "_presences");
            JsonObject presence = Store.objs(event, "_presences").stream().filter(p -> Views.byAccount(p, req.me()))
                    .findFirst().orElse(null);
            if (presence == null) {
                presence = Views.ref(req);
                presence.addProperty("id", "pr-" + s.next());
                presences.add(presence);
            }
            JsonObject body = req.json();
            for (String field : List.of("name", "email", "companyName", "comment")) {
                presence.add(field, body.has(field) ? body.get(field) : JsonNull.INSTANCE);
            }
            return presence(v, presence);
        });
        server.route("DELETE", "events/{id}/presences/{accountId}", req -> {
            if (!req.me().equals(req.param("accountId"))) {
                throw fail(403, "Only the account itself cancels its registration");
            }
            JsonArray presences = Store.arr(findEvent(s, req), "_presences");
            for (int i = 0; i < presences.size(); i++) {
                if (Views.byAccount(presences.get(i).getAsJsonObject(), req.me())) {
                    presences.remove(i);
                    return null;
                }
            }
            throw fail(404, req.me() + " is not registered");
        });

        // ---- IssuesApi (the first issue version, whose issues are messages) ----
        server.route("PUT", "messages/{id}/status", req -> {
            JsonObject message = findMessage(s, req);
            JsonObject type = message.has("type") && message.get("type").isJsonObject() ? message.getAsJsonObject("type") : null;
            if (!"ISSUE".equals(Store.str(message, "msgType")) || type == null || !Store.bool(type, "statusEnabled")) {
                throw fail(400, "Message " + req.param("id") + " is no issue with a status");
            }
            if (!req.myCompany().equals(Store.str(message, "_company"))
                    && !Store.strs(s.find("groups", Store.idOf(type.get("targets"))), "_companies").contains(req.myCompany())) {
                throw fail(403, "Only the reporter and the issue type's targets change the status");
            }
            String status = Store.str(req.json(), "status");
            if (!List.of("OPEN", "PENDING", "CLOSED").contains(String.valueOf(status))) {
                throw fail(400, "A status is OPEN, PENDING or CLOSED, not " + status);
            }
            message.addProperty("status", status);
            v.addReply(Store.str(message, "id"), req, IssueRoutes.statusText(status), true, "status", "checkmark");
            return null;
        });

        server.route("GET", "companies/{companyId}/issue_types", req -> {
            String community = v.communityOf(s.id("companies", req.param("companyId")));
            return Store.array(s.all("issueTypes").stream().filter(t -> community.equals(Store.str(t, "_community")))
                    .map(t -> {
                        JsonObject type = Store.shown(t);
                        type.add("targets", v.quickList(Store.str(t, "_targets")));
                        return type;
                    }).collect(Collectors.toList()));
        });

        // ---- ReplyApi ----
        server.route("POST", "replies/{id}/interested", req -> {
            Views.like(s.find("replies", req.param("id")), req, true);
            return null;
        });
        server.route("DELETE", "replies/{id}/interested", req -> {
            Views.like(s.find("replies", req.param("id")), req, false);
            return null;
        });
        server.route("GET", "replies/{id}/interested", req -> v.bylines(s.find("replies", req.param("id")), "_likes"));
        server.route("GET", "replies/{id}/replies", req -> v.replyPage(req, Store.str(s.find("replies", req.param("id")), "id")));
        server.route("POST", "replies/{id}/replies", req -> {
            JsonObject parent = s.find("replies", req.param("id"));
            if ("system".equals(Store.str(parent, "replyType"))) {
                throw fail(400, "A system reply takes no replies");
            }
            return v.reply(v.addReply(Store.str(parent, "id"), req, Views.replyText(req), false, null, null), req.me());
        });

        // ---- SurveyApi ----
        server.route("GET", "messages/{messageId}/survey/submissions", req -> {
            String message = Store.str(findSurveyMessage(s, req), "id");
            boolean answers = String.valueOf(req.query("include")).contains("answers");
            return Store.array(s.all("surveySubmissions").stream().filter(x -> message.equals(Store.str(x, "messageId")))
                    .map(x -> surveySubmission(v, x, answers)).collect(Collectors.toList()));
        });
        server.route("POST", "messages/{messageId}/survey/submissions", req -> {
            JsonObject message = findSurveyMessage(s, req);
            JsonObject survey = message.getAsJsonObject("survey");
            if (!Store.bool(survey, "isActive")) {
                throw fail(409, "The survey is closed");
            }
            boolean perCompany = "COMPANY".equals(Store.str(survey, "userType"));
            String messageId = Store.str(message, "id");
            if (s.all("surveySubmissions").stream().anyMatch(x -> messageId.equals(Store.str(x, "messageId"))
                    && (perCompany ? req.myCompany().equals(Store.str(x, "_company")) : Views.byAccount(x, req.me())))) {
                throw fail(409, perCompany ? "Your company answered this survey already" : "You answered this survey already");
            }
            JsonArray answers = new JsonArray();
            Set<String> answered = new HashSet<>();
            List<JsonObject> questions = Store.objs(survey, "questions");
            for (JsonObject answer : Store.objs(req.json(), "answers")) {
                String questionId = Store.str(answer, "questionId");
                JsonObject question = question(questions, questionId);
                String value = Store.str(answer, "answer");
                if (question.has("answerOptions") && !Store.strs(question, "answerOptions").contains(value)) {
                    throw fail(400, "\"" + value + "\" is no option of question " + questionId);
                }
                JsonObject given = new JsonObject();
                given.addProperty("questionId", Store.str(question, "id"));
                given.addProperty("value", value);
                answers.add(given);
                answered.add(Store.str(question, "id"));
            }
            if (answered.size() != questions.size() || answers.size() != questions.size()) {
                throw fail(400, "Every question of the survey needs one answer");
            }
            JsonObject submission = s.create("surveySubmissions", "ss-");
            submission.addProperty("messageId", messageId);
            submission.addProperty("_account", req.me());
            submission.addProperty("_company", req.myCompany());
            submission.add("answers", answers);
            return surveySubmission(v, submission, true);
        });
    }

    // ---- channels ----

    static boolean follows(JsonObject channel, String accountId) {
        return Store.strs(channel, "_followers").contains(accountId);
    }

    static boolean canWrite(JsonObject channel, StubServer.Req req) {
        return !channel.has("_writers") || Store.strs(channel, "_writers").contains(req.myCompany());
    }

    private static void checkWrite(JsonObject channel, StubServer.Req req) {
        if (!canWrite(channel, req)) {
            throw fail(403, "You may not write in channel " + Store.str(channel, "id"));
        }
    }

    /** The real channel of the path's community and channel id. */
    private static JsonObject findChannel(Store s, StubServer.Req req) {
        JsonObject channel = s.get("channels", req.param("channelId"));
        if (channel == null || !req.param("communityId").equals(Store.str(channel, "communityId"))) {
            throw fail(404, "No channel " + req.param("channelId") + " in " + req.param("communityId"));
        }
        return channel;
    }

    private static JsonObject readMarks(JsonObject account) {
        if (!account.has("_read")) {
            account.add("_read", new JsonObject());
        }
        return account.getAsJsonObject("_read");
    }

    /** Published messages of the timeline the caller has not read yet (written by others, after the read mark). */
    private static int newCount(Store s, StubServer.Req req, String community, String channelId) {
        JsonElement mark = readMarks(req.caller).get(community + "/" + channelId);
        long since = mark == null ? 0 : mark.getAsLong();
        return (int) timeline(s, req, community, channelId).stream()
                .filter(m -> "PUBLISHED".equals(Store.str(m, "publishStatus")) && !Views.byAccount(m, req.me()))
                .filter(m -> Store.millis(m, "createdAt") > since).count();
    }

    private static int scheduledCount(Store s, StubServer.Req req, String community, String channelId) {
        return (int) timeline(s, req, community, "scheduled").stream()
                .filter(m -> channelId.equals("scheduled") || channelId.equals(Store.str(m, "channelId"))).count();
    }

    /** A Channel as the caller sees it; [full] adds the pinned and latest message. */
    static JsonObject channel(Store s, Views v, StubServer.Req req, JsonObject record, boolean full) {
        JsonObject channel = Store.shown(record);
        String community = Store.str(record, "communityId");
        String id = Store.str(record, "id");
        channel.addProperty("isSystem", false);
        channel.addProperty("isFollowing", follows(record, req.me()));
        channel.addProperty("newCount", newCount(s, req, community, id));
        channel.addProperty("scheduledCount", scheduledCount(s, req, community, id));
        if (full) {
            JsonObject pinned = s.get("messages", Store.str(record, "_pinned"));
            if (pinned != null && visible(s, pinned, req)) {
                channel.add("pinnedMessage", message(s, v, req, pinned));
            }
            latest(s, req, community, id).ifPresent(latest -> channel.add("latestMessage", message(s, v, req, latest)));
        }
        return channel;
    }

    /**
     * The newest message of the channel; with "upcoming_message" among what is to be included, the
     * caller's scheduled message of the channel that comes out first, while it has one.
     */
    private static Optional<JsonObject> latest(Store s, StubServer.Req req, String community, String id) {
        if (String.valueOf(req.query("include")).contains("upcoming_message")) {
            Optional<JsonObject> upcoming = timeline(s, req, community, "scheduled").stream()
                    .filter(m -> id.equals("scheduled") || id.equals(Store.str(m, "channelId")))
                    .min(Comparator.comparing((JsonObject m) -> Store.millis(m, "scheduledAt")));
            if (upcoming.isPresent()) {
                return upcoming;
            }
        }
        return timeline(s, req, community, id).stream().findFirst();
    }

    private static JsonObject systemChannel(Store s, Views v, StubServer.Req req, String community, String id) {
        JsonObject channel = new JsonObject();
        channel.addProperty("id", id);
        channel.addProperty("communityId", community);
        channel.addProperty("name", SYSTEM_CHANNELS.get(id));
        channel.addProperty("isSystem", true);
        channel.addProperty("isFollowing", true);
        channel.addProperty("newCount", newCount(s, req, community, id));
        channel.addProperty("scheduledCount", scheduledCount(s, req, community, id));
        JsonElement pinned = timelinePins(req).get(community);
        if ("mytimeline".equals(id) && pinned != null && visible(s, s.find("messages", pinned.getAsString()), req)) {
            channel.add("pinnedMessage", message(s, v, req, s.find("messages", pinned.getAsString())));
        }
        latest(s, req, community, id).ifPresent(latest -> channel.add("latestMessage", message(s, v, req, latest)));
        return channel;
    }

    /** The message each community's "My timeline" of the caller has pinned, by community id. */
    private static JsonObject timelinePins(StubServer.Req req) {
        if (!req.caller.has("_timelinePins")) {
            req.caller.add("_timelinePins", new JsonObject());
        }
        return req.caller.getAsJsonObject("_timelinePins");
    }

    /** Pins [message] in the caller's own timeline, or unpins it when null. */
    private static JsonObject pinInTimeline(Store s, Views v, StubServer.Req req, JsonObject message) {
        String community = s.id("communities", req.param("communityId"));
        if (message == null) {
            timelinePins(req).remove(community);
        } else if (!visible(s, message, req) || !community.equals(Store.str(message, "_community"))) {
            throw fail(400, "Message " + Store.str(message, "id") + " is not in the timeline of " + community);
        } else {
            timelinePins(req).addProperty(community, Store.str(message, "id"));
        }
        return systemChannel(s, v, req, community, "mytimeline");
    }

    private static JsonObject follow(Store s, Views v, StubServer.Req req, boolean follow) {
        if (SYSTEM_CHANNELS.containsKey(req.param("channelId"))) {
            throw fail(400, "System channels are always followed");
        }
        JsonObject channel = findChannel(s, req);
        JsonArray followers = Store.arr(channel, "_followers");
        followers.remove(new JsonPrimitive(req.me()));
        if (follow) {
            followers.add(req.me());
        }
        return channel(s, v, req, channel, true);
    }

    // ---- messages ----

    static long score(JsonObject message) {
        return message.get("score").getAsLong();
    }

    /** Publishes the scheduled messages whose time has come. */
    private static void publishDue(Store s) {
        for (JsonObject message : s.all("messages")) {
            Long at = Store.millis(message, "scheduledAt");
            if ("SCHEDULED".equals(Store.str(message, "publishStatus")) && at != null && at <= s.now()) {
                message.addProperty("publishStatus", "PUBLISHED");
                message.addProperty("createdAt", Store.iso(at));
                message.addProperty("score", s.next());
            }
        }
    }

    /** Whether the caller may see the message: published (or its own), and aimed at its company when targeted. */
    static boolean visible(Store s, JsonObject message, StubServer.Req req) {
        if (Views.byAccount(message, req.me())) {
            return true;
        }
        String group = Store.str(message, "_targets");
        return "PUBLISHED".equals(Store.str(message, "publishStatus"))
                && (group == null || Store.strs(s.find("groups", group), "_companies").contains(req.myCompany()));
    }

    /** The message of the path's id; an issue is a message too (the app reads its replies here). */
    private static JsonObject findMessage(Store s, StubServer.Req req) {
        publishDue(s);
        JsonObject message = s.get("messages", req.param("id"));
        JsonObject issue = s.get("issues", req.param("id"));
        if (message != null && visible(s, message, req)) {
            return message;
        }
        if (issue != null && IssueRoutes.visible(s, issue, req)) {
            return issue;
        }
        throw fail(404, "No message " + req.param("id"));
    }

    /** The message or issue as the caller sees it. */
    private static JsonObject messageOrIssue(Store s, Views v, StubServer.Req req, JsonObject record) {
        return s.get("issues", Store.str(record, "id")) == record ? IssueRoutes.issue(s, v, req, record) : message(s, v, req, record);
    }

    private static JsonObject findSurveyMessage(Store s, StubServer.Req req) {
        JsonObject message = s.get("messages", req.param("messageId"));
        if (message == null || !visible(s, message, req) || !message.has("survey")) {
            throw fail(404, "No survey in message " + req.param("messageId"));
        }
        return message;
    }

    /** The messages of a channel or system channel the caller sees, highest score first. */
    static List<JsonObject> timeline(Store s, StubServer.Req req, String community, String channelId) {
        publishDue(s);
        boolean system = SYSTEM_CHANNELS.containsKey(channelId);
        if (!system && (s.get("channels", channelId) == null
                || !community.equals(Store.str(s.get("channels", channelId), "communityId")))) {
            throw fail(404, "No channel " + channelId + " in " + community);
        }
        return s.all("messages").stream()
                .filter(m -> community.equals(Store.str(m, "_community")) && visible(s, m, req))
                .filter(m -> {
                    String status = Store.str(m, "publishStatus");
                    switch (channelId) {
                        case "drafts":
                            return "DRAFT".equals(status) && Views.byAccount(m, req.me());
                        case "scheduled":
                            return "SCHEDULED".equals(status) && Views.byAccount(m, req.me());
                        case "mytimeline":
                            return "PUBLISHED".equals(status) && follows(s.find("channels", Store.str(m, "channelId")), req.me());
                        case "all":
                            return "PUBLISHED".equals(status);
                        default:
                            return "PUBLISHED".equals(status) && channelId.equals(Store.str(m, "channelId"));
                    }
                })
                .sorted(Comparator.comparing((JsonObject m) -> -score(m)))
                .collect(Collectors.toList());
    }

    /**
     * Stores a posted message, or the caller's draft or scheduled message with the posted id: published
     * now, at its scheduledAt, or kept as a draft when [publish] is false.
     */
    private static JsonObject saveMessage(Store s, StubServer.Req req, String community, JsonObject body, boolean publish) {
        s.find("communities", community);
        JsonObject message = s.get("messages", Store.str(body, "id"));
        if (message != null && (!Views.byAccount(message, req.me()) || "PUBLISHED".equals(Store.str(message, "publishStatus")))) {
            throw fail(409, "Message " + Store.str(message, "id") + " cannot be changed");
        }
        String channelId = Store.str(body, "channelId");
        if (channelId == null && body.has("channel") && body.get("channel").isJsonObject()) {
            channelId = Store.str(body.getAsJsonObject("channel"), "id");
        }
        JsonObject channel = s.get("channels", channelId);
        if (channel == null || !community.equals(Store.str(channel, "communityId"))) {
            throw fail(400, "A message needs a channel of community " + community + ", not " + channelId);
        }
        checkWrite(channel, req);
        String targets = Store.idOf(body.get("targets"));
        if (targets != null && s.get("groups", targets) == null) {
            throw fail(400, "No group " + targets);
        }
        if (!body.has("msgType")) {
            body.addProperty("msgType", "MESSAGE");
        }
        if (message == null) {
            message = s.create("messages", "m-");
            message.addProperty("createdAt", s.isoNow());
            message.addProperty("_account", req.me());
            message.addProperty("_company", req.myCompany());
            message.add("_followers", Store.strings(List.of(req.me())));
        } else {
            message.addProperty("lastEdit", s.isoNow());
        }
        for (Map.Entry<String, JsonElement> field : body.entrySet()) {
            if (!COMPUTED.contains(field.getKey()) && !field.getKey().startsWith("_")) {
                message.add(field.getKey(), field.getValue());
            }
        }
        message.addProperty("channelId", channelId);
        message.addProperty("_community", community);
        message.addProperty("_targets", targets);
        if (message.has("poll") && message.get("poll").isJsonObject()) {
            for (JsonObject answer : Store.objs(message.getAsJsonObject("poll"), "answers")) {
                answer.remove("voteCount");
                answer.remove("isMyChoice");
            }
        }
        if (message.has("survey") && message.get("survey").isJsonObject()) {
            List<JsonObject> questions = Store.objs(message.getAsJsonObject("survey"), "questions");
            for (int i = 0; i < questions.size(); i++) {
                if (!questions.get(i).has("id")) {
                    questions.get(i).addProperty("id", String.valueOf(i));
                }
            }
        }
        Long at = Store.millis(message, "scheduledAt");
        String status = !publish ? "DRAFT" : at != null && at > s.now() ? "SCHEDULED" : "PUBLISHED";
        message.addProperty("publishStatus", status);
        message.addProperty("score", s.next());
        if (status.equals("PUBLISHED")) {
            message.addProperty("createdAt", s.isoNow());
        }
        return message;
    }

    private static JsonObject followMessage(Store s, Views v, StubServer.Req req, boolean follow) {
        JsonObject message = findMessage(s, req);
        JsonArray followers = Store.arr(message, "_followers");
        followers.remove(new JsonPrimitive(req.me()));
        if (follow) {
            followers.add(req.me());
        }
        return messageOrIssue(s, v, req, message);
    }

    /** A message of any type (CompleteMessage) as the caller sees it. */
    static JsonObject message(Store s, Views v, StubServer.Req req, JsonObject record) {
        JsonObject message = Store.shown(record);
        String id = Store.str(record, "id");
        String me = req.me();
        JsonObject channel = s.find("channels", Store.str(record, "channelId"));
        message.addProperty("inGroupId", Store.str(record, "_community"));
        message.add("channel", channel(s, v, req, channel, false));
        message.add("company", v.company(Store.str(record, "_company")));
        message.add("account", v.account(Store.str(record, "_account"), Store.str(record, "_company")));
        List<JsonObject> replies = v.repliesTo(id);
        message.addProperty("replyCount", replies.size());
        message.addProperty("hasReplied", replies.stream().anyMatch(r -> Views.byAccount(r, me)));
        List<JsonObject> latest = replies.subList(Math.max(0, replies.size() - 3), replies.size());
        message.add("latestReplies", Store.array(latest.stream().map(r -> v.reply(r, me)).collect(Collectors.toList())));
        List<JsonObject> likes = Store.objs(record, "_likes");
        message.addProperty("interestCount", likes.size());
        message.addProperty("isInterested", likes.stream().anyMatch(l -> Views.byAccount(l, me)));
        message.add("latestInterested", Store.array(likes.subList(Math.max(0, likes.size() - 3), likes.size()).stream()
                .map(v::byline).collect(Collectors.toList())));
        message.addProperty("isFollowing", Store.strs(record, "_followers").contains(me));
        message.addProperty("inMyTimeline", follows(channel, me));
        // A message to a group is private; one to the whole channel is public.
        message.addProperty("isPrivate", record.has("_targets") && !record.get("_targets").isJsonNull());
        if (record.has("_targets") && !record.get("_targets").isJsonNull()) {
            message.add("targets", v.quickList(Store.str(record, "_targets")));
        }
        // An issue type's targets come with their companies, as the message's targets do.
        JsonObject type = message.has("type") && message.get("type").isJsonObject() ? message.getAsJsonObject("type") : null;
        if (type != null && type.has("targets") && s.get("groups", Store.idOf(type.get("targets"))) != null) {
            type.add("targets", v.quickList(Store.idOf(type.get("targets"))));
        }
        boolean repliesOn = !Store.bool(record, "repliesDisabled");
        List<String> permissions = new ArrayList<>(List.of("question.vote", "event.register"));
        if (repliesOn) {
            permissions.add("replyowner.post.reply");
        }
        message.add("permissions", Store.strings(permissions));
        for (String list : List.of("attachments", "embeds")) {
            if (!message.has(list) || message.get(list).isJsonNull()) {
                message.add(list, new JsonArray());
            }
        }
        if (record.has("poll")) {
            List<JsonObject> votes = Store.objs(record, "_votes");
            JsonArray answers = Store.arr(message.getAsJsonObject("poll"), "answers");
            for (int i = 0; i < answers.size(); i++) {
                int choice = i;
                JsonObject answer = answers.get(i).getAsJsonObject();
                answer.addProperty("voteCount", votes.stream().filter(x -> x.get("choice").getAsInt() == choice).count());
                answer.addProperty("isMyChoice", votes.stream().anyMatch(x -> x.get("choice").getAsInt() == choice && Views.byAccount(x, me)));
            }
            message.getAsJsonObject("poll").addProperty("hasVoted", votes.stream().anyMatch(x -> Views.byAccount(x, me)));
        }
        if (record.has("survey")) {
            message.getAsJsonObject("survey").addProperty("submissionCount",
                    s.all("surveySubmissions").stream().filter(x -> id.equals(Store.str(x, "messageId"))).count());
        }
        if ("EVENT".equals(Store.str(record, "msgType"))) {
            List<JsonObject> presences = Store.objs(record, "_presences");
            message.addProperty("presentCount", presences.size());
            message.addProperty("isPresent", presences.stream().anyMatch(p -> Views.byAccount(p, me)));
        }
        return message;
    }

    /** The survey question with the id, or at the index the id gives (the app's questions carry no id). */
    private static JsonObject question(List<JsonObject> questions, String id) {
        for (int i = 0; i < questions.size(); i++) {
            if (String.valueOf(i).equals(id) || questions.get(i).get("id").getAsString().equals(id)) {
                return questions.get(i);
            }
        }
        throw fail(400, "No question " + id + " in the survey");
    }

    private static JsonObject findEvent(Store s, StubServer.Req req) {
        JsonObject event = findMessage(s, req);
        if (!"EVENT".equals(Store.str(event, "msgType"))) {
            throw fail(404, "No event " + req.param("id"));
        }
        return event;
    }

    private static JsonObject presence(Views v, JsonObject record) {
        JsonObject presence = Store.shown(record);
        presence.add("account", v.account(Store.str(record, "_account"), Store.str(record, "_company")));
        return presence;
    }

    private static JsonObject surveySubmission(Views v, JsonObject record, boolean withAnswers) {
        JsonObject submission = Store.shown(record);
        submission.add("account", v.account(Store.str(record, "_account"), Store.str(record, "_company")));
        submission.add("company", v.company(Store.str(record, "_company")));
        if (!withAnswers) {
            submission.remove("answers");
        }
        return submission;
    }

    /** Gives the seed's messages what posted messages get: community, score, status, followers. */
    private static void completeSeed(Store s) {
        List<JsonObject> messages = s.all("messages");
        messages.sort(Comparator.comparing(m -> Store.millis(m, "createdAt")));
        for (JsonObject message : messages) {
            JsonObject channel = s.find("channels", Store.str(message, "channelId"));
            message.addProperty("_community", Store.str(channel, "communityId"));
            message.addProperty("score", s.next());
            if (!message.has("publishStatus")) {
                message.addProperty("publishStatus", "PUBLISHED");
            }
            if (!message.has("_followers")) {
                message.add("_followers", Store.strings(List.of(Store.str(message, "_account"))));
            }
        }
    }
}
