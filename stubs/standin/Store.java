// Part of the stand-in for the app's server (a replacement, not the real server), used by the tests and the start command.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Everything the stand-in server knows. Fields named like the app's JSON keys go over the wire;
 * {@code transient} fields are server-side only (readable by tests, never sent). Handlers run under
 * {@code synchronized (store)}; tests that change data should call the synchronized methods.
 */
public final class Store {

    /** Wire Gson: default settings, so transient fields and nulls are left out. */
    public static final Gson WIRE = new GsonBuilder().disableHtmlEscaping().create();
    /** Seed Gson: also reads transient fields (passwords, actions, form fields...). */
    static final Gson SEED = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC).create();

    // ---- wire models ---------------------------------------------------------------------

    public static class Ref { public String id; public Ref(String id) { this.id = id; } }

    public static class Endpoint {
        public String id, branding, name, logoFileId, logoWhiteFileId;
        public long version;
        public JsonObject features = new JsonObject(), theme = new JsonObject();
    }

    public static class Settings { public JsonObject colors = new JsonObject(); public Ref appLogo, appManual; }

    public static class Organization {
        public String id, updated, paymentPlanExpiredAfter, type;
        public Settings settings = new Settings();
        public boolean rightsCases, rightsSydaVo, rightsNotifications, rightsTasks, rightsDocx;
        public transient String name;
        /** When set, every v1 data call of this organisation answers with this errorCode (e.g. "NoSubscription", "500"). */
        public transient String errorCode, errorText;
    }

    public static class User {
        public String id, firstname, lastname, name, email, mobile, updated, last_login;
        public Ref picture;
        public boolean rightsForms = true;
        public transient String password, organizationId, otpCode;
        /** Auth actions this user must do at every login, e.g. "verifyTextMessageCode". */
        public transient List<String> actions = new ArrayList<>();
        /** Of those actions, the ones the server offers to do in a browser (isWebFallbackAvailable). */
        public transient List<String> webFallbackActions = new ArrayList<>();
        public transient boolean disabled;
        public transient long version;
        public transient int failedLogins;
        public String displayName() { return name != null ? name : (nz(firstname) + " " + nz(lastname)).trim(); }
    }

    public static class Group {
        public String id, name;
        public long version;
        public boolean allowedToAddCases;
        public List<Ref> users = new ArrayList<>();
        public transient String organizationId;
    }

    public static class Field { public String name, label, type = "text"; }

    public static class Form {
        public String id, name, outputPictureId, activeFormVersion, updated;
        public int icon;
        public boolean titlePage, readonly, demo, hidden;
        public transient String organizationId, templateId;
        public transient List<Field> fields = new ArrayList<>();
    }

    public static class FormVersion { public String id, updated, formId, htmlEdit, htmlFinalize; }

    public static class Draft {
        public String id, created, updated, name, formVersionId, taskId, shared, jsonString;
        public boolean customName;
        public Ref outputPicture;
        public transient String userId;
    }

    public static class Document {
        public String id, name, shared, pdfId, formId, formName, updated;
        public transient String userId, organizationId, created, jsonString, formVersionId, draftId;
    }

    public static class Task {
        public String id, name, description, dateTime, opened, closed, finished, documentId, formId,
                draftImport, reminderAfter, reminderBefore;
        public long version;
        public boolean organizationTask;
        public transient String userId, organizationId;
    }

    public static class Notification {
        public String id, name, description, date, documentId, userId, type = "info";
        public long version;
        public boolean organizationNotification;
        public transient String organizationId;
    }

    public static class FileRef { public String id, blobId, category = "Image"; public Boolean isDeleted = false; }

    public static class Note { public String id, created, text, userId; public List<FileRef> files = new ArrayList<>(); }

    public static class Case {
        public String id, name, description, status, priority, groupId, assigneeId, reporterId, userId, created,
                closed, deadline, originDocumentId;
        public Long number;
        public long version;
        public Boolean organizationCase, hasDocumentFragment;
        public List<Note> notes = new ArrayList<>();
        public List<FileRef> files = new ArrayList<>();
        public transient String organizationId;
    }

    public static class Template {
        public String id, name, text, formId;
        public int icon;
        public Ref example, picture;
        public transient List<Field> fields = new ArrayList<>();
    }

    public static class TemplateCategory { public String id, name; public int icon; public List<Template> templates = new ArrayList<>(); }

    public static class IntroductionPack { public String id, name, description; public transient List<String> templateIds = new ArrayList<>(); }

    public static class Record { public String id, title, description; public JsonObject data = new JsonObject(); }

    public static class Message { public String title, description, type = "info"; }

    public static class DataSource {
        public String id, name, title, searchPlaceholder, searchBehavior = "onlineInstant", authUrl;
        public List<Record> records = new ArrayList<>();
        public Map<String, Message> messages = new LinkedHashMap<>();
    }

    // ---- server-side records ---------------------------------------------------------------

    public static class Blob {
        public String id, contentType, extension;
        public byte[] data;
        public Blob(String id, byte[] data, String contentType, String extension) {
            this.id = id; this.data = data; this.contentType = contentType; this.extension = extension;
        }
    }

    public static class AuthorizeToken {
        public String token, userId, smsCode;
        public List<String> pending = new ArrayList<>();
        public long expiresAt;
    }

    public static class Session {
        public String accessToken, refreshToken, userId, organizationId;
        public long expiresAt, refreshExpiresAt;
    }

    public static class Share { public String documentId, draftId, to, message, userId, at; public Boolean pdf, docx; }

    public static class FollowUp { public String email, emailUserId, message, jsonString, formVersionId, userId, at; }

    public static class TextMessage { public String userId, phone, code, at; }

    public static class DraftRequest { public String token, formId, userId, jsonString; public boolean used; }

    // ---- state -------------------------------------------------------------------------------

    public Endpoint endpoint;
    public String mainOrganizationId;
    public final Map<String, Organization> organizations = new LinkedHashMap<>();
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Group> groups = new LinkedHashMap<>();
    public final Map<String, Form> forms = new LinkedHashMap<>();
    public final Map<String, FormVersion> formVersions = new LinkedHashMap<>();
    public final Map<String, Draft> drafts = new LinkedHashMap<>();
    public final Map<String, Document> documents = new LinkedHashMap<>();
    public final Map<String, Task> tasks = new LinkedHashMap<>();
    public final Map<String, Notification> notifications = new LinkedHashMap<>();
    public final Map<String, Case> cases = new LinkedHashMap<>();
    public final Map<String, DataSource> dataSources = new LinkedHashMap<>();
    public final Map<String, Blob> blobs = new LinkedHashMap<>();
    public final List<TemplateCategory> templateCategories = new ArrayList<>();
    public final List<IntroductionPack> introductionPacks = new ArrayList<>();
    public final Map<String, String> contentLinks = new LinkedHashMap<>();
    public final Map<String, String> assets = new TreeMap<>();
    public final Map<String, AuthorizeToken> authorizeTokens = new LinkedHashMap<>();
    public final Map<String, Session> accessTokens = new LinkedHashMap<>();
    public final Map<String, Session> refreshTokens = new LinkedHashMap<>();
    /** One-time login links (deep link "login_token"): token -> user id. */
    public final Map<String, String> loginTokens = new LinkedHashMap<>();
    public final Map<String, DraftRequest> draftRequests = new LinkedHashMap<>();
    public final List<Share> shares = new ArrayList<>();
    public final List<FollowUp> followUps = new ArrayList<>();
    public final List<TextMessage> textMessages = new ArrayList<>();
    public final List<String> passwordRequests = new ArrayList<>();
    /** User ids in the order they logged out. */
    public final List<String> logouts = new ArrayList<>();
    /** "METHOD /path -> status" for every call served. */
    public final List<String> requestLog = new ArrayList<>();
    public int accessTokenSeconds = 3600;
    public long refreshTokenSeconds = 30L * 24 * 3600;
    public long authorizeTokenSeconds = 600;
    public int maxFailedLogins = 5;
    private long lastVersion;
    private long caseNumber = 1000;
    private final SecureRandom random = new SecureRandom();

    // ---- seed ----------------------------------------------------------------------------------

    public static Store load() {
        try (Reader r = seedReader()) {
            return fromSeed(JsonParser.parseReader(r).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("stand-in seed not readable", e);
        }
    }

    private static Reader seedReader() throws IOException {
        InputStream in = Store.class.getResourceAsStream("/standin/seed.json");
        if (in == null) {
            Path p = Path.of(System.getProperty("standin.seed", "stubs/standin/seed.json"));
            if (!Files.exists(p)) p = Path.of("standin/seed.json");
            in = Files.newInputStream(p);
        }
        return new InputStreamReader(in, StandardCharsets.UTF_8);
    }

    static Store fromSeed(JsonObject seed) {
        Store s = new Store();
        s.endpoint = SEED.fromJson(seed.get("endpoint"), Endpoint.class);
        completeTheme(s.endpoint.theme);
        s.blobs.put(s.endpoint.logoFileId, new Blob(s.endpoint.logoFileId, png(240, 60, 0x1565C0), "image/png", "png"));
        s.blobs.put(s.endpoint.logoWhiteFileId, new Blob(s.endpoint.logoWhiteFileId, png(240, 60, 0xFFFFFF), "image/png", "png"));
        Organization org = SEED.fromJson(seed.get("organization"), Organization.class);
        if (org.updated == null) org.updated = now();
        s.mainOrganizationId = org.id;
        s.organizations.put(org.id, org);
        s.blobs.put(org.settings.appLogo.id, new Blob(org.settings.appLogo.id, png(300, 60, 0x0D47A1), "image/png", "png"));
        s.blobs.put(org.settings.appManual.id, new Blob(org.settings.appManual.id,
                pdf("User manual", List.of(org.name + " inspection app", "1. Log in.", "2. Pick a form and fill it in.",
                        "3. Finalize it: the server makes a PDF document.")), "application/pdf", "pdf"));
        for (JsonElement e : seed.getAsJsonArray("users")) {
            User u = SEED.fromJson(e, User.class);
            if (u.organizationId == null) u.organizationId = org.id;
            if (u.updated == null) u.updated = now();
            u.version = s.nextVersion();
            s.users.put(u.id, u);
        }
        for (JsonElement e : seed.getAsJsonArray("groups")) {
            Group g = SEED.fromJson(e, Group.class);
            if (g.organizationId == null) g.organizationId = org.id;
            g.version = s.nextVersion();
            s.groups.put(g.id, g);
        }
        for (JsonElement e : seed.getAsJsonArray("forms")) {
            Form f = SEED.fromJson(e, Form.class);
            if (f.organizationId == null) f.organizationId = org.id;
            s.putForm(f, f.activeFormVersion);
        }
        for (JsonElement e : seed.getAsJsonArray("dataSources")) {
            DataSource d = SEED.fromJson(e, DataSource.class);
            s.dataSources.put(d.id, d);
        }
        for (JsonElement e : seed.getAsJsonArray("templateCategories")) {
            TemplateCategory c = SEED.fromJson(e, TemplateCategory.class);
            for (Template t : c.templates) {
                t.formId = null; // filled per caller: the form added from it, if any
                if (t.picture != null) s.blobs.put(t.picture.id, new Blob(t.picture.id, png(400, 300, 0x26A69A), "image/png", "png"));
                if (t.example != null) s.blobs.put(t.example.id, new Blob(t.example.id, pdf(t.name + " (example)",
                        t.fields.stream().map(f -> f.label + ": ...").toList()), "application/pdf", "pdf"));
            }
            s.templateCategories.add(c);
        }
        for (JsonElement e : seed.getAsJsonArray("introductionPacks")) s.introductionPacks.add(SEED.fromJson(e, IntroductionPack.class));
        seed.getAsJsonObject("contentLinks").entrySet().forEach(en -> s.contentLinks.put(en.getKey(), en.getValue().getAsString()));
        s.assets.put("form.js", FORM_JS);
        s.assets.put("form.css", FORM_CSS);
        return s;
    }

    // ---- helpers used by handlers and tests --------------------------------------------------------

    public synchronized long nextVersion() {
        lastVersion = Math.max(System.currentTimeMillis(), lastVersion + 1);
        return lastVersion;
    }

    public synchronized long nextCaseNumber() { return ++caseNumber; }

    public String newId() { return UUID.randomUUID().toString(); }

    public String newToken() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    public String newCode() { return String.format("%06d", random.nextInt(1_000_000)); }

    public synchronized Organization mainOrganization() { return organizations.get(mainOrganizationId); }

    public synchronized User userByEmail(String email) {
        if (email == null) return null;
        for (User u : users.values()) if (email.trim().equalsIgnoreCase(u.email)) return u;
        return null;
    }

    public synchronized void setPassword(String email, String password) { userByEmail(email).password = password; }

    /** Sets (or with null clears) the v1 error every data call of the organisation answers with. */
    public synchronized void setOrganizationError(String organizationId, String errorCode, String errorText) {
        Organization o = organizations.get(organizationId);
        o.errorCode = errorCode;
        o.errorText = errorText;
    }

    /** Makes a session's access token expired, so the next v1/v2 call answers 401 and the app refreshes. */
    public synchronized void expireAccessToken(String accessToken) {
        Session se = accessTokens.get(accessToken);
        if (se != null) se.expiresAt = System.currentTimeMillis() - 1;
    }

    public synchronized void expireAllAccessTokens() { accessTokens.values().forEach(se -> se.expiresAt = System.currentTimeMillis() - 1); }

    /** Drops every session of the user: calls answer 401 and the refresh answers invalidCredentials. */
    public synchronized void revokeSessions(String userId) {
        accessTokens.values().removeIf(se -> se.userId.equals(userId));
        refreshTokens.values().removeIf(se -> se.userId.equals(userId));
    }

    public synchronized List<Session> sessionsOf(String userId) {
        return accessTokens.values().stream().filter(se -> se.userId.equals(userId)).toList();
    }

    public synchronized String createLoginToken(String userId) {
        String t = newToken();
        loginTokens.put(t, userId);
        return t;
    }

    /** A draft request link (deep link "draft_request"): PUT draft with this token makes a draft of the form. */
    public synchronized String createDraftRequest(String formId, String userId, String jsonString) {
        DraftRequest r = new DraftRequest();
        r.token = newToken();
        r.formId = formId;
        r.userId = userId;
        r.jsonString = jsonString;
        draftRequests.put(r.token, r);
        return r.token;
    }

    public synchronized String lastTextMessageCode(String userId) {
        for (int i = textMessages.size() - 1; i >= 0; i--) if (textMessages.get(i).userId.equals(userId)) return textMessages.get(i).code;
        return null;
    }

    /** Adds a form with one version (built from the field names) to the organisation. */
    public synchronized Form addForm(String organizationId, String name, String... fieldNames) {
        Form f = new Form();
        f.id = newId();
        f.name = name;
        f.icon = 1;
        f.organizationId = organizationId;
        for (String n : fieldNames) {
            Field fd = new Field();
            fd.name = n.toLowerCase().replaceAll("[^a-z0-9]+", "_");
            fd.label = n;
            f.fields.add(fd);
        }
        putForm(f, newId());
        return f;
    }

    synchronized void putForm(Form f, String versionId) {
        if (f.updated == null) f.updated = now();
        if (f.outputPictureId == null) f.outputPictureId = "picture-" + f.id;
        blobs.computeIfAbsent(f.outputPictureId, id -> new Blob(id, png(400, 400, 0x42A5F5), "image/png", "png"));
        FormVersion v = new FormVersion();
        v.id = versionId;
        v.formId = f.id;
        v.updated = f.updated;
        v.htmlEdit = formPage(f, true);
        v.htmlFinalize = formPage(f, false);
        f.activeFormVersion = v.id;
        forms.put(f.id, f);
        formVersions.put(v.id, v);
    }

    public synchronized Task addTask(String userId, String name, String dateTime) {
        Task t = new Task();
        t.id = newId();
        t.name = name;
        t.dateTime = dateTime;
        t.opened = now();
        t.userId = userId;
        t.organizationId = users.get(userId).organizationId;
        t.version = nextVersion();
        tasks.put(t.id, t);
        return t;
    }

    public synchronized Notification addNotification(String userId, String name, String description, String type) {
        Notification n = new Notification();
        n.id = newId();
        n.name = name;
        n.description = description;
        n.type = type;
        n.date = now();
        n.userId = userId;
        n.organizationId = users.get(userId).organizationId;
        n.version = nextVersion();
        notifications.put(n.id, n);
        return n;
    }

    public synchronized Case addCase(String reporterId, String name, String groupId) {
        Case c = new Case();
        c.id = newId();
        c.name = name;
        c.status = "Open";
        c.priority = "medium";
        c.groupId = groupId;
        c.reporterId = c.userId = reporterId;
        c.created = now();
        c.number = nextCaseNumber();
        c.organizationId = users.get(reporterId).organizationId;
        c.organizationCase = false;
        c.hasDocumentFragment = false;
        c.version = nextVersion();
        cases.put(c.id, c);
        return c;
    }

    /** A document of the user, as finalizing a draft of the form with these field values would make it (with its PDF). */
    public synchronized Document addDocument(String userId, String formId, String name, String jsonString) {
        Draft d = new Draft();
        d.id = newId();
        d.name = name;
        d.formVersionId = forms.get(formId).activeFormVersion;
        d.jsonString = jsonString;
        d.created = d.updated = now();
        d.userId = userId;
        return V1Api.finalizeDraft(this, users.get(userId), d);
    }

    public synchronized List<Document> documentsOf(String userId) { return documents.values().stream().filter(d -> userId.equals(d.userId)).toList(); }

    public synchronized List<Draft> draftsOf(String userId) { return drafts.values().stream().filter(d -> userId.equals(d.userId)).toList(); }

    public synchronized void setAsset(String path, String content) { assets.put(path, content); }

    /** Version string the app compares to decide whether to download the zip again: a hash of the assets. */
    public synchronized String assetsVersion() {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            assets.forEach((k, v) -> { md.update(k.getBytes(StandardCharsets.UTF_8)); md.update(v.getBytes(StandardCharsets.UTF_8)); });
            return HexFormat.of().formatHex(md.digest()).substring(0, 16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized byte[] assetsZip() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Map.Entry<String, String> e : assets.entrySet()) {
                zip.putNextEntry(new ZipEntry(e.getKey()));
                zip.write(e.getValue().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- dates --------------------------------------------------------------------------------------

    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    public static String now() { return ISO.format(OffsetDateTime.now(ZoneOffset.UTC)); }

    public static String iso(long millis) { return ISO.format(Instant.ofEpochMilli(millis).atOffset(ZoneOffset.UTC)); }

    /** Epoch millis of an ISO-8601 text (with or without offset, or a plain date); null if unreadable. */
    public static Long millis(String s) {
        if (s == null || s.isBlank()) return null;
        String t = s.trim().replace(' ', '+');
        try { return OffsetDateTime.parse(t).toInstant().toEpochMilli(); } catch (Exception ignored) { }
        try { return LocalDateTime.parse(t).toInstant(ZoneOffset.UTC).toEpochMilli(); } catch (Exception ignored) { }
        try { return LocalDate.parse(t).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli(); } catch (Exception ignored) { }
        return null;
    }

    static String nz(String s) { return s == null ? "" : s; }

    // ---- generated content ---------------------------------------------------------------------

    private static final String[] THEME_KEYS = ("defaultActionColor defaultColor defaultTextColor defaultActionDarkerColor "
            + "defaultTextDarkColor defaultTextLightColor primaryActionColor primaryDarkerColor primaryDarkestColor primaryColor "
            + "primaryLighterColor primaryLightestColor primaryTextColor primaryTextLightColor secondaryDarkestColor "
            + "secondaryDarkerColor secondaryColor secondaryLighterColor secondaryLightestColor secondaryActionColor "
            + "secondaryTextColor secondaryTextLightColor").split(" ");
    private static final String[] HUES = {"hueRed", "hueOrange", "hueYellow", "hueBlue", "hueGreen", "huePurple"};
    private static final String[] GRAY = {"", "Darkest", "Darker", "Lighter", "Lightest"};

    /** Fills every theme colour the app reads from the family base colours given in the seed. */
    static void completeTheme(JsonObject theme) {
        List<String> keys = new ArrayList<>(List.of(THEME_KEYS));
        for (String h : HUES) { keys.add(h + "Color"); keys.add(h + "DarkerColor"); keys.add(h + "TextColor"); }
        for (String g : GRAY) { keys.add("gray" + g + "Color"); keys.add("gray" + g + "TextColor"); }
        if (!theme.has("colorContrastDifference")) theme.addProperty("colorContrastDifference", 40);
        for (String key : keys) {
            if (theme.has(key)) continue;
            String family = key.replaceAll("(Action|Darker|Darkest|Lighter|Lightest|Text|Dark|Light)*Color$", "");
            int base = rgb(theme.getAsJsonObject(family + "Color"), 0x607D8B);
            String mod = key.substring(family.length());
            int bg = mod.contains("Darkest") ? mix(base, 0, .5) : mod.contains("Darker") ? mix(base, 0, .25)
                    : mod.contains("Lightest") ? mix(base, 0xFFFFFF, .8) : mod.contains("Lighter") ? mix(base, 0xFFFFFF, .5) : base;
            int c = mod.contains("TextLight") ? 0xFFFFFF : mod.contains("TextDark") ? 0x212121 : mod.contains("Text") ? contrast(bg) : bg;
            JsonObject o = new JsonObject();
            o.addProperty("r", c >> 16 & 255);
            o.addProperty("g", c >> 8 & 255);
            o.addProperty("b", c & 255);
            theme.add(key, o);
        }
    }

    private static int rgb(JsonObject o, int dflt) {
        return o == null ? dflt : o.get("r").getAsInt() << 16 | o.get("g").getAsInt() << 8 | o.get("b").getAsInt();
    }

    private static int mix(int a, int b, double t) {
        int r = 0;
        for (int sh = 16; sh >= 0; sh -= 8) r |= (int) Math.round((a >> sh & 255) * (1 - t) + (b >> sh & 255) * t) << sh;
        return r;
    }

    private static int contrast(int c) {
        double l = .299 * (c >> 16 & 255) + .587 * (c >> 8 & 255) + .114 * (c & 255);
        return l > 150 ? 0x212121 : 0xFFFFFF;
    }

    static String esc(String s) {
        return nz(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The form's HTML page: edit page with inputs, final page read-only; both carry the settings placeholder. */
    static String formPage(Form f, boolean edit) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>").append(esc(f.name))
                .append("</title>\n<link rel=\"stylesheet\" href=\"form.css\"><script src=\"form.js\"></script></head>\n<body class=\"")
                .append(edit ? "edit" : "final").append("\"><h1>").append(esc(f.name)).append("</h1>\n");
        b.append(edit ? "<form onsubmit=\"return false\">\n" : "<dl>\n");
        for (Field fd : f.fields) {
            String n = esc(fd.name), l = esc(fd.label);
            if (!edit) b.append("<dt>").append(l).append("</dt><dd><span data-field=\"").append(n).append("\"></span></dd>\n");
            else if ("textarea".equals(fd.type)) b.append("<label>").append(l).append("<textarea data-field=\"").append(n).append("\"></textarea></label>\n");
            else b.append("<label>").append(l).append("<input data-field=\"").append(n).append("\" type=\"").append(esc(fd.type)).append("\"></label>\n");
        }
        b.append(edit ? "<button type=\"button\" onclick=\"finalizeForm()\">Finalize</button>\n</form>\n" : "</dl>\n");
        return b.append("<script>initForm({ \"template\": \"appSettings\" });</script>\n</body></html>\n").toString();
    }

    static final String FORM_JS = """
            // Form runtime of the stand-in server: binds the page's fields to the draft JSON through the app bridge.
            function initForm(settings) {
              var data = settings.json || {};
              var bridge = window.android;
              if (settings.isNew && settings.import) { for (var k in settings.import) data[k] = settings.import[k]; }
              function save(changed) { if (bridge) { bridge.saveJson(JSON.stringify(data)); if (changed) bridge.action('changed'); } }
              var fields = document.querySelectorAll('[data-field]');
              Array.prototype.forEach.call(fields, function (el) {
                var name = el.getAttribute('data-field');
                var value = data[name] == null ? '' : data[name];
                if (el.tagName === 'SPAN') { el.textContent = value; return; }
                if (el.type === 'checkbox') el.checked = !!data[name]; else el.value = value;
                el.addEventListener('change', function () {
                  data[name] = el.type === 'checkbox' ? el.checked : el.value;
                  if (name === 'title' && bridge) bridge.setDraftName(el.value);
                  save(true);
                });
              });
              window.finalizeForm = function () { save(false); if (bridge) bridge.action('finalize'); };
            }
            """;

    static final String FORM_CSS = """
            body { font-family: sans-serif; margin: 16px; color: #212121; }
            h1 { font-size: 20px; color: #1565C0; }
            label { display: block; margin: 12px 0; }
            input, textarea { display: block; width: 100%; padding: 8px; box-sizing: border-box; }
            button { margin-top: 16px; padding: 12px 24px; background: #1565C0; color: #fff; border: 0; }
            dt { font-weight: bold; margin-top: 8px; }
            """;

    /** A one-page PDF with a title and lines of text. */
    public static byte[] pdf(String title, List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 18 Tf 50 790 Td (").append(pdfEsc(title)).append(") Tj /F1 11 Tf");
        for (String l : lines) text.append(" 0 -20 Td (").append(pdfEsc(l)).append(") Tj");
        text.append(" ET");
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        int[] off = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            off[i] = b.length();
            b.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = b.length();
        b.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : off) b.append(String.format("%010d 00000 n \n", o));
        b.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String pdfEsc(String s) {
        return nz(s).replaceAll("[^\\x20-\\x7E]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
    }

    /** A PNG of one colour with a lighter band, made without AWT. */
    public static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            int light = mix(rgb, 0xFFFFFF, .4);
            for (int y = 0; y < h; y++) {
                raw.write(0);
                int c = y > h / 3 && y < 2 * h / 3 ? light : rgb;
                for (int x = 0; x < w; x++) { raw.write(c >> 16 & 255); raw.write(c >> 8 & 255); raw.write(c & 255); }
            }
            Deflater d = new Deflater();
            d.setInput(raw.toByteArray());
            d.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!d.finished()) z.write(buf, 0, d.deflate(buf));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            ihdr.write(int4(w)); ihdr.write(int4(h)); ihdr.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] int4(long v) { return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v}; }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        out.write(int4(data.length));
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(int4(crc.getValue()));
    }
}
