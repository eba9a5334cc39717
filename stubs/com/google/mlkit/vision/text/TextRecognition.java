// Stand-in for the entry point of ML Kit's on-device text recognition (com.google.mlkit:text-recognition),
// whose native recognizer can't run on this host. The client it gives, TesseractTextRecognizer,
// hands each image to Tesseract (the `tesseract` command of Debian's tesseract-ocr) and gives back
// the text it read. The library's own TextRecognition class stays out of the build's classes
// (build-tools/android_res.py leaves out the library classes that stubs/ replaces).
package com.google.mlkit.vision.text;

/** Gives text recognizer clients. */
public class TextRecognition {
    private TextRecognition() {
    }

    /** A recognizer of Latin script; the options choose the script, and Tesseract's "eng" data reads Latin. */
    public static TextRecognizer getClient(TextRecognizerOptionsInterface options) {
        // The options are ignored: every script gets Tesseract's English data.
        return new TesseractTextRecognizer();
    }
}
