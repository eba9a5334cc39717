/*
 * Binder proxy whose constructor passes the IBinder and the ITextRecognizer interface name to its
 * zza superclass.
 */
package app.mlkit.internal;

import android.os.IBinder;

public final class TextRecognizerProxy extends com.google.android.gms.internal.mlkit_vision_text_common.zza {
    public TextRecognizerProxy(IBinder iBinder) {
        super(iBinder, "com.google.mlkit.vision.text.aidls.ITextRecognizer");
    }
}
