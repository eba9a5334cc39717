/*
 * Singleton Encoder; its static block builds annotations for protobuf tags 1 through 5 and hands
 * the final map to a_2.B, while encode throws on every call.
 */
package app.util2;

import androidx.compose.ui.focus.a_2;

import encoding.Encoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;
import descriptors.FieldDescriptors;

import java.util.HashMap;

public final class SpanEncoderThree implements Encoder {
    public static final SpanEncoderThree INSTANCE;

    static {
        INSTANCE = new SpanEncoderThree();
        HashMap properties = FieldDescriptors.annotate(Protobuf.class, AtProtobuf.builder().tag(1).build());
        // From here on each withTag call takes the map built by the line above, adding the next
        // tag in ascending order.
        properties = FieldDescriptors.annotate(Protobuf.class, FieldDescriptors.withTag(properties, 2));
        properties = FieldDescriptors.annotate(Protobuf.class, FieldDescriptors.withTag(properties, 3));
        properties = FieldDescriptors.annotate(Protobuf.class, FieldDescriptors.withTag(properties, 4));
        properties = FieldDescriptors.annotate(Protobuf.class, FieldDescriptors.withTag(properties, 5));
        a_2.B(properties);
    }

    @Override
    public void encode(final Object o, final Object objectEncoderContext) {
        // The encoded type has no instances, so only null gets past the type check.
        if (o == null) {
            // A context of the wrong type throws ClassCastException at this cast, before throw
            // null raises NullPointerException.
            final ObjectEncoderContext context = (ObjectEncoderContext) objectEncoderContext;
            throw null;
        }
        throw new ClassCastException();
    }
}
