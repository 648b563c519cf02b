/*
 * Shows carrier pickup points on a list and a map, and passes the chosen point on to checkout. On
 * start the user's position is found from the last GPS fix, then the network fix, then the
 * geocoded shipping address, and the view model searches around it. When the view model reports
 * that points were retrieved, the carriers stored in DatabaseHelper fill the recycler adapter, and
 * the map is then requested. Once the map is ready, the same carriers become markers. After a
 * point is confirmed, the cart goes to analytics and tracking, then on to Amazon Pay or the normal
 * checkout.
 */
package com.cynenix.mrshop.carrello

import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.snackbar.Snackbar
import com.cynenix.mrshop.base.view.BaseActivity
import com.cynenix.softairgames.R
import unnamed.AppLogger
import unnamed.Cart
import com.google.android.gms.maps.CameraUpdateFactory
import unnamed.Carrier
import unnamed.DatabaseHelper
import unnamed.DeliveryPickupViewModel
import unnamed.FermoPointsBinding
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.OnMapReadyCallback
import unnamed.PickupPointAdapter
import unnamed.PickupPointSelectionListener
import unnamed.StoreMapLayoutBinding

/**
 * Acts as the view model's callback target, the map's ready callback and the list's selection
 * listener, so most of the flow arrives here as callbacks.
 */
class FermoPointActivity : BaseActivity(), DeliveryPickupViewModel.PickupCallbacks, OnMapReadyCallback, PickupPointSelectionListener  {

	private var carrierName: String? = null

	/**
	 * Read from the intent extra "keyCheckoutStepConfig" and handed unchanged to whichever
	 * checkout path is taken after confirmation.
	 */
	var checkoutFieldConfig: String? = null

	private var paymentMethodName: String? = null

	private var viewModel: DeliveryPickupViewModel? = null

	private lateinit var binding: FermoPointsBinding

	private var adapter: PickupPointAdapter? = null

	// Keep track of map bounds
	private var latLongBuilder = LatLngBounds.Builder()
	
	// Cleared once the camera becomes idle, so the markers no longer move it
	private var shouldCameraAnimationStart = true

	/**
	 * Set in onMapReady. It stays null until the map fragment finishes loading.
	 */
	private var googleMap: GoogleMap? = null

	private var geocoder: Geocoder? = null

	/**
	 * Does nothing when the layout has no SupportMapFragment with that id. Otherwise onMapReady
	 * runs asynchronously.
	 */
	fun setupMap() {
		// Take a reference to the map
		var fm = getSupportFragmentManager().findFragmentById(R.id.map_pickup_points) as SupportMapFragment?
		if (fm != null) {
			// Setup map
			fm.getMapAsync(this)
		}
	}

	/**
	 * A null position, such as when permission is still pending or geocoding failed, skips the
	 * search entirely, so no retrieval callback follows.
	 */
	fun searchNearbyPoints(userPos: LatLng?, radius: Int) {
		if (userPos != null) {
			// Search nearby pickup points
			viewModel!!.searchNearby(userPos.latitude, userPos.longitude, radius)
		}
	}

	/**
	 * Returns null without permission, because the request result arrives later in
	 * onRequestPermissionsResult. It also returns null when no LocationManager is available.
	 */
	fun getUserLocation(): LatLng? {
		var userLoc: LatLng? = null
		if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) ==
			PackageManager.PERMISSION_GRANTED) {
			val mgr = ContextCompat.getSystemService(getBaseContext(), LocationManager::class.java)
			if (mgr != null) {
				
				// Get GPS user location
				var loc = mgr.getLastKnownLocation(LocationManager.GPS_PROVIDER)
				// The last known fix can be null if the provider has never produced one, so the
				// network provider is tried next.
				if (loc == null) {
					loc = mgr.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
				}
				
				// Get user specific location
				if (loc != null) {
					val loclat = loc.latitude
					val loclong = loc.longitude
					AppLogger.tagged(TAG).log("USER LOCATION - LAT: " + loclat + " LONG: " + loclong)
					userLoc = LatLng(loclat, loclong)
				} else {
					AppLogger.tagged(TAG).log("Try with reverse geocoding from Shipping Address")
					// With no fix from either provider, the shipping address text is geocoded
					// instead.
					userLoc = getLatLongFromShippingAddress()
				}
			}
		} else {
			
			// Request permission
			ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION),
				REQUEST_LOCATION_CODE)
		}
		return userLoc
	}

	fun getLatLongFromShippingAddress(): LatLng? {
		// Try to get the Lat Lng from Shipping Address string
		geocoder = Geocoder(this)
		var loc: LatLng? = null
		try {
			// Asks for at most 5 matches for the view model's shipping address string.
			var addressList = geocoder!!.getFromLocationName(viewModel!!.shippingAddress, 5)
			// Both a null and an empty result fall back to a fixed coordinate, so a search still
			// happens.
			if (addressList == null || addressList.isEmpty()) {
				// Fall back to a default location
				loc = LatLng(41.8947471, 12.5055017)
			} else {
				// Only the first match is used, and any further matches are ignored.
				val address = addressList.get(0)
				val la = address.latitude
				val lo = address.longitude
				loc = LatLng(address.latitude, address.longitude)
			}
		} catch (e: Exception) {
			// Any geocoder exception leaves loc null, so the caller's search is skipped.
			e.printStackTrace()
		}

		return loc
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		
		// Load view
		binding = DataBindingUtil.setContentView(this, R.layout.activity_fermo_points)
		
		// Config toolbar
		val toolbar = findViewById<Toolbar>(R.id.toolbar)
		setBackButton(toolbar)
		
		// Take config from intent
		if (getIntent() != null && getIntent().getExtras() != null) {
			// Missing extras leave all three fields null. A null paymentMethodName sends
			// confirmation down the normal checkout path.
			val ext = getIntent()!!.getExtras()
			checkoutFieldConfig = ext!!.getString("keyCheckoutStepConfig", null)
			paymentMethodName = ext!!.getString("paymentMethodName", null)
			carrierName = ext!!.getString("shippingCarrierName", null)
		}
		
		// Create ViewModel
		viewModel = DeliveryPickupViewModel(this, this)
		
		// Bind ViewModel to ui
		binding.setViewModel(viewModel)
	}

	/**
	 * Analytics and tracking each run only when their object is available, and both run before the
	 * payment branch.
	 */
	override fun onFermoPointConfirmed(cart: Cart?) {
		// Update Address
		
		val analytics = getAnalytics()
		if (analytics != null) {
			analytics.applyCart(cart!!, carrierName)
		}
		
		// Tracking
		
		val tracker = getAnalyticsTracker()
		if (tracker != null) {
			tracker.track(cart!!, paymentMethodName)
		}
		
		// Continue with the checkout
		
		if (paymentMethodName != null && paymentMethodName == "amazonpay") {
			// Update the address with the new delivery address
			if (analytics != null) {
				analytics.applyAmazonPay(cart!!, paymentMethodName)
			}
			// Amazon Pay needs both the payment name and the step config. Every other payment
			// method, including null, uses proceedToCheckout.
			viewModel!!.startAmazonPay(paymentMethodName, checkoutFieldConfig)
		} else {
			viewModel!!.proceedToCheckout(checkoutFieldConfig)
		}
	}

	override fun onFermoPointConfirmedError(message: String?) {
		// Shows the error on the coordinator layout for a short duration.
		Snackbar.make(binding.coordinator, message!!, Snackbar.LENGTH_SHORT).show()
	}

	override fun onMapReady(gMap: GoogleMap) {
		googleMap = gMap
		googleMap!!.getUiSettings().setMapToolbarEnabled(false)

		if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) ==
			PackageManager.PERMISSION_GRANTED) {
			googleMap!!.setMyLocationEnabled(true)
		}
		googleMap!!.setOnCameraIdleListener {
			// Clearing this stops later onMapReady runs from recentring the camera over a view the
			// user has already moved.
			shouldCameraAnimationStart = false
			
			// Get new center
			val center = googleMap!!.getCameraPosition().target
			AppLogger.tagged(TAG).log("Current IDLE: LAT: %s LNG: %s", center.latitude, center.longitude)
			
			// Calculate the radius from the VisibleRegion
			val visibleRegion = googleMap!!.getProjection().visibleRegion
			val farLeft = visibleRegion!!.farLeft
			val nearRight = visibleRegion!!.nearRight
			val distances = FloatArray(1)
			Location.distanceBetween(farLeft.latitude, farLeft.longitude, nearRight.latitude, nearRight.longitude, distances)
			// The distance runs corner to corner across the visible area, so a 4000 m diagonal
			// gives a 2000 m radius. The value is only logged.
			val visibleRadius = distances[0] / 2
			AppLogger.tagged(TAG).log("Current IDLE: RADIUS: %s", visibleRadius)
		}
		googleMap!!.setOnMarkerClickListener(GoogleMap.OnMarkerClickListener
		            { clickedMarker -> // Show carrier details
			AppLogger.tagged("MSA").log("Clicked marker: " + clickedMarker)
			// Get info
			
			val car = clickedMarker.getTag() as Carrier?
			if (car != null) {
				
				val nav = getNavigator()
				if (nav != null) {
					// The marker's tag holds the Carrier set when markers were added. Markers
					// without a tag do nothing here.
					nav.navigateTo(car.id()!!)
				}
			}
			// Returning false keeps the map's default click handling, which centres on the marker
			// and opens its info window.
			false
		})
		googleMap!!.setInfoWindowAdapter(object: GoogleMap.InfoWindowAdapter {
			override fun getInfoWindow(clickedMarker: Marker): View? {
				// A non-null view here replaces the whole info window, so getInfoContents is not
				// consulted. It shows the marker's title and snippet, which are the carrier name
				// and address.
				val layoutBinding = DataBindingUtil.inflate<StoreMapLayoutBinding>(
					LayoutInflater.from(baseContext), R.layout.store_map_layout, null, false)
				// Bind data to layout
				
				layoutBinding.storeName.setText(clickedMarker.getTitle());
				layoutBinding.storeAddress.setText(clickedMarker.getSnippet());
				return layoutBinding.getRoot()
			}

			override fun getInfoContents(clickedMarker: Marker): View? {
				return null
			}
		})

		// Add to map, replacing the markers and bounds of an earlier call
		googleMap!!.clear()
		// Needed because onMapReady can run again after each retrieval, and the bounds must cover
		// only the current markers.
		latLongBuilder = LatLngBounds.Builder()
		
		val helper = DatabaseHelper.getInstance()
		
		val carl = helper!!.findAllCarriers()
		if (!carl.isEmpty()) {
			
			val i = carl!!.iterator()
			while (i!!.hasNext()) {
				val car = i!!.next()
				
				// The anchor (0, 1) places the icon's bottom-left corner at the carrier's
				// coordinate.
				val markerOpt = MarkerOptions().anchor(0f, 1f).
					position(LatLng(car.latitude(), car.longitude())).
					title(car.name()).
					snippet(car.address())
				val marker = googleMap!!.addMarker(markerOpt)
				if (marker != null) {
					// Add to list to be used later
					latLongBuilder.include(marker!!.position)
					
					// Attach the carrier
					marker!!.setTag(car)
				}
			}

			// Center the camera on the markers
			val cp = CameraPosition.Builder().
				target(latLongBuilder.build().center).
				zoom(13f).
				build()
			// The camera jumps to the centre of the markers at zoom 13 only until the first idle
			// event has cleared the flag.
			if (shouldCameraAnimationStart) {
				googleMap!!.moveCamera(CameraUpdateFactory.newCameraPosition(cp))
			}
		}
	}

	override fun onRequestPermissionsResult(requestCode: Int,
	                                        permissions: Array<String>,
	                                        grantResults: IntArray) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		// Only a grant for this request code retries the search. A denial, an empty result or any
		// other code just stops the loading indicator.
		if (requestCode == REQUEST_LOCATION_CODE && grantResults.isNotEmpty() &&
			grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			// Search points
			searchNearbyPoints(getUserLocation(), RADIUS)
			return
		}
		
		// Hide progress
		viewModel!!.loading.set(false)
	}

	override fun onRetrieveStoresError() {
		// Show empty view
		
		viewModel!!.showEmptyState(true)
	}

	override fun onRetrievedPickupPoints() {
		// Hide progress and empty view
		
		val helper = DatabaseHelper.getInstance()
		
		val carl = helper!!.findAllCarriers()
		val empty = carl.isEmpty()
		// The adapter is built once, on the first non-empty retrieval, and later retrievals keep
		// the existing adapter.
		if (adapter == null && !empty) {
			// Create a new adapter
			adapter = PickupPointAdapter(this@FermoPointActivity, carl)
			
			// Config the recycler
			binding.recycler.setLayoutManager(LinearLayoutManager(this))
			binding.recycler.setHasFixedSize(true)
			binding.recycler.setAdapter(adapter)
		}
		
		viewModel!!.loading.set(false)
		viewModel!!.showEmptyState(empty)
		// The map is rebuilt after each retrieval so its markers match the stored carriers.
		setupMap()
	}

	override fun onStart() {
		super.onStart()
		// Update points nearby
		
		if (viewModel != null) {
			// The view model is created in onCreate, so each return to the foreground repeats the
			// location lookup and the search.
			val userPos = getUserLocation()
			searchNearbyPoints(userPos, RADIUS)
		}
	}

	/**
	 * The view model handles the selection and reports back through onFermoPointConfirmed or
	 * onFermoPointConfirmedError.
	 */
	override fun onPickupPointSelected(car: Carrier?) {
		// Select pickup point
		
		viewModel!!.selectPickupPoint(car)
	}

	companion object {
		/**
		 * This must match the check in onRequestPermissionsResult, or a grant won't trigger the
		 * search.
		 */
		private const val REQUEST_LOCATION_CODE = 1237

		private const val RADIUS = 30

		private const val TAG = "DeliveryPickup"
	}
}
