// Part of the stand-in for the app's backend (see StubServer): a community's discounts, footfall counts
// and the turnover reports its companies hand in (DiscountsApi, FootfallApi, TurnoverApi).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import static stubserver.StubServer.fail;

final class FigureRoutes {

    private FigureRoutes() {
    }

    static void register(StubServer server, Store s, Views v) {
        // ---- DiscountsApi ----
        server.route("GET", "communities/{communityId}/discounts", req -> discounts(s, v, req, false));
        server.route("GET", "communities/{communityId}/favorite_discounts", req -> discounts(s, v, req, true));

        // ---- FootfallApi ----
        server.route("GET", "communities/{communityId}/footfall/chart", req -> {
            String community = s.id("communities", req.param("communityId"));
            String interval = req.query("interval") == null ? "day" : req.query("interval");
            if (!List.of("day", "week", "month").contains(interval)) {
                throw fail(400, "Unknown interval " + interval + "; known are day, week, month");
            }
            LocalDate from = day(req.query("start_date"));
            LocalDate to = day(req.query("end_date"));
            Map<String, Long> counts = new TreeMap<>();
            for (JsonObject report : footfallReports(s, community)) {
                for (JsonArray entry : days(report)) {
                    LocalDate date = LocalDate.parse(entry.get(0).getAsString());
                    if ((from == null || !date.isBefore(from)) && (to == null || !date.isAfter(to))) {
                        String key = interval.equals("day") ? date.toString()
                                : interval.equals("week") ? date.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).toString()
                                : date.toString().substring(0, 7);
                        counts.merge(key, entry.get(1).getAsLong(), Long::sum);
                    }
                }
            }
            JsonObject chart = new JsonObject();
            chart.addProperty("interval", interval);
            chart.addProperty("startDate", from == null ? null : from.toString());
            chart.addProperty("endDate", to == null ? null : to.toString());
            JsonArray entries = new JsonArray();
            counts.forEach((label, count) -> {
                JsonObject entry = new JsonObject();
                entry.addProperty("label", label);
                entry.addProperty("count", count);
                entries.add(entry);
            });
            chart.add("entries", entries);
            return chart;
        });
        server.route("GET", "communities/{communityId}/footfall/reports", req -> {
            String community = s.id("communities", req.param("communityId"));
            List<JsonObject> reports = footfallReports(s, community);
            reports.sort(Comparator.comparing((JsonObject r) -> days(r).get(0).get(0).getAsString()).reversed());
            return Store.array(req.page(reports).stream().map(FigureRoutes::footfallReport).collect(Collectors.toList()));
        });

        // ---- TurnoverApi ----
        server.route("GET", "turnover_reports/{reportId}", req -> {
            JsonObject report = s.find("turnoverReports", req.param("reportId"));
            MemberRoutes.checkMember(s, req, Store.str(report, "_company"));
            return turnoverReport(s, v, report);
        });
        server.route("GET", "communities/{communityId}/companies/{companyId}/turnover_reports/open", req -> {
            String company = turnoverCompany(s, v, req);
            List<JsonObject> open = new ArrayList<>();
            for (JsonObject scheme : schemes(s, req.param("communityId"))) {
                for (JsonObject period : Store.objs(scheme, "_periods")) {
                    if (findReport(s, Store.str(scheme, "id"), Store.str(period, "id"), company) == null) {
                        JsonObject report = reportHead(v, scheme, period, company);
                        report.addProperty("status", "open");
                        open.add(report);
                    }
                }
            }
            open.sort(Comparator.comparing(r -> Store.millis(r, "deadline")));
            return Store.array(open);
        });
        server.route("GET", "communities/{communityId}/companies/{companyId}/turnover_reports", req -> {
            String company = turnoverCompany(s, v, req);
            List<String> schemes = schemes(s, req.param("communityId")).stream().map(x -> Store.str(x, "id")).collect(Collectors.toList());
            List<JsonObject> reports = s.all("turnoverReports").stream()
                    .filter(r -> company.equals(Store.str(r, "_company")) && schemes.contains(Store.str(r, "_scheme")))
                    .sorted(Comparator.comparing((JsonObject r) -> -Store.millis(r, "_createdAt")))
                    .collect(Collectors.toList());
            return Store.array(req.page(reports).stream().map(r -> turnoverReport(s, v, r)).collect(Collectors.toList()));
        });
        server.route("POST", "turnover_schemes/{schemeId}/periods/{periodId}/reports", req -> {
            JsonObject scheme = s.find("turnoverSchemes", req.param("schemeId"));
            period(scheme, req.param("periodId"));
            String company = req.myCompany();
            if (!Store.str(scheme, "communityId").equals(v.communityOf(company))) {
                throw fail(403, company + " is not in the scheme's community");
            }
            if (findReport(s, Store.str(scheme, "id"), req.param("periodId"), company) != null) {
                throw fail(409, company + " reported on period " + req.param("periodId") + " already");
            }
            JsonObject body = req.json();
            List<String> questions = Store.objs(scheme, "questions").stream().map(q -> Store.str(q, "id")).collect(Collectors.toList());
            JsonArray answers = Store.arr(body, body.has("answers") ? "answers" : "turnoverQuestionAnswers");
            for (int i = 0; i < answers.size(); i++) {
                String question = Store.str(answers.get(i).getAsJsonObject(), "questionId");
                if (!questions.contains(question)) {
                    throw fail(400, "No question " + question + " in scheme " + Store.str(scheme, "id"));
                }
            }
            JsonObject report = s.create("turnoverReports", "tr-");
            report.addProperty("_scheme", Store.str(scheme, "id"));
            report.addProperty("_period", req.param("periodId"));
            report.addProperty("_company", company);
            report.addProperty("_account", req.me());
            report.addProperty("_createdAt", s.isoNow());
            report.add("turnoverQuestionAnswers", answers);
            return turnoverReport(s, v, report);
        });
    }

    // ---- discounts ----

    private static JsonArray discounts(Store s, Views v, StubServer.Req req, boolean favorites) {
        String community = s.id("communities", req.param("communityId"));
        String sort = req.query("sort");
        if (!List.of("NEWEST", "ALPHABETICAL").contains(String.valueOf(sort))) {
            throw fail(400, "Unknown sort " + sort);
        }
        String search = req.query("search") == null ? "" : req.query("search").trim().toLowerCase();
        Comparator<JsonObject> order = sort.equals("NEWEST")
                ? Comparator.comparing((JsonObject d) -> -Store.millis(d, "_createdAt"))
                : Comparator.comparing((JsonObject d) -> Store.str(d, "title").toLowerCase());
        List<JsonObject> discounts = s.all("discounts").stream()
                .filter(d -> community.equals(Store.str(d, "communityId")))
                .filter(d -> !favorites || Store.strs(d, "_favoriteOf").contains(req.me()))
                .filter(d -> search.isEmpty() || (Store.str(d, "title") + " " + Store.str(d, "description") + " "
                        + Store.str(s.find("companies", Store.str(d, "_company")), "name")).toLowerCase().contains(search))
                .sorted(order).collect(Collectors.toList());
        return Store.array(req.page(discounts).stream().map(d -> {
            JsonObject discount = Store.shown(d);
            discount.add("company", v.company(Store.str(d, "_company")));
            discount.addProperty("isFavorite", Store.strs(d, "_favoriteOf").contains(req.me()));
            return discount;
        }).collect(Collectors.toList()));
    }

    // ---- footfall ----

    private static LocalDate day(String value) {
        try {
            return value == null || value.isEmpty() ? null : LocalDate.parse(value.substring(0, Math.min(10, value.length())));
        } catch (DateTimeParseException e) {
            throw fail(400, "Not a yyyy-MM-dd date: " + value);
        }
    }

    private static List<JsonObject> footfallReports(Store s, String community) {
        return s.all("footfallReports").stream().filter(r -> community.equals(Store.str(r, "communityId")))
                .collect(Collectors.toList());
    }

    /** The [day, count] pairs of a report. */
    private static List<JsonArray> days(JsonObject report) {
        List<JsonArray> days = new ArrayList<>();
        Store.arr(report, "_days").forEach(d -> days.add(d.getAsJsonArray()));
        return days;
    }

    /** A FootfallReport with its days, first and last day and total. */
    private static JsonObject footfallReport(JsonObject record) {
        JsonObject report = Store.shown(record);
        List<JsonArray> days = days(record);
        JsonArray counts = new JsonArray();
        for (JsonArray d : days) {
            JsonObject day = new JsonObject();
            day.addProperty("date", d.get(0).getAsString());
            day.addProperty("count", d.get(1).getAsLong());
            counts.add(day);
        }
        report.addProperty("startDate", days.get(0).get(0).getAsString());
        report.addProperty("endDate", days.get(days.size() - 1).get(0).getAsString());
        report.addProperty("total", days.stream().mapToLong(d -> d.get(1).getAsLong()).sum());
        report.add("days", counts);
        return report;
    }

    // ---- turnover ----

    private static List<JsonObject> schemes(Store s, String community) {
        s.find("communities", community);
        return s.all("turnoverSchemes").stream().filter(x -> community.equals(Store.str(x, "communityId")))
                .collect(Collectors.toList());
    }

    /** The company of the path, which the caller must belong to. */
    private static String turnoverCompany(Store s, Views v, StubServer.Req req) {
        String company = s.id("companies", req.param("companyId"));
        if (!req.param("communityId").equals(v.communityOf(company))) {
            throw fail(404, "No company " + company + " in " + req.param("communityId"));
        }
        MemberRoutes.checkMember(s, req, company);
        return company;
    }

    private static JsonObject period(JsonObject scheme, String id) {
        return Store.objs(scheme, "_periods").stream().filter(p -> id.equals(Store.str(p, "id"))).findFirst()
                .orElseThrow(() -> fail(404, "No period " + id + " in scheme " + Store.str(scheme, "id")));
    }

    private static JsonObject findReport(Store s, String scheme, String period, String company) {
        return s.all("turnoverReports").stream().filter(r -> scheme.equals(Store.str(r, "_scheme"))
                && period.equals(Store.str(r, "_period")) && company.equals(Store.str(r, "_company"))).findFirst().orElse(null);
    }

    /** What OpenTurnoverReport and TurnoverReport share: scheme, period, company, deadline. */
    private static JsonObject reportHead(Views v, JsonObject scheme, JsonObject period, String company) {
        JsonObject report = new JsonObject();
        JsonObject schemeView = new JsonObject();
        schemeView.addProperty("id", Store.str(scheme, "id"));
        schemeView.addProperty("communityId", Store.str(scheme, "communityId"));
        schemeView.addProperty("name", Store.str(scheme, "name"));
        schemeView.add("questions", Store.arr(scheme, "questions").deepCopy());
        report.add("scheme", schemeView);
        report.add("period", Store.shown(period));
        report.add("company", v.company(company));
        report.addProperty("deadline", Store.str(period, "_deadline"));
        return report;
    }

    private static JsonObject turnoverReport(Store s, Views v, JsonObject record) {
        JsonObject scheme = s.find("turnoverSchemes", Store.str(record, "_scheme"));
        JsonObject report = reportHead(v, scheme, period(scheme, Store.str(record, "_period")), Store.str(record, "_company"));
        report.addProperty("status", "submitted");
        Store.shown(record).entrySet().forEach(e -> report.add(e.getKey(), e.getValue()));
        report.addProperty("createdAt", Store.str(record, "_createdAt"));
        return report;
    }
}
