/*
 * Shows one card per entry of a caller-supplied bike list, each with two price options and a
 * booking button. The holder looks up the row's views once. Binding resets both options to
 * unselected, sets their fixed price text and attaches click handlers that report the row position
 * and an action code to the shared listener. Binding never reads the row's model, so every card
 * shows the same prices. The list is held by reference, and removeItem changes it and redraws
 * every row.
 */
package com.app.urbandrive.new_ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.urbandrive.R;
import com.app.urbandrive.listeners.OnCustomItemClicListener;
import com.app.urbandrive.new_ui.models.ModelBikes;

import java.util.ArrayList;

public class AdapterBikesList extends RecyclerView.Adapter<AdapterBikesList.CustomViewHolder> {
    OnCustomItemClicListener listener;
    /**
     * Assigned directly from the constructor argument, so this is the caller's own list:
     * getItemCount and removeItem both act on it, and caller-side changes appear only after a
     * notify call.
     */
    ArrayList<ModelBikes> detail;
    Context mContext;

    public AdapterBikesList(Context mContext, OnCustomItemClicListener lis, ArrayList<ModelBikes> list) {
        this.detail = list;
        this.mContext = mContext;
        this.listener = lis;
    }

    @Override
    public AdapterBikesList.CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With no parent passed to inflate, the row root's layout_ attributes are not applied.
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_bikes, null);
        final CustomViewHolder rcv = new CustomViewHolder(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(final AdapterBikesList.CustomViewHolder customViewHolder, final int position) {
        // Each handler captures the position given at bind time; this stays correct because
        // removeItem calls notifyDataSetChanged, which rebinds every row, e.g. after removing item
        // 0 the former row 1 is rebound with position 0.
        customViewHolder.llBookNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Action code 3 means booking; codes 1 and 2 below identify which price option was
                // tapped.
                listener.onItemClickListener(position, 3);
            }
        });
        customViewHolder.rlPrice1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told first, then option 1 is highlighted and option 2 dimmed.
                // This handler and the next are mirror images, so after any tap exactly one option
                // looks selected.
                listener.onItemClickListener(position, 1);
                customViewHolder.rlPrice1.setBackgroundColor(ContextCompat.getColor(mContext, R.color.col_selected_bckgrnd));
                customViewHolder.imgSeleted1.setVisibility(View.VISIBLE);
                customViewHolder.rlPrice2.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                customViewHolder.imgSeleted2.setVisibility(View.GONE);
                customViewHolder.txtPrice1.setTextColor(ContextCompat.getColor(mContext, R.color.col_selected_txt));
                customViewHolder.txtDay1.setTextColor(ContextCompat.getColor(mContext, R.color.col_selected_txt));
                customViewHolder.txtPrice2.setTextColor(ContextCompat.getColor(mContext, R.color.col_non_selected_txt));
                customViewHolder.txtDay2.setTextColor(ContextCompat.getColor(mContext, R.color.col_non_selected_txt));
            }
        });
        customViewHolder.rlPrice2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the option 1 handler with the roles swapped, reporting code 2.
                listener.onItemClickListener(position, 2);
                customViewHolder.rlPrice2.setBackgroundColor(ContextCompat.getColor(mContext, R.color.col_selected_bckgrnd));
                customViewHolder.imgSeleted2.setVisibility(View.VISIBLE);
                customViewHolder.rlPrice1.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                customViewHolder.imgSeleted1.setVisibility(View.GONE);
                customViewHolder.txtPrice2.setTextColor(ContextCompat.getColor(mContext, R.color.col_selected_txt));
                customViewHolder.txtDay2.setTextColor(ContextCompat.getColor(mContext, R.color.col_selected_txt));
                customViewHolder.txtPrice1.setTextColor(ContextCompat.getColor(mContext, R.color.col_non_selected_txt));
                customViewHolder.txtDay1.setTextColor(ContextCompat.getColor(mContext, R.color.col_non_selected_txt));
            }
        });
        // No choice is stored for a row, so a recycled holder shows neither option selected, as a
        // new row does, not the one tapped on its earlier row.
        customViewHolder.rlPrice1.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        customViewHolder.imgSeleted1.setVisibility(View.GONE);
        customViewHolder.rlPrice2.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        customViewHolder.imgSeleted2.setVisibility(View.GONE);
        customViewHolder.txtPrice1.setTextColor(ContextCompat.getColor(mContext, R.color.col_non_selected_txt));
        customViewHolder.txtDay1.setTextColor(ContextCompat.getColor(mContext, R.color.col_non_selected_txt));
        customViewHolder.txtPrice2.setTextColor(ContextCompat.getColor(mContext, R.color.col_non_selected_txt));
        customViewHolder.txtDay2.setTextColor(ContextCompat.getColor(mContext, R.color.col_non_selected_txt));
        // Enlarge the amount before the "/" separator
        String newStr = "₹52/hour";
        SpannableString ss1 = new SpannableString(newStr);
        // The span end is just indexOf("/"), since a prefix ending there has that length. For
        // "₹52/hour" the slash is at index 3, so the three characters "₹52" are drawn at 1.4 times
        // the size. A string with no "/" would make substring throw.
        ss1.setSpan(new RelativeSizeSpan(1.4f), 0, newStr.substring(0, newStr.indexOf("/")).length(), 0);
        customViewHolder.txtPrice1.setText(ss1);

        String newStr2 = "₹532/Day";
        SpannableString ss2 = new SpannableString(newStr2);
        // Here the slash is at index 4, so "₹532" is enlarged.
        ss2.setSpan(new RelativeSizeSpan(1.4f), 0, newStr2.substring(0, newStr2.indexOf("/")).length(), 0);
        customViewHolder.txtPrice2.setText(ss2);
    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list, so it reflects a removal made by removeItem at
        // once.
        return detail.size();
    }

    /**
     * Caches every view of a row so binding does no findViewById lookups; a holder is reused
     * across positions, which is why onBindViewHolder resets the selection state each time.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llBookNow, llBikeDetals;
        ImageView imgBike, imgSeleted1, imgSeleted2;
        TextView txtName, txtAvailable, txtAddress, txtDeposit, txtTnC, txtDay1, txtDay2,txtPrice1,txtPrice2;
        CardView card_view;
        RelativeLayout rlPrice1,rlPrice2;


        public CustomViewHolder(View view) {
            super(view);
            card_view = (CardView) view.findViewById(R.id.card_view);
            llBookNow = (LinearLayout) view.findViewById(R.id.llBookNow);
            llBikeDetals = (LinearLayout) view.findViewById(R.id.llBikeDetals);
            imgBike = (ImageView) view.findViewById(R.id.imgBike);
            imgSeleted1 = (ImageView) view.findViewById(R.id.imgSeleted1);
            imgSeleted2 = (ImageView) view.findViewById(R.id.imgSeleted2);
            txtName = (TextView) view.findViewById(R.id.txtName);
            txtAvailable = (TextView) view.findViewById(R.id.txtAvailable);
            txtAddress = (TextView) view.findViewById(R.id.txtAddress);
            txtDeposit = (TextView) view.findViewById(R.id.txtDeposit);
            txtTnC = (TextView) view.findViewById(R.id.txtTnC);
            txtDay1 = (TextView) view.findViewById(R.id.txtDay1);
            txtDay2 = (TextView) view.findViewById(R.id.txtDay2);

            txtPrice1 = (TextView) view.findViewById(R.id.txtPrice1);
            txtPrice2 = (TextView) view.findViewById(R.id.txtPrice2);


            rlPrice1 = (RelativeLayout) view.findViewById(R.id.rlPrice1);
            rlPrice2 = (RelativeLayout) view.findViewById(R.id.rlPrice2);


        }

    }

    /**
     * pos must lie in 0 to size minus 1, or ArrayList.remove throws IndexOutOfBoundsException. The
     * full refresh rebinds every row, which updates the captured positions and also clears any
     * price option the user had selected.
     */
    public void removeItem(int pos) {
        detail.remove(pos);
        notifyDataSetChanged();
    }
}
