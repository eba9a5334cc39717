/*
 * Exposes one shared Encoder instance. Class initialization passes a two-level Protobuf
 * descriptor, tagged 1 and 2, to a_2.B, and encode always ends in an exception.
 */
package app.util2;

import androidx.compose.ui.focus.a_2;
import encoding.Encoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;
import descriptors.FieldDescriptors;

public final class FocusBinding6 implements Encoder {
    public static final FocusBinding6 INSTANCE = new FocusBinding6();

    static {
        // AtProtobuf builds tag 1, then the outer withTag call receives 2. This runs once per
        // class initialization.
        a_2.B(FieldDescriptors.annotate(Protobuf.class,
                FieldDescriptors.withTag(FieldDescriptors.annotate(Protobuf.class, AtProtobuf.builder().tag(1).build()), 2)));
    }

    /** {@inheritDoc} **/
    @Override
    public final void encode(Object instance, Object holder) {
        // A non-null instance is rejected; a null one fails after the holder cast.
        if (instance == null) {
            // A holder of another type fails this cast with ClassCastException; a null holder
            // passes and reaches the NullPointerException.
            ObjectEncoderContext context = (ObjectEncoderContext) holder;
            throw new NullPointerException();
        }
        throw new ClassCastException();
    }
}
