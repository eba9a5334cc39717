/*
 * Builds a Frame from a ByteBuffer of audio and a w8_2 format descriptor. The buffer's backing
 * array is passed through, field o picks an encoding code, fields m and n form a t4_2, and p is
 * scaled by 1000.
 */
package app.util2;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.t4_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.w8_2;
import frames.Frame;
import java.nio.ByteBuffer;

public abstract class AudioBufferFactory {

    public static Frame createFrame(
            ByteBuffer audio, w8_2 audioTrackFormat) {
        // array() returns the whole backing array, ignoring position and limit; a direct or
        // read-only buffer throws here instead.
        byte[] data = audio.array();
        int encoding;
        // Codes 1 to 3 come out in reverse order (1 gives 4, 2 gives 3, 3 gives 2); any other
        // value, 0 and 4 included, gives 1.
        switch (audioTrackFormat.o) {
            case 1:
                encoding = 4;
                break;
            case 2:
                encoding = 3;
                break;
            case 3:
                encoding = 2;
                break;
            default:
                encoding = 1;
        }
        t4_2 audioFormat = new t4_2(
                audioTrackFormat.m, audioTrackFormat.n);
        // p is multiplied by 1000 as a long, so p = 33 gives 33000.
        return new Frame(
                data, 1000L * audioTrackFormat.p, audioFormat, encoding);
    }

}
