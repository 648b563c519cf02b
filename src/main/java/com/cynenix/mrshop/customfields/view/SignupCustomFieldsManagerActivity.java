/*
 * Shows a form's custom fields in a RecyclerView through a CustomFieldsAdapter. On submit it
 * checks them all before passing the adapter's values to the listener given at setup.
 * setupCustomFields must run before onCheckCustomFields; until it has, every submit only shows the
 * error for area NONE.
 */
package com.cynenix.mrshop.customfields.view;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import unnamed.CartItem;
import unnamed.CustomFieldInfo;
import unnamed.CustomFieldsAdapter;
import unnamed.CustomFieldsUpdateListener;

/**
 * Base of the sign-up and personal-data form: its custom fields in a list, checked on submit and then
 * handed to the form's listener.
 */
public abstract class SignupCustomFieldsManagerActivity extends CustomFieldsManagerActivity {
  private CustomFieldsAdapter customFieldsAdapter;
  private CustomFieldsUpdateListener listener;

  public CustomFieldsAdapter getCustomFieldsAdapter() {
    return customFieldsAdapter;
  }

  /** Shows the fields in the list; the listener hears of each change and gets the values on submit. */
  public void setupCustomFields(List<CustomFieldInfo> fields, RecyclerView container, CustomFieldsUpdateListener listener) {
    this.listener = listener;
    // The same listener goes to the adapter for each change and is kept for the final submit.
    customFieldsAdapter = new CustomFieldsAdapter(this, this, listener);
    container.setLayoutManager(new LinearLayoutManager(this));
    container.setAdapter(customFieldsAdapter);
    customFieldsAdapter.setItems(fields, 0);
  }

  /** As above, with the screen itself as the listener when it is one. */
  public void setupCustomFields(List<CustomFieldInfo> fields, RecyclerView container) {
    // A screen that is not a listener passes null, so its values are checked but never delivered.
    setupCustomFields(fields, container, this instanceof CustomFieldsUpdateListener ? (CustomFieldsUpdateListener) this : null);
  }

  /** Submits the values when each field passes its checks; otherwise says the form is incomplete. */
  public void onCheckCustomFields() {
    if (customFieldsAdapter != null && customFieldsAdapter.hasAllValidValues()) {
      onFieldsValidated();
    } else {
      showError(getErrorMessage(CartItem.CheckoutArea.NONE));
    }
  }

  @Override
  public void onFieldsValidated() {
    if (listener != null) {
      // A non-null listener means setupCustomFields ran, so the adapter is set as well.
      listener.onFormValuesSubmit(customFieldsAdapter.getUpdateValues());
    }
  }
}
