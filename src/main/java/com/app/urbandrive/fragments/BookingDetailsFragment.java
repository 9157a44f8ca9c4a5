/*
 * Shows the booking summary for one car and rate card, lets the user pick hub or doorstep handover
 * and return, choose amenities, apply a coupon and accept terms, then posts the booking and opens
 * PaymentActivity. onCreateView reads the arguments, binds the views and fires two background
 * requests: a lead-generation post (method code 5) and an amenity lookup (code 21). Later requests
 * are the coupon (code 2) and the booking (code 1). Every response returns through
 * onPostRequestSucess, which branches on that code. The price fields are shared state that
 * setTotalPrice rebuilds from scratch after each change. The lead response stores identity, which
 * the coupon and booking requests later send as LeadCode, so those carry a lead only after the
 * code 5 response has arrived.
 */
package com.app.urbandrive.fragments;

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

import org.json.JSONArray;
import org.json.JSONObject;

public class BookingDetailsFragment extends Fragment implements ListenerPostData, OnCustomItemClicListener {
    View view;
    Context context;
    RecyclerView mRecyclerView;
    LinearLayoutManager layoutManager;
    ImageView imgCar;
    EditText edit_remarks;

    TextView txtCarName, txtAutomaticManual, txtEngine, txtSeats, txtLuggage, txtLocation, txtPrice, txtGstPrice;
    TextView txtGst, txtRdPrice, txtDiscountPrice, txtTotalPrice, txtStartDate, txtStartTime, txtEndDate, txtEndTime;
    TextView txtCity;
    Button btnCheckout, btnApply;
    EditText editPick, editDrop;
    TextView txtPick, txtDrop, txtPickupCharges, txtDeliveryCharges;
    Spinner spinnerPick, spinnerDrop;
    RelativeLayout rlPick, rlDrop;
    RelativeLayout rlDeliveryCharges, rlPickupCharges;
    EditText editCouponCode;
    /**
     * These flags are set by the pick spinner listener and by isValidLoginDetails, but no price or
     * validation branch reads them.
     */
    boolean spinnerPickIndex = false, spinnerDropIndex = false;

    ModelDashboard carDetails;
    String startDateTime, endDateTime;
    String CarModelId, HubId, TransmissionSystem, RateCardId;
    int PlanId;
    String startDate, endDate;
    /**
     * Holds the figure shown as the total and sent to PaymentActivity. Each call to setTotalPrice
     * recomputes it from the component fields below.
     */
    double totalPrice;
    double basePrice;
    double gstPrice;
    /**
     * Rate-card GST kept unchanged, so that a rejected coupon can restore gstPrice after a promo
     * response has replaced it.
     */
    double gstPriceBackup;
    double discountPrice = 0;
    double gstOnDelivery = 0, gstOnPickUp = 0;
    double totalGst = 0;
    double deliveryCharges = 0, pickupCharges = 0;
    double securityDepositAmount = 0;
    int IsDoorStep = 0;

    AdapterAmenity adapterAmenity;

    String str_gst_per = "";
    /**
     * Lead code from the method 5 response. It stays null if that response is not "Success" or has
     * not come back yet.
     */
    String identity;
    /**
     * Coupon sent with the booking. applyPromoCode sets it before the server answers, and a failed
     * promo response clears it again.
     */
    String CouponCode = "";
    CheckBox chckbxTermsConditions, chckbxTermsConditionsPune;
    /**
     * Only setButtonState writes this, so it keeps its default false until a terms checkbox is
     * toggled.
     */
    boolean isAllConditionOk;

    int numberOfColumns = 3;
    ArrayList<ModelAmenity> amenityList = new ArrayList<>();
    ModelCheckOutPage checkOutData = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_booking_details, container, false);
        // Each later Toast, resource lookup and AppUtils call uses this host-activity context.
        context = getActivity();
        // Without arguments, carDetails and the dates stay null. setData then fails inside its
        // try, shows a message and finishes the host activity.
        Bundle bundle = getArguments();
        if (bundle != null) {
            carDetails = (ModelDashboard) bundle.getSerializable("checkOutData");
            startDate = bundle.getString("startDateTime");
            endDate = bundle.getString("endDateTime");
            CarModelId = bundle.getString("CarModelId");
            HubId = bundle.getString("HubId");
            TransmissionSystem = bundle.getString("TransmissionSystem");
            PlanId = bundle.getInt("PlanId");
            RateCardId = bundle.getString("RateCardId");
            str_gst_per = bundle.getString("GST_Per");
        }

        // The order matters: init binds the views that setListener attaches to. It also gives the
        // spinners their adapters before setData calls setTotalPrice, which reads their positions.
        init();
        setListener();
        // Both requests use the no-progress task, so the summary stays usable while the lead code
        // and amenity list load.
        saveBookingLeadgeneration();
        getAvailableAmenities();

        return view;
    }

    private void init() {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);

        imgCar = view.findViewById(R.id.imgCar);
        edit_remarks = view.findViewById(R.id.edit_remarks);

        txtCarName = view.findViewById(R.id.txtCarName);
        txtAutomaticManual = view.findViewById(R.id.txtAutomaticManual);
        txtEngine = view.findViewById(R.id.txtEngine);
        txtSeats = view.findViewById(R.id.txtSeats);
        txtLuggage = view.findViewById(R.id.txtLuggage);
        txtLocation = view.findViewById(R.id.txtLocation);

        txtPrice = view.findViewById(R.id.txtPrice);
        txtGstPrice = view.findViewById(R.id.txtGstPrice);
        txtGst = view.findViewById(R.id.txtGst);
        txtRdPrice = view.findViewById(R.id.txtRdPrice);
        txtDiscountPrice = view.findViewById(R.id.txtDiscountPrice);
        txtTotalPrice = view.findViewById(R.id.txtTotalPrice);
        txtStartDate = view.findViewById(R.id.txtDateBeforeDrive);
        txtStartTime = view.findViewById(R.id.txtTimeBeforeDrive);
        txtEndDate = view.findViewById(R.id.txtDateAfterDrive);
        txtEndTime = view.findViewById(R.id.txtTimeAfterDrive);
        txtCity = view.findViewById(R.id.txtCity);
        txtCity.setText(AppUtils.getCity(context));
        btnCheckout = view.findViewById(R.id.btnCheckout);
        btnApply = view.findViewById(R.id.btnApply);

        rlPick = view.findViewById(R.id.rlPick);
        rlDrop = view.findViewById(R.id.rlDrop);
        rlDeliveryCharges = view.findViewById(R.id.rlDeliveryCharges);
        rlPickupCharges = view.findViewById(R.id.rlPickupCharges);
        txtPick = view.findViewById(R.id.txtPick);
        txtDrop = view.findViewById(R.id.txtDrop);
        txtPickupCharges = view.findViewById(R.id.txtPickupCharges);
        txtDeliveryCharges = view.findViewById(R.id.txtDeliveryCharges);
        spinnerPick = view.findViewById(R.id.spinnerPick);
        spinnerDrop = view.findViewById(R.id.spinnerDrop);
        editPick = view.findViewById(R.id.editPick);
        editDrop = view.findViewById(R.id.editDrop);
        editCouponCode = view.findViewById(R.id.editCouponCode);
        chckbxTermsConditions = (CheckBox) view.findViewById(R.id.chckbxTermsConditions);
        chckbxTermsConditionsPune = (CheckBox) view.findViewById(R.id.chckbxTermsConditionsPune);

        // When this city setting is true, a second terms box appears unchecked and must also be
        // ticked. Otherwise it is hidden and pre-checked, so only the main box decides checkout.
        if (AppUtils.getCityHideTimeOnBooking(context)) {
            chckbxTermsConditionsPune.setChecked(false);
            chckbxTermsConditionsPune.setVisibility(View.VISIBLE);
        } else {
            chckbxTermsConditionsPune.setChecked(true);
            chckbxTermsConditionsPune.setVisibility(View.GONE);
        }

        // These listeners are attached after the setChecked calls above, so those initial changes
        // do not call setButtonState.
        chckbxTermsConditions.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setButtonState();
            }
        });

        chckbxTermsConditionsPune.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setButtonState();
            }
        });

        editCouponCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the button colour follows the field. The click handler does its own empty
                // check.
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
        spinnerItems();
        setData();
    }

    private void setData() {
        try {
            // Any parse or null failure in this block goes to the catch below. The catch shows a
            // generic problem message and finishes the activity, rather than leaving a half-filled
            // summary.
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

            // The rate card is chosen by the index stored on the car model. An index out of range,
            // or a price string that Double.parseDouble cannot read, lands in the catch.
            ModelRateCard modelRateCard = carDetails.getRateCards().get(carDetails.getSelectedPriceIndex());
            basePrice = Double.parseDouble(modelRateCard.getPricekms());
            gstPrice = Double.parseDouble(modelRateCard.getPriceGST());
            gstPriceBackup = Double.parseDouble(modelRateCard.getPriceGST());
            deliveryCharges = Double.parseDouble(modelRateCard.getHomeDeliveryAmount());
            pickupCharges = Double.parseDouble(modelRateCard.getPickUpAmount());
            securityDepositAmount = Double.parseDouble(modelRateCard.getSecurityDepositAmount());
            gstOnDelivery = modelRateCard.getGstOnDelivery();
            gstOnPickUp = modelRateCard.getGstOnPickUp();
            // This opening total leaves out delivery and pickup. setTotalPrice at the end of this
            // block recomputes it anyway, using the current spinner positions.
            totalPrice = basePrice + gstPrice - discountPrice + securityDepositAmount;

            txtPrice.setText("" + basePrice);
            txtGst.setText("GST (" + str_gst_per + " %)");
            txtDiscountPrice.setText("" + discountPrice);
            txtRdPrice.setText("" + securityDepositAmount);

            setTotalPrice();
            // The image URL is the base-URL string resource followed by the car's relative image
            // path.
            Picasso.with(context).load(context.getResources().getString(R.string.url_base_image) + carDetails.getImageUrl()).into(imgCar);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, getResources().getString(R.string.message_problem), Toast.LENGTH_LONG).show();
            getActivity().finish();
        }
    }

    /**
     * Posts a booking lead with the trip dates, hub, rate card, plan and handover flag. The answer
     * arrives as method 5 in onPostRequestSucess, where a "Success" result stores the lead
     * identity.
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
                // The request is sent once, from onCreateView, before any spinner event runs, so
                // this sends the field's initial 0.
                data.put("IsDoorStep", IsDoorStep);
                data.put("CityId", AppUtils.getCityId(context));
                data.put("RateCardId", RateCardId);
                data.put("TransmissionSystem", TransmissionSystem);
                data.put("PlanId", PlanId);
                data.put("IsFromWeb", 3);

                JSONObject obj = new JSONObject();
                obj.put("Obj", data);
                new AsyncPostDataFragmentJsonResponseNoProgress(context, this, 5,
                        obj, getString(R.string.url_base_new) + getString(R.string.url_BookingLeadGeneration));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, getString(R.string.message_network_problem),
                    Toast.LENGTH_SHORT).show();
        }

    }

    private void setSavedData() {
        if (AppUtils.getRemember(context).equalsIgnoreCase("true")) {
        }
    }

    /**
     * Position 1 in each spinner means a doorstep choice, as set by spinnerItems, and then needs a
     * typed address. The drop check runs only if the pick check passed, so at most one toast
     * appears, with the delivery address checked first.
     */
    private boolean isDetailValid() {
        boolean isDetailValid = true;

        if (spinnerPick.getSelectedItemPosition() == 1) {
            if (editPick.getText().toString().equalsIgnoreCase("")) {
                isDetailValid = false;
                Toast.makeText(context, "Please specify Home Delivery Address", Toast.LENGTH_LONG).show();
            }
        }

        if (spinnerDrop.getSelectedItemPosition() == 1) {
            if (isDetailValid) {
                if (editDrop.getText().toString().equalsIgnoreCase("")) {
                    isDetailValid = false;
                    Toast.makeText(context, "Please specify Drop Off Address", Toast.LENGTH_LONG).show();
                }
            }
        }

        return isDetailValid;
    }

    public void setListener() {
        btnCheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checkout needs both terms boxes ticked, as tracked by setButtonState, and then
                // valid addresses. Only then is the booking posted.
                if (isAllConditionOk) {
                    if (isDetailValid()) {
                        saveBookingData();
                    }
                } else {
                    Toast.makeText(context, R.string.message_agree_terms_conditions, Toast.LENGTH_SHORT).show();
                }

            }
        });

        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check does not trim, so text of only spaces passes here, and applyPromoCode
                // then sends it trimmed to an empty code.
                if (!editCouponCode.getText().toString().equalsIgnoreCase("")) {
                    applyPromoCode();
                } else {
                    Toast.makeText(context, getResources().getString(R.string.enterPromocode), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The visible rows forward taps to their spinners, which open the dropdown.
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

        spinnerPick.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position,
                                       long id) {
                // Spinners also report their initial selection, so this branch runs once with
                // position 0 when the adapter is set.
                String selected_val = spinnerPick.getSelectedItem().toString();
                // The position is stored directly as the doorstep flag: 0 for the hub, 1 for
                // delivery.
                IsDoorStep = position;
                txtPick.setText(selected_val);

                if (position == 0) {
                    editPick.setEnabled(false);
                    editPick.setHint("");
                    editPick.setText("");
                    spinnerDropIndex = true;
                    rlDeliveryCharges.setVisibility(View.GONE);
                    // The adjustment here does not last: setTotalPrice rebuilds totalPrice from
                    // its parts and the spinner positions. The displayed total therefore depends
                    // only on the current selection, not on how often the user switched.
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

        spinnerDrop.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position,
                                       long id) {
                // This mirrors the pick spinner. Position 0 is the hub drop, which disables and
                // clears the address. Position 1 enables it and shows the pickup charge row.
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
     * Branches on the request code given when each task was started. Any JSON error in any branch
     * falls to the outer catch, is only printed, and leaves the screen unchanged.
     */
    @Override
    public void onPostRequestSucess(int method, String response) {
        try {
            if (method == 1) {
                Log.e("booking save", "***" + response);
                JSONObject jObject = new JSONObject(response);
                // org.json returns a JSON null as the text "null", so that string is treated as no
                // error. A response with no "Error" key at all throws, and the outer catch
                // swallows it.
                if (jObject.getString("Error") != null && !jObject.getString("Error").equalsIgnoreCase("null")) {
                    Toast.makeText(context, jObject.getString("Error"), Toast.LENGTH_LONG).show();
                } else {
                    // On success, the booking code and id from the response go to PaymentActivity,
                    // along with the car, the dates and the total as a string.
                    Intent intent = new Intent(context, PaymentActivity.class);
                    intent.putExtra("checkOutData", carDetails);
                    intent.putExtra("startDateTime", startDate);
                    intent.putExtra("endDateTime", endDate);
                    intent.putExtra("totalPrice", "" + totalPrice);
                    intent.putExtra("BookingCode", jObject.getString("Result"));
                    intent.putExtra("BookingId", jObject.getString("Identity"));
                    // The spinner position passes as the doorstep flag, 1 for delivery and 0 for
                    // hub pickup.
                    intent.putExtra("IsDoorStep", spinnerPick.getSelectedItemPosition());
                    startActivity(intent);
                }
            } else if (method == 5) {
                JSONObject jObject = new JSONObject(response);
                // Any result other than "Success" leaves identity as it was, which is null on the
                // first response.
                if (jObject.getString("Result").equalsIgnoreCase("Success")) {
                    identity = jObject.getString("Identity");
                }
                Log.e("BookingDetailsFragRes", "********" + response);

            } else if (method == 2) {
                // A missing or null "Result" or "Error" reads as null, so an "Error" that is not a
                // JSON object counts as success when a result came.
                JSONObject jObject = new JSONObject(response);
                JSONObject result = null, error = null;
                try {
                    result = jObject.optJSONObject("Result");
                    error = jObject.optJSONObject("Error");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An accepted coupon replaces both the discount and the base GST with the server's
                // figures. For example, discount 100 and GST 162 lower a total of 3180 to 3062
                // when nothing else is added.
                if (result != null && error == null) {
                    discountPrice = result.getDouble("CouponDiscountAmount");
                    gstPrice = result.getDouble("TotalVatAmount");
                    txtDiscountPrice.setText("" + discountPrice);
                    setTotalPrice();
                } else {
                    // A rejected coupon clears the field and CouponCode, so checkout does not send
                    // it. The rate-card GST is restored before the total is rebuilt.
                    Toast.makeText(context, error.getString("Message"), Toast.LENGTH_SHORT).show();
                    discountPrice = 0;
                    editCouponCode.setText("");
                    CouponCode = "";
                    txtDiscountPrice.setText("" + discountPrice);
                    gstPrice = gstPriceBackup;
                    setTotalPrice();
                }

            } else if (method == 21) {
                JSONObject jObject = new JSONObject(response);
                if (jObject.getString("Error") != null && !jObject.getString("Error").equalsIgnoreCase("null")) {
                    Toast.makeText(context, jObject.getString("Error"), Toast.LENGTH_LONG).show();
                } else {
                    // Clearing first keeps a repeated response from duplicating entries. Each
                    // amenity starts unselected, and a new adapter replaces the old one, so
                    // earlier choices are lost.
                    amenityList.clear();
                    JSONArray Result = jObject.getJSONArray("Result");
                    for (int i = 0; i < Result.length(); i++) {
                        JSONObject jsonObject = Result.getJSONObject(i);
                        ModelAmenity amenity = new ModelAmenity();
                        amenity.setName(jsonObject.getString("Name"));
                        amenity.setPrice(jsonObject.getDouble("Price"));
                        amenity.setEnable(jsonObject.getBoolean("IsEnable"));
                        amenity.setSelected(false);
                        amenity.setId(jsonObject.getString("TypeID"));
                        amenityList.add(amenity);
                    }
                    adapterAmenity = new AdapterAmenity(context, this, amenityList);
                    mRecyclerView.setAdapter(adapterAmenity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPostRequestFailed(int method, String message) {

    }

    /**
     * The order of these lists defines what positions 0 and 1 mean everywhere: 0 is the hub, 1 is
     * the customer's address. This covers the validation, the price rules and the booking flags.
     */
    private void spinnerItems() {
        try {
            List<String> pickList = new ArrayList<>();
            pickList.add("I will pick from Hub");
            pickList.add("Please deliver to my Address");

            ArrayAdapter<String> pickingAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, pickList);
            pickingAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerPick.setAdapter(pickingAdapter);
            // Selecting 0 sets the default to hub pickup and hub return.
            spinnerPick.setSelection(0);

            List<String> dropList = new ArrayList<>();
            dropList.add("I will drop at Hub");
            dropList.add("Please pick from my Address");

            ArrayAdapter<String> dropAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, dropList);
            dropAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerDrop.setAdapter(dropAdapter);
            spinnerDrop.setSelection(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isValidLoginDetails() {
        boolean isValidLoginDetails = true;

        editPick.getText().toString();
        editDrop.getText().toString();

        spinnerPickIndex = false;
        spinnerDropIndex = false;

        return isValidLoginDetails;
    }

    /**
     * Builds the booking payload from the lead code, the coupon, the amenity ids, the remarks and
     * the handover choices. The server's answer comes back as method 1, with a progress indicator
     * shown.
     */
    public void saveBookingData() {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                JSONObject data = new JSONObject();
                data.put("CustomerId", AppUtils.getUserId(context));
                data.put("PromoCode", CouponCode);
                data.put("LeadCode", identity);
                data.put("Amenities", getSelectedAmenity());
                data.put("CustomerRemarks", edit_remarks.getText().toString());
                data.put("BookingDrivenType", 2);
                data.put("BookingSource", 3);
                // Spinner position 1 maps to 1 and anything else to 0, for both the doorstep and
                // the drop-off flag.
                if (spinnerPick.getSelectedItemPosition() == 1) {
                    data.put("IsDoorStep", 1);
                } else {
                    data.put("IsDoorStep", 0);
                }

                if (spinnerDrop.getSelectedItemPosition() == 1) {
                    data.put("IsDropOff", 1);
                } else {
                    data.put("IsDropOff", 0);
                }

                // Both addresses are always sent. For a hub choice they are empty, because the
                // spinner listener clears the field at position 0.
                data.put("DropOffLocation", editDrop.getText().toString());
                data.put("PickUpLocation", editPick.getText().toString());
                data.put("VehicleType", AppUtils.getVehicleType(context));
                JSONObject obj = new JSONObject();
                obj.put("Obj", data);

                new AsyncPostDataFragmentJsonResponse(context, this, 1, obj,
                        getString(R.string.url_base_new) + getString(R.string.url_SaveBooking));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, getString(R.string.message_network_problem),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void applyPromoCode() {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                JSONObject data = new JSONObject();
                // The trimmed code is stored before the server answers, so the booking uses it
                // unless the method 2 response rejects it and clears it.
                CouponCode = editCouponCode.getText().toString().trim();
                data.put("CustomerId", AppUtils.getUserId(context));
                data.put("PromoCode", editCouponCode.getText().toString().trim());
                data.put("LeadCode", identity);

                JSONObject obj = new JSONObject();
                obj.put("Obj", data);

                new AsyncPostDataFragmentJsonResponse(context, this, 2,
                        obj, getString(R.string.url_base_new) + getString(R.string.url_ApplyPromoCode));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, getString(R.string.message_network_problem),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks which amenities the car's hub can provide for the trip dates, using the day-month-year
     * server format. The answer comes back as method 21 and fills the amenity list.
     */
    public void getAvailableAmenities() {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                JSONObject data = new JSONObject();
                data.put("StartDateTime", AppUtils.getLocalToServerFormateddMMMyyyy(startDate));
                data.put("EndDateTime", AppUtils.getLocalToServerFormateddMMMyyyy(endDate));
                // The hub here comes from the car model, not from the HubId argument that the lead
                // request uses.
                data.put("HubId", carDetails.getHub_id());

                JSONObject obj = new JSONObject();
                obj.put("Obj", data);

                new AsyncPostDataFragmentJsonResponseNoProgress(context, this, 21,
                        obj, getString(R.string.url_base_new) + getString(R.string.url_AvailableAmenities));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, getString(R.string.message_network_problem),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Toggles the tapped amenity in place; the flag argument plays no part. The adapter is then
     * refreshed, and setTotalPrice adds the prices of the selected amenities.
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
     * Joins the ids of selected amenities with commas, in list order. For example, selected ids 3
     * and 7 give "3,7", and no selection gives an empty string.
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
     * Sums the prices of the selected amenities. For example, 50 and 120 selected give 170, and
     * none gives 0.
     */
    private double getSelectedAmenityPrice() {
        double amenity = 0;
        for (int i = 0; i < amenityList.size(); i++) {
            if (amenityList.get(i).isSelected()) {
                amenity = amenity + (amenityList.get(i).getPrice());
            }
        }
        return amenity;
    }

    /**
     * Rebuilds both totals from their components each time, so callers only need to update the
     * fields first. For example, base 1000, GST 180, deposit 2000 and discount 100 give 3080.
     * Delivery 200 with GST 36 adds 236 to make 3316, and a 50 amenity brings it to 3366, with
     * totalGst 216.
     */
    private void setTotalPrice() {
        totalGst = gstPrice;
        totalPrice = basePrice + totalGst + securityDepositAmount - discountPrice;

        // Delivery and pickup charges, and their GST, count only while the matching spinner is on
        // position 1.
        if (spinnerPick.getSelectedItemPosition() == 1) {
            totalGst = totalGst + gstOnDelivery;
            totalPrice = totalPrice + deliveryCharges + gstOnDelivery;
        }

        if (spinnerDrop.getSelectedItemPosition() == 1) {
            totalGst = totalGst + gstOnPickUp;
            totalPrice = totalPrice + pickupCharges + gstOnPickUp;
        }

        totalPrice = totalPrice + getSelectedAmenityPrice();

        txtTotalPrice.setText(AppUtils.convertToPriceFormate(totalPrice));
        txtGstPrice.setText(AppUtils.convertToPriceFormate(totalGst));
    }

    /**
     * Checkout is enabled only when both boxes are ticked. The button colour shows this state, but
     * the click handler still checks the flag.
     */
    private void setButtonState() {
        if (chckbxTermsConditions.isChecked())
            if (chckbxTermsConditionsPune.isChecked()) {
                isAllConditionOk = true;
            } else isAllConditionOk = false;
        else isAllConditionOk = false;

        if (isAllConditionOk) {
            btnCheckout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        } else {
            btnCheckout.setBackgroundColor(getResources().getColor(R.color.row_dashboard_unlimitedkms_background));
        }
    }
}
