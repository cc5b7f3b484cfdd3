/*
 * Drives the My locations and location search screens through Robolectric. Each test seeds saved
 * places through AppRun.setUpUser and opens a screen by its caller's own click, so the recorded
 * request code can be checked. It then builds the next activity from that intent and feeds its
 * result back with receiveResult. Stored state in Preference and ApplicationModules is shared with
 * the screens, so assertions read saved addresses as well as views. Helpers run in order:
 * openPlaces needs a set-up MainActivity, openSearch a resumed MyLocationActivity, and handBack a
 * screen that has already finished.
 */
package com.live.weather.forecast.chanel.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.live.weather.forecast.chanel.AppRun;
import com.live.weather.forecast.chanel.MainActivity;
import com.live.weather.forecast.chanel.adapter.LocationAdapter;
import com.live.weather.forecast.chanel.database.ApplicationModules;
import com.live.weather.forecast.chanel.database.Preference;
import com.live.weather.forecast.chanel.models.location.Address;
import com.live.weather.forecast.chanel.models.search.SearchAddress;
import com.live.weather.forecast.chanel.models.search.SearchAddressEntity;
import com.weather.forecast.chanel.local.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * My locations and location search, each screen started as its caller starts it and its result
 * handed back as Android hands it. Rows of My locations are never bound: LocationAdapter.onBindViewHolder
 * parses an empty colour, so each row's tap and trash icon are made as their listeners make them.
 */
@RunWith(RobolectricTestRunner.class)
public class PlacesJobsTest {
    /**
     * Fixed places reused across tests; OSLO is second, so it sits at list position 1.
     */
    private static final Address PARIS = AppRun.place("Paris, France", 48.8566, 2.3522);
    private static final Address OSLO = AppRun.place("Oslo, Norway", 59.91, 10.75);
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppRun.server();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The places are saved as the user's list before MainActivity is set up, so its pager is built
     * from them.
     */
    private MainActivity startMain(Address... places) {
        AppRun.setUpUser(app, places);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** My locations as MainActivity opens it (request 110); created, not laid out (LocationAdapter.onBindViewHolder). */
    private MyLocationActivity openPlaces(MainActivity main) {
        main.openLocationPicker();
        // This only finds the launch if the click went through startActivityForResult; the call
        // consumes that record, so a later call sees the next launch.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(110, started.requestCode);
        return Robolectric.buildActivity(MyLocationActivity.class, started.intent).create().start().resume().get();
    }

    /**
     * Opens My locations directly with no caller waiting for its result, for tests that check only
     * the screen itself and storage.
     */
    private MyLocationActivity placesAlone(Address... places) {
        AppRun.setUpUser(app, places);
        return Robolectric.buildActivity(MyLocationActivity.class, new Intent(app, MyLocationActivity.class))
                .create().start().resume().get();
    }

    /** The search as the add row opens it (request 115). */
    private SearchLocationActivity openSearch(MyLocationActivity places) throws Exception {
        places.findViewById(R.id.ll_add_location).performClick();
        ShadowActivity.IntentForResult started = shadowOf(places).getNextStartedActivityForResult();
        assertEquals(115, started.requestCode);
        SearchLocationActivity search = Robolectric.buildActivity(SearchLocationActivity.class, started.intent).setup().get();
        // Waits up to five seconds for the famous-cities list to load, because the typing tests
        // compare against it; a timeout fails the test here.
        assertTrue(AppRun.runUntil(() -> ApplicationModules.getInstants().getFamousCities(app) != null, 5000));
        return search;
    }

    /** The finished screen's result, handed to its caller's onActivityResult. */
    private void handBack(Activity caller, Activity done) {
        assertTrue(done.isFinishing());
        // Passes the original request intent, result code and result data to the caller's
        // onActivityResult, as the system would after finish. The isFinishing check first proves
        // the screen really ended.
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /**
     * The toolbar's navigation button is an ImageButton child made by Toolbar itself, so it is
     * found by type rather than by id.
     */
    private void toolbarBack(MyLocationActivity places) {
        Toolbar toolbar = places.findViewById(R.id.toolbar_edit);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    private int pages(MainActivity main) {
        // Tests compare this count before and after an edit rather than against a fixed number.
        return main.getPager().getAdapter().getCount();
    }

    private RecyclerView.Adapter list(MyLocationActivity places) {
        return ((RecyclerView) places.findViewById(R.id.rv_my_location)).getAdapter();
    }

    /**
     * Each row is built through the adapter's getView because the ListView is not laid out, and
     * its location text is collected. The result is an empty list while no adapter is set.
     */
    private List<String> shown(SearchLocationActivity search) {
        ListView list = search.findViewById(R.id.lv_search_location);
        List<String> names = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.tv_info_location_search)).getText().toString());
        }
        return names;
    }

    private void searchServer(SearchLocationActivity search, String text) {
        EditText box = search.findViewById(R.id.et_search_location);
        box.setText(text);
        // Firing the search action sends the text to the server, as the keyboard's search key
        // would; setText alone only brings up the local suggestions after a pause.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Counts saved addresses with exactly this formatted name, so a duplicate save would show as
     * 2.
     */
    private int saved(String name) {
        int n = 0;
        for (Address a : Preference.getAddressList(app)) {
            n += name.equals(a.getFormatted_address()) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void tappingAPlaceReturnsToItsPage() throws Exception {
        MainActivity main = startMain(PARIS, OSLO);
        MyLocationActivity places = openPlaces(main);
        RecyclerView list = places.findViewById(R.id.rv_my_location);
        assertEquals(2, list.getAdapter().getItemCount());
        // The row's click listener, set in LocationAdapter.onBindViewHolder after the empty colour, hands its ll_my_location view on.
        View row = list.getAdapter().onCreateViewHolder(list, 0).itemView.findViewById(R.id.ll_my_location);
        // Calls the activity's item callback as the row's listener would, with position 1 for
        // OSLO.
        places.onItemClick(row, 1, false);
        assertEquals("Oslo, Norway", shadowOf(places).getResultIntent().getStringExtra("KEY_FORMATTED_ADDRESS"));
        handBack(main, places);
        // MainActivity acts on the returned address by moving its pager, which lands on item 2 for
        // Oslo.
        assertEquals(2, main.getPager().getCurrentItem());
    }

    @Test
    public void trashAsksThenRemovesThePlaceAndItsPage() throws Exception {
        MainActivity main = startMain(PARIS, OSLO);
        int pages = pages(main);
        MyLocationActivity places = openPlaces(main);
        ((LocationAdapter) list(places)).confirmDelete(0); // the trash icon's listener (set in LocationAdapter.onBindViewHolder)
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Showing the dialog removes nothing: both places stay stored until the positive button is
        // clicked.
        assertEquals(2, Preference.getAddressList(app).size());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work posted by the click, so storage and the adapter are
        // updated before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Preference.getAddressList(app).size());
        assertEquals("Oslo, Norway", Preference.getAddressList(app).get(0).getFormatted_address());
        assertEquals(1, list(places).getItemCount());
        toolbarBack(places);
        handBack(main, places);
        // One place fewer means one page fewer once MainActivity has handled the result.
        assertEquals(pages - 1, pages(main));
    }

    @Test
    public void currentLocationSwitchTurnsItsPageOnAndOff() throws Exception {
        MainActivity main = startMain(PARIS);
        int pages = pages(main);
        // The first pass (on = 1) turns current location on and expects one extra page. The second
        // pass (on = 0) turns it off and expects the original count back.
        for (int on = 1; on >= 0; on--) {
            MyLocationActivity places = openPlaces(main);
            places.findViewById(R.id.tg_current_location).performClick();
            toolbarBack(places);
            handBack(main, places);
            assertEquals(pages + on, pages(main));
        }
    }

    @Test
    public void leavingWithNoPlacesAndNoCurrentLocationStaysAndSaysWhy() throws Exception {
        MyLocationActivity places = placesAlone();
        toolbarBack(places);
        // With no places and no current location, each of the three ways out is refused with a
        // toast: toolbar back, the back key sent as down then up, and onBackPressed. That gives a
        // count of 3 with the screen still open.
        places.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        places.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        places.onBackPressed();
        assertFalse(places.isFinishing());
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.txt_detele_back), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void typingShowsFamousCitiesAndEarlierResultsAfterThePause() throws Exception {
        SearchAddress earlier = new SearchAddress();
        earlier.key = "newcastle";
        SearchAddressEntity city = new SearchAddressEntity();
        city.address_name = "Newcastle, England, United Kingdom";
        earlier.results = Collections.singletonList(city);
        ApplicationModules.getInstants().saveAddressSearched(app, earlier);
        SearchLocationActivity search = openSearch(placesAlone(PARIS));
        // The time is taken before typing so the test can show the list fills only after a delay
        // of at least 400 ms.
        long typed = System.currentTimeMillis();
        ((EditText) search.findViewById(R.id.et_search_location)).setText("new");
        assertTrue(AppRun.runUntil(() -> shown(search).size() == 3, 5000));
        assertTrue(System.currentTimeMillis() - typed >= 400);
        // The earlier saved result for "newcastle" comes first, then the famous cities that match
        // the typed text.
        assertEquals("[Newcastle, England, United Kingdom, New Delhi, India, New York, United States]", shown(search).toString());
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_recent_address_searched).getVisibility());
    }

    @Test
    public void searchingTheServerShowsItsMatchesOrSaysWhyNot() throws Exception {
        SearchLocationActivity search = openSearch(placesAlone(PARIS));
        searchServer(search, "Paris");
        assertTrue(AppRun.runUntil(() -> shown(search).contains("Paris, Ile-de-France, France"), 10000));
        // The text is sent trimmed; its answer still ends the wait.
        searchServer(search, "Madrid ");
        // Waiting on the progress bar as well shows that the reply to the trailing-space query
        // still ended the loading state.
        assertTrue(AppRun.runUntil(() -> search.findViewById(R.id.progressBar).getVisibility() == View.GONE
                && shown(search).contains("Madrid, Community of Madrid, Spain"), 10000));

        searchServer(search, "Atlantis");
        // A name with no matches ends in the no-result toast, not a silent empty list.
        assertTrue(AppRun.runUntil(() -> app.getString(R.string.lbl_no_result_found).equals(ShadowToast.getTextOfLatestToast()), 10000));

        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the search is refused and its toast appears at once, so no wait
        // is needed.
        shadowOf(manager).setActiveNetworkInfo(null);
        searchServer(search, "Rome");
        assertEquals(app.getString(R.string.network_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickingAResultSavesItOnceAndTheListShowsIt() throws Exception {
        MyLocationActivity places = placesAlone(PARIS);
        // Rome is picked twice in two fresh searches; the second pick must not add another entry.
        for (int pick = 0; pick < 2; pick++) {
            SearchLocationActivity search = openSearch(places);
            ((EditText) search.findViewById(R.id.et_search_location)).setText("Rome");
            assertTrue(AppRun.runUntil(() -> shown(search).contains("Rome, Italy"), 5000));
            ListView list = search.findViewById(R.id.lv_search_location);
            list.getAdapter().getView(0, null, list).findViewById(R.id.ll_item_search).performClick();
            handBack(places, search);
        }
        // Only one Rome entry despite two picks, so the list holds Paris and Rome, giving 2 rows.
        assertEquals(1, saved("Rome, Italy"));
        assertEquals(2, list(places).getItemCount());
    }

    @Test
    public void closeIconClearsThenHidesTheKeyboardThenLeaves() throws Exception {
        SearchLocationActivity search = openSearch(placesAlone(PARIS));
        EditText box = search.findViewById(R.id.et_search_location);
        View close = search.findViewById(R.id.iv_close);
        View container = search.findViewById(R.id.container_search);
        InputMethodManager keyboard = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        box.setText("Rome");
        close.performClick();
        assertEquals("", box.getText().toString());

        // The keyboard opens; with adjustResize the container shrinks by its height, and back.
        keyboard.showSoftInput(box, 0);
        // The full height is kept so the container can later be restored, as when the keyboard
        // closes.
        int height = container.getHeight();
        // Shrinking the container by 800 px and dispatching a global layout lets the screen detect
        // from the height change that the keyboard is open.
        container.layout(0, 0, container.getWidth(), height - 800);
        container.getViewTreeObserver().dispatchOnGlobalLayout();
        close.performClick();
        // With the box already empty and the keyboard up, close only hides the keyboard and keeps
        // the screen open.
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        assertFalse(search.isFinishing());

        container.layout(0, 0, container.getWidth(), height);
        container.getViewTreeObserver().dispatchOnGlobalLayout();
        // With the box empty and the keyboard closed, the third close finishes the activity.
        close.performClick();
        assertTrue(search.isFinishing());
    }
}
