/*
 * Tests the more-apps flow: the dashboard saves the downloaded list, the screen turns it into tabs
 * and rows, a row opens its store link, and the adapter copes with bad ratings and with links that
 * no app can open. The first test uses the stub server's catalogue file; the others put rows and
 * lists in directly.
 */
package com.torvavik.internetspeedmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.torvavik.internetspeedmeter.activities.DashboardActivity;
import com.torvavik.internetspeedmeter.moreapps.AppItemModel;
import com.torvavik.internetspeedmeter.moreapps.MoreAppsActivity;
import com.torvavik.internetspeedmeter.moreapps.MoreAppsCustomListAdapter;
import com.torvavik.internetspeedmeter.utils.MyPrefFunctions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    private static String catalogue() throws Exception {
        // Read relative to the working directory, so the tests must run from the folder that holds
        // stubs/.
        return new String(Files.readAllBytes(Paths.get("stubs/moreapps.json")));
    }

    @Test
    public void dashboardDownloadsTheListAndTheScreenShowsItsCategoriesAndApps() throws Exception {
        TestSupport.pointAppAtStub();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        TestSupport.await(() -> MyPrefFunctions.getMoreAppList(dashboard) != null, 10);
        // The saved text equals the file exactly, so the dashboard stores the response body
        // without any change.
        assertEquals(catalogue(), MyPrefFunctions.getMoreAppList(dashboard));

        dashboard.findViewById(R.id.more_apps).performClick();
        // Robolectric only records the started intent, so the screen is built from it.
        Intent opened = shadowOf(dashboard).getNextStartedActivity();
        MoreAppsActivity screen = Robolectric.buildActivity(MoreAppsActivity.class, opened).setup().get();
        TestSupport.await(() -> true, 1);

        TabLayout tabs = screen.findViewById(R.id.tabs_deviceinfo_menus);
        // Three tabs come from the catalogue, with the second one labelled "Productivity"; the
        // list then shows 2 apps.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Productivity", tabs.getTabAt(1).getText());
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Unit Converter", ((TextView) row.findViewById(R.id.tv_row_app_name)).getText());
        assertEquals("5000+ Installs", ((TextView) row.findViewById(R.id.tv_row_installs)).getText());
        // The rating text is shown as a float on the RatingBar, so 4.5 is expected exactly.
        assertEquals(4.5f, ((RatingBar) row.findViewById(R.id.rb_row_moreapps_ratings)).getRating(), 0);

        row.performClick();
        // A row tap starts an ACTION_VIEW intent whose data is that app's link.
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://apps.example/unitconv", view.getDataString());

        // The back button finishes the screen.
        screen.findViewById(R.id.bBack).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRowWithANonNumericRatingGetsNoTapAndATapThatNoAppCanOpenDoesNotCrash() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppItemModel good = new AppItemModel();
        good.setTitle("Good");
        good.setRatings("4");
        good.setUrl("https://apps.example/good");
        AppItemModel bad = new AppItemModel();
        bad.setTitle("Bad");
        bad.setRatings("n/a");
        // Only the context and the item list are given; the null arguments are not needed to bind
        // rows.
        MoreAppsCustomListAdapter adapter = new MoreAppsCustomListAdapter(null, activity, null, Arrays.asList(good, bad));
        FrameLayout parent = new FrameLayout(activity);

        RecyclerView.ViewHolder goodRow = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(goodRow, 0);
        RecyclerView.ViewHolder badRow = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(badRow, 1);

        assertTrue(goodRow.itemView.hasOnClickListeners());
        // The "n/a" rating leaves the row without a click listener but still shows its title.
        assertFalse(badRow.itemView.hasOnClickListeners());
        assertEquals("Bad", ((TextView) badRow.itemView.findViewById(R.id.tv_row_app_name)).getText());

        // checkActivities(true) makes startActivity throw ActivityNotFoundException when nothing
        // resolves the intent, so the test only passes if the adapter's click handles that without
        // crashing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        goodRow.itemView.performClick();
        // The failed start leaves no recorded intent.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backPressClosesTheScreen() throws Exception {
        // The screen needs a saved list, which the dashboard normally provides, so it is written
        // first through a plain activity's context.
        MyPrefFunctions.setMoreAppList(Robolectric.buildActivity(Activity.class).get(), catalogue());
        MoreAppsActivity screen = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();

        screen.onBackPressed();

        assertTrue(screen.isFinishing());
    }
}
