/*
 * Loads the city list from the server when the screen opens, and only then builds a two-tab pager
 * for self-drive cars and bikes. getCityList posts device and customer identifiers, and the reply
 * arrives in onPostRequestSucess or onPostRequestFailed. On success the returned city array is
 * cached in AppUtils before setupViewPager creates the child fragments, so the cache is filled
 * before those pages exist. Without a network, or when the reply fails or is unsuccessful, the
 * pager gets no adapter and only a message is shown.
 */
package com.app.urbandrive.new_ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.app.urbandrive.R;
import com.app.urbandrive.asynctask.AsyncPostDataFragmentJsonResponse;
import com.app.urbandrive.listeners.ListenerPostData;
import com.app.urbandrive.new_ui.adapter.SearchAdapter;
import com.app.urbandrive.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentSearch extends Fragment implements ListenerPostData {
    View view;
    Context context;
    private ViewPager mViewPager;
    TabLayout tabLayout;
    SearchAdapter searchAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_search, container, false);
        context = getActivity();
        init();
        getCityList();
        return view;
    }

    private void init() {
        mViewPager = (ViewPager) view.findViewById(R.id.container);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);

    }

    private void setupTabIcons() {
        // getTabAt returns tabs only after setupWithViewPager has created one per adapter page, so
        // this must run after it. Indexes 0 and 1 follow the order of the addFragment calls.
        TextView tabOne = (TextView) LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
        tabOne.setText("    Self Drive Cars");
        tabOne.setCompoundDrawablesWithIntrinsicBounds(R.drawable.self_drive_grey_icon, 0, 0, 0);
        tabLayout.getTabAt(0).setCustomView(tabOne);

        TextView tabTwo = (TextView) LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
        tabTwo.setText("    Bikes");
        tabTwo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bikes_grey_icon, 0, 0, 0);
        tabLayout.getTabAt(1).setCustomView(tabTwo);
    }

    private void setupViewPager(ViewPager viewPager) {
        // The child fragment manager ties the pages' lifecycle to this fragment, and the order of
        // addFragment calls fixes the tab order.
        searchAdapter = new SearchAdapter(getChildFragmentManager());
        searchAdapter.addFragment(new FragmentSelfDriveCars(), "    Self Drive Cars");
        searchAdapter.addFragment(new FragmentBikes(), "    Bikes");
        viewPager.setAdapter(searchAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabGravity(tabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(tabLayout.MODE_SCROLLABLE);
        setupTabIcons();
    }

    public void getCityList() {
        if (AppUtils.isNetworkAvailable(context)) {
            try {

                JSONObject data = new JSONObject();
                // These fields identify the device and the signed-in customer; the whole object is
                // then nested under "Obj" as the request body.
                data.put("DeviceToken", AppUtils.getFcmRegistrationKey(context));
                data.put("DeviceType", "ANDROID");
                data.put("DeviceId", AppUtils.getDeviceId(context));
                data.put("CustomerId", AppUtils.getUserId(context));

                JSONObject obj = new JSONObject();
                obj.put("Obj", data);

                // Request id 1 routes the reply to the method 1 branch of onPostRequestSucess.
                new AsyncPostDataFragmentJsonResponse(context, this, 1, obj, getString(R.string.url_base_new) + getString(R.string.url_cities_initializeApplication));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AppUtils.showCustomAlert(getActivity(), getResources().getString(R.string.message_network_problem));
        }

    }

    @Override
    public void onPostRequestSucess(final int method, String response) {
        if (method == 1) {
            try {
                JSONObject jObject = new JSONObject(response);
                if (jObject.getString("Success").equalsIgnoreCase("1")) {
                    JSONArray city = jObject.getJSONArray("Result");
                    // The city array is cached before the pager is built, so pages created next
                    // find the fresh list.
                    AppUtils.setCityMaster(context, city.toString());
                    setupViewPager(mViewPager);
                } else {
                    // On an unsuccessful reply the server's error message is shown and the pager
                    // stays without an adapter.
                    JSONObject Error = jObject.getJSONObject("Error");
                    Toast.makeText(context, Error.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onPostRequestFailed(int method, String response) {
        // Prefixing with "" turns a null response into the text "null", so the toast always has
        // text to show.
        Toast.makeText(context, "" + response, Toast.LENGTH_SHORT).show();

    }
}
