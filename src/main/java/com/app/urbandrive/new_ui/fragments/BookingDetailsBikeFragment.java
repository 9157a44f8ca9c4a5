/*
 * Shows the checkout summary for a two-wheeler booking and drives the three server requests that
 * turn it into a booking. Bundle arguments fill the screen and the price fields, and a
 * lead-generation request is posted at once. Its reply, request code 5, stores the lead identity
 * that the promo-code request (code 2) and the save-booking request (code 1) both send as
 * LeadCode. Every price change, from the helmet box, a spinner choice, an amenity tap, a promo
 * reply or setData itself, ends in setTotalPrice, which rebuilds the totals from the shared price
 * fields. Checkout is gated by the terms boxes through isAllConditionOk and by address checks, and
 * a successful save opens PaymentActivity.
 */
package com.app.urbandrive.new_ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.urbandrive.R;
import com.app.urbandrive.activity.PaymentActivity;
import com.app.urbandrive.adapter.AdapterAmenity;
import com.app.urbandrive.asynctask.AsyncPostDataFragmentJsonResponse;
import com.app.urbandrive.asynctask.AsyncPostDataFragmentJsonResponseNoProgress;
import com.app.urbandrive.listeners.ListenerPostData;
import com.app.urbandrive.listeners.OnCustomItemClicListener;
import com.app.urbandrive.models.ModelAmenity;
import com.app.urbandrive.models.ModelCheckOutPage;
import com.app.urbandrive.models.ModelDashboard;
import com.app.urbandrive.models.ModelRateCard;
import com.app.urbandrive.utils.AppUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements ListenerPostData so the async posts can report back here by request code, and
 * OnCustomItemClicListener for amenity row taps; all price state lives in fields that these
 * callbacks share.
 */
public class BookingDetailsBikeFragment extends Fragment implements ListenerPostData, OnCustomItemClicListener {

    View view;
    Context context;

    /**
     * Filled from the fragment arguments in onCreateView; carDetails supplies the rate cards that
     * setData prices from.
     */
    ModelDashboard carDetails;
    String startDate, endDate, CarModelId, HubId, TransmissionSystem, RateCardId;
    int PlanId;

    RecyclerView mRecyclerView;
    LinearLayoutManager layoutManager;

    ImageView imgCar;
    TextView txtCarName, txtAutomaticManual, txtEngine, txtSeats, txtLuggage, txtLocation, txtPrice, txtGst, txtRdPrice, txtGstPrice, txtDiscountPrice, txtTotalPrice, txtStartDate, txtStartTime, txtEndDate, txtEndTime, txtCity, txtPickupCharges, txtDeliveryCharges;
    TextView txtPick, txtDrop;
    Button btnCheckout, btnApply;
    EditText editPick, editDrop, edit_remarks, editCouponCode, edit_HomeDeliveryAddres;
    CheckBox chckbxTermsConditions, chckbxTermsConditionsPune, checkBoxHelmet;
    Spinner spinnerPick, spinnerDrop;
    RelativeLayout rlPick, rlDrop, rlDeliveryCharges, rlPickupCharges;
    LinearLayout llHomeDeleveryAddress;
    AdapterAmenity adapterAmenity;

    /**
     * Set by the spinner listeners and by isValidLoginDetails; no pricing or validation step here
     * reads them.
     */
    boolean spinnerPickIndex = false;
    boolean spinnerDropIndex = false;
    /**
     * Stays false, its default, until setButtonState runs on a terms-box change; the setChecked
     * call in init happens before the listeners are attached, so it does not count.
     */
    boolean isAllConditionOk;
    String str_gst_per = "";
    /**
     * basePrice and gstPrice come from the selected rate card; a promo reply replaces gstPrice,
     * and gstPriceBackup keeps the rate-card GST so a failed promo can restore it.
     */
    double basePrice, gstPrice, totalPrice, gstPriceBackup, helmetCharges, gstOnHelmetCharges;
    double discountPrice = 0, gstOnDelivery = 0, gstOnPickUp = 0;
    double totalGst = 0;
    double deliveryCharges = 0, pickupCharges = 0, securityDepositAmount = 0, homeDeliveryAmount = 0, gstOnhomeDelivery = 0;
    /**
     * A value of 1 shows the home-delivery address and charge rows, adds homeDeliveryAmount in
     * setTotalPrice and makes the delivery address mandatory at checkout.
     */
    int IsDoorStep = 0;
    /**
     * identity is the lead code from the method 5 reply and stays null until that reply reports
     * Success; CouponCode holds the last code sent for validation.
     */
    String identity, CouponCode = "", startDateTime, endDateTime;
    int numberOfColumns=3;

    ArrayList<ModelAmenity> amenityList = new ArrayList<>();
    ModelCheckOutPage checkOutData = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_booking_details_bike, container, false);
        context = getActivity();
        Bundle bundle = getArguments();
        // Without arguments every field keeps its null or 0 default; setData then throws on
        // carDetails, and its catch closes the activity.
        if(bundle!=null){
            carDetails= (ModelDashboard) bundle.getSerializable("checkOutData");
            startDate=bundle.getString("startDateTime");
            endDate=bundle.getString("endDateTime");
            CarModelId=bundle.getString("CarModelId");
            HubId=bundle.getString("HubId");
            TransmissionSystem=bundle.getString("TransmissionSystem");
            PlanId=bundle.getInt("PlanId");
            RateCardId=bundle.getString("RateCardId");
            str_gst_per=bundle.getString("GST_Per");
            IsDoorStep=bundle.getInt("IsDoorStep");
        }
        // init must run before setListener, because setListener attaches listeners to views that
        // init looks up; the lead request goes last so it can send the ids read from the bundle.
        init();
        setListener();
        saveBookingLeadgeneration();
        return view;
    }

    /**
     * Looks up the views, configures the two terms boxes, attaches the check-box and coupon
     * listeners, then fills everything through setData.
     */
    private void init() {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);

        imgCar = (ImageView) view.findViewById(R.id.imgCar);
        edit_remarks = (EditText) view.findViewById(R.id.edit_remarks);
        llHomeDeleveryAddress = (LinearLayout) view.findViewById(R.id.llHomeDeleveryAddress);
        edit_HomeDeliveryAddres = (EditText) view.findViewById(R.id.edit_HomeDeliveryAddres);
        txtCarName = (TextView) view.findViewById(R.id.txtCarName);
        txtAutomaticManual = (TextView) view.findViewById(R.id.txtAutomaticManual);
        txtEngine = (TextView) view.findViewById(R.id.txtEngine);
        txtSeats = (TextView) view.findViewById(R.id.txtSeats);
        txtLuggage = (TextView) view.findViewById(R.id.txtLuggage);
        txtLocation = (TextView) view.findViewById(R.id.txtLocation);
        txtPrice = (TextView) view.findViewById(R.id.txtPrice);
        txtGstPrice = (TextView) view.findViewById(R.id.txtGstPrice);
        txtGst = (TextView) view.findViewById(R.id.txtGst);
        txtRdPrice = (TextView) view.findViewById(R.id.txtRdPrice);
        txtDiscountPrice = (TextView) view.findViewById(R.id.txtDiscountPrice);
        txtTotalPrice = (TextView) view.findViewById(R.id.txtTotalPrice);
        txtStartDate = (TextView) view.findViewById(R.id.txtDateBeforeDrive);
        txtStartTime = (TextView) view.findViewById(R.id.txtTimeBeforeDrive);
        txtEndDate = (TextView) view.findViewById(R.id.txtDateAfterDrive);
        txtEndTime = (TextView) view.findViewById(R.id.txtTimeAfterDrive);
        txtCity = (TextView) view.findViewById(R.id.txtCity);
        txtCity.setText(AppUtils.getCity(context));
        btnCheckout = (Button) view.findViewById(R.id.btnCheckout);
        btnApply = (Button) view.findViewById(R.id.btnApply);
        rlPick = (RelativeLayout) view.findViewById(R.id.rlPick);
        rlDrop = (RelativeLayout) view.findViewById(R.id.rlDrop);
        rlDeliveryCharges = (RelativeLayout) view.findViewById(R.id.rlDeliveryCharges);
        rlPickupCharges = (RelativeLayout) view.findViewById(R.id.rlPickupCharges);
        txtPick = (TextView) view.findViewById(R.id.txtPick);
        txtDrop = (TextView) view.findViewById(R.id.txtDrop);
        txtPickupCharges = (TextView) view.findViewById(R.id.txtPickupCharges);
        txtDeliveryCharges = (TextView) view.findViewById(R.id.txtDeliveryCharges);
        spinnerPick = (Spinner) view.findViewById(R.id.spinnerPick);
        spinnerDrop = (Spinner) view.findViewById(R.id.spinnerDrop);
        editPick = (EditText) view.findViewById(R.id.editPick);
        editDrop = (EditText) view.findViewById(R.id.editDrop);
        editCouponCode = (EditText) view.findViewById(R.id.editCouponCode);
        chckbxTermsConditions = (CheckBox) view.findViewById(R.id.chckbxTermsConditions);
        chckbxTermsConditionsPune = (CheckBox) view.findViewById(R.id.chckbxTermsConditionsPune);
        checkBoxHelmet = (CheckBox) view.findViewById(R.id.checkBoxHelmet);


        // When the city flag is set, the second terms box is shown unchecked, so the user must
        // tick it as well; otherwise it is pre-checked and hidden, so only the main box decides
        // setButtonState.
        if(AppUtils.getCityHideTimeOnBooking(context)){
            chckbxTermsConditionsPune.setChecked(false);
            chckbxTermsConditionsPune.setVisibility(View.VISIBLE);
        }else {
            chckbxTermsConditionsPune.setChecked(true);
            chckbxTermsConditionsPune.setVisibility(View.GONE);
        }
        chckbxTermsConditions.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                setButtonState();
            }
        });
        chckbxTermsConditionsPune.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                setButtonState();
            }
        });
        // Both branches only toggle the charge row and recompute; setTotalPrice reads isChecked
        // itself, so the helmet charge and its GST enter the total exactly while the box is
        // ticked.
        checkBoxHelmet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    rlPickupCharges.setVisibility(View.VISIBLE);
                    setTotalPrice();
                }else {
                    rlPickupCharges.setVisibility(View.GONE);
                    setTotalPrice();
                }
            }
        });

        // Only recolours the Apply button: empty text gets the muted colour, any text the primary
        // colour. The code is validated only when Apply is pressed.
        editCouponCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0) {
                    btnApply.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    btnApply.setBackgroundColor(getResources().getColor(R.color.row_dashboard_unlimitedkms_background));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        setData();
    }

    /**
     * Any failure here, such as a null carDetails or a rate-card string that is not a number,
     * lands in the catch, which shows an error and finishes the host activity.
     */
    private void setData() {
        try {
            txtStartDate.setText(AppUtils.getDateFromDateString(startDate));
            txtStartTime.setText(AppUtils.getTimeFromDateString(startDate));
            txtEndDate.setText(AppUtils.getDateFromDateString(endDate));
            txtEndTime.setText(AppUtils.getTimeFromDateString(endDate));
            txtCarName.setText(carDetails.getCar_name());
            txtAutomaticManual.setText(carDetails.getAutomatic_manual());
            txtEngine.setText(carDetails.getEngine());
            txtSeats.setText(carDetails.getSeats());
            txtLuggage.setText(carDetails.getLuggage());
            txtLocation.setText(carDetails.getLocation());


            // The rate card shown is the one at carDetails' selected price index;
            // Double.parseDouble throws NumberFormatException on null or non-numeric text.
            ModelRateCard modelRateCard = carDetails.getRateCards().get(carDetails.getSelectedPriceIndex());
            basePrice = Double.parseDouble(modelRateCard.getPricekms());
            gstPrice = Double.parseDouble(modelRateCard.getPriceGST());
            gstPriceBackup = Double.parseDouble(modelRateCard.getPriceGST());
            deliveryCharges = Double.parseDouble(modelRateCard.getHomeDeliveryAmount());
            pickupCharges = Double.parseDouble(modelRateCard.getPickUpAmount());
            securityDepositAmount = Double.parseDouble(modelRateCard.getSecurityDepositAmount());

            gstOnDelivery = modelRateCard.getGstOnDelivery();
            gstOnPickUp = modelRateCard.getGstOnPickUp();

            homeDeliveryAmount = Double.parseDouble(modelRateCard.getHomeDeliveryAmount());

            helmetCharges= modelRateCard.getHelmetCharges();
            Double vat = Double.parseDouble(modelRateCard.getVat());
            // GST on the helmet is the vat percentage of its charge; for example a charge of 50
            // with vat 18 gives 50 / 100 * 18 = 9.
            gstOnHelmetCharges= (helmetCharges/100.0) * vat;
            // The helmet charge is written into the pickup-charge row; the drop spinner's address
            // option later writes pickupCharges into this same text view.
            txtPickupCharges.setText(""+helmetCharges);

            // setTotalPrice, called a few lines later, rebuilds totalPrice from base, GST,
            // discount, home delivery and helmet only, so the displayed total comes from that
            // formula and the deposit is shown separately in its own row.
            totalPrice = basePrice + gstPrice - discountPrice + securityDepositAmount;

            txtPrice.setText("" + basePrice);
            txtGst.setText("GST (" + str_gst_per + " %)");
            txtDiscountPrice.setText("" + discountPrice);
            txtRdPrice.setText("" + securityDepositAmount);
            setTotalPrice();

            // The image address is the base-image string resource followed by the car's relative
            // image path.
            Picasso.with(context).load(context.getResources().getString(R.string.url_base_image) + carDetails.getImageUrl()).into(imgCar);

            // For door-step bookings the address field and delivery row appear. The
            // deliveryCharges added here is replaced when setTotalPrice recomputes and adds
            // homeDeliveryAmount, which setData read from the same rate-card value.
            if (IsDoorStep == 1) {
                llHomeDeleveryAddress.setVisibility(View.VISIBLE);
                rlDeliveryCharges.setVisibility(View.VISIBLE);
                txtDeliveryCharges.setText("" + deliveryCharges);
                totalPrice = totalPrice + deliveryCharges;
                setTotalPrice();
            }
        } catch (Exception e) {
            // The toast and finish make a bad rate card end the screen instead of showing partial
            // prices.
            e.printStackTrace();
            Toast.makeText(context, getResources().getString(R.string.message_problem), Toast.LENGTH_LONG).show();
            getActivity().finish();
        }

    }

    /**
     * Posts the booking lead as soon as the screen opens; the Identity in its reply becomes the
     * LeadCode that promo and save requests send.
     */
    public void saveBookingLeadgeneration() {

        if (AppUtils.isNetworkAvailable(context)) {

            try {
                JSONObject data = new JSONObject();
                data.put("CustomerId", AppUtils.getUserId(context));
                data.put("CarModelId", CarModelId);
                data.put("StartDateTime", AppUtils.getLocalToServerFormateDateWithHyphenYYMMDD(startDate));
                data.put("EndDateTime", AppUtils.getLocalToServerFormateDateWithHyphenYYMMDD(endDate));
                data.put("HubId", HubId);
                data.put("IsDoorStep", IsDoorStep);
                data.put("CityId", AppUtils.getCityId(context));
                data.put("RateCardId", RateCardId);
                data.put("TransmissionSystem", TransmissionSystem);
                data.put("PlanId", PlanId);
                data.put("IsFromWeb", 3);


                // All three requests wrap their fields in the same envelope under the key "Obj".
                JSONObject obj = new JSONObject();
                obj.put("Obj", data);

                // Passes this fragment as listener and 5 as the request code, the value
                // onPostRequestSucess branches on to store identity.
                new AsyncPostDataFragmentJsonResponseNoProgress(context, BookingDetailsBikeFragment.this, 5, obj, getString(R.string.url_base_new)+getString(R.string.url_BookingLeadGeneration));
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            // With no network no lead is posted, so identity stays null for later promo and save
            // requests.
            Toast.makeText(context, getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
        }
    }

    private void setSavedData() {

        if (AppUtils.getRemember(context).equalsIgnoreCase("true")) {

        }
    }

    /**
     * Position 1 of each spinner is the address option, matching the list order built in
     * spinnerItems. The drop check runs only if the pick check passed, so at most one toast
     * appears; for example pick at 1 with editPick empty returns false without looking at the drop
     * side.
     */
    private boolean isDetailValid() {
        boolean isDetailValid = true;

        if (spinnerPick.getSelectedItemPosition() == 1 && editPick.getText().toString().equalsIgnoreCase("")) {
            isDetailValid = false;
            Toast.makeText(context, "Please specify Home Delivery Address", Toast.LENGTH_LONG).show();
        }
        if (spinnerDrop.getSelectedItemPosition() == 1 && isDetailValid) {
            if (editDrop.getText().toString().equalsIgnoreCase("")) {
                isDetailValid = false;
                Toast.makeText(context, "Please specify Drop Off Address", Toast.LENGTH_LONG).show();
            }
        }
        return isDetailValid;
    }

    public void setListener(){

        // Checkout passes three gates in order: both terms boxes, the spinner address checks, then
        // for door-step bookings a delivery address; only when all hold is the booking posted.
        btnCheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAllConditionOk) {
                    if (isDetailValid()) {

                        if (IsDoorStep == 1) {

                            // Trimming makes an address of only spaces count as empty; this is the
                            // home-delivery field, separate from the editPick spinner address.
                            if (edit_HomeDeliveryAddres.getText().toString().trim().length() > 0) {
                                saveBookingData();
                            } else {
                                Toast.makeText(context, "Please input Home Delivery Address", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            saveBookingData();
                        }

                    }
                } else {
                    Toast.makeText(context, R.string.message_agree_terms_conditions, Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check does not trim, so a code of only spaces passes here and is then
                // trimmed to empty by applyPromoCode before sending.
                if (!editCouponCode.getText().toString().equalsIgnoreCase("")) {
                    applyPromoCode();
                } else {
                    Toast.makeText(context, getResources().getString(R.string.enterPromocode), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Tapping the row opens the spinner's dropdown, so the whole row acts as the picker.
        rlPick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerPick.performClick();
            }
        });

        rlDrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerDrop.performClick();
            }
        });

        // Position 0 is pickup at the hub, so the address field is disabled and cleared; any other
        // position enables it and shows the delivery charge row. The totalPrice change here is
        // overwritten when setTotalPrice rebuilds the total, so the displayed total follows
        // IsDoorStep rather than this choice.
        spinnerPick.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selected_val = spinnerPick.getSelectedItem().toString();
                txtPick.setText(selected_val);

                if (position == 0) {
                    editPick.setEnabled(false);
                    editPick.setHint("");
                    editPick.setText("");
                    spinnerDropIndex = true;
                    rlDeliveryCharges.setVisibility(View.GONE);
                    totalPrice = totalPrice - deliveryCharges;
                    setTotalPrice();
                } else {
                    editPick.setEnabled(true);
                    editPick.setHint(getResources().getString(R.string.please_enter_your_delivery_address));
                    spinnerPickIndex = false;
                    rlDeliveryCharges.setVisibility(View.VISIBLE);
                    txtDeliveryCharges.setText("" + deliveryCharges);
                    totalPrice = totalPrice + deliveryCharges;
                    setTotalPrice();
                }
                Log.e("Picking Address", "******" + selected_val);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Mirrors the pick spinner for the return leg: position 0 is drop at the hub, any other
        // position enables editDrop and shows pickupCharges in the row the helmet box also uses.
        // setTotalPrice again recomputes the total after the adjustment.
        spinnerDrop.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selected_val = spinnerDrop.getSelectedItem().toString();
                txtDrop.setText(selected_val);
                Log.e("index", "*****" + position);
                if (position == 0) {
                    rlPickupCharges.setVisibility(View.GONE);
                    editDrop.setEnabled(false);
                    editDrop.setHint("");
                    editDrop.setText("");
                    totalPrice = totalPrice - pickupCharges;
                    setTotalPrice();

                } else {
                    editDrop.setEnabled(true);
                    editDrop.setHint(getResources().getString(R.string.please_enter_your_pickup_address));
                    rlPickupCharges.setVisibility(View.VISIBLE);
                    txtPickupCharges.setText("" + pickupCharges);
                    totalPrice = totalPrice + pickupCharges;
                    setTotalPrice();
                }
                Log.e("Delivery Address", "******" + txtDrop);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Dispatches on the request code given when the post was started: 1 is the saved booking, 5
     * the lead generation and 2 the promo-code check.
     */
    @Override
    public void onPostRequestSucess(int method, String response) {
        try {
            if (method == 1) {
                Log.e("booking save", "***" + response);
                JSONObject jObject = new JSONObject(response);
                // org.json's getString returns the text "null" for a JSON null, so both checks are
                // needed; a reply with no Error key throws JSONException, which the outer catch
                // swallows, and nothing opens.
                if (jObject.getString("Error") != null && !jObject.getString("Error").equalsIgnoreCase("null")) {
                    Toast.makeText(context, jObject.getString("Error"), Toast.LENGTH_LONG).show();
                } else {


                    // Hands the booking to PaymentActivity with the totalPrice last computed by
                    // setTotalPrice, sent as text, plus the booking code from Result and the id
                    // from Identity.
                    Intent intent = new Intent(context, PaymentActivity.class);
                    intent.putExtra("checkOutData", carDetails);
                    intent.putExtra("startDateTime", startDate);
                    intent.putExtra("endDateTime", endDate);
                    intent.putExtra("totalPrice", "" + totalPrice);
                    intent.putExtra("BookingCode", jObject.getString("Result"));
                    intent.putExtra("BookingId", jObject.getString("Identity"));
                    intent.putExtra("IsDoorStep", IsDoorStep);
                    startActivity(intent);

                }

            }else if (method == 5) {
                JSONObject jObject = new JSONObject(response);

                // Only a "Success" result stores identity; any other reply leaves it as it was,
                // which is null on the first attempt.
                if(jObject.getString("Result").equalsIgnoreCase("Success")){
                    identity= jObject.getString("Identity");
                }

                Log.e("BookingDetailsFragRes","********"+response);

            } else if (method == 2) {
                JSONObject jObject = new JSONObject(response);
                JSONObject result = null;
                JSONObject error = null;
                // optJSONObject gives null when a key is missing, is JSON null or is not an
                // object, so Error is read even when Result is not an object. A reply of
                // {"Result":{...},"Error":null} therefore counts as success.
                try {
                    result = jObject.optJSONObject("Result");
                    error = jObject.optJSONObject("Error");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (result != null && error == null) {
                    // Server values replace both the discount and the GST, so a coupon can change
                    // the tax as well as the price; the rate-card GST stays in gstPriceBackup.
                    discountPrice = result.getDouble("CouponDiscountAmount");
                    gstPrice = result.getDouble("TotalVatAmount");
                    txtDiscountPrice.setText("" + discountPrice);
                    setTotalPrice();

                } else {
                    // On rejection the coupon state is fully reset: message shown, field and
                    // CouponCode cleared, discount zeroed and rate-card GST restored before the
                    // total is rebuilt.
                    Toast.makeText(context, error.getString("Message"), Toast.LENGTH_SHORT).show();
                    discountPrice = 0;
                    editCouponCode.setText("");
                    CouponCode="";
                    txtDiscountPrice.setText("" + discountPrice);
                    gstPrice = gstPriceBackup;
                    setTotalPrice();
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPostRequestFailed(int method, String message) {

    }

    /**
     * Entry order is what the position checks elsewhere rely on: index 0 is the hub option and
     * index 1 the address option in both spinners.
     */
    private void spinnerItems() {
        try {
            // Spinner Drop down elements
            List<String> pickList = new ArrayList<String>();

            pickList.add("I will pick from Hub");
            pickList.add("Please deliver to my Address");

            // Creating adapter for spinner
            ArrayAdapter<String> pickingAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, pickList);

            // Drop down layout style - list view with radio button
            pickingAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // attaching data adapter to spinner
            spinnerPick.setAdapter(pickingAdapter);

            Log.e("IsDoorStep", "******" + IsDoorStep);
            // Spinner Drop down elements
            List<String> dropList = new ArrayList<String>();

            dropList.add("I will drop at Hub");
            dropList.add("Please pick from my Address");

            // Creating adapter for spinner
            ArrayAdapter<String> dropAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, dropList);

            // Drop down layout style - list view with radio button
            dropAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // attaching data adapter to spinner
            spinnerDrop.setAdapter(dropAdapter);

            spinnerDrop.setSelection(0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns true in every case; its only effects are clearing both spinner flags.
     */
    private boolean isValidLoginDetails() {
        boolean isValidLoginDetails = true;

        String str_PickUpLocation = editPick.getText().toString();
        String str_DropOffLocation = editDrop.getText().toString();

        spinnerPickIndex = false;
        spinnerDropIndex = false;

        return isValidLoginDetails;
    }

    /**
     * Builds the save-booking request from the screen state; the reply comes back as request code
     * 1 and opens payment on success.
     */
    public void saveBookingData() {

        if (AppUtils.isNetworkAvailable(context)) {

            try {
                JSONObject data = new JSONObject();
                data.put("CustomerId", AppUtils.getUserId(context));
                data.put("PromoCode", CouponCode);
                // If the lead reply has not arrived, identity is null and org.json's put with a
                // null value leaves LeadCode out of the request.
                data.put("LeadCode", identity);
                // Selected amenity ids go as one comma-separated string, built by
                // getSelectedAmenity.
                data.put("Amenities", getSelectedAmenity());
                data.put("CustomerRemarks", edit_remarks.getText().toString());
                data.put("BookingDrivenType", 2);
                data.put("BookingSource", 3);
                data.put("IsDoorStep", IsDoorStep);

                // IsDropOff is 1 exactly when the drop spinner is on its address option.
                if (spinnerDrop.getSelectedItemPosition() == 1) {
                    data.put("IsDropOff", 1);
                } else {
                    data.put("IsDropOff", 0);
                }
                data.put("DropOffLocation", editDrop.getText().toString());
                // The pickup location sent is the home-delivery address field, not the editPick
                // text tied to the pick spinner.
                data.put("PickUpLocation", edit_HomeDeliveryAddres.getText().toString());
                data.put("VehicleType", AppUtils.getVehicleType(context));

                if (checkBoxHelmet.isChecked()){
                    // The helmet flag is sent as the strings "true" or "false", not as a JSON
                    // boolean.
                    data.put("IsHelmetRequire", "true");
                } else {
                    data.put("IsHelmetRequire", "false");
                }
                JSONObject obj = new JSONObject();
                obj.put("Obj", data);

                new AsyncPostDataFragmentJsonResponse(context, BookingDetailsBikeFragment.this, 1, obj, getString(R.string.url_base_new)+getString(R.string.url_SaveBooking));
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            Toast.makeText(context, getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the trimmed coupon with the lead code; the reply arrives as request code 2, which
     * either applies the discount or resets the coupon state.
     */
    private void applyPromoCode() {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                JSONObject data = new JSONObject();
                // CouponCode is stored before the reply, so a checkout while the check is pending
                // sends this code; a rejection clears it again.
                CouponCode=editCouponCode.getText().toString().trim();
                data.put("CustomerId", AppUtils.getUserId(context));
                data.put("PromoCode", editCouponCode.getText().toString().trim());
                data.put("LeadCode", identity);
                data.put("VehicleType", AppUtils.getVehicleType(context));

                JSONObject obj = new JSONObject();
                obj.put("Obj", data);


                new AsyncPostDataFragmentJsonResponse(context, BookingDetailsBikeFragment.this, 2, obj, getString(R.string.url_base_new)+getString(R.string.url_ApplyPromoCode));
            }catch(Exception e){
                e.printStackTrace();
            }
        }else{
            Toast.makeText(context, getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Flips the tapped amenity's selected flag, refreshes the list and rebuilds the displayed
     * totals.
     */
    @Override
    public void onItemClickListener(int position, int flag) {

        if (amenityList.get(position).isSelected()) {
            ModelAmenity model = amenityList.get(position);
            model.setSelected(false);
            amenityList.set(position, model);
        } else {
            ModelAmenity model = amenityList.get(position);
            model.setSelected(true);
            amenityList.set(position, model);
        }
        adapterAmenity.notifyDataSetChanged();

        setTotalPrice();
    }

    /**
     * Joins the ids of selected amenities with commas; for example ids "3" and "7" selected give
     * "3,7", and none selected gives an empty string.
     */
    private String getSelectedAmenity() {

        String amenity = "";

        for (int i = 0; i < amenityList.size(); i++) {
            if (amenityList.get(i).isSelected()) {
                if (amenity.length() > 0) {
                    amenity = amenity + "," + amenityList.get(i).getId();
                } else {
                    amenity = amenityList.get(i).getId();
                }
            }
        }

        return amenity;
    }

    /**
     * Sums the prices of the selected amenities, giving 0 when none are selected.
     */
    private double getSelectedAmenityPrice() {

        double amenity = 0;

        for (int i = 0; i < amenityList.size(); i++) {
            if (amenityList.get(i).isSelected()) {
                amenity = amenity + amenityList.get(i).getPrice();
            }
        }

        return amenity;
    }

    /**
     * Rebuilds both totals from the shared fields rather than adjusting the previous total, so
     * callers can change any input and call this once. Example: base 500, GST 90, discount 50,
     * door step with 100 delivery, helmet 50 with GST 9 gives GST 99 and total 500 + 90 - 50 + 100
     * + 50 + 9 = 699.
     */
    private void setTotalPrice() {

        totalGst = gstPrice;
        totalPrice = basePrice + totalGst - discountPrice;

        if(IsDoorStep ==1){
            totalPrice=totalPrice + homeDeliveryAmount;
        }

        if (checkBoxHelmet.isChecked()) {
            totalGst = totalGst + gstOnHelmetCharges;
            totalPrice = totalPrice + helmetCharges + gstOnHelmetCharges;
        }
            txtTotalPrice.setText(AppUtils.convertToPriceFormate(totalPrice));
            txtGstPrice.setText(AppUtils.convertToPriceFormate(totalGst));

    }



    /**
     * Checkout needs both terms boxes ticked; when the second box is hidden it was pre-checked in
     * init, so only the main box matters.
     */
    private void setButtonState() {
        if (chckbxTermsConditions.isChecked() && chckbxTermsConditionsPune.isChecked()) {
            isAllConditionOk = true;
        } else {
            isAllConditionOk = false;
        }

        if (isAllConditionOk) {
            btnCheckout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        } else {
            btnCheckout.setBackgroundColor(getResources().getColor(R.color.row_dashboard_unlimitedkms_background));
        }
    }

}
