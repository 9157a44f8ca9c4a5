/*
 * Loads the user's cancelled bookings with request code 1 and shows them in a swipe-to-refresh
 * list through AdapterCancelledBooking. The first load is skipped when the stored user id is "" or
 * "0", but a swipe always sends the request. Each reply rebuilds service_list from its Result
 * array and sets a new adapter, and that same list then serves invoice taps by position. With no
 * connection, the main layout is swapped for the network panel.
 */
package com.app.urbandrive.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.urbandrive.R;
import com.app.urbandrive.activity.DownLoadFile;
import com.app.urbandrive.adapter.AdapterCancelledBooking;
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
 * The signed-in customer's cancelled bookings, as the other booking tabs list theirs (Value
 * "Cancelled"), pulled to refresh. A row's invoice downloads as the finished tab's does.
 */
public class FragmentCancelledBooking extends Fragment implements OnCustomItemClicListener, ListenerPostData {
    RecyclerView list_request;
    /**
     * Owned here and refilled in place, so the positions the adapter reports index the rows it was
     * last given.
     */
    ArrayList<ModelCarDetail> service_list = new ArrayList<>();
    RelativeLayout rl_main_layout, rl_network;
    LinearLayout linear_empty_list;
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the finished-bookings layout, so ids such as swipeRefreshLayout1 come from there.
        View view = inflater.inflate(R.layout.fragment_finished_booking, container, false);
        linear_empty_list = view.findViewById(R.id.linear_empty_list);
        rl_main_layout = view.findViewById(R.id.rl_main_layout);
        rl_network = view.findViewById(R.id.rl_network);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout1);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.colorPrimaryDark);
        list_request = view.findViewById(R.id.list_request);
        list_request.setLayoutManager(new LinearLayoutManager(getActivity()));
        String userId = AppUtils.getUserId(getActivity());
        if (!userId.equals("") && !userId.equals("0")) {
            getServicelist(false);
        }
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getServicelist(true);
            }
        });
        return view;
    }

    /** Request 1, with a progress display on the first load, without one on a swipe. */
    private void getServicelist(boolean refresh) {
        if (!new ConnectionDetector(getActivity()).isConnectingToInternet()) {
            rl_main_layout.setVisibility(View.GONE);
            rl_network.setVisibility(View.VISIBLE);
            // No reply will come, so a running swipe spinner is stopped here or it would keep
            // turning.
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        try {
            // For example, stored id "42" gives the body {"IdBigInt":"42","Value":"Cancelled"};
            // the id is sent as a string.
            JSONObject data = new JSONObject().put("IdBigInt", AppUtils.getUserId(getActivity())).put("Value", "Cancelled");
            String url = getString(R.string.url_base_new) + getString(R.string.url_get_bookings);
            // A swipe already shows its own spinner, so the request without a dialog avoids two
            // indicators at once.
            if (refresh) {
                new AsyncPostDataFragmentJsonResponseNoProgress(getActivity(), this, 1, data, url);
            } else {
                new AsyncPostDataFragmentJsonResponse(getActivity(), this, 1, data, url);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Flag 2 (invoice) downloads the booking's invoice; a row tap (1) does nothing. */
    @Override
    public void onItemClickListener(int position, int flag) {
        if (flag == 2) {
            Intent intent = new Intent(getActivity(), DownLoadFile.class);
            // The file name is the fixed prefix followed by the booking code.
            intent.putExtra("filename", "UrbanDrive" + service_list.get(position).getBookingCode());
            // The invoice path is relative and is appended to the image base URL.
            intent.putExtra("urlpath", getString(R.string.url_base_new_image) + service_list.get(position).getDownloadInvoicePath());
            // DownLoadFile is started as a service, not as an activity.
            getActivity().startService(intent);
        }
    }

    @Override
    public void onPostRequestSucess(int requestCode, String response) {
        // Stopped first, so the spinner ends even when parsing fails.
        mSwipeRefreshLayout.setRefreshing(false);
        try {
            JSONArray result = new JSONObject(response).getJSONArray("Result");
            // Cleared only after Result is found, so a reply without it keeps the old rows. A
            // field missing partway leaves only the rows parsed before it.
            service_list.clear();
            for (int i = 0; i < result.length(); i++) {
                JSONObject jo = result.getJSONObject(i);
                ModelCarDetail booking = new ModelCarDetail();
                // getString throws when a key is missing and turns a JSON null into the text
                // "null".
                booking.setBookingId(jo.getString("BookingId"));
                booking.setBookingCode(jo.getString("BookingCode"));
                booking.setCarModel(jo.getString("CarModel"));
                booking.setImageUrl(jo.getString("ImageUrl"));
                booking.setStartDateTime(jo.getString("StartDateTime"));
                booking.setEndDateTime(jo.getString("EndDateTime"));
                booking.setIsDoorStep(jo.getString("IsDoorStep"));
                booking.setAddress(jo.getString("Address"));
                booking.setPickUpLocation(jo.getString("PickUpLocation"));
                booking.setDownloadInvoicePath(jo.getString("DownloadInvoicePath"));
                service_list.add(booking);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new adapter is set on every reply, even after a parse error, instead of notifying the
        // old one.
        list_request.setAdapter(new AdapterCancelledBooking(getActivity(), this, service_list));
        // The empty view shows whenever the list ends up with no rows.
        linear_empty_list.setVisibility(service_list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPostRequestFailed(int requestCode, String message) {
        mSwipeRefreshLayout.setRefreshing(false);
        // Any failure, whether network or a non-2xx status, shows the same server-problem alert,
        // and the reply text is not shown.
        AppUtils.showCustomAlert(getActivity(), getString(R.string.problem_server));
    }
}
