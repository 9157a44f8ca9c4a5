package com.app.urbandrive.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.urbandrive.R;
import com.app.urbandrive.models.ModelCarDetail;
import com.app.urbandrive.utils.AppUtils;
import com.squareup.picasso.Picasso;

/**
 * A pending booking's details, from the "data" extra (a My Bookings row): the vehicle, booking
 * code, place, times, and the amounts that make up what is due.
 */
public class BookingInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_info);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ModelCarDetail b = (ModelCarDetail) getIntent().getSerializableExtra("data");
        Picasso.with(this).load(getString(R.string.url_base_new_image) + b.getImageUrl())
                .placeholder(R.drawable.blue_car_icon).into((ImageView) findViewById(R.id.imgCar));
        text(R.id.txtCarName, b.getCarModel());
        text(R.id.txtBookingCode, "Booking code: " + b.getBookingCode());
        text(R.id.txtLocation, b.getIsDoorStep().equalsIgnoreCase("false") ? "Pick up at " + b.getAddress() : "Delivered to " + b.getPickUpLocation());
        text(R.id.txtDates, "From " + AppUtils.getbookingDateString(b.getStartDateTime()) + ", " + AppUtils.getbookingTimeString(b.getStartDateTime())
                + "\nTo " + AppUtils.getbookingDateString(b.getEndDateTime()) + ", " + AppUtils.getbookingTimeString(b.getEndDateTime()));
        double listed = b.getTariff() - b.getDiscountedAmount() + b.getBookingVat() + b.getDoorStepServiceCharges()
                + b.getDropOffAmount() + b.getSecurityAmount();
        text(R.id.txtAmounts, "Fare: " + AppUtils.convertToPriceFormate(b.getTariff())
                + "\nDiscount" + (b.getCouponCode().isEmpty() ? "" : " (" + b.getCouponCode() + ")") + ": " + AppUtils.convertToPriceFormate(b.getDiscountedAmount())
                + "\nGST: " + AppUtils.convertToPriceFormate(b.getBookingVat())
                + "\nDelivery charge: " + AppUtils.convertToPriceFormate(b.getDoorStepServiceCharges())
                + "\nPick-up charge: " + AppUtils.convertToPriceFormate(b.getDropOffAmount())
                + "\nExtras" + (b.getAccessoriesOpted().isEmpty() ? "" : " (" + b.getAccessoriesOpted() + ")") + ": "
                + AppUtils.convertToPriceFormate(b.getEstimatedBookingFee() - listed)
                + "\nSecurity deposit: " + AppUtils.convertToPriceFormate(b.getSecurityAmount())
                + "\nAmount due: " + AppUtils.convertToPriceFormate(b.getEstimatedBookingFee() - b.getTotalAmountPaid()));
    }

    private void text(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }
}
