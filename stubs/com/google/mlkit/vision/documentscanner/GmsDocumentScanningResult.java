// Stand-in for the members of com.google.android.gms:play-services-mlkit-document-scanner that the
// app calls; that library is not served to this build (see GmsDocumentScannerOptions). The result
// intent is the one the stand-in scanner (GmsDocumentScanning) gives: it names the PDF it wrote.
package com.google.mlkit.vision.documentscanner;

import android.content.Intent;
import android.net.Uri;
import androidx.annotation.Nullable;

/** What the scanner screen returned: the scanned document as a PDF. */
public abstract class GmsDocumentScanningResult {
    static final String EXTRA_PDF = "pdf";

    /** The scan in a result intent of the scanner screen; null when it holds none. */
    @Nullable
    public static GmsDocumentScanningResult fromActivityResultIntent(@Nullable Intent intent) {
        Uri uri = intent == null ? null : intent.getParcelableExtra(EXTRA_PDF, Uri.class);
        if (uri == null) {
            return null;
        }
        return new GmsDocumentScanningResult() {
            @Override
            public Pdf getPdf() {
                // This is never null here, even when only JPEG was asked for; ML Kit gives null
                // then.
                return new Pdf() {
                    @Override
                    public Uri getUri() {
                        return uri;
                    }
                };
            }
        };
    }

    /** The scanned document as one PDF, when RESULT_FORMAT_PDF was asked for. */
    @Nullable
    public abstract Pdf getPdf();

    /** A PDF file written by the scanner. */
    public abstract static class Pdf {
        public abstract Uri getUri();
    }
}
