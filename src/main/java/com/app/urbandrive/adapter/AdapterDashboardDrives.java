/*
 * Lists cars from ModelDashboard items. Each row shows car specs, a Picasso car image and up to
 * four rate-card price plans, one of them drawn as chosen. Tapping a plan reports the row and plan
 * index 0 to 3 to the OnCustomItemClicListener and restyles the four slots; tapping Book Now
 * reports type 4. Each bind fills and shows only as many slots as there are rate cards, then
 * replays a tap on the item's stored selected plan so a recycled holder shows this row's choice.
 * setTextColor is the shared reset that every plan tap runs before colouring its own slot.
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
import com.app.urbandrive.models.ModelDashboard;
import com.app.urbandrive.models.ModelRateCard;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterDashboardDrives extends RecyclerView.Adapter<AdapterDashboardDrives.CustomViewHolder> {

    /**
     * The caller's list, held by reference; binds, getItemCount and removeItem all work on it
     * directly.
     */
    ArrayList<ModelDashboard> detail;
    Context mContext;
    OnCustomItemClicListener listener;

    /**
     * Stores the context used for colours, strings and Picasso, the one listener shared by every
     * tap, and the caller's list.
     */
    public AdapterDashboardDrives(Context context, OnCustomItemClicListener lis, ArrayList<ModelDashboard> list) {
        this.detail = list;
        this.mContext = context;
        this.listener = lis;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row uses row_dashboard_new; the view type argument is not read.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_dashboard_new, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    /**
     * Holds the four plan slots as parallel sets. Slot n has container llPricePlan n, marker image
     * imgPlan n, and three texts txtPrice n, txtKms n and txtExtraKms n. The click handlers and
     * setTextColor address them by that numbering.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder{
        ImageView imgCar,imgPlan1,imgPlan2,imgPlan3,imgPlan4;
        LinearLayout llPricePlan1,llPricePlan2,llPricePlan3,llPricePlan4;
        TextView txtCarName,txtAutomaticManual,txtEngine,txtSeats,
                txtLocation,txtLuggage,txtPrice1,txtPrice2,txtPrice3,
                txtPrice4,txtKms1,txtKms2,txtKms3,txtKms4,
                txtExtraKms1, txtExtraKms2, txtExtraKms3, txtExtraKms4;

        LinearLayout llBookNow;

        public CustomViewHolder(View view) {
            super(view);
            this.llBookNow = (LinearLayout) view.findViewById(R.id.llBookNow);
            this.imgCar = (ImageView) view.findViewById(R.id.imgCar);
            this.txtCarName = (TextView) view.findViewById(R.id.txtCarName);
            this.txtAutomaticManual = (TextView) view.findViewById(R.id.txtAutomaticManual);
            this.txtEngine = (TextView) view.findViewById(R.id.txtEngine);
            this.txtSeats = (TextView) view.findViewById(R.id.txtSeats);
            this.txtLocation = (TextView) view.findViewById(R.id.txtLocation);
            this.txtLuggage = (TextView) view.findViewById(R.id.txtLuggage);

            this.llPricePlan1 = (LinearLayout) view.findViewById(R.id.llPricePlan1);
            this.llPricePlan2 = (LinearLayout) view.findViewById(R.id.llPricePlan2);
            this.llPricePlan3 = (LinearLayout) view.findViewById(R.id.llPricePlan3);
            this.llPricePlan4 = (LinearLayout) view.findViewById(R.id.llPricePlan4);

            // The markers come from the imgKmsPricePlan1 to 4 views. After any plan tap exactly
            // one of them is visible.
            this.imgPlan1 = (ImageView) view.findViewById(R.id.imgKmsPricePlan1);
            this.imgPlan2 = (ImageView) view.findViewById(R.id.imgKmsPricePlan2);
            this.imgPlan3 = (ImageView) view.findViewById(R.id.imgKmsPricePlan3);
            this.imgPlan4 = (ImageView) view.findViewById(R.id.imgKmsPricePlan4);

            this.txtPrice1 = (TextView) view.findViewById(R.id.txtPricePlan1);
            this.txtKms1 = (TextView) view.findViewById(R.id.txtKmsPlan1);
            this.txtExtraKms1 = (TextView) view.findViewById(R.id.txtExtraKmsPlan1);

            this.txtPrice2 = (TextView) view.findViewById(R.id.txtPricePlan2);
            this.txtKms2 = (TextView) view.findViewById(R.id.txtKmsPlan2);
            this.txtExtraKms2 = (TextView) view.findViewById(R.id.txtExtraKmsPlan2);

            this.txtPrice3 = (TextView) view.findViewById(R.id.txtPricePlan3);
            this.txtKms3 = (TextView) view.findViewById(R.id.txtKmsPlan3);
            this.txtExtraKms3 = (TextView) view.findViewById(R.id.txtExtraKmsPlan3);

            this.txtPrice4 = (TextView) view.findViewById(R.id.txtPricePlan4);
            this.txtKms4 = (TextView) view.findViewById(R.id.txtKmsPlan4);
            this.txtExtraKms4 = (TextView) view.findViewById(R.id.txtExtraKmsPlan4);
        }
    }

    /**
     * Bind order matters: first the texts and slot visibility, then the four plan listeners, then
     * the selection replay that runs one of them, and last the image request.
     */
    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, final int position) {
        // Book Now uses type 4, which is outside the plan indexes 0 to 3 sent through the same
        // listener, so the listener can tell the two kinds of tap apart.
        customViewHolder.llBookNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClickListener(position, 4);
            }
        });

        customViewHolder.txtCarName.setText(detail.get(position).getCar_name());
        customViewHolder.txtAutomaticManual.setText(detail.get(position).getAutomatic_manual());
        customViewHolder.txtEngine.setText(detail.get(position).getEngine());
        customViewHolder.txtSeats.setText(detail.get(position).getSeats());
        customViewHolder.txtLuggage.setText(detail.get(position).getLuggage());
        // The car name, transmission, engine, seats, luggage and location are set from the model
        // on every bind, so a recycled holder never keeps an earlier car's specs.
        customViewHolder.txtLocation.setText(detail.get(position).getLocation());

        // Rate card i fills slot i+1. Cards after the fourth match no case and are never shown.
        ArrayList<ModelRateCard> rateList = detail.get(position).getRateCards();
        for (int i = 0; i < rateList.size(); i++) {
            ModelRateCard rateCardModel = rateList.get(i);
            switch (i) {
                case 0:
                    customViewHolder.txtPrice1.setText("\u20B9"+rateCardModel.getPricekms());
                    if (rateCardModel.isUnlimited()) {
                        customViewHolder.txtKms1.setText("Unlimited KMS");
                        customViewHolder.txtExtraKms1.setText("Extra KM @Rs 0 per KM");
                    } else {
                        // Example: a limited card with kms 300 and extra charge 10 shows "KMS
                        // Limit: 300" and "Extra KM @Rs 10 per KM". An unlimited card always shows
                        // Rs 0 per extra KM, whatever getExtraKmCharges holds.
                        customViewHolder.txtKms1.setText("KMS Limit: "+rateCardModel.getKms());
                        customViewHolder.txtExtraKms1.setText("Extra KM @Rs "+rateCardModel.getExtraKmCharges()+" per KM");
                    }
                    break;

                case 1:
                    // The second card goes into slot 2 with the same formatting rules as slot 1.
                    customViewHolder.txtPrice2.setText("\u20B9"+rateCardModel.getPricekms());
                    if (rateCardModel.isUnlimited()) {
                        customViewHolder.txtKms2.setText("Unlimited KMS");
                        customViewHolder.txtExtraKms2.setText("Extra KM @Rs 0 per KM");
                    } else {
                        customViewHolder.txtKms2.setText("KMS Limit: "+rateCardModel.getKms());
                        customViewHolder.txtExtraKms2.setText("Extra KM @Rs "+rateCardModel.getExtraKmCharges()+" per KM");
                    }
                    break;

                case 2:
                    // The third card goes into slot 3 with the same rules.
                    customViewHolder.txtPrice3.setText("\u20B9"+rateCardModel.getPricekms());
                    if (rateCardModel.isUnlimited()) {
                        customViewHolder.txtKms3.setText("Unlimited KMS");
                        customViewHolder.txtExtraKms3.setText("Extra KM @Rs 0 per KM");
                    } else {
                        customViewHolder.txtKms3.setText("KMS Limit: "+rateCardModel.getKms());
                        customViewHolder.txtExtraKms3.setText("Extra KM @Rs "+rateCardModel.getExtraKmCharges()+" per KM");
                    }
                    break;

                case 3:
                    // The fourth card goes into slot 4 with the same rules.
                    customViewHolder.txtPrice4.setText("\u20B9"+rateCardModel.getPricekms());
                    if (rateCardModel.isUnlimited()) {
                        customViewHolder.txtKms4.setText("Unlimited KMS");
                        customViewHolder.txtExtraKms4.setText("Extra KM @Rs 0 per KM");
                    } else {
                        customViewHolder.txtKms4.setText("KMS Limit: "+rateCardModel.getKms());
                        customViewHolder.txtExtraKms4.setText("Extra KM @Rs "+rateCardModel.getExtraKmCharges()+" per KM");
                    }
                    break;
            }
        }

        // Slot visibility follows the number of rate cards: more than 4 show the four slots, and 0
        // hides them all, so no slot keeps what an earlier bind left on this holder.
        switch (Math.min(rateList.size(), 4)) {
            // Example: two cards give case 2, so slots 1 and 2 are visible and slots 3 and 4 are
            // GONE. Any older text left in slots 3 and 4 is not rewritten but stays hidden.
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

        // A plan tap first notifies the listener with the slot index, then restyles the holder.
        // The tapped slot's image becomes visible and the other images go INVISIBLE, so they keep
        // their space. The tapped slot gets row_dashboard_unlimitedkms_background and the others
        // row_dashboard_limitedkms_background. This styling lives in the holder's views, so each
        // bind restores it below from the row's selected plan.
        customViewHolder.llPricePlan1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Slot 1 reports plan index 0. Each slot reports one less than its number, which
                // matches the index of the rate card that filled it.
                listener.onItemClickListener(position, 0);

                customViewHolder.imgPlan1.setVisibility(View.VISIBLE);
                customViewHolder.imgPlan2.setVisibility(View.INVISIBLE);
                customViewHolder.imgPlan3.setVisibility(View.INVISIBLE);
                customViewHolder.imgPlan4.setVisibility(View.INVISIBLE);

                // The chosen slot gets the unlimitedkms background whether or not its card is
                // unlimited, so this colour marks the choice, not the card type.
                customViewHolder.llPricePlan1.setBackgroundResource(R.color.row_dashboard_unlimitedkms_background);
                customViewHolder.llPricePlan2.setBackgroundResource(R.color.row_dashboard_limitedkms_background);
                customViewHolder.llPricePlan3.setBackgroundResource(R.color.row_dashboard_limitedkms_background);
                customViewHolder.llPricePlan4.setBackgroundResource(R.color.row_dashboard_limitedkms_background);
                // setTextColor must run before the three lines below. It paints all twelve texts
                // in the unselected colour, and the tapped slot is then repainted. In the reverse
                // order every slot would end up unselected.
                setTextColor(customViewHolder);

                // Only the tapped slot's three texts end up in txtColorSelectedPlan; the other
                // nine keep the unselected colour just applied.
                customViewHolder.txtPrice1.setTextColor(mContext.getResources().getColor(R.color.txtColorSelectedPlan));
                customViewHolder.txtKms1.setTextColor(mContext.getResources().getColor(R.color.txtColorSelectedPlan));
                customViewHolder.txtExtraKms1.setTextColor(mContext.getResources().getColor(R.color.txtColorSelectedPlan));
            }
        });

        customViewHolder.llPricePlan2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Slot 2 reports plan index 1 and follows the same steps as slot 1, with slot 2 as
                // the chosen one.
                listener.onItemClickListener(position, 1);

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

        customViewHolder.llPricePlan3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Slot 3 reports plan index 2, with the same steps.
                listener.onItemClickListener(position, 2);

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

        // This is the last plan listener set, and it must stay before the selection replay below.
        // callOnClick runs whatever listener the slot holds at that moment, so replaying earlier
        // would run the holder's previous row's handler with that row's position.
        customViewHolder.llPricePlan4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Slot 4 reports plan index 3. The replay below indexes a four-element array, so
                // getSelectedPriceIndex must be 0 to 3.
                listener.onItemClickListener(position, 3);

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
                customViewHolder.llPricePlan4}[detail.get(position).getSelectedPriceIndex()].callOnClick();

        // The car image URL is url_base_image plus the item's image path. No placeholder is set
        // for it.
        Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_base_image) +
                detail.get(position).getImageUrl()).into(customViewHolder.imgCar);
    }

    /**
     * Resets the price, kms and extra-kms texts of all four slots to the unselected colour,
     * whether or not a slot is visible. Each plan tap calls it before colouring its own slot.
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

    @Override
    public int getItemCount() {
        return detail.size();
    }

    /**
     * Removes by index, then rebinds every row, which also refreshes the positions captured by the
     * click listeners. An index outside the list throws from ArrayList.remove.
     */
    public void removeItem(int position) {
        detail.remove(position);
        notifyDataSetChanged();
    }
}
