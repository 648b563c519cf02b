/*
 * Runs the customer support form: onCreate binds the layout, logs the screen, fills in the email
 * when the user is logged in, creates CustomerServiceViewModel with that login flag, calls load
 * and registers an activity-result launcher. The view model drives the screen through the Listener
 * callbacks, which fill the order and file fields, show a type dialog or show snackbars. Attaching
 * a file first checks the storage or media permissions, requests them if needed and then opens the
 * picker inherited from PickerActivity; the chosen image comes back through onImageResult. An
 * order id arrives in onActivityResult, and onSendClicked validates the form before calling send.
 */
package com.cynenix.mrshop.settings.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.snackbar.Snackbar;
import com.cynenix.mrshop.utils.PickerActivity;
import com.cynenix.softairgames.R;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.Analytics;
import unnamed.AddressValidator;
import unnamed.AuthStore;
import unnamed.CustomerServiceBinding;
import unnamed.CustomerServiceType;
import unnamed.CustomerServiceViewModel;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import unnamed.Navigator;
import kotlin.text.StringsKt;

public final class CustomerServiceActivity extends PickerActivity implements CustomerServiceViewModel.Listener {
    /**
     * Passed to requestPermissions and checked in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 1001;
    @NotNull
    public static final CustomerServiceActivity.Companion Companion = new CustomerServiceActivity.Companion((DefaultConstructorMarker) null);
    /**
     * Extra key holding the chosen order id in the result Intent read by onActivityResult.
     */
    @NotNull
    public static final String ID_ORDER = "id_order";
    private static final int PERMISSION_READ_CODE = 1111;
    /**
     * Chosen once by API level in the static block; read by hasRequiredPermissions and passed
     * whole to requestPermissions.
     */
    @NotNull
    private static final String[] REQUIRED_PERMISSIONS;
    /**
     * Assigned in onCreate; each access re-reads it and throws an uninitialized-property exception
     * if it is still unset.
     */
    private CustomerServiceBinding binding;
    /**
     * Created in onCreate; every later use goes through checkNotNull, so a callback that runs
     * before onCreate throws NullPointerException.
     */
    @Nullable
    private CustomerServiceViewModel viewModel;
    private ActivityResultLauncher<Intent> pickImageLauncher;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewDataBinding contentBinding = DataBindingUtil.setContentView(this, R.layout.activity_customer_service);
        Intrinsics.checkNotNullExpressionValue(contentBinding, "setContentView(...)");
        this.binding = (CustomerServiceBinding) contentBinding;
        Analytics analytics = this.getAnalytics();
        if (analytics != null) {
            analytics.trackScreen(this, "customer_support");
        }

        CustomerServiceBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }

        this.setBackButton(currentBinding.toolbar);
        // The same flag decides whether the email is filled in and is also handed to the view
        // model.
        boolean loggedIn = AuthStore.isLoggedIn(this);
        if (loggedIn) {
            String email = AuthStore.getEmail(this);
            // A logged-in session with no stored email throws here.
            Intrinsics.checkNotNull(email);
            currentBinding = this.binding;
            if (currentBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                currentBinding = null;
            }

            currentBinding.mailText.setText(email);
        }

        this.viewModel = new CustomerServiceViewModel(this, this, loggedIn);
        currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }

        // The layout is bound to the view model before load runs.
        currentBinding.setViewModel(this.viewModel);
        CustomerServiceViewModel model = this.viewModel;
        Intrinsics.checkNotNull(model);
        model.load();

        CustomerServiceActivity activity = this;
        // AndroidX requires registration before the activity is started, which is why it happens
        // in onCreate; the callback forwards to handleImageResult.
        ActivityResultLauncher<Intent> launcher = this.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> handleImageResult(activity, result));
        Intrinsics.checkNotNullExpressionValue(launcher, "registerForActivityResult(...)");
        this.pickImageLauncher = launcher;
    }

    /**
     * Only RESULT_OK results that carry a data URI reach handlePickedUri.
     * Cancellations are dropped silently.
     */
    public static final void handleImageResult(CustomerServiceActivity activity, ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            if (data != null && data.getData() != null) {
                Uri imageUri = data.getData();
                if (imageUri != null) {
                    activity.handlePickedUri(imageUri);
                }
            }
        }

    }

    @Override
    public void onImageResult(@Nullable File file, @Nullable Bitmap bitmap) {
        // super runs first so PickerActivity finishes its own handling; a null file is passed to
        // setImage unchanged.
        super.onImageResult(file, bitmap);
        CustomerServiceViewModel model = this.viewModel;
        Intrinsics.checkNotNull(model);
        model.setImage(file);
    }

    @Override
    @Deprecated
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 600 with RESULT_OK and a non-null extras bundle is handled; anything
        // else is ignored after super.
        if (requestCode == 600 && resultCode == RESULT_OK && (data != null ? data.getExtras() : null) != null) {
            BaseBundle extras = data.getExtras();
            Intrinsics.checkNotNull(extras);
            if (extras.containsKey(ID_ORDER)) {
                extras = data.getExtras();
                Intrinsics.checkNotNull(extras);
                // toString accepts any stored type, so a Long 42 becomes "42"; a key mapped to
                // null makes orderId null, and the checkNotNull below then throws.
                String orderId = extras.get(ID_ORDER) != null ? extras.get(ID_ORDER).toString() : null;
                CustomerServiceViewModel model = this.viewModel;
                Intrinsics.checkNotNull(model);
                Intrinsics.checkNotNull(orderId);
                model.setOrderId(orderId);
            }
        }

    }

    @Override
    public void onTypeClicked(@Nullable final List<CustomerServiceType> mTypeList) {
        // A null list throws here, before any dialog is built.
        Intrinsics.checkNotNull(mTypeList);
        // Each name is stored at the same index as its type, so the dialog position passed to
        // selectTypeFromDialog maps straight back to mTypeList.
        final String[] typeNameArray = new String[mTypeList.size()];
        int size = mTypeList.size();
        // Stays -1, meaning no preselected row, when no type id equals the selected id. With ids
        // 3, 5, 7 and selected id 5 it becomes 1, and if ids repeat the last match wins.
        int defaultDialogTypeNamePosition = -1;

        for (int index = 0; index < size; ++index) {
            typeNameArray[index] = mTypeList.get(index).getName();
            int typeId = mTypeList.get(index).getId();
            CustomerServiceViewModel model = this.viewModel;
            Intrinsics.checkNotNull(model);
            if (typeId == model.getSelectedTypeId().get()) {
                defaultDialogTypeNamePosition = index;
            }
        }

        CustomerServiceActivity activity = this;
        (new AlertDialog.Builder(this)).setSingleChoiceItems(typeNameArray, defaultDialogTypeNamePosition,
                (dialog, which) -> selectTypeFromDialog(mTypeList, activity, dialog, which)).show();
    }

    @Override
    public void onOrderSelected(@Nullable String nwOrderId) {
        CustomerServiceBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }

        currentBinding.orderText.setText(nwOrderId);
    }

    @Override
    public void onFileSelected(@Nullable String nwFilePath) {
        CustomerServiceBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }

        currentBinding.fileText.setText(nwFilePath);
    }

    @Override
    public void onRequestError(@Nullable String errorMessage) {
        CustomerServiceBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }

        View root = currentBinding.getRoot();
        // A null message falls back to the generic error string.
        if (errorMessage == null) {
            errorMessage = this.getString(R.string.error_generic);
            Intrinsics.checkNotNullExpressionValue(errorMessage, "getString(...)");
        }

        Snackbar.make(root, errorMessage, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onOrderClick() {
        Navigator navigator = this.getNavigator();
        // Nothing happens when no navigator is available.
        if (navigator != null) {
            navigator.open(true);
        }

    }

    /**
     * Every permission must be granted, and the check stops at the first one that is missing.
     */
    public final boolean hasRequiredPermissions() {
        String[] permissions = REQUIRED_PERMISSIONS;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onAttachmentClicked() {
        // When any permission is missing all of them are requested, and the picker then opens from
        // onRequestPermissionsResult instead of here.
        if (!this.hasRequiredPermissions()) {
            ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS);
        } else {
            // With every permission already held, the picker opens at once.
            this.openPicker();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permissions are re-checked instead of reading grantResults, so the picker opens only
        // when every required permission is now granted; a denial leaves the screen as it is.
        if (requestCode == REQUEST_CODE_PERMISSIONS && this.hasRequiredPermissions()) this.openPicker();
    }

    @Override
    public void onSendClicked() {
        CustomerServiceBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }

        // Checks run in order: terms checkbox, then email format, then a non-empty message. The
        // first failure shows its own snackbar and nothing is sent.
        if (currentBinding.termsCheckbox.isChecked()) {
            currentBinding = this.binding;
            if (currentBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                currentBinding = null;
            }

            // The email is trimmed before validation, and the trimmed value is what gets sent. The
            // message is not trimmed, so only an empty message is rejected.
            String mailRaw = StringsKt.trim(String.valueOf(currentBinding.mailText.getText())).toString();
            if (AddressValidator.isValid(mailRaw)) {
                currentBinding = this.binding;
                if (currentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    currentBinding = null;
                }

                if (String.valueOf(currentBinding.messageText.getText()).length() > 0) {
                    CustomerServiceViewModel model = this.viewModel;
                    Intrinsics.checkNotNull(model);
                    currentBinding = this.binding;
                    if (currentBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        currentBinding = null;
                    }

                    // Inside this branch the checkbox is already known to be checked, so send
                    // receives true.
                    boolean checked = currentBinding.termsCheckbox.isChecked();
                    currentBinding = this.binding;
                    if (currentBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        currentBinding = null;
                    }

                    model.send(checked, mailRaw, String.valueOf(currentBinding.messageText.getText()));
                } else {
                    currentBinding = this.binding;
                    if (currentBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        currentBinding = null;
                    }

                    Snackbar.make(currentBinding.getRoot(), this.getString(R.string.customer_service_error_message_box), Snackbar.LENGTH_LONG).show();
                }
            } else {
                currentBinding = this.binding;
                if (currentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    currentBinding = null;
                }

                Snackbar.make(currentBinding.getRoot(), this.getString(R.string.mail_notification_mail_error), Snackbar.LENGTH_LONG).show();
            }
        } else {
            currentBinding = this.binding;
            if (currentBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                currentBinding = null;
            }

            Snackbar.make(currentBinding.getRoot(), this.getString(R.string.warning_select_order_terms), Snackbar.LENGTH_LONG).show();
        }
    }

    public static final void selectTypeFromDialog(List mTypeList, CustomerServiceActivity activity, DialogInterface dialog, int which) {
        // The dialog closes on any tap, including a tap on the row already selected, before the
        // chosen type is passed to the view model.
        dialog.dismiss();

        CustomerServiceType type = (CustomerServiceType) mTypeList.get(which);
        CustomerServiceViewModel model = activity.viewModel;
        Intrinsics.checkNotNull(model);
        model.selectType(type);
    }

    static {
        // Android 13 (API 33, TIRAMISU) and later use the granular media read permissions, and
        // older versions use the external storage pair. This runs once, when the class loads.
        REQUIRED_PERMISSIONS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"} : new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    }

    /**
     * Has no members; the overload taking DefaultConstructorMarker only delegates to the
     * no-argument constructor.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }
}
