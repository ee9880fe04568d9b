// Part of the stand-in for the app's server (a replacement, not the real server), used by the tests and the start command.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import standin.StandInServer.Call;
import standin.StandInServer.Http;
import standin.Store.Blob;
import standin.Store.Document;
import standin.Store.Draft;
import standin.Store.Form;
import standin.Store.FormVersion;
import standin.Store.Organization;
import standin.Store.Session;
import standin.Store.User;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static standin.StandInServer.blank;
import static standin.StandInServer.bool;
import static standin.StandInServer.obj;
import static standin.StandInServer.str;

/**
 * v1 ({@code /mobileapi/v1/<locale>/<Route>}): PascalCase RPC routes answering the envelope
 * {@code {errorCode, error, login, access, response}}, except the two raw downloads.
 */
final class V1Api {
    private V1Api() { }

    /** Routes with one meaning accept GET, POST and PUT; "Draft" and "Form" tell their calls apart by method. */
    private static final String ANY = "GET,POST,PUT";

    static void handle(Call c, Store s, String locale, String route) {
        List<String> r = List.of(route.split("/"));
        // public calls
        if (c.is(r, "GET,POST", "IntroductionPacks")) {
            ok(c, s.introductionPacks);
            return;
        }
        if (c.is(r, "POST,PUT", "ContentRedirect")) {
            String url = s.contentLinks.get(String.valueOf(str(c.json(), "alias")));
            if (url == null) fail(c, "404", "Unknown alias");
            else ok(c, url.replace("{locale}", locale));
            return;
        }
        if (c.is(r, "POST,PUT", "Logout")) {
            Session se = s.accessTokens.remove(String.valueOf(c.header("Authorization")));
            if (se != null) {
                s.refreshTokens.remove(se.refreshToken);
                s.logouts.add(se.userId);
            }
            ok(c, se != null);
            return;
        }
        Session se = session(c, s);
        if (se == null) {
            JsonObject o = obj("errorCode", "401", "error", "Unauthorized");
            o.addProperty("login", false);
            throw new Http(401, o);
        }
        User u = s.users.get(se.userId);
        Organization org = s.organizations.get(u.organizationId);
        boolean raw = route.equals("DownloadBlob") || route.equals("DownloadMobileAssets");
        if (u.disabled && !raw) {
            JsonObject o = obj("error", "Your account is disabled");
            o.addProperty("login", false);
            c.json(200, o);
            return;
        }
        if (org.errorCode != null && !raw) {
            fail(c, org.errorCode, org.errorText != null ? org.errorText : org.errorCode);
            return;
        }
        if (c.is(r, ANY, "FormsDrafts")) {
            List<Form> forms = formsOf(s, org.id);
            List<FormVersion> versions = s.formVersions.values().stream().filter(v -> forms.stream().anyMatch(f -> f.id.equals(v.formId))).toList();
            JsonObject o = new JsonObject();
            o.add("forms", Store.WIRE.toJsonTree(forms));
            o.add("formVersions", Store.WIRE.toJsonTree(versions));
            o.add("drafts", Store.WIRE.toJsonTree(s.draftsOf(u.id)));
            ok(c, o);
        } else if (c.is(r, ANY, "FormVersion")) {
            // ids are version ids, or form ids (then all versions of that form)
            Set<FormVersion> out = new LinkedHashSet<>();
            for (String id : ids(c)) {
                FormVersion v = s.formVersions.get(id);
                if (v != null) out.add(v);
                else s.formVersions.values().stream().filter(x -> x.formId.equals(id)).forEach(out::add);
            }
            out.removeIf(v -> !org.id.equals(s.forms.get(v.formId).organizationId));
            ok(c, out);
        } else if (c.is(r, "POST", "Draft")) {
            List<String> ids = ids(c);
            ok(c, s.draftsOf(u.id).stream().filter(d -> ids.contains(d.id)).toList());
        } else if (c.is(r, "PUT", "Draft")) {
            saveDraft(c, s, u, org);
        } else if (c.is(r, "DELETE", "Draft")) {
            Draft d = s.drafts.get(String.valueOf(c.q("id")));
            if (d != null && !u.id.equals(d.userId)) denied(c, false);
            else {
                if (d != null) s.drafts.remove(d.id);
                ok(c, true);
            }
        } else if (c.is(r, ANY, "Draft", "FromDocument")) {
            JsonObject b = c.json();
            Document doc = s.documents.get(String.valueOf(str(b, "documentId")));
            if (doc == null || !u.id.equals(doc.userId) || blank(str(b, "id"))) {
                denied(c, false);
                return;
            }
            Draft d = new Draft();
            d.id = str(b, "id");
            d.name = doc.name;
            d.formVersionId = doc.formVersionId;
            d.jsonString = doc.jsonString;
            d.created = d.updated = Store.now();
            d.userId = u.id;
            s.drafts.put(d.id, d);
            ok(c, true);
        } else if (c.is(r, ANY, "Documents")) {
            ok(c, s.documentsOf(u.id));
        } else if (c.is(r, "DELETE", "Document")) {
            Document d = s.documents.get(String.valueOf(c.q("id")));
            if (d != null && !u.id.equals(d.userId)) denied(c, false);
            else {
                if (d != null) s.documents.remove(d.id);
                ok(c, true);
            }
        } else if (c.is(r, ANY, "DocumentShare")) {
            JsonObject b = c.json();
            Document d = s.documents.get(String.valueOf(str(b, "documentId")));
            if (d == null || !u.id.equals(d.userId) || blank(str(b, "to"))) {
                denied(c, false);
                return;
            }
            Store.Share sh = share(s, u, d.id, null, str(b, "to"), str(b, "message"));
            sh.pdf = b.has("pdf") && !b.get("pdf").isJsonNull() ? bool(b, "pdf") : null;
            sh.docx = b.has("docx") && !b.get("docx").isJsonNull() ? bool(b, "docx") : null;
            d.shared = d.updated = sh.at;
            ok(c, true);
        } else if (c.is(r, ANY, "DownloadBlob")) {
            Blob b = s.blobs.get(String.valueOf(str(c.json(), "id")));
            if (b == null) throw new Http(404, "unknown blob");
            c.send(200, b.contentType, b.data, b.id + "." + b.extension);
        } else if (c.is(r, ANY, "MobileAssets")) {
            ok(c, s.assetsVersion());
        } else if (c.is(r, ANY, "DownloadMobileAssets")) {
            c.send(200, "application/zip", s.assetsZip(), "assets.zip");
        } else if (c.is(r, ANY, "Organization")) {
            List<String> ids = ids(c);
            if (!ids.isEmpty() && !ids.contains(org.id)) denied(c, null);
            else ok(c, org);
        } else if (c.is(r, ANY, "User")) {
            List<String> ids = ids(c);
            JsonArray out = new JsonArray();
            for (User x : s.users.values()) {
                if (!x.organizationId.equals(org.id) || !(ids.isEmpty() ? x == u : ids.contains(x.id))) continue;
                JsonObject o = Store.WIRE.toJsonTree(x).getAsJsonObject();
                o.addProperty("name", x.displayName());
                o.add("organization", Store.WIRE.toJsonTree(org));
                out.add(o);
            }
            ok(c, out);
        } else if (c.is(r, ANY, "TemplateStore")) {
            JsonArray out = new JsonArray();
            for (Store.TemplateCategory cat : s.templateCategories) {
                JsonObject co = Store.WIRE.toJsonTree(cat).getAsJsonObject();
                for (JsonElement t : co.getAsJsonArray("templates")) {
                    String tid = t.getAsJsonObject().get("id").getAsString();
                    formsOf(s, org.id).stream().filter(f -> tid.equals(f.templateId)).findFirst()
                            .ifPresent(f -> t.getAsJsonObject().addProperty("formId", f.id));
                }
                out.add(co);
            }
            ok(c, out);
        } else if (c.is(r, "PUT,POST", "Form")) {
            Form f = formFromTemplate(s, org.id, str(c.json(), "formTemplateId"));
            if (f == null) fail(c, "404", "Unknown template");
            else ok(c, f.id);
        } else if (c.is(r, "DELETE", "Form")) {
            Form f = s.forms.get(String.valueOf(c.q("id")));
            if (f != null && !org.id.equals(f.organizationId)) denied(c, false);
            else {
                if (f != null) {
                    s.forms.remove(f.id);
                    s.formVersions.values().removeIf(v -> v.formId.equals(f.id));
                }
                ok(c, true);
            }
        } else if (c.is(r, ANY, "FollowUp")) {
            JsonObject b = c.json();
            if (blank(str(b, "email"))) {
                fail(c, "400", "An e-mail address is required");
                return;
            }
            Store.FollowUp f = new Store.FollowUp();
            f.email = str(b, "email");
            f.emailUserId = str(b, "emailUserId");
            f.message = str(b, "message");
            f.jsonString = str(b, "jsonString");
            f.formVersionId = str(b, "formVersionId");
            f.userId = u.id;
            f.at = Store.now();
            s.followUps.add(f);
            ok(c, true);
        } else {
            throw c.notFound();
        }
    }

    /** The session of the raw access token in {@code Authorization}, or null when unknown or expired. */
    static Session session(Call c, Store s) {
        Session se = s.accessTokens.get(String.valueOf(c.header("Authorization")));
        return se == null || se.expiresAt < System.currentTimeMillis() || !s.users.containsKey(se.userId) ? null : se;
    }

    static List<Form> formsOf(Store s, String orgId) {
        return s.forms.values().stream().filter(f -> orgId.equals(f.organizationId)).toList();
    }

    private static List<String> ids(Call c) {
        List<String> out = new ArrayList<>();
        JsonElement e = c.json().get("id");
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) if (!x.isJsonNull()) out.add(x.getAsString());
        } else if (e != null && e.isJsonPrimitive()) {
            out.add(e.getAsString());
        }
        return out;
    }

    static void ok(Call c, Object response) {
        JsonObject o = new JsonObject();
        o.add("response", Store.WIRE.toJsonTree(response));
        c.json(200, o);
    }

    private static void denied(Call c, Object response) {
        JsonObject o = new JsonObject();
        o.addProperty("access", false);
        o.add("response", Store.WIRE.toJsonTree(response));
        c.json(200, o);
    }

    private static void fail(Call c, String code, String text) { c.json(200, obj("errorCode", code, "error", text)); }

    static Form formFromTemplate(Store s, String orgId, String templateId) {
        for (Store.TemplateCategory cat : s.templateCategories)
            for (Store.Template t : cat.templates) {
                if (!t.id.equals(templateId)) continue;
                Form f = new Form();
                f.id = s.newId();
                f.name = t.name;
                f.icon = t.icon;
                f.organizationId = orgId;
                f.templateId = t.id;
                f.demo = true; // a form taken from the template store: the trial user may remove it again
                f.fields = new ArrayList<>(t.fields);
                s.putForm(f, s.newId());
                return f;
            }
        return null;
    }

    private static Store.Share share(Store s, User u, String documentId, String draftId, String to, String message) {
        Store.Share sh = new Store.Share();
        sh.documentId = documentId;
        sh.draftId = draftId;
        sh.to = to;
        sh.message = message;
        sh.userId = u.id;
        sh.at = Store.now();
        s.shares.add(sh);
        return sh;
    }

    /** PUT Draft: saves the draft, or with finalized:true turns it into a document with a PDF. */
    private static void saveDraft(Call c, Store s, User u, Organization org) {
        JsonObject b = c.json();
        String id = str(b, "id");
        FormVersion fv = s.formVersions.get(String.valueOf(str(b, "formVersionId")));
        if (blank(id)) {
            fail(c, "400", "A draft id is required");
            return;
        }
        if (fv == null || !org.id.equals(s.forms.get(fv.formId).organizationId)) {
            fail(c, "404", "Unknown form version");
            return;
        }
        Draft d = s.drafts.get(id);
        if (d != null && !u.id.equals(d.userId)) {
            denied(c, null);
            return;
        }
        if (d == null) d = new Draft();
        d.id = id;
        d.userId = u.id;
        d.name = str(b, "name");
        d.customName = bool(b, "customName");
        d.created = str(b, "created") != null ? str(b, "created") : Store.now();
        d.updated = str(b, "updated") != null ? str(b, "updated") : Store.now();
        d.jsonString = str(b, "jsonString");
        d.formVersionId = fv.id;
        d.taskId = str(b, "taskId");
        String pictureId = str(b, "outputPictureId"), picture = str(b, "outputPictureBase64");
        if (picture != null) {
            if (pictureId == null) pictureId = s.newId();
            byte[] bytes = Base64.getDecoder().decode(picture);
            boolean png = bytes.length > 3 && bytes[1] == 'P' && bytes[2] == 'N';
            s.blobs.put(pictureId, new Blob(pictureId, bytes, png ? "image/png" : "image/jpeg", png ? "png" : "jpg"));
        }
        d.outputPicture = bool(b, "outputPictureRemoved") || pictureId == null ? null : new Store.Ref(pictureId);
        String shareTo = str(b, "share");
        if (bool(b, "finalized")) {
            s.drafts.remove(id);
            Document doc = finalizeDraft(s, u, d);
            if (!blank(shareTo)) doc.shared = share(s, u, doc.id, id, shareTo, str(b, "shareMessage")).at;
        } else {
            if (!blank(shareTo)) d.shared = share(s, u, null, id, shareTo, str(b, "shareMessage")).at;
            s.drafts.put(id, d);
        }
        ok(c, null);
    }

    static Document finalizeDraft(Store s, User u, Draft d) {
        FormVersion fv = s.formVersions.get(d.formVersionId);
        Form f = s.forms.get(fv.formId);
        Document doc = new Document();
        doc.id = d.id; // the document keeps the draft's id: the app files the finished draft locally under it until the sync
        doc.name = blank(d.name) ? f.name : d.name;
        doc.formId = f.id;
        doc.formName = f.name;
        doc.updated = Store.now();
        doc.created = d.created;
        doc.userId = u.id;
        doc.organizationId = u.organizationId;
        doc.jsonString = d.jsonString;
        doc.formVersionId = d.formVersionId;
        doc.draftId = d.id;
        List<String> lines = new ArrayList<>(List.of("Form: " + f.name, "By: " + u.displayName(), "Finalized: " + doc.updated, ""));
        JsonObject data = parse(d.jsonString);
        Set<String> done = new LinkedHashSet<>();
        for (Store.Field fd : f.fields) {
            lines.add(fd.label + ": " + text(data.get(fd.name)));
            done.add(fd.name);
        }
        for (String k : data.keySet()) if (!done.contains(k)) lines.add(k + ": " + text(data.get(k)));
        doc.pdfId = s.newId();
        s.blobs.put(doc.pdfId, new Blob(doc.pdfId, Store.pdf(doc.name, lines), "application/pdf", "pdf"));
        s.documents.put(doc.id, doc);
        Store.Task t = d.taskId == null ? null : s.tasks.get(d.taskId);
        if (t != null) {
            t.documentId = doc.id;
            t.finished = doc.updated;
            t.version = s.nextVersion();
        }
        return doc;
    }

    static JsonObject parse(String json) {
        try {
            JsonElement e = JsonParser.parseString(json == null ? "{}" : json);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    static String text(JsonElement e) {
        if (e == null || e.isJsonNull()) return "";
        String t = e.isJsonPrimitive() ? e.getAsString() : e.toString();
        return t.startsWith("data:") ? "[image, " + t.getBytes(StandardCharsets.UTF_8).length + " bytes]" : t;
    }
}
