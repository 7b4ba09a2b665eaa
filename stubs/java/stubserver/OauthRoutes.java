// Part of the stand-in for the app's backend (see StubServer): its OAuth token endpoint, with the
// password and refresh-token grants checked against the seed's accounts, and a lock-out after
// repeated wrong passwords.
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

import static stubserver.StubServer.Fail;

final class OauthRoutes {

    /** Wrong passwords in a row after which a user is locked out. */
    static final int MAX_FAILURES = 3;
    /** How long a lock-out lasts. */
    static final int LOCK_SECONDS = 60;

    private OauthRoutes() {
    }

    static void register(StubServer server, Store s) {
        server.open("POST", "oauth/token", req -> {
            Map<String, String> form = req.form();
            checkClient(s, form.get("client_id"));
            String grant = form.get("grant_type");
            String accountId;
            if ("password".equals(grant)) {
                accountId = passwordGrant(s, form.get("username"), form.get("password"));
            } else if ("refresh_token".equals(grant)) {
                accountId = s.refreshTokens.remove(String.valueOf(form.get("refresh_token")));
                if (accountId == null) {
                    throw oauthError(400, "invalid_grant", "Unknown refresh token");
                }
            } else {
                throw oauthError(400, "unsupported_grant_type", "Grant type " + grant + " is not supported");
            }
            String access = Store.newToken();
            String refresh = Store.newToken();
            s.accessTokens.put(access, new Object[]{accountId, s.now() + Store.TOKEN_SECONDS * 1000L});
            s.refreshTokens.put(refresh, accountId);
            JsonObject token = new JsonObject();
            token.addProperty("access_token", access);
            token.addProperty("refresh_token", refresh);
            token.addProperty("expires_in", Store.TOKEN_SECONDS);
            token.addProperty("token_type", "Bearer");
            return token;
        });
    }

    private static void checkClient(Store s, String clientId) {
        if (!Store.strs(s.seed, "oauthClients").contains(clientId)) {
            throw oauthError(401, "invalid_client", "Unknown client " + clientId);
        }
    }

    /** The id of the account with this e-mail address and password. */
    private static String passwordGrant(Store s, String username, String password) {
        if (username == null || password == null) {
            throw oauthError(400, "invalid_request", "username and password are needed");
        }
        String user = username.trim().toLowerCase();
        long[] failures = s.failures.computeIfAbsent(user, u -> new long[2]);
        if (failures[1] > s.now()) {
            Fail fail = oauthError(429, "too_many_attempts", "Too many wrong passwords; try again later");
            fail.headers.put("Retry-After", String.valueOf((failures[1] - s.now() + 999) / 1000));
            throw fail;
        }
        JsonObject account = s.all("accounts").stream().filter(a -> user.equalsIgnoreCase(Store.str(a, "email")))
                .findFirst().orElse(null);
        if (account == null || !password.equals(Store.str(account, "_password"))) {
            if (++failures[0] >= MAX_FAILURES) {
                failures[0] = 0;
                failures[1] = s.now() + LOCK_SECONDS * 1000L;
            }
            throw oauthError(400, "invalid_grant", "Wrong e-mail address or password");
        }
        failures[0] = 0;
        return Store.str(account, "id");
    }

    /** An OAuth error body, which also carries the message of the app's HttpError. */
    private static Fail oauthError(int status, String error, String description) {
        Fail fail = StubServer.fail(status, description);
        fail.body.addProperty("error", error);
        fail.body.addProperty("error_description", description);
        return fail;
    }
}
