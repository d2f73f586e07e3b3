/*
 * Stand-in for the sign-in service the program logs its accounts in with. The real service cannot
 * be had here: this one checks only what it can know (a user name and a password were given) and
 * hands out a fresh session token; it keeps no sessions. It grants no licence or purchase.
 */
package signin;

import java.util.UUID;

public class SignInService {
    private static final SignInService DEFAULT = new SignInService();

    public static SignInService getDefault() {
        return DEFAULT;
    }

    /** @return a session token, or null when no user name or password was given. */
    public synchronized String signIn(String account, String user, String password) {
        if (user == null || user.isEmpty() || password == null || password.isEmpty())
            return null;
        return UUID.randomUUID().toString();
    }

    public synchronized void signOut(String token) {
    }
}
