/*
 * Shows stores on a map and loads them again whenever the camera stops moving. onStart asks the
 * view model for stores around the user's last known fix. Either view model callback then calls
 * setupMap, which requests the map. onMapReady installs the listeners and draws a marker for each
 * store read from the local database. Each camera-idle event turns the visible area into a center
 * and radius and loads again, so loading and map setup repeat in a cycle. The
 * shouldCameraAnimationStart flag limits the automatic camera moves to the time before the first
 * idle event.
 */
package com.cynenix.mrshop.info.store.view;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.softairgames.R;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.AppLogger;
import com.google.android.gms.maps.CameraUpdateFactory;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.DatabaseHelper;
import com.google.android.gms.maps.GoogleMap;
import kotlin.jvm.internal.Intrinsics;
import io.realm.RealmResults;
import com.google.android.gms.maps.model.Marker;
import unnamed.MultipleStoresBinding;
import unnamed.MultipleStoresViewModel;
import com.google.android.gms.maps.OnMapReadyCallback;
import unnamed.Navigator;
import unnamed.Store;
import unnamed.StoreMapLayoutBinding;
import unnamed.ThemeManager;
import com.google.android.gms.maps.UiSettings;
import unnamed.UserSession;

public final class MultipleStoresActivity extends BaseActivity implements MultipleStoresViewModel.Listener, OnMapReadyCallback {
    // region Static objects and methods
    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * Tag for the AppLogger lines of this screen; the marker click log uses a separate tag.
     */
    @NotNull
    private static final String TAG = "MultipleStore";
    /**
     * Request code passed to requestPermissions in getUserLocation; onRequestPermissionsResult
     * only reloads for results that carry this value.
     */
    private static final int REQUEST_LOCATION_CODE = 1237;
    // endregion

    // region Nested static classes
    public static final class Companion {
        public Companion() {
        }

        /**
         * The Companion holds no members; this constructor only forwards to the plain one.
         */
        public /* synthetic */ Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
    // endregion

    // region Properties
    private MultipleStoresBinding binding;
    private MultipleStoresViewModel viewModel;
    /**
     * Collects every marker position added across all onMapReady runs and is never reset, so the
     * computed center also covers stores drawn by earlier loads.
     */
    private final LatLngBounds.Builder latLongBuilder = new LatLngBounds.Builder();
    /**
     * Cleared by the first camera-idle event and never set back to true; until then setupMap and
     * onMapReady may move the camera, afterwards only the user does.
     */
    private boolean shouldCameraAnimationStart = true;
    /**
     * Null until onMapReady stores the map; setupMap reads it to decide whether to animate.
     */
    private GoogleMap googleMap;
    // endregion

    // region Functions
    @Override // android.app.Activity
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView returns the binding generated for the layout; the cast relies on that
        // layout producing MultipleStoresBinding.
        ViewDataBinding fetchedBinding = DataBindingUtil.setContentView(this, R.layout.activity_multiple_stores);
        Intrinsics.checkNotNullExpressionValue(fetchedBinding, "setContentView(...)");
        binding = (MultipleStoresBinding) fetchedBinding;
        MultipleStoresBinding multipleStoresBinding = binding;
        if (multipleStoresBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            multipleStoresBinding = null;
        }
        setBackButton(multipleStoresBinding.toolbar);
        // The activity is passed twice; it implements MultipleStoresViewModel.Listener, which is
        // where onRetrievedStores and onRetrieveStoresError arrive.
        viewModel = new MultipleStoresViewModel(this, this);
        MultipleStoresBinding multipleStoresBinding2 = binding;
        if (multipleStoresBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            multipleStoresBinding2 = null;
        }
        multipleStoresBinding2.setViewModel(viewModel);
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    public void onResume() {
        super.onResume();
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    public void onStart() {
        super.onStart();
        // Runs on every start. Mask 2 replaces the 0.0 distance with -1.0, and a null location
        // falls through to the fallbacks in loadStoresNear. Without permission, getUserLocation
        // also starts the permission request.
        if (viewModel != null) loadStoresNearWithDefaults(this, getUserLocation(), 0.0d, 2, null);
    }

    private void setupMap() {
        // The map is requested again on every load result, so onMapReady rebuilds its listeners
        // and markers each time.
        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_stores);
        if (supportMapFragment != null) supportMapFragment.getMapAsync(this);
        // Only once the map is there, and only until the camera first settles.
        LatLng userLocation = this.googleMap != null && shouldCameraAnimationStart ? getUserLocation() : null;
        // Moves the camera to the user at zoom 10; this can only happen once an earlier onMapReady
        // has set googleMap.
        if (userLocation != null) {
            CameraPosition cameraPosition = new CameraPosition.Builder().target(userLocation).zoom(10.0f).build();
            Intrinsics.checkNotNullExpressionValue(cameraPosition, "build(...)");
            GoogleMap googleMap = this.googleMap;
            Intrinsics.checkNotNull(googleMap);
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    // Google Map
    @Override
    public void onMapReady(@NotNull GoogleMap googleMap) {
        // Runs after each getMapAsync request. It replaces all listeners and redraws the markers
        // from the database. Until the first idle event, it also animates the camera to the center
        // of all marker positions.
        Intrinsics.checkNotNullParameter(googleMap, "map");
        this.googleMap = googleMap;
        Intrinsics.checkNotNull(this.googleMap);
        UiSettings uiSettings = this.googleMap.getUiSettings();
        uiSettings.setMapToolbarEnabled(false);
        // The my-location layer is enabled only when fine location is already granted; otherwise
        // the call is skipped for this run.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            this.googleMap.setMyLocationEnabled(true);
        }
        // Fires when the camera stops, including after the animations started here and in
        // setupMap. Clearing the flag first limits those automatic moves to the time before the
        // first settle.
        this.googleMap.setOnCameraIdleListener(() -> {
            shouldCameraAnimationStart = false;

            GoogleMap googleMap1 = this.googleMap;
            Intrinsics.checkNotNull(googleMap1);
            CameraPosition cameraPosition = googleMap1.getCameraPosition();
            Intrinsics.checkNotNullExpressionValue(cameraPosition, "getCameraPosition(...)");

            LatLng currentLatLng = cameraPosition.target;
            Intrinsics.checkNotNullExpressionValue(currentLatLng, "target");
            AppLogger.tag(TAG).log("Current IDLE: LAT: " + currentLatLng.latitude + " LNG: " + currentLatLng.longitude);

            GoogleMap googleMap2 = this.googleMap;
            Intrinsics.checkNotNull(googleMap2);
            VisibleRegion visibleRegion = googleMap2.getProjection().getVisibleRegion();
            Intrinsics.checkNotNullExpressionValue(visibleRegion, "getVisibleRegion(...)");

            LatLng farLeft = visibleRegion.farLeft;
            Intrinsics.checkNotNullExpressionValue(farLeft, "farLeft");

            LatLng nearRight = visibleRegion.nearRight;
            Intrinsics.checkNotNullExpressionValue(nearRight, "nearRight");

            // distanceBetween writes the distance in meters into element 0. farLeft to nearRight
            // is the diagonal of the visible area: for example 20000 m becomes a 10000 m radius
            // around the camera target.
            float[] locationResults = new float[1];
            Location.distanceBetween(farLeft.latitude, farLeft.longitude, nearRight.latitude, nearRight.longitude, locationResults);
            AppLogger.tag(TAG).log("Current IDLE: RADIUS: " + (locationResults[0] / 2.0f));
            // Starts another load; its callback calls setupMap, which leads back into onMapReady.
            loadStoresNear(currentLatLng, locationResults[0] / 2.0f); // Divide by two to get the radius instead of diameter
        });
        // Only markers created below carry a JsonObject tag, so any other marker skips navigation.
        // Returning false keeps the map's default click handling, such as showing the info window.
        this.googleMap.setOnMarkerClickListener(clickedMarker -> {
            AppLogger.tag("MSA").log("Clicked marker: " + clickedMarker);

            if (clickedMarker.getTag() instanceof JsonObject) {
                JsonObject markerObject = (JsonObject) clickedMarker.getTag();
                Intrinsics.checkNotNull(markerObject);
                // The tag's "id" property was filled from Store.getId() and is read back as a
                // string for the navigator.
                String storeId = markerObject.get("id").getAsString();

                Navigator navigator = getNavigator();
                if (navigator != null) {
                    Intrinsics.checkNotNull(storeId);
                    navigator.openStore(storeId);
                }
            }
            return false;
        });

        this.googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoContents(@NotNull Marker marker) {
                // Returning null means no custom contents view is supplied.
                Intrinsics.checkNotNullParameter(marker, "marker");
                return null;
            }

            // Custom info window showing the store name and address
            @Override
            public View getInfoWindow(@NotNull Marker marker) {
                Intrinsics.checkNotNullParameter(marker, "marker");
                // A new view is inflated on every call without a parent; the map uses the returned
                // view as the whole window.
                ViewDataBinding fetchedBinding = DataBindingUtil.inflate(LayoutInflater.from(MultipleStoresActivity.this.getBaseContext()), R.layout.store_map_layout, null, false);
                Intrinsics.checkNotNullExpressionValue(fetchedBinding, "inflate(...)");
                StoreMapLayoutBinding binding = (StoreMapLayoutBinding) fetchedBinding;
                // A marker without a JsonObject tag keeps the layout's default text.
                if (marker.getTag() instanceof JsonObject) {
                    JsonObject markerObject = (JsonObject) marker.getTag();
                    Intrinsics.checkNotNull(markerObject);

                    binding.storeName.setText(markerObject.get("name").getAsString());
                    binding.storeAddress.setText(markerObject.get("address").getAsString());
                }

                View root = binding.getRoot();
                Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                return root;
            }
        });
        // Add Pins and configure camera
        DatabaseHelper databaseHelper = DatabaseHelper.Companion.getInstance();
        Intrinsics.checkNotNull(databaseHelper);
        // Markers come from all stores in the local Realm database, not from the list passed to
        // the load callbacks.
        RealmResults<Store> allStores = databaseHelper.findAllStores();

        // With no stored stores the map is left unchanged, keeping any markers from an earlier
        // run.
        if (!allStores.isEmpty()) {
            JsonArray storesAsJsonArray = new JsonArray();
            // Clearing removes the markers of the previous onMapReady run before all stores are
            // drawn again.
            this.googleMap.clear();

            // Add data to the JSON Array
            Iterator<Store> iterator = allStores.iterator();
            Intrinsics.checkNotNullExpressionValue(iterator, "iterator(...)");

            // Copies each Realm store into a plain JsonObject, so the marker tag holds only the
            // name, address, lat, lng and id.
            while (iterator.hasNext()) {
                Store store = iterator.next();
                JsonObject storeObj = new JsonObject();
                storeObj.addProperty("name", store.getName());
                storeObj.addProperty("address", store.getAddress());
                storeObj.addProperty("lat", store.getLatitude());
                storeObj.addProperty("lng", store.getLongitude());
                storeObj.addProperty("id", store.getId());

                storesAsJsonArray.add(storeObj);
            }

            // Add a marker for every store
            for (int i = 0; i < storesAsJsonArray.size(); i++) {
                JsonObject value = storesAsJsonArray.get(i).getAsJsonObject();

                // Anchor (0, 1) pins the bottom-left corner of the marker image to the store
                // position instead of its bottom center.
                MarkerOptions markerOptions = new MarkerOptions()
                        .anchor(0.0f, 1.0f)
                        .position(new LatLng(value.get("lat").getAsDouble(), value.get("lng").getAsDouble()))
                        .title(value.get("name").getAsString()).snippet(value.get("address").getAsString());
                Intrinsics.checkNotNullExpressionValue(markerOptions, "snippet(...)");

                Marker addedMarker = this.googleMap.addMarker(markerOptions);
                // addMarker can return null; that store then gets no bounds entry and no tag.
                if (addedMarker != null) {
                    latLongBuilder.include(addedMarker.getPosition());
                    // Attach the store data to the marker
                    addedMarker.setTag(value);
                }
            }

            LatLng userLocation = getUserLocation();

            // Targets the center of every position included so far. For example, stores at
            // latitudes 10 and 20 give a target latitude of 15, shown at zoom 10.
            CameraPosition cameraPosition = new CameraPosition.Builder().target(latLongBuilder.build().getCenter()).zoom(10.0f).build();
            Intrinsics.checkNotNullExpressionValue(cameraPosition, "build(...)");

            // Runs only before the first camera-idle event, so later loads keep the user's own
            // view.
            if (shouldCameraAnimationStart) this.googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    /**
     * The stores list is not read here; onMapReady draws the markers from the database.
     */
    @Override
    public void onRetrievedStores(@Nullable List<? extends Store> stores) {
        Intrinsics.checkNotNull(viewModel);
        viewModel.isLoading().set(false);

        setupMap();
    }

    /**
     * Shows the error for a few seconds and still sets up the map, which then draws whatever
     * stores the database already holds.
     */
    @Override
    public void onRetrieveStoresError(@Nullable String error) {
        Intrinsics.checkNotNull(viewModel);
        viewModel.isLoading().set(false);
        ViewDataBinding dataBinding = binding;
        if (dataBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            dataBinding = null;
        }
        View root = dataBinding.getRoot();
        Intrinsics.checkNotNull(error);
        Snackbar.make(root, error, Snackbar.LENGTH_LONG).show();

        setupMap();
    }

    // region Location permission check methods
    private LatLng getUserLocation() {
        // Returns the last known fix, GPS first and network second, or null. Without fine location
        // permission it starts the system request and returns null; the answer arrives in
        // onRequestPermissionsResult.
        LatLng currentUserLocation = null;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // Last known location from the LocationManager
            LocationManager locationManager = ContextCompat.getSystemService(getBaseContext(), LocationManager.class);

            if (locationManager != null) {
                // getLastKnownLocation returns a cached fix and gives null when the provider has
                // none.
                Location currentLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (currentLocation == null) currentLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                if (currentLocation != null) {
                    double latitude = currentLocation.getLatitude();
                    double longitude = currentLocation.getLongitude();
                    currentUserLocation = new LatLng(latitude, longitude);
                    AppLogger.tag(TAG).log("USER LOCATION - LAT: " + latitude + " LONG: " + longitude);
                } else AppLogger.tag(TAG).log("Could not determine the user location");
            }

        } else ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_CODE);

        return currentUserLocation;
    }

    /**
     * A grant loads the stores again with the user's position and the -1.0 default distance; a
     * denial or another request code only stops the loading state.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_LOCATION_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            loadStoresNearWithDefaults(this, getUserLocation(), 0.0d, 2, null);
        else {
            Intrinsics.checkNotNull(viewModel);
            viewModel.isLoading().set(false);
        }

    }
    // endregion

    // region Fetcher Methods
    public final void loadStoresNear(LatLng coordinates, double distance) {
        // Falls back from the given coordinates to the session's saved latitude and longitude,
        // then to 0.0, 0.0, so loadStores always receives a position.
        if (coordinates != null) {
            Intrinsics.checkNotNull(viewModel);
            viewModel.loadStores(coordinates.latitude, coordinates.longitude, distance);
        } else {
            UserSession currentSession = ThemeManager.getUserSession(this);
            if (currentSession != null) {
                LatLng userCoordinates = new LatLng(currentSession.getLatitude(), currentSession.getLongitude());
                Intrinsics.checkNotNull(viewModel);
                viewModel.loadStores(userCoordinates.latitude, userCoordinates.longitude, distance);
            } else {
                Intrinsics.checkNotNull(viewModel);
                viewModel.loadStores(0.0d, 0.0d, distance);
            }
        }
    }

    /**
     * Bit 2 of mask marks distance as defaulted, so mask = 2 turns any distance into -1.0. marker
     * is never read.
     */
    public static /* synthetic */ void loadStoresNearWithDefaults(MultipleStoresActivity activity, LatLng coordinates, double distance, int mask, Object marker) {
        if ((mask & 2) != 0) {
            distance = -1.0d;
        }
        activity.loadStoresNear(coordinates, distance);
    }
    // endregion
    // endregion
}
