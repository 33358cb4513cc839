/*
 * Takes a plan id and an amount from the launching intent, sends the user to a UPI app to pay, and
 * records the subscription on the server when that app reports success. onCreate calls payUsingUpi
 * immediately. The UPI app's reply comes back through onActivityResult, which wraps it in a
 * one-element list for upiPaymentDataOperation. That method parses the reply and then either calls
 * store_subscribed or shows an error through errorMessage, and the retry button there launches
 * payment again. store_subscribed opens PaymentSuccessActivity and closes this screen only when
 * the server answers with statuscode "1".
 */
package com.galbebex.status.subscription;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.JsonObject;
import com.galbebex.status.R;
import com.galbebex.status.Util.Api;
import com.galbebex.status.Util.ApiClient;
import com.galbebex.status.Util.ApiResources;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpiPaymentActivity extends AppCompatActivity {


    String TAG = "main";
    /**
     * Request code that onActivityResult matches to recognize the payment reply.
     */
    final int UPI_PAYMENT = 0;
    LottieAnimationView animation_processing_payment;

    LinearLayout linearLayoutError;
    TextView txt_message,btn_open_app;
    /**
     * Set from the "id" extra in onCreate and sent with the subscription record in
     * store_subscribed.
     */
    String subscription_plan_id = "";

    @Override 
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upi_payment);

        findViewById(R.id.Goback).setOnClickListener(view ->  onBackPressed());

        txt_message = findViewById(R.id.txt_message);
        btn_open_app = findViewById(R.id.btn_open_app);
        linearLayoutError = findViewById(R.id.linearLayoutError);
        animation_processing_payment = findViewById(R.id.animation_processing_payment);

        // The launching intent must carry extras. The amount is read as a string and placed into
        // the payment URI exactly as given.
        String amount = getIntent().getExtras().getString("amount");
        subscription_plan_id = getIntent().getExtras().getString("id");

        // Retry hides the error panel and shows the processing animation before opening the
        // payment chooser again.
        btn_open_app.setOnClickListener(view -> {
            errorMessage(false,"");
            payUsingUpi("Example Merchant", ApiResources.upi_id, "", amount);
        });
        payUsingUpi("Example Merchant", ApiResources.upi_id, "", amount);
        
    }

    /**
     * When status is true, the animation is hidden and the error panel shows msg. When it is
     * false, this is reversed and the message text is cleared.
     */
    public void errorMessage(Boolean status, String msg ){

        if(status){
            animation_processing_payment.setVisibility(View.GONE);
            linearLayoutError.setVisibility(View.VISIBLE);
            txt_message.setText(msg);
        }else{
            animation_processing_payment.setVisibility(View.VISIBLE);
            linearLayoutError.setVisibility(View.GONE);
            txt_message.setText("");
        }
        
    }

    public void payUsingUpi( String name,String upiId, String note, String amount) {

        Log.e("main " , "name "+name +"--up--"+upiId+"--"+note+"--"+amount);
        // tn gets a new random UUID on every attempt, so each launch carries a different value.
        // The currency is fixed to INR.
        Uri uri = Uri.parse("upi://pay?pa=" + upiId + "&pn=" + name+"&tn="+ UUID.randomUUID().toString()+"&am="+amount+"&cu=INR&url=https://payee-site.example");
        Intent upiPayIntent = new Intent(Intent.ACTION_VIEW);
        upiPayIntent.setData(uri);

        Intent chooser = Intent.createChooser(upiPayIntent, "Pay with");
        // If no installed app handles the upi URI, the chooser cannot resolve and the error panel
        // is shown instead.
        if (chooser.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(chooser, UPI_PAYMENT);
        } else {
            errorMessage(true,"No UPI app found, please install one to continue");
            Toast.makeText(UpiPaymentActivity.this, "No UPI app found, please install one to continue", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        Log.e("main " , "response "+resultCode);
        switch (requestCode) {
            case UPI_PAYMENT:
                // A reply string is read only for RESULT_OK or code 11. Every other result code is
                // passed on as "nothing", which the parser treats as a cancel.
                if ((RESULT_OK == resultCode) || (resultCode == 11)) {
                    if (data != null) {
                        // The UPI app's reply is read from the "response" extra. It may be null,
                        // and upiPaymentDataOperation then replaces it with "discard".
                        String trxt = data.getStringExtra("response");
                        Log.e("UPI", "onActivityResult: " + trxt);
                        ArrayList<String> dataList = new ArrayList<>();
                        dataList.add(trxt);
                        upiPaymentDataOperation(dataList);
                    } else {
                        Log.e("UPI", "onActivityResult: " + "Return data is null");
                        ArrayList<String> dataList = new ArrayList<>();
                        dataList.add("nothing");
                        upiPaymentDataOperation(dataList);
                    }
                } else {
                    //when user simply back without payment
                    Log.e("UPI", "onActivityResult: " + "Return data is null");
                    ArrayList<String> dataList = new ArrayList<>();
                    dataList.add("nothing");
                    upiPaymentDataOperation(dataList);
                }
                break;
        }
    }

    /**
     * Sends the user id, the plan id, the device's ANDROID_ID and the transaction reference. The
     * outcome is read from the statuscode and msg fields of the JSON body.
     */
    public void store_subscribed(String txt_id){

        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        Api api = ApiClient.getClient().create(Api.class);
        Call<JsonObject> call = api.store_subscribed(ApiResources.user_id,subscription_plan_id,android_id,txt_id);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {

                    // The Gson body is turned back into a string and parsed again with org.json. A
                    // parse error is only printed.
                    String body = response.body().toString();

                    try{
                        JSONObject Json = new JSONObject(body);

                        if(Json.optString("statuscode").equals("1")){

                            Intent intent = new Intent(UpiPaymentActivity.this, PaymentSuccessActivity.class);
                            Bundle bundle = new Bundle();
                            intent.putExtra("txt_id", txt_id);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            // finish removes this screen, so going back from the success page does
                            // not return here.
                            finish();

                        }else{

                            errorMessage(true,Json.optString("msg"));

                        }

                    }catch (JSONException e){
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                errorMessage(true,"Somthing wrong!.");

            }
        });

    }

    /**
     * Without a connection the reply is not parsed at all, and the error panel asks the user to
     * check their connection.
     */
    private void upiPaymentDataOperation(ArrayList<String> data) {
        if (isConnectionAvailable(UpiPaymentActivity.this)) {
            String str = data.get(0);
            Log.e("UPIPAY", "upiPaymentDataOperation: "+str);
            String paymentCancel = "";
            if(str == null) str = "discard";
            String status = "";
            String approvalRefNo = "";
            // Reads the reply as key=value pairs joined by &, comparing keys without regard to
            // case. For example, "txnId=1&Status=SUCCESS&ApprovalRefNo=AB" gives status "success"
            // and reference "AB". A later matching key overwrites an earlier one.
            String response[] = str.split("&");
            for (int i = 0; i < response.length; i++) {
                String equalStr[] = response[i].split("=");
                // A segment with no '=' marks a cancel, so "nothing" and "discard" both end up as
                // cancelled. "Status=" also splits into one part and counts as a cancel.
                if(equalStr.length >= 2) {
                    if (equalStr[0].toLowerCase().equals("Status".toLowerCase())) {
                        status = equalStr[1].toLowerCase();
                    }
                    else if (equalStr[0].toLowerCase().equals("ApprovalRefNo".toLowerCase()) || equalStr[0].toLowerCase().equals("txnRef".toLowerCase())) {
                        // Either ApprovalRefNo or txnRef supplies the reference that is sent to
                        // the server.
                        approvalRefNo = equalStr[1];
                    }
                }
                else {
                    paymentCancel = "Payment cancelled by user.";
                }
            }

            // Success is checked first, so a success status wins even if another segment marked a
            // cancel. Any other status, including an empty one, counts as a failure.
            if (status.equals("success")) {
                //Code to handle successful transaction here.
                errorMessage(false,"");
                // Only this branch records the payment. The processing animation keeps showing
                // while store_subscribed waits for the server.
                store_subscribed(approvalRefNo);
                Toast.makeText(UpiPaymentActivity.this, "Transaction successful.", Toast.LENGTH_SHORT).show();
                Log.e("UPI", "payment successfull: " + approvalRefNo);
            }
            else if("Payment cancelled by user.".equals(paymentCancel)) {
                errorMessage(true,"Payment cancelled by user.");
                Toast.makeText(UpiPaymentActivity.this, "Payment cancelled by user.", Toast.LENGTH_SHORT).show();
                Log.e("UPI", "Cancelled by user: " + approvalRefNo);
            }
            else {
                errorMessage(true,"Transaction failed.Please try again");
                Toast.makeText(UpiPaymentActivity.this, "Transaction failed.Please try again", Toast.LENGTH_SHORT).show();
                Log.e("UPI", "failed payment: " + approvalRefNo);
            }
        } else {
            Log.e("UPI", "Internet issue: ");
            errorMessage(true,"Internet connection is not available. Please check and try again");
            Toast.makeText(UpiPaymentActivity.this, "Internet connection is not available. Please check and try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when there is an active network that reports connected and available. A
     * missing ConnectivityManager counts as offline.
     */
    public static boolean isConnectionAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()
                    && netInfo.isConnectedOrConnecting()
                    && netInfo.isAvailable()) {
                return true;
            }
        }
        return false;
    }


}
