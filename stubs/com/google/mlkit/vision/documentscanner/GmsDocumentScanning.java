// Stand-in for the members of com.google.android.gms:play-services-mlkit-document-scanner that the
// app calls; that library is not served to this build (see GmsDocumentScannerOptions). The scanner
// screen belongs to Google Play services, which this build has no part of. This client "scans" the
// page images found in the app's external files folder "scanner" (PNG or JPEG files, in name
// order, up to the page limit): it writes them as one PDF, a page an image, into the cache folder
// "mlkit_docscan", and gives an IntentSender whose intent carries that PDF as the scanner screen's
// result; the host hands that intent back as the activity result (GmsDocumentScanningResult reads
// it). With no page image there, its task fails with MlKitException.UNAVAILABLE, as the real
// client's does on a device without the scanner module.
package com.google.mlkit.vision.documentscanner;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.MlKitException;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** Entry point of the document scanner. */
public class GmsDocumentScanning {
    private GmsDocumentScanning() {
    }

    public static GmsDocumentScanner getClient(GmsDocumentScannerOptions options) {
        return activity -> {
            File[] pages = new File(activity.getExternalFilesDir(null), "scanner")
                    .listFiles((dir, name) -> name.matches("(?i).*\\.(png|jpe?g)"));
            if (pages == null || pages.length == 0) {
                return Tasks.forException(new MlKitException(
                        "The document scanner of Google Play services is not available.",
                        MlKitException.UNAVAILABLE));
            }
            Arrays.sort(pages);
            try {
                // Images past the page limit are dropped here, while ML Kit's scanner screen stops
                // the user from adding pages past it.
                Uri pdf = writePdf(activity, Arrays.copyOf(pages, Math.min(pages.length, options.pageLimit())));
                Intent result = new Intent().putExtra(GmsDocumentScanningResult.EXTRA_PDF, pdf);
                return Tasks.forResult(PendingIntent.getActivity(activity, 0, result, PendingIntent.FLAG_IMMUTABLE).getIntentSender());
            } catch (Exception e) {
                return Tasks.forException(new MlKitException("The scan failed: " + e.getMessage(), MlKitException.INTERNAL, e));
            }
        };
    }

    /** One PDF of [pages], each image a page of its own size (a pixel a point). */
    private static Uri writePdf(Activity activity, File[] pages) throws Exception {
        File dir = new File(activity.getCacheDir(), "mlkit_docscan");
        dir.mkdirs();
        File file = new File(dir, "scan_" + System.currentTimeMillis() + ".pdf");
        try (PDDocument document = new PDDocument()) {
            for (File page : pages) {
                byte[] bytes = Files.readAllBytes(page.toPath());
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                PDPage pdfPage = new PDPage(new PDRectangle(bitmap.getWidth(), bitmap.getHeight()));
                document.addPage(pdfPage);
                PDImageXObject image = LosslessFactory.createFromImage(document, bitmap);
                try (PDPageContentStream content = new PDPageContentStream(document, pdfPage)) {
                    content.drawImage(image, 0, 0, bitmap.getWidth(), bitmap.getHeight());
                }
                bitmap.recycle();
            }
            document.save(file);
        }
        return Uri.fromFile(file);
    }
}
