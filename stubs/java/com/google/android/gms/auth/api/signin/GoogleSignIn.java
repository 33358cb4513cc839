// Stand-in for the sign-in SDK's GoogleSignIn: the account comes from the extras of the
// sign-in activity's result intent, under the EXTRA_ keys below (tests put them there).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    /** The account's id (required; without it the sign-in fails). */
    public static final String EXTRA_ID = "com.google.android.gms.auth.api.signin.extra.ID";
    /** The account's email (optional). */
    public static final String EXTRA_EMAIL = "com.google.android.gms.auth.api.signin.extra.EMAIL";
    /** The account's display name (optional). */
    public static final String EXTRA_DISPLAY_NAME =
            "com.google.android.gms.auth.api.signin.extra.DISPLAY_NAME";
    /** The account's photo url as text (optional). */
    public static final String EXTRA_PHOTO_URL = "com.google.android.gms.auth.api.signin.extra.PHOTO_URL";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /**
     * A completed Task: the account from the intent's extras, or an ApiException (CANCELED for a
     * null intent, SIGN_IN_REQUIRED when EXTRA_ID is missing or empty).
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return Tasks.forException(new ApiException(
                    new Status(CommonStatusCodes.CANCELED, "Sign-in was cancelled.")));
        }
        // The account is read from plain extras that the caller put there, whereas the real SDK
        // unpacks the result its own sign-in activity returns.
        String id = data.getStringExtra(EXTRA_ID);
        if (id == null || id.isEmpty()) {
            return Tasks.forException(new ApiException(
                    new Status(CommonStatusCodes.SIGN_IN_REQUIRED, "The sign-in result holds no account.")));
        }
        return Tasks.forResult(new GoogleSignInAccount(id,
                data.getStringExtra(EXTRA_EMAIL),
                data.getStringExtra(EXTRA_DISPLAY_NAME),
                data.getStringExtra(EXTRA_PHOTO_URL)));
    }
}
