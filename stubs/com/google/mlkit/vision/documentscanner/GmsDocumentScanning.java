// Stand-in for the members of com.google.android.gms:play-services-mlkit-document-scanner that the
// app calls; that library is not served to this build (see GmsDocumentScannerOptions). The scanner
// screen belongs to Google Play services, which this build has no part of: the client's task fails
// with MlKitException.UNAVAILABLE, as the real client's does on a device without the scanner module.
package com.google.mlkit.vision.documentscanner;

import android.app.Activity;
import android.content.IntentSender;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.MlKitException;

/** Entry point of the document scanner. */
public class GmsDocumentScanning {
    private GmsDocumentScanning() {
    }

    public static GmsDocumentScanner getClient(GmsDocumentScannerOptions options) {
        return new GmsDocumentScanner() {
            @Override
            public Task<IntentSender> getStartScanIntent(Activity activity) {
                return Tasks.forException(new MlKitException(
                        "The document scanner of Google Play services is not available.",
                        MlKitException.UNAVAILABLE));
            }
        };
    }
}
