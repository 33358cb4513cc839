/*
 * Checks the subscription screens against ApiServer: the lists and links of
 * SubscriptionPlanActivity, and UpiPaymentActivity's payment through a chooser of UPI apps.
 * startPayment opens the payment for plan "2", amount "129" and user "1". installUpiApp makes the
 * chooser resolvable. payResult checks the outgoing upi intent and feeds a result back the way a
 * UPI app would. Only a result the server confirms through store_subscribed opens
 * PaymentSuccessActivity; cancelled or failed results show the error row without any server call.
 */
package com.galbebex.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbebex.status.Util.ApiResources;
import com.galbebex.status.subscription.PaymentSuccessActivity;
import com.galbebex.status.subscription.SubscriptionPlanActivity;
import com.galbebex.status.subscription.UpiPaymentActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.ApiServer;

/** Plans, the UPI payment and its result, checked by the server's store_subscribed. */
public class SubscriptionTest extends StandInTest {

    /**
     * Set by startPayment and read by payResult and message, so startPayment must run first in
     * each payment test.
     */
    private UpiPaymentActivity activity;

    private void startPayment() {
        // as the splash sets it from the saved user
        ApiResources.user_id = "1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpiPaymentActivity.class)
                .putExtra("id", "2").putExtra("amount", "129").putExtra("plan_name", "Quarterly");
        activity = Robolectric.buildActivity(UpiPaymentActivity.class, intent).setup().get();
    }

    /** A device with a UPI app: the system chooser that lists it resolves. */
    private void installUpiApp() {
        // Registers the system chooser with an ACTION_CHOOSER filter in the default category;
        // without it the chooser resolves to nothing and the activity shows the no-UPI-app error,
        // which withoutUpiAppTheErrorShows relies on.
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(chooser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_CHOOSER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(chooser, filter);
    }

    /** Answers the open UPI chooser with resultCode and the UPI app's "response" (null: no data). */
    private void payResult(int resultCode, String response) {
        // Consumes the chooser intent the activity started and checks the wrapped payment intent's
        // scheme, payee and amount. The result is then delivered for that same intent so the
        // activity's result handling matches it.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent pay = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("upi", pay.getData().getScheme());
        assertEquals("payee@upi", pay.getData().getQueryParameter("pa"));
        assertEquals("129", pay.getData().getQueryParameter("am"));
        // A null response delivers no data intent at all.
        shadowOf(activity).receiveResult(chooser, resultCode, response == null ? null : new Intent().putExtra("response", response));
    }

    private String message() {
        View error = activity.findViewById(R.id.linearLayoutError);
        // Returns the shown message only while the error row is visible, so tests can wait for a
        // message to appear.
        return error.getVisibility() == View.VISIBLE ? ((TextView) activity.findViewById(R.id.txt_message)).getText().toString() : "";
    }

    private long subscribeCalls() {
        return ApiServer.requests().stream().filter(r -> r.endpoint().equals("store_subscribed")).count();
    }

    @Test
    public void plansAndFeaturesFillAndSubscribeOpensThePayment() {
        SubscriptionPlanActivity plans = Robolectric.buildActivity(SubscriptionPlanActivity.class).setup().get();
        RecyclerView features = plans.findViewById(R.id.recyclerViewFeature);
        RecyclerView list = plans.findViewById(R.id.recyclerViewSubscription);
        // Waits for both adapters and for the third plan row to be laid out, so the quarterly plan
        // at position 1 is on screen.
        assertTrue(idleUntil(() -> features.getAdapter() != null && list.getAdapter() != null
                && list.getLayoutManager().findViewByPosition(2) != null, 5000));
        assertEquals(List.of("No ads", "Unlimited downloads", "No watermark", "Pro videos"), texts(features));
        View quarterly = list.getLayoutManager().findViewByPosition(1);
        // The row shows the plan name, the price with the rupee sign, the value 90, and the button
        // label.
        assertEquals(List.of("Quarterly", "₹ 129", "90", "Subscribe"), texts(quarterly));

        quarterly.findViewById(R.id.btnSubscribe).performClick();
        Intent intent = shadowOf(plans).getNextStartedActivity();
        assertEquals(UpiPaymentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("id"));
        assertEquals("129", intent.getStringExtra("amount"));

        // each policy row opens its page under its title
        int[] rows = {R.id.txt_terms_and_conditions, R.id.txt_refund_policy};
        String[] titles = {"Terms and conditions", "Refund Policy"};
        for (int i = 0; i < rows.length; i++) {
            plans.findViewById(rows[i]).performClick();
            Intent page = shadowOf(plans).getNextStartedActivity();
            WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, page).setup().get();
            assertEquals(titles[i], ((TextView) web.findViewById(R.id.txtWebviewTitle)).getText().toString());
        }
    }

    @Test
    public void withoutUpiAppTheErrorShows() {
        startPayment();
        assertEquals("No UPI app found, please install one to continue", message());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void successIsCheckedByTheServerAndOnlyAPaidTransactionSucceeds() {
        installUpiApp();
        startPayment();
        // The response carries Status SUCCESS and txnRef TXN1, which is sent on as txn_id; the
        // server has not marked TXN1 paid, so it refuses and the error names the transaction.
        payResult(Activity.RESULT_OK, "txnId=UPI1&responseCode=00&Status=SUCCESS&txnRef=TXN1");
        assertTrue(idleUntil(() -> !message().isEmpty(), 5000));
        ApiServer.Request call = ApiServer.requests().get(0);
        assertEquals("store_subscribed", call.endpoint());
        assertEquals("1", call.params().get("user_id"));
        assertEquals("2", call.params().get("subscription_plan_id"));
        assertEquals("TXN1", call.params().get("txn_id"));
        assertEquals("Payment not received for transaction TXN1", message());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The refused check stores no plan for user "1" on the server.
        assertEquals("", ApiServer.user("1").get("subscription_plan_id").getAsString());

        // the retry button opens the UPI apps again; this time the test marked the payment paid
        ApiServer.markPaid("TXN2");
        activity.findViewById(R.id.btn_open_app).performClick();
        payResult(Activity.RESULT_OK, "txnId=UPI2&responseCode=00&Status=SUCCESS&txnRef=TXN2");
        // peek waits without consuming, so getNextStartedActivity can still read the same intent.
        assertTrue(idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 5000));
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("2", ApiServer.user("1").get("subscription_plan_id").getAsString());
        PaymentSuccessActivity done = Robolectric.buildActivity(PaymentSuccessActivity.class, success).setup().get();
        List<String> shown = texts(done.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Payment successful") && shown.contains("TXN2"));
    }

    @Test
    public void cancelledOrFailedPaymentSaysSoWithoutAskingTheServer() {
        installUpiApp();
        startPayment();
        payResult(Activity.RESULT_CANCELED, null);
        assertEquals("Payment cancelled by user.", message());

        activity.findViewById(R.id.btn_open_app).performClick();
        // The retry hides the error row before the chooser opens again.
        assertFalse(activity.findViewById(R.id.linearLayoutError).isShown());
        // A Status of FAILURE gives the failure message; the 300 ms of idling then gives any stray
        // request time to be recorded before none is counted.
        payResult(Activity.RESULT_OK, "txnId=UPI3&responseCode=ZD&Status=FAILURE&txnRef=TXN3");
        assertEquals("Transaction failed.Please try again", message());
        idleUntil(() -> false, 300);
        assertEquals(0, subscribeCalls());
    }
}
