/*
 * Confirms a subscription payment by showing the transaction id passed in the "txt_id" extra, with
 * a back button; it sends no request of its own.
 */
package com.galbebex.status.subscription;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galbebex.status.R;

/**
 * Shown after the server confirmed a subscription payment, started with "txt_id".
 */
public class PaymentSuccessActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_success);
        findViewById(R.id.Goback).setOnClickListener(v -> onBackPressed());
        TextView txtTransactionId = findViewById(R.id.txtTransactionId);
        // When the extra is missing, setText gets null and the field shows empty text.
        txtTransactionId.setText(getIntent().getStringExtra("txt_id"));
    }
}
