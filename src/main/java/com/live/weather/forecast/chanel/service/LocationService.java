/*
 * Resolves the device's current position to a street address and stores it for the weather
 * screens. Work enqueued through enqueue runs onHandleWork, which connects a Play services
 * location client and blocks on a latch until a broadcast ends the lookup. A single fused fix is
 * handed to FetchAddressIntentService, and its result comes back through AddressResultReceiver
 * into LocationResultTask. That task saves the address or falls back to a network geocode, which
 * GeocodeParseTask parses and saves. Each saving or failing path sends the service's action
 * broadcast, and the sendBroadcast override counts the latch down.
 */
package com.live.weather.forecast.chanel.service;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.app.MyJobIntentService;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.LocationSource;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.live.weather.forecast.chanel.util.AssetDataLoader;
import com.live.weather.forecast.chanel.util.WeatherUtils;
import com.live.weather.forecast.chanel.database.ApplicationModules;
import com.live.weather.forecast.chanel.database.PreferenceHelper;
import com.live.weather.forecast.chanel.models.GeoPlace;
import com.live.weather.forecast.chanel.models.address.AddressLocation;
import com.live.weather.forecast.chanel.models.address.Components;
import com.live.weather.forecast.chanel.models.address.CurrentLocation;
import com.live.weather.forecast.chanel.models.location.Address;
import com.live.weather.forecast.chanel.models.location.Geometry;
import com.live.weather.forecast.chanel.network.UrlBuilder;
import com.live.weather.forecast.chanel.network.ResponseListener;
import com.live.weather.forecast.chanel.network.RequestType;
import com.live.weather.forecast.chanel.network.ApiRequest;
import com.utility.DebugLog;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;

/**
 * Service Helper to get current Address/latitude/longitud
 */
public class LocationService extends MyJobIntentService implements ResponseListener,
    Response.ErrorListener,
    GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener,
    LocationListener,
    LocationSource.OnLocationChangedListener

{

  /**
   * Whether an address lookup has been requested.
   */
  protected boolean         addressRequested  = false;
  /**
   * Most recent fix from the fused provider; the result tasks read it on background threads to
   * build the saved geometry and any network geocode.
   */
  protected Location        lastLocation;
  private Context           appContext;
  private GoogleApiClient   apiClient;
  /**
   * Held so that a newer geocoder result cancels the previous task before starting its own.
   */
  private LocationResultTask resultTask;

  private AddressResultReceiver resultReceiver;
  /**
   * Held so that a newer network response cancels a parse still in progress.
   */
  private  GeocodeParseTask parseTask;
  // onHandleWork waits on it; counted down when the lookup ends or the service is destroyed.
  private volatile CountDownLatch lookupDone = new CountDownLatch(1);
  private PreferenceHelper preferences = new PreferenceHelper();
  /**
   * Convenience method for enqueuing work in to this service.
   */
  public static void enqueue(Context context, Intent work) {
    try {
      Log.d(LocationService.class.getSimpleName(), "enqueueWork");
      // Exceptions from enqueueWork are caught and printed here, so callers never see an enqueue
      // failure.
      enqueueWork(context, LocationService.class, 104654, work);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    Log.d(LocationService.class.getSimpleName(), "onCreate");
    appContext = this;
    // The Handler is created in onCreate on the main thread, so results from the address service
    // are delivered on that thread.
    resultReceiver = new AddressResultReceiver(new Handler());
    // The client is built before the provider-change receiver is registered, because that receiver
    // may call connectClient straight away.
    buildApiClient();

    // register broadcast receiver
    registerReceiver(providerReceiver,
        new IntentFilter("android.location." + "PROVIDERS_CHANGED"));
  }

  protected synchronized void buildApiClient() {
    try {
      // The client is built only when Play services reports SUCCESS; otherwise apiClient stays
      // null and connectClient makes no connection.
      if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(appContext)
        == ConnectionResult.SUCCESS) {
      /*
       * Creates a new GoogleApiClient. Uses the {@code #addConnectionCallbacks}
       * method to  receive callbacks when the service is connected or disconnected
       * The {@code #addOnConnectionFailedListener}
       * method is used to handle connection failures.
       */

      apiClient = new GoogleApiClient.Builder(appContext)
          .addConnectionCallbacks(this)
          .addOnConnectionFailedListener(this)
          .addApi(LocationServices.API)
          .build();

      }
    }catch (Exception e){
      // A failure while building still sends the action broadcast, which also releases any work
      // waiting in onHandleWork.
      sendBroadcast(new Intent("com.droidteam.weather.location.service"));
    }
  }

  private void connectClient() {
    // Dropping an existing connection first makes every call produce a fresh connect, so
    // onConnected runs and a new location request is registered.
    disconnectClient();
    if (apiClient == null) {
      buildApiClient();
    }
    if (apiClient != null) {
      apiClient.connect();
    }
  }

  private void disconnectClient() {
    if (apiClient != null && apiClient.isConnected()) {
      apiClient.disconnect();
    }
  }

  @Override
  protected void onHandleWork(Intent intent) {
    Log.d(LocationService.class.getSimpleName(), "connectGoogleApiClient");
    // A new latch for each work item; one counted down by an earlier lookup or by onDestroy would
    // let await return at once.
    lookupDone = new CountDownLatch(1);
    connectClient();
    // The job ends when this returns, and onDestroy then disconnects the client: wait for the
    // lookup's broadcast.
    try {
      // Blocks the job's worker thread; the location and address callbacks run on other threads
      // and finish by counting this latch down.
      lookupDone.await();
    } catch (InterruptedException e) {
    }
  }

  /**
   * Every lookup ends with this service's broadcast, found or not; so does the work waiting on it.
   */
  @Override
  public void sendBroadcast(Intent intent) {
    super.sendBroadcast(intent);
    // Counted down after every broadcast, including those sent from the AsyncTask background
    // threads; CountDownLatch allows calls from any thread.
    lookupDone.countDown();
  }

  @Override
  public void onDestroy() {
    // Unregistering the receiver registered in onCreate; the countdown below then frees
    // onHandleWork if it is still waiting when the service is destroyed.
    unregisterReceiver(providerReceiver);
    disconnectClient();
    lookupDone.countDown();
    super.onDestroy();
  }

  /*/// GoogleApiClient methods /////*/

  @Override public void onConnected(Bundle bundle) {
    Log.d(LocationService.class.getSimpleName(), "onConnected");

    Context context = appContext;

    if(context == null) {
      return;
    }

    try {

      // The fused request is registered only when both fine and coarse location are granted.
      if (hasLocationPermission(context)) {
      /*
      *Sets options for a single high-accuracy location request.
	    */
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // With setNumUpdates(1), only the first fix is delivered and the request then ends; the
        // intervals only govern how soon that fix can arrive.
        locationRequest.setInterval(10 * 1000);        // 10 seconds, in milliseconds
        locationRequest.setFastestInterval(1 * 1000); // 1 second, in milliseconds
        locationRequest.setNumUpdates(1); //One location
        //Register location listener
        LocationServices.FusedLocationApi
            .requestLocationUpdates(apiClient, locationRequest, this);
      } else {
        DebugLog.loge("Location permission not granted");
      }

      //Verify if we have requested address
      if (addressRequested) {
        // A lookup that was requested but not yet answered is restarted using the current
        // lastLocation.
        requestAddress("1");
      }
    } catch (Exception e){

    }
  }

  @TargetApi(23)
  public boolean hasLocationPermission(Context context) {
    // Returns true only when fine and coarse location are both granted; if only coarse is granted
    // it returns false.
    int fine = ContextCompat
        .checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
    int coarse = ContextCompat
        .checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    // Check if we were granted location permission
    if(fine == PackageManager.PERMISSION_GRANTED && coarse == PackageManager.PERMISSION_GRANTED) {
      return true;
    } else {
      return false;
    }
  }

  @Override public void onConnectionSuspended(int i) {
    // Reconnects the same client after a suspension; onConnected then registers a new request.
    apiClient.connect();
  }

  @Override public void onConnectionFailed(ConnectionResult connectionResult) {
    disconnectClient();
    // The broadcast ends the lookup, so onHandleWork returns even though no location was found.
    sendBroadcast(new Intent("com.droidteam.weather.location.service"));
  }

  @Override
  public void onLocationChanged(Location location) {

    if (location != null) {
      // Null fixes are ignored, so lastLocation always keeps the last real position.
      lastLocation = location;
      requestAddress("2");
    }
  }

  private void requestLastKnownAddress() {
    // Nothing is requested until a first fix has arrived.
    if(lastLocation != null) {
      requestAddress("3");
    }
  }

  BroadcastReceiver providerReceiver = new BroadcastReceiver() {

    @Override
    public void onReceive(final Context context, final Intent intent) {

      // GPS turned on starts a fresh connection and location request; GPS turned off reuses the
      // stored fix instead.
      if(isGpsEnabled()) {
        connectClient();

      } else {
        requestLastKnownAddress();
      }
    }
  };

  public boolean isGpsEnabled() {
    try {
      LocationManager locationManager = (LocationManager) appContext
          .getSystemService(Context.LOCATION_SERVICE);
      // Any failure, including a missing location manager, is treated as GPS being off.
      return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    } catch (Exception e) {

    }
    return false;
  }

  /**
   * Fetch Address from netWork
   */
  private void fetchAddress(double latitude, double longitude) {
    try {
      // Without a network no request is made and no broadcast is sent; the lookup ends here.
      if (WeatherUtils.isNetworkConnect(this)) {
        //Create network request
        new ApiRequest().send(
            UrlBuilder.getAddressUrl(latitude, longitude),
            "GET_ADDRESS_FROM_LAT_LNG", true, this,
            RequestType.ADDRESS_DETAILS, null);
      } else {
        lookupDone.countDown();
      }
    } catch (Exception e) {
    }
  }

  /*
   *Network error request
   */
  @Override
  public void onErrorResponse(VolleyError error) {
    // A failed network geocode still broadcasts, so listeners reload and the waiting work is
    // released.
    notifyAddressChanged();
  }

  /*
   *Network Response success
   */
  @Override
  public void onRequestSuccess(RequestType type, String response, String progressMessage) {
    // A null or empty response starts no parse and sends no broadcast.
    if (type == RequestType.ADDRESS_DETAILS && response != null && !response.isEmpty()) {
      //Parse address json
      // In case a parse task exists cancel it.
      if (parseTask != null) {
        // Cancelling the running task before replacing it means only the latest response is parsed
        // and saved.
        parseTask.cancel(true);
        parseTask = null;
      }
      parseTask = new GeocodeParseTask(this, response);
      parseTask.execute("");
    }
  }

  /**
   * Given an address, return a string with state and country
   */
  private String formatAddress(AddressLocation address) {
    // A null address gives an empty string, never null.
    if (address == null) {
      return "";
    }
    String addressFirst = "";
    try {
      StringBuilder st = new StringBuilder();
      ArrayList<Components> addressComponents = address.address_components;
      // Builds region then country in component order; for example components "Ontario"
      // (administrative_area_level_1) and "Canada" (country) give "Ontario, Canada", and a country
      // alone gives "Canada" with no leading comma.
      for (int i = 0; i < addressComponents.size(); i++) {
        if (addressComponents.get(i).types.contains("administrative_area_level_1")) {
          st.append(addressComponents.get(i).long_name);
        }
        if (addressComponents.get(i).types.contains("country")) {
          st.append(st.length() > 0 ? ", " : "").append(addressComponents.get(i).long_name);
        }
      }
      addressFirst = st.toString().trim();
    } catch (Exception ex) {
      DebugLog.loge(ex);
      // If reading the components throws, for example when the list is null, the geocoder's full
      // formatted address is used instead.
      addressFirst = address.getFormatted_address();
    }
    return addressFirst;
  }

  /*
  Network Error: notify listeners
  */
  @Override
  public void onRequestError(RequestType t, int errorCode, String errorMessage) {
    // Errors from other request types are ignored here.
    if (t == RequestType.ADDRESS_DETAILS) {
      notifyAddressChanged();
    }
  }

  private void notifyAddressChanged() {
    sendBroadcast(new Intent("com.droidteam.weather.location.service"));
  }

  private CurrentLocation parseLocation(String json) {
    try {
      /*
       *Parse objects from json
       */
      Gson gson = new Gson();
      // Parsed to a JsonObject first, then mapped onto CurrentLocation; any malformed JSON ends in
      // the null return below.
      JsonObject jobj = gson.fromJson(json, JsonObject.class);
      Type modelType2 = new TypeToken<CurrentLocation>() {
      }.getType();
      //Return pojo
      return gson.fromJson(jobj, modelType2);
    } catch (Exception e) {
    }
    return null;
  }

  /*
   *Request for Address
   */
  public void requestAddress(String v) {
    // The flag stays set until LocationResultTask clears it, so a reconnect in between asks for
    // the address again.
    addressRequested = true;
    startAddressService();
  }

  /*
   *Start service to fetch and decode the address
   */
  protected void startAddressService() {
    try {
      Intent intent = new Intent(this, FetchAddressIntentService.class);
      // The receiver travels in the intent so the address service can report its result back to
      // this instance.
      intent.putExtra("com.live.weather.forecast.chanel.RECEIVER", resultReceiver);
      intent.putExtra("com.live.weather.forecast.chanel.LOCATION_DATA_EXTRA", lastLocation);
      // From Android O on, a background app cannot start a service with startService, so the
      // foreground start is used there.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        appContext.startForegroundService(intent);
      } else {
        appContext.startService(intent);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  class AddressResultReceiver extends ResultReceiver {

    public AddressResultReceiver(Handler handler) {
      super(handler);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
      // Results arrive on the main-thread handler; cancelling the older task keeps only the newest
      // result in progress.
      if (resultTask != null) {
        resultTask.cancel(true);
        resultTask = null;
      }
      resultTask = new LocationResultTask(resultCode, resultData);
      resultTask.execute("");
    }
  }

  private class LocationResultTask extends AsyncTask<String, Void, Boolean> {

    /**
     * Result code from the address service; processResult treats 0 as success and anything else as
     * failure.
     */
    int taskType = -1;
    Bundle resultData;

    LocationResultTask(int resultCode, Bundle data) {
      taskType = resultCode;
      resultData = data;
    }

    @Override
    protected Boolean doInBackground(String... params) {
      return processResult(params);
    }

    protected Boolean processResult(String... params) {
      // Cleared before the outcome is known, so a later reconnect does not start another lookup
      // while this one finishes.
      addressRequested = false;
      // Address string or error message sent from the intent service.
      String mAddressOutput = resultData.getString("com.live.weather.forecast.chanel.RESULT_DATA_KEY");
      // Without a stored fix neither saving nor a network fallback is possible, so the result is
      // dropped with no broadcast.
      if (lastLocation != null) {
        // Save the address if one was found, otherwise look it up over the network.
        if (taskType == 0) {
          if (mAddressOutput == null || mAddressOutput.isEmpty()) {
            // A success code with an empty address still falls back to the network geocode.
            fetchAddress(lastLocation.getLatitude(), lastLocation.getLongitude());
          } else {
            Address address = new Address();
            address.setFormatted_address(mAddressOutput);
            // The saved geometry comes from the stored fix, not from the address service's result.
            address.setGeometry(new Geometry(new com.live.weather.forecast.chanel.models.location.Location(lastLocation.getLatitude(), lastLocation.getLongitude())));
            PreferenceHelper.saveObjectSPR(address, "KEY_OBJECT_ADDRESS", appContext);
            // Marks the current weather data as needing an update, so the screens reload for the
            // new place.
            PreferenceHelper.saveKeyWeatherDataCurAllChange(appContext, ApplicationModules.IS_NEED_UPDATE_CURRENT);
            Intent reloadIntent = new Intent("com.droidteam.weather.location.service");
            sendBroadcast(reloadIntent);
            refreshNotification();
          }
        } else {
          DebugLog.loge("ERROR: " + mAddressOutput);
          fetchAddress(lastLocation.getLatitude(), lastLocation.getLongitude());
        }
      }
      return true;
    }

    /**
     * Empty hook called from onPostExecute on the main thread.
     */
    protected void onResult(Boolean response) {

    }

    @Override
    protected void onPostExecute(Boolean response) {
      onResult(response);
    }
  }

  private class GeocodeParseTask extends AsyncTask<String, Void, Boolean> {

    private String addressJson;
    private Context context;

    GeocodeParseTask(Context c, String data) {
      addressJson = data;
      context = c;
    }

    @Override
    protected Boolean doInBackground(String... params) {
      return parseAddress(params);
    }

    protected Boolean parseAddress(String... params) {
      // Runs on the AsyncTask thread; a null parse and an empty result list are both reported with
      // the broadcast and return false.
      CurrentLocation geoDecoded = parseLocation(addressJson);
      if (geoDecoded == null || geoDecoded.getResults().isEmpty()) {
        sendBroadcast(new Intent("com.droidteam.weather.location.service"));
        return false;
      }
          try {
            // Only the first geocoder result is used, both for the full address and the region and
            // country form.
            String addressFull = geoDecoded.getResults().get(0).getFormatted_address();
            String formattedAddress = formatAddress(geoDecoded.getResults().get(0));
            // The user's setting decides which form is saved; when full addresses are off, the
            // region and country string replaces the full one.
            if (!WeatherUtils.showFullAddress(context)) {
              addressFull = formattedAddress;
            }
            Address address = new Address();
            // Uses the stored fix, which must already be set, since the network request started
            // from it.
            Geometry geometry = new Geometry(new com.live.weather.forecast.chanel.models.location.Location(lastLocation.getLatitude(), lastLocation.getLongitude()));
            address.setFormatted_address(addressFull);
            address.setGeometry(geometry);
            PreferenceHelper.saveObjectSPR(address, "KEY_OBJECT_ADDRESS", context);
            PreferenceHelper.saveKeyWeatherDataCurAllChange(context, ApplicationModules.IS_NEED_UPDATE_CURRENT);
            Intent reloadIntent = new Intent("com.droidteam.weather.location.service");
            sendBroadcast(reloadIntent);
            refreshNotification();
            /**
             * Save address
             */

            WeatherUtils.refreshWeatherData(context);
            // Keeps at most four decimal places, for example 12.345678 becomes "12.3457" and 10.5
            // stays "10.5".
            DecimalFormat format = new DecimalFormat("#.####");
            GeoPlace geoPlace = new GeoPlace();
            geoPlace.latitude = format.format(lastLocation.getLatitude());
            geoPlace.longitude = format.format(lastLocation.getLongitude());
            geoPlace.full_address_name = addressFull;
            geoPlace.short_address_name = formattedAddress;
            // Stored after the preference save and broadcast, so a failure here does not undo the
            // saved address.
            AssetDataLoader.saveGeoPlace(context, geoPlace);
          } catch (Exception e) {
          }

        return true;
    }

    protected void onResult(Boolean response) {

    }

    @Override
    protected void onPostExecute(Boolean response) {
      onResult(response);
    }
  }

  public void refreshNotification() {
    WeatherUtils.refreshWeatherData(this);

    // The notification is rescheduled only when the ongoing-notification preference is on.
    if (preferences.getBooleanSPR("KEY_NOTIFICATION_ONGOING",this)) {
      scheduleNotification();
    }
  }

  private void scheduleNotification() {
    Intent notificationIntent = new Intent(this, NotificationService.class);
    AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
    // FLAG_CANCEL_CURRENT replaces any earlier pending intent for NotificationService, so repeated
    // calls keep a single alarm.
    PendingIntent pendingIntent = PendingIntent.getService(this, 0, notificationIntent,
      PendingIntent.FLAG_CANCEL_CURRENT);
    // Starts now and repeats about every half hour, waking the device; the exact timing is left to
    // the system.
    alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis(),
      AlarmManager.INTERVAL_HALF_HOUR, pendingIntent);
    // Runs the notification service once immediately rather than waiting for the first alarm.
    startService(new Intent(this, NotificationService.class));
  }
}
