/*
 * Shows the saved more-apps catalogue as swipeable tabs, one per project category. onCreate reads
 * the JSON string from MyPrefFunctions and parses it with Gson into MoreAppsResponsePOJO. It then
 * adds each project's category as a title to MoreAppsViewPagerAdapter in list order, and that
 * order gives each page the position MoreAppsSubFragments uses to pick the same project again.
 * Both the layout's back button and the system back key end the activity.
 */
package com.torvavik.internetspeedmeter.moreapps;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.torvavik.internetspeedmeter.R;
import com.torvavik.internetspeedmeter.utils.MyPrefFunctions;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

public class MoreAppsActivity extends AppCompatActivity implements View.OnClickListener {

    private String TAG = MoreAppsActivity.class.getSimpleName();

    private TabLayout tabLayout;

    private MoreAppsViewPagerAdapter adapter;

    private ImageButton bBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moreapps_list_activity);

        bBack = findViewById(R.id.bBack);

        tabLayout = findViewById(R.id.tabs_deviceinfo_menus);
        ViewPager viewPager = findViewById(R.id.viewpager_deviceinfo_menus);
        viewPager.setOffscreenPageLimit(0);


        adapter = new MoreAppsViewPagerAdapter(getSupportFragmentManager());
        // All titles are added before setAdapter below, so the pager sees the full page count when
        // the adapter is attached.
        String saved_morelist = MyPrefFunctions.getMoreAppList(this);
        Gson gson = new Gson();
        MoreAppsResponsePOJO moreAppsResponsePOJO = gson.fromJson(saved_morelist, MoreAppsResponsePOJO.class);

        // One tab per project category
        for (int i = 0; i < moreAppsResponsePOJO.getProjects().size(); i++) {
            ProjectsItemModel projectsItemModel = moreAppsResponsePOJO.getProjects().get(i);
            // String concatenation turns a null category into the tab title "null" instead of
            // failing.
            adapter.addTitle(""+projectsItemModel.getCategory());
        }


        viewPager.setAdapter(adapter);
        // setupWithViewPager builds the tabs from the adapter's getPageTitle, so tab i shows the
        // i-th added title.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        bBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void onClick(View view) {
        finishMore();
    }

    @Override
    public void onBackPressed() {
        finishMore();
    }

    private void finishMore() {
        finish();
    }
}
