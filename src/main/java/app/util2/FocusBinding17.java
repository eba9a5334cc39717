/*
 * Exposes one shared Encoder instance. Class initialization passes a single Protobuf descriptor
 * with tag 1 to a_2.B, and encode always ends in an exception.
 */
package app.util2;

import androidx.compose.ui.focus.a_2;
import encoding.Encoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;
import descriptors.FieldDescriptors;

public final class FocusBinding17 implements Encoder {
    public static final FocusBinding17 INSTANCE = new FocusBinding17();

    static {
        // The AtProtobuf builder makes the tag 1 annotation. This runs once, when the class is
        // initialized.
        a_2.B(FieldDescriptors.annotate(Protobuf.class, AtProtobuf.builder().tag(1).build()));
    }

    /** {@inheritDoc} **/
    @Override
    public final void encode(Object instance, Object holder) {
        // A non-null instance is rejected; a null one fails after the holder cast.
        if (instance == null) {
            // A holder of another type throws ClassCastException here; a null holder passes and
            // reaches the NullPointerException.
            ObjectEncoderContext context = (ObjectEncoderContext) holder;
            throw new NullPointerException();
        }
        throw new ClassCastException();
    }
}
