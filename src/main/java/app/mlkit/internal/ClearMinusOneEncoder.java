/*
 * Singleton encoder that ClassMapRegistry.registerMappings pairs with ClearMinusOneEntry. Class
 * initialization first creates INSTANCE, then runs the static block, which nests six Protobuf
 * descriptors and passes the outermost to a_2.B.
 */
package app.mlkit.internal;

import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;
import descriptors.FieldDescriptors;

public final class ClearMinusOneEncoder implements encoding.Encoder {

    public static final ClearMinusOneEncoder INSTANCE = new ClearMinusOneEncoder();

    static {
        // Read from the inside out: an AtProtobuf annotation with tag 1 is wrapped by withTag
        // calls given 2, 3, 4, 5 and finally 6.
        androidx.compose.ui.focus.a_2.B(FieldDescriptors.annotate(Protobuf.class,
                FieldDescriptors.withTag(FieldDescriptors.annotate(Protobuf.class,
                FieldDescriptors.withTag(FieldDescriptors.annotate(Protobuf.class,
                FieldDescriptors.withTag(FieldDescriptors.annotate(Protobuf.class,
                FieldDescriptors.withTag(FieldDescriptors.annotate(Protobuf.class,
                FieldDescriptors.withTag(FieldDescriptors.annotate(Protobuf.class, AtProtobuf.builder().tag(1).build()), 2)), 3)), 4)), 5)), 6)));
    }

    @Override // encoding.Encoder
    public final void encode(Object obj, Object obj2) {
        // Every path throws. Null input casts obj2, so a non-null obj2 of another type fails the
        // cast first; otherwise throw null raises NullPointerException. Non-null input raises
        // ClassCastException.
        if (obj == null) {
            encoding.ClearMinusOneContinuation clearMinusOneContinuation = (encoding.ClearMinusOneContinuation) obj2;
            throw null;
        } else {
            throw new ClassCastException();
        }
    }
}
