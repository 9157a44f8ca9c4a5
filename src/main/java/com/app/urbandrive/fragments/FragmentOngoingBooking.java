/*
 * Shows the signed-in user's open bookings in a swipe-to-refresh list and lets the user extend one
 * of them. A booking-list request, sent with request code 1, posts the user id with the status
 * "Open", and its JSON "Result" array is parsed into ModelCarDetail rows for
 * AdapterOngoingBooking. An adapter click with flag 2 records the booking and starts a date-time
 * picker for a result. A returned end date sends a price request with code 11, whose unique id and
 * amount feed a confirmation dialog that opens the extension payment screen. Both requests report
 * back through onPostRequestSucess or onPostRequestFailed, which branch on the integer request
 * code, and share the fragment's selected-booking fields.
 */
package com.app.urbandrive.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.app.urbandrive.R;
import com.app.urbandrive.activity.PaymentActivityExtend;
import com.app.urbandrive.activity.SelectDateTimePickerExtend;
import com.app.urbandrive.adapter.AdapterOngoingBooking;
import com.app.urbandrive.asynctask.AsyncPostDataFragmentJsonResponse;
import com.app.urbandrive.asynctask.AsyncPostDataFragmentJsonResponseNoProgress;
import com.app.urbandrive.listeners.ListenerPostData;
import com.app.urbandrive.listeners.OnCustomItemClicListener;
import com.app.urbandrive.models.ModelCarDetail;
import com.app.urbandrive.models.ModelDetail;
import com.app.urbandrive.utils.AppUtils;
import com.app.urbandrive.utils.ConnectionDetector;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the adapter's click listener and the network callback, so `this` is handed to
 * AdapterOngoingBooking and to every async poster below.
 */
public class FragmentOngoingBooking extends Fragment implements OnCustomItemClicListener,ListenerPostData {
    RecyclerView list_request;
    AdapterOngoingBooking adapterOngoingBooking;
    LinearLayout linear_empty_list;
    /**
     * Backing list for the adapter. Each booking-list response clears and refills this same
     * instance, so an adapter built on it sees the new rows once notified.
     */
    ArrayList<ModelCarDetail> service_list;
    RelativeLayout rl_main_layout;
    RelativeLayout rl_network;
    ConnectionDetector cd;
    Context context;
    /**
     * Row under construction during a parse, replaced for every array element, so after a parse it
     * refers to the last row added.
     */
    ModelCarDetail serviceDetail;
    SwipeRefreshLayout mSwipeRefreshLayout;
    int deleteposition;
    /**
     * End date in the picker's own format. The price request sends a server-format copy, while
     * this local value is what the payment screen receives.
     */
    String endDateTime = "";
    /**
     * Set together with selectedBookingCode and selectedBooking by a flag-2 click, always from the
     * same list position.
     */
    String selectedBookingId = "";
    String selectedBookingCode = "";
    /**
     * Filled from the "Result" and "Info" fields of a code-11 price response, then passed to the
     * payment screen.
     */
    String uniqueId = "";
    Double extendedAmount = 0.0;
    /** The booking being extended, kept at the click so that a later refresh cannot swap it. */
    ModelCarDetail selectedBooking;
    int menu_position;
    public FragmentOngoingBooking() {
        // Required empty public constructor
    }

    /**
     * Builds the view, sets up a vertical list and the refresh listener, and loads bookings only
     * when a user id is stored. For example, a stored id of "" or "0" sends no request, so the
     * list stays empty until a swipe.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view_service = inflater.inflate(R.layout.fragment_ongoing_booking, container,
                false);
        // The hosting activity is captured once here and reused by every request, toast and dialog
        // in this fragment.
        context=getActivity();
        // A fresh list is made each time the view is created, so rows from an earlier view are not
        // carried over.
        service_list = new ArrayList<>();
        linear_empty_list=(LinearLayout)view_service.findViewById(R.id.linear_empty_list);
        rl_main_layout=(RelativeLayout)view_service.findViewById(R.id.rl_main_layout);
        rl_network=(RelativeLayout)view_service.findViewById(R.id.rl_network);
        mSwipeRefreshLayout = (SwipeRefreshLayout)view_service.findViewById(R.id.swipeRefreshLayout1);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.colorPrimaryDark);
        list_request = (RecyclerView)view_service.findViewById(R.id.list_request);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list_request.setLayoutManager(layoutManager);

        // Both "" and "0" count as no signed-in user, compared ignoring case.
        if(!AppUtils.getUserId(context).equalsIgnoreCase("") && !AppUtils.getUserId(context).equalsIgnoreCase("0")){
            getServicelist();
        }


        // A swipe sends the same booking request through getServicelistrefresh, which uses the
        // poster without a progress dialog.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        getServicelistrefresh();
                    }
                }
        );


        return view_service;
    }

    /**
     * Offline, the main layout is hidden and the network view shown. Online, the method posts
     * {"IdBigInt": user id, "Value": "Open"} to the base URL plus the bookings path under request
     * code 1. The request is started by constructing the async object alone; no further call is
     * made on it here.
     */
    private void getServicelist() {

        try {
            cd=new ConnectionDetector(context);
            if(!cd.isConnectingToInternet()){
                rl_main_layout.setVisibility(View.GONE);
                rl_network.setVisibility(View.VISIBLE);
            }
            else{
                JSONObject data=new JSONObject();
                data.put("IdBigInt",AppUtils.getUserId(context));
                data.put("Value","Open");
                new AsyncPostDataFragmentJsonResponse(getActivity(),FragmentOngoingBooking.this,1,data,getString(R.string.url_base_new)+getString(R.string.url_get_bookings));
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Same request and code as getServicelist, but sent through the no-progress poster for the
     * swipe gesture.
     */
    private void getServicelistrefresh() {

        try {
            cd=new ConnectionDetector(context);
            if(!cd.isConnectingToInternet()){
                rl_main_layout.setVisibility(View.GONE);
                rl_network.setVisibility(View.VISIBLE);
                // No callback will arrive on this offline path, so the swipe spinner has to be
                // stopped here or it would keep spinning.
                mSwipeRefreshLayout.setRefreshing(false);
            }
            else{
                JSONObject data=new JSONObject();
                data.put("IdBigInt",AppUtils.getUserId(context));
                data.put("Value","Open");
                new AsyncPostDataFragmentJsonResponseNoProgress(getActivity(),FragmentOngoingBooking.this,1,data,getString(R.string.url_base_new)+getString(R.string.url_get_bookings));
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Only flag 2, extend a booking, is acted on, and other flags are ignored. The picker gets the
     * booking's current end date and an operating window. For vehicle type 2 the window comes from
     * the city master by city name. Every other type sends "0" for both start and end.
     */
    @Override
    public void onItemClickListener(int position,int flag) {
        try {
            if(flag==2){
                Intent in = new Intent(getActivity(), SelectDateTimePickerExtend.class);
                in.putExtra("enddate",service_list.get(position).getEndDateTime());
                if(service_list.get(position).getVehicleType()==2) {
                    ModelDetail modelDetail = getCityData(service_list.get(position).getCityName());
                    // When no matching city is found a toast is shown, but the picker is still
                    // started, without the two operation-time extras.
                    if (modelDetail != null) {
                        in.putExtra("OperationStartTime", modelDetail.getOperationStartTime());
                        in.putExtra("OperationEndTime", modelDetail.getOperationEndTime());
                    } else {
                        Toast.makeText(context, "City not found.", Toast.LENGTH_LONG).show();
                    }
                } else{
                    in.putExtra("OperationStartTime", "0");
                    in.putExtra("OperationEndTime", "0");
                }
                // Request code 13 is the one onActivityResult checks. The picker reports back only
                // later, so the fields set on the next lines are already in place when its result
                // arrives.
                startActivityForResult(in, 13);
                // These three fields come from the same position. The booking object supplies the
                // vehicle type and the payment extra, and the id goes into the price request.
                selectedBooking=service_list.get(position);
                selectedBookingId=service_list.get(position).getBookingId();
                selectedBookingCode=service_list.get(position).getBookingCode();


            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Proceeds only for request 13 with result code 511. Any other result, such as backing out of
     * the picker, leaves everything unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult( requestCode, resultCode, data);
        if(requestCode==13){
            if(resultCode==511){
                Bundle bundle = data.getExtras();
                if(bundle!=null){
                    // Stored in the picker's format for the payment screen, while the price
                    // request gets the converted server format.
                    endDateTime=bundle.getString("enddate");
                    Log.e("endDateTime","*"+endDateTime);
                    getUniqueIdForExtendBooking(AppUtils.getLocalToServerFormateddMMMyyyy(endDateTime));
                }
            }
        }
    }


    private void extendService() {
        try {
            cd=new ConnectionDetector(context);
            if(!cd.isConnectingToInternet()){
                rl_main_layout.setVisibility(View.GONE);
                rl_network.setVisibility(View.VISIBLE);
            }
            else{
                JSONObject data=new JSONObject();
                data.put("IdBigInt",AppUtils.getUserId(context));
                data.put("Value","Cancelled");
                new AsyncPostDataFragmentJsonResponse(getActivity(),FragmentOngoingBooking.this,3,data,getString(R.string.url_base_new)+getString(R.string.url_get_bookings));
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Branches on the request code. Code 1 rebuilds the booking list and code 11 handles the
     * extension price. Other codes are not acted on.
     */
    @Override
    public void onPostRequestSucess(int method, String response) {
        if(method==1){
            if(method==1){
                try {
                    JSONObject   jsonObject = new JSONObject(response);
                    JSONArray array = jsonObject.getJSONArray("Result");
                    // Removing the list from itself empties it before parsing. If parsing fails
                    // partway, the rows parsed before the failure remain.
                    service_list.removeAll(service_list);
                    if(array.length()>0){
                        for (int i = 0; i < array.length(); i++) {
                            // Get current json object
                            JSONObject jo = array.getJSONObject(i);
                            serviceDetail = new ModelCarDetail();

                            // A missing or non-integer "VehicleType" falls back to 1. Such a
                            // booking later takes the non-city branch on click, so the picker gets
                            // "0" for both operation times.
                            int vehicleType;
                            try{
                                vehicleType=jo.getInt("VehicleType");
                            }catch (Exception e){
                                vehicleType=1;
                                e.printStackTrace();
                            }
                            serviceDetail.setVehicleType(vehicleType);

                            // Every other field is read with a getter that throws JSONException
                            // when its key is absent. One missing key stops the whole parse and
                            // lands in the catch below with the list only partly filled.
                            serviceDetail.setHub(jo.getString("Hub"));
                            serviceDetail.setBookingDate(jo.getString("BookingDate"));
                            serviceDetail.setBookingsLogs(jo.getString("BookingsLogs"));
                            serviceDetail.setStartDateTime(jo.getString("StartDateTime"));
                            serviceDetail.setEndDateTime(jo.getString("EndDateTime"));
                            serviceDetail.setBookingDrivenType(jo.getString("BookingDrivenType"));
                            serviceDetail.setHubId(jo.getString("HubId"));
                            serviceDetail.setPickUpLocation(jo.getString("PickUpLocation"));
                            serviceDetail.setPickUpLatitude(jo.getDouble("PickUpLatitude"));
                            serviceDetail.setPickUpLongitude(jo.getDouble("PickUpLongitude"));
                            serviceDetail.setActualStartTime(jo.getString("ActualStartTime"));
                            serviceDetail.setActualEndTime(jo.getString("ActualEndTime"));
                            serviceDetail.setActualPickUpLocation(jo.getString("ActualPickUpLocation"));
                            serviceDetail.setActualPickUpLongitude(jo.getDouble("ActualPickUpLongitude"));
                            serviceDetail.setActualPickUpLatitude(jo.getDouble("ActualPickUpLatitude"));
                            serviceDetail.setDropOffLocation(jo.getString("DropOffLocation"));
                            serviceDetail.setDropLatitude(jo.getDouble("DropLatitude"));
                            serviceDetail.setDropLongitude(jo.getDouble("DropLongitude"));
                            serviceDetail.setBookingAddress(jo.getString("BookingAddress"));
                            serviceDetail.setLandmark(jo.getString("Landmark"));
                            serviceDetail.setPinCode(jo.getString("PinCode"));
                            serviceDetail.setCouponCode(jo.getString("CouponCode"));
                            serviceDetail.setCouponDiscountAmount(jo.getString("CouponDiscountAmount"));
                            serviceDetail.setEstimatedBookingFee(jo.getDouble("EstimatedBookingFee"));
                            serviceDetail.setBookingSource(jo.getString("BookingSource"));
                            serviceDetail.setBookingCity(jo.getString("BookingCity"));
                            serviceDetail.setCityName(jo.getString("CityName"));
                            serviceDetail.setSecurityAmount(jo.getDouble("SecurityAmount"));
                            serviceDetail.setDoorStepServiceCharges(jo.getDouble("DoorStepServiceCharges"));
                            serviceDetail.setTotalAmountPaid(jo.getDouble("TotalAmountPaid"));
                            serviceDetail.setActualBookingFee(jo.getDouble("ActualBookingFee"));
                            serviceDetail.setDiscountedAmount(jo.getDouble("DiscountedAmount"));
                            serviceDetail.setCustomerType(jo.getString("CustomerType"));
                            serviceDetail.setCarModelId(jo.getString("CarModelId"));
                            serviceDetail.setCarModel(jo.getString("CarModel"));
                            serviceDetail.setImageUrl(jo.getString("ImageUrl"));
                            serviceDetail.setAllotedCarId(jo.getString("AllotedCarId"));
                            serviceDetail.setCarOutTime(jo.getString("CarOutTime"));
                            serviceDetail.setPaymentStatus(jo.getString("PaymentStatus"));
                            serviceDetail.setIsDoorStep(jo.getString("IsDoorStep"));
                            serviceDetail.setPaymentIds(jo.getString("PaymentIds"));
                            serviceDetail.setCustomerName(jo.getString("CustomerName"));
                            serviceDetail.setTest(jo.getString("Test"));
                            serviceDetail.setCarCategory(jo.getString("CarCategory"));
                            serviceDetail.setRegistrationNo(jo.getString("RegistrationNo"));
                            serviceDetail.setIsLicenceApproved(jo.getString("IsLicenceApproved"));
                            serviceDetail.setIsDocsVerified(jo.getString("IsDocsVerified"));
                            serviceDetail.setTransactionIds(jo.getString("TransactionIds"));
                            serviceDetail.setDriver(jo.getString("Driver"));
                            serviceDetail.setDriverNo(jo.getString("DriverNo"));
                            serviceDetail.setChangeType(jo.getString("ChangeType"));
                            serviceDetail.setChangeCarNo(jo.getString("ChangeCarNo"));
                            serviceDetail.setChangedCarModel(jo.getString("ChangedCarModel"));
                            serviceDetail.setChangedCarCategory(jo.getString("ChangedCarCategory"));
                            serviceDetail.setProduct(jo.getString("Product"));
                            serviceDetail.setTime(jo.getString("Time"));
                            serviceDetail.setDate(jo.getString("Date"));
                            serviceDetail.setAgentName(jo.getString("AgentName"));
                            serviceDetail.setTailorMadeDiscount(jo.getString("TailorMadeDiscount"));
                            serviceDetail.setTailorMadeDiscountAmount(jo.getDouble("TailorMadeDiscountAmount"));
                            serviceDetail.setBookingPenalities(jo.getString("BookingPenalities"));
                            serviceDetail.setBookingUpdate(jo.getString("BookingUpdate"));
                            serviceDetail.setRateCardId(jo.getString("RateCardId"));
                            serviceDetail.setOpenKms(jo.getString("OpenKms"));
                            serviceDetail.setFuelOut(jo.getString("FuelOut"));
                            serviceDetail.setOpenCheckList(jo.getString("OpenCheckList"));
                            serviceDetail.setOutTime(jo.getString("OutTime"));
                            serviceDetail.setOpenRemarks(jo.getString("OpenRemarks"));
                            serviceDetail.setEndTime(jo.getString("EndTime"));
                            serviceDetail.setEndDate(jo.getString("EndDate"));
                            serviceDetail.setRemarks(jo.getString("Remarks"));
                            serviceDetail.setTransmissionSystem(jo.getString("TransmissionSystem"));
                            serviceDetail.setDriverId(jo.getString("DriverId"));
                            serviceDetail.setIsIdpVerified(jo.getString("IsIdpVerified"));
                            serviceDetail.setCarChangeType(jo.getString("CarChangeType"));
                            serviceDetail.setCouponCodeDesc(jo.getString("CouponCodeDesc"));
                            serviceDetail.setVerified(jo.getString("Verified"));
                            serviceDetail.setAccessoriesOpted(jo.getString("AccessoriesOpted"));
                            serviceDetail.setProductType(jo.getString("ProductType"));
                            serviceDetail.setAddress(jo.getString("Address"));
                            serviceDetail.setPaymentId(jo.getString("PaymentId"));
                            serviceDetail.setCity(jo.getString("City"));
                            serviceDetail.setCancelRemarks(jo.getString("CancelRemarks"));
                            serviceDetail.setStatusBooking(jo.getString("StatusBooking"));
                            serviceDetail.setSourceBooking(jo.getString("SourceBooking"));
                            serviceDetail.setAccessories(jo.getString("Accessories"));
                            serviceDetail.setIsFromAdmin(jo.getString("IsFromAdmin"));
                            serviceDetail.setBookingVat(jo.getDouble("BookingVat"));
                            serviceDetail.setBookingServiceTax(jo.getDouble("BookingServiceTax"));
                            serviceDetail.setPenaltyId(jo.getString("PenaltyId"));
                            serviceDetail.setTariff(jo.getDouble("Tariff"));
                            serviceDetail.setVatOnTariff(jo.getDouble("VatOnTariff"));
                            serviceDetail.setSTOnTariff(jo.getDouble("STOnTariff"));
                            serviceDetail.setVatOnDelivery(jo.getDouble("VatOnDelivery"));
                            serviceDetail.setSTOnDelivery(jo.getDouble("STOnDelivery"));
                            serviceDetail.setSeatingCapacity(jo.getString("SeatingCapacity"));
                            serviceDetail.setFuelType(jo.getString("FuelType"));
                            serviceDetail.setHomeDeliveryTaxItemId(jo.getString("HomeDeliveryTaxItemId"));
                            serviceDetail.setFlatRateTaxItemId(jo.getString("FlatRateTaxItemId"));
                            serviceDetail.setBookingExtenstionType(jo.getString("BookingExtenstionType"));
                            serviceDetail.setPrePoneExtesionDate(jo.getString("PrePoneExtesionDate"));
                            serviceDetail.setFuelTypeName(jo.getString("FuelTypeName"));
                            serviceDetail.setId(jo.getString("Id"));
                            serviceDetail.setBookingId(jo.getString("BookingId"));
                            serviceDetail.setCustomerId(jo.getString("CustomerId"));
                            serviceDetail.setPaymentType(jo.getString("PaymentType"));
                            serviceDetail.setStatus(jo.getString("Status"));
                            serviceDetail.setPreponeExtenType(jo.getString("PreponeExtenType"));
                            serviceDetail.setBookingCode(jo.getString("BookingCode"));
                            serviceDetail.setBookingStatus(jo.getString("BookingStatus"));
                            serviceDetail.setEMail(jo.getString("EMail"));
                            serviceDetail.setPhone(jo.getString("Phone"));
                            serviceDetail.setConfirmedCarId(jo.getString("ConfirmedCarId"));
                            serviceDetail.setUserQuery(jo.getString("UserQuery"));
                            serviceDetail.setUniqueNumber(jo.getString("UniqueNumber"));
                            serviceDetail.setPaymentLinkId(jo.getString("PaymentLinkId"));
                            serviceDetail.setPendingFee(jo.getDouble("PendingFee"));
                            serviceDetail.setRefundAmount(jo.getDouble("RefundAmount"));
                            serviceDetail.setDtStart(jo.getString("DtStart"));
                            serviceDetail.setCustName(jo.getString("CustName"));
                            serviceDetail.setBookedCity(jo.getString("BookedCity"));
                            serviceDetail.setPaymentGateWay(jo.getString("PaymentGateWay"));
                            serviceDetail.setAmount(jo.getString("Amount"));
                            serviceDetail.setCurrency(jo.getString("Currency"));
                            serviceDetail.setBankTrasactionId(jo.getString("BankTrasactionId"));
                            serviceDetail.setTransactionCode(jo.getString("TransactionCode"));
                            serviceDetail.setResponseCode(jo.getString("ResponseCode"));
                            serviceDetail.setResponseMsg(jo.getString("ResponseMsg"));
                            serviceDetail.setTransactionDate(jo.getString("TransactionDate"));
                            serviceDetail.setGatewayName(jo.getString("GatewayName"));
                            serviceDetail.setBankName(jo.getString("BankName"));
                            serviceDetail.setPaymentMode(jo.getString("PaymentMode"));
                            serviceDetail.setCreatedOn(jo.getString("CreatedOn"));
                            serviceDetail.setModifiedOn(jo.getString("ModifiedOn"));
                            serviceDetail.setCreatedBy(jo.getString("CreatedBy"));
                            serviceDetail.setModifiedBy(jo.getString("ModifiedBy"));

                            // Rows are added in the order the server returned them.
                            service_list.add(serviceDetail);
                        }

                        // A new adapter is built and attached on every non-empty response instead
                        // of notifying the old one. The empty-state view is hidden and any swipe
                        // spinner stopped.
                        adapterOngoingBooking = new AdapterOngoingBooking(getActivity(), this, service_list);
                        list_request.setAdapter(adapterOngoingBooking);
                        linear_empty_list.setVisibility(View.GONE);
                        if(mSwipeRefreshLayout!=null){
                            mSwipeRefreshLayout.setRefreshing(false);
                        }


                    }
                    else{
                        // An empty "Result" array shows the empty-state view over the now-cleared
                        // list, and an existing adapter is told so that the old rows disappear.
                        linear_empty_list.setVisibility(View.VISIBLE);
                        if(adapterOngoingBooking!=null){
                            adapterOngoingBooking.notifyDataSetChanged();
                        }
                        if(mSwipeRefreshLayout!=null){
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // The list was emptied or partly refilled, so an existing adapter is told.
                    if(adapterOngoingBooking!=null){
                        adapterOngoingBooking.notifyDataSetChanged();
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        }
        else if(method==11){
            try{
                JSONObject jObject = new JSONObject(response);
                if(jObject.getString("Result")!=null && !jObject.getString("Result").equalsIgnoreCase("null")){
                    uniqueId=jObject.getString("Result");
                    extendedAmount=jObject.getDouble("Info");
                    Log.e("Result",uniqueId+"  "+extendedAmount);
                    showConfirmationAlert(extendedAmount);
                } else{
                    Toast.makeText(context,jObject.getString("Error"),Toast.LENGTH_LONG).show();
                }
            }catch (JSONException e){
                e.printStackTrace();
                // A malformed price response only stops the spinner, and no dialog is shown.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }

    }

    @Override
    public void onPostRequestFailed(int method, String response) {
        // Every request code shares this handler, so list loads and price lookups fail with the
        // same server-problem alert. A failed swipe refresh stops its spinner here.
        mSwipeRefreshLayout.setRefreshing(false);
        AppUtils.showCustomAlert(getActivity(),getResources().getString(R.string.problem_server));
    }
    /**
     * The parameter shadows the field. The server-format date goes into this request, while the
     * field keeps the local format for the payment screen. Connectivity is checked through
     * AppUtils here rather than ConnectionDetector. The fields are wrapped under an "Obj" key and
     * posted to the extend-price URL with request code 11.
     */
    private void getUniqueIdForExtendBooking(String endDateTime) {
        try {
            if(!AppUtils.isNetworkAvailable(context)){
                rl_main_layout.setVisibility(View.GONE);
                rl_network.setVisibility(View.VISIBLE);
            }
            else{
                JSONObject data=new JSONObject();
                data.put("CustomerId",AppUtils.getUserId(context));
                data.put("BookingId",selectedBookingId);
                data.put("EndDateTime",endDateTime);
                data.put("EndDateTime",endDateTime);
                // The booking kept at the click, even if a refresh has rebuilt the list since.
                data.put("VehicleType",selectedBooking.getVehicleType());
                JSONObject obj=new JSONObject();
                obj.put("Obj",data);
                new AsyncPostDataFragmentJsonResponse(getActivity(),FragmentOngoingBooking.this,11,obj,getString(R.string.url_base_new)+getString(R.string.url_GetPriceForExtendBooking));
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * The dialog cannot be dismissed by tapping outside, so the user must choose. "Yes" opens
     * PaymentActivityExtend with the booking, the amount, the unique id and the local end date.
     * "No" only closes the dialog. The amount is shown by plain double-to-string concatenation, so
     * 250 appears as "250.0".
     */
    private void showConfirmationAlert(final double amount){

        new AlertDialog.Builder(context)
                .setTitle("Confirmation")
                .setMessage("You need to pay Rs."+amount+" to extend ride.")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(context, PaymentActivityExtend.class);
                        // Intent.putExtra accepts this object only as a Serializable or a
                        // Parcelable, so ModelCarDetail has to be one of them.
                        i.putExtra("ModelCarDetail", selectedBooking);
                        i.putExtra("amount", amount);
                        i.putExtra("uniqueId", uniqueId);
                        i.putExtra("endDateTime", endDateTime);
                        startActivity(i);
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setCancelable(false)
                .show();
    }

    /**
     * Parses the cached city-master JSON array and returns the first entry whose "VehicleType"
     * text contains "2" and whose "Name" equals cityName, ignoring case. Returns null when nothing
     * matches or when parsing fails.
     */
    private ModelDetail getCityData(String cityName)
    {
        ModelDetail modelDetail=null;
        try{
            JSONArray jsonArray = new JSONArray(AppUtils.getCityMaster(context));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject= jsonArray.getJSONObject(i);
                // The match is a substring test, so "2", "1,2" and "12" all qualify. For example,
                // an entry with VehicleType "1,2" and Name "Pune" matches cityName "PUNE".
                if(jsonObject.getString("VehicleType").contains("2") && cityName.equalsIgnoreCase(jsonObject.getString("Name"))){
                    modelDetail=new ModelDetail();
                    modelDetail.setCityId(jsonObject.getString("Id"));
                    modelDetail.setCityname(jsonObject.getString("Name"));
                    modelDetail.setOperationStartTime(jsonObject.getString("operationStartTime"));
                    modelDetail.setOperationEndTime(jsonObject.getString("operationEndTime"));
                    // If a field read after the match throws, the catch falls through to the final
                    // return, which hands back this partly filled object rather than null.
                    modelDetail.setHideTimeOnBooking(jsonObject.getBoolean("HideTimeOnBooking"));
                    return modelDetail;
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return modelDetail;
    }
}
