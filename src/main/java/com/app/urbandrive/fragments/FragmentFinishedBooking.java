/*
 * Shows the signed-in user's finished bookings as a vertical list, backed by a bookings endpoint
 * on the server. A load posts the user id with the value "Close" to the bookings URL. The reply
 * arrives in onPostRequestSucess, where each element of its "Result" array becomes a
 * ModelCarDetail in service_list, and that list is handed to a new AdapterFinishedBooking.
 * Pull-to-refresh sends the same request through a variant that shows no progress dialog. A row
 * click with flag 2 reads service_list by position and starts the DownLoadFile service with that
 * booking's invoice URL. The views, context and list are all set in onCreateView, which must run
 * before any request or callback touches them.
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

import com.app.urbandrive.R;
import com.app.urbandrive.activity.DownLoadFile;
import com.app.urbandrive.adapter.AdapterFinishedBooking;
import com.app.urbandrive.asynctask.AsyncPostDataFragmentJsonResponse;
import com.app.urbandrive.asynctask.AsyncPostDataFragmentJsonResponseNoProgress;
import com.app.urbandrive.listeners.ListenerPostData;
import com.app.urbandrive.listeners.OnCustomItemClicListener;
import com.app.urbandrive.models.ModelCarDetail;
import com.app.urbandrive.utils.AppUtils;
import com.app.urbandrive.utils.ConnectionDetector;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the adapter's click listener and as the result callback for both request classes, so
 * every network reply and row click lands back in this fragment's methods.
 */
public class FragmentFinishedBooking extends Fragment implements OnCustomItemClicListener, ListenerPostData {
    RecyclerView list_request;
    AdapterFinishedBooking adapterFinishedBooking;
    /**
     * Of these, only invoiceposition is written in this class; onItemClickListener sets it to the
     * clicked position just before building the download intent.
     */
    int deleteposition, invoiceposition, menu_position;
    /**
     * Reassigned to a fresh object for each array element, so every list entry is a separate
     * instance; after parsing, it holds the last element built.
     */
    ModelCarDetail serviceDetail;
    /**
     * Created in onCreateView and afterwards emptied and refilled in place by onPostRequestSucess
     * rather than replaced; row positions from the adapter index into it.
     */
    ArrayList<ModelCarDetail> service_list;
    /**
     * Rebuilt before every request, so each connectivity check uses the current context.
     */
    ConnectionDetector cd;
    Context context;
    /**
     * When a request finds no connection, rl_main_layout is hidden and rl_network is shown
     * instead.
     */
    RelativeLayout rl_main_layout, rl_network;
    /**
     * Shown when the last parsed response held an empty "Result" array, and hidden after a
     * non-empty one.
     */
    LinearLayout linear_empty_list;
    /**
     * Its spinner is stopped on every outcome the shown code handles: offline refresh, success,
     * parse error and request failure.
     */
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Inflates the layout, binds the views and gives the RecyclerView a vertical linear layout
     * manager. It starts the first load only for a usable user id, then wires the swipe gesture to
     * the refresh request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view_service = inflater.inflate(R.layout.fragment_finished_booking, container, false);
        // Stored first because getServicelist, the connectivity check, AppUtils and startService
        // all read this field.
        context = getActivity();
        // A new empty list on every view creation, so a recreated view shows nothing until the
        // next response fills it.
        service_list = new ArrayList<>();
        linear_empty_list = (LinearLayout) view_service.findViewById(R.id.linear_empty_list);
        rl_main_layout = (RelativeLayout) view_service.findViewById(R.id.rl_main_layout);
        rl_network = (RelativeLayout) view_service.findViewById(R.id.rl_network);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view_service.findViewById(R.id.swipeRefreshLayout1);
        // Sets the swipe spinner's colours from the two color resources.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.colorPrimaryDark);

        list_request = (RecyclerView) view_service.findViewById(R.id.list_request);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Gives a single vertical column of booking rows.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list_request.setLayoutManager(layoutManager);

        // The load runs only if the stored user id is neither "" nor "0". For example, an id of
        // "0" sends no request, so the list stays empty until the user swipes.
        if (!AppUtils.getUserId(context).equalsIgnoreCase("") && !AppUtils.getUserId(context).equalsIgnoreCase("0")) {
            getServicelist();
        }

        // A swipe uses the no-progress request so that only the swipe layout's own spinner shows.
        // That spinner is stopped in onPostRequestSucess, or in onPostRequestFailed.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Calls the no-progress variant, so the only indicator is the swipe
                        // layout's own spinner.
                        getServicelistrefresh();
                    }
                }
        );

        // The inflated root is returned for the framework to attach; container is passed with
        // attachToRoot false so the view is not added twice.
        return view_service;
    }


    /**
     * Starts the first load with a progress indicator. The body is {"IdBigInt": userId, "Value":
     * "Close"}, sent to url_base_new followed by url_get_bookings. The request object is not kept,
     * and results come back only through the ListenerPostData callbacks on this fragment.
     */
    private void getServicelist() {
        try {
            cd = new ConnectionDetector(context);
            // With no connection, no request is made and the network view replaces the main
            // layout.
            if (!cd.isConnectingToInternet()) {
                rl_main_layout.setVisibility(View.GONE);
                rl_network.setVisibility(View.VISIBLE);
            } else {
                // org.json's put can throw JSONException, which is why the whole method sits in a
                // try block.
                JSONObject data = new JSONObject();
                data.put("IdBigInt", AppUtils.getUserId(context));
                data.put("Value", "Close");
                // Request code 1 comes back as the method argument of onPostRequestSucess. Any
                // other code is ignored there.
                new AsyncPostDataFragmentJsonResponse(getActivity(), FragmentFinishedBooking.this, 1, data, getString(R.string.url_base_new) + getString(R.string.url_get_bookings));
            }
        } catch (Exception e) {
            // Any exception here is printed and swallowed, so the screen keeps whatever state it
            // had.
            e.printStackTrace();
        }


    }

    /**
     * Same body, URL and request code 1 as getServicelist, so both replies take the same parsing
     * path in onPostRequestSucess; only the request class differs.
     */
    private void getServicelistrefresh() {
        try {
            cd = new ConnectionDetector(context);
            if (!cd.isConnectingToInternet()) {
                rl_main_layout.setVisibility(View.GONE);
                rl_network.setVisibility(View.VISIBLE);
                // Needed because no request is sent here, so neither callback would run to stop
                // the spinner the swipe started.
                mSwipeRefreshLayout.setRefreshing(false);
            } else {
                JSONObject data = new JSONObject();
                data.put("IdBigInt", AppUtils.getUserId(context));
                data.put("Value", "Close");
                // Request code 1 routes this reply into the same branch of onPostRequestSucess as
                // the first load.
                new AsyncPostDataFragmentJsonResponseNoProgress(getActivity(), FragmentFinishedBooking.this, 1, data, getString(R.string.url_base_new) + getString(R.string.url_get_bookings));
            }
        } catch (Exception e) {
            // An exception thrown here is only printed.
            e.printStackTrace();
        }

    }


    /**
     * Handles only flag 2, the invoice download; any other flag does nothing. The position must be
     * a valid index into service_list, so it has to come from an adapter built over the current
     * list contents.
     */
    @Override
    public void onItemClickListener(int position, int flag) {
        if (flag == 2) {
            // Logs the full invoice URL at error level, built the same way as the urlpath extra
            // below.
            Log.e("invoicepath",getResources().getString(R.string.url_base_new_image)+service_list.get(position).getDownloadInvoicePath());
            invoiceposition = position;
            Intent intent = new Intent(context, DownLoadFile.class);
            // The file name is "UrbanDrive" joined directly to the booking code; a code of "X1"
            // gives "UrbanDriveX1".
            intent.putExtra("filename", "UrbanDrive" + service_list.get(invoiceposition).getBookingCode());
            // The URL is the image base string followed by the booking's DownloadInvoicePath, with
            // nothing inserted between them.
            intent.putExtra("urlpath", getResources().getString(R.string.url_base_new_image) + service_list.get(invoiceposition).getDownloadInvoicePath());
            // Passed to startService, so DownLoadFile runs as a Service that receives the two
            // extras; this fragment does not wait for or receive any result from it.
            context.startService(intent);
        }
    }

    /**
     * Turns the bookings reply into service_list. It clears the list, parses every element of
     * "Result" into a ModelCarDetail and shows the list, or shows the empty view when the array
     * has no elements. Any request code other than 1 is ignored.
     */
    @Override
    public void onPostRequestSucess(int method, String response) {

        if (method == 1) {
            if (method == 1) {
                try {
                    // Throws JSONException if the response is not a JSON object, which jumps to
                    // the catch below before the list is cleared.
                    JSONObject jObject = new JSONObject(response);
                    // Removing the list's own contents from itself empties it; this happens before
                    // "Result" is read, so a reply without that key still leaves an empty list.
                    service_list.removeAll(service_list);
                    // Throws JSONException if "Result" is missing or is not an array.
                    JSONArray result = jObject.getJSONArray("Result");
                    // An empty array shows the empty-list view and tells an existing adapter, so its
                    // old rows go. No new adapter is set in this case.
                    if (result.length() > 0) {
                        // Each getString or getDouble throws JSONException when its key is absent,
                        // so one element missing any listed key ends the loop. Elements parsed
                        // before it stay in service_list, but no adapter is set for them.
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject jo = result.getJSONObject(i);

                            // A new model per element, so the list never holds the same object
                            // twice.
                            serviceDetail = new ModelCarDetail();
                            serviceDetail.setHub(jo.getString("Hub"));
                            serviceDetail.setBookingDate(jo.getString("BookingDate"));
                            serviceDetail.setBookingsLogs(jo.getString("BookingsLogs"));
                            serviceDetail.setStartDateTime(jo.getString("StartDateTime"));
                            serviceDetail.setEndDateTime(jo.getString("EndDateTime"));
                            serviceDetail.setBookingDrivenType(jo.getString("BookingDrivenType"));
                            serviceDetail.setHubId(jo.getString("HubId"));
                            serviceDetail.setPickUpLocation(jo.getString("PickUpLocation"));
                            // getDouble throws JSONException when the value cannot be read as a
                            // number, which ends parsing just as a missing key does.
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
                            serviceDetail.setDownloadInvoicePath(jo.getString("DownloadInvoicePath"));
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


                            // The order of elements in "Result" is kept, so row positions match
                            // array indexes.
                            service_list.add(serviceDetail);
                        }
                        // A new adapter is created and set on every non-empty reply instead of
                        // notifying the old one, so the RecyclerView rebinds all rows from this
                        // list.
                        adapterFinishedBooking = new AdapterFinishedBooking(getActivity(), FragmentFinishedBooking.this, service_list);
                        list_request.setAdapter(adapterFinishedBooking);
                        // Hides the empty view that an earlier empty reply may have shown.
                        linear_empty_list.setVisibility(View.GONE);

                        // Stops the spinner after a swipe; when no swipe is in progress,
                        // setRefreshing(false) changes nothing visible.
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    } else {
                        // An empty array means the user has no finished bookings.
                        linear_empty_list.setVisibility(View.VISIBLE);
                        if (adapterFinishedBooking != null) {
                            adapterFinishedBooking.notifyDataSetChanged();
                        }
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The list was emptied or partly refilled, so an existing adapter is told.
                    if (adapterFinishedBooking != null) {
                        adapterFinishedBooking.notifyDataSetChanged();
                    }
                    // Stops the spinner on a parse error as well, for the case where the reply
                    // came from a swipe.
                    mSwipeRefreshLayout.setRefreshing(false);
                }

            }
        }
    }

    /**
     * Any failed request shows the same server-problem alert, whatever its request code, and stops
     * the swipe spinner.
     */
    @Override
    public void onPostRequestFailed(int method, String response) {
        // Stops the swipe spinner; after the first load, which started no swipe, this has no
        // visible effect.
        mSwipeRefreshLayout.setRefreshing(false);
        // The message text comes from the problem_server string resource, and the response
        // argument is not shown.
        AppUtils.showCustomAlert(getActivity(), getResources().getString(R.string.problem_server));
    }
}
