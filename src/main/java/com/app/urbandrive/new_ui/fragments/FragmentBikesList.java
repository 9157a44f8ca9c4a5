/*
 * Shows bikes in a vertical RecyclerView backed by AdapterBikesList over six ModelBikes built with
 * the no-argument constructor. onCreateView inflates the layout, init attaches the vertical layout
 * manager, and setData fills the list and sets the adapter. The fragment passes itself to the
 * adapter as the item-click listener.
 */
package com.app.urbandrive.new_ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.urbandrive.R;
import com.app.urbandrive.listeners.OnCustomItemClicListener;
import com.app.urbandrive.new_ui.adapter.AdapterBikesList;
import com.app.urbandrive.new_ui.models.ModelBikes;

import java.util.ArrayList;

public class FragmentBikesList extends Fragment implements OnCustomItemClicListener{

    View view;
    Context context;
    RecyclerView rvBikes;
    LinearLayoutManager linearLayoutManager;
    /**
     * The list belongs to the fragment, not the view. Each onCreateView call refills it with six
     * items.
     */
    ArrayList<ModelBikes> listBikes = new ArrayList<>();
    AdapterBikesList adapterBikesList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_bikes_list, container, false);
        context = getActivity();
        init();
        setData();
        return view;

    }

    private void init() {
        rvBikes = (RecyclerView) view.findViewById(R.id.rvBikes);
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvBikes.setLayoutManager(linearLayoutManager);
    }

    /**
     * Empty: it installs no listeners, and onCreateView does not call it.
     */
    public void setListener() {

    }

    private void setData() {
        // Clearing first is needed because the list outlives the view. Without it, each recreated
        // view would add six more items to the same list.
        listBikes.clear();
        for (int i=0; i<6; i++) {
            ModelBikes modelBikes = new ModelBikes();
            listBikes.add(modelBikes);
        }
        adapterBikesList = new AdapterBikesList(context, this, listBikes);
        rvBikes.setAdapter(adapterBikesList);
    }

    @Override
    public void onItemClickListener(int position, int flag) {

    }
}
