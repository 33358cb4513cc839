/*
 * Builds the settings screen. onCreateView inflates the layout, recolors the host window's status
 * bar, sets the version label and wires four rows. Three rows open WebviewActivity, each passing
 * its own title as the "name" extra and a page address as the "url" extra. The fourth row asks for
 * confirmation and then signs out. onCreateView creates the Firebase auth instance, the Google
 * sign-in client, the saved-preferences Config and the progress dialog and keeps them in fields.
 * showConfirmationDialog and signOut rely on those fields, so they only work after the view has
 * been created.
 */
package com.galbebex.status.Fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.galbebex.status.Config;
import com.galbebex.status.R;
import com.galbebex.status.SplashScreenActivity;
import com.galbebex.status.WebviewActivity;

public class SettingFragment extends Fragment {

    /**
     * Kept so signOut can end the Google account session as well as the Firebase one.
     */
    private GoogleSignInClient mGoogleSignInClient;
    private RelativeLayout rlTermsOfService;
    private RelativeLayout rlPrivacyPolicy;
    private RelativeLayout rlCopyrightPolicy;
    private RelativeLayout rlLogout;
    private TextView txtAppVersion;

    ProgressDialog progressDialog;
    View root_view;
    Config configPre;
    FirebaseAuth mAuth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root_view = inflater.inflate(R.layout.fragment_setting, container, false);

        // The status bar change is made on the activity's window, not on this fragment's view, so
        // it stays in effect after the fragment is replaced.
        Window window = getActivity().getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(requireContext(), R.color.gray));
        final View decorView = window.getDecorView();
        // SYSTEM_UI_FLAG_VISIBLE is zero, so this call replaces any system UI flags that other
        // screens set on the same decor view, such as fullscreen or light status bar.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        rlTermsOfService = root_view.findViewById(R.id.rlTermsOfService);
        rlPrivacyPolicy = root_view.findViewById(R.id.rlPrivacyPolicy);
        rlCopyrightPolicy = root_view.findViewById(R.id.rlCopyrightPolicy);
        rlLogout = root_view.findViewById(R.id.rlLogout);
        txtAppVersion = root_view.findViewById(R.id.txtAppVersion);
        // The version shown is this literal; it is not read from the package info.
        txtAppVersion.setText("v1.0.0");

        configPre = Config.getInstance(requireContext());

        mAuth = FirebaseAuth.getInstance();

        // The options ask for an ID token issued for the web client id in the string resource,
        // plus the account email. GoogleSignIn.getClient wraps them in the client used by signOut.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(requireActivity(), gso);

        // The three legal-page listeners differ only in the "name" and "url" strings they put on
        // the WebviewActivity intent.
        rlTermsOfService.setOnClickListener(v -> {
            Intent intent = new Intent(requireActivity(), WebviewActivity.class);
            Bundle bundle = new Bundle();
            intent.putExtra("name","Terms of Service");
            intent.putExtra("url","https://legal.example/terms-and-conditions");
            intent.putExtras(bundle);
            startActivity(intent);
        });

        rlPrivacyPolicy.setOnClickListener(v -> {
            Intent intent = new Intent(requireActivity(), WebviewActivity.class);
            Bundle bundle = new Bundle();
            intent.putExtra("name","Privacy Policy");
            intent.putExtra("url","https://legal.example/privacy-policy");
            intent.putExtras(bundle);
            startActivity(intent);
        });

        rlCopyrightPolicy.setOnClickListener(v -> {
            Intent intent = new Intent(requireActivity(), WebviewActivity.class);
            Bundle bundle = new Bundle();
            intent.putExtra("name","Copyright Policy");
            intent.putExtra("url","https://legal.example/copyright-policy");
            intent.putExtras(bundle);
            startActivity(intent);
        });



        // The dialog is built once per view and is not cancelable, so a back press does not close
        // it while signOut runs.
        progressDialog = new ProgressDialog(requireActivity());
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);

        // Logout goes through a Yes/No dialog; only Yes reaches signOut.
        rlLogout.setOnClickListener(v -> showConfirmationDialog());


        return root_view;
    }

    /**
     * Builds the dialog on the activity. The "No" handler is empty, so choosing it just closes the
     * dialog and leaves the session as it was.
     */
    private void showConfirmationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setMessage("Are you sure, you want to Logout this Account?")
                .setTitle("Confirmation");

        builder.setPositiveButton("Yes", (dialog, id) -> {
            signOut();
        });

        builder.setNegativeButton("No", (dialog, id) -> {
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Clears the Firebase session, then starts the Google sign-out, which finishes asynchronously
     * into an empty listener bound to the activity. The steps after that run at once, without
     * waiting for it. They reset the saved login values to IS_LOGIN "false", USER_ID "0" and
     * USER_IMAGE empty, then start SplashScreenActivity.
     */
    private void signOut() {
        progressDialog.show();
        mAuth.signOut();
        mGoogleSignInClient.signOut().addOnCompleteListener(requireActivity(), task -> {

        });
        // Config stores strings, so the login flag and the id are written as text.
        configPre.saveData(Config.IS_LOGIN,"false");
        configPre.saveData(Config.USER_ID,"0");
        configPre.saveData(Config.USER_IMAGE,"");
        progressDialog.dismiss();
        startActivity(new Intent(requireActivity(), SplashScreenActivity.class));
    }
}
