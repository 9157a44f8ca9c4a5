/*
 * Turns a list of ModelDashboard entries into car rows for a RecyclerView. onCreateViewHolder
 * inflates row_car_list, and CustomViewHolder looks up its views once. onBindViewHolder then
 * writes the car's text, fills up to four rate-card slots, sets which slots show, wires the tap
 * handlers, replays a tap on the model's selected slot (which must be 0 to 3), and loads the car
 * photo with Picasso. Plan taps send (position, slot 0 to 3) to the listener, and Book Now sends
 * (position, 4). The adapter shares the caller's list, and removeItem changes it in place.
 */
package com.app.urbandrive.new_ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.urbandrive.R;
import com.app.urbandrive.listeners.OnCustomItemClicListener;
import com.app.urbandrive.models.ModelDashboard;
import com.app.urbandrive.models.ModelRateCard;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Binds each ModelDashboard entry into one row_car_list row. A row shows up to four rate cards in
 * the fixed slots 1 to 4; the row's views show the plan selected on the model.
 */
public class AdapterCarList extends RecyclerView.Adapter<AdapterCarList.CustomViewHolder> {

    /**
     * The caller's list, kept as passed, not copied; getItemCount, onBindViewHolder and removeItem
     * all read or change this same object.
     */
    ArrayList<ModelDashboard> detail;
    /**
     * Used for the toast, every colour lookup, the image base-URL string and Picasso, so it must
     * stay valid while rows are bound.
     */
    Context mContext;
    /**
     * Receives (position, code), where code 0 to 3 is the tapped plan slot and 4 is a Book Now tap
     * that passed the text check.
     */
    OnCustomItemClicListener listener;
    /**
     * Only stores the three arguments; nothing is bound until the RecyclerView asks for rows.
     */
    public AdapterCarList(Context mContext, OnCustomItemClicListener lis,ArrayList<ModelDashboard> myList) {
        this.detail = myList;
        this.mContext = mContext;
        listener = lis;
    }

    /**
     * A holder made here is reused for many positions, so onBindViewHolder must reset every view
     * state it changes: text, visibility, backgrounds and colours.
     */
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //Inflate the layout, initialize the View Holder
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_car_list,null);
        CustomViewHolder viewHolder = new CustomViewHolder(v);
        return viewHolder;

    }

    /**
     * Every listener set here captures the bind-time i and the holder, so a tap reports the
     * position of the last bind; removeItem's full refresh rebinds rows and renews those captured
     * positions.
     */
    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, final int i) {

        customViewHolder.llBookNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check ignores case, so "book now" also reports code 4 to the listener. Any
                // other label, for example a call-us text, shows only the long toast and reports
                // nothing.
                if(detail.get(i).getButtonText().equalsIgnoreCase("Book Now")){
                    listener.onItemClickListener(i,4);
                }else{
                    Toast.makeText(mContext,"Please call our customer care to book this car !!!",Toast.LENGTH_LONG).show();
                }
            }
        });
        // The label shown on the button is the same model text tested on tap, so what the user
        // reads and what the tap does always agree.
        customViewHolder.txtBookNow.setText(detail.get(i).getButtonText());
        customViewHolder.txtCarName.setText(detail.get(i).getCar_name());
        customViewHolder.txtAutomaticManual.setText(detail.get(i).getAutomatic_manual());
        customViewHolder.txtEngine.setText(detail.get(i).getEngine());
        customViewHolder.txtSeats.setText(detail.get(i).getSeats());
        customViewHolder.txtLuggage.setText(detail.get(i).getLuggage());
        customViewHolder.txtLocation.setText(detail.get(i).getLocation());
        // Only indexes 0 to 3 have a case below; a fifth card or later one runs through the switch
        // without effect.
        ArrayList<ModelRateCard> rateList = detail.get(i).getRateCards();
        // Card j fills slot j+1. With three cards, slots 1 to 3 get new text, and slot 4 keeps
        // whatever an earlier bind wrote, but the visibility switch below hides it.
        for(int j=0;j<rateList.size();j++){
            ModelRateCard rateCardModel = rateList.get(j);
            switch (j){
                case 0:
                    // The price is the rupee sign joined to getPricekms(); a value of 1500 shows
                    // as "₹1500".
                    customViewHolder.txtPrice1.setText("₹"+rateCardModel.getPricekms());
                    // An unlimited card shows fixed text with a zero extra charge and ignores
                    // getKms and getExtraKmCharges. A limited card with kms 300 and charge 8 shows
                    // "KMS Limit: 300" and "Extra KM @Rs 8 per KM".
                    if(rateCardModel.isUnlimited()){
                        customViewHolder.txtKms1.setText("Unlimited KMS");
                        customViewHolder.txtExtraKms1.setText("Extra KM @Rs 0 per KM");
                    }else {
                        customViewHolder.txtKms1.setText("KMS Limit: " + rateCardModel.getKms());
                        customViewHolder.txtExtraKms1.setText("Extra KM @Rs " + rateCardModel.getExtraKmCharges() + " per KM");
                    }
                    break;
                // Same rules as slot 1, written into the slot 2 views.
                case 1:
                    customViewHolder.txtPrice2.setText("₹"+rateCardModel.getPricekms());
                    if(rateCardModel.isUnlimited()){
                        customViewHolder.txtKms2.setText("Unlimited KMS");
                        customViewHolder.txtExtraKms2.setText("Extra KM @Rs 0 per KM");
                    }else {
                        customViewHolder.txtKms2.setText("KMS Limit: " + rateCardModel.getKms());
                        customViewHolder.txtExtraKms2.setText("Extra KM @Rs " + rateCardModel.getExtraKmCharges() + " per KM");
                    }
                    break;
                // Same rules as slot 1, written into the slot 3 views.
                case 2:
                    customViewHolder.txtPrice3.setText("₹"+rateCardModel.getPricekms());
                    if(rateCardModel.isUnlimited()){
                        customViewHolder.txtKms3.setText("Unlimited KMS");
                        customViewHolder.txtExtraKms3.setText("Extra KM @Rs 0 per KM");
                    }else {
                        customViewHolder.txtKms3.setText("KMS Limit: " + rateCardModel.getKms());
                        customViewHolder.txtExtraKms3.setText("Extra KM @Rs " + rateCardModel.getExtraKmCharges() + " per KM");
                    }
                    break;
                // Same rules as slot 1, written into the slot 4 views; this is the last slot the
                // layout has.
                case 3:
                    customViewHolder.txtPrice4.setText("₹"+rateCardModel.getPricekms());
                    if(rateCardModel.isUnlimited()){
                        customViewHolder.txtKms4.setText("Unlimited KMS");
                        customViewHolder.txtExtraKms4.setText("Extra KM @Rs 0 per KM");
                    }else {
                        customViewHolder.txtKms4.setText("KMS Limit: " + rateCardModel.getKms());
                        customViewHolder.txtExtraKms4.setText("Extra KM @Rs " + rateCardModel.getExtraKmCharges() + " per KM");
                    }
                    break;
            }
        }
        // Sizes 1 to 4 show that many slots and hide the rest with GONE. More than 4 show the four
        // slots and 0 hides them all, so no slot stays as this recycled holder last had it.
        switch (Math.min(rateList.size(), 4)){
            case 1:
                customViewHolder.llPricePlan1.setVisibility(View.VISIBLE);
                customViewHolder.llPricePlan2.setVisibility(View.GONE);
                customViewHolder.llPricePlan3.setVisibility(View.GONE);
                customViewHolder.llPricePlan4.setVisibility(View.GONE);
                break;
            case 2:
                customViewHolder.llPricePlan1.setVisibility(View.VISIBLE);
                customViewHolder.llPricePlan2.setVisibility(View.VISIBLE);
                customViewHolder.llPricePlan3.setVisibility(View.GONE);
                customViewHolder.llPricePlan4.setVisibility(View.GONE);
                break;
            case 3:
                customViewHolder.llPricePlan1.setVisibility(View.VISIBLE);
                customViewHolder.llPricePlan2.setVisibility(View.VISIBLE);
                customViewHolder.llPricePlan3.setVisibility(View.VISIBLE);
                customViewHolder.llPricePlan4.setVisibility(View.GONE);
                break;
            case 4:
                customViewHolder.llPricePlan1.setVisibility(View.VISIBLE);
                customViewHolder.llPricePlan2.setVisibility(View.VISIBLE);
                customViewHolder.llPricePlan3.setVisibility(View.VISIBLE);
                customViewHolder.llPricePlan4.setVisibility(View.VISIBLE);
                break;
            default:
                customViewHolder.llPricePlan1.setVisibility(View.GONE);
                customViewHolder.llPricePlan2.setVisibility(View.GONE);
                customViewHolder.llPricePlan3.setVisibility(View.GONE);
                customViewHolder.llPricePlan4.setVisibility(View.GONE);
                break;
        }

        // Tapping slot 1 reports index 0 first, then redraws the selection. Only imgPlan1 is
        // shown; INVISIBLE keeps the other marks' space, so the row does not shift. Slot 1 gets
        // the selected background and the other three get the plain one.
        customViewHolder.llPricePlan1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClickListener(i, 0);

                customViewHolder.imgPlan1.setVisibility(View.VISIBLE);
                customViewHolder.imgPlan2.setVisibility(View.INVISIBLE);
                customViewHolder.imgPlan3.setVisibility(View.INVISIBLE);
                customViewHolder.imgPlan4.setVisibility(View.INVISIBLE);

                customViewHolder.llPricePlan1.setBackgroundResource(R.color.row_dashboard_unlimitedkms_background);
                customViewHolder.llPricePlan2.setBackgroundResource(R.color.row_dashboard_limitedkms_background);
                customViewHolder.llPricePlan3.setBackgroundResource(R.color.row_dashboard_limitedkms_background);
                customViewHolder.llPricePlan4.setBackgroundResource(R.color.row_dashboard_limitedkms_background);

                // All twelve plan texts go back to the unselected colour before slot 1 is
                // recoloured; in the reverse order the reset would wipe out the highlight.
                setTextColor(customViewHolder);

                customViewHolder.txtPrice1.setTextColor(mContext.getResources().getColor(R.color.txtColorSelectedPlan));
                customViewHolder.txtKms1.setTextColor(mContext.getResources().getColor(R.color.txtColorSelectedPlan));
                customViewHolder.txtExtraKms1.setTextColor(mContext.getResources().getColor(R.color.txtColorSelectedPlan));
            }
        });
        // Same steps as slot 1 for index 1, so at most one mark and one highlighted background are
        // visible at a time.
        customViewHolder.llPricePlan2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClickListener(i, 1);
                customViewHolder.imgPlan1.setVisibility(View.INVISIBLE);
                customViewHolder.imgPlan2.setVisibility(View.VISIBLE);
                customViewHolder.imgPlan3.setVisibility(View.INVISIBLE);
                customViewHolder.imgPlan4.setVisibility(View.INVISIBLE);

                customViewHolder.llPricePlan1.setBackgroundResource(R.color.row_dashboard_limitedkms_background);
                customViewHolder.llPricePlan2.setBackgroundResource(R.color.row_dashboard_unlimitedkms_background);
                customViewHolder.llPricePlan3.setBackgroundResource(R.color.row_dashboard_limitedkms_background);
                customViewHolder.llPricePlan4.setBackgroundResource(R.color.row_dashboard_limitedkms_background);

                setTextColor(customViewHolder);

                customViewHolder.txtPrice2.setTextColor(mContext.getResources().getColor(R.color.txtColorSelectedPlan));
                customViewHolder.txtKms2.setTextColor(mContext.getResources().getColor(R.color.txtColorSelectedPlan));
                customViewHolder.txtExtraKms2.setTextColor(mContext.getResources().getColor(R.color.txtColorSelectedPlan));
            }
        });
        // Same steps for index 2; the reset call again comes before the slot 3 recolour.
        customViewHolder.llPricePlan3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClickListener(i, 2);
                customViewHolder.imgPlan1.setVisibility(View.INVISIBLE);

                customViewHolder.imgPlan2.setVisibility(View.INVISIBLE);

                customViewHolder.imgPlan3.setVisibility(View.VISIBLE);

                customViewHolder.imgPlan4.setVisibility(View.INVISIBLE);

                customViewHolder.llPricePlan1.setBackgroundResource(R.color.row_dashboard_limitedkms_background);
                customViewHolder.llPricePlan2.setBackgroundResource(R.color.row_dashboard_limitedkms_background);
                customViewHolder.llPricePlan3.setBackgroundResource(R.color.row_dashboard_unlimitedkms_background);
                customViewHolder.llPricePlan4.setBackgroundResource(R.color.row_dashboard_limitedkms_background);

                setTextColor(customViewHolder);

                customViewHolder.txtPrice3.setTextColor(mContext.getResources().getColor(R.color.txtColorSelectedPlan));
                customViewHolder.txtKms3.setTextColor(mContext.getResources().getColor(R.color.txtColorSelectedPlan));
                customViewHolder.txtExtraKms3.setTextColor(mContext.getResources().getColor(R.color.txtColorSelectedPlan));
            }
        });
        // Same steps for index 3. The replayed tap at the end of bind runs one of these four
        // handlers, so a freshly bound row gets its highlight the same way as a tapped one.
        customViewHolder.llPricePlan4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClickListener(i, 3);

                customViewHolder.imgPlan1.setVisibility(View.INVISIBLE);

                customViewHolder.imgPlan2.setVisibility(View.INVISIBLE);

                customViewHolder.imgPlan3.setVisibility(View.INVISIBLE);

                customViewHolder.imgPlan4.setVisibility(View.VISIBLE);

                customViewHolder.llPricePlan1.setBackgroundResource(R.color.row_dashboard_limitedkms_background);
                customViewHolder.llPricePlan2.setBackgroundResource(R.color.row_dashboard_limitedkms_background);
                customViewHolder.llPricePlan3.setBackgroundResource(R.color.row_dashboard_limitedkms_background);
                customViewHolder.llPricePlan4.setBackgroundResource(R.color.row_dashboard_unlimitedkms_background);

                setTextColor(customViewHolder);

                customViewHolder.txtPrice4.setTextColor(mContext.getResources().getColor(R.color.txtColorSelectedPlan));
                customViewHolder.txtKms4.setTextColor(mContext.getResources().getColor(R.color.txtColorSelectedPlan));
                customViewHolder.txtExtraKms4.setTextColor(mContext.getResources().getColor(R.color.txtColorSelectedPlan));
            }
        });
        // A recycled holder would still show the plan tapped on its earlier row: show this row's
        // own, as its tap does (the listener just stores the same index again).
        new View[]{customViewHolder.llPricePlan1, customViewHolder.llPricePlan2, customViewHolder.llPricePlan3,
                customViewHolder.llPricePlan4}[detail.get(i).getSelectedPriceIndex()].callOnClick();
        // The full URL is the url_base_image string resource followed by the model's image path.
        // Picasso loads it in the background and puts it into imgCar when it arrives.
        Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_base_image)+detail.get(i).getImageUrl()).into(customViewHolder.imgCar);

    }

    /**
     * Sets the price, limit and extra-charge text of all four slots to the unselected colour. Each
     * plan handler calls this just before colouring its own slot, so only one slot's text stands
     * out.
     */
    private void setTextColor(CustomViewHolder customViewHolder) {
        customViewHolder.txtPrice1.setTextColor(mContext.getResources().getColor(R.color.txtColorUnSelectedPlan));
        customViewHolder.txtKms1.setTextColor(mContext.getResources().getColor(R.color.txtColorUnSelectedPlan));
        customViewHolder.txtExtraKms1.setTextColor(mContext.getResources().getColor(R.color.txtColorUnSelectedPlan));

        customViewHolder.txtPrice2.setTextColor(mContext.getResources().getColor(R.color.txtColorUnSelectedPlan));
        customViewHolder.txtKms2.setTextColor(mContext.getResources().getColor(R.color.txtColorUnSelectedPlan));
        customViewHolder.txtExtraKms2.setTextColor(mContext.getResources().getColor(R.color.txtColorUnSelectedPlan));

        customViewHolder.txtPrice3.setTextColor(mContext.getResources().getColor(R.color.txtColorUnSelectedPlan));
        customViewHolder.txtKms3.setTextColor(mContext.getResources().getColor(R.color.txtColorUnSelectedPlan));
        customViewHolder.txtExtraKms3.setTextColor(mContext.getResources().getColor(R.color.txtColorUnSelectedPlan));

        customViewHolder.txtPrice4.setTextColor(mContext.getResources().getColor(R.color.txtColorUnSelectedPlan));
        customViewHolder.txtKms4.setTextColor(mContext.getResources().getColor(R.color.txtColorUnSelectedPlan));
        customViewHolder.txtExtraKms4.setTextColor(mContext.getResources().getColor(R.color.txtColorUnSelectedPlan));
    }

    /**
     * One row per list entry; after a change to the shared list, the count matches only once a
     * notify call has refreshed the view.
     */
    @Override
    public int getItemCount() {

        return detail.size();
    }

    /**
     * Keeps the row's views so each bind skips the findViewById lookups. Slot fields 1 to 4 match
     * the layout ids ending Plan1 to Plan4, and the marks come from the imgKmsPricePlan ids.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llBookNow;
        ImageView imgCar;
        TextView txtCarName, txtAutomaticManual, txtEngine, txtSeats, txtLocation, txtLuggage;

        LinearLayout llPricePlan1, llPricePlan2, llPricePlan3, llPricePlan4;
        ImageView imgPlan1,imgPlan2,imgPlan3,imgPlan4;
        TextView txtPrice1, txtKms1, txtExtraKms1;
        TextView txtPrice2, txtKms2, txtExtraKms2;
        TextView txtPrice3, txtKms3, txtExtraKms3;
        TextView txtPrice4, txtKms4, txtExtraKms4;
        TextView txtBookNow;

        /**
         * Each cast assumes the layout's view type; a layout whose view has another type throws
         * ClassCastException here, when the holder is created.
         */
        public CustomViewHolder(View view) {
            super(view);

            llBookNow = (LinearLayout) view.findViewById(R.id.llBookNow);
            imgCar = (ImageView) view.findViewById(R.id.imgCar);
            txtCarName = (TextView) view.findViewById(R.id.txtCarName);
            txtAutomaticManual = (TextView) view.findViewById(R.id.txtAutomaticManual);
            txtEngine = (TextView) view.findViewById(R.id.txtEngine);
            txtSeats = (TextView) view.findViewById(R.id.txtSeats);
            txtLocation = (TextView) view.findViewById(R.id.txtLocation);
            txtLuggage = (TextView) view.findViewById(R.id.txtLuggage);

            llPricePlan1 = (LinearLayout) view.findViewById(R.id.llPricePlan1);
            llPricePlan2 = (LinearLayout) view.findViewById(R.id.llPricePlan2);
            llPricePlan3 = (LinearLayout) view.findViewById(R.id.llPricePlan3);
            llPricePlan4 = (LinearLayout) view.findViewById(R.id.llPricePlan4);

            imgPlan1 = (ImageView) view.findViewById(R.id.imgKmsPricePlan1);
            imgPlan2 = (ImageView) view.findViewById(R.id.imgKmsPricePlan2);
            imgPlan3 = (ImageView) view.findViewById(R.id.imgKmsPricePlan3);
            imgPlan4 = (ImageView) view.findViewById(R.id.imgKmsPricePlan4);

            txtPrice1 = (TextView) view.findViewById(R.id.txtPricePlan1);
            txtKms1 = (TextView) view.findViewById(R.id.txtKmsPlan1);
            txtExtraKms1 = (TextView) view.findViewById(R.id.txtExtraKmsPlan1);

            txtPrice2 = (TextView) view.findViewById(R.id.txtPricePlan2);
            txtKms2 = (TextView) view.findViewById(R.id.txtKmsPlan2);
            txtExtraKms2 = (TextView) view.findViewById(R.id.txtExtraKmsPlan2);

            txtPrice3 = (TextView) view.findViewById(R.id.txtPricePlan3);
            txtKms3 = (TextView) view.findViewById(R.id.txtKmsPlan3);
            txtExtraKms3 = (TextView) view.findViewById(R.id.txtExtraKmsPlan3);

            txtPrice4 = (TextView) view.findViewById(R.id.txtPricePlan4);
            txtKms4 = (TextView) view.findViewById(R.id.txtKmsPlan4);
            txtExtraKms4 = (TextView) view.findViewById(R.id.txtExtraKmsPlan4);

            txtBookNow = (TextView) view.findViewById(R.id.txtBookNow);
        }
    }

    /**
     * Removes the entry from the shared list. notifyDataSetChanged then rebinds every visible row,
     * which refreshes the captured positions; a position outside the list throws
     * IndexOutOfBoundsException before anything is notified.
     */
    public void removeItem(int position) {
        detail.remove(position);
        notifyDataSetChanged();
    }

}
