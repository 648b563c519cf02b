/*
 * Checks the QR scan on ShowcaseActivity. scan taps qr_button, checks that QrCaptureActivity is
 * started for QR_CODE with the beep off, and answers RESULT_OK with the given contents. A JSON
 * demo config shows ic_success and the url without its leading slash. Confirming it returns result
 * code 700 with the CustomerDemoConfig under customerDemoConfig, then finishes. Any other text
 * shows ic_error and leaves the screen open.
 */
package com.cynenix.mrshop.showcase.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynenix.mrshop.ShopTestCase;
import com.cynenix.softairgames.R;
import com.google.zxing.client.android.Intents;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import unnamed.CustomerDemoConfig;

public class ShowcaseActivityTest extends ShopTestCase {

    /** Taps the scan button and answers the capture screen with what the camera read. */
    private static ShowcaseActivity scan(String contents) {
        // Needs no login: the showcase is built straight from Robolectric.
        ShowcaseActivity showcase = Robolectric.buildActivity(ShowcaseActivity.class).setup().get();
        showcase.findViewById(R.id.qr_button).performClick();
        ShadowActivity.IntentForResult scanner = shadowOf(showcase).getNextStartedActivityForResult();
        assertEquals(QrCaptureActivity.class.getName(), scanner.intent.getComponent().getClassName());
        assertEquals("QR_CODE", scanner.intent.getStringExtra(Intents.Scan.FORMATS));
        assertFalse(scanner.intent.getBooleanExtra(Intents.Scan.BEEP_ENABLED, true));
        shadowOf(showcase).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, contents));
        waitUntil(() -> true);
        return showcase;
    }

    private static int statusPicture(ShowcaseActivity showcase) {
        // Reads the resource id the status image's drawable was created from, through
        // Robolectric's drawable shadow.
        return shadowOf(((ImageView) showcase.findViewById(R.id.status_image)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void scannedDemoConfigIsShownAndConfirmReturnsItWithResult700() {
        ShowcaseActivity showcase = scan("{\"url\":\"/demo.example.com\",\"api_key\":\"key-1\",\"client_id\":\"7\",\"name\":\"Demo shop\"}");
        assertEquals(R.drawable.ic_success, statusPicture(showcase));
        // The scanned url "/demo.example.com" is shown with its leading slash removed. The
        // returned config holds the same trimmed value.
        assertEquals("demo.example.com", ((TextView) showcase.findViewById(R.id.url_text)).getText().toString());

        showcase.findViewById(R.id.confirm_button).performClick();

        assertEquals(700, shadowOf(showcase).getResultCode());
        CustomerDemoConfig config = (CustomerDemoConfig) shadowOf(showcase).getResultIntent().getSerializableExtra("customerDemoConfig");
        assertEquals("demo.example.com", config.getUrl());
        assertEquals("key-1", config.getApiKey());
        assertEquals("7", config.getClientId());
        assertEquals("Demo shop", config.getName());
        assertTrue(showcase.isFinishing());
    }

    @Test
    public void codeWithoutADemoConfigShowsTheError() {
        ShowcaseActivity showcase = scan("not a demo");
        assertEquals(R.drawable.ic_error, statusPicture(showcase));
        // A failed scan doesn't close the showcase.
        assertFalse(showcase.isFinishing());
    }
}
