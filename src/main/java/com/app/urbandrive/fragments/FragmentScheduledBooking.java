/*
 * Shows the signed-in customer's confirmed bookings in a swipe-to-refresh list and lets the user
 * modify or cancel one. onCreateView wires the views and listeners, loads the stored city master
 * into two parallel lists, and requests the booking list only when the stored user id is neither
 * empty nor "0". Every server call goes through an async post helper that reports back to
 * onPostRequestSucess or onPostRequestFailed with a request id, and that id picks the parsing
 * branch. Cancelling is a chain: a flag 3 row click records the row and shows the reason panel,
 * Done posts validation (id 2), its success posts the cancel (id 3), and that success reloads the
 * list (id 1).
 */
package com.app.urbandrive.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.urbandrive.R;
import com.app.urbandrive.activity.ModifyCarSerchList;
import com.app.urbandrive.adapter.AdapterScheduledBooking;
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

public class FragmentScheduledBooking extends Fragment implements OnCustomItemClicListener, ListenerPostData {
    /**
     * Set to the hosting activity in onCreateView and used for preferences, toasts, network checks
     * and intents.
     */
    Context context;
    RecyclerView list_request;
    SwipeRefreshLayout mSwipeRefreshLayout;
    AdapterScheduledBooking adapterScheduledBooking;
    FragmentManager fragmentManager;
    /**
     * The only list instance, created once in onCreateView and passed to each adapter. Parsing
     * empties and refills it in place, so an adapter that already holds it sees new rows after
     * notifyDataSetChanged.
     */
    ArrayList<ModelCarDetail> service_list;
    LinearLayout linear_empty_list;
    /**
     * rl_main_layout and rl_network are swapped when a list request finds no connection. rl_reason
     * is the cancel-reason panel: shown by a flag 3 click, hidden by Done, Cancel or a tap on the
     * panel itself.
     */
    RelativeLayout rl_main_layout, rl_reason,rl_network;
    /**
     * Scratch reference for the booking being parsed. Each loop pass assigns a fresh
     * ModelCarDetail, so every list entry is a separate object.
     */
    ModelCarDetail serviceDetail;
    FragmentTransaction fragmentTransaction;
    TextView text_done,text_cancel;
    EditText  edit_reason;
    /**
     * Recreated on every list request rather than kept from onCreateView.
     */
    ConnectionDetector cd;
    /**
     * Empty until a validation response succeeds, then holds its "Value" and is sent as PenaltyId
     * by cancelBooking.
     */
    String paneltyId = "";
    /**
     * Stays -1 until a flag 2 click, then indexes service_list for building the modify intent.
     */
    int selectedPosition = -1;
    /**
     * Set by a flag 3 click and read later by getPenaltyId and cancelBooking, so it indexes
     * service_list as it stands when those run, not when the row was tapped.
     */
    int cancelPosition;
    /**
     * listCityData and listCityId are parallel: index i of each describes the same city, which
     * lets onItemClickListener map an id found by indexOf to its ModelDetail.
     */
    ArrayList<ModelDetail> listCityData;
    ArrayList<String> listCityId;

    /**
     * Inflates the layout and binds views, then runs setListener, then setCityArray, then the
     * first list request. setCityArray must run before any row click, because flag 2 clicks look
     * the booking city up in listCityId.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view_service = inflater.inflate(R.layout.fragment_scheduled_booking, container, false);
        context = getActivity();
        service_list = new ArrayList<>();
        fragmentManager = getActivity().getSupportFragmentManager();
        linear_empty_list = (LinearLayout) view_service.findViewById(R.id.linear_empty_list);
        rl_main_layout = (RelativeLayout) view_service.findViewById(R.id.rl_main_layout);
        rl_reason = (RelativeLayout) view_service.findViewById(R.id.rl_reason);
        rl_network = (RelativeLayout) view_service.findViewById(R.id.rl_network);
        text_done = (TextView) view_service.findViewById(R.id.text_done);
        text_cancel = (TextView) view_service.findViewById(R.id.text_cancel);
        edit_reason = (EditText) view_service.findViewById(R.id.edit_reason);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view_service.findViewById(R.id.swipeRefreshLayout1);
        // Colors cycled by the pull-to-refresh spinner.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.colorPrimaryDark);
        list_request = (RecyclerView) view_service.findViewById(R.id.list_request);
        // A RecyclerView lays out no rows until it has a layout manager, so this is set before any
        // adapter arrives from the list callback.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list_request.setLayoutManager(layoutManager);
        setListener();
        setCityArray();
        // With an empty or "0" user id no request is made and service_list stays empty with no
        // adapter set.
        if (!AppUtils.getUserId(context).equalsIgnoreCase("") && !AppUtils.getUserId(context).equalsIgnoreCase("0")) {
            getServicelist();
        }
        return view_service;
    }

    /**
     * Attaches the swipe-refresh handler and the three controls of the reason panel.
     */
    private void setListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Uses the no-progress request so only the swipe spinner shows while the list
                // reloads.
                getServicelistrefresh();
            }
        });
        text_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a completely empty reason is refused, since equalsIgnoreCase("") matches
                // nothing else; whitespace-only text passes. The text stays in edit_reason because
                // cancelBooking reads it later, after validation succeeds.
                if (!edit_reason.getText().toString().equalsIgnoreCase("")) {
                    rl_reason.setVisibility(View.GONE);
                    getPenaltyId();
                } else {
                    Toast.makeText(context, "Please enter comment", Toast.LENGTH_SHORT).show();
                }
            }
        });
        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the panel without clearing the text, so the old reason reappears the next
                // time the panel is shown.
                rl_reason.setVisibility(View.GONE);
            }
        });
        // A tap on the panel itself dismisses it the same way as Cancel.
        rl_reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_reason.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Step one of cancelling: posts request id 2 with the booking id of the row at cancelPosition
     * and the user id, showing a progress dialog. When offline nothing is sent and no message is
     * shown, and the reason panel has already been hidden by Done.
     */
    private void getPenaltyId() {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                JSONObject data = new JSONObject();
                // Uses the same key names as the list request, with the booking id in IdBigInt and
                // the user id in Value.
                data.put("IdBigInt", service_list.get(cancelPosition).getBookingId());
                data.put("Value", AppUtils.getUserId(context));
                new AsyncPostDataFragmentJsonResponse(getActivity(), this, 2, data, getString(R.string.url_base_new) + getString(R.string.url_ValidateCancelRequestFromCustomer));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Step two of cancelling, called only from the id 2 success branch. Posts request id 3 with
     * the current reason text, user id, booking id and the paneltyId just stored. Unlike the other
     * two requests, the fields are wrapped under an "Obj" key.
     */
    private void cancelBooking() {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                JSONObject data = new JSONObject();
                data.put("CancelRemarks", edit_reason.getText().toString());
                data.put("CustomerId", AppUtils.getUserId(context));
                data.put("BookingId", service_list.get(cancelPosition).getBookingId());
                data.put("PenaltyId", paneltyId);

                JSONObject obj = new JSONObject();
                // Nesting gives a body of the form {"Obj":{"CancelRemarks":...,"BookingId":...}}.
                obj.put("Obj",data);
                new AsyncPostDataFragmentJsonResponse(getActivity(), this, 3, obj,
                        getString(R.string.url_base_new) + getString(R.string.url_CancelBooking));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * First load of the list, with a progress dialog. Offline, the main layout is swapped for the
     * network panel; online, it posts request id 1 with the user id and Value "Confirm".
     */
    private void getServicelist() {
        try {
            cd = new ConnectionDetector(context);
            if (!cd.isConnectingToInternet()) {
                rl_main_layout.setVisibility(View.GONE);
                rl_network.setVisibility(View.VISIBLE);
            } else {
                JSONObject data = new JSONObject();
                data.put("IdBigInt", AppUtils.getUserId(context));
                data.put("Value", "Confirm");
                new AsyncPostDataFragmentJsonResponse(getActivity(), this, 1, data,
                        getString(R.string.url_base_new) + getString(R.string.url_get_bookings));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request as getServicelist, also under id 1 so the same parse branch handles it, but
     * without a progress dialog. It runs after a swipe and after a successful cancel.
     */
    private void getServicelistrefresh() {
        try {
            cd = new ConnectionDetector(context);
            if (!cd.isConnectingToInternet()) {
                rl_main_layout.setVisibility(View.GONE);
                rl_network.setVisibility(View.VISIBLE);
                // Offline no callback will come to stop the spinner, so it is stopped here.
                mSwipeRefreshLayout.setRefreshing(false);
            } else {
                JSONObject data = new JSONObject();
                data.put("IdBigInt", AppUtils.getUserId(context));
                data.put("Value", "Confirm");
                new AsyncPostDataFragmentJsonResponseNoProgress(getActivity(), this, 1, data,
                        getString(R.string.url_base_new) + getString(R.string.url_get_bookings));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flag 2 opens the modify screen for the tapped booking, and flag 3 starts the cancel flow.
     * Any other flag is ignored.
     */
    @Override
    public void onItemClickListener(int position, int flag) {
        if (flag == 2) {
            selectedPosition = position;
            // BookingCity holds a city id that is matched against the ids kept by setCityArray.
            String selectedCityId = service_list.get(selectedPosition).getBookingCity();
            Log.e("CityId", selectedCityId);
            // For example, with listCityId ["4","7"] and a booking city "7", indexOf gives 1, so
            // the name and hide-time flag come from listCityData.get(1). A city that was filtered
            // out or is absent gives -1 and the toast below.
            int selectedCityIndex = listCityId.indexOf(selectedCityId);
            if (selectedCityIndex >= 0) {
                // The city id, name and hide-time flag are saved through AppUtils before the next
                // screen starts.
                AppUtils.setCityId(context, selectedCityId);
                AppUtils.setCity(context, listCityData.get(selectedCityIndex).getCityname());
                AppUtils.setCityHideTimeOnBooking(context, listCityData.get(selectedCityIndex).isHideTimeOnBooking());
                Intent i = new Intent(context, ModifyCarSerchList.class);
                i.putExtra("booking_id", service_list.get(selectedPosition).getBookingId());
                i.putExtra("booking_code", service_list.get(selectedPosition).getBookingCode());
                i.putExtra("CarId", service_list.get(selectedPosition).getAllotedCarId());
                // Start and end times are reformatted by AppUtils.getbookingDateTimeString before
                // being passed as extras.
                i.putExtra("start_date", AppUtils.getbookingDateTimeString(service_list.get(selectedPosition).getStartDateTime()));
                i.putExtra("end_date", AppUtils.getbookingDateTimeString(service_list.get(selectedPosition).getEndDateTime()));
                startActivity(i);

            } else {
                Toast.makeText(context, "We are not operating in this city", Toast.LENGTH_LONG).show();
            }
        } else if (flag == 3) {
            cancelPosition = position;
            // Only shows the reason panel; the request chain starts when Done is pressed.
            rl_reason.setVisibility(View.VISIBLE);
        }
    }

    // Request ids: 1 = booking list, 2 = cancel validation (penalty id), 3 = cancel booking
    @Override
    public void onPostRequestSucess(int requestId, String result) {
        // All branches share one try, so a JSONException in the validation, cancel or list branch
        // ends in the same catch. Other exception types are not caught here.
        try {
            // A validation reply is expected as {"Result":{"Text":...,"Value":...}}. Only a Text
            // of "Success", in any letter case, continues to cancelBooking; anything else shows a
            // toast and the booking stays as it is.
            if (requestId == 2) {
                JSONObject jObject = new JSONObject(result);
                JSONObject jo = jObject.getJSONObject("Result");
                if (jo.getString("Text") != null && jo.getString("Text").equalsIgnoreCase("Success")) {
                    paneltyId = jo.getString("Value");
                    cancelBooking();
                } else {
                    Toast.makeText(context, "An error Occurred,Please try again later.", Toast.LENGTH_SHORT).show();
                }

            } else if (requestId == 3) {
                // A cancel reply carries "Result" as a plain string. On anything other than
                // "Success" nothing is shown and the reason text is kept.
                JSONObject jObject = new JSONObject(result);
                if (jObject.getString("Result").equalsIgnoreCase("Success")) {
                    // Clearing the reason here means the next cancel starts with an empty box. The
                    // reload arrives later as its own id 1 callback, not within this call.
                    edit_reason.setText("");
                    getServicelistrefresh();
                }
            }

            // A separate if rather than else-if, but the ids are distinct, so only one branch runs
            // per callback.
            if (requestId == 1) {
                JSONObject jObject = new JSONObject(result);
                // removeAll with the list itself empties it while keeping the same instance the
                // adapter holds.
                service_list.removeAll(service_list);
                JSONArray jArray = jObject.getJSONArray("Result");
                if (jArray.length() > 0) {
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jo = jArray.getJSONObject(i);
                        serviceDetail = new ModelCarDetail();
                        int vehicletype = 1;
                        try {
                            // org.json's getInt also accepts a numeric string such as "2". A
                            // missing key or non-numeric text throws, and the inner catch falls
                            // back to 1, so VehicleType is the one optional field.
                            vehicletype = jo.getInt("VehicleType");
                        } catch (Exception e) {
                            vehicletype = 1;
                            e.printStackTrace();
                        }
                        serviceDetail.setVehicleType(vehicletype);
                        // Every key from here on is required. A missing key, or a non-numeric
                        // value for getDouble, throws JSONException and ends the whole parse in
                        // the catch below. Bookings added before that point stay in service_list,
                        // and the catch tells the existing adapter instead of setting a new one.
                        serviceDetail.setHub(jo.getString("Hub"));
                        serviceDetail.setBookingDate(jo.getString("BookingDate"));
                        serviceDetail.setBookingsLogs(jo.getString("BookingsLogs"));
                        serviceDetail.setStartDateTime(jo.getString("StartDateTime"));
                        serviceDetail.setEndDateTime(jo.getString("EndDateTime"));
                        serviceDetail.setBookingDrivenType(jo.getString("BookingDrivenType"));
                        serviceDetail.setHubId(jo.getString("HubId"));
                        serviceDetail.setPickUpLocation(jo.getString("PickUpLocation"));
                        // getDouble likewise accepts a number or a numeric string, so "12.97" and
                        // 12.97 both parse.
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
                        // This is the city id used by onItemClickListener to find the city before
                        // opening the modify screen.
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
                        // This booking id is what getPenaltyId, cancelBooking and the modify
                        // intent send.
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
                        service_list.add(serviceDetail);
                    }
                    // Each successful parse builds a new adapter over the same list and replaces
                    // the old one. The fragment is passed as the click listener.
                    adapterScheduledBooking = new AdapterScheduledBooking(getActivity(), this, service_list);
                    list_request.setAdapter(adapterScheduledBooking);
                    linear_empty_list.setVisibility(View.GONE);
                    // Stops the spinner for both the first load and a swipe refresh; for the first
                    // load it was not spinning and the call changes nothing.
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                } else {
                    // With zero bookings the empty view is shown, and an attached adapter is
                    // notified so that the old rows (e.g. one just cancelled) disappear.
                    linear_empty_list.setVisibility(View.VISIBLE);
                    if (adapterScheduledBooking != null) {
                        adapterScheduledBooking.notifyDataSetChanged();
                    }
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Shows the list as the failure left it, and stops the swipe spinner when parsing
            // fails, so a malformed response does not leave it spinning.
            if (adapterScheduledBooking != null) {
                adapterScheduledBooking.notifyDataSetChanged();
            }
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onPostRequestFailed(int requestId, String result) {
        // Every request id, whether list, validation or cancel, gets the same server-problem alert
        // on failure. A failed swipe refresh stops its spinner here.
        mSwipeRefreshLayout.setRefreshing(false);
        // For a failed validation or cancel, the reason text and paneltyId are left as they were,
        // so tapping cancel on the row again shows the old reason and Done repeats the chain.
        AppUtils.showCustomAlert(getActivity(), getResources().getString(R.string.problem_server));
    }

    /**
     * Builds the two parallel city lists from the city master JSON array string stored through
     * AppUtils. Only cities whose VehicleType string contains "1" are kept. Any exception stops
     * the loop: cities added before it stay, and if the stored string is not a JSON array the
     * lists are never created and stay null.
     */
    private void setCityArray() {
        try {
            JSONArray jsonArray = new JSONArray(AppUtils.getCityMaster(context));
            // The length only sets the initial capacity; the lists hold just the cities that pass
            // the filter.
            listCityData = new ArrayList<>(jsonArray.length());
            listCityId = new ArrayList<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // contains is a substring test, so "1", "1,2" and "12" all match, while "2" does
                // not.
                if (jsonObject.getString("VehicleType").contains("1")) {
                    ModelDetail modelDetail = new ModelDetail();
                    modelDetail.setCityId(jsonObject.getString("Id"));
                    modelDetail.setCityname(jsonObject.getString("Name"));
                    modelDetail.setOperationStartTime(jsonObject.getString("operationStartTime"));
                    modelDetail.setOperationEndTime(jsonObject.getString("operationEndTime"));
                    // getBoolean accepts true or false, or the strings "true" and "false" in any
                    // case; any other value throws and ends the loop.
                    modelDetail.setHideTimeOnBooking(jsonObject.getBoolean("HideTimeOnBooking"));
                    listCityData.add(modelDetail);
                    // Added at the same point as its ModelDetail, which keeps the two lists
                    // index-aligned.
                    listCityId.add(jsonObject.getString("Id"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
