/*
 * Registers, once when the class is initialized, a descriptor that wraps an AtProtobuf annotation
 * with tag 1 in one FieldDescriptors.withTag, passing it to a_2.B. Its single stateless instance
 * has an encode method that always throws.
 */
package app.util2;

import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;
import descriptors.FieldDescriptors;

public final class ChainRegistrarDepth1A implements encoding.Encoder {
    public static final ChainRegistrarDepth1A INSTANCE = new ChainRegistrarDepth1A();

    static {
        // The innermost annotation carries tag 1, and the one withTag around it adds tag 2.
        androidx.compose.ui.focus.a_2.B(
                FieldDescriptors.annotate(Protobuf.class, FieldDescriptors.withTag(
                FieldDescriptors.annotate(Protobuf.class, AtProtobuf.builder().tag(1).build()), 2)));
    }

    // encoding always fails: null throws NullPointerException, anything else ClassCastException
    @Override
    public final void encode(Object marker, Object output) {
        if (marker == null) {
            encoding.ClearMinusOneContinuation encoderContext = (encoding.ClearMinusOneContinuation) output;
            throw null;
        }
        throw new ClassCastException();
    }
}
