package com.cynenix.mrshop.showcase.view;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The camera screen that reads the showcase's QR code (zxing's capture screen as the app declares it).
 */
public class QrCaptureActivity extends CaptureActivity {
}
