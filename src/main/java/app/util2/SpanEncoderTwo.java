package app.util2;

import androidx.compose.ui.focus.a_2;

import app.encoders.Encoder;
import app.encoders.ObjectEncoderContext;
import app.helpers.DescriptorUtil;

import java.util.HashMap;

/**
 * Encoder whose encode never returns normally; its static block chains tag maps 1 and 2 and passes
 * the result to a_2.B.
 */
public final class SpanEncoderTwo implements Encoder {
    public static final SpanEncoderTwo INSTANCE = new SpanEncoderTwo();

    static {
        HashMap properties = DescriptorUtil.newMap(MessageType.class, new IntTag(1));
        properties = DescriptorUtil.newMap(MessageType.class, DescriptorUtil.nextTag(properties, 2));
        a_2.B(properties);
    }

    @Override
    public void encode(final Object o, final Object objectEncoderContext) {
        // The encoded type has no instances, so only null gets past the type check.
        if (o == null) {
            final ObjectEncoderContext context = (ObjectEncoderContext) objectEncoderContext;
            // Throwing null raises NullPointerException, so a null value fails too.
            throw null;
        }
        throw new ClassCastException();
    }
}
