/*
 * Shows chauffeur cars in a vertical RecyclerView backed by AdapterChauffeurCarList over six
 * ModelChauffeur objects built with the no-argument constructor. onCreateView inflates the layout,
 * init attaches the vertical layout manager, and setData fills the list and sets the adapter. The
 * fragment passes itself to the adapter as the item-click listener.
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
import com.app.urbandrive.new_ui.adapter.AdapterChauffeurCarList;
import com.app.urbandrive.new_ui.models.ModelChauffeur;

import java.util.ArrayList;

public class FragmentChaufferCarsList extends Fragment implements OnCustomItemClicListener {

    View view;
    Context context;
    RecyclerView rvCars;
    LinearLayoutManager linearLayoutManager;
    /**
     * The list belongs to the fragment, not the view. Each onCreateView call refills it with six
     * items.
     */
    ArrayList<ModelChauffeur> listCars = new ArrayList<>();
    AdapterChauffeurCarList adapterChauffeurCarList;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_chauffeur_car_list, container, false);
        context = getActivity();
        init();
        setData();
        return view;
    }

    private void init() {
        rvCars = (RecyclerView) view.findViewById(R.id.rvCars);
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvCars.setLayoutManager(linearLayoutManager);
    }

    /**
     * Empty: it installs no listeners, and onCreateView does not call it.
     */
    public void setListener() {

    }

    private void setData() {
        // Clearing first is needed because the list outlives the view. Without it, each recreated
        // view would add six more cars to the same list.
        listCars.clear();
        for (int i=0; i<6; i++) {
            ModelChauffeur modelChauffeur = new ModelChauffeur();
            listCars.add(modelChauffeur);
        }
        adapterChauffeurCarList = new AdapterChauffeurCarList(context, this, listCars);
        rvCars.setAdapter(adapterChauffeurCarList);
    }

    @Override
    public void onItemClickListener(int position, int flag) {

    }
}
