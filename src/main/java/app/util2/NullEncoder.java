package app.util2;

import app.descriptor.DescriptorUtil;
import app.encoder.Encoder;
import app.encoder.EncodingContext;

/**
 * Registered in EncoderConfig for MarkerC. Its descriptor chain starts at Depth(1) and adds only
 * tag 2.
 */
public final class NullEncoder implements Encoder {
   public static final NullEncoder INSTANCE = new NullEncoder();

   static {
      Class targetClass = Target.class;
      // Runs once at class load, after INSTANCE is built, because static initializers run in
      // source order.
      androidx.compose.ui.focus.a_2.B(DescriptorUtil.describe(targetClass, DescriptorUtil.withTag(DescriptorUtil.describe(targetClass, new Depth(1)), 2)));
   }

   @Override
   public final void accept(Object value, Object context) {
      if (value == null) {
         EncodingContext encodingContext = (EncodingContext) context;
         throw null;
      }
      throw new ClassCastException();
   }
}
