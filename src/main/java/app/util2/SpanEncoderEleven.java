package app.util2;

import androidx.compose.ui.focus.a_2;

import app.encoders.Encoder;
import app.encoders.ObjectEncoderContext;
import app.helpers.DescriptorUtil;

/**
 * Encoder whose encode never returns normally; it builds only tag 1 for a_2.B.
 */
public final class SpanEncoderEleven implements Encoder {
  public static final SpanEncoderEleven INSTANCE = new SpanEncoderEleven();

  static {
    a_2.B(DescriptorUtil.newMap(MessageType.class, new IntTag(1)));
  }

  @Override
  public void encode(final Object o, final Object objectEncoderContext) {
    // The encoded type has no instances, so only null gets past the type check.
    if (o == null) {
      final ObjectEncoderContext context = (ObjectEncoderContext) objectEncoderContext;
      // Throwing null raises NullPointerException.
      throw null;
    }
    throw new ClassCastException();
  }
}
