/*
 * Base for screens that pick one picture. openPicker starts EasyImage's gallery, and the result
 * comes back through onActivityResult to EasyImage, whose callbacks hand a file and its decoded
 * bitmap to onImageResult for subclasses to override. handlePickedUri ends in the same place from
 * a content uri, after copying it into the cache.
 */
package com.cynenix.mrshop.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynenix.mrshop.base.view.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import pl.aprilapps.easyphotopicker.EasyImage;
import pl.aprilapps.easyphotopicker.MediaFile;
import pl.aprilapps.easyphotopicker.MediaSource;

/**
 * A screen that lets the user pick a picture from the gallery. The picture arrives as a local file
 * (and its bitmap) in {@link #onImageResult}; a failed pick gives nulls there, a cancelled one nothing.
 */
public class PickerActivity extends BaseActivity {
    private EasyImage easyImage;

    /**
     * Built on first use, so openPicker and onActivityResult share one instance while the activity
     * lives.
     */
    private EasyImage easyImage() {
        if (easyImage == null) {
            easyImage = new EasyImage.Builder(this).build();
        }
        return easyImage;
    }

    public void openPicker() {
        easyImage().openGallery(this);
    }

    /** Copies the picture at uri into the app's cache and hands it on. */
    public void handlePickedUri(Uri uri) {
        // The millisecond stamp gives each copy its own name in the cache directory.
        File file = new File(getCacheDir(), "picked_" + System.currentTimeMillis());
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // A null stream skips the loop and leaves an empty file; decoding it gives a null
            // bitmap with a non-null file.
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // Any read or write error answers nulls for both the file and the bitmap.
            onImageResult(null, null);
            return;
        }
        // decodeFile answers null for data that is not a readable image, so the file can arrive
        // with a null bitmap.
        onImageResult(file, BitmapFactory.decodeFile(file.getPath()));
    }

    /** The picked picture, or nulls when it could not be read. */
    public void onImageResult(@Nullable File file, @Nullable Bitmap bitmap) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        easyImage().handleActivityResult(requestCode, resultCode, data, this, new EasyImage.Callbacks() {
            @Override
            public void onImagePickerError(@NonNull Throwable error, @NonNull MediaSource source) {
                onImageResult(null, null);
            }

            @Override
            public void onMediaFilesPicked(@NonNull MediaFile[] imageFiles, @NonNull MediaSource source) {
                // Only the first of the picked files is used.
                File file = imageFiles[0].getFile();
                onImageResult(file, BitmapFactory.decodeFile(file.getPath()));
            }

            @Override
            public void onCanceled(@NonNull MediaSource source) {
            }
        });
    }
}
