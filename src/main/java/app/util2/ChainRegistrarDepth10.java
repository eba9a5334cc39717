/*
 * Registers, once when the class is initialized, a descriptor that nests FieldDescriptors.withTag
 * ten times around an AtProtobuf annotation with tag 1, passing it to a_2.B. It also exposes a
 * single stateless instance whose encode method always throws. The descriptor is built in the
 * static block and is not kept in a field.
 */
package app.util2;

import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;
import descriptors.FieldDescriptors;

public final class ChainRegistrarDepth10 implements encoding.Encoder {
    /**
     * One shared instance; the class has no instance fields, so all callers can use it.
     */
    public static final ChainRegistrarDepth10 INSTANCE = new ChainRegistrarDepth10();

    static {
        // The tags run from the inside out: the innermost annotation has tag 1 and each enclosing
        // withTag adds the next number, so the ten wrappers carry 2 through 11.
        androidx.compose.ui.focus.a_2.B(
                FieldDescriptors.annotate(Protobuf.class, FieldDescriptors.withTag(
                FieldDescriptors.annotate(Protobuf.class, FieldDescriptors.withTag(
                FieldDescriptors.annotate(Protobuf.class, FieldDescriptors.withTag(
                FieldDescriptors.annotate(Protobuf.class, FieldDescriptors.withTag(
                FieldDescriptors.annotate(Protobuf.class, FieldDescriptors.withTag(
                FieldDescriptors.annotate(Protobuf.class, FieldDescriptors.withTag(
                FieldDescriptors.annotate(Protobuf.class, FieldDescriptors.withTag(
                FieldDescriptors.annotate(Protobuf.class, FieldDescriptors.withTag(
                FieldDescriptors.annotate(Protobuf.class, FieldDescriptors.withTag(
                FieldDescriptors.annotate(Protobuf.class, FieldDescriptors.withTag(
                FieldDescriptors.annotate(Protobuf.class, AtProtobuf.builder().tag(1).build()),
                2)), 3)), 4)), 5)), 6)), 7)), 8)), 9)), 10)), 11)));
    }

    // encoding always fails: null throws NullPointerException, anything else ClassCastException
    @Override
    public final void encode(Object marker, Object output) {
        if (marker == null) {
            // When marker is null and output is not a ClearMinusOneContinuation, this cast throws
            // ClassCastException before the throw below is reached.
            encoding.ClearMinusOneContinuation encoderContext = (encoding.ClearMinusOneContinuation) output;
            throw null;
        }
        throw new ClassCastException();
    }
}
