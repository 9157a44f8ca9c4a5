/*
 * Shows ongoing bookings in a RecyclerView and forwards taps to an OnCustomItemClicListener as a
 * position and an action code. Each row, inflated from row_ongoing_booking, gets the car model,
 * booking code, start and end date and time from AppUtils, a service type and address chosen by
 * the doorstep flag, and a car image loaded with Picasso. Tapping the row sends code 1, and
 * tapping the extend text sends code 2.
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

public class AdapterOngoingBooking extends RecyclerView.Adapter<AdapterOngoingBooking.CustomViewHolder> {

    /**
     * The list is used by reference; its size drives getItemCount, and each index is read again on
     * every bind.
     */
    ArrayList<ModelCarDetail> detail;
    Context mContext;
    OnCustomItemClicListener listener;

    public AdapterOngoingBooking(Context mContext, OnCustomItemClicListener lis, ArrayList<ModelCarDetail> detail) {
        this.detail = detail;
        this.mContext = mContext;
        listener = lis;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root element's XML layout_width and layout_height are
        // not applied, and the LayoutManager assigns default layout params when the row is added.
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ongoing_booking, null);
        CustomViewHolder applicationViewHolder = new CustomViewHolder(v);
        return applicationViewHolder;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {

        holder.text_carname.setText(detail.get(position).getCarModel());
        holder.text_booking_id.setText(detail.get(position).getBookingCode());
        // Start values go to the "to" views and end values to the "from" views, as text_timeto and
        // text_dateto versus text_timefrom and text_datefrom.
        holder.text_timeto.setText(AppUtils.getbookingTimeString(detail.get(position).getStartDateTime()));
        holder.text_timefrom.setText(AppUtils.getbookingTimeString(detail.get(position).getEndDateTime()));
        holder.text_dateto.setText(AppUtils.getbookingDateString(detail.get(position).getStartDateTime()));
        holder.text_datefrom.setText(AppUtils.getbookingDateString(detail.get(position).getEndDateTime()));
        // A case-insensitive "false" selects the plain address; any other string selects the
        // pick-up location; null throws when equalsIgnoreCase is called.
        if(detail.get(position).getIsDoorStep().equalsIgnoreCase("false"))
        {
            holder.text_address.setText(detail.get(position).getAddress());
        }else {
            holder.text_address.setText(detail.get(position).getPickUpLocation());
        }
        // The service label follows the same flag: "Site Pick Up" for "false", otherwise
        // "Doorstep".
        if(detail.get(position).getIsDoorStep().equalsIgnoreCase("false"))
        {
            holder.text_service_type.setText("Site Pick Up");
        }else{
            holder.text_service_type.setText("Doorstep");
        }
        // Re-registered on every bind because holders are reused; the captured position is the
        // index bound here, paired with code 2 for extend.
        holder.text_extend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClickListener(position, 2);
            }
        });
        // The image path is appended to the url_base_new_image resource; blue_car_icon fills the
        // view while Picasso loads.
        Picasso.with(mContext)
                .load(mContext.getResources().getString(R.string.url_base_new_image) + detail.get(position).getImageUrl())
                .placeholder(R.drawable.blue_car_icon)
                .into(holder.image_car);

    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView text_booking_id,text_timeto,text_dateto,text_timefrom,text_datefrom,text_carname,text_address,text_service_type,text_extend;
        ImageView image_car;
        /**
         * Views are looked up once per holder so that binding only sets values.
         */
        public CustomViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            text_booking_id=(TextView)view.findViewById(R.id.text_booking_id);
            text_timeto=(TextView)view.findViewById(R.id.text_timeto);
            text_dateto=(TextView)view.findViewById(R.id.text_dateto);
            text_timefrom=(TextView)view.findViewById(R.id.text_timefrom);
            text_datefrom=(TextView)view.findViewById(R.id.text_datefrom);
            text_carname=(TextView)view.findViewById(R.id.text_carname);
            text_address=(TextView)view.findViewById(R.id.text_address);
            text_service_type=(TextView)view.findViewById(R.id.text_service_type);
            text_extend=(TextView)view.findViewById(R.id.text_extend);
            image_car=(ImageView)view.findViewById(R.id.image_car);

        }

        @Override
        public void onClick(View v) {
            // Action code 1 for the row, with the holder's position read when the tap happens.
            listener.onItemClickListener(getPosition(), 1);
        }
    }
}
