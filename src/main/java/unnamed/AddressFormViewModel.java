/*
 * Holds the state behind an address form and runs its network and database work. The selected
 * Region, the selected Country and the AddressInfo used for validation sit in observable fields.
 * The cached Region and Country lists are filled by the load callbacks through the setters. Saving
 * validates the inputs, then either sends a full request through ShopApiClient (updateAddress) or
 * builds an AddressRequest for ShopifyRepository (createAddress), with a progress dialog that the
 * callback dismisses. Outcomes reach AddressFormListener, and prefillAddress loads a stored
 * address, reloading and retrying itself when its Region or Country is not cached yet.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.softairgames.R;

import io.realm.RealmResults;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AddressFormViewModel {

    /**
     * Activity used for strings, dialogs and the loader and database calls; the callbacks read it
     * back through getContext().
     */
    private final BaseActivity context;
    private final AddressFormListener listener;

    /**
     * Cached Region rows, null until a load callback sets them; showCountries reuses them when
     * non-empty instead of loading again.
     */
    private RealmResults<Region> countries;
    /**
     * Cached Country rows for the selected Region; clearStates sets this to null on every
     * selectCountry, and showStateDialog reloads when it is null or empty.
     */
    private RealmResults<Country> states;

    private ObservableField<Region> countryObservable;
    private ObservableField<Country> stateObservable;
    /**
     * AddressInfo handed to AddressValidator; updateAddress, createAddress and isAddressValid all
     * stop early when it is null. The constructor seeds it and selectCountry replaces it with the
     * chosen Region's.
     */
    private ObservableField<AddressInfo> rafObservable;

    /**
     * True when the cached Country list has rows; kept in sync by prefillAddress and the state
     * load callbacks.
     */
    private ObservableBoolean statesPresent;
    private ObservableBoolean isRegistration;

    /**
     * Read once at construction; prefillAddress asks NetworkUtils again on each pass instead of
     * using this value.
     */
    private boolean isShopify;

    /**
     * Stored address set by prefillAddress; its id is sent as addressId by updateAddress and
     * decides update versus add in createAddress, with null meaning no stored address.
     */
    private SavedAddress address;

    /**
     * Constructor for the view model.
     *
     * @param context Address related context.
     * @param listener Address related listener.
     */
    public AddressFormViewModel(@NotNull BaseActivity context, @NotNull AddressFormListener listener) {
        this.context = context;
        this.listener = listener;

        countryObservable = new ObservableField<>();
        stateObservable = new ObservableField<>();
        rafObservable = new ObservableField<>();

        statesPresent = new ObservableBoolean(false);
        isRegistration = new ObservableBoolean(false);

        // When there are no session settings, a new AddressInfo is stored instead, so the save
        // methods do not hit their null guard straight away.
        if (SessionManager.getSettings(context) != null )
            rafObservable.set(SessionManager.getSettings(context).getAddressInfo());
        else
            rafObservable.set(new AddressInfo());

        isShopify = NetworkUtils.INSTANCE.isShopify();
    }

    /**
     * Updates all address instances.
     *
     * @param firstName First name.
     * @param middleName Middle name.
     * @param lastName Last name.
     * @param company Company.
     * @param street1 Street #1.
     * @param street2 Street #2.
     * @param city City.
     * @param district District.
     * @param postalCode Postal code.
     * @param email Email address.
     * @param phone Phone number.
     * @param countryCode Country code.
     * @param townId Town ID.
     */
    public final void updateAddress(@Nullable String firstName,
                                    @Nullable String middleName,
                                    @Nullable String lastName,
                                    @Nullable String company,
                                    @Nullable String street1,
                                    @Nullable String street2,
                                    @Nullable String city,
                                    @Nullable String district,
                                    @Nullable String postalCode,
                                    @Nullable String email,
                                    @Nullable String phone,
                                    @Nullable String countryCode,
                                    @Nullable String townId) {
        // With no AddressInfo the generic error goes to the listener, and no dialog is shown and
        // nothing is sent.
        AddressInfo address = rafObservable.get();
        if (address == null) {
            listener.onAddressUpdateError(context.getString(R.string.error_generic));
            return;
        }

        // When validation fails, the method returns without sending anything and without calling
        // the listener itself.
        if (AddressValidator.INSTANCE.validate(
                context,
                address,
                firstName,
                middleName,
                lastName,
                company,
                street1,
                street2,
                city,
                district,
                postalCode,
                email,
                phone,
                countryObservable.get(),
                stateObservable.get(),
                countryCode)) {
            // AddressUpdateCallback receives this dialog and dismisses it once the result arrives.
            final ProgressDialog dialog = Dialogs.showProgress(context);

            ShopApiClient shopApiClient = ShopApiClient.INSTANCE;

            // Current values are copied into locals before the asynchronous call, so the request
            // uses the address and selections as they are now.
            final BaseActivity context = this.context;
            final SavedAddress savedAddress = this.address;
            // With no stored address, addressId is null; otherwise it is the stored address's id.
            final String addressId = savedAddress != null ? savedAddress.getId() : null;
            // Missing selections are sent as empty strings, not null. For example, with a Region
            // selected and no Country chosen, countryId is the Region's id and stateId is "".
            final String countryId = countryObservable.get() != null && countryObservable.get() != null ?
                    countryObservable.get().getId() : "";
            final String stateId = stateObservable.get() != null ? stateObservable.get().getId() : "";
            // Arguments here are not in this method's parameter order: the country and state ids
            // follow street2, and townId comes before city.
            shopApiClient.saveAddress(
                    context,
                    addressId,
                    countryCode,
                    firstName,
                    middleName,
                    lastName,
                    company,
                    street1,
                    street2,
                    countryId,
                    stateId,
                    email,
                    phone,
                    townId,
                    city,
                    district,
                    postalCode,
                    new AddressUpdateCallback(dialog, this));
        }
    }

    /**
     * Creates all address instances.
     *
     * @param firstName First name.
     * @param lastName Last name.
     * @param street1 Street #1.
     * @param street2 Street #2.
     * @param city City.
     * @param phone Phone number.
     * @param company Company.
     * @param postalCode Postal code.
     */
    public final void createAddress(@Nullable String firstName,
                                    @Nullable String lastName,
                                    @Nullable String street1,
                                    @Nullable String street2,
                                    @Nullable String city,
                                    @Nullable String phone,
                                    @Nullable String company,
                                    @Nullable String postalCode) {
        // Same AddressInfo null guard as updateAddress.
        AddressInfo address = rafObservable.get();
        if (address == null) {
            listener.onAddressUpdateError(context.getString(R.string.error_generic));
            return;
        }

        // Uses the same validator as updateAddress, with empty strings in the positions this form
        // has no input for.
        if (AddressValidator.INSTANCE.validate(
            context,
            address,
            firstName,
            lastName,
            street1,
            street2,
            city,
            postalCode,
            "",
            company,
            "",
            phone,
            "",
            countryObservable.get(),
            stateObservable.get(),
                "")) {
            final ProgressDialog dialog = Dialogs.showProgress(context);

            // The request carries the Country's name and the Region's code rather than their ids;
            // each is null when nothing is selected.
            final Country state = stateObservable.get();
            final String stateName = state != null ? state.getName() : null;
            final Region country = countryObservable.get();
            final @Nullable String countryId = country != null ? country.getCode() : null;

            AddressRequest request = new AddressRequest(null, street1, street2, city, countryId,
                    stateName, firstName, lastName, phone, postalCode, company);

            // A stored address with a non-null id is updated, otherwise a new address is added.
            // Both paths use AddressUpdateResultCallback with the dialog shown above.
            SavedAddress savedAddress = this.address;
            if ((savedAddress != null ? savedAddress.getId() : null) != null)
                new ShopifyRepository(context).updateAddress(this.address != null ? this.address
                        .getId() : null, request,
                        new AddressUpdateResultCallback<>(dialog, this));
            else
                new ShopifyRepository(context).addAddress(request,
                        new AddressUpdateResultCallback(dialog, this));
        }
    }

    /**
     * Selects a given country.
     *
     * @param country Country/province instance.
     */
    public final void selectCountry(@Nullable Region country) {
        // A null country clears the selection and leaves rafObservable as it is. A non-null one
        // stores the value from copy(), and that value's AddressInfo becomes the one used for
        // validation.
        Region select = null;
        if (country != null) {
            select = country.copy();
            rafObservable.set(select.getAddressInfo());
        }
        countryObservable.set(select);
        // The cached Country list belonged to the previous Region, so it is dropped, and the next
        // showStateDialog loads it again.
        clearStates();
    }

    /**
     * Returns true if the inputted data is valid.
     *
     * @param firstName First name.
     * @param middleName Middle name.
     * @param lastName Last name.
     * @param company Company.
     * @param street1 Street #1.
     * @param street2 Street #2.
     * @param city City.
     * @param district District.
     * @param postalCode Postal code.
     * @param housenumbers House numbers.
     * @param email Email address.
     * @param phone Phone number.
     * @param countryCode Country code.
     */
    public final boolean isAddressValid(@Nullable String firstName,
                                        @Nullable String middleName,
                                        @Nullable String lastName,
                                        @Nullable String company,
                                        @Nullable String street1,
                                        @Nullable String street2,
                                        @Nullable String city,
                                        @Nullable String district,
                                        @Nullable String postalCode,
                                        @Nullable String housenumbers,
                                        @Nullable String email,
                                        @Nullable String phone,
                                        @Nullable String countryCode) {
        // Returns false without validating when there is no AddressInfo; otherwise returns the
        // validator's answer, and sends nothing and calls no listener method.
        AddressInfo address = rafObservable.get();
        if (address == null)
            return false;

        return AddressValidator.INSTANCE.validate(
                context,
                address,
                firstName,
                middleName,
                lastName,
                company,
                street1,
                street2,
                city,
                district,
                postalCode,
                housenumbers,
                email,
                countryObservable.get(),
                stateObservable.get(), phone);
    }

    @NotNull
    public final ObservableField<Region> getCountryObservable() {
        return countryObservable;
    }

    @NotNull
    public final ObservableField<AddressInfo> getRafObservable() {
        return rafObservable;
    }

    @NotNull
    public final ObservableField<Country> getStateObservable() {
        return stateObservable;
    }

    @NotNull
    public final ObservableBoolean getStatesPresent() {
        return statesPresent;
    }

    @NotNull
    public final ObservableBoolean getIsRegistration() {
        return isRegistration;
    }

    public final boolean isShopify() {
        return isShopify;
    }

    /**
     * Used by the callbacks to reach the activity and the listener.
     */
    public final BaseActivity getContext() {
        return context;
    }

    public final AddressFormListener getListener() {
        return listener;
    }

    public final RealmResults<Region> getCountries() {
        return countries;
    }

    /**
     * The setters are called from the load and save callbacks after they query the database.
     */
    public final void setCountries(RealmResults<Region> countries) {
        this.countries = countries;
    }

    public final RealmResults<Country> getStates() {
        return states;
    }

    public final void setStates(RealmResults<Country> states) {
        this.states = states;
    }

    /**
     * Refreshes the countries and returns a callback.
     *
     * @param callback Reloading callback.
     */
    public final void refreshCountries(final ResultCallback2<Boolean> callback) {
        // CountriesReloadCallback dismisses this dialog and, after any database save, reports true
        // or false to callback; prefillAddress uses this to retry.
        final ProgressDialog dialog = Dialogs.showProgress(context);
        CountryLoader.INSTANCE.loadCountries(context, new CountriesReloadCallback(dialog, this, callback));
    }

    /**
     * Loads all countries.
     *
     * @param notifyListener Whether to notify the listener, or not.
     */
    public final void loadCountries(final boolean notifyListener) {
        // notifyListener decides whether onCountriesLoaded, or onError after a failed save,
        // reaches the listener once the rows are stored.
        final ProgressDialog dialog = Dialogs.showProgress(context);
        CountryLoader.INSTANCE.loadCountries(context, new CountriesLoadCallback(dialog, this, notifyListener));
    }

    /**
     * Loads all states/provinces for the selected country.
     */
    public final void loadStates() {
        // Does nothing when no Region is selected; otherwise StatesLoadCallback stores the result
        // and calls onStatesLoaded.
        if (countryObservable.get() != null) {
            final ProgressDialog dialog = Dialogs.showProgress(context);
            CountryLoader.INSTANCE.loadStates(
                    context,
                    countryObservable.get().getId(),new StatesLoadCallback(dialog, this));
        }
    }

    /**
     * Unlike loadStates, this takes the Region id directly and reports a Boolean to reloadResult
     * instead of calling onStatesLoaded. showStateDialog and prefillAddress use it to carry on
     * after loading.
     */
    public final void loadStatesFor(@NotNull final String countryId, @NotNull final ResultCallback2<Boolean> reloadResult) {
        final ProgressDialog dialog = Dialogs.showProgress(context);
        CountryLoader.INSTANCE.loadStates(context, countryId, new StatesReloadCallback(dialog, this, reloadResult));
    }

    /**
     * Show the countries list.
     */
    public final void showCountries() {
        // Serves the cached list when it has rows; a null or empty cache starts a load that
        // notifies the listener.
        if (countries != null && countries.size() > 0)
            listener.onCountriesLoaded(countries);
        else
            loadCountries(true);
    }

    /**
     * Show the states list.
     */
    public final void showStates() {
        showStateDialog(true);
    }

    /**
     * Show a select dialog for the states.
     *
     * @param show Whether to show or not.
     */
    public final void showStateDialog(final boolean show) {
        // Choosing a Country needs a selected Region; without one, the listener gets the
        // select_country message.
        if (countryObservable.get() == null) {
            listener.onError(context.getString(R.string.select_country));
            return;
        }

        if (states != null && states.size() > 0) {
            // Names are built in list order, so the dialog's index which maps straight back into
            // stateNames.
            final String[] stateNames = new String[states.size()];
            for (int i = 0; i < stateNames.length; i++)
                stateNames[i] = states.get(i).getName();

            if (show)
                new AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.province))
                    .setSingleChoiceItems(
                            stateNames,
                            -1,
                            (dialog, which) -> {
                                // The choice is looked up by name in the database, not taken from
                                // the states list. If no row matches, the method returns before
                                // dismiss, so the dialog stays open and nothing changes.
                                Country state = DatabaseHelper.Companion.getInstance().findCountryByName(stateNames[which]);
                                if (state == null)
                                    return;

                                stateObservable.set(state);
                                listener.onStateSelected(stateNames[which]);

                                dialog.dismiss();
                            })
                    .show();
        } else
            loadStatesFor(countryObservable.get().getId(), (value) -> {
                if (Boolean.TRUE.equals(value))
                    showStateDialog(true);
            });
    }

    /**
     * Prefill the address editing forms.
     *
     * @param addressId Address saved ID.
     * @param retries Remaining attempts.
     */
    public final void prefillAddress(@Nullable final String addressId, final int retries) {
        // retries limits the reload-and-retry loop, since each retry passes retries - 1. For
        // example, a call with 3 makes at most three passes, and the fourth call, with 0, returns
        // at once.
        if (retries == 0)
            return;

        // Without an id there is nothing to prefill, so statesPresent is only synced with the
        // current cache.
        if (addressId == null || addressId.length() == 0) {
            statesPresent.set(states != null && states.size() > 0);
            return;
        }

        // An id with no stored address ends here without any listener call.
        SavedAddress address = DatabaseHelper.Companion.getInstance().findAddressById(addressId);
        if (address != null) {
            this.address = address;

            // The listener is notified before the Region and Country lookups, so every retry pass
            // notifies it again.
            listener.onAddressPrepopulated(address);

            Region country;
            // The Region is looked up by the stored country id, or by the stored country name when
            // NetworkUtils reports isShopify.
            if (!NetworkUtils.INSTANCE.isShopify())
                country = DatabaseHelper.Companion.getInstance().findRegionById(address.getCountryId());
            else
                country = DatabaseHelper.Companion.getInstance().findRegionByName(address.getCountryName());

            if (country != null) {
                selectCountry(country);
            } else {
                // When the Region is not cached, all countries are reloaded and the method retries
                // with one fewer attempt, whatever the reload reported.
                refreshCountries((value) -> prefillAddress(addressId, retries - 1));
                return;
            }

            // An address with neither a state id nor a state name clears the state text and stops.
            if (address.getStateId() == null && address.getStateName() == null) {
                listener.onStateSelected("");
                return;
            }

            Country state;
            if (!NetworkUtils.INSTANCE.isShopify())
                state = DatabaseHelper.Companion.getInstance().findCountryById(address.getStateId());
            else
                state = DatabaseHelper.Companion.getInstance().findCountryByName(address.getStateName());

            // selectCountry above cleared the cache, so it is refilled here with all Country rows
            // of this Region, and statesPresent follows it.
            if (state != null) {
                stateObservable.set(state);
                listener.onStateSelected(state.getName());

                states = DatabaseHelper.Companion.getInstance().findCountriesByCountry(country.getId());
                statesPresent.set(states != null && states.size() > 0 ? true : false);
            } else if (!NetworkUtils.INSTANCE.isShopify()) {
                loadStatesFor(country.getId(), (value) -> {
                    prefillAddress(addressId, retries - 1);
                });
            }
        }
    }

    /**
     * Clears the states list.
     */
    public final void clearStates() {
        // statesPresent is not changed here.
        states = null;
    }

    /**
     * The address form listener.
     */
    public interface AddressFormListener {
        /**
         * Called on each prefillAddress pass that finds the stored address, before the Region and
         * Country are resolved.
         */
        void onAddressPrepopulated(@Nullable SavedAddress address);
        /**
         * Receives the failure text for a save, or the generic error when there is no AddressInfo;
         * the text may be null.
         */
        void onAddressUpdateError(@Nullable String message);
        void onAddressUpdateSuccess();
        /**
         * Called with the cached Region list from showCountries, or after a load with
         * notifyListener set.
         */
        void onCountriesLoaded(@Nullable RealmResults<Region> countries);
        /**
         * Receives the select_country message, or the generic error after a failed database save
         * of loaded rows.
         */
        void onError(@Nullable String message);
        /**
         * Called only by the loadStates path, after the Country rows are read from the database.
         */
        void onStatesLoaded(@Nullable RealmResults<Country> states);
        /**
         * Receives the chosen Country's name, or an empty string when a prefilled address has no
         * state.
         */
        void onStateSelected(@Nullable String stateName);
    }

}
