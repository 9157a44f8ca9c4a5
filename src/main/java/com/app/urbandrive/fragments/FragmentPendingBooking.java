/*
 * Lists the signed-in user's bookings, fetched with the value "Schedule", in a swipe-refreshable
 * list, and lets the user open a booking or go on to pay for it. onCreateView builds the views and
 * starts the first load, and a swipe starts the same load again. Both post with request code 1,
 * and onPostRequestSucess parses the rows into ModelCarDetail objects in service_list and binds
 * them to the adapter. Adapter clicks come back through onItemClickListener: flag 1 opens
 * BookingInfoActivity, and flag 2 sends a vehicle search with code 11 whose matching result opens
 * PaymentActivity. Code 12 reloads the list when it reports success. The fields service_list,
 * selectedCarDetails and carModelId carry state from a request to its response, so each response
 * depends on what was set before its request went out.
 */
package com.app.urbandrive.fragments;

import android.content.Context;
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
import com.app.urbandrive.activity.BookingInfoActivity;
import com.app.urbandrive.activity.PaymentActivity;
import com.app.urbandrive.adapter.AdapterPendingBooking;
import com.app.urbandrive.asynctask.AsyncPostDataFragmentJsonResponse;
import com.app.urbandrive.asynctask.AsyncPostDataFragmentJsonResponseNoProgress;
import com.app.urbandrive.listeners.ListenerPostData;
import com.app.urbandrive.listeners.OnCustomItemClicListener;
import com.app.urbandrive.models.ModelCarDetail;
import com.app.urbandrive.models.ModelDashboard;
import com.app.urbandrive.models.ModelRateCard;
import com.app.urbandrive.utils.AppUtils;
import com.app.urbandrive.utils.ConnectionDetector;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentPendingBooking extends Fragment implements OnCustomItemClicListener,ListenerPostData
{
    /**
     * Set to the host activity in onCreateView. It is used to build intents, toasts, the
     * connection check and the AppUtils lookups.
     */
    Context context;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Made visible when a code 1 response has an empty Result array, and hidden when rows are
     * loaded.
     */
    LinearLayout linear_empty_list;
    RecyclerView list_request;
    /**
     * Both load methods hide rl_main_layout and show rl_network when the connection check fails.
     */
    RelativeLayout rl_main_layout, rl_network;
    ConnectionDetector cd;
    /**
     * Created anew on each code 1 response with rows, so it stays null until the first such
     * response. This is why the empty branch and the JSONException catch check it before
     * notifying.
     */
    AdapterPendingBooking adapterPendingBooking;
    int menu_position;
    ArrayList<ModelCarDetail> service_list;
    /**
     * serviceDetail holds the row being built in the parse loop and is replaced on each pass, so
     * each list entry is a separate object. selectedCarDetails is the booking chosen by the last
     * flag 1 or flag 2 click.
     */
    ModelCarDetail serviceDetail, selectedCarDetails;
    int deleteposition;

    /**
     * Set from the clicked booking before a search is sent. The code 11 handler keeps only search
     * rows whose CarModelId equals it, ignoring case.
     */
    String carModelId = "";
    /**
     * Both window strings are built by AppUtils.getbookingDateTimeString from the booking's own
     * start and end times, and sent as the search window.
     */
    String selectedStartTripDateTime = "";
    String selectedEndTripDateTime = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // The views found below are kept in fields because the response callbacks update them
        // after this method has returned.
        View view_service = inflater.inflate(R.layout.fragment_unfinished_booking, container, false);
        context = getActivity();
        // A new list each time the view is built, so a recreated view shows nothing until the next
        // code 1 response fills it.
        service_list = new ArrayList<>();
        linear_empty_list = view_service.findViewById(R.id.linear_empty_list);
        rl_main_layout =  view_service.findViewById(R.id.rl_main_layout);
        rl_network =  view_service.findViewById(R.id.rl_network);

        mSwipeRefreshLayout = view_service.findViewById(R.id.swipeRefreshLayout1);
        // Sets the colours the refresh spinner cycles through.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.colorPrimaryDark);


        list_request =  view_service.findViewById(R.id.list_request);
        // A vertical linear layout, so the bookings show as a single scrolling column.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list_request.setLayoutManager(layoutManager);



        // Loads only when the stored user id is neither "" nor "0". Otherwise no request is sent
        // and the list stays as it was inflated. A swipe still sends the request, because
        // getServicelistrefresh does not check the id.
        if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
            if (!AppUtils.getUserId(context).equalsIgnoreCase("0")) {
                getServicelist();
            }
        }

        // Swipe refresh sends the same request through a different task class. The spinner is
        // stopped in onPostRequestSucess, or in onPostRequestFailed.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        // Runs on each pull gesture. Nothing here stops a second pull from sending
                        // another request while one is still pending.
                        getServicelistrefresh();

                    }
                });


        return view_service;
    }

    /**
     * When offline, this swaps the main layout for the network layout and sends nothing. The 1
     * passed to the task matches the method == 1 branch of onPostRequestSucess.
     */
    private void getServicelist() {
        try {
            //run the background thread
            cd = new ConnectionDetector(context);
            // Offline, no request is sent, so no callback will arrive to change the layouts back.
            if (!cd.isConnectingToInternet()) {
                rl_main_layout.setVisibility(View.GONE);
                rl_network.setVisibility(View.VISIBLE);
            } else {
                JSONObject data = new JSONObject();
                // The body is the stored user id under IdBigInt and "Schedule" under Value.
                // getServicelistrefresh sends the same body, so both fill the same list.
                data.put("IdBigInt", AppUtils.getUserId(context));
                data.put("Value", "Schedule");
                // The task object is not kept. The fragment is passed as the listener with code 1,
                // so the reply comes back through onPostRequestSucess or onPostRequestFailed.
                new AsyncPostDataFragmentJsonResponse(getActivity(), this, 1, data, getString(R.string.url_base_new) + getString(R.string.url_get_bookings));
            }
        } catch (Exception ex) {
            // Any exception while building the request is only printed. No request goes out, so no
            // callback follows.
            ex.printStackTrace();
        }
    }

    /**
     * Sends the same request as getServicelist through the task class without a progress display.
     * It is used for a pull-to-refresh and for the reload after a code 12 success.
     */
    private void getServicelistrefresh() {
        try {
            //run the background thread
            cd = new ConnectionDetector(context);
            if (!cd.isConnectingToInternet()) {
                rl_main_layout.setVisibility(View.GONE);
                rl_network.setVisibility(View.VISIBLE);
                // The spinner is stopped here because, offline, no callback will come to stop it.
                mSwipeRefreshLayout.setRefreshing(false);
            } else {
                JSONObject data = new JSONObject();
                data.put("IdBigInt", AppUtils.getUserId(context));
                data.put("Value", "Schedule");
                // Same code 1, so the reply goes through the same parsing and rebinding as the
                // first load.
                new AsyncPostDataFragmentJsonResponseNoProgress(getActivity(), this, 1, data, getString(R.string.url_base_new) + getString(R.string.url_get_bookings));
            }
        } catch (Exception ex) {
            // If building the request throws, the spinner started by a swipe is not stopped here.
            ex.printStackTrace();
        }
    }

    /**
     * position indexes service_list as it is now, so the adapter must hold the same list. An
     * out-of-range position makes get throw IndexOutOfBoundsException. Flags other than 1 and 2 do
     * nothing.
     */
    @Override
    public void onItemClickListener(int position, int flag) {
        if (flag == 1) {
            selectedCarDetails = service_list.get(position);
            Intent intent = new Intent(context, BookingInfoActivity.class);
            // The whole booking goes to BookingInfoActivity under the extra key "data". putExtra
            // accepts it only because ModelCarDetail is Serializable or Parcelable.
            intent.putExtra("data", selectedCarDetails);
            startActivity(intent);
        } else if(flag == 2){
            // selectedCarDetails must be set before the search is sent. The method 11 handler reads
            // the dates, fee, codes and door-step value from it, not from the search result.
            selectedCarDetails = service_list.get(position);
            serchCarsList(position);
        }

    }

    /**
     * Branches on the request code: 1 is the booking list, 11 the vehicle search, and 12 the
     * deletion result. Any other code is ignored. At this level only JSONException is caught,
     * while the code 11 branch catches any exception itself.
     */
    @Override
    public void onPostRequestSucess(int method, String result) {
        try {
            if (method == 1) {

                if (method == 1) {
                    // The reply must be an object with a "Result" array. A missing key or a
                    // non-array value throws JSONException and goes to the catch at the end.
                    JSONObject jObject = new JSONObject(result);
                    // Empties the list in place rather than replacing it, so the object handed to
                    // the adapter stays in use. The list is emptied before parsing, so a parse
                    // failure below leaves it empty or partly refilled, and the catch tells the
                    // adapter.
                    service_list.removeAll(service_list);



                    JSONArray jArray = jObject.getJSONArray("Result");
                    // An empty array goes to the else branch, which shows the empty layout instead
                    // of building an adapter.
                    if (jArray.length() > 0) {
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jo = jArray.getJSONObject(i);


                            // Each getString or getDouble throws JSONException if its key is
                            // missing, and getDouble also throws on a non-numeric value. One bad
                            // row ends the whole loop, and rows added before it stay in
                            // service_list. The outer catch then tells the adapter and stops the
                            // refresh spinner.
                            serviceDetail = new ModelCarDetail();


                            serviceDetail.setHub(jo.getString("Hub"));

                            // getDouble also accepts a numeric string, so "250" and 250 both give
                            // 250.0. getString turns a number or a JSON null into text, a null
                            // becoming "null".
                            serviceDetail.setDropOffAmount(jo.getDouble("DropOffAmount"));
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
                            // CarModelId is stored as text. A flag 2 click copies it into
                            // carModelId to match against search results.
                            serviceDetail.setCarModelId(jo.getString("CarModelId"));
                            serviceDetail.setCarModel(jo.getString("CarModel"));
                            serviceDetail.setImageUrl(jo.getString("ImageUrl"));
                            serviceDetail.setAllotedCarId(jo.getString("AllotedCarId"));
                            serviceDetail.setCarOutTime(jo.getString("CarOutTime"));
                            serviceDetail.setPaymentStatus(jo.getString("PaymentStatus"));
                            // IsDoorStep is kept as the server's text. It is only turned into 0 or
                            // 1 when a search or payment intent is built.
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
                            serviceDetail.setDropOffVat(jo.getDouble("DropOffVat"));
                            serviceDetail.setSTOnDelivery(jo.getDouble("STOnDelivery"));
                            serviceDetail.setSeatingCapacity(jo.getString("SeatingCapacity"));
                            serviceDetail.setFuelType(jo.getString("FuelType"));
                            serviceDetail.setHomeDeliveryTaxItemId(jo.getString("HomeDeliveryTaxItemId"));
                            serviceDetail.setFlatRateTaxItemId(jo.getString("FlatRateTaxItemId"));
                            serviceDetail.setBookingExtenstionType(jo.getString("BookingExtenstionType"));
                            serviceDetail.setPrePoneExtesionDate(jo.getString("PrePoneExtesionDate"));
                            serviceDetail.setFuelTypeName(jo.getString("FuelTypeName"));
                            serviceDetail.setId(jo.getString("Id"));
                            // BookingId and BookingCode are passed on to PaymentActivity from the
                            // selected row.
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

                            // Rows keep the server's order, which is the order of the positions
                            // the adapter reports.
                            service_list.add(serviceDetail);
                        }

                        // The adapter gets this fragment as its click listener and the same
                        // service_list object, so its positions index this list.
                        adapterPendingBooking = new AdapterPendingBooking(getActivity(), this, service_list);
                        list_request.setAdapter(adapterPendingBooking);

                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        // Hidden whenever at least one row parsed, even if the list had been empty
                        // before.
                        linear_empty_list.setVisibility(View.GONE);
                    } else {
                        service_list.clear();
                        // The adapter, if one exists, shares this list object, so notifying it
                        // removes stale rows from the screen.
                        linear_empty_list.setVisibility(View.VISIBLE);
                        if (adapterPendingBooking != null) {
                            adapterPendingBooking.notifyDataSetChanged();
                        }
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }


            } else if ( method == 11) {

                // Stays null unless a search row matches carModelId. If several rows match, each
                // match replaces the last, so the last matching row wins.
                ModelDashboard selectedItem = null;
                try {
                    JSONObject jObject = new JSONObject(result);
                    // Here Result is an object holding CarSearchResults, unlike the code 1 reply,
                    // where Result is an array.
                    JSONObject jObjectResult = jObject.getJSONObject("Result");
                    if(jObjectResult != null){

                        JSONArray jsonArray = jObjectResult.getJSONArray("CarSearchResults");

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            // For example, with carModelId "15", only rows whose CarModelId is
                            // "15" are turned into a ModelDashboard, and the rest are skipped.
                            if(carModelId.equalsIgnoreCase(jsonObject.getString("CarModelId"))) {
                                selectedItem = new ModelDashboard();
                                selectedItem.setCar_name(jsonObject.getString("CarModel"));
                                selectedItem.setAutomatic_manual(jsonObject.getString("TransmissionSystem"));
                                selectedItem.setEngine(jsonObject.getString("FuelTypeName"));
                                // The server value gets a unit suffix, so a SeatingCapacity of "5"
                                // is shown as "5 Seats". LuggageCapacity below is handled the same
                                // way.
                                selectedItem.setSeats(jsonObject.getString("SeatingCapacity") + " Seats");
                                selectedItem.setLocation(jsonObject.getString("Address"));
                                selectedItem.setLuggage(jsonObject.getString("LuggageCapacity") + " Luggage");
                                selectedItem.setImageUrl(jsonObject.getString("ImageUrl"));
                                selectedItem.setCar_model_id(jsonObject.getString("CarModelId"));

                                // The price index is fixed at 1 and is not taken from the
                                // booking's RateCardId.
                                selectedItem.setSelectedPriceIndex(1);

                                selectedItem.setHub_id(jsonObject.getString("HubId"));
                                selectedItem.setTransmission_system(jsonObject.getString("TransmissionSystem"));

                                ArrayList<ModelRateCard> rateCardList = new ArrayList<>();

                                // Each rate card of the matching row becomes one ModelRateCard, in
                                // server order.
                                JSONArray rateCardArray = jsonObject.getJSONArray("RateCards");

                                for (int j = 0; j < rateCardArray.length(); j++) {

                                    JSONObject rateObject = rateCardArray.getJSONObject(j);
                                    ModelRateCard modelRateCard = new ModelRateCard();
                                    modelRateCard.setRate_id(rateObject.getString("Id"));
                                    // getBoolean accepts true or false, or the strings "true" and
                                    // "false" in any case. Anything else throws, which drops the
                                    // whole search reply.
                                    modelRateCard.setUnlimited(rateObject.getBoolean("IsUnlimited"));
                                    modelRateCard.setPricekms(rateObject.getString("Price"));
                                    // getInt needs a whole number or a numeric string. A
                                    // FreeKmsAllowed of 100 becomes the label "100 KM".
                                    modelRateCard.setKms(rateObject.getInt("FreeKmsAllowed") * 1 + " KM");
                                    modelRateCard.setPriceGST(rateObject.getString("TotalVatAmount"));
                                    modelRateCard.setVat(rateObject.getString("Vat"));
                                    modelRateCard.setExtraKmCharges(rateObject.getString("ExtraKmCharges"));
                                    modelRateCard.setHomeDeliveryAmount(rateObject.getString("HomeDeliveryAmount"));
                                    modelRateCard.setPickUpAmount(rateObject.getString("PickUpAmount"));
                                    modelRateCard.setSecurityDepositAmount(rateObject.getString("SecurityDepositAmount"));
                                    modelRateCard.setPlan_id(rateObject.getInt("PlanId"));
                                    // The two GST values are kept as doubles, while the other
                                    // amounts above are kept as strings.
                                    modelRateCard.setGstOnPickUp(rateObject.getDouble("GstOnPickUp"));
                                    modelRateCard.setGstOnDelivery(rateObject.getDouble("GstOnDelivery"));

                                    rateCardList.add(modelRateCard);

                                }
                                selectedItem.setRateCards(rateCardList);
                            }
                        }


                        // The car data comes from the search row, and the booking values come from
                        // selectedCarDetails. The dates are reformatted from the booking here
                        // rather than taken from the stored window fields.
                        if(selectedItem != null){
                            Intent intent = new Intent(context,PaymentActivity.class);
                            intent.putExtra("checkOutData", selectedItem);
                            intent.putExtra("startDateTime", AppUtils.getbookingDateTimeString(selectedCarDetails.getStartDateTime()));
                            intent.putExtra("endDateTime", AppUtils.getbookingDateTimeString(selectedCarDetails.getEndDateTime()));
                            // The fee becomes text through concatenation, so a value of 1250 is
                            // sent as "1250.0".
                            intent.putExtra("totalPrice", ""+selectedCarDetails.getEstimatedBookingFee());
                            intent.putExtra("BookingCode", selectedCarDetails.getBookingCode());
                            intent.putExtra("BookingId", selectedCarDetails.getBookingId());
                            // For example, "FALSE" gives 0, while "True", "" and "null" all give
                            // 1.
                            if(selectedCarDetails.getIsDoorStep().equalsIgnoreCase("False")){
                                intent.putExtra("IsDoorStep",0);
                            }else {
                                intent.putExtra("IsDoorStep",1);
                            }
                            startActivity(intent);
                        }else {
                            // Shown when the reply parsed but no row had the booked model, which
                            // includes an empty CarSearchResults array.
                            Toast.makeText(context, "Car is not available in this time range, please try others.", Toast.LENGTH_LONG).show();
                        }
                    }

                } catch (Exception ex) {
                    // A malformed search reply is only printed. Neither the payment screen nor the
                    // toast appears, and the outer JSONException catch is not reached.
                    ex.printStackTrace();
                }
            }else if ( method == 12) {
                JSONObject jObject = new JSONObject(result);
                // Only a Result of "Success", in any letter case, reloads the list. Any other
                // value leaves the list unchanged with no message. A missing Result key throws and
                // goes to the catch below.
                if (jObject.getString("Result").equalsIgnoreCase("Success")) {
                    getServicelistrefresh();
                }
            }
        } catch (JSONException ex) {
            // A parse failure in the code 1 or code 12 branch lands here. The code 11 branch
            // catches its own exceptions.
            ex.printStackTrace();
            // Shows the list as the failure left it, and stops the spinner after a parse failure,
            // so a pull-to-refresh does not stay stuck on a malformed response.
            if (adapterPendingBooking != null) {
                adapterPendingBooking.notifyDataSetChanged();
            }
            // mSwipeRefreshLayout is set in onCreateView, so this assumes the view was built
            // before the reply arrived.
            mSwipeRefreshLayout.setRefreshing(false);
        }

    }

    @Override
    public void onPostRequestFailed(int method, String result) {
        // Every failed request, whatever its request code, shows the same generic alert. A failed swipe
        // refresh stops its spinner here.
        mSwipeRefreshLayout.setRefreshing(false);
        // The server's result text is ignored, and the same resource message is shown for every
        // request code.
        AppUtils.showCustomAlert(getActivity(),getResources().getString(R.string.problem_server));
    }

    /**
     * Sends the booking id under IdBigInt and the customer id under Value. The response is handled
     * by the method == 12 branch, which reloads the list on success.
     */
    private void removeCar(int position) {
        // This check uses AppUtils.isNetworkAvailable, not ConnectionDetector. Offline, it shows a
        // short toast instead of swapping the layouts.
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                // position must be valid for the current service_list, or get throws and the catch
                // below only prints it.
                ModelCarDetail carsInfo = service_list.get(position);

                carModelId = carsInfo.getCarModelId();

                JSONObject data = new JSONObject();
                data.put("IdBigInt", carsInfo.getBookingId());
                data.put("Value", carsInfo.getCustomerId());
                // Code 12 sends the reply to the branch that checks Result for "Success".
                new AsyncPostDataFragmentJsonResponse(getActivity(), this, 12, data, getString(R.string.url_base_new) + getString(R.string.url_DeletePendingPayment));


            } catch (Exception ex) {
                // Failures while building the request are only printed, so no request is sent and
                // no callback follows.
                ex.printStackTrace();
            }
        } else {
            Toast.makeText(context, getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Re-runs a vehicle search for the booked model over the booking's own time window. carModelId
     * and both date strings are kept in fields because the method 11 response is filtered by
     * carModelId. The 11 here matches the method == 11 branch of onPostRequestSucess.
     */
    private void serchCarsList(int position) {
        // The same network check and offline toast as removeCar, so an offline click opens no
        // screen.
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                ModelCarDetail carsInfo = service_list.get(position);

                carModelId = carsInfo.getCarModelId();
                // The formatted strings are kept in fields as well as put in the request.
                selectedStartTripDateTime = AppUtils.getbookingDateTimeString(carsInfo.getStartDateTime());
                selectedEndTripDateTime = AppUtils.getbookingDateTimeString(carsInfo.getEndDateTime());

                JSONObject jObj = new JSONObject();
                // The city comes from the stored value in AppUtils.getCityId, not from the
                // booking's BookingCity.
                jObj.put("CityId", AppUtils.getCityId(context));
                jObj.put("StartDateTime", selectedStartTripDateTime);
                jObj.put("EndDateTime", selectedEndTripDateTime);
                jObj.put("CarModelId", carModelId);

                // Only "False", in any letter case, maps to 0. Every other value, including an
                // empty string, maps to 1. The same rule converts IsDoorStep for PaymentActivity
                // in the method 11 handler, so keep both in step.
                if(carsInfo.getIsDoorStep().equalsIgnoreCase("False")){
                    jObj.put("IsDoorStep", 0);
                    // Logs the chosen IsDoorStep value at error level under the tag "is Door
                    // Step".
                    Log.e("is Door Step","0");
                }else {
                    jObj.put("IsDoorStep", 1);
                    Log.e("is Door Step","1");
                }


                JSONObject data = new JSONObject();
                // The search criteria are nested under "Obj" instead of being sent at the top
                // level of the body.
                data.put("Obj", jObj);
                // Sent with the progress task and code 11, so the reply goes to the branch that
                // matches rows by carModelId.
                new AsyncPostDataFragmentJsonResponse(getActivity(), this, 11, data, getString(R.string.url_base_new) + getString(R.string.url_search_vehicle));


            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // A short toast with the network message, with no layout change, unlike the list
            // loads.
            Toast.makeText(context, getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
        }
    }

}
