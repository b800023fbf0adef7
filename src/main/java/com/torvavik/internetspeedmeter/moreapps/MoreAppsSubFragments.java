/*
 * One pager page of the more-apps screen, showing a single-column RecyclerView of the apps in one
 * project. newInstance stores the page position and title in the arguments. onCreateView then
 * re-parses the saved JSON, takes the project at that position and copies its apps into the list
 * the adapter already holds before asking it to redraw. The activity set in onAttach is used to
 * inflate rows and load icons.
 */
package com.torvavik.internetspeedmeter.moreapps;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvavik.internetspeedmeter.R;
import com.torvavik.internetspeedmeter.utils.MyPrefFunctions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MoreAppsSubFragments extends Fragment {

    private String title;
    private int position;

    private Activity mActivity;

    private RecyclerView recyclerView;
    private MoreAppsCustomListAdapter adapter;

    /**
     * This list is shared by reference with the adapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    private List<AppItemModel> alDataList = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host Context is not an Activity.
        mActivity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Position and title go into the arguments Bundle, which the fragment keeps when it is
     * re-created.
     */
    public static MoreAppsSubFragments newInstance(String title, int pos) {
        MoreAppsSubFragments fragment = new MoreAppsSubFragments();
        Bundle bundle = new Bundle();
        bundle.putInt("pos", pos);
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.moreapps_sub_fragment, container, false);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        adapter = new MoreAppsCustomListAdapter(null, mActivity, null, alDataList);
        recyclerView.setHasFixedSize(true);
        // A span count of 1 makes the grid lay out rows as a plain vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 1, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        int spacing = getResources().getDimensionPixelSize(R.dimen._1sdp);
        // The spacing in pixels comes from the _1sdp dimension and is passed to
        // SpacesItemDecoration.
        recyclerView.addItemDecoration(new SpacesItemDecoration(spacing));


        String saved_morelist = MyPrefFunctions.getMoreAppList(mActivity);
        Gson gson = new Gson();
        MoreAppsResponsePOJO moreAppsResponsePOJO = gson.fromJson(saved_morelist, MoreAppsResponsePOJO.class);

        // Show the apps of the project at this page's position
        if (getArguments() != null) {
            position = getArguments().getInt("pos");
            title = getArguments().getString("title");

            alDataList.clear();

            // The position indexes projects in the same order MoreAppsActivity used to add the tab
            // titles from the same saved JSON.
            alDataList.addAll(moreAppsResponsePOJO.getProjects().get(position).getApp());

            adapter.notifyDataChanged();
        }

        return rootView;
    }
}
