// Part of the stand-in for the app's backend (see StubServer): bookables with their time slots, and the
// bookings made of them with their answers and approval state (BookingApi).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import static stubserver.StubServer.fail;

final class BookingRoutes {

    /** Approval states in which a booking holds its slots. */
    private static final Set<String> HOLDING = Set.of("PENDING", "APPROVED");

    private BookingRoutes() {
    }

    static void register(StubServer server, Store s, Views v) {
        // ---- BookingApi ----
        server.route("GET", "communities/{communityId}/my_bookings", req -> {
            String community = s.id("communities", req.param("communityId"));
            boolean upcoming = Boolean.TRUE.equals(req.boolQuery("upcoming"));
            List<JsonObject> bookings = s.all("bookings").stream()
                    .filter(b -> Views.byAccount(b, req.me()) && community.equals(Store.str(bookableOf(s, b), "communityId")))
                    .filter(b -> !upcoming || Store.millis(b, "endDate") > s.now())
                    .sorted(Comparator.comparing(b -> Store.millis(b, "startDate")))
                    .collect(Collectors.toList());
            return Store.array(req.page(bookings).stream().map(b -> booking(s, v, req, b)).collect(Collectors.toList()));
        });
        server.route("GET", "bookings/{id}", req -> booking(s, v, req, findBooking(s, req)));
        server.route("PUT", "bookings/{id}/answers", req -> {
            JsonObject booking = findBooking(s, req);
            if (!Views.byAccount(booking, req.me())) {
                throw fail(403, "Only the one who booked answers the questions");
            }
            List<String> questions = Store.objs(bookableOf(s, booking), "questions").stream()
                    .map(q -> Store.str(q, "id")).collect(Collectors.toList());
            JsonArray answers = Store.arr(req.json(), "bookingAnswers");
            for (int i = 0; i < answers.size(); i++) {
                String question = Store.str(answers.get(i).getAsJsonObject(), "questionId");
                if (!questions.contains(question)) {
                    throw fail(400, "No question " + question + " for this bookable");
                }
            }
            booking.add("bookingAnswers", answers);
            return booking(s, v, req, booking);
        });
        server.route("PUT", "bookings/{id}/approval_state", req -> {
            JsonObject booking = findBooking(s, req);
            JsonObject body = req.json();
            String state = Store.str(body, "approvalState");
            String current = Store.str(booking, "approvalState");
            boolean manager = manages(s, req, booking);
            if ("CANCELLED".equals(state)) {
                if (!manager && !Views.byAccount(booking, req.me())) {
                    throw fail(403, "Only the one who booked and the service's managers cancel a booking");
                }
                if (!HOLDING.contains(current)) {
                    throw fail(409, "A " + current + " booking cannot be cancelled");
                }
            } else if ("APPROVED".equals(state) || "DECLINED".equals(state)) {
                if (!manager) {
                    throw fail(403, "Only the service's managers approve or decline");
                }
                if (!"PENDING".equals(current)) {
                    throw fail(409, "Only a pending booking is approved or declined; this one is " + current);
                }
            } else {
                throw fail(400, "A booking is set to APPROVED, DECLINED or CANCELLED, not " + state);
            }
            booking.addProperty("approvalState", state);
            booking.add("note", body.get("note"));
            return booking(s, v, req, booking);
        });
        server.route("GET", "bookables/{id}", req -> bookable(s, req, s.find("bookables", req.param("id"))));
        server.route("GET", "bookables/{id}/slots", req -> {
            JsonObject bookable = s.find("bookables", req.param("id"));
            String date = req.query("date");
            LocalDate day;
            try {
                day = Instant.ofEpochSecond(Long.parseLong(String.valueOf(date))).atZone(zone()).toLocalDate();
            } catch (NumberFormatException e) {
                throw fail(400, "date is a day in epoch seconds, not " + date);
            }
            String start = req.query("start");
            String end = req.query("end") != null ? req.query("end") : start;
            JsonObject selection = new JsonObject();
            selection.addProperty("date", day.toString());
            selection.addProperty("startPeriodKey", start);
            selection.addProperty("endPeriodKey", start == null ? null : end);
            if (start != null) {
                selection.addProperty("duration", duration(selected(s, bookable, start, end, false).size() * minutes(bookable)));
            }
            JsonArray slots = new JsonArray();
            for (LocalDateTime slot : slots(bookable, day)) {
                JsonObject row = new JsonObject();
                row.addProperty("periodKey", slot.toString());
                row.addProperty("startDate", Store.iso(millis(slot)));
                row.addProperty("label", slot.toLocalTime() + " – " + slot.plusMinutes(minutes(bookable)).toLocalTime());
                row.addProperty("isAvailable", available(s, bookable, slot));
                slots.add(row);
            }
            JsonObject paging = new JsonObject();
            paging.addProperty("current", day.atStartOfDay(zone()).toEpochSecond());
            JsonObject form = new JsonObject();
            form.add("selection", selection);
            form.add("slots", slots);
            form.add("paging", paging);
            return form;
        });
        server.route("POST", "bookables/{id}/bookings", req -> {
            JsonObject bookable = s.find("bookables", req.param("id"));
            JsonObject body = req.json();
            List<LocalDateTime> slots = selected(s, bookable, Store.str(body, "startPeriodKey"), Store.str(body, "endPeriodKey"), true);
            JsonObject scheme = bookable.getAsJsonObject("bookingScheme");
            int min = scheme.get("minSlots").getAsInt();
            Integer max = scheme.has("maxSlots") && !scheme.get("maxSlots").isJsonNull() ? scheme.get("maxSlots").getAsInt() : null;
            if (slots.size() < min || (max != null && slots.size() > max)) {
                throw fail(400, "A booking takes " + min + (max == null ? " or more" : " to " + max) + " slots, not " + slots.size());
            }
            JsonObject booking = s.create("bookings", "bk-");
            booking.addProperty("bookingPrefixNumber", "BK-" + Store.str(booking, "id").substring(3));
            booking.addProperty("_bookable", Store.str(bookable, "id"));
            booking.addProperty("_account", req.me());
            booking.addProperty("_company", req.myCompany());
            booking.addProperty("startDate", Store.iso(millis(slots.get(0))));
            booking.addProperty("endDate", Store.iso(millis(slots.get(slots.size() - 1).plusMinutes(minutes(bookable)))));
            booking.addProperty("approvalState", Store.bool(bookable, "isApprovalRequired") ? "PENDING" : "APPROVED");
            booking.add("bookingAnswers", new JsonArray());
            return booking(s, v, req, booking);
        });
    }

    private static ZoneId zone() {
        return ZoneId.systemDefault();
    }

    private static long millis(LocalDateTime time) {
        return time.atZone(zone()).toInstant().toEpochMilli();
    }

    private static int minutes(JsonObject bookable) {
        return bookable.get("_slotMinutes").getAsInt();
    }

    /** The starts of the bookable's slots on the day, from its opening to its closing time. */
    private static List<LocalDateTime> slots(JsonObject bookable, LocalDate day) {
        List<LocalDateTime> slots = new ArrayList<>();
        LocalDateTime closes = day.atTime(LocalTime.parse(Store.str(bookable, "_closesAt")));
        for (LocalDateTime slot = day.atTime(LocalTime.parse(Store.str(bookable, "_opensAt")));
             !slot.plusMinutes(minutes(bookable)).isAfter(closes); slot = slot.plusMinutes(minutes(bookable))) {
            slots.add(slot);
        }
        return slots;
    }

    /** Whether the slot lies ahead and no pending or approved booking of the bookable overlaps it. */
    private static boolean available(Store s, JsonObject bookable, LocalDateTime slot) {
        long start = millis(slot);
        long end = millis(slot.plusMinutes(minutes(bookable)));
        return start > s.now() && s.all("bookings").stream()
                .filter(b -> Store.str(bookable, "id").equals(Store.str(b, "_bookable")) && HOLDING.contains(Store.str(b, "approvalState")))
                .noneMatch(b -> Store.millis(b, "startDate") < end && Store.millis(b, "endDate") > start);
    }

    /** The slots from the start key up to and including the end key, of one day; [free] asks them all to be available. */
    private static List<LocalDateTime> selected(Store s, JsonObject bookable, String startKey, String endKey, boolean free) {
        LocalDateTime start;
        LocalDateTime end;
        try {
            start = LocalDateTime.parse(String.valueOf(startKey));
            end = LocalDateTime.parse(String.valueOf(endKey));
        } catch (DateTimeParseException e) {
            throw fail(400, "Period keys look like 2025-06-01T10:00, not " + startKey + " and " + endKey);
        }
        List<LocalDateTime> day = slots(bookable, start.toLocalDate());
        if (!day.contains(start) || !day.contains(end) || end.isBefore(start)) {
            throw fail(400, "No slots from " + startKey + " to " + endKey);
        }
        List<LocalDateTime> slots = day.subList(day.indexOf(start), day.indexOf(end) + 1);
        if (free && !slots.stream().allMatch(slot -> available(s, bookable, slot))) {
            throw fail(409, "A slot from " + startKey + " to " + endKey + " is taken or past");
        }
        return slots;
    }

    private static String duration(int minutes) {
        return minutes % 60 == 0 ? (minutes / 60) + (minutes == 60 ? " hour" : " hours") : minutes + " minutes";
    }

    private static JsonObject bookableOf(Store s, JsonObject booking) {
        return s.find("bookables", Store.str(booking, "_bookable"));
    }

    private static boolean manages(Store s, StubServer.Req req, JsonObject booking) {
        return IssueRoutes.manages(s.find("services", Store.str(bookableOf(s, booking), "serviceId")), req);
    }

    /** Bookings are seen by the one who booked, its company and the service's managers. */
    private static JsonObject findBooking(Store s, StubServer.Req req) {
        JsonObject booking = s.get("bookings", req.param("id"));
        if (booking == null || !(Views.byAccount(booking, req.me()) || req.myCompany().equals(Store.str(booking, "_company"))
                || manages(s, req, booking))) {
            throw fail(404, "No booking " + req.param("id"));
        }
        return booking;
    }

    /** A Bookable with its next three free slots; a file the seed names by its path here gets its whole address. */
    private static JsonObject bookable(Store s, StubServer.Req req, JsonObject record) {
        JsonObject bookable = Store.shown(record);
        String base = req.url.substring(0, req.url.indexOf('/', "http://".length()) + 1);
        for (JsonObject file : Store.objs(bookable, "attachments")) {
            if (!Store.str(file, "url").startsWith("http")) {
                file.addProperty("url", base + Store.str(file, "url"));
            }
        }
        JsonArray upcoming = new JsonArray();
        LocalDate today = LocalDate.now(zone());
        for (int d = 0; d < 14 && upcoming.size() < 3; d++) {
            for (LocalDateTime slot : slots(record, today.plusDays(d))) {
                if (upcoming.size() < 3 && available(s, record, slot)) {
                    JsonObject free = new JsonObject();
                    free.addProperty("startDate", Store.iso(millis(slot)));
                    free.addProperty("endDate", Store.iso(millis(slot.plusMinutes(minutes(record)))));
                    upcoming.add(free);
                }
            }
        }
        bookable.add("upcomingSlots", upcoming);
        return bookable;
    }

    /** A Booking as the caller sees it, with what it may do to it. */
    private static JsonObject booking(Store s, Views v, StubServer.Req req, JsonObject record) {
        JsonObject booking = Store.shown(record);
        JsonObject bookable = bookableOf(s, record);
        long start = Store.millis(record, "startDate");
        long end = Store.millis(record, "endDate");
        booking.addProperty("communityId", Store.str(bookable, "communityId"));
        booking.addProperty("serviceId", Store.str(bookable, "serviceId"));
        booking.addProperty("duration", duration((int) ((end - start) / 60_000)));
        booking.add("bookable", bookable(s, req, bookable));
        booking.add("account", v.account(Store.str(record, "_account"), Store.str(record, "_company")));
        booking.add("company", v.company(Store.str(record, "_company")));
        if (bookable.has("_slotPrice")) {
            JsonObject price = new JsonObject();
            long cents = bookable.get("_slotPrice").getAsLong() * ((end - start) / 60_000 / minutes(bookable));
            price.addProperty("formattedValue", String.format(Locale.ROOT, "€ %d.%02d", cents / 100, cents % 100));
            booking.add("price", price);
        }
        String state = Store.str(record, "approvalState");
        List<String> permissions = new ArrayList<>();
        boolean manager = manages(s, req, record);
        if (HOLDING.contains(state) && end > s.now() && (manager || Views.byAccount(record, req.me()))) {
            permissions.add("booking.booking.state.cancel");
        }
        if ("PENDING".equals(state) && manager) {
            permissions.add("booking.booking.state.edit");
        }
        booking.add("permissions", Store.strings(permissions));
        return booking;
    }
}
