package app.util2;

import app.descriptor.DescriptorUtil;
import app.encoder.Encoder;
import app.encoder.EncodingContext;

public final class ChainedFieldEncoderA implements Encoder {
   public static final ChainedFieldEncoderA INSTANCE = new ChainedFieldEncoderA();

   static {
      Class targetClass = Target.class;
      // Runs once at class load, after INSTANCE is built. Depth(1) is tagged 2 only, giving two
      // describe calls.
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
