/*
 * Binds a list of ModelDashboard vehicles to list rows and turns taps on a row into callbacks on
 * an OnCustomItemClicListener. onBindViewHolder fills the name, gear type, specs and image, writes
 * up to four rate cards into fixed price-plan slots, shows only as many slots as there are cards,
 * and wires the Book Now and slot click listeners. A slot tap reports the row position with slot
 * index 0 to 3 and redraws the highlight on all four slots. Book Now reports code 4 only when the
 * button text reads Book Now. The list is shared with the caller, and removeItem edits it in
 * place.
 */
package com.app.urbandrive.new_ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.urbandrive.R;
import com.app.urbandrive.listeners.OnCustomItemClicListener;
import com.app.urbandrive.models.ModelDashboard;
import com.app.urbandrive.models.ModelRateCard;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterBikeList extends RecyclerView.Adapter<AdapterBikeList.CustomViewHolder> {

    /**
     * Receives each tap as (row position, code), where codes 0 to 3 are the price-plan slots and 4
     * is a Book Now request.
     */
    OnCustomItemClicListener listener;
    /**
     * The caller's list, held by reference, so removeItem and the caller see the same contents;
     * getItemCount reads its size.
     */
    ArrayList<ModelDashboard> detail;
    Context mContext;

    public AdapterBikeList(Context mContext, OnCustomItemClicListener listener, ArrayList<ModelDashboard> modelDashboard) {
        this.detail = modelDashboard;
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_bike_list, null);
        CustomViewHolder rcv = new CustomViewHolder(view);
        return rcv;
    }

    /**
     * Every view a holder shows is rewritten here because holders are reused across rows. The
     * click listeners capture this call's position and holder, so they stay correct until the data
     * is rebound, as removeItem's notifyDataSetChanged does.
     */
    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, final int position) {

        customViewHolder.llBookNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The comparison ignores case, so "Book Now" or "BOOK NOW" sends code 4 to the
                // listener; any other button text only shows the customer-care toast and starts no
                // booking.
                if (detail.get(position).getButtonText().equalsIgnoreCase("Book Now")) {
                    listener.onItemClickListener(position, 4);
                } else {
                    Toast.makeText(mContext, "Please call our customer care to book this car !!!",Toast.LENGTH_LONG).show();
                }
            }
        });

        customViewHolder.txtCarName.setText(detail.get(position).getCar_name());

        // An empty transmission string hides the whole gear row. Otherwise "Gear" in any case
        // picks the gear icon, and any other value, for example "Gearless", picks the gearless
        // icon.
        if (detail.get(position).getAutomatic_manual().length() > 0) {
            customViewHolder.rlAutomatic.setVisibility(View.VISIBLE);
            customViewHolder.txtAutomaticManual.setText(detail.get(position).getAutomatic_manual());
            if (detail.get(position).getAutomatic_manual().equalsIgnoreCase("Gear")) {
                customViewHolder.imgAutomatic.setImageResource(R.drawable.gear_icon);
            } else {
                customViewHolder.imgAutomatic.setImageResource(R.drawable.gearless_icon);
            }
        } else {
            customViewHolder.rlAutomatic.setVisibility(View.GONE);
        }

        /**
         * Set text of button
         * If buttonText equalsIgnoreCase -- "Book Now"--- Proceed with booking
         * else Show a toast --- Please call our customer care to book this car !!!
         */
        customViewHolder.txtBookNow.setText(detail.get(position).getButtonText());

        customViewHolder.txtEngine.setText(detail.get(position).getEngine());
        customViewHolder.txtSeats.setText(detail.get(position).getSeats());
        customViewHolder.txtLuggage.setText(detail.get(position).getLuggage());
        customViewHolder.txtLocation.setText(detail.get(position).getLocation());

        // This one list drives both the slot texts written in the loop and how many slots are made
        // visible below.
        ArrayList<ModelRateCard> rateCards = detail.get(position).getRateCards();

        /**
         * setting price,kms and extra kms charges dynamically for 1st,2nd,3rd and 4th price plans
         */
        for (int i = 0; i < rateCards.size(); i++) {
            // Card i fills slot i+1, so list order is slot order; cards at index 4 and above match
            // no case and are never shown.
            ModelRateCard modelRateCard = rateCards.get(i);
            switch (i) {
                case 0:
                    // The price text is the rupee sign followed directly by getPricekms, with no
                    // number formatting.
                    customViewHolder.txtPrice1.setText("₹" + modelRateCard.getPricekms());
                    // An unlimited card shows "Unlimited KMS" and a fixed extra charge of 0,
                    // ignoring its own kms and charge. A limited card with kms 300 and charge 10
                    // shows "KMS Limit: 300" and "Extra KM @Rs 10 per KM".
                    if (modelRateCard.isUnlimited()) {
                        customViewHolder.txtKms1.setText("Unlimited KMS");
                        customViewHolder.txtExtraKms1.setText("Extra KM @Rs " + 0 + " per KM");
                    } else {
                        customViewHolder.txtKms1.setText("KMS Limit: " + modelRateCard.getKms());
                        customViewHolder.txtExtraKms1.setText("Extra KM @Rs " + modelRateCard.getExtraKmCharges() + " per KM");
                    }
                    break;
                // Same rules as the first slot, written to the second slot's views; cases 2 and 3
                // repeat them for the third and fourth slots.
                case 1:
                    customViewHolder.txtPrice2.setText("₹" + modelRateCard.getPricekms());
                    if (modelRateCard.isUnlimited()) {
                        customViewHolder.txtKms2.setText("Unlimited KMS");
                        customViewHolder.txtExtraKms2.setText("Extra KM @Rs " + 0 + " per KM");
                    } else {
                        customViewHolder.txtKms2.setText("KMS Limit: " + modelRateCard.getKms());
                        customViewHolder.txtExtraKms2.setText("Extra KM @Rs " + modelRateCard.getExtraKmCharges() + " per KM");
                    }
                    break;
                case 2:
                    customViewHolder.txtPrice3.setText("₹" + modelRateCard.getPricekms());
                    if (modelRateCard.isUnlimited()) {
                        customViewHolder.txtKms3.setText("Unlimited KMS");
                        customViewHolder.txtExtraKms3.setText("Extra KM @Rs " + 0 + " per KM");
                    } else {
                        customViewHolder.txtKms3.setText("KMS Limit: " + modelRateCard.getKms());
                        customViewHolder.txtExtraKms3.setText("Extra KM @Rs " + modelRateCard.getExtraKmCharges() + " per KM");
                    }
                    break;
                case 3:
                    customViewHolder.txtPrice4.setText("₹" + modelRateCard.getPricekms());
                    if (modelRateCard.isUnlimited()) {
                        customViewHolder.txtKms4.setText("Unlimited KMS");
                        customViewHolder.txtExtraKms4.setText("Extra KM @Rs " + 0 + " per KM");
                    } else {
                        customViewHolder.txtKms4.setText("KMS Limit: " + modelRateCard.getKms());
                        customViewHolder.txtExtraKms4.setText("Extra KM @Rs " + modelRateCard.getExtraKmCharges() + " per KM");
                    }
                    break;
            }
        }

        /**
         * setting layout depending on number of price plans
         */
        int size = rateCards.size();
        // Visible slots follow the card count. For example, 2 cards show slots 1 and 2 and hide
        // slots 3 and 4. More than 4 show the four slots and 0 hides them all, so no slot is left
        // as it was on this holder.
        switch (Math.min(size, 4)) {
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

        /**
         * Set listeners on prices
         */
        customViewHolder.llPricePlan1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped slot is reported first, with the position captured when this row was
                // bound. The drawing below then marks this slot as the only selected one.
                listener.onItemClickListener(position, 0);

                // Only the tapped slot shows its tick. The others are set INVISIBLE rather than
                // GONE, so they keep their space and the slot sizes do not change.
                customViewHolder.imgPlan1.setVisibility(View.VISIBLE);
                customViewHolder.imgPlan2.setVisibility(View.INVISIBLE);
                customViewHolder.imgPlan3.setVisibility(View.INVISIBLE);
                customViewHolder.imgPlan4.setVisibility(View.INVISIBLE);

                //change background
                customViewHolder.llPricePlan1.setBackgroundResource(R.color.row_dashboard_unlimitedkms_background);
                // The tapped slot gets the highlight background colour and the other three get the
                // plain one. Every slot is set because an earlier tap may have highlighted any of
                // them.
                customViewHolder.llPricePlan2.setBackgroundResource(R.color.row_dashboard_limitedkms_background);
                customViewHolder.llPricePlan3.setBackgroundResource(R.color.row_dashboard_limitedkms_background);
                customViewHolder.llPricePlan4.setBackgroundResource(R.color.row_dashboard_limitedkms_background);

                //change text color
                setTextColor(customViewHolder);
                // setTextColor has just reset all twelve labels to the unselected colour, so only
                // the tapped slot's three labels need the selected colour. Reversing the two steps
                // would leave every label unselected.
                customViewHolder.txtPrice1.setTextColor(mContext.getResources().getColor(R.color.txtColorSelectedPlan));
                customViewHolder.txtKms1.setTextColor(mContext.getResources().getColor(R.color.txtColorSelectedPlan));
                customViewHolder.txtExtraKms1.setTextColor(mContext.getResources().getColor(R.color.txtColorSelectedPlan));
            }
        });

        customViewHolder.llPricePlan2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second slot repeats the first slot's steps with index 1: report, tick,
                // background, then text colours.
                listener.onItemClickListener(position, 1);

                customViewHolder.imgPlan1.setVisibility(View.INVISIBLE);
                customViewHolder.imgPlan2.setVisibility(View.VISIBLE);
                customViewHolder.imgPlan3.setVisibility(View.INVISIBLE);
                customViewHolder.imgPlan4.setVisibility(View.INVISIBLE);

                //change background
                customViewHolder.llPricePlan1.setBackgroundResource(R.color.row_dashboard_limitedkms_background);
                customViewHolder.llPricePlan2.setBackgroundResource(R.color.row_dashboard_unlimitedkms_background);
                customViewHolder.llPricePlan3.setBackgroundResource(R.color.row_dashboard_limitedkms_background);
                customViewHolder.llPricePlan4.setBackgroundResource(R.color.row_dashboard_limitedkms_background);

                //change text color
                setTextColor(customViewHolder);
                customViewHolder.txtPrice2.setTextColor(mContext.getResources().getColor(R.color.txtColorSelectedPlan));
                customViewHolder.txtKms2.setTextColor(mContext.getResources().getColor(R.color.txtColorSelectedPlan));
                customViewHolder.txtExtraKms2.setTextColor(mContext.getResources().getColor(R.color.txtColorSelectedPlan));
            }
        });

        customViewHolder.llPricePlan3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third slot follows the same steps with index 2.
                listener.onItemClickListener(position, 2);

                customViewHolder.imgPlan1.setVisibility(View.INVISIBLE);
                customViewHolder.imgPlan2.setVisibility(View.INVISIBLE);
                customViewHolder.imgPlan3.setVisibility(View.VISIBLE);
                customViewHolder.imgPlan4.setVisibility(View.INVISIBLE);

                //change background
                customViewHolder.llPricePlan1.setBackgroundResource(R.color.row_dashboard_limitedkms_background);
                customViewHolder.llPricePlan2.setBackgroundResource(R.color.row_dashboard_limitedkms_background);
                customViewHolder.llPricePlan3.setBackgroundResource(R.color.row_dashboard_unlimitedkms_background);
                customViewHolder.llPricePlan4.setBackgroundResource(R.color.row_dashboard_limitedkms_background);

                //change text color
                setTextColor(customViewHolder);
                customViewHolder.txtPrice3.setTextColor(mContext.getResources().getColor(R.color.txtColorSelectedPlan));
                customViewHolder.txtKms3.setTextColor(mContext.getResources().getColor(R.color.txtColorSelectedPlan));
                customViewHolder.txtExtraKms3.setTextColor(mContext.getResources().getColor(R.color.txtColorSelectedPlan));
            }
        });

        customViewHolder.llPricePlan4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fourth slot follows the same steps with index 3.
                listener.onItemClickListener(position, 3);

                customViewHolder.imgPlan1.setVisibility(View.INVISIBLE);
                customViewHolder.imgPlan2.setVisibility(View.INVISIBLE);
                customViewHolder.imgPlan3.setVisibility(View.INVISIBLE);
                customViewHolder.imgPlan4.setVisibility(View.VISIBLE);

                //change background
                customViewHolder.llPricePlan1.setBackgroundResource(R.color.row_dashboard_limitedkms_background);
                customViewHolder.llPricePlan2.setBackgroundResource(R.color.row_dashboard_limitedkms_background);
                customViewHolder.llPricePlan3.setBackgroundResource(R.color.row_dashboard_limitedkms_background);
                customViewHolder.llPricePlan4.setBackgroundResource(R.color.row_dashboard_unlimitedkms_background);

                //change text color
                setTextColor(customViewHolder);
                customViewHolder.txtPrice4.setTextColor(mContext.getResources().getColor(R.color.txtColorSelectedPlan));
                customViewHolder.txtKms4.setTextColor(mContext.getResources().getColor(R.color.txtColorSelectedPlan));
                customViewHolder.txtExtraKms4.setTextColor(mContext.getResources().getColor(R.color.txtColorSelectedPlan));
            }
        });

        // A recycled holder would still show the plan tapped on its earlier row: show this row's
        // own, as its tap does (the listener just stores the same index again).
        new View[]{customViewHolder.llPricePlan1, customViewHolder.llPricePlan2, customViewHolder.llPricePlan3,
                customViewHolder.llPricePlan4}[detail.get(position).getSelectedPriceIndex()].callOnClick();

        // The image URL is the base URL string resource with the item's image path appended.
        // Picasso loads it asynchronously into imgCar and replaces any request still pending on
        // that view from an earlier row.
        Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_base_image) + detail.get(position).getImageUrl()).into(customViewHolder.imgCar);
    }

    /**
     * Set Default Text Color
     */
    private void setTextColor(CustomViewHolder customViewHolder) {
        // Resets the price, kms and extra-kms labels of all four slots, hidden ones included, to
        // the unselected colour. Each slot listener calls this before colouring its own slot.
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

    @Override
    public int getItemCount() {
        // One row per list entry; an entry with no rate cards still gets a row, with every price
        // slot hidden.
        return detail.size();
    }

    public void removeItem(int position) {
        // Removes the entry from the shared list, so a position outside 0 to size-1 throws.
        // notifyDataSetChanged then rebinds every row, so the click listeners capture the shifted
        // positions.
        detail.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Finds each row view once, when the row is inflated; onBindViewHolder only rewrites them.
     * Slot numbers 1 to 4 in the field names match rate-card indexes 0 to 3 and listener codes 0
     * to 3.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlAutomatic;
        LinearLayout llBookNow;
        ImageView imgCar;
        TextView txtCarName;
        TextView txtAutomaticManual;
        TextView txtEngine;
        TextView txtSeats;
        TextView txtLocation;
        TextView txtLuggage;
        LinearLayout llPricePlan1;
        LinearLayout llPricePlan2;
        LinearLayout llPricePlan3;
        LinearLayout llPricePlan4;
        ImageView imgPlan1;
        ImageView imgPlan2;
        ImageView imgPlan3;
        ImageView imgPlan4;
        TextView txtPrice1;
        TextView txtKms1;
        TextView txtExtraKms1;
        TextView txtPrice2;
        TextView txtKms2;
        TextView txtExtraKms2;
        TextView txtPrice3;
        TextView txtKms3;
        TextView txtExtraKms3;
        TextView txtPrice4;
        TextView txtKms4;
        TextView txtExtraKms4;
        ImageView imgAutomatic;
        TextView txtBookNow;

        /**
         * The plan tick images are found by the imgKmsPricePlan ids, and the price texts by the
         * txtPricePlan, txtKmsPlan and txtExtraKmsPlan ids, one set per slot.
         */
        public CustomViewHolder(View view) {
            super(view);

            rlAutomatic = (RelativeLayout) view.findViewById(R.id.rlAutomatic);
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

            imgAutomatic = (ImageView) view.findViewById(R.id.imgAutomatic);
            txtBookNow = (TextView) view.findViewById(R.id.txtBookNow);
        }
    }
}
