/*
 * Stand-in for the document scanner's delegate activity: a plain activity that scans nothing.
 */
package com.google.mlkit.vision.documentscanner.internal;

import android.app.Activity;

public class GmsDocumentScanningDelegateActivity extends Activity {
}
