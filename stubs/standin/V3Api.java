// Part of the stand-in for the app's server (a replacement, not the real server), used by the tests and the start command.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import standin.StandInServer.Call;
import standin.StandInServer.Http;
import standin.Store.AuthorizeToken;
import standin.Store.Organization;
import standin.Store.Session;
import standin.Store.User;

import java.util.ArrayList;
import java.util.List;

import static standin.StandInServer.blank;
import static standin.StandInServer.obj;
import static standin.StandInServer.str;

/** v3: endpoint, login/register, authorize actions and tokens ({@code /mobileapi/v3/...}). */
final class V3Api {
    private V3Api() { }

    static void handle(Call c, Store s, List<String> p) {
        if (c.is(p, "GET", "endpoint")) {
            JsonObject list = new JsonObject();
            list.addProperty(s.endpoint.id, s.endpoint.version);
            JsonObject o = new JsonObject();
            o.addProperty("endpointsHash", Integer.toHexString((s.endpoint.id + ":" + s.endpoint.version).hashCode()));
            o.add("endpoints", list);
            c.json(200, o);
        } else if (c.is(p, "GET", "endpoint", "*")) {
            c.json(200, endpoint(s, p.get(1)));
        } else if (c.is(p, "PUT", "endpoint", "*", "loginuser")) {
            endpoint(s, p.get(1));
            login(c, s);
        } else if (c.is(p, "PUT", "endpoint", "*", "loginuserwithtoken")) {
            endpoint(s, p.get(1));
            JsonObject b = c.json();
            String userId = s.loginTokens.remove(String.valueOf(str(b, "token")));
            User u = userId == null ? null : s.users.get(userId);
            if (u == null) c.json(200, obj("errorCode", "invalidCredentials"));
            else if (u.disabled) c.json(200, obj("errorCode", "noAccess"));
            else c.json(200, authorized(s, u));
        } else if (c.is(p, "POST", "endpoint", "*", "registeruser")) {
            register(c, s, endpoint(s, p.get(1)));
        } else if (c.is(p, "POST", "endpoint", "*", "requestpassword")) {
            if (!endpoint(s, p.get(1)).features.has("forgotPassword")) throw new Http(403, "forgotPassword not enabled");
            String email = str(c.json(), "email");
            if (blank(email)) throw new Http(400, obj("error", "requiredEmail", "field", "email"));
            s.passwordRequests.add(email.trim());
            c.json(200, new JsonObject());
        } else if (c.is(p, "POST", "authorize", "active", "*")) {
            action(c, s, p.get(2));
        } else if (c.is(p, "PUT", "token")) {
            migrate(c, s);
        } else if (c.is(p, "POST", "token", "active")) {
            Session old = s.refreshTokens.get(String.valueOf(str(c.json(), "refreshToken")));
            if (old == null || old.refreshExpiresAt < System.currentTimeMillis()) {
                c.json(200, obj("errorCode", "invalidCredentials"));
                return;
            }
            User u = s.users.get(old.userId);
            if (u == null || u.disabled) {
                c.json(200, obj("errorCode", "notAllowed"));
                return;
            }
            Session se = newSession(s, u, old);
            JsonObject r = new JsonObject();
            r.addProperty("accessToken", se.accessToken);
            r.addProperty("expiresIn", s.accessTokenSeconds);
            r.addProperty("refreshToken", se.refreshToken);
            JsonObject o = new JsonObject();
            o.add("result", r);
            c.json(200, o);
        } else if (c.is(p, "POST", "user", "*", "verifytoken")) {
            String owner = s.loginTokens.get(String.valueOf(str(c.json(), "token")));
            JsonObject o = new JsonObject();
            o.addProperty("response", p.get(1).equals(owner));
            c.json(200, o);
        } else {
            throw c.notFound();
        }
    }

    private static Store.Endpoint endpoint(Store s, String id) {
        if (!s.endpoint.id.equals(id)) throw new Http(404, "unknown endpoint");
        return s.endpoint;
    }

    private static void login(Call c, Store s) {
        JsonObject b = c.json();
        String email = str(b, "email"), password = str(b, "password");
        String error = null;
        User u = s.userByEmail(email);
        if (str(b, "deviceOs") != null && !"android".equals(str(b, "deviceOs"))) error = "appNotSupported";
        else if (blank(email)) error = "requiredEmail";
        else if (blank(password)) error = "requiredPassword";
        else if (u != null && u.failedLogins >= s.maxFailedLogins) error = "tooManyAttempts";
        else if (u == null || !password.equals(u.password)) {
            if (u != null) u.failedLogins++;
            error = "invalidCredentials";
        } else if (u.disabled) error = "noAccess";
        if (error != null) {
            c.json(200, obj("errorCode", error));
            return;
        }
        u.failedLogins = 0;
        c.json(200, authorized(s, u));
    }

    private static void register(Call c, Store s, Store.Endpoint ep) {
        JsonObject b = c.json();
        String email = str(b, "email"), password = str(b, "password");
        String error = null;
        if (!ep.features.has("register")) error = "disabled";
        else if (blank(email)) error = "requiredEmail";
        else if (!email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) error = "invalidEmail";
        else if (blank(password)) error = "requiredPassword";
        else if (password.length() < 6) error = "invalidPassword";
        // A guest registers their own address: the guest becomes the new organisation's user.
        User guest = s.userByEmail(email);
        if (error == null && guest != null && !"Guest".equals(s.organizations.get(guest.organizationId).type)) error = "existingEmail";
        if (error != null) {
            c.json(200, obj("errorCode", error));
            return;
        }
        // A new trial organisation like the main one, with the forms of the chosen introduction pack.
        Organization main = s.mainOrganization();
        Organization org = Store.SEED.fromJson(Store.SEED.toJsonTree(main), Organization.class);
        org.id = s.newId();
        org.name = blank(str(b, "organization")) ? email.trim() : str(b, "organization");
        org.type = "Trial";
        org.updated = Store.now();
        org.paymentPlanExpiredAfter = Store.iso(System.currentTimeMillis() + 14L * 24 * 3600 * 1000);
        org.errorCode = org.errorText = null;
        s.organizations.put(org.id, org);
        User u = guest != null ? guest : new User();
        if (guest == null) u.id = s.newId();
        u.email = email.trim();
        u.password = password;
        u.firstname = str(b, "firstname");
        u.lastname = str(b, "lastname");
        u.mobile = str(b, "phone");
        u.organizationId = org.id;
        u.updated = Store.now();
        u.version = s.nextVersion();
        s.users.put(u.id, u);
        String pack = str(b, "introductionPackId");
        for (Store.IntroductionPack ip : s.introductionPacks)
            if (ip.id.equals(pack)) for (String t : ip.templateIds) V1Api.formFromTemplate(s, org.id, t);
        c.json(200, authorized(s, u));
    }

    /** AuthResponse with a new authorize token and the actions the user still must do. */
    private static JsonObject authorized(Store s, User u) {
        AuthorizeToken t = new AuthorizeToken();
        t.token = s.newToken();
        t.userId = u.id;
        t.pending = new ArrayList<>(u.actions);
        t.expiresAt = System.currentTimeMillis() + s.authorizeTokenSeconds * 1000;
        s.authorizeTokens.put(t.token, t);
        JsonArray actions = new JsonArray();
        for (String a : t.pending) {
            JsonObject o = new JsonObject();
            o.addProperty("action", a);
            o.addProperty("isRequired", true);
            o.addProperty("isWebFallbackAvailable", u.webFallbackActions.contains(a));
            actions.add(o);
        }
        JsonObject r = new JsonObject();
        r.addProperty("authorizeToken", t.token);
        r.add("actions", actions);
        JsonObject o = new JsonObject();
        o.add("result", r);
        return o;
    }

    private static void action(Call c, Store s, String name) {
        AuthorizeToken t = s.authorizeTokens.get(String.valueOf(c.header("Authorization")));
        if (t == null || t.expiresAt < System.currentTimeMillis()) throw new Http(401, obj("error", "unauthorized", "field", "token"));
        User u = s.users.get(t.userId);
        JsonObject b = c.json();
        switch (name) {
            case "sendtextmessagecode" -> {
                if (blank(u.mobile)) throw new Http(400, obj("error", "noPhone", "field", "phone"));
                Store.TextMessage m = new Store.TextMessage();
                m.userId = u.id;
                m.phone = u.mobile;
                m.code = t.smsCode = s.newCode();
                m.at = Store.now();
                s.textMessages.add(m);
            }
            case "verifytextmessagecode" -> {
                if (t.smsCode == null || !t.smsCode.equals(str(b, "code"))) throw new Http(400, obj("error", "invalidCode", "field", "code"));
                t.pending.remove("verifyTextMessageCode");
            }
            case "verifyotpcode" -> {
                if (u.otpCode == null || !u.otpCode.equals(str(b, "code"))) throw new Http(400, obj("error", "invalidCode", "field", "code"));
                t.pending.remove("verifyOtpCode");
            }
            case "changepassword" -> {
                if (!u.password.equals(str(b, "password"))) throw new Http(400, obj("error", "invalidPassword", "field", "password"));
                String np = str(b, "newPassword");
                if (blank(np) || np.length() < 6) {
                    c.json(200, obj("errorCode", blank(np) ? "requiredPassword" : "invalidPassword"));
                    return;
                }
                u.password = np;
                u.actions.remove("changePassword");
                t.pending.remove("changePassword");
            }
            default -> throw new Http(404, "unknown action");
        }
        c.json(200, new JsonObject());
    }

    private static void migrate(Call c, Store s) {
        JsonObject b = c.json();
        String method = str(b, "method");
        User u;
        Session old = null;
        if ("migrateAuthorizeToken".equals(method)) {
            AuthorizeToken t = s.authorizeTokens.get(String.valueOf(str(b, "authorizeToken")));
            if (t == null || t.expiresAt < System.currentTimeMillis()) {
                c.json(200, obj("errorCode", "invalidCredentials"));
                return;
            }
            // Going on past "revokeActiveSessions" ends the user's sessions on other devices.
            if (t.pending.remove("revokeActiveSessions")) s.revokeSessions(t.userId);
            if (!t.pending.isEmpty()) {
                c.json(200, obj("errorCode", "notAllowed"));
                return;
            }
            s.authorizeTokens.remove(t.token);
            u = s.users.get(t.userId);
        } else if ("migrateAccessToken".equals(method)) {
            old = s.accessTokens.get(String.valueOf(str(b, "accessToken")));
            if (old == null) {
                c.json(200, obj("errorCode", "invalidCredentials"));
                return;
            }
            u = s.users.get(old.userId);
        } else {
            throw new Http(400, obj("error", "invalidMethod", "field", "method"));
        }
        if (u == null || u.disabled) {
            c.json(200, obj("errorCode", "notAllowed"));
            return;
        }
        u.last_login = Store.now();
        Session se = newSession(s, u, old);
        JsonObject r = new JsonObject();
        r.addProperty("accessToken", se.accessToken);
        r.addProperty("expiresIn", s.accessTokenSeconds);
        r.addProperty("organizationId", se.organizationId);
        r.addProperty("refreshToken", se.refreshToken);
        r.addProperty("userId", se.userId);
        JsonObject o = new JsonObject();
        o.add("result", r);
        c.json(200, o);
    }

    /** Issues a new access/refresh pair; the replaced session (if any) stops working. */
    static Session newSession(Store s, User u, Session replaced) {
        if (replaced != null) {
            s.accessTokens.remove(replaced.accessToken);
            s.refreshTokens.remove(replaced.refreshToken);
        }
        Session se = new Session();
        se.accessToken = s.newToken();
        se.refreshToken = s.newToken();
        se.userId = u.id;
        se.organizationId = u.organizationId;
        se.expiresAt = System.currentTimeMillis() + s.accessTokenSeconds * 1000L;
        se.refreshExpiresAt = System.currentTimeMillis() + s.refreshTokenSeconds * 1000L;
        s.accessTokens.put(se.accessToken, se);
        s.refreshTokens.put(se.refreshToken, se);
        return se;
    }
}
