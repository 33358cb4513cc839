// Stand-in for the sign-in SDK's GoogleSignInAccount: its id token is an unsigned JWT whose
// claims (sub, email, name, picture) carry the account to the Firebase stand-in.
package com.google.android.gms.auth.api.signin;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class GoogleSignInAccount {
    private final String idToken;

    GoogleSignInAccount(String id, String email, String displayName, String photoUrl) {
        // A token is always built, even when requestIdToken was never set, whereas the real
        // getIdToken gives null then.
        this.idToken = makeIdToken(id, email, displayName, photoUrl);
    }

    public String getIdToken() {
        return idToken;
    }

    private static String makeIdToken(String id, String email, String displayName, String photoUrl) {
        JSONObject claims = new JSONObject();
        try {
            claims.put("sub", id);
            claims.putOpt("email", email);
            claims.putOpt("name", displayName);
            claims.putOpt("picture", photoUrl);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // The token is unsigned ("alg":"none") and holds only these claims, unlike a real Google
        // id token, which is signed.
        return encode("{\"alg\":\"none\"}") + "." + encode(claims.toString()) + ".";
    }

    private static String encode(String text) {
        return Base64.getUrlEncoder().withoutPadding()
                .encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
