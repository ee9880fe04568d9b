// Part of the stand-in for the app's server (a replacement, not the real server), used by the tests and the start command.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import standin.StandInServer.Call;
import standin.StandInServer.Http;
import standin.Store.Case;
import standin.Store.FileRef;
import standin.Store.Note;
import standin.Store.Session;
import standin.Store.User;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

import static standin.StandInServer.blank;
import static standin.StandInServer.bool;
import static standin.StandInServer.obj;
import static standin.StandInServer.str;

/** v2 ({@code /mobileapi/v2/...}): REST calls for cases, notes, files, tasks, notifications, groups, users, data sources. */
final class V2Api {
    private V2Api() { }

    static void handle(Call c, Store s, List<String> p) {
        Session se = V1Api.session(c, s);
        if (se == null) throw new Http(401, "unauthorized");
        User u = s.users.get(se.userId);
        if (u.disabled) throw new Http(403, "disabled");
        String orgId = u.organizationId;
        String id = p.size() > 1 ? p.get(1) : null;
        if (c.is(p, "GET", "case")) {
            c.json(200, metas("cases", s.cases.values(), k -> k.id, k -> k.version, k -> visible(s, u, k)));
        } else if (c.is(p, "GET", "case", "*")) {
            c.json(200, visibleCase(s, u, id));
        } else if (c.is(p, "POST", "case", "*")) {
            c.json(200, saveCase(c, s, u, id));
        } else if (c.is(p, "DELETE", "case", "*")) {
            Case k = s.cases.get(id);
            if (k == null) c.noContent();
            else {
                s.cases.remove(visibleCase(s, u, id).id);
                c.json(200, k);
            }
        } else if (c.is(p, "GET", "case", "*", "downloaddocumentfragment")) {
            Case k = visibleCase(s, u, id);
            Store.Document d = k.originDocumentId == null ? null : s.documents.get(k.originDocumentId);
            if (d == null) throw new Http(404, "case has no document fragment");
            c.send(200, "text/html; charset=utf-8", fragment(s, d).getBytes(StandardCharsets.UTF_8), null);
        } else if (c.is(p, "POST", "casenote", "*")) {
            JsonObject b = c.json();
            Case k = visibleCase(s, u, str(b, "caseId"));
            Note n = k.notes.stream().filter(x -> x.id.equals(id)).findFirst().orElse(null);
            if (n == null) {
                n = new Note();
                n.id = id;
                n.created = Store.now();
                n.userId = u.id;
                k.notes.add(n);
            }
            n.text = str(b, "text");
            k.version = s.nextVersion();
            c.json(200, k);
        } else if (c.is(p, "POST", "casefile", "*")) {
            Case k = visibleCase(s, u, c.q("caseId"));
            attach(c, s, k.files, id);
            k.version = s.nextVersion();
            c.json(200, k);
        } else if (c.is(p, "POST", "casenotefile", "*")) {
            String noteId = String.valueOf(c.q("caseNoteId"));
            for (Case k : s.cases.values())
                for (Note n : k.notes)
                    if (n.id.equals(noteId) && visible(s, u, k)) {
                        attach(c, s, n.files, id);
                        k.version = s.nextVersion();
                        c.json(200, k);
                        return;
                    }
            throw new Http(404, "unknown case note");
        } else if (c.is(p, "GET", "casefile", "*")) {
            Case k = caseWithFile(s, u, f -> f.id.equals(id));
            if (k == null) throw new Http(404, "unknown case file");
            c.json(200, k);
        } else if (c.is(p, "DELETE", "casefile", "*")) {
            Case k = caseWithFile(s, u, f -> f.id.equals(id));
            if (k != null) {
                allFiles(k).stream().filter(f -> f.id.equals(id)).forEach(f -> f.isDeleted = true);
                k.version = s.nextVersion();
            }
            c.json(200, new JsonPrimitive(id));
        } else if (c.is(p, "GET", "blob", "*", "download")) {
            Store.Blob b = s.blobs.get(id);
            if (b == null || caseWithFile(s, u, f -> id.equals(f.blobId)) == null) throw new Http(404, "unknown blob");
            c.send(200, b.contentType, b.data, b.id + "." + b.extension);
        } else if (c.is(p, "GET", "task")) {
            Long from = Store.millis(c.q("from")), until = Store.millis(c.q("until"));
            c.json(200, metas("tasks", s.tasks.values(), t -> t.id, t -> t.version,
                    t -> visible(u, t.userId, t.organizationId, t.organizationTask) && within(t.dateTime, from, until)));
        } else if (c.is(p, "GET", "task", "*")) {
            Store.Task t = s.tasks.get(id);
            if (t == null || !visible(u, t.userId, t.organizationId, t.organizationTask)) throw new Http(404, "unknown task");
            c.json(200, t);
        } else if (c.is(p, "POST", "task", "*")) {
            c.json(200, saveTask(c, s, u, id));
        } else if (c.is(p, "DELETE", "task", "*") || c.is(p, "DELETE", "notification", "*")) {
            // the app deletes notifications through task/{id} too
            Store.Task t = s.tasks.get(id);
            Store.Notification n = s.notifications.get(id);
            if (t != null && visible(u, t.userId, t.organizationId, t.organizationTask)) s.tasks.remove(id);
            else if (n != null && visible(u, n.userId, n.organizationId, n.organizationNotification)) s.notifications.remove(id);
            else if (t != null || n != null) throw new Http(403, "not yours");
            c.noContent();
        } else if (c.is(p, "GET", "notification")) {
            Long from = Store.millis(c.q("from")), until = Store.millis(c.q("until"));
            c.json(200, metas("notifications", s.notifications.values(), n -> n.id, n -> n.version,
                    n -> visible(u, n.userId, n.organizationId, n.organizationNotification) && within(n.date, from, until)));
        } else if (c.is(p, "GET", "notification", "*")) {
            Store.Notification n = s.notifications.get(id);
            if (n == null || !visible(u, n.userId, n.organizationId, n.organizationNotification)) throw new Http(404, "unknown notification");
            c.json(200, n);
        } else if (c.is(p, "GET", "group")) {
            c.json(200, metas("groups", s.groups.values(), g -> g.id, g -> g.version, g -> orgId.equals(g.organizationId)));
        } else if (c.is(p, "GET", "group", "*")) {
            Store.Group g = s.groups.get(id);
            if (g == null || !orgId.equals(g.organizationId)) throw new Http(404, "unknown group");
            c.json(200, g);
        } else if (c.is(p, "GET", "user")) {
            c.json(200, metas("users", s.users.values(), x -> x.id, x -> x.version, x -> orgId.equals(x.organizationId)));
        } else if (c.is(p, "GET", "user", "*")) {
            User x = s.users.get(id);
            if (x == null || !orgId.equals(x.organizationId)) throw new Http(404, "unknown user");
            JsonObject o = obj("id", x.id, "name", x.displayName(), "email", x.email, "initials", initials(x));
            o.addProperty("version", x.version);
            c.json(200, o);
        } else if (c.is(p, "PUT", "draft")) {
            Store.DraftRequest r = s.draftRequests.get(String.valueOf(str(c.json(), "formRequestToken")));
            Store.Form f = r == null ? null : s.forms.get(r.formId);
            if (r == null || r.used || (r.userId != null && !r.userId.equals(u.id)) || f == null || !orgId.equals(f.organizationId))
                throw new Http(404, "unknown draft request");
            Store.Draft d = new Store.Draft();
            d.id = s.newId();
            d.name = f.name;
            d.created = d.updated = Store.now();
            d.formVersionId = f.activeFormVersion;
            d.jsonString = r.jsonString != null ? r.jsonString : "{}";
            d.userId = u.id;
            s.drafts.put(d.id, d);
            r.used = true;
            c.json(200, obj("id", d.id));
        } else if (c.is(p, "GET", "form", "*", "actiondocumentlist")) {
            Store.Form f = s.forms.get(id);
            if (f == null || !orgId.equals(f.organizationId)) throw new Http(404, "unknown form");
            String q = c.q("searchText") == null ? "" : c.q("searchText").toLowerCase();
            JsonArray list = new JsonArray();
            s.documentsOf(u.id).stream().filter(d -> id.equals(d.formId) && Store.nz(d.name).toLowerCase().contains(q))
                    .forEach(d -> list.add(obj("created", d.created != null ? d.created : d.updated, "id", d.id, "name", d.name)));
            JsonObject o = new JsonObject();
            o.add("list", list);
            c.json(200, o);
        } else if (c.is(p, "GET", "document", "*", "actionimport")) {
            Store.Document d = s.documents.get(id);
            if (d == null || !u.id.equals(d.userId)) throw new Http(404, "unknown document");
            c.json(200, new JsonPrimitive(d.jsonString != null ? d.jsonString : "{}"));
        } else if (c.is(p, "GET", "datasource", "*", "*")) {
            dataSource(c, s, id, p.get(2));
        } else {
            throw c.notFound();
        }
    }

    // ---- cases --------------------------------------------------------------------------------

    static boolean visible(Store s, User u, Case k) {
        if (!u.organizationId.equals(k.organizationId)) return false;
        if (Boolean.TRUE.equals(k.organizationCase) || u.id.equals(k.reporterId) || u.id.equals(k.userId) || u.id.equals(k.assigneeId)) return true;
        Store.Group g = k.groupId == null ? null : s.groups.get(k.groupId);
        return g != null && g.users.stream().anyMatch(r -> u.id.equals(r.id));
    }

    private static Case visibleCase(Store s, User u, String id) {
        Case k = id == null ? null : s.cases.get(id);
        if (k == null || !visible(s, u, k)) throw new Http(404, "unknown case");
        return k;
    }

    private static List<FileRef> allFiles(Case k) {
        List<FileRef> all = new ArrayList<>(k.files);
        k.notes.forEach(n -> all.addAll(n.files));
        return all;
    }

    private static Case caseWithFile(Store s, User u, Predicate<FileRef> match) {
        for (Case k : s.cases.values()) if (visible(s, u, k) && allFiles(k).stream().anyMatch(match)) return k;
        return null;
    }

    private static Case saveCase(Call c, Store s, User u, String id) {
        JsonObject b = c.json();
        Case k = s.cases.get(id);
        if (k != null && !visible(s, u, k)) throw new Http(403, "not allowed to change this case");
        String groupId = str(b, "groupId");
        if (groupId != null && (!s.groups.containsKey(groupId) || !u.organizationId.equals(s.groups.get(groupId).organizationId)))
            throw new Http(400, obj("error", "unknown group", "field", "groupId"));
        if (k == null) {
            k = new Case();
            k.id = id;
            k.organizationId = u.organizationId;
            k.number = s.nextCaseNumber();
            k.userId = u.id;
            k.reporterId = str(b, "reporterId") != null ? str(b, "reporterId") : u.id;
            k.created = str(b, "created") != null ? str(b, "created") : Store.now();
            s.cases.put(id, k);
        }
        k.name = str(b, "name");
        k.description = str(b, "description");
        k.status = str(b, "status");
        k.priority = str(b, "priority") != null ? str(b, "priority") : "medium";
        k.groupId = groupId;
        k.assigneeId = str(b, "assigneeId");
        k.closed = str(b, "closed");
        k.deadline = str(b, "deadline");
        k.organizationCase = bool(b, "organizationCase");
        k.originDocumentId = str(b, "originDocumentId");
        k.hasDocumentFragment = k.originDocumentId != null && s.documents.containsKey(k.originDocumentId);
        k.version = s.nextVersion();
        return k;
    }

    /** Stores the multipart part "file" as a blob named by its filename and links it under attachment id. */
    private static void attach(Call c, Store s, List<FileRef> files, String attachmentId) {
        Part part = filePart(c);
        String blobId = blank(part.fileName) ? s.newId() : part.fileName;
        byte[] d = part.data;
        String ext = d.length > 2 && (d[0] & 255) == 0xFF && (d[1] & 255) == 0xD8 ? "jpg"
                : d.length > 3 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G' ? "png"
                : d.length > 3 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F' ? "gif" : "jpg";
        s.blobs.put(blobId, new Store.Blob(blobId, d, ext.equals("jpg") ? "image/jpeg" : "image/" + ext, ext));
        files.removeIf(f -> f.id.equals(attachmentId));
        FileRef f = new FileRef();
        f.id = attachmentId;
        f.blobId = blobId;
        files.add(f);
    }

    record Part(String fileName, String contentType, byte[] data) { }

    /** The part named "file" of a multipart/form-data body. */
    static Part filePart(Call c) {
        String ct = String.valueOf(c.contentType());
        int bi = ct.indexOf("boundary=");
        if (!ct.startsWith("multipart/") || bi < 0) throw new Http(400, obj("error", "multipart body expected", "field", "file"));
        String boundary = ct.substring(bi + 9).split(";")[0].replace("\"", "").trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), body = c.body;
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headEnd);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            if (head.matches("(?is).*content-disposition:[^\\r\\n]*[;\\s]name=\"file\".*")) {
                String fileName = head.replaceAll("(?is).*filename=\"([^\"]*)\".*", "$1");
                String type = head.replaceAll("(?is).*content-type:\\s*([^\\r\\n]*).*", "$1");
                byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, next);
                return new Part(fileName.equals(head) ? null : fileName, type.equals(head) ? null : type.trim(), data);
            }
            at = next + 2;
        }
        throw new Http(400, obj("error", "part \"file\" missing", "field", "file"));
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        if (from < 0) return -1;
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String fragment(Store s, Store.Document d) {
        StringBuilder b = new StringBuilder("<div class=\"document-fragment\"><h2>").append(Store.esc(d.name)).append("</h2><p class=\"form\">")
                .append(Store.esc(d.formName)).append(" &middot; ").append(Store.esc(d.updated)).append("</p><dl>");
        JsonObject data = V1Api.parse(d.jsonString);
        Store.Form f = s.forms.get(d.formId);
        for (String k : data.keySet()) {
            String label = k;
            if (f != null) for (Store.Field fd : f.fields) if (fd.name.equals(k)) label = fd.label;
            b.append("<dt>").append(Store.esc(label)).append("</dt><dd>").append(Store.esc(V1Api.text(data.get(k)))).append("</dd>");
        }
        return b.append("</dl></div>").toString();
    }

    // ---- tasks and lists ---------------------------------------------------------------------

    private static Store.Task saveTask(Call c, Store s, User u, String id) {
        JsonObject b = c.json();
        Store.Task t = s.tasks.get(id);
        if (t != null && !visible(u, t.userId, t.organizationId, t.organizationTask)) throw new Http(403, "not allowed to change this task");
        if (blank(str(b, "dateTime"))) throw new Http(400, obj("error", "dateTime is required", "field", "dateTime"));
        if (t == null) {
            t = new Store.Task();
            t.id = id;
            t.userId = u.id;
            t.organizationId = u.organizationId;
            s.tasks.put(id, t);
        }
        t.name = str(b, "name");
        t.description = str(b, "description");
        t.dateTime = str(b, "dateTime");
        t.opened = str(b, "opened");
        t.closed = str(b, "closed");
        t.finished = str(b, "finished");
        t.organizationTask = bool(b, "organizationTask");
        t.documentId = str(b, "documentId");
        t.formId = str(b, "formId");
        t.draftImport = str(b, "draftImport");
        t.reminderAfter = str(b, "reminderAfter");
        t.reminderBefore = str(b, "reminderBefore");
        t.version = s.nextVersion();
        return t;
    }

    private static boolean visible(User u, String userId, String orgId, boolean forOrganization) {
        return u.id.equals(userId) || (forOrganization && u.organizationId.equals(orgId));
    }

    private static boolean within(String date, Long from, Long until) {
        Long m = Store.millis(date);
        return m == null || ((from == null || m >= from) && (until == null || m <= until));
    }

    private static <T> JsonObject metas(String key, Collection<T> items, java.util.function.Function<T, String> id,
                                        java.util.function.ToLongFunction<T> version, Predicate<T> keep) {
        JsonArray list = new JsonArray();
        for (T x : items) {
            if (!keep.test(x)) continue;
            JsonObject o = obj("id", id.apply(x));
            o.addProperty("version", version.applyAsLong(x));
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add(key, list);
        return o;
    }

    private static String initials(User x) {
        StringBuilder b = new StringBuilder();
        for (String w : x.displayName().split("\\s+")) if (!w.isEmpty() && b.length() < 2) b.append(Character.toUpperCase(w.charAt(0)));
        return b.toString();
    }

    // ---- data sources --------------------------------------------------------------------------

    private static void dataSource(Call c, Store s, String id, String action) {
        Store.DataSource ds = s.dataSources.get(id);
        if (ds == null) throw new Http(404, "unknown data source");
        JsonObject result = null;
        String error = null;
        switch (action) {
            case "actionstart" -> {
                String scan = c.q("scanText");
                Store.Record rec = blank(scan) ? null : ds.records.stream()
                        .filter(r -> r.id.equalsIgnoreCase(scan.trim()) || Store.nz(r.title).equalsIgnoreCase(scan.trim())).findFirst().orElse(null);
                result = blank(scan) ? obj("action", "list", "id", ds.id) : rec != null ? obj("action", "import", "id", rec.id) : obj("action", "message", "id", "notFound");
            }
            case "actionlist" -> {
                String q = c.q("searchText") == null ? "" : c.q("searchText").toLowerCase();
                JsonArray list = new JsonArray();
                for (Store.Record r : ds.records)
                    if ((Store.nz(r.title) + " " + Store.nz(r.description)).toLowerCase().contains(q))
                        list.add(obj("action", "import", "description", r.description, "id", r.id, "title", r.title));
                // No searchValue echo: the app puts a returned searchValue into its search field, and that edit searches again.
                result = obj("searchBehavior", ds.searchBehavior, "searchPlaceholder", ds.searchPlaceholder, "title", ds.title);
                result.add("list", list);
            }
            case "actionimport" -> {
                Store.Record rec = ds.records.stream().filter(r -> r.id.equals(c.q("dataId"))).findFirst().orElse(null);
                if (rec == null) error = "Unknown record";
                else {
                    JsonObject o = obj("status", "success", "result", rec.data.toString());
                    c.json(200, o);
                    return;
                }
            }
            case "actionmessage" -> {
                Store.Message m = ds.messages.get(String.valueOf(c.q("messageId")));
                if (m == null) error = "Unknown message";
                else result = obj("title", m.title, "description", m.description, "type", m.type);
            }
            case "actionauthenticate" -> {
                if (ds.authUrl == null) error = "This data source needs no sign-in";
                else result = obj("name", ds.name, "url", ds.authUrl);
            }
            default -> throw new Http(404, "unknown path");
        }
        JsonObject o = obj("status", error == null ? "success" : "error", "statusMessage", error);
        if (result != null) o.add("result", result);
        c.json(200, o);
    }
}
