/*
 * Lists bookings awaiting payment in a RecyclerView, one ModelCarDetail per row, and turns taps
 * into OnCustomItemClicListener calls carrying the row position and an action code. Rows come from
 * row_unfinished_booking, and the holder caches their views. Binding writes the car model, booking
 * code and start and end date and time via AppUtils, picks address and service type from the
 * doorstep flag, and loads the car image through Picasso. Pay sends code 2; both the
 * amount-details text and the row itself send code 1, so the listener gets the same call for
 * either.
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

public class AdapterPendingBooking extends RecyclerView.Adapter<AdapterPendingBooking.CustomViewHolder> {

    /**
     * Held by reference from the constructor; getItemCount returns its size, so an empty list
     * shows no rows.
     */
    ArrayList<ModelCarDetail> detail;
    int pos=0;
    Context mContext;
    OnCustomItemClicListener listener;

    public AdapterPendingBooking(Context mContext, OnCustomItemClicListener lis, ArrayList<ModelCarDetail> detail) {
        this.detail = detail;
        this.mContext = mContext;
        listener = lis;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root the row's own layout_width and layout_height are dropped, and the
        // RecyclerView's LayoutManager supplies default params.
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_unfinished_booking, null);
        CustomViewHolder applicationViewHolder = new CustomViewHolder(v);
        return applicationViewHolder;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {

        holder.text_carname.setText(detail.get(position).getCarModel());
        holder.text_booking_id.setText(detail.get(position).getBookingCode());
        // Start time and date fill the "to" views, and end time and date fill the "from" views.
        holder.text_timeto.setText(AppUtils.getbookingTimeString(detail.get(position).getStartDateTime()));
        holder.text_timefrom.setText(AppUtils.getbookingTimeString(detail.get(position).getEndDateTime()));
        holder.text_dateto.setText(AppUtils.getbookingDateString(detail.get(position).getStartDateTime()));
        holder.text_datefrom.setText(AppUtils.getbookingDateString(detail.get(position).getEndDateTime()));
        // "false" in any case means site pick-up, so the stored address is shown; any other value
        // shows the pick-up location; a null flag throws NullPointerException.
        if(detail.get(position).getIsDoorStep().equalsIgnoreCase("false"))
        {
            holder.text_address.setText(detail.get(position).getAddress());
        }else {
            holder.text_address.setText(detail.get(position).getPickUpLocation());
        }
        // Repeats the flag test for the label: "Site Pick Up" when "false", "Doorstep" otherwise.
        if(detail.get(position).getIsDoorStep().equalsIgnoreCase("false"))
        {
            holder.text_service_type.setText("Site Pick Up");
        }else{
            holder.text_service_type.setText("Doorstep");
        }
        // URL is the url_base_new_image resource plus the item's image path, with blue_car_icon as
        // the placeholder.
        Picasso.with(mContext)
                .load(mContext.getResources().getString(R.string.url_base_new_image) + detail.get(position).getImageUrl())
                .placeholder(R.drawable.blue_car_icon)
                .into(holder.image_car);

        // Listeners are replaced on each bind so a reused holder reports its new row; position is
        // fixed at bind time. Pay sends code 2.
        holder.text_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClickListener(position, 2);
            }
        });
        // Amount details sends code 1, the same code a row tap sends.
        holder.text_amountdetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClickListener(position, 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView text_booking_id,text_timeto,text_dateto,text_timefrom,text_datefrom,text_carname,text_address,text_amountdetails,text_pay,text_service_type;
        ImageView image_car;
        /**
         * The holder registers itself on the row view, so a tap outside the pay and amount-details
         * views reaches onClick.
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
            text_amountdetails=(TextView)view.findViewById(R.id.text_amountdetails);
            text_pay=(TextView)view.findViewById(R.id.text_pay);
            text_service_type=(TextView)view.findViewById(R.id.text_service_type);
            image_car=(ImageView)view.findViewById(R.id.image_car);

        }

        @Override
        public void onClick(View v) {
            // Code 1 with the position looked up when the row is tapped.
            listener.onItemClickListener(getPosition(), 1);
        }
    }


}
