/*
 * Stand-in for the sign-in service the program logs its accounts in with. The real service cannot
 * be had here: this one checks only what it can know (a user name and a password were given), hands
 * out a fresh session token and forgets it on sign-out. It grants no licence or purchase.
 */
package signin;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class SignInService {
    private static final SignInService DEFAULT = new SignInService();

    private final Set<String> sessions = new HashSet<String>();

    public static SignInService getDefault() {
        return DEFAULT;
    }

    /** @return a session token, or null when no user name or password was given. */
    public synchronized String signIn(String account, String user, String password) {
        if (user == null || user.isEmpty() || password == null || password.isEmpty())
            return null;
        String token = UUID.randomUUID().toString();
        sessions.add(token);
        return token;
    }

    public synchronized void signOut(String token) {
        sessions.remove(token);
    }
}
