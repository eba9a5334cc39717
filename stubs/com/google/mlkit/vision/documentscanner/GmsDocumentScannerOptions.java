// Stand-in for the members of com.google.android.gms:play-services-mlkit-document-scanner that the
// app calls; that library is not served to this build. The real scanner is a screen of Google Play
// services that the app starts through an IntentSender; this stand-in keeps the options the app
// sets, and its client (GmsDocumentScanning) makes a PDF of page images it finds instead.
package com.google.mlkit.vision.documentscanner;

/** Options of the document scanner: page limit, result formats, gallery import, scanner mode. */
public class GmsDocumentScannerOptions {
    public static final int RESULT_FORMAT_JPEG = 101;
    public static final int RESULT_FORMAT_PDF = 102;
    public static final int SCANNER_MODE_FULL = 1;
    public static final int SCANNER_MODE_BASE_WITH_FILTER = 2;
    public static final int SCANNER_MODE_BASE = 3;

    private final int pageLimit;
    private final int[] resultFormats;
    private final boolean galleryImportAllowed;
    private final int scannerMode;

    private GmsDocumentScannerOptions(Builder builder) {
        pageLimit = builder.pageLimit;
        resultFormats = builder.resultFormats;
        galleryImportAllowed = builder.galleryImportAllowed;
        scannerMode = builder.scannerMode;
    }

    /** The most pages one scan takes. */
    int pageLimit() {
        return pageLimit;
    }

    public static class Builder {
        private int pageLimit = Integer.MAX_VALUE;
        private int[] resultFormats = {RESULT_FORMAT_JPEG};
        private boolean galleryImportAllowed = false;
        private int scannerMode = SCANNER_MODE_FULL;

        public Builder() {
        }

        public Builder setPageLimit(int pageLimit) {
            if (pageLimit < 1) {
                throw new IllegalArgumentException("Page limit must be positive");
            }
            this.pageLimit = pageLimit;
            return this;
        }

        public Builder setResultFormats(int format, int... moreFormats) {
            int[] formats = new int[moreFormats.length + 1];
            formats[0] = format;
            System.arraycopy(moreFormats, 0, formats, 1, moreFormats.length);
            this.resultFormats = formats;
            return this;
        }

        public Builder setGalleryImportAllowed(boolean galleryImportAllowed) {
            this.galleryImportAllowed = galleryImportAllowed;
            return this;
        }

        public Builder setScannerMode(int scannerMode) {
            this.scannerMode = scannerMode;
            return this;
        }

        public GmsDocumentScannerOptions build() {
            return new GmsDocumentScannerOptions(this);
        }
    }
}
