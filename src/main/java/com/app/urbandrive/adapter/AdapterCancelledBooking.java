/*
 * Lists cancelled bookings from ModelCarDetail items. Each row shows the car model, the booking
 * code, a car image loaded with Picasso, start and end times and dates formatted by AppUtils, a
 * service type and an address. Taps go to one OnCustomItemClicListener with a type code: 1 for the
 * row and 2 for the invoice label. The item list is the caller's own and is read at each bind.
 */
package com.app.urbandrive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.urbandrive.R;
import com.app.urbandrive.listeners.OnCustomItemClicListener;
import com.app.urbandrive.models.ModelCarDetail;
import com.app.urbandrive.utils.AppUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterCancelledBooking extends RecyclerView.Adapter<AdapterCancelledBooking.CustomViewHolder>{

    /**
     * Read live by every bind and by getItemCount, so the caller must notify the adapter after
     * changing it.
     */
    ArrayList<ModelCarDetail> detail;
    Context mContext;
    OnCustomItemClicListener listener;

    int pos = 0;

    public AdapterCancelledBooking(Context context, OnCustomItemClicListener lis, ArrayList<ModelCarDetail> list) {
        detail = list;
        mContext = context;
        listener = lis;
    }

    /**
     * The holder is its own row click listener, set once when it is created. It looks up its
     * position at tap time instead of keeping the bound one.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView text_booking_id, text_timefrom, text_timeto, text_dateto,
                text_carname, text_datefrom, text_address, text_invoice, text_service_type;
        ImageView image_car;

        public CustomViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            text_booking_id = (TextView) itemView.findViewById(R.id.text_booking_id);
            text_timeto = (TextView) itemView.findViewById(R.id.text_timeto);
            text_dateto = (TextView) itemView.findViewById(R.id.text_dateto);
            text_timefrom = (TextView) itemView.findViewById(R.id.text_timefrom);
            text_datefrom = (TextView) itemView.findViewById(R.id.text_datefrom);
            text_carname = (TextView) itemView.findViewById(R.id.text_carname);
            text_address = (TextView) itemView.findViewById(R.id.text_address);
            text_invoice = (TextView) itemView.findViewById(R.id.text_invoice);
            text_service_type = (TextView) itemView.findViewById(R.id.text_service_type);
            image_car = (ImageView) itemView.findViewById(R.id.image_car);
        }

        @Override
        public void onClick(View view) {
            // A row tap sends the holder's position at the moment of the tap, with type 1.
            listener.onItemClickListener(getPosition(), 1);
        }
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_cancelled_booking, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {

        holder.text_carname.setText(detail.get(position).getCarModel());
        holder.text_booking_id.setText(detail.get(position).getBookingCode());
        // The image URL is the url_base_new_image string with the item's image path appended.
        // blue_car_icon shows until the image loads.
        Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_base_new_image) +
                detail.get(position).getImageUrl())
                .placeholder(R.drawable.blue_car_icon)
                .into(holder.image_car);

        // Each of the two date-times goes through AppUtils twice, once for a time string and once
        // for a date string.
        holder.text_timeto.setText(AppUtils.
                getbookingTimeString(detail.get(position).getStartDateTime()));

        holder.text_timefrom.setText(AppUtils.
                getbookingTimeString(detail.get(position).getEndDateTime()));

        holder.text_dateto.setText(AppUtils.
                getbookingDateString(detail.get(position).getStartDateTime()));

        holder.text_datefrom.setText(AppUtils.
                getbookingDateString(detail.get(position).getEndDateTime()));

        // Only an isDoorStep value equal to "false", in any letter case, means site pick-up. Any
        // other string, such as "true", is shown as Doorstep.
        if(detail.get(position).getIsDoorStep().equalsIgnoreCase("false")) {
            holder.text_service_type.setText("Site Pick Up");
        } else {
            holder.text_service_type.setText("Doorstep");
        }

        // The same test picks the address: the stored address for site pick-up and the pick-up
        // location for doorstep.
        if(detail.get(position).getIsDoorStep().equalsIgnoreCase("false")) {
            holder.text_address.setText(detail.get(position).getAddress());
        } else {
            holder.text_address.setText(detail.get(position).getPickUpLocation());
        }

        // The invoice label's listener is replaced on each bind and captures this bind's position,
        // which it sends with type 2.
        holder.text_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClickListener(position, 2);
            }
        });
    }

    @Override
    public int getItemCount() {
        return detail.size();
    }
}
