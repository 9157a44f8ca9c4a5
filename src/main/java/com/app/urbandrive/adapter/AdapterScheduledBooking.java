/*
 * Presents scheduled bookings in a RecyclerView and passes row actions to an
 * OnCustomItemClicListener as a position and an action code. The holder caches the views of a
 * row_scheduled_booking layout. Binding fills car model, booking code, address and service type
 * chosen from the doorstep flag, start and end date and time via AppUtils, and a Picasso-loaded
 * image. It also shows or hides the modify action by vehicle type. Tapping the row sends code 1,
 * modify sends code 2 and cancel sends code 3.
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

public class AdapterScheduledBooking extends RecyclerView.Adapter<AdapterScheduledBooking.CustomViewHolder> {

    /**
     * The caller's list, held without copying; its size is the item count and each bind reads one
     * element by index.
     */
    ArrayList<ModelCarDetail> detail;
    int pos=0;
    Context mContext;
    OnCustomItemClicListener listener;

    public AdapterScheduledBooking(Context mContext, OnCustomItemClicListener lis, ArrayList<ModelCarDetail> detail) {
        this.detail = detail;
        this.mContext = mContext;
        listener = lis;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is given, so XML layout params on the row root are ignored, and the
        // LayoutManager provides defaults.
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_scheduled_booking, null);
        CustomViewHolder applicationViewHolder = new CustomViewHolder(v);
        return applicationViewHolder;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {

        holder.text_carname.setText(detail.get(position).getCarModel());
        holder.text_booking_id.setText(detail.get(position).getBookingCode());
        // Exactly "false", ignoring case, shows the address; any other flag value shows the
        // pick-up location; null would throw on equalsIgnoreCase.
        if(detail.get(position).getIsDoorStep().equalsIgnoreCase("false"))
        {
            holder.text_address.setText(detail.get(position).getAddress());
        }else {
            holder.text_address.setText(detail.get(position).getPickUpLocation());
        }
        // Label uses the same flag: "Site Pick Up" for "false", otherwise "Doorstep".
        if(detail.get(position).getIsDoorStep().equalsIgnoreCase("false"))
        {
            holder.text_service_type.setText("Site Pick Up");
        }else{
            holder.text_service_type.setText("Doorstep");
        }
        // "to" views take the start time and date, and "from" views take the end time and date.
        holder.text_timeto.setText(AppUtils.getbookingTimeString(detail.get(position).getStartDateTime()));
        holder.text_timefrom.setText(AppUtils.getbookingTimeString(detail.get(position).getEndDateTime()));
        holder.text_dateto.setText(AppUtils.getbookingDateString(detail.get(position).getStartDateTime()));
        holder.text_datefrom.setText(AppUtils.getbookingDateString(detail.get(position).getEndDateTime()));
        // Visibility is set in both branches because holders are recycled: a row with vehicle type
        // 2 hides modify, and without the else a later row of another type could stay hidden. For
        // example, types 2 then 1 bound to the same holder give GONE then VISIBLE.
        if(detail.get(position).getVehicleType()==2)
        {
            holder.text_modify.setVisibility(View.GONE);
        }else holder.text_modify.setVisibility(View.VISIBLE);
        // Modify sends code 2 with the position captured at this bind; the listener is set even
        // when the view is hidden, but a GONE view receives no taps.
        holder.text_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClickListener(position, 2);

            }
        });
        // Cancel sends code 3, again with the bind-time position.
        holder.text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClickListener(position, 3);

            }
        });

        // The image URL joins the url_base_new_image resource and the item's image path;
        // blue_car_icon shows meanwhile.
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
        TextView text_booking_id,text_timeto,text_dateto,text_timefrom,text_datefrom,text_carname,text_address,text_cancel,text_service_type,text_modify;
        ImageView image_car;
        public CustomViewHolder(View view) {
            super(view);
            // The whole row view reports taps to this holder.
            view.setOnClickListener(this);
            text_booking_id=(TextView)view.findViewById(R.id.text_booking_id);
            text_timeto=(TextView)view.findViewById(R.id.text_timeto);
            text_dateto=(TextView)view.findViewById(R.id.text_dateto);
            text_timefrom=(TextView)view.findViewById(R.id.text_timefrom);
            text_datefrom=(TextView)view.findViewById(R.id.text_datefrom);
            text_carname=(TextView)view.findViewById(R.id.text_carname);
            text_address=(TextView)view.findViewById(R.id.text_address);
            text_cancel=(TextView)view.findViewById(R.id.text_cancel);
            text_service_type=(TextView)view.findViewById(R.id.text_service_type);
            text_modify=(TextView)view.findViewById(R.id.text_modify);
            image_car=(ImageView)view.findViewById(R.id.image_car);

        }

        @Override
        public void onClick(View v) {
            // Row taps send code 1 with the position read at tap time.
            listener.onItemClickListener(getPosition(), 1);
        }
    }

}
