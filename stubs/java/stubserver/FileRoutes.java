// Part of the stand-in for the app's backend (see StubServer): files uploaded for a company (FilesApi),
// kept in memory and served again at the address the upload answers.
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.StubServer.fail;

final class FileRoutes {

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private FileRoutes() {
    }

    static void register(StubServer server, Store s) {
        // ---- FilesApi ----
        server.route("POST", "companies/{companyId}/files", req -> {
            String company = s.id("companies", req.param("companyId"));
            if (!company.equals(req.myCompany())) {
                MemberRoutes.checkMember(s, req, company);
            }
            JsonObject upload = new JsonObject();
            storePart(req, "file", upload);
            JsonObject file = s.create("files", "file-");
            upload.entrySet().forEach(e -> file.add(e.getKey(), e.getValue()));
            String url = req.url.substring(0, req.url.indexOf('/', "http://".length()) + 1) + "files/" + Store.str(file, "id");
            file.addProperty("url", url);
            if (String.valueOf(Store.str(file, "mimeType")).startsWith("image/")) {
                file.addProperty("resizedUrlLarge", url);
            }
            file.addProperty("_company", company);
            return Store.shown(file);
        });
        // Open: images and attachments are fetched by their address alone.
        server.open("GET", "files/{id}", req -> {
            JsonObject file = s.find("files", req.param("id"));
            req.raw = Base64.getDecoder().decode(Store.str(file, "_content"));
            req.rawType = Store.str(file, "mimeType");
            return null;
        });
    }

    /** Puts the name, type and content of the multipart body's part [name] into the file record; 400 without it. */
    private static void storePart(StubServer.Req req, String name, JsonObject file) {
        Matcher boundary = BOUNDARY.matcher(String.valueOf(req.contentType));
        if (!String.valueOf(req.contentType).startsWith("multipart/") || !boundary.find()) {
            throw fail(400, "A file is sent as a multipart body");
        }
        // ISO-8859-1 keeps one character per byte, so the part's bytes come back unchanged.
        String body = new String(req.bytes, StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + Pattern.quote(boundary.group(1)))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String headers = part.substring(0, end);
            Matcher partName = NAME.matcher(headers);
            if (!partName.find() || !partName.group(1).equals(name)) {
                continue;
            }
            Matcher fileName = FILENAME.matcher(headers);
            Matcher type = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(headers);
            String content = part.substring(end + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            file.addProperty("name", fileName.find() ? fileName.group(1) : name);
            file.addProperty("mimeType", type.find() ? type.group(1) : "application/octet-stream");
            file.addProperty("_content", Base64.getEncoder().encodeToString(content.getBytes(StandardCharsets.ISO_8859_1)));
            return;
        }
        throw fail(400, "The multipart body has no part \"" + name + "\"");
    }
}
