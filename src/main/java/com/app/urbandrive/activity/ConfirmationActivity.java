package com.app.urbandrive.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.app.urbandrive.R;

/**
 * End of a payment: shows the "Message" extra and the booking code (extra "BookingId"), and leads
 * back to the Dashboard. It stays open on the logout broadcast that the payment screen sends.
 */
public class ConfirmationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation);
        ((TextView) findViewById(R.id.txtMessage)).setText(getIntent().getStringExtra("Message"));
        ((TextView) findViewById(R.id.txtBookingId)).setText("Booking code: " + getIntent().getStringExtra("BookingId"));
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, Dashboard.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
