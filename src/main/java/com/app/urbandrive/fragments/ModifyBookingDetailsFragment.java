/*
 * Shows a screen for changing an existing car booking, setting the old booking's charges beside
 * the new tariff and the amount still to pay. Arguments supply the car details, dates and ids.
 * init binds views and fills the two spinners, then after 500 ms fills the car header from the
 * selected rate card and posts a booking-details request with code 5. Its response fills both
 * price columns and sets totalPrice and totalPriceold, which setTotalPrice combines with the
 * delivery and pickup choices into totalPricePaid. Checkout posts the change with code 1, and
 * responses come back through the ListenerPostData callback, told apart by that integer code.
 */
package com.app.urbandrive.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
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
import com.app.urbandrive.activity.Dashboard;
import com.app.urbandrive.activity.PaymentActivity;
import com.app.urbandrive.asynctask.AsyncPostDataFragmentJsonResponse;
import com.app.urbandrive.listeners.ListenerPostData;
import com.app.urbandrive.models.ModelCheckOutPage;
import com.app.urbandrive.models.ModelDashboard;
import com.app.urbandrive.models.ModelRateCard;
import com.app.urbandrive.utils.AppUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * All screen state lives in fields shared between the view callbacks, the delayed runnable and the
 * network callback, so each of them reads whatever the others last wrote.
 */
public class ModifyBookingDetailsFragment extends Fragment implements ListenerPostData{

    View view;
    Context context;
    Spinner spinnerPick,spinnerDrop;
    TextView txtAutomaticManual,txtEngine,txtSeats,txtLuggage,txtCity;
    TextView txtLocation,txtPrice,txtGst,txtRdPrice,txtDiscountPrice,txtTotalPrice;
    TextView txtStartDate,txtEndDate,txtStartTime,txtEndTime,txtGstPrice;
    EditText editPick,editDrop,edit_remarks,editCouponCode;
    RelativeLayout rlPick,rlDrop,rlPickupCharges,rlDeliveryCharges,rlPickupChargesold,rlDeliveryChargesold;
    TextView txtPick,txtDrop,txtPickupCharges,txtDeliveryCharges,txtPickupChargesold,txtDeliveryChargesold;
    /**
     * str_gst_per only feeds the new-column GST label; if the bundle holds no GST_Per key it
     * becomes null and the label shows "null".
     */
    String HubId,TransmissionSystem,RateCardId,CarModelId,startDate,endDate,bookingId,bookingCode, str_gst_per = "",identity;
    Button btnCheckout,btnApply;
    TextView txtCarName,txtTotalAmountToPay,txtPriceOld,txtGstPriceOld,txtGstOld,txtRdPriceOld,txtDiscountPriceOld,txtTotalPriceOld;
    CheckBox chckbxTermsConditions;
    ImageView imgCar;
    String startDateTime,endDateTime;
    boolean spinnerPickIndex=false;
    boolean spinnerDropIndex=false;
    double basePrice;
    ModelDashboard carDetails;
    int PlanId;
    /**
     * totalPrice is the new total from the server and totalPriceold the old one. gstPrice comes
     * from the rate card, not the server. totalPricePaid is their difference once delivery and
     * pickup legs are added, and it decides between paying and confirming at checkout.
     */
    double totalPrice=0,totalPriceold,gstPrice,discountPrice,totalPricePaid;
    /**
     * Per-leg GST from the rate card, added only while the matching spinner is on its second
     * option.
     */
    double gstOnPickUp = 0,gstOnDelivery = 0,totalGst = 0;
    /**
     * Leg charges parsed in setData; they stay 0 if parsing fails before reaching them.
     */
    double deliveryCharges=0,pickupCharges=0,securityDepositAmount=0;
    /**
     * Mirrors the pick spinner position (0 or 1), so the details request sends whatever was
     * selected when the delayed runnable fired.
     */
    int IsDoorStep=0;
    /**
     * Text of the dialog shown when totalPricePaid is zero or negative at checkout.
     */
    String validationMessage = "Your old tariff is higher than current tariff. 10% will be charged from old tariff at the time of closing.";
    ModelCheckOutPage checkOutData=null;
    public ModifyBookingDetailsFragment() {

    }

    /**
     * Reads arguments, binds views, then attaches listeners. If there are no arguments, every
     * field stays null or 0, and the failures that follow are caught inside setData and
     * getBookingDetails.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_modify_booking_details, container, false);
        context = getActivity();
        Bundle bundle = getArguments();

        if (bundle != null){
            carDetails = (ModelDashboard) bundle.getSerializable("checkOutData");
            startDate = bundle.getString("startDateTime");
            endDate = bundle.getString("endDateTime");
            CarModelId = bundle.getString("CarModelId");
            HubId = bundle.getString("HubId");
            TransmissionSystem = bundle.getString("TransmissionSystem");
            bookingId = bundle.getString("booking_id");
            bookingCode = bundle.getString("booking_code");
            RateCardId=bundle.getString("RateCardId");
            str_gst_per=bundle.getString("GST_Per");
            // Defaults to 0 when the key is absent; this value is sent only in the details
            // request.
            PlanId = bundle.getInt("PlanId", 0);
        }
        // init must run before setListener, because setListener attaches handlers to the views
        // that init looks up.
        init();
        setListener();

        return view;

    }

    /**
     * Binds every view by id, fills the spinners and schedules the data load. No listener is
     * attached here apart from the terms checkbox.
     */
    private void init() {
        imgCar = (ImageView) view.findViewById(R.id.imgCar);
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

        txtPriceOld = (TextView) view.findViewById(R.id.txtPriceOld);
        txtGstPriceOld = (TextView) view.findViewById(R.id.txtGstPriceOld);
        txtGstOld = (TextView) view.findViewById(R.id.txtGstOld);
        txtRdPriceOld = (TextView) view.findViewById(R.id.txtRdPriceOld);
        txtDiscountPriceOld = (TextView) view.findViewById(R.id.txtDiscountPriceOld);
        txtTotalPriceOld = (TextView) view.findViewById(R.id.txtTotalPriceOld);

        txtTotalAmountToPay = (TextView) view.findViewById(R.id.txtTPA);
        txtStartDate = (TextView) view.findViewById(R.id.txtDateBeforeDrive);
        txtStartTime = (TextView) view.findViewById(R.id.txtTimeBeforeDrive);
        txtEndDate = (TextView) view.findViewById(R.id.txtDateAfterDrive);
        txtEndTime = (TextView) view.findViewById(R.id.txtTimeAfterDrive);
        txtCity = (TextView) view.findViewById(R.id.txtCity);
        // City name comes from AppUtils, not from the arguments.
        txtCity.setText(AppUtils.getCity(context));

        btnCheckout = (Button) view.findViewById(R.id.btnCheckout);
        btnApply = (Button) view.findViewById(R.id.btnApply);

        rlPick = (RelativeLayout) view.findViewById(R.id.rlPick);
        rlDrop = (RelativeLayout) view.findViewById(R.id.rlDrop);
        rlDeliveryCharges = (RelativeLayout) view.findViewById(R.id.rlDeliveryCharges);
        rlPickupCharges = (RelativeLayout) view.findViewById(R.id.rlPickupCharges);
        rlDeliveryChargesold = (RelativeLayout) view.findViewById(R.id.rlDeliveryChargesOld);
        rlPickupChargesold = (RelativeLayout) view.findViewById(R.id.rlPickupChargesOld);

        txtPick = (TextView) view.findViewById(R.id.txtPick);
        txtDrop = (TextView) view.findViewById(R.id.txtDrop);
        txtPickupCharges = (TextView) view.findViewById(R.id.txtPickupCharges);
        txtDeliveryCharges = (TextView) view.findViewById(R.id.txtDeliveryCharges);
        txtPickupChargesold = (TextView) view.findViewById(R.id.txtPickupChargesOld);
        txtDeliveryChargesold = (TextView) view.findViewById(R.id.txtDeliveryChargesOld);

        spinnerPick = (Spinner) view.findViewById(R.id.spinnerPick);
        spinnerDrop = (Spinner) view.findViewById(R.id.spinnerDrop);

        editPick = (EditText) view.findViewById(R.id.editPick);
        editDrop = (EditText) view.findViewById(R.id.editDrop);
        edit_remarks = (EditText) view.findViewById(R.id.edit_remarks);
        editCouponCode = (EditText) view.findViewById(R.id.editCouponCode);
        chckbxTermsConditions = (CheckBox) view.findViewById(R.id.chckbxTermsConditions);
        // Only recolors the checkout button; the click handler checks isChecked again, so the
        // color is not what blocks checkout.
        chckbxTermsConditions.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked){
                    btnCheckout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    btnCheckout.setBackgroundColor(getResources().getColor(R.color.row_dashboard_unlimitedkms_background));
                }
            }
        });

        // Adapters are set before setListener attaches the selection listeners, with position 0
        // selected on both.
        spinnerItems();
        // The Handler is created on the thread running onCreateView, so the runnable later runs on
        // that same thread and may touch views.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // setData runs first so gstPrice and the leg charges are in place before the
                // details response calls setTotalPrice.
                setData();
                getBookingDetails();
            }
        }, 500);

    }

    /**
     * Everything sits in one try, so the first failure skips all later steps. For example, if
     * getPriceGST is not numeric, gstPrice, the leg charges and the deposit keep their old values
     * and the image is never loaded.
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

               // The rate card is picked by the index stored in carDetails; an out-of-range index
               // throws and is caught below.
               ModelRateCard modelRateCard = carDetails.getRateCards().get(carDetails.getSelectedPriceIndex());

               basePrice = Double.parseDouble(modelRateCard.getPricekms());
               gstPrice = Double.parseDouble(modelRateCard.getPriceGST());
               deliveryCharges = Double.parseDouble(modelRateCard.getHomeDeliveryAmount());
               pickupCharges = Double.parseDouble(modelRateCard.getPickUpAmount());
               securityDepositAmount = Double.parseDouble(modelRateCard.getSecurityDepositAmount());
               // The new discount always starts at 0; no shown code changes it.
               discountPrice = 0;
               gstOnDelivery = modelRateCard.getGstOnDelivery();
               gstOnPickUp = modelRateCard.getGstOnPickUp();

               // Image URL is the base string resource joined with the car's relative path.
               Picasso.with(context).load(
                       context.getResources().getString(R.string.url_base_image)
                               + carDetails.getImageUrl()).into(imgCar);
           }
           catch (Exception e){
               e.printStackTrace();
           }
    }

    /**
     * Builds the payload, wraps it under "Obj" and posts it with code 5, which is the code
     * onPostRequestSucess checks to fill the price columns. Without a network it only shows a
     * toast, and the price columns stay empty.
     */
    public void getBookingDetails(){
        if(AppUtils.isNetworkAvailable(context)){
            try {
                JSONObject data = new JSONObject();
                data.put("CarModelId", CarModelId);
                data.put("StartDateTime", startDate);
                data.put("EndDateTime", endDate);
                data.put("HubId", HubId);
                data.put("IsDoorStep", IsDoorStep);
                data.put("CityId", AppUtils.getCityId(context));
                data.put("TransmissionSystem", TransmissionSystem);
                data.put("BookingId",bookingId);
                // Uses the PlanId argument, while saveBookingData sends the plan id of the
                // selected rate card.
                data.put("PlanId",PlanId);

                JSONObject obj = new JSONObject();
                obj.put("Obj", data);
                new AsyncPostDataFragmentJsonResponse(context, this, 5, obj, getString(R.string.url_base_new)+getString(R.string.url_BookingDetails));

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
        }
    }

    private void setSavedData() {
        if(AppUtils.getRemember(context).equalsIgnoreCase("true")){

        }
    }

    /**
     * Checks each address only when its spinner is on option 1. The drop check runs only if the
     * pick check passed, so at most one toast appears. Text made only of spaces passes, because
     * the text is not trimmed.
     */
    private boolean isDetailValid() {

        boolean isDetailValid = true;
        if(spinnerPick.getSelectedItemPosition() == 1 && editPick.getText().toString().equalsIgnoreCase("")){
            isDetailValid = false;
            Toast.makeText(context,"Please specify Home Delivery Address",Toast.LENGTH_LONG).show();
        }
        if(spinnerDrop.getSelectedItemPosition() == 1 && isDetailValid && editDrop.getText().toString().equalsIgnoreCase("")){
            isDetailValid = false;
            Toast.makeText(context,"Please specify Drop Off Address",Toast.LENGTH_LONG).show();
        }
        return isDetailValid;
    }

    public void setListener(){

        // Checkout order is terms box, then addresses, then price. For example, a new total of
        // 5000 against an old total of 6000 gives -1000, which opens the confirmation dialog. A
        // positive difference saves at once.
        btnCheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(chckbxTermsConditions.isChecked()) {
                    if (isDetailValid()) {
                        if (totalPricePaid > 0){
                            saveBookingData();
                        } else {
                            showConfirmationAlert();
                        }
                    }
                } else {
                    Toast.makeText(context,R.string.message_agree_terms_conditions,Toast.LENGTH_SHORT).show();
                }
            }
        });

        // A coupon made only of spaces passes this check but becomes empty after the trim in
        // applyPromoCode.
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!editCouponCode.getText().toString().equalsIgnoreCase("")){
                    applyPromoCode();
                }
                else{
                    Toast.makeText(context, getResources().getString(R.string.enterPromocode), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Tapping the row opens the hidden spinner's chooser; the row's text is set by the
        // selection listener.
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

        // Position 0 means pickup at the hub: the address is cleared and disabled, and the
        // delivery charge row is hidden. Position 1 enables the address and shows deliveryCharges
        // as a plain double such as 250.0, not price-formatted. Both branches recompute the total,
        // because setTotalPrice reads the spinner positions directly.
        spinnerPick.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
                String selected_val = spinnerPick.getSelectedItem().toString();

                // Saved before the branch so a later details request carries the current choice.
                IsDoorStep = position;
                txtPick.setText(selected_val);
                if (position == 0) {
                    editPick.setEnabled(false);
                    editPick.setHint("");
                    editPick.setText("");
                    spinnerDropIndex = true;
                    rlDeliveryCharges.setVisibility(View.GONE);
                    setTotalPrice();
                } else {
                    editPick.setEnabled(true);
                    editPick.setHint(getResources().getString(R.string.please_enter_your_delivery_address));
                    spinnerPickIndex = false;
                    rlDeliveryCharges.setVisibility(View.VISIBLE);
                    txtDeliveryCharges.setText(""+deliveryCharges);
                    setTotalPrice();
               }
                   Log.e("Picking Address", "******" + selected_val);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Mirrors the pick listener, but the drop choice controls the pickup charge row and
        // pickupCharges. Position 1 means the car is collected from the user's address.
        spinnerDrop.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
                String selected_val = spinnerDrop.getSelectedItem().toString();

                txtDrop.setText(selected_val);
                Log.e("index", "*****" + position);
                if (position == 0) {
                    rlPickupCharges.setVisibility(View.GONE);
                    editDrop.setEnabled(false);
                    editDrop.setHint("");
                    editDrop.setText("");
                    setTotalPrice();
                } else {
                    editDrop.setEnabled(true);
                    editDrop.setHint(getResources().getString(R.string.please_enter_your_pickup_address));
                    rlPickupCharges.setVisibility(View.VISIBLE);
                    txtPickupCharges.setText(""+pickupCharges);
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
     * Requests from this fragment use codes 1 (save), 2 (promo) and 5 (details); only 1 and 5 have
     * branches here, and any other code does nothing. JSON errors, including a missing key, are
     * caught at the end, so a bad response changes nothing further.
     */
    @Override
    public void onPostRequestSucess(int method, String response) {
        try{
            if (method == 1) {
                Log.e("booking save", "***" + response);
                JSONObject jObject = new JSONObject(response);
                JSONObject jsonResult;
                // org.json returns the text "null" for a JSON null, so that value counts as no
                // error. Any other text is shown as the message.
                if (jObject.getString("Error") != null && !jObject.getString("Error").equalsIgnoreCase("null")){
                    Toast.makeText(context,jObject.getString("Error"), Toast.LENGTH_LONG).show();
                } else {
                    jsonResult = jObject.getJSONObject("Result");
                    if (jsonResult.getBoolean("Success")) {
                        // Reads totalPricePaid at response time, so it takes the same path
                        // checkout chose unless a spinner changed while the request was running.
                        if (totalPricePaid > 0){
                            Intent intent = new Intent(context, PaymentActivity.class);
                            intent.putExtra("checkOutData",carDetails);
                            intent.putExtra("startDateTime",startDate);
                            intent.putExtra("endDateTime",endDate);
                            // The amount is passed as formatted text together with isModify "1"
                            // and the pick spinner position.
                            intent.putExtra("totalPrice",""+AppUtils.convertToPriceFormate(totalPricePaid));
                            intent.putExtra("BookingCode",bookingCode);
                            intent.putExtra("BookingId",bookingId);
                            intent.putExtra("isModify","1");
                            intent.putExtra("IsDoorStep",spinnerPick.getSelectedItemPosition());
                            startActivity(intent);
                        } else {
                            Toast.makeText(context,"Your booking successfully updated", Toast.LENGTH_LONG).show();
                            // The broadcast is sent before Dashboard starts and this activity
                            // finishes; what receives it is not decided here.
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction("com.package.ACTION_LOGOUT");
                            context.sendBroadcast(broadcastIntent);
                            Intent in = new Intent(context, Dashboard.class);
                            startActivity(in);
                            getActivity().finish();
                        }
                    }
                    else {
                           Toast.makeText(context,"Somthing went wrong, please try again.", Toast.LENGTH_LONG).show();
                    }
                }
            }
            else if (method == 5) {
                JSONObject jObject = new JSONObject(response);
                if (jObject.getString("Error") != null && !jObject.getString("Error").equalsIgnoreCase("null")){
                    Toast.makeText(context,jObject.getString("Error"), Toast.LENGTH_LONG).show();
                } else {
                    JSONObject result = jObject.getJSONObject("Result");
                    txtPriceOld.setText(AppUtils.convertToPriceFormate(result.getDouble("OldTariff")));
                    txtGstOld.setText("GST");
                    txtGstPriceOld.setText(AppUtils.convertToPriceFormate(result.getDouble("TotalOldVat")));
                    txtDiscountPriceOld.setText(AppUtils.convertToPriceFormate(result.getDouble("Discount")));
                    txtRdPriceOld.setText(AppUtils.convertToPriceFormate(result.getDouble("OldSecurityDeposit")));
                    txtTotalPriceOld.setText(AppUtils.convertToPriceFormate(result.getDouble("TotalBookingAmountOld")));
                    // The same field is read again as a string and parsed, so a value that
                    // getDouble accepts but parseDouble rejects throws here and skips the rest of
                    // this branch.
                    totalPriceold = Double.parseDouble(result.getString("TotalBookingAmountOld"));

                    // Compared as text, so both a JSON boolean false and the string "false" hide
                    // the row; any other value shows it.
                    if (result.getString("OldIsHomeDelivery").equalsIgnoreCase("false")) {
                        rlDeliveryChargesold.setVisibility(View.GONE);
                    } else {
                        rlDeliveryChargesold.setVisibility(View.VISIBLE);
                        txtDeliveryChargesold.setText(AppUtils.convertToPriceFormate(result.getDouble("OldHomeDeliveryAmount")));
                    }
                    if (result.getString("IsOldDropOff").equalsIgnoreCase("false")) {
                        rlPickupChargesold.setVisibility(View.GONE);
                    } else {
                        txtPickupChargesold.setText(AppUtils.convertToPriceFormate(result.getDouble("OldDropOffAmount")));
                        rlPickupChargesold.setVisibility(View.VISIBLE);
                    }
                    txtPrice.setText(""+AppUtils.convertToPriceFormate(result.getDouble("NewBaseFare")));
                    txtGst.setText("GST (" + str_gst_per + " %)");
                    // This GST value is overwritten by setTotalPrice below, which shows gstPrice
                    // plus leg GST instead.
                    txtGstPrice.setText(""+AppUtils.convertToPriceFormate(result.getDouble("NewVatOnTariff")));
                    txtDiscountPrice.setText("0.00");
                    txtRdPrice.setText(""+AppUtils.convertToPriceFormate(result.getDouble("NewSecurityAmount")));
                    // The server's new total is the base; setTotalPrice adds any delivery or
                    // pickup legs on top of it.
                    totalPrice = result.getDouble("NewTotalAmount");

                    setTotalPrice();
                }
                Log.e("BookingDetailsFragRes", "********" + response);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPostRequestFailed(int method, String message) {

    }

    /**
     * Option order matters: every other method treats position 1 as the user's address and
     * position 0 as the hub.
     */
    private void spinnerItems() {
        try{
            List<String> pickList = new ArrayList<String>();
            pickList.add("I will pick from Hub");
            pickList.add("Please deliver to my Address");

            ArrayAdapter<String> pickingAdapter = new ArrayAdapter<String>(
                    getActivity(), android.R.layout.simple_spinner_item, pickList);

            pickingAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerPick.setAdapter(pickingAdapter);
            spinnerPick.setSelection(0);

            List<String> dropList = new ArrayList<String>();
            dropList.add("I will drop at Hub");
            dropList.add("Please pick from my Address");

            ArrayAdapter<String> dropAdapter = new ArrayAdapter<String>(
                    getActivity(), android.R.layout.simple_spinner_item, dropList);

            dropAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerDrop.setAdapter(dropAdapter);
            spinnerDrop.setSelection(0);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private boolean isValidLoginDetails() {
        boolean isValidLoginDetails = true;
        editPick.getText().toString();

        editDrop.getText().toString();

        spinnerPickIndex=false;
        spinnerDropIndex=false;

        return isValidLoginDetails;
    }

    /**
     * Sends the spinner positions as IsDoorStep and IsDropOff, and sends both address texts even
     * when they are empty. Posts with code 1, whose response either opens payment or returns to
     * the dashboard.
     */
    public void saveBookingData(){
            if(AppUtils.isNetworkAvailable(context)){
                try {
                    JSONObject data = new JSONObject();
                    data.put("StartDateTime",startDate);
                    data.put("EndDateTime",endDate);
                    data.put("CityId",AppUtils.getCityId(context));
                    data.put("TransmissionSystem",TransmissionSystem);
                    data.put("CustomerRemarks",edit_remarks.getText().toString());
                    data.put("HubId",HubId);
                    data.put("CarModelId",CarModelId);
                    data.put("BookingId",bookingId);
                    data.put("IsDoorStep",spinnerPick.getSelectedItemPosition());
                    data.put("IsDropOff",spinnerDrop.getSelectedItemPosition());
                    data.put("PickUpLocation",editPick.getText().toString());
                    data.put("DropOffLocation",editDrop.getText().toString());
                    // Plan id comes from the selected rate card, not from the PlanId argument used
                    // in the details request.
                    data.put("PlanId",carDetails.getRateCards().get(carDetails.getSelectedPriceIndex()).getPlan_id());


                    JSONObject obj = new JSONObject();

                    obj.put("Obj", data);

                    new AsyncPostDataFragmentJsonResponse(context, this, 1, obj, getString(R.string.url_base_new)+getString(R.string.url_ModifyBookingPaymentAmountMobile));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(context, getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
            }
    }

    /**
     * Posts the customer id, the trimmed promo code and identity under "Obj" with request code 2.
     */
    private void applyPromoCode() {
        if(AppUtils.isNetworkAvailable(context)){
            try {
                JSONObject data = new JSONObject();
                data.put("CustomerId",AppUtils.getUserId(context));
                data.put("PromoCode", editCouponCode.getText().toString().trim());
                data.put("LeadCode", identity);

                JSONObject obj = new JSONObject();
                obj.put("Obj", data);

                new AsyncPostDataFragmentJsonResponse(context, this, 2, obj, getString(R.string.url_base_new)+getString(R.string.url_ApplyPromoCode));

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside or pressing back, so the user must pick an
     * answer. Only "yes" saves the booking.
     */
    private void showConfirmationAlert(){
        new AlertDialog.Builder(context)
                .setTitle("Confirmation")
                .setMessage(validationMessage)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        saveBookingData();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setCancelable(false)
                .show();
    }

    /**
     * totalGst is reset from gstPrice on every call, so repeated spinner changes never add up
     * twice. Example: totalPrice 5000, gstPrice 900, delivery chosen with charge 300 and GST 54,
     * hub drop: the total is 5000+300+54=5354 and GST is 954. With an old total of 6000,
     * totalPricePaid is -646, and that negative value is shown as the amount to pay.
     */
    private void setTotalPrice(){
        totalPricePaid = 0.0;
        totalGst = 0.0;
        totalGst = gstPrice;
        Double totalPricetemp = totalPrice;
        if (spinnerPick.getSelectedItemPosition() == 1) {
            totalGst += gstOnDelivery;
            totalPricetemp = totalPricetemp + deliveryCharges + gstOnDelivery;
        }
        if (spinnerDrop.getSelectedItemPosition() == 1) {
            totalGst += gstOnPickUp;
            totalPricetemp = totalPricetemp + pickupCharges + gstOnPickUp;
        }
        txtTotalPrice.setText(AppUtils.convertToPriceFormate(totalPricetemp));
        txtGstPrice.setText(AppUtils.convertToPriceFormate(totalGst));
        // Until the details response arrives, totalPrice and totalPriceold are both 0, so this
        // shows only the leg charges.
        totalPricePaid = totalPricetemp - totalPriceold;
        txtTotalAmountToPay.setText(""+AppUtils.convertToPriceFormate(totalPricePaid));
    }

}
