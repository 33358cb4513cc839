// Stand-in for Firebase Auth's FirebaseAuth, on the device only: signing in with a Google
// credential makes the account in its id token the current user; signOut clears it.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    /**
     * The user is kept in memory only, so it is lost when the process ends, whereas the real
     * FirebaseAuth keeps the signed-in user across restarts.
     */
    private volatile FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** A completed Task; it fails with IllegalArgumentException when the id token is unreadable. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        FirebaseUser user;
        try {
            // The token is only decoded and never verified, whereas the real FirebaseAuth has
            // Firebase's servers check it.
            user = userFromIdToken(credential.idToken);
        } catch (IllegalArgumentException e) {
            return Tasks.forException(e);
        }
        currentUser = user;
        return Tasks.forResult(new AuthResult());
    }

    public void signOut() {
        currentUser = null;
    }

    private static FirebaseUser userFromIdToken(String idToken) {
        String[] parts = idToken == null ? new String[0] : idToken.split("\\.");
        if (parts.length < 2) {
            throw new IllegalArgumentException("The id token is not a JWT.");
        }
        try {
            String json = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
            JSONObject claims = new JSONObject(json);
            String uid = claims.optString("sub", "");
            if (uid.isEmpty()) {
                throw new IllegalArgumentException("The id token names no account.");
            }
            return new FirebaseUser(uid, claims.optString("email", null),
                    claims.optString("name", null), claims.optString("picture", null));
        } catch (JSONException e) {
            throw new IllegalArgumentException("The id token's claims are unreadable.", e);
        }
    }
}
