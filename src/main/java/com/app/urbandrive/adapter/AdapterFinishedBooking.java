/*
 * Binds a list of finished bookings to RecyclerView rows, one ModelCarDetail per row, and reports
 * taps back through an OnCustomItemClicListener as a row position plus an action code.
 * onCreateViewHolder inflates row_finished_booking, and the holder looks up its views once.
 * onBindViewHolder then fills them with the car model, booking code, start and end date and time
 * formatted by AppUtils, service type, address and a Picasso-loaded car image. A tap on the whole
 * row sends code 1 and a tap on the invoice text sends code 2.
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

public class AdapterFinishedBooking extends RecyclerView.Adapter<AdapterFinishedBooking.CustomViewHolder> {

    /**
     * Backing list kept as the caller passed it, not copied, so the caller must notify the adapter
     * after changing it; getItemCount reads its size, so it must not be null.
     */
    ArrayList<ModelCarDetail> detail;
    int pos=0;
    Context mContext;
    OnCustomItemClicListener listener;

    public AdapterFinishedBooking(Context mContext, OnCustomItemClicListener lis, ArrayList<ModelCarDetail> detail) {
        this.detail = detail;
        this.mContext = mContext;
        listener = lis;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row's root layout parameters resolve
        // against the RecyclerView, while the RecyclerView still attaches the view itself.
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_finished_booking, parent,false);
        CustomViewHolder applicationViewHolder = new CustomViewHolder(v);
        return applicationViewHolder;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {

        holder.text_carname.setText(detail.get(position).getCarModel());
        holder.text_booking_id.setText(detail.get(position).getBookingCode());
        // The image URL is the url_base_new_image string resource followed by the item's image
        // path; blue_car_icon shows until the download completes.
        Picasso.with(mContext)
                .load(mContext.getResources().getString(R.string.url_base_new_image) + detail.get(position).getImageUrl())
                .placeholder(R.drawable.blue_car_icon)
                .into(holder.image_car);
        // The "to" views receive the start time and date, and the "from" views receive the end
        // time and date.
        holder.text_timeto.setText(AppUtils.getbookingTimeString(detail.get(position).getStartDateTime()));
        holder.text_timefrom.setText(AppUtils.getbookingTimeString(detail.get(position).getEndDateTime()));
        holder.text_dateto.setText(AppUtils.getbookingDateString(detail.get(position).getStartDateTime()));
        holder.text_datefrom.setText(AppUtils.getbookingDateString(detail.get(position).getEndDateTime()));
        // Only a value equal to "false", in any letter case, counts as site pick-up; any other
        // value counts as doorstep, and a null value throws a NullPointerException.
        if(detail.get(position).getIsDoorStep().equalsIgnoreCase("false"))
        {
            holder.text_service_type.setText("Site Pick Up");
        }else{
            holder.text_service_type.setText("Doorstep");
        }
        // Same test as above: site pick-up shows the item's address, doorstep shows its pick-up
        // location.
        if(detail.get(position).getIsDoorStep().equalsIgnoreCase("false"))
        {
            holder.text_address.setText(detail.get(position).getAddress());
        }else {
            holder.text_address.setText(detail.get(position).getPickUpLocation());
        }

        // A fresh listener is set on every bind so a recycled holder reports its current row; it
        // sends the position captured at bind time with action code 2.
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

    /**
     * The holder is also the click listener for its whole row view.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView text_booking_id,text_timeto,text_dateto,text_timefrom,text_datefrom,text_carname,text_address,text_invoice,text_service_type;
        ImageView image_car;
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
            text_invoice=(TextView)view.findViewById(R.id.text_invoice);
            text_service_type=(TextView)view.findViewById(R.id.text_service_type);
            image_car=(ImageView)view.findViewById(R.id.image_car);

        }

        @Override
        public void onClick(View v) {
            // Row taps read the holder's position at click time and send action code 1.
            listener.onItemClickListener(getPosition(), 1);
        }
    }
}
