/*
 * Signs the user in with a Google account, exchanges it for a Firebase session, then registers the
 * user with the app server and opens the splash screen. Tapping the login button starts the Google
 * picker; onActivityResult hands the returned intent to handleGoogleSignInResult, which passes the
 * ID token to Firebase, and the completion listener built in onActivityResult then calls
 * login_with_google. The messaging token fetched in onCreate is kept in a field and sent with that
 * server request. The screen also turns two parts of the terms text into links that open
 * WebviewActivity.
 */
package com.galbebex.status;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.galbebex.status.Util.Api;
import com.galbebex.status.Util.ApiClient;
import com.galbebex.status.Util.PrefManager;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    /**
     * Ties the sign-in result in onActivityResult back to signInWithGoogle; results with any other
     * request code are ignored there.
     */
    private static final int RC_SIGN_IN = 1001;

    FirebaseAuth mAuth;
    private GoogleSignInClient mGoogleSignInClient;
    private String firebase_token;

    Config configPre;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        configPre=Config.getInstance(LoginActivity.this);

        // The token arrives asynchronously and login_with_google reads the field when it runs, so
        // it sends whatever value has arrived by then, or null if none has; a failed fetch leaves
        // the field unchanged.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                return;
            }
            firebase_token = task.getResult();
        });

        mAuth = FirebaseAuth.getInstance();
        // Requesting the ID token with the web client ID is what lets handleGoogleSignInResult
        // build a Firebase credential from the account; email is requested so the Firebase user
        // carries it to the server.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        RelativeLayout relativeLayout = findViewById(R.id.btn_login);

        TextView termsConditionLogin = findViewById(R.id.txtLoginTermsCondition);
        termsConditionLogin.setMovementMethod(LinkMovementMethod.getInstance());
        // Character ranges below mark the link texts inside login_terms_condition_message
        SpannableString ss1=  new SpannableString(getResources().getString(R.string.login_terms_condition_message));
        ClickableSpan clickableSpanTermsCondition = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginActivity.this, WebviewActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtra("name", "Terms and Conditions");
                intent.putExtra("url", Config.TERMS_OF_SERVICE);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        };
        // Span ends are exclusive: 32 to 48 gives both the click action and the link colour to the
        // 16 characters at indices 32 through 47.
        ss1.setSpan(clickableSpanTermsCondition, 32, 48, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss1.setSpan(new ForegroundColorSpan(getColor(R.color.main_color)), 32, 48, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpanPrivacyPolicy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginActivity.this, WebviewActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtra("name", "Privacy Policy");
                intent.putExtra("url", Config.PRIVACY_POLICY);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        };
        // The same applies to the privacy link: 88 to 102 colours and links the 14 characters at
        // indices 88 through 101.
        ss1.setSpan(clickableSpanPrivacyPolicy, 88, 102, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss1.setSpan(new ForegroundColorSpan(getColor(R.color.main_color)), 88, 102, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsConditionLogin.setText(ss1);

        relativeLayout.setOnClickListener(v->signInWithGoogle());
    }

    public void signInWithGoogle() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    public void handleGoogleSignInResult(Intent data, OnCompleteListener<AuthResult> onCompleteListener) {
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        try {
            // getResult with ApiException.class throws for a cancelled or failed picker, so only a
            // real account reaches Firebase; on failure only a toast is shown and the completion
            // listener is never called.
            GoogleSignInAccount account = task.getResult(ApiException.class);
            firebaseAuthWithGoogle(account.getIdToken(), onCompleteListener);
        } catch (ApiException e) {
            PrefManager.ShowToast(this, "Google sign in failed..!", false);
        }
    }

    private void firebaseAuthWithGoogle(String idToken, OnCompleteListener<AuthResult> onCompleteListener) {
        // Google credentials are built from the ID token alone, so the access token argument is
        // null.
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, onCompleteListener);
    }

    public void login_with_google(FirebaseUser currentUser){
        Api api = ApiClient.getClient().create(Api.class);
        // String.valueOf turns a missing photo URL into the text "null" rather than null; the same
        // conversion is stored as USER_IMAGE below.
        Call<JsonObject> call = api.login_with_google(currentUser.getUid(),currentUser.getDisplayName(),currentUser.getEmail(),currentUser.getPhoneNumber(),String.valueOf(currentUser.getPhotoUrl()),firebase_token);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Only responses with a 2xx status are parsed; any other status ends here with no
                // message to the user.
                if (response.isSuccessful()){
                    String body=response.body().toString();
                    try {
                        JSONObject jsonObject=new JSONObject(body);
                        // optString returns an empty string for a missing key, so a body without
                        // statuscode falls through to the failure toast.
                        if (jsonObject.optString("statuscode").equals("1")){
                            configPre.saveData(Config.USER_ID,jsonObject.optString("user_id"));
                            configPre.saveData(Config.IS_LOGIN,"true");
                            configPre.saveData(Config.USER_IMAGE,String.valueOf(currentUser.getPhotoUrl()));

                            // The preferences are written before the splash screen opens, so it
                            // can read the logged-in flag and the user id; finish removes this
                            // screen from the back stack.
                            Intent intent = new Intent(LoginActivity.this, SplashScreenActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            PrefManager.ShowToast(LoginActivity.this,"Somthing Wrong Please try again !",false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                PrefManager.ShowToast(LoginActivity.this,"Somthing Wrong Please try again !",false);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {

            handleGoogleSignInResult(data, task -> {
                if (task.isSuccessful()) {
                    // After a successful Firebase sign-in, getCurrentUser returns the signed-in
                    // user; the success toast is shown at once, before the server has answered.
                    FirebaseUser currentUser = mAuth.getCurrentUser();
                    login_with_google(currentUser);
                    PrefManager.ShowToast(LoginActivity.this, "Login successfully..!", true);
                } else {
                    PrefManager.ShowToast(LoginActivity.this, "Login failure..!", false);
                }
            });

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
