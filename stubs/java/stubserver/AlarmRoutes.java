// Part of the stand-in for the app's backend (see StubServer): raising alarms to companies of a
// community and the chats of the alarms (AlarmApi).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static stubserver.StubServer.fail;

final class AlarmRoutes {

    private AlarmRoutes() {
    }

    static void register(StubServer server, Store s, Views v) {
        // ---- AlarmApi ----
        server.route("GET", "communities/{communityId}/alarm_recipients", req -> {
            JsonObject community = s.find("communities", req.param("communityId"));
            List<String> defaults = Store.strs(community, "_alarmDefaults");
            return Store.array(v.companiesOf(Store.str(community, "id")).stream().map(c -> {
                JsonObject recipient = v.company(Store.str(c, "id"));
                recipient.addProperty("isDefault", defaults.contains(Store.str(c, "id")));
                recipient.addProperty("isPersonal", req.myCompany().equals(Store.str(c, "id")));
                return recipient;
            }).collect(Collectors.toList()));
        });
        server.route("POST", "communities/{communityId}/alarms", req -> {
            JsonObject community = s.find("communities", req.param("communityId"));
            String communityId = Store.str(community, "id");
            JsonObject body = req.json();
            Set<String> recipients = new LinkedHashSet<>(Store.strs(body, "recipients"));
            for (String recipient : recipients) {
                if (!communityId.equals(v.communityOf(recipient)) || s.get("companies", recipient) == null) {
                    throw fail(400, "No company " + recipient + " in " + communityId);
                }
            }
            recipients.addAll(Store.strs(community, "_alarmDefaults"));
            recipients.add(req.myCompany());
            boolean test = Store.bool(body, "test");
            JsonObject alarm = s.create("alarms", "al-");
            alarm.addProperty("_community", communityId);
            alarm.addProperty("_company", req.myCompany());
            alarm.addProperty("_account", req.me());
            alarm.addProperty("name", (test ? "Test alarm " : "Alarm ") + Store.str(v.company(req.myCompany()), "name"));
            alarm.addProperty("createdAt", s.isoNow());
            alarm.addProperty("closed", false);
            alarm.addProperty("_test", test);
            alarm.add("_recipients", Store.strings(List.copyOf(recipients)));
            chatMessage(s, req, alarm, "CREATE_ALARM", "");
            return alarm(s, v, req, alarm);
        });
        server.route("GET", "communities/{communityId}/alarms", req -> {
            String community = s.id("communities", req.param("communityId"));
            return Store.array(s.all("alarms").stream()
                    .filter(a -> community.equals(Store.str(a, "_community")) && Store.strs(a, "_recipients").contains(req.myCompany()))
                    .sorted(Comparator.comparing((JsonObject a) -> -Store.millis(a, "createdAt")))
                    .map(a -> alarm(s, v, req, a)).collect(Collectors.toList()));
        });
        server.route("GET", "alarms/{channelId}/messages", req -> {
            JsonObject alarm = findAlarm(s, req);
            readMarks(alarm).addProperty(req.me(), s.now());
            return Store.array(messages(s, alarm).stream().map(m -> chatMessage(v, m)).collect(Collectors.toList()));
        });
        server.route("POST", "alarms/{channelId}/messages", req -> {
            JsonObject alarm = findAlarm(s, req);
            if (Store.bool(alarm, "closed")) {
                throw fail(409, "The alarm is closed");
            }
            JsonObject body = req.json();
            String type = Store.str(body, "type");
            String text = Store.str(body, "message");
            if ("TEXT".equals(type) && (text == null || text.trim().isEmpty())) {
                throw fail(400, "A text message needs a text");
            } else if ("CLOSED".equals(type)) {
                if (!req.myCompany().equals(Store.str(alarm, "_company"))) {
                    throw fail(403, "Only the company that raised the alarm closes it");
                }
                alarm.addProperty("closed", true);
            } else if (!List.of("TEXT", "ON_MY_WAY", "HAS_READ").contains(String.valueOf(type))) {
                throw fail(400, "A chat message is TEXT, ON_MY_WAY, HAS_READ or CLOSED, not " + type);
            }
            readMarks(alarm).addProperty(req.me(), s.now());
            return chatMessage(v, chatMessage(s, req, alarm, type, text == null ? "" : text));
        });
    }

    /** Alarms are seen by the companies they were raised to. */
    private static JsonObject findAlarm(Store s, StubServer.Req req) {
        JsonObject alarm = s.get("alarms", req.param("channelId"));
        if (alarm == null || !Store.strs(alarm, "_recipients").contains(req.myCompany())) {
            throw fail(404, "No alarm " + req.param("channelId"));
        }
        return alarm;
    }

    private static JsonObject readMarks(JsonObject alarm) {
        if (!alarm.has("_read")) {
            alarm.add("_read", new JsonObject());
        }
        return alarm.getAsJsonObject("_read");
    }

    /** The messages of the alarm's chat, oldest first. */
    private static List<JsonObject> messages(Store s, JsonObject alarm) {
        return s.all("chatMessages").stream().filter(m -> Store.str(alarm, "id").equals(Store.str(m, "channelId")))
                .sorted(Comparator.comparing(m -> Store.millis(m, "createdAt"))).collect(Collectors.toList());
    }

    private static JsonObject chatMessage(Store s, StubServer.Req req, JsonObject alarm, String type, String text) {
        JsonObject message = s.create("chatMessages", "cm-");
        message.addProperty("type", type);
        message.addProperty("message", text);
        message.addProperty("createdAt", s.isoNow());
        message.addProperty("channelId", Store.str(alarm, "id"));
        message.addProperty("_account", req.me());
        message.addProperty("_company", req.myCompany());
        return message;
    }

    private static JsonObject chatMessage(Views v, JsonObject record) {
        JsonObject message = Store.shown(record);
        message.add("company", v.company(Store.str(record, "_company")));
        message.add("account", v.account(Store.str(record, "_account"), Store.str(record, "_company")));
        return message;
    }

    /** An AlarmChannel: its latest text, and whether others wrote since the caller last read it. */
    private static JsonObject alarm(Store s, Views v, StubServer.Req req, JsonObject record) {
        JsonObject alarm = Store.shown(record);
        List<JsonObject> messages = messages(s, record);
        alarm.add("company", v.company(Store.str(record, "_company")));
        messages.stream().filter(m -> "TEXT".equals(Store.str(m, "type"))).reduce((a, b) -> b)
                .ifPresent(m -> alarm.addProperty("lastMessage", Store.str(m, "message")));
        JsonElement read = readMarks(record).get(req.me());
        long since = read == null ? 0 : read.getAsLong();
        alarm.addProperty("hasNewMessages", messages.stream()
                .anyMatch(m -> !Views.byAccount(m, req.me()) && Store.millis(m, "createdAt") > since));
        return alarm;
    }
}
