/*
 * Shows a list of ModelAmenity rows, each with a name, a price formatted by AppUtils and a
 * checkbox image chosen from the item's selected flag, and passes row taps to an
 * OnCustomItemClicListener. The adapter keeps the caller's list by reference, so any change to the
 * list or to a selected flag appears only after the caller notifies the adapter. A tap itself
 * changes nothing on screen.
 */
package com.app.urbandrive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.urbandrive.R;
import com.app.urbandrive.listeners.OnCustomItemClicListener;
import com.app.urbandrive.models.ModelAmenity;
import com.app.urbandrive.utils.AppUtils;

import java.util.ArrayList;

public class AdapterAmenity extends RecyclerView.Adapter<AdapterAmenity.CustomViewHolder> {

    /**
     * The caller's list, held by reference; getItemCount and every bind read it live.
     */
    ArrayList<ModelAmenity> detail;
    Context mContext;
    OnCustomItemClicListener listener;

    int pos = 0;

    public AdapterAmenity(Context context, OnCustomItemClicListener lis, ArrayList<ModelAmenity> list) {
        this.detail = list;
        this.mContext = context;
        this.listener = lis;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_amenity, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder{

        TextView txtName,txtPrice;
        ImageView imgCheckbox;
        LinearLayout llParaent;

        public CustomViewHolder(View view) {
            super(view);

            this.txtName = (TextView) view.findViewById(R.id.txtName);
            this.txtPrice = (TextView) view.findViewById(R.id.txtPrice);
            this.imgCheckbox = (ImageView) view.findViewById(R.id.imgCheckbox);
            this.llParaent = (LinearLayout) view.findViewById(R.id.llParaent);
        }
    }

    /**
     * The row's click listener is replaced on each bind and captures this bind's index. A recycled
     * holder therefore reports its new row, always with type 1.
     */
    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, final int i) {

        customViewHolder.llParaent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClickListener(i, 1);
            }
        });

        customViewHolder.txtName.setText(detail.get(i).getName());
        customViewHolder.txtPrice.setText(AppUtils.convertToPriceFormate(detail.get(i).getPrice()));

        // The checkbox image follows isSelected only at bind time, so a toggled flag shows after
        // the row is bound again.
        if(detail.get(i).isSelected()) {
            customViewHolder.imgCheckbox.setImageResource(R.drawable.selected_check_box);
        } else {
            customViewHolder.imgCheckbox.setImageResource(R.drawable.unselected_checkbox);
        }
    }

    @Override
    public int getItemCount() {
        return detail.size();
    }
}
