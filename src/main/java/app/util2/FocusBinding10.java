/*
 * Exposes one shared Encoder instance. Class initialization passes a nested Protobuf descriptor
 * chain, tagged 1 through 3, to a_2.B, and encode always ends in an exception.
 */
package app.util2;

import androidx.compose.ui.focus.a_2;
import encoding.Encoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;
import descriptors.FieldDescriptors;

public final class FocusBinding10 implements Encoder {
    public static final FocusBinding10 INSTANCE = new FocusBinding10();

    static {
        // Built inside out: AtProtobuf supplies tag 1 and the outer withTag calls receive 2, then
        // 3. This runs once per class initialization.
        a_2.B(FieldDescriptors.annotate(Protobuf.class,
                FieldDescriptors.withTag(FieldDescriptors.annotate(Protobuf.class,
                FieldDescriptors.withTag(FieldDescriptors.annotate(Protobuf.class, AtProtobuf.builder().tag(1).build()), 2)), 3)));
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
