// Stand-in for the members of com.google.android.gms:play-services-mlkit-document-scanner that the
// app calls; that library is not served to this build (see GmsDocumentScannerOptions).
package com.google.mlkit.vision.documentscanner;

import android.app.Activity;
import android.content.IntentSender;
import com.google.android.gms.tasks.Task;

/** A client of the document scanner: gives the IntentSender that opens the scanner screen. */
public interface GmsDocumentScanner {
    Task<IntentSender> getStartScanIntent(Activity activity);
}
