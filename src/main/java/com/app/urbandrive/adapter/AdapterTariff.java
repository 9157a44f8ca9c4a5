/*
 * Renders tariff entries, one ModelTariff per card, in a RecyclerView and reports card taps to an
 * OnCustomItemClicListener. Rows are inflated from row_tariff, and the holder looks up the card
 * and the text and image views it fills. Binding shows model name, transmission, fuel type,
 * seating and luggage capacity, weekday and weekend hourly prices, and a car image loaded by
 * Picasso. A tap on the card sends the position with code 1.
 */
package com.app.urbandrive.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.urbandrive.R;
import com.app.urbandrive.listeners.OnCustomItemClicListener;
import com.app.urbandrive.models.ModelTariff;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterTariff extends RecyclerView.Adapter<AdapterTariff.CustomViewHolder> {


    /**
     * The tariff list as passed in; getItemCount returns its size, and binding indexes into it.
     */
    ArrayList<ModelTariff> detail;
    Context mContext;
    OnCustomItemClicListener listener;


    public AdapterTariff(Context mContext, OnCustomItemClicListener lis, ArrayList<ModelTariff> detail) {
        this.detail = detail;
        this.mContext = mContext;
        listener = lis;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row's layout params resolve
        // against the RecyclerView.
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_tariff, parent,false);
        CustomViewHolder applicationViewHolder = new CustomViewHolder(v);

        return applicationViewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, final int i) {

        // Only the card view gets a click listener here, and it is re-set on each bind; the
        // captured index i is the bind-time position, sent with code 1.
        customViewHolder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClickListener(i, 1);

            }
        });
        customViewHolder.txtCarName.setText(detail.get(i).getCarModelName());
        customViewHolder.txtAutomaticManual.setText(detail.get(i).getTransmissionSystem());
        customViewHolder.txtEngine.setText(detail.get(i).getFuelType());
        customViewHolder.txtSeats.setText(detail.get(i).getSeatingCapacity());
        customViewHolder.txtLuggage.setText(detail.get(i).getLuggageCapacity());
        // The price is concatenated with a suffix, so a weekday price of 120 displays as "120 (Per
        // hour)"; the weekend price below follows the same pattern.
        customViewHolder.txtPriceWd.setText(detail.get(i).getPriceWd()+" (Per hour)");
        customViewHolder.txtPriceWeekend.setText(detail.get(i).getPriceWeekend()+" (Per hour)");
        // This adapter builds its URL from the url_base_image resource, not url_base_new_image,
        // followed by the tariff's image path; blue_car_icon is the placeholder.
        Picasso.with(mContext)
                .load(mContext.getResources().getString(R.string.url_base_image) + detail.get(i).getImageUrl())
                .placeholder(R.drawable.blue_car_icon)
                .into(customViewHolder.imgCar);

    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        CardView card_view;
        LinearLayout llBookNow;
        ImageView imgCar,imgLimitedKmsPrice,imgUnlimitedKmsPrice;
        TextView txtCarName, txtAutomaticManual, txtEngine, txtSeats,txtLocation, txtPrice, txtLuggage,txtPriceWd, txtPriceWeekend,txtKms;
        TextView txtPriceUnlimitedKms;
        LinearLayout llPrice,llPriceUnlimitedKms;
        /**
         * Views are resolved once here so each bind only sets values; fields not assigned in this
         * constructor stay null.
         */
        public CustomViewHolder(View view) {
            super(view);
            card_view = (CardView) view.findViewById(R.id.card_view);
            llBookNow = (LinearLayout) view.findViewById(R.id.llBookNow);
            imgCar = (ImageView) view.findViewById(R.id.imgCar);
            txtCarName = (TextView) view.findViewById(R.id.txtCarName);
            txtAutomaticManual = (TextView) view.findViewById(R.id.txtAutomaticManual);
            txtEngine = (TextView) view.findViewById(R.id.txtEngine);
            txtSeats = (TextView) view.findViewById(R.id.txtSeats);
            txtLocation = (TextView) view.findViewById(R.id.txtLocation);
            txtPrice = (TextView) view.findViewById(R.id.txtPrice);
            txtLuggage = (TextView) view.findViewById(R.id.txtLuggage);
            txtPriceWd = (TextView) view.findViewById(R.id.txtPriceWd);
            txtPriceWeekend = (TextView) view.findViewById(R.id.txtPriceWeekend);

        }
    }
}
