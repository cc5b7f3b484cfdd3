/*
 * Location search screen that combines a local store with a remote address lookup. Each text
 * change records currentQuery and feeds a PublishSubject. After 400 ms of quiet, the latest text
 * is searched locally and up to 50 matches are listed; an empty local result triggers a server
 * request. A server response is cached through saveSearchResults and, if it still matches the
 * typed text, the local store is queried again to show it. A 10 second timeout falls back to a
 * local search unless a matching response clears isWaitingForServer first. Picking a row stores
 * the address if it is new, returns it as the activity result, and closes the screen.
 */
package com.live.weather.forecast.chanel.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.appcompat.R;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.live.weather.forecast.chanel.adapter.SearchLocationAdapter;
import com.live.weather.forecast.chanel.util.AssetDataLoader;
import com.live.weather.forecast.chanel.util.WeatherUtils;
import com.live.weather.forecast.chanel.database.ApplicationModules;
import com.live.weather.forecast.chanel.database.Preference;
import com.live.weather.forecast.chanel.models.FamousCity;
import com.live.weather.forecast.chanel.models.location.Address;
import com.live.weather.forecast.chanel.models.location.ResultSearch;
import com.live.weather.forecast.chanel.models.search.SearchAddress;
import com.live.weather.forecast.chanel.models.search.SearchAddressEntity;
import com.live.weather.forecast.chanel.network.ApiRequest;
import com.live.weather.forecast.chanel.network.RequestType;
import com.live.weather.forecast.chanel.network.UrlBuilder;
import com.live.weather.forecast.chanel.weather.AddressItemListener;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SearchLocationActivity extends BaseActivity implements AddressItemListener {
    private TextView tv_recent_address_searched;
    private EditText et_search_location;
    private ListView lv_search_location;
    private ArrayList<Address> addresses = new ArrayList<>();
    private SearchLocationAdapter adapter;
    private String currentQuery = "", pendingQuery = "";
    private View progressBar, container_search;
    private boolean isShowKeyboard = false, isWaitingForServer = false;
    private PublishSubject<String> searchSubject;
    private ImageView iv_close;
    private Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The background thread seeds the famous-city data while the layout is built. Its
        // exceptions are printed and otherwise ignored.
        super.onCreate(null);
        new Thread(){
            @Override
            public void run() {
                try {
                    loadFamousCities();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }.start();
        setContentView(com.weather.forecast.chanel.local.R.layout.activity_search_location);
        initViews();
    }

    private void initViews() {
        container_search = findViewById(com.weather.forecast.chanel.local.R.id.container_search);
        progressBar = findViewById(com.weather.forecast.chanel.local.R.id.progressBar);
        iv_close = (ImageView) findViewById(com.weather.forecast.chanel.local.R.id.iv_close);
        tv_recent_address_searched = (TextView) findViewById(com.weather.forecast.chanel.local.R.id.tv_recent_address_searched);
        et_search_location = (EditText) findViewById(com.weather.forecast.chanel.local.R.id.et_search_location);
        lv_search_location = (ListView) findViewById(com.weather.forecast.chanel.local.R.id.lv_search_location);
        tv_recent_address_searched.setVisibility(View.GONE);

        // Debounce: only fire a local search 400ms after the user stops typing
        setupDebouncedSearch();
        // The subject must exist before the text watcher below starts pushing into it.
        watchKeyboardVisibility();
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button has three roles: clear non-empty text, otherwise hide a visible
                // keyboard, otherwise leave the screen.
                String strText = et_search_location.getText().toString();
                if (strText.isEmpty()) {
                    if (isShowKeyboard) {
                        UtilsLib.hideKeyboard(getActivityContext(), et_search_location);
                    } else {
                        onBackPressed();
                    }
                } else {
                    et_search_location.setText("");
                }
            }
        });

        tv_recent_address_searched.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the hint under the field goes straight to the server with the trimmed
                // text, bypassing the local search.
                tv_recent_address_searched.setVisibility(View.GONE);
                UtilsLib.hideKeyboard(getActivityContext(), et_search_location);
                searchOnServer(et_search_location.getText().toString().trim());
            }
        });

        et_search_location.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // currentQuery is kept untrimmed. Later comparisons rely on it to drop stale local
                // and server results.
                currentQuery = et_search_location.getText().toString();
                // Clearing the field empties the list at once rather than waiting for the
                // debounce. Empty text is also filtered out in the subscriber.
                if (et_search_location.getText().toString().isEmpty()) {
                    tv_recent_address_searched.setVisibility(View.GONE);
                    addresses.clear();
                    refreshAdapter();
                    return;
                }
                // Debounce local search — avoids DB query on every keystroke
                searchSubject.onNext(et_search_location.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_search_location.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action skips the debounce and goes straight to the server
                // with the trimmed text.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    tv_recent_address_searched.setVisibility(View.GONE);
                    UtilsLib.hideKeyboard(getActivityContext(), et_search_location);
                    String strSearchText = et_search_location.getText().toString().trim();
                    searchOnServer(strSearchText);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Sets up debouncing for local DB search.
     * 400ms debounce avoids firing a DB query on every keystroke.
     */
    private void setupDebouncedSearch() {
        searchSubject = PublishSubject.create();
        // debounce emits only the last value after 400 ms without a newer one, so typing "Par"
        // then "Pari" within that window searches just "Pari". Observing on the main thread lets
        // searchLocally update views directly.
        searchSubject.debounce(400, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String query) {
                        if (query != null && !query.isEmpty()) {
                            searchLocally(query);
                        }
                    }
                });
    }

    private void watchKeyboardVisibility() {
        container_search.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The keyboard counts as shown when the root view is more than 200 pixels taller
                // than the container. For example, a root of 1920 over a container of 1100 gives
                // 820, so the keyboard counts as shown.
                int screenHeight = container_search.getRootView().getHeight();
                if (screenHeight - container_search.getHeight() > 200) {
                    isShowKeyboard = true;
                } else {
                    isShowKeyboard = false;
                }
            }
        });
    }

    public void refreshAdapter() {
        // A fresh adapter is built over the shared addresses list on each refresh, and the list
        // view is made visible even when the list is empty.
        adapter = new SearchLocationAdapter(this, addresses, this);
        lv_search_location.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        lv_search_location.setVisibility(View.VISIBLE);
    }

    private void searchLocally(final String query) {
        // Skips a local search for text already sent to the server and still pending, so the same
        // text is not searched twice.
        if (pendingQuery.equals(query)) return;
        DebugLog.loge("searchLocal");
        ApplicationModules.getInstants().searchLocal(SearchLocationActivity.this, query, new ApplicationModules.SearchLocalListener() {
            @Override
            public void onSuccess(String searchedText, List<Address> results) {
                // Results that arrive for text the user has since changed are dropped.
                if (currentQuery.equals(searchedText)) {
                    try {
                        addresses.clear();
                        // Caps the list at 50 entries: with 73 results, only indexes 0 to 49 are
                        // shown.
                        if (results.size() >= 50) {
                            addresses.addAll(new ArrayList<>(results.subList(0, 50)));
                        } else {
                            addresses.addAll(results);
                        }
                        refreshAdapter();
                        if (addresses.isEmpty()) {
                            tv_recent_address_searched.setVisibility(View.GONE);
                            // No local match means the server is asked, using the query as typed.
                            searchOnServer(query);
                        } else {
                            tv_recent_address_searched.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        DebugLog.loge(e);
                    }
                }
            }
        });
    }

    private void searchOnServer(String word) {
        if (WeatherUtils.isNetworkConnect(this)) {
            // pendingQuery and isWaitingForServer mark the request in flight. The search text is
            // also passed as requestData, which comes back in onRequestSuccess to pair the
            // response with its query.
            pendingQuery = word;
            progressBar.setVisibility(View.VISIBLE);
            isWaitingForServer = true;
            DebugLog.loge("searchOnServer");
            new ApiRequest().send(UrlBuilder.getSearchAddressUrl(word), "SEARCH_ADDRESS", true, SearchLocationActivity.this, RequestType.LOCATION_REQUEST, word);
            startTimeout();
        } else {
            // Without a network connection only a toast is shown, and no timeout starts.
            Toast.makeText(getActivityContext(), getString(com.weather.forecast.chanel.local.R.string.network_not_found), Toast.LENGTH_LONG).show();
        }
    }

    public void startTimeout() {
        if (handler == null) {
            handler = new Handler();
        }
        // Removing any earlier timeout first means only the latest request's 10 second window
        // runs.
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, 10_000);
    }

    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // Acts only if no matching server response arrived first; onRequestSuccess clears this
            // flag in that case.
            if (isWaitingForServer) {
                isWaitingForServer = false;
                DebugLog.loge("Time out search address");
                progressBar.setVisibility(View.GONE);
                searchLocally(et_search_location.getText().toString().trim());
                pendingQuery = "";
            }
        }
    };

    /**
     * Caches the server results found for the given search text.
     */
    private void saveSearchResults(String key, ResultSearch resultSearch) {
        if (key == null || key.isEmpty() || resultSearch == null || resultSearch.getResults() == null) return;

        SearchAddress searchAddress = new SearchAddress();
        // The key is normalized by WeatherUtils before storing, so the cache entry is held under
        // that normalized form.
        searchAddress.key = WeatherUtils.normalizeSearchKey(key);

        List<SearchAddressEntity> results = new ArrayList<SearchAddressEntity>();
        for (int i = 0; i < resultSearch.getResults().size(); i++) {
            // A result whose geometry or location is missing throws and is skipped, so the saved
            // list can be shorter than the server's.
            try {
                Address address = resultSearch.getResults().get(i);
                SearchAddressEntity entity = new SearchAddressEntity();
                entity.address_name = address.getFormatted_address();
                entity.country_name = "";
                entity.latitude = address.getGeometry().getLocation().getLat();
                entity.longitude = address.getGeometry().getLocation().getLng();
                results.add(entity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        searchAddress.results = results;
        ApplicationModules.getInstants().saveAddressSearched(this, searchAddress);
    }

    @Override
    public synchronized void finishActivitySafely() {
        // Calls finish directly, so the back key path in this screen does not use the base class's
        // isFinishing flag.
        closeActivity();
    }

    private void closeActivity() {
        finish();
    }

    @Override
    public void onRequestSuccess(RequestType requestType, String response, String requestData) {
        super.onRequestSuccess(requestType, response, requestData);
        DebugLog.logd("searchText: " + requestData);
        if (requestType.equals(RequestType.LOCATION_REQUEST)) {
            // An unparseable response yields null and is ignored, which leaves the timeout to run
            // the local fallback.
            ResultSearch resultSearch = parseResultSearch(response);
            if (resultSearch != null) {
                // Cache fetched results locally
                saveSearchResults(requestData, resultSearch);
                // requestData is the exact text that was sent. A response counts only if it
                // matches the current trimmed text and the request is still awaited.
                if (requestData.equals(currentQuery.trim()) && isWaitingForServer) {
                    isWaitingForServer = false;
                    // Re-query local DB so UI gets the newly fetched & cached results
                    ApplicationModules.getInstants().searchLocal(SearchLocationActivity.this, currentQuery, new ApplicationModules.SearchLocalListener() {
                        @Override
                        public void onSuccess(String searchedText, List<Address> results) {
                            progressBar.setVisibility(View.GONE);
                            tv_recent_address_searched.setVisibility(View.GONE);
                            pendingQuery = "";
                            // Results are shown only if the field still holds the text that was
                            // just re-queried.
                            if (et_search_location.getText().toString().equals(searchedText)) {
                                try {
                                    addresses.clear();
                                    // All results are added here, without the 50-entry cap used in
                                    // searchLocally.
                                    addresses.addAll(results);
                                    refreshAdapter();
                                } catch (Exception e) {
                                    DebugLog.loge(e);
                                }
                                if (addresses.isEmpty()) {
                                    // A toast appears only when even the refreshed local search
                                    // finds nothing.
                                    UtilsLib.showToast(getActivityContext(), getString(com.weather.forecast.chanel.local.R.string.lbl_no_result_found));
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    private ResultSearch parseResultSearch(String response) {
        try {
            Gson gson = new Gson();
            // The response is parsed to a JsonObject before mapping to ResultSearch. Any parse
            // error returns null.
            JsonObject topLevelUpdate = gson.fromJson(response, JsonObject.class);
            return gson.fromJson(topLevelUpdate, new TypeToken<ResultSearch>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onItemClick(View view, int position, boolean isClickDelete) {
        if (view.getId() == com.weather.forecast.chanel.local.R.id.ll_item_search) {
            // The chosen address is compared with the saved list by formatted address, ignoring
            // case.
            List<Address> addresses1 = Preference.getAddressList(getActivityContext());
            boolean isAddressContainCurrentPosition = false;
            if (addresses1 != null) {
                for (int i = 0; i < addresses1.size(); i++) {
                    Address address = addresses1.get(i);
                    if (addresses.get(position).getFormatted_address().equalsIgnoreCase(address.getFormatted_address()) & address.getFormatted_address() != null) {
                        isAddressContainCurrentPosition = true;
                        break;
                    }
                }
            }
            if (!isAddressContainCurrentPosition) {
                // Only a new address is saved and returned with RESULT_OK. An address already in
                // the list closes the screen without setting a result.
                Preference.addDataBase(this, addresses.get(position));
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                intent.putExtra("KEY_ADD_ADDRESS_SEARCH", addresses.get(position));
            }
            finish();
        }
    }


    public void loadFamousCities() {
        // Runs on the background thread started in onCreate. The asset file "Famous_Cities" is
        // read and saved only when the stored list is null or empty.
        List<FamousCity> famousCities = ApplicationModules.getInstants().getFamousCities(SearchLocationActivity.this);
        if (famousCities == null||famousCities.isEmpty()){
            AssetDataLoader.saveFamousCities(SearchLocationActivity.this, WeatherUtils.readFileContent(SearchLocationActivity.this, "Famous_Cities"));
        }
    }

}
