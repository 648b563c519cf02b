/*
 * Lets the user attach a file or photo to a custom field and hands the result to a listener.
 * launchFilePicker stores the field info and listener, converts the field's extensions into MIME
 * types, and offers the document picker alone or, when JPG is allowed, also camera and gallery.
 * showPickerDialog shows that choice only once storage and camera permissions are granted, and
 * after a grant onRequestPermissionsResult restarts launchFilePicker from the stored state.
 * onActivityResult routes results by request code to the document branch, the video branch or
 * EasyImage, and each passes a MediaFile and an extension to the stored listener. onCreate must
 * build easyImage before any camera, gallery or unmatched result is handled.
 */
package com.cynenix.mrshop.customfields.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cynenix.mrshop.utils.PermissionManagerActivity;
import com.cynenix.softairgames.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import pl.aprilapps.easyphotopicker.MediaFile;

import unnamed.CartItem;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import unnamed.CustomFieldInfo;
import kotlin.jvm.internal.DefaultConstructorMarker;
import pl.aprilapps.easyphotopicker.EasyImage;
import unnamed.FileUtils;
import kotlin.jvm.internal.Intrinsics;
import unnamed.Logger;
import pl.aprilapps.easyphotopicker.MediaSource;
import kotlin.text.StringsKt;

public abstract class CustomFieldsManagerActivity extends PermissionManagerActivity {

  public static final CustomFieldsManagerActivity.Companion Companion =
      new CustomFieldsManagerActivity.Companion((DefaultConstructorMarker) null);
  /**
   * The codes are distinct so onActivityResult can tell the document and video results apart; any
   * other code, EasyImage's included, reaches the default branch.
   */
  protected static final int REQUEST_ANY_FILE_CODE = 14893;
  protected static final int REQUEST_VIDEO_CODE = 14892;
  protected static final int REQUEST_PERMISSION_EXTERNAL = 14852;
  /**
   * Built in onCreate and used for camera, gallery and the default result branch.
   */
  private EasyImage easyImage;
  /**
   * Field info and listener from the latest launchFilePicker call, kept so a permission grant can
   * rebuild the picker and results can be delivered; a later call replaces both.
   */
  private CustomFieldInfo customFieldInfo;
  private CustomFieldsManagerActivity.OnMediaFilePickedListener onMediaFilePickedListener;

  /** Choice 0 opens the document picker, 1 the camera, 2 the gallery. */
  public static final void handlePickerChoice(
      CharSequence[] choices,
      CustomFieldsManagerActivity activity,
      List<String> mimeTypes,
      DialogInterface dialog,
      int which) {
    // The dialog closes before the action starts. Indexes follow the item order set in
    // launchFilePicker, and any index above 2 does nothing.
    dialog.dismiss();
    Logger.tag("CheckoutStepManagerA").log("The user chose: %s", choices[which]);
    switch (which) {
      case 0:
        activity.openDocumentPicker(mimeTypes);
        break;
      case 1:
        activity.easyImage.openCameraForImage(activity);
        break;
      case 2:
        activity.easyImage.openGallery(activity);
        break;
      default:
        break;
    }
  }

/**
   * Muestra el menú donde hay que elegir entre
   *
   * <p>- Seleccionar un archivo
   *
   * <p>- Hacer una foto desde cero
   *
   * <p>- Cargar una foto de la galería una foto ya existente
   */
  public final void showPickerDialog(CharSequence[] choices, List<String> mimeTypes) {
    // A single choice can only be the document picker, so it opens directly, with no dialog and no
    // permission check; extensions whose MIME types lack JPG's give that single item.
    if (choices.length > 1) {
      // The dialog is built before the permission check but shown only on the granted path.
      CustomFieldsManagerActivity activity = CustomFieldsManagerActivity.this;
      AlertDialog dialog =

          new AlertDialog.Builder(CustomFieldsManagerActivity.this)

              .setItems( choices,
                      (di,i)->{
                        handlePickerChoice(choices, activity, mimeTypes,di, i);
                      })
              .create();

      // The dialog appears only if both permissions are granted. Otherwise both are requested (with
      // their reason first if a rationale is due for both) and this call ends.
      // onRequestPermissionsResult then rebuilds the dialog through launchFilePicker.
      boolean isWriteExtAlreadyGranted =
          ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
              == PackageManager.PERMISSION_GRANTED;
      boolean isCameraScannerAlreadyGranted =
          ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
              == PackageManager.PERMISSION_GRANTED;

      if (isWriteExtAlreadyGranted && isCameraScannerAlreadyGranted) {
        dialog.show();

      } else {
        boolean isWriteExternalAlreadyShowed =
            ActivityCompat.shouldShowRequestPermissionRationale(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        boolean isCameraAlreadyShowed =
            ActivityCompat.shouldShowRequestPermissionRationale(
                this, Manifest.permission.CAMERA);

        if (isWriteExternalAlreadyShowed && isCameraAlreadyShowed) {
          showErrorMessage(getString(R.string.custom_fields_permissions_rationale));
        }
        ActivityCompat.requestPermissions(
            this,
            new String[] {
              Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
            },
            REQUEST_PERMISSION_EXTERNAL);
        // The built dialog is dropped, and the grant path builds a new one.
        return;
      }
    } else {
      openDocumentPicker(mimeTypes);
    }
  }

  @NotNull
  public final String getErrorMessage(@Nullable CartItem.CheckoutArea checkoutArea) {
    // A null area and any value not listed fall through to the generic error.
    if (checkoutArea != null) {
      switch (checkoutArea) {
        case NONE:
          String none = getString(R.string.custom_fields_error);
          Intrinsics.checkNotNullExpressionValue(none, "getString(...)");
          return none;
        case DELIVERY:
          String delivery = getString(R.string.custom_fields_error_delivery);
          Intrinsics.checkNotNullExpressionValue(delivery, "getString(...)");
          return delivery;
        case BILLING:
          String billing = getString(R.string.custom_fields_error_billing);
          Intrinsics.checkNotNullExpressionValue(
                  billing,
                  "getString(...)");
          return billing;
        case SHIPPING:
          String shipping = getString(R.string.custom_fields_error_shipping);
          Intrinsics.checkNotNullExpressionValue(
                  shipping,
                  "getString(...)");
          return shipping;
        case PAYMENT:
          String payment = getString(R.string.custom_fields_error_payment);
          Intrinsics.checkNotNullExpressionValue(payment, "getString(...)");
          return payment;
        case SUMMARY:
          String summary = getString(R.string.custom_fields_error_summary);
          Intrinsics.checkNotNullExpressionValue(summary, "getString(...)");
          return summary;
        default:
          break;
      }
    }
    String defaultError = getString(R.string.error_generic);
    Intrinsics.checkNotNullExpressionValue(defaultError, "getString(...)");
    return defaultError;
  }

  @Nullable
  public final OnMediaFilePickedListener getOnMediaFilePickedListener() {
    return onMediaFilePickedListener;
  }

  /**
   * The area is ignored; only the message is shown.
   */
  public final void showError(@Nullable CartItem.CheckoutArea checkoutArea, @Nullable String error) {
    showErrorMessage(error);
  }

  public final void launchFilePicker(
      @Nullable CustomFieldInfo customFieldInfo,
      @Nullable OnMediaFilePickedListener onMediaFilePickedListener) {
    this.onMediaFilePickedListener = onMediaFilePickedListener;
    this.customFieldInfo = customFieldInfo;

    // A null field info or null extensions default to "jpg, png"; an empty string instead logs and
    // opens nothing.
    String extensions = null;
    if(customFieldInfo !=null) extensions=customFieldInfo.getExtensions();
    if (extensions == null) extensions = "jpg, png";

    if (TextUtils.isEmpty(extensions)) {
      Logger.tag("CheckoutStepManagerA").log("Extension was empty, we cannot proceed");
      return;
    }

    // Splits on exactly ", ": "jpg, png" gives two tokens, while "jpg,png" stays one token.
    Object[] array =
        (Object[])(
            StringsKt.split(extensions, new String[] {", "}, false, 0))
                .toArray(new String[0]);

    // mimeTypes goes to the document picker as it is. allowedMimeTypes is the same conversion,
    // copied to a list, with an empty list in place of null so the contains check below never sees
    // null.
    List mimeTypes =
        CustomFieldInfo.FileExtension.Companion.toMimeTypes(
            CollectionsKt.listOf(Arrays.copyOf((String[]) array, array.length)));
    List allowedMimeTypes =
        CustomFieldInfo.FileExtension.Companion.toMimeTypes(
            CollectionsKt.listOf(Arrays.copyOf((String[]) array, array.length)));
    if (allowedMimeTypes == null
        || (allowedMimeTypes = CollectionsKt.toList(allowedMimeTypes))
            == null) {
      allowedMimeTypes = CollectionsKt.emptyList();
    }

    CharSequence[] items;
    // Camera and gallery produce images, so they are offered only when JPG's MIME type is allowed.
    // This order fixes the indexes that handlePickerChoice switches on.
    if (allowedMimeTypes.contains(CustomFieldInfo.FileExtension.JPG.getMimeType())) {
      items =
              new CharSequence[]{
                      getString(R.string.custom_fields_select_file),
                      getString(R.string.custom_fields_take_photo),
                      getString(R.string.custom_fields_select_photo_from_gallery),
              };

    } else {
      items =
              new CharSequence[]{
                      getString(R.string.custom_fields_select_file),
              };
    }

    showPickerDialog(items, mimeTypes);
  }

  public final void openDocumentPicker(List<String> mimeTypes) {
    // Accepts any type, with EXTRA_MIME_TYPES narrowing the choice and local content only; a null
    // list adds a null extra. The result returns under REQUEST_ANY_FILE_CODE.
    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
    intent.setType("*/*");
    intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
    String[] extraMimeTypes = null;

    if(mimeTypes!=null) extraMimeTypes = mimeTypes.toArray(new String[0]);
    intent.putExtra(Intent.EXTRA_MIME_TYPES, extraMimeTypes);
    startActivityForResult(intent, REQUEST_ANY_FILE_CODE);
  }

  @Override
  @Deprecated
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    // Each branch delivers nothing on a cancelled result or a missing data URI, and super runs
    // after every branch.
    switch (requestCode) {
      case REQUEST_VIDEO_CODE:
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
          Uri uri = data.getData();
          // Without a file path, the video is not delivered.
          String path = FileUtils.getPath(this, uri);

          if (path != null) {
            File customFile = new File(path);
            // The extension comes from the content's MIME type and, when that yields none, from
            // the URI itself; the listener gets this extension, not a MIME type.
            String mimeExtension =
                MimeTypeMap.getSingleton()
                        .getExtensionFromMimeType(
                         getContentResolver().getType(uri));

            if (TextUtils.isEmpty(mimeExtension)) {
              mimeExtension = FileUtils.getExtensionFromUri(uri);
            }
            MediaFile mediaFile = new MediaFile(uri, customFile);

            if (onMediaFilePickedListener != null) {
              onMediaFilePickedListener.onMediaFilePicked(
                      mediaFile, mimeExtension);
            }
          }
        }
        break;
      case REQUEST_ANY_FILE_CODE:
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
          Uri uri = data.getData();
          String extension =

              MimeTypeMap.getSingleton()
                  .getExtensionFromMimeType(
                          getContentResolver().getType(uri));
          if (TextUtils.isEmpty(extension)) {
            extension = FileUtils.getExtensionFromUri(uri);
          }
          // FileUtils turns the picked content into a File with that extension; a null file means
          // nothing is delivered.
          File pickedFile = FileUtils.createFileFromUri(this,  uri,extension);
          if (pickedFile != null) {
            MediaFile mediaFile = new MediaFile(uri, pickedFile);
            Logger.tag("CheckoutStepManagerA").log("File: %s", pickedFile.getAbsolutePath());
            CustomFieldsManagerActivity.OnMediaFilePickedListener listener =
                    onMediaFilePickedListener;
            // A screen recreated since the picker opened has no listener, as in the video branch.
            if (listener != null) {
              listener.onMediaFilePicked( mediaFile, extension);
            }
          }
        }
        break;
      default:
        // Any other request code goes to EasyImage, which reports through these callbacks; errors
        // and cancels are only logged.
        easyImage.handleActivityResult(
            requestCode,
            resultCode,
            data,
            this,
            new EasyImage.Callbacks() {
              @Override
              public void onImagePickerError(@NotNull Throwable throwable,@NotNull MediaSource mediaSource) {
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                Intrinsics.checkNotNullParameter(mediaSource, "mediaSource");
                Logger.tag("CheckoutStepManagerA")
                    .log("Error with picker: %s", throwable.getMessage());
              }

              @Override
              public void onMediaFilesPicked(@NotNull MediaFile[] mediaFiles,@NotNull MediaSource mediaSource) {
                Intrinsics.checkNotNullParameter(mediaFiles, "mediaFiles");
                Intrinsics.checkNotNullParameter(mediaSource, "mediaSource");
                Logger.tag("CheckoutStepManagerA")
                    .log(
                        "Picked %s  file with mediaSource = %s",
                        mediaFiles.length, mediaSource.name());
                // Only the first picked file is delivered, its extension taken from the file
                // itself.
                if (getOnMediaFilePickedListener() != null) {
                  String extension = FileUtils.getFileExtension(mediaFiles[0].getFile());

                  OnMediaFilePickedListener listener = getOnMediaFilePickedListener();
                  Intrinsics.checkNotNull(listener);
                  listener.onMediaFilePicked(mediaFiles[0],extension);
                }
              }

              @Override
              public void onCanceled(@NotNull MediaSource mediaSource) {
                Intrinsics.checkNotNullParameter(mediaSource, "mediaSource");
                Logger.tag("CheckoutStepManagerA")
                    .log(
                        "User cancelled with mediaSource = %s", mediaSource.name());
              }
            });
    }

    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Copies are kept out of the public gallery. This must run before any picker choice or result
    // that uses easyImage.
    easyImage = (new EasyImage.Builder(this)).setCopyImagesToPublicGalleryFolder(false).build();
  }

  @Override
  public void onRequestPermissionsResult(
          int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
    Intrinsics.checkNotNullParameter(permissions, "permissions");
    Intrinsics.checkNotNullParameter(grantResults, "grantResults");
    // Both storage and camera must be granted. On grant, the picker is rebuilt from the stored
    // field info and listener.
    if (requestCode == REQUEST_PERMISSION_EXTERNAL) {
      // an interrupted request delivers empty results
      if (grantResults.length > 0 && !ArraysKt.contains(grantResults, PackageManager.PERMISSION_DENIED)) {
        launchFilePicker(customFieldInfo, onMediaFilePickedListener);
      } else {
        // Any denial, or an empty result, shows a fixed message; the stored field info and
        // listener stay until the next launchFilePicker call.
        showErrorMessage("No permission granted");
      }
    }

    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  /**
   * Called by validateFields in the checkout subclass once every needed save has succeeded, or at
   * once when none is needed.
   */
  public abstract void onFieldsValidated();

  /**
   * Told whether the checkout steps JSON was found and parsed during onCreate.
   */
  public abstract void onCustomFieldsSetupFinish(boolean customFieldSetupSuccess);

  /**
   * mimeExtension holds an extension from MimeTypeMap or FileUtils rather than a MIME type.
   */
  public interface OnMediaFilePickedListener {
    void onMediaFilePicked(

         @Nullable MediaFile mediaFile,

         @Nullable String mimeExtension);
  }

  public static final class Companion {
    public Companion() {
    }

    public Companion(DefaultConstructorMarker $constructor_marker) {
      this();
    }
  }
}
