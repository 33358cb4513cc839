// Stand-in for the sign-in SDK's GoogleSignInClient: the sign-in intent names ACTION_SIGN_IN;
// the result comes back through GoogleSignIn.getSignedInAccountFromIntent.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.SIGN_IN";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        // This intent carries only an action, unlike the real one, which opens the SDK's own
        // sign-in screen.
        return new Intent(ACTION_SIGN_IN);
    }

    /** Nothing is kept on the Google side here, so sign-out just completes. */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
