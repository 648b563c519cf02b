/*
 * Shows one store's details and a map pin for it. onCreate takes the store id from the launch
 * intent or the user session, and creates the view model only when an id is found; each onResume
 * then refreshes it. A retrieved store is kept in a field, handed to the view model and triggers a
 * map request. onMapReady then places the camera and a single pin. A missing id or a missing store
 * switches to the error layout, and request errors appear as snackbars.
 */
package com.cynenix.mrshop.info.store.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.snackbar.Snackbar;
import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.softairgames.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.android.gms.maps.CameraUpdateFactory;
import kotlin.jvm.internal.DefaultConstructorMarker;
import com.google.android.gms.maps.GoogleMap;
import kotlin.jvm.internal.Intrinsics;
import com.google.android.gms.maps.OnMapReadyCallback;
import unnamed.AppLogger;
import unnamed.Store;
import unnamed.StoreBinding;
import unnamed.StoreViewModel;
import unnamed.ThemeManager;
import com.google.android.gms.maps.UiSettings;
import unnamed.UserSession;

public final class StoreActivity extends BaseActivity implements StoreViewModel.Listener, OnMapReadyCallback {

    // region Static objects and methods
    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * Tag for the AppLogger lines of the location lookup.
     */
    @NotNull
    private static final String TAG = "SingleStore";
    /**
     * Same value as the multi-store screen uses; each activity receives only the results of its
     * own requests.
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

    // region Constants
    @NotNull
    public static final String KEY_STORE_ID = "storeId";
    // endregion

    // region Properties
    private StoreBinding binding;
    private StoreViewModel viewModel;
    /**
     * Set only in onCreate; when it stays null, viewModel stays null for the whole lifetime of the
     * activity.
     */
    private String storeId;

    private GoogleMap googleMap;
    /**
     * The last store delivered by onRetrievedStore, possibly null; onMapReady reads it to place
     * the pin.
     */
    private Store store;
    // endregion

    // region Functions
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setContentView returns the generated binding for the layout, cast to StoreBinding.
        ViewDataBinding fetchedBinding = DataBindingUtil.setContentView(this, R.layout.activity_store);
        Intrinsics.checkNotNullExpressionValue(fetchedBinding, "setContentView(...)");
        binding = (StoreBinding) fetchedBinding;
        StoreBinding binding2 = this.binding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding2 = null;
        }
        setBackButton(binding2.toolbar);

        // An intent without extras leaves storeId null at this point.
        if (getIntent() != null && getIntent().getExtras() != null) {
            storeId = getIntent().getStringExtra(KEY_STORE_ID);
        }
        // Falls back to the session's store id. A session without one leaves the id null, so the
        // error layout below shows.
        if (storeId == null) {
            UserSession userSession = ThemeManager.getUserSession(this);
            if (userSession != null && (storeId = getIntent().getStringExtra(KEY_STORE_ID)) == null) {
                String storeId = userSession.getStoreId();
                this.storeId = storeId;
            }
        }
        String id = storeId;
        if (id != null) {
            Intrinsics.checkNotNull(id);
            // The id is fixed at construction, so each refresh on resume reloads that same store.
            viewModel = new StoreViewModel(this, this, id);
            StoreBinding binding3 = this.binding;
            if (binding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding3 = null;
            }
            binding3.setViewModel(viewModel);
            StoreBinding binding4 = this.binding;
            if (binding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding4 = null;
            }
            // The included store details layout gets the same view model instance.
            binding4.storeDetails.setViewModel(viewModel);
            return;
        }
        // With no id, viewModel stays null, so onResume never refreshes, and only the error layout
        // shows.
        StoreBinding binding5 = this.binding;
        if (binding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding5 = null;
        }
        // This path hides mainLayout, while displayStore hides storeLayout when no store arrives.
        binding5.mainLayout.setVisibility(View.GONE);
        StoreBinding binding6 = this.binding;
        if (binding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding6 = null;
        }
        binding6.errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // The toolbar's home button closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override // androidx.activity.ComponentActivity, android.app.Activity
    public void onResume() {
        super.onResume();
        // The loading flag is raised before the request starts; each result callback sets it back
        // to false.
        if (viewModel != null) {
            Intrinsics.checkNotNull(viewModel);
            viewModel.isLoading().set(true);
            StoreViewModel storeViewModel = viewModel;
            Intrinsics.checkNotNull(storeViewModel);
            storeViewModel.refresh();
        }
    }

    // region Display Methods
    @SuppressLint({"ClickableViewAccessibility"})
    public final void setupMapTouch() {
    }

    /**
     * Called after each retrieval. With a store, it passes the store to the view model and
     * requests the map, which leads to onMapReady. With null, it swaps the store layout for the
     * error layout.
     */
    public final void displayStore() {
        setupMapTouch();
        if (store != null) {
            StoreViewModel storeViewModel = viewModel;
            Intrinsics.checkNotNull(storeViewModel);
            storeViewModel.setStore(store);
            SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.store_map);
            if (supportMapFragment != null) supportMapFragment.getMapAsync(this);
        } else {
            // No store data: show the error layout
            StoreBinding binding2 = this.binding;
            if (binding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding2 = null;
            }
            binding2.errorLayout.setVisibility(View.VISIBLE);
            StoreBinding binding3 = this.binding;
            if (binding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding3 = null;
            }
            binding3.storeLayout.setVisibility(View.GONE);
        }
    }
    // endregion

    // Google Map
    @Override
    public void onMapReady(@NotNull GoogleMap googleMap) {
        // Each getMapAsync request lands here. The zoom animation starts first, and the camera
        // move below follows when a store is present.
        Intrinsics.checkNotNullParameter(googleMap, "map");
        this.googleMap = googleMap;

        UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setMapToolbarEnabled(false);
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // A 2000 ms animation to zoom 10 around the current target.
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(10.0f), 2000, null);

        // May start a permission request; if it is granted later, onRequestPermissionsResult moves
        // the camera.
        LatLng userCoordinates = getUserLocation();

        if (store != null) {
            // Without a user fix, the camera centers on the store itself, still at zoom 16.
            if (userCoordinates == null) userCoordinates = new LatLng(store.getLatitude(), store.getLongitude());

            // Moving the camera to the user's location
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(userCoordinates, 16.0f));

            MarkerOptions markerOptions = new MarkerOptions();
            // Each resume asks for the map again, so the pin of the previous run goes first.
            googleMap.clear();
            googleMap.addMarker(markerOptions.position(new LatLng(store.getLatitude(), store.getLongitude())));
        }
    }

    /**
     * The store may be null, in which case displayStore shows the error layout.
     */
    @Override
    public void onRetrievedStore(@Nullable Store store) {
        Intrinsics.checkNotNull(viewModel);
        viewModel.isLoading().set(false);

        this.store = store;
        displayStore();
    }

    /**
     * Besides stopping loading, this sets the view model's error flag, which onRequestError leaves
     * unchanged.
     */
    @Override
    public void onRetrieveStoreError(@Nullable String error) {
        Intrinsics.checkNotNull(viewModel);
        viewModel.isLoading().set(false);
        Intrinsics.checkNotNull(viewModel);
        viewModel.isError().set(true);

        ViewDataBinding dataBinding = binding;
        if (dataBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            dataBinding = null;
        }
        View root = dataBinding.getRoot();
        // error must be non-null. This message stays until dismissed, unlike the LENGTH_LONG one in
        // onRequestError.
        Intrinsics.checkNotNull(error);
        Snackbar.make(root, error, Snackbar.LENGTH_INDEFINITE).show();
    }

    /**
     * Reports the error without setting the error flag, so the layouts stay as they were.
     */
    @Override
    public void onRequestError(@Nullable String error) {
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
    }

    // region Location permission check methods
    private LatLng getUserLocation() {
        // Returns the last known fix, GPS first and network second, or null; without permission it
        // starts the request and returns null.
        LatLng currentUserLocation = null;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // Last known location from the LocationManager
            LocationManager locationManager = ContextCompat.getSystemService(getBaseContext(), LocationManager.class);

            if (locationManager != null) {
                Location currentLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (currentLocation == null) currentLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                if (currentLocation != null) {
                    double latitude = currentLocation.getLatitude();
                    double longitude = currentLocation.getLongitude();
                    currentUserLocation = new LatLng(latitude, longitude);
                    AppLogger.tag(TAG).log("USER LOCATION - LAT: " + latitude + " LONG: " + longitude);
                } else {
                    AppLogger.tag(TAG).log("Could not determine the user location");
                }
            }

        } else ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_CODE);

        return currentUserLocation;
    }

    /**
     * A grant moves the camera to the user's fix at zoom 16 once the map exists; a denial or
     * another request code only clears loading, which requires viewModel to be set.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            LatLng userLocation = getUserLocation();
            if (userLocation != null && googleMap != null) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(userLocation, 16));
            }
            return;
        }

        Intrinsics.checkNotNull(viewModel);
        viewModel.isLoading().set(false);
    }
    // endregion

    // endregion
}
