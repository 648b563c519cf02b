/*
 * Lists the customer's saved addresses and, when started with a shipping or billing extra, acts as
 * a picker that returns the tapped address id. Each resume calls loadAddresses, which picks its
 * source by NetworkUtils.isOnline(): fetchCustomer feeds applyAddresses, otherwise ShopApiClient
 * feeds applyLegacyAddresses. Both apply methods clear the local address records, start an
 * asynchronous save and fill the adapter from addressesStore. The shared addressesRetrieved flag
 * tells them whether a save callback has already done that filling. Deletes use the same two
 * sources, and the delete callbacks reload the list.
 */
package com.cynenix.mrshop.addresses.view

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonArray
import com.cynenix.mrshop.base.view.BaseActivity
import com.cynenix.mrshop.profile.AddressActivity
import com.cynenix.softairgames.R
import io.realm.RealmResults
import unnamed.AddressActionListener
import unnamed.AddressAdapter
import unnamed.ShopifyCustomer
import unnamed.ApiError
import unnamed.CountryLoader
import unnamed.DatabaseHelper
import unnamed.ErrorResultCallback
import unnamed.NetworkUtils
import unnamed.ResultCallback2
import unnamed.SavedAddress
import unnamed.ShopApiClient
import unnamed.ShopifyRepository

class AddressesListActivity : BaseActivity(), AddressActionListener {
    /**
     * True in picker mode; set from either intent extra and checked when choosing the adapter and
     * when handling taps and long clicks.
     */
    private var select = false
    internal lateinit var adapter: AddressAdapter
    internal lateinit var context: Context
    internal lateinit var actionAdd: TextView
    internal lateinit var progressBar: ProgressBar
    internal lateinit var noAddressesView: View

    /**
     * Queried afresh from the database on each read, so it reflects whatever the last save or
     * clear left there.
     */
    internal val addressesStore: RealmResults<SavedAddress>
        get() = DatabaseHelper.getInstance()!!.findAllAddresses()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lista_indirizzi)
        getAnalytics()?.logScreen(this, "addresses")
        getAnalyticsTracker()?.trackScreen("addresses")
        context = this
        setBackButton(findViewById<View>(R.id.toolbar) as Toolbar)

        // Either extra switches on picker mode; if both are set, the billing title is the one that
        // stays, because it is applied second.
        if (intent.getBooleanExtra("shipping", false)) {
            supportActionBar!!.title = getString(R.string.shipping_address)
            select = true
        }
        if (intent.getBooleanExtra("billing", false)) {
            supportActionBar!!.title = getString(R.string.billing_address)
            select = true
        }
        val id = intent.getStringExtra("addressId")
        actionAdd = findViewById<View>(R.id.action_add) as TextView
        progressBar = findViewById<View>(R.id.progress) as ProgressBar
        noAddressesView = findViewById<View>(R.id.avviso)!!
        noAddressesView.visibility = View.INVISIBLE
        progressBar.visibility = View.VISIBLE
        val indirizziRecycler = findViewById<View>(R.id.lista_indirizzi) as RecyclerView
        indirizziRecycler.setHasFixedSize(true)
        indirizziRecycler.layoutManager = LinearLayoutManager(this)
        adapter = if (select == true) {
            AddressAdapter(this, id)
        } else {
            AddressAdapter(this)
        }
        indirizziRecycler.adapter = adapter

        // Listeners
        actionAdd.setOnClickListener {
            val addressIntent = Intent(this@AddressesListActivity, AddressActivity::class.java)
            startActivity(addressIntent)
        }

    }

    override fun onResume() {
        super.onResume()
        // Runs on the first show and on every return to this screen, so the list is rebuilt after
        // AddressActivity or any other screen closes.
        loadAddresses()
        getAnalytics()?.resumeTracking()
    }

    /**
     * Public so the delete callbacks can rebuild the list; each call starts from an empty adapter,
     * with the spinner shown and the notice gone.
     */
    fun loadAddresses() {
        val isOnline = NetworkUtils.isOnline()
        if (isOnline) {
            adapter.clear()
            progressBar.visibility = View.VISIBLE
            noAddressesView.visibility = View.GONE

            ShopifyRepository(context).fetchCustomer(object : ErrorResultCallback<ShopifyCustomer> {
                override fun onResult(result: ShopifyCustomer) {
                    applyAddresses(result)
                }

                // A failed fetch ends as a missing reply does: the stored addresses, or the notice.
                override fun onError(error: ApiError) = runOnUiThread {
                    applyLegacyAddresses(null)
                }
            })
        } else {
            adapter.clear()
            progressBar.visibility = View.VISIBLE
            noAddressesView.visibility = View.GONE

            ShopApiClient.getAddresses(this, object : ResultCallback2<JsonArray?> {
                override fun onResult(addresses: JsonArray?) {
                    applyLegacyAddresses(addresses)
                }
            })
            // Regions are refreshed only on this branch: a null result keeps the stored regions,
            // an empty array clears them and saves nothing, and a non-empty array replaces them
            // through an asynchronous save whose result is ignored.
            CountryLoader.loadCountries(this, object : ResultCallback2<JsonArray?> {
                override fun onResult(result: JsonArray?) {
                    if (result != null) {
                        DatabaseHelper.getInstance()!!.clearRegions()
                        if (result.size() > 0) {
                            DatabaseHelper.getInstance()!!.saveRegionsAsync(context, result, NoOpBooleanCallback())
                        }
                    }
                }
            })
        }
    }

    internal fun applyAddresses(response: ShopifyCustomer?) {
        // Everything is posted to the UI thread because it touches views and the adapter.
        runOnUiThread {
            // Reset before the save starts, so a true left over from an earlier load cannot skip
            // the fallback below.
            addressesRetrieved = false
            progressBar.visibility = View.GONE
            adapter.clear()
            // Old records are cleared first, so once the save finishes the store holds only this
            // response's addresses; with zero addresses nothing is saved and the store stays
            // empty.
            DatabaseHelper.getInstance()?.clearAddressRecords()

            val count = response?.addresses?.size!!
            if (count > 0) {
                DatabaseHelper.getInstance()?.saveAddressListAsync(response?.addresses, LoadAddressesCallback(this))
            }

            // Runs right after the save is started; if LoadAddressesCallback has not yet set the
            // flag, the rows now in the store are shown, and the notice appears when there are
            // none.
            if (!addressesRetrieved) {
                // Fallback
                addressesStore.forEach { adapter.add(it) }
                noAddressesView.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Handles the ShopApiClient reply and the failed online fetch; unlike applyAddresses, it does
     * not post to the UI thread itself.
     */
    private fun applyLegacyAddresses(addresses: JsonArray?) {
        addressesRetrieved = false
        progressBar.visibility = View.GONE
        adapter.clear()

        // Worked cases: null keeps the stored records and shows them with a no-internet snackbar;
        // an empty array clears the records, so the fallback finds nothing and the notice shows; a
        // non-empty array replaces them through an asynchronous save.
        if (addresses != null) {
            DatabaseHelper.getInstance()!!.clearAddressRecords()
            if (addresses.size() > 0) {
                DatabaseHelper.getInstance()!!.saveAddressesAsync(context, addresses, RefreshAddressesCallback(this@AddressesListActivity))
            }
        } else {
            Snackbar.make(window.decorView.rootView, getString(R.string.no_internet), Snackbar.LENGTH_LONG).show()
        }

        if (!addressesRetrieved) {
            addressesStore.forEach { adapter.add(it) }
            noAddressesView.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
        }
    }

    /**
     * Both apply methods and both save callbacks write this flag; true means a callback has
     * already filled the adapter from the store.
     */
    var addressesRetrieved = false

    override fun onAddressClick(address: SavedAddress) {
        if (!select) {
            val addressIntent = Intent(context, AddressActivity::class.java)
            addressIntent.putExtra("id_address", address.id)
            startActivity(addressIntent)
        } else {
            val selectedIntent = Intent()
            // Online, everything from the first question mark on is dropped, so an id of "abc?x=1"
            // is returned as "abc"; offline the id is returned whole.
            val id: String? = if (NetworkUtils.isOnline()) {
                address.id?.split("?")?.get(0)
            } else {
                address.id
            }
            selectedIntent.putExtra("id", id)
            // Shipping is checked first, so a screen opened with both extras answers as shipping
            // with result code 300; otherwise billing answers with 400.
            if (intent.getBooleanExtra("shipping", false)) {
                selectedIntent.putExtra("shipping", true)
                setResult(300, selectedIntent)
            } else {
                selectedIntent.putExtra("billing", true)
                setResult(400, selectedIntent)
            }
            finish()
        }
    }

    override fun onAddressLongClick(address: SavedAddress?) {
        // Null addresses and those whose canDelete() is false get no dialog at all.
        if (address == null) return
        if (!address.canDelete()) return
        val id = address.id

        if (!select) {
            AlertDialog.Builder(context)
                .setTitle(getString(R.string.confirm_delete_address))
                .setNegativeButton(getString(R.string.cancel)) { dialog, which -> }
                .setPositiveButton(getString(R.string.yes)) { dialog, which ->
                    if (NetworkUtils.isOnline()) {
                        // Online deletes go through ShopifyRepository, and DeleteAddressCallback
                        // reloads the list on success; offline deletes here use
                        // DeleteFromConfirmCallback, while picker mode passes
                        // DeleteFromOptionsCallback.
                        ShopifyRepository(context).deleteAddress(id!!, DeleteAddressCallback(this))
                    } else {
                        ShopApiClient.deleteAddress(this@AddressesListActivity, id!!, DeleteFromConfirmCallback(id, this))
                    }
                }
                .show()
        } else {
            val options = arrayOf<CharSequence>(
                getString(R.string.edit_address),
                getString(R.string.delete)
            )
            val builder = AlertDialog.Builder(context)
            builder.setTitle("Choose an Option")
            // The which index follows the options array: 0 opens AddressActivity to edit this
            // address, 1 deletes it.
            builder.setItems(options) { dialog, which ->
                if (which == 0) {
                    val addressIntent = Intent(context, AddressActivity::class.java)
                    addressIntent.putExtra("id_address", address.id)
                    startActivity(addressIntent)
                } else if (which == 1) {
                    // In picker mode, deletion goes the same way as in browse mode.
                    if (NetworkUtils.isOnline()) ShopifyRepository(context).deleteAddress(id!!, DeleteAddressCallback(this))
                    else ShopApiClient.deleteAddress(this@AddressesListActivity, id!!, DeleteFromOptionsCallback(id, this))
                }
            }
            builder.setNegativeButton(getString(R.string.cancel)) { dialog, which -> dialog.dismiss() }
            builder.create().show()
        }
    }
}
