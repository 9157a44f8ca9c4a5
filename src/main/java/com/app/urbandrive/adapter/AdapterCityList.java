/*
 * Binds the caller's ModelDetail list to RecyclerView rows that show each city's name, and reports
 * every tap to an OnCustomItemClicListener with flag 1. The list is held by reference, so the
 * caller's changes to it appear once the adapter is notified.
 */
package com.app.urbandrive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.urbandrive.R;
import com.app.urbandrive.listeners.OnCustomItemClicListener;
import com.app.urbandrive.models.ModelDetail;

import java.util.ArrayList;

/**
 * City rows; a tap reports (position, 1) to the listener.
 */
public class AdapterCityList extends RecyclerView.Adapter<AdapterCityList.ViewHolder> {
    Context context;
    OnCustomItemClicListener listener;
    ArrayList<ModelDetail> list;

    public AdapterCityList(Context context, OnCustomItemClicListener listener, ArrayList<ModelDetail> list) {
        this.context = context;
        this.listener = listener;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_city_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.txtCityName.setText(list.get(position).getCityname());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens instead of being captured at bind
                // time, so it stays correct after rows shift. It can be NO_POSITION (-1) while a
                // row is being removed.
                listener.onItemClickListener(holder.getAdapterPosition(), 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows.
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtCityName;

        public ViewHolder(View itemView) {
            super(itemView);
            txtCityName = (TextView) itemView.findViewById(R.id.txtCityName);
        }
    }
}
