/*
 * Singleton encoder that ClassMapRegistry.registerMappings pairs with OrchardEntry. Class
 * initialization creates INSTANCE, then nests a tag-1 Protobuf descriptor inside a withTag call
 * given 2 and hands the result to a_2.B.
 */
package app.mlkit.internal;

import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;
import descriptors.FieldDescriptors;

public final class OrchardEntryEncoder implements encoding.Encoder {

    public static final OrchardEntryEncoder INSTANCE = new OrchardEntryEncoder();

    static {
        androidx.compose.ui.focus.a_2.B(FieldDescriptors.annotate(Protobuf.class,
                FieldDescriptors.withTag(FieldDescriptors.annotate(Protobuf.class, AtProtobuf.builder().tag(1).build()), 2)));
    }

    @Override // encoding.Encoder
    public final void encode(Object obj, Object obj2) {
        // Always throws: NullPointerException for null input, ClassCastException otherwise.
        if (obj == null) {
            encoding.ClearMinusOneContinuation clearMinusOneContinuation = (encoding.ClearMinusOneContinuation) obj2;
            throw null;
        } else {
            throw new ClassCastException();
        }
    }
}
