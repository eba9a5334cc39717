package app.mlkit.internal;

import android.os.IBinder;

public final class TextRecognizerProxy extends com.google.android.gms.internal.play_billing.d_2 {
    public TextRecognizerProxy(IBinder iBinder) {
        // The descriptor string must match the remote AIDL interface exactly, or the service
        // rejects the calls.
        super(iBinder, "com.google.mlkit.vision.text.aidls.ITextRecognizer", 3);
    }
}
