/*
 * Shows a RecyclerView list of chauffeur car rows, one per entry in the list given to the
 * constructor, and reports taps back through the OnCustomItemClicListener as a row position plus
 * an action code. Each bind wires three click handlers and resets the row's two price blocks to
 * unselected. Tapping a price block notifies the listener and restyles both blocks so only the
 * tapped one looks selected. removeItem edits that same list and triggers a full rebind.
 */
package com.app.urbandrive.new_ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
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
import com.app.urbandrive.new_ui.models.ModelChauffeur;

import java.util.ArrayList;

public class AdapterChauffeurCarList extends RecyclerView.Adapter<AdapterChauffeurCarList.CustomViewHolder> {
    /**
     * Held by reference, not copied, so removeItem also changes the caller's list; a null list
     * makes getItemCount throw.
     */
    ArrayList<ModelChauffeur> detail;
    Context mContext;
    /**
     * Receives every tap as a position and an action code; it is called without a null check, so
     * it must be non-null before any row is tapped.
     */
    OnCustomItemClicListener listener;

    public AdapterChauffeurCarList(Context context, OnCustomItemClicListener lis, ArrayList<ModelChauffeur> detail) {
        this.detail = detail;
        mContext = context;
        listener = lis;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Widgets are looked up once, in the holder constructor; onBindViewHolder only rewires and
        // restyles them.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_chauffeur_car_list, null);
        CustomViewHolder viewHolder = new CustomViewHolder(v);
        return viewHolder;
    }


    /**
     * Each handler keeps the position of this bind. Those positions stay correct after a removal
     * because removeItem rebinds every row.
     */
    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, final int position) {

        // Action 3: book now, 1/2: choose one of the two price options
        customViewHolder.llBookNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClickListener(position, 3);
            }
        });

        customViewHolder.llPrice1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is told first, then the row is restyled: block 1 gets the selected
                // background, tick and text colour, and block 2 gets white, a hidden tick and the
                // unselected colour. The block 2 handler below is the mirror image, so after any
                // tap exactly one block looks selected.
                listener.onItemClickListener(position, 1);
                customViewHolder.llPrice1.setBackgroundColor(ContextCompat.getColor(mContext, R.color.col_selected_bckgrnd));
                customViewHolder.imgSeleted1.setVisibility(View.VISIBLE);
                customViewHolder.llPrice2.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                customViewHolder.imgSeleted2.setVisibility(View.GONE);
                customViewHolder.txtPrice1.setTextColor(ContextCompat.getColor(mContext, R.color.col_selected_txt));
                customViewHolder.txtKmsLimit1.setTextColor(ContextCompat.getColor(mContext, R.color.col_selected_txt));
                customViewHolder.txtExtraKms1.setTextColor(ContextCompat.getColor(mContext, R.color.col_selected_txt));
                customViewHolder.txtPrice2.setTextColor(ContextCompat.getColor(mContext, R.color.col_non_selected_txt));
                customViewHolder.txtKmsLimit2.setTextColor(ContextCompat.getColor(mContext, R.color.col_non_selected_txt));
                customViewHolder.txtExtraKms2.setTextColor(ContextCompat.getColor(mContext, R.color.col_non_selected_txt));
            }
        });
        customViewHolder.llPrice2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This mirrors the block 1 handler with the indexes swapped; action code 2 tells
                // the listener the second price was picked.
                listener.onItemClickListener(position, 2);
                customViewHolder.llPrice2.setBackgroundColor(ContextCompat.getColor(mContext, R.color.col_selected_bckgrnd));
                customViewHolder.imgSeleted2.setVisibility(View.VISIBLE);
                customViewHolder.llPrice1.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                customViewHolder.imgSeleted1.setVisibility(View.GONE);
                customViewHolder.txtPrice2.setTextColor(ContextCompat.getColor(mContext, R.color.col_selected_txt));
                customViewHolder.txtKmsLimit2.setTextColor(ContextCompat.getColor(mContext, R.color.col_selected_txt));
                customViewHolder.txtExtraKms2.setTextColor(ContextCompat.getColor(mContext, R.color.col_selected_txt));

                customViewHolder.txtPrice1.setTextColor(ContextCompat.getColor(mContext, R.color.col_non_selected_txt));
                customViewHolder.txtKmsLimit1.setTextColor(ContextCompat.getColor(mContext, R.color.col_non_selected_txt));
                customViewHolder.txtExtraKms1.setTextColor(ContextCompat.getColor(mContext, R.color.col_non_selected_txt));

            }
        });
        // No choice is stored for a row, so a recycled holder shows neither price block selected,
        // as a new row does, not the one tapped on its earlier row.
        customViewHolder.llPrice1.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        customViewHolder.imgSeleted1.setVisibility(View.GONE);
        customViewHolder.llPrice2.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        customViewHolder.imgSeleted2.setVisibility(View.GONE);
        customViewHolder.txtPrice1.setTextColor(ContextCompat.getColor(mContext, R.color.col_non_selected_txt));
        customViewHolder.txtKmsLimit1.setTextColor(ContextCompat.getColor(mContext, R.color.col_non_selected_txt));
        customViewHolder.txtExtraKms1.setTextColor(ContextCompat.getColor(mContext, R.color.col_non_selected_txt));
        customViewHolder.txtPrice2.setTextColor(ContextCompat.getColor(mContext, R.color.col_non_selected_txt));
        customViewHolder.txtKmsLimit2.setTextColor(ContextCompat.getColor(mContext, R.color.col_non_selected_txt));
        customViewHolder.txtExtraKms2.setTextColor(ContextCompat.getColor(mContext, R.color.col_non_selected_txt));
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an entry dropped by removeItem disappears on the
        // next layout.
        return detail.size();
    }

    /**
     * Caches the row's widgets so binding avoids repeated findViewById calls; an id missing from
     * row_chauffeur_car_list leaves its field null.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {

        CardView card_view;
        LinearLayout llBookNow,llBikeDetals;
        ImageView imgCar,imgSeleted1,imgSeleted2;
        TextView txtName,txtPassenger,txtLuggage,txtWifi,txtDVD,txtKmsLimit1,txtExtraKms1,txtKmsLimit2,txtExtraKms2,txtPrice1,txtPrice2;
        LinearLayout llPrice1,llPrice2;
        public CustomViewHolder(View view) {
            super(view);
            card_view = (CardView) view.findViewById(R.id.card_view);
            llBookNow = (LinearLayout) view.findViewById(R.id.llBookNow);
            llBikeDetals = (LinearLayout) view.findViewById(R.id.llBikeDetals);
            imgCar = (ImageView) view.findViewById(R.id.imgCar);
            imgSeleted1 = (ImageView) view.findViewById(R.id.imgSeleted1);
            imgSeleted2 = (ImageView) view.findViewById(R.id.imgSeleted2);
            txtName = (TextView) view.findViewById(R.id.txtName);
            txtPassenger = (TextView) view.findViewById(R.id.txtPassenger);
            txtLuggage = (TextView) view.findViewById(R.id.txtLuggage);
            txtWifi = (TextView) view.findViewById(R.id.txtWifi);
            txtDVD = (TextView) view.findViewById(R.id.txtDVD);

            txtKmsLimit1 = (TextView) view.findViewById(R.id.txtKmsLimit1);
            txtExtraKms1 = (TextView) view.findViewById(R.id.txtExtraKms1);
            txtKmsLimit2 = (TextView) view.findViewById(R.id.txtKmsLimit2);
            txtExtraKms2 = (TextView) view.findViewById(R.id.txtExtraKms2);
            txtPrice1 = (TextView) view.findViewById(R.id.txtPrice1);
            txtPrice2 = (TextView) view.findViewById(R.id.txtPrice2);
            llPrice1 = (LinearLayout) view.findViewById(R.id.llPrice1);
            llPrice2 = (LinearLayout) view.findViewById(R.id.llPrice2);
        }
    }

    /**
     * Removes the entry at position from the shared list; a position outside 0..size-1 makes
     * ArrayList throw IndexOutOfBoundsException. notifyDataSetChanged rebinds all rows, which
     * refreshes the positions kept by the click handlers. For example, after removing index 1 from
     * three rows, the former third row reports position 1.
     */
    public void removeItem(int position) {
        detail.remove(position);
        notifyDataSetChanged();
    }
}
