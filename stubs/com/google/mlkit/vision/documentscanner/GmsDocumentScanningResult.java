// Stand-in for the members of com.google.android.gms:play-services-mlkit-document-scanner that the
// app calls; that library is not served to this build (see GmsDocumentScannerOptions). The scanner
// never runs here, so a result intent carries no scan: fromActivityResultIntent gives null.
package com.google.mlkit.vision.documentscanner;

import android.content.Intent;
import android.net.Uri;
import androidx.annotation.Nullable;

/** What the scanner screen returned: the scanned document as a PDF. */
public abstract class GmsDocumentScanningResult {
    /** The scan in a result intent of the scanner screen; null when it holds none. */
    @Nullable
    public static GmsDocumentScanningResult fromActivityResultIntent(@Nullable Intent intent) {
        return null;
    }

    /** The scanned document as one PDF, when RESULT_FORMAT_PDF was asked for. */
    @Nullable
    public abstract Pdf getPdf();

    /** A PDF file written by the scanner. */
    public abstract static class Pdf {
        public abstract Uri getUri();
    }
}
