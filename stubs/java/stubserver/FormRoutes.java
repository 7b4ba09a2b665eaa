// Part of the stand-in for the app's backend (see StubServer): request forms of a service, the
// submissions made with them, their status and approval flow, and the replies on a submission
// (RequestFormsApi).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static stubserver.StubServer.fail;

final class FormRoutes {

    /** The transitions of each submission status: id, label, status it leads to. */
    static final Map<String, String[][]> SUBMISSION_FLOW = Map.of(
            "SUBMITTED", new String[][]{{"approve", "Approve", "APPROVED"}, {"reject", "Reject", "REJECTED"}},
            "APPROVED", new String[][]{{"complete", "Complete", "COMPLETED"}},
            "REJECTED", new String[][]{{"reopen", "Reopen", "SUBMITTED"}});

    /** What the server keeps of a submission itself; the rest of a posted body are the answers. */
    private static final List<String> COMPUTED = List.of("id", "serviceId", "requestForm", "company", "account",
            "transitions", "permissions", "approvalFlow", "status", "createdAt", "mySubmission", "searchResult");

    private FormRoutes() {
    }

    static void register(StubServer server, Store s, Views v) {
        // ---- RequestFormsApi ----
        server.route("GET", "services/{serviceId}/forms", req -> {
            String service = s.id("services", req.param("serviceId"));
            return Store.array(s.all("requestForms").stream().filter(f -> service.equals(Store.str(f, "serviceId")))
                    .map(Store::shown).collect(Collectors.toList()));
        });
        server.route("POST", "forms/{formId}/submissions", req -> {
            JsonObject form = s.find("requestForms", req.param("formId"));
            JsonObject submission = s.create("submissions", "sub-");
            submission.addProperty("serviceId", Store.str(form, "serviceId"));
            submission.addProperty("_form", Store.str(form, "id"));
            submission.addProperty("_account", req.me());
            submission.addProperty("_company", req.myCompany());
            submission.addProperty("status", "SUBMITTED");
            submission.addProperty("createdAt", s.isoNow());
            answers(submission, req.json());
            return submission(s, v, req, submission);
        });
        server.route("GET", "services/{serviceId}/submissions", req -> {
            JsonObject service = s.find("services", req.param("serviceId"));
            String search = req.query("search") == null ? "" : req.query("search").trim().toLowerCase();
            List<JsonObject> submissions = s.all("submissions").stream()
                    .filter(x -> Store.str(service, "id").equals(Store.str(x, "serviceId")) && visible(s, req, x))
                    .filter(x -> search.isEmpty() || searchText(s, x).contains(search))
                    .sorted(Comparator.comparing((JsonObject x) -> -Store.millis(x, "createdAt")))
                    .collect(Collectors.toList());
            return Store.array(req.page(submissions).stream().map(x -> submission(s, v, req, x)).collect(Collectors.toList()));
        });
        server.route("GET", "submissions/{id}", req -> submission(s, v, req, findSubmission(s, req)));
        server.route("PUT", "submissions/{id}", req -> {
            JsonObject submission = findSubmission(s, req);
            if (!req.myCompany().equals(Store.str(submission, "_company"))) {
                throw fail(403, "Only the submitting company edits a submission");
            }
            if (!"SUBMITTED".equals(Store.str(submission, "status"))) {
                throw fail(409, "The submission is " + Store.str(submission, "status") + " and can no longer be edited");
            }
            answers(submission, req.json());
            submission.addProperty("lastEdit", s.isoNow());
            return submission(s, v, req, submission);
        });
        server.route("PUT", "submissions/{id}/status", req -> {
            JsonObject submission = findSubmission(s, req);
            JsonObject body = req.json();
            String[] transition = IssueRoutes.transition(SUBMISSION_FLOW,
                    manages(s, req, submission) ? Store.str(submission, "status") : null, Store.str(body, "transition"));
            submission.addProperty("status", transition[2]);
            JsonObject step = Views.ref(req);
            step.addProperty("transition", transition[0]);
            step.addProperty("status", transition[2]);
            step.addProperty("message", Store.str(body, "message"));
            step.addProperty("createdAt", s.isoNow());
            Store.arr(submission, "_steps").add(step);
            v.addReply(Store.str(submission, "id"), req, IssueRoutes.statusText(transition[2]), true, "status", "checkmark");
            String message = Store.str(body, "message");
            if (message != null && !message.trim().isEmpty()) {
                v.addReply(Store.str(submission, "id"), req, message, false, null, null);
            }
            return null;
        });
        server.route("GET", "submissions/{id}/replies", req -> v.replyPage(req, Store.str(findSubmission(s, req), "id")));
        server.route("POST", "submissions/{id}/replies", req -> v.reply(
                v.addReply(Store.str(findSubmission(s, req), "id"), req, Views.replyText(req), false, null, null), req.me()));
    }

    private static void answers(JsonObject submission, JsonObject body) {
        for (Map.Entry<String, JsonElement> field : body.entrySet()) {
            if (!COMPUTED.contains(field.getKey()) && !field.getKey().startsWith("_")) {
                submission.add(field.getKey(), field.getValue());
            }
        }
    }

    private static boolean manages(Store s, StubServer.Req req, JsonObject submission) {
        return IssueRoutes.manages(s.find("services", Store.str(submission, "serviceId")), req);
    }

    /** Managers of the service see every submission; others those of their company. */
    private static boolean visible(Store s, StubServer.Req req, JsonObject submission) {
        return manages(s, req, submission) || req.myCompany().equals(Store.str(submission, "_company"));
    }

    private static JsonObject findSubmission(Store s, StubServer.Req req) {
        JsonObject submission = s.get("submissions", req.param("id"));
        if (submission == null || !visible(s, req, submission)) {
            throw fail(404, "No submission " + req.param("id"));
        }
        return submission;
    }

    private static String searchText(Store s, JsonObject submission) {
        return (Store.str(submission, "id") + " " + Store.str(s.find("requestForms", Store.str(submission, "_form")), "name")
                + " " + Store.str(s.find("companies", Store.str(submission, "_company")), "name")).toLowerCase();
    }

    /** A RequestSubmission as the caller sees it. */
    private static JsonObject submission(Store s, Views v, StubServer.Req req, JsonObject record) {
        JsonObject submission = Store.shown(record);
        boolean manager = manages(s, req, record);
        submission.add("requestForm", Store.shown(s.find("requestForms", Store.str(record, "_form"))));
        submission.add("company", v.company(Store.str(record, "_company")));
        submission.add("account", v.account(Store.str(record, "_account"), Store.str(record, "_company")));
        submission.add("transitions", manager ? IssueRoutes.transitions(SUBMISSION_FLOW, Store.str(record, "status")) : new JsonArray());
        List<String> permissions = new ArrayList<>(List.of("replyowner.post.reply"));
        if (manager) {
            permissions.add("request_forms.submission.status.edit");
        }
        submission.add("permissions", Store.strings(permissions));
        JsonArray flow = new JsonArray();
        for (JsonObject step : Store.objs(record, "_steps")) {
            JsonObject shown = v.byline(step);
            Store.shown(step).entrySet().forEach(e -> shown.add(e.getKey(), e.getValue()));
            flow.add(shown);
        }
        submission.add("approvalFlow", flow);
        return submission;
    }
}
