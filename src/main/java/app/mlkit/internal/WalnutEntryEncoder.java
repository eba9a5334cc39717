/*
 * Singleton encoder that ClassMapRegistry.registerMappings pairs with WalnutEntry. Initializing
 * the class creates INSTANCE, then builds one Protobuf descriptor tagged 1 and passes it to a_2.B.
 */
package app.mlkit.internal;

import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;
import descriptors.FieldDescriptors;

public final class WalnutEntryEncoder implements encoding.Encoder {

    public static final WalnutEntryEncoder INSTANCE = new WalnutEntryEncoder();

    static {
        androidx.compose.ui.focus.a_2.B(FieldDescriptors.annotate(Protobuf.class, AtProtobuf.builder().tag(1).build()));
    }

    @Override // encoding.Encoder
    public final void encode(Object obj, Object obj2) {
        // Always throws: null input gives NullPointerException, anything else ClassCastException.
        if (obj == null) {
            encoding.ClearMinusOneContinuation clearMinusOneContinuation = (encoding.ClearMinusOneContinuation) obj2;
            throw null;
        } else {
            throw new ClassCastException();
        }
    }
}
