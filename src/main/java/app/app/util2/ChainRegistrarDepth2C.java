package app.util2;

import descriptors.DescriptorUtil;

public final class ChainRegistrarDepth2C implements encoders.Encoder {
    public static final ChainRegistrarDepth2C INSTANCE = new ChainRegistrarDepth2C();

    static {
        // Runs once at class initialisation. It wraps the FieldTagValue(1) property in two
        // tag-and-property layers, tags 2 and 3, and passes the result to a_2.B.
        androidx.compose.ui.focus.a_2.B(
                DescriptorUtil.property(FieldTag.class, DescriptorUtil.tag(
                DescriptorUtil.property(FieldTag.class, DescriptorUtil.tag(
                DescriptorUtil.property(FieldTag.class, new FieldTagValue(1)), 2)), 3)));
    }

    // encoding always fails: null throws NullPointerException, anything else ClassCastException
    @Override
    public final void encode(Object marker, Object output) {
        if (marker == null) {
            // A non-EncodingContext output fails this cast first.
            encoders.EncodingContext encoderContext = (encoders.EncodingContext) output;
            throw null;
        }
        throw new ClassCastException();
    }
}
