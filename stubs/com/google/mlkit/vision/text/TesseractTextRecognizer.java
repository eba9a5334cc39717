// Stand-in for ML Kit's text recognizer (see TextRecognition): reads the text of a bitmap with
// Tesseract, the `tesseract` command of Debian's tesseract-ocr, run on the image saved as a PNG.
package com.google.mlkit.vision.text;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.Image;
import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.odml.image.MlImage;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** A text recognizer that runs Tesseract on each bitmap it is given. */
final class TesseractTextRecognizer implements TextRecognizer {
    private static final Executor EXECUTOR = Executors.newCachedThreadPool();

    @Override
    public Task<Text> process(InputImage image) {
        Bitmap bitmap = image.getBitmapInternal();
        // An input image not made from a bitmap fails here with INVALID_ARGUMENT, while ML Kit's
        // recognizer also reads media images and byte buffers.
        if (bitmap == null) {
            return Tasks.forException(new MlKitException("Only bitmaps are read here", MlKitException.INVALID_ARGUMENT));
        }
        int rotation = image.getRotationDegrees();
        return Tasks.call(EXECUTOR, () -> recognize(bitmap, rotation));
    }

    @Override
    public Task<Text> process(Bitmap bitmap, int rotationDegrees) {
        return process(InputImage.fromBitmap(bitmap, rotationDegrees));
    }

    /** The text of [bitmap] turned by [rotation] degrees, in blocks (Tesseract's paragraphs) of lines. */
    private static Text recognize(Bitmap bitmap, int rotation) throws Exception {
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        File png = File.createTempFile("ocr", ".png");
        try {
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Process process = new ProcessBuilder("tesseract", png.getPath(), "stdout", "-l", "eng")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String output;
            try (InputStream in = process.getInputStream()) {
                output = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            if (process.waitFor() != 0) {
                throw new MlKitException("Tesseract failed on the image", MlKitException.INTERNAL);
            }
            return toText(output.replace('\f', '\n'));
        } finally {
            png.delete();
        }
    }

    private static Text toText(String output) {
        List<Text.TextBlock> blocks = new ArrayList<>();
        List<String> blockTexts = new ArrayList<>();
        for (String paragraph : output.split("\\n\\s*\\n")) {
            List<Text.Line> lines = new ArrayList<>();
            List<String> lineTexts = new ArrayList<>();
            for (String line : paragraph.split("\\n")) {
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                lineTexts.add(line);
                // Each line gets an empty Rect, no corner points and no elements, where ML Kit
                // gives each line its box, corners and words.
                lines.add(new Text.Line(line, new Rect(), Collections.emptyList(), "und", null,
                        Collections.emptyList(), 0f, 1f));
            }
            if (!lines.isEmpty()) {
                String text = String.join("\n", lineTexts);
                blockTexts.add(text);
                blocks.add(new Text.TextBlock(text, new Rect(), Collections.emptyList(), "und", null, lines));
            }
        }
        return new Text(String.join("\n", blockTexts), blocks);
    }

    @Override
    public Task<Text> process(MlImage image) {
        return unsupported();
    }

    @Override
    public Task<Text> process(Image image, int rotationDegrees) {
        return unsupported();
    }

    @Override
    public Task<Text> process(Image image, int rotationDegrees, Matrix matrix) {
        return unsupported();
    }

    @Override
    public Task<Text> process(ByteBuffer buffer, int width, int height, int rotationDegrees, int format) {
        return unsupported();
    }

    /**
     * The MlImage, media-image and byte-buffer overloads all fail with UNIMPLEMENTED here, though
     * ML Kit's recognizer reads such input.
     */
    private static Task<Text> unsupported() {
        return Tasks.forException(new MlKitException("Only bitmaps are read here", MlKitException.UNIMPLEMENTED));
    }

    @Override
    public int getDetectorType() {
        return TYPE_TEXT_RECOGNITION;
    }

    @Override
    public Feature[] getOptionalFeatures() {
        return new Feature[0];
    }

    @Override
    public void close() {
    }
}
