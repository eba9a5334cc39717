package app.util2;

import app.descriptor.DescriptorUtil;
import app.encoder.Encoder;
import app.encoder.EncodingContext;

public final class ChainedFieldEncoderG1 implements Encoder {
   public static final ChainedFieldEncoderG1 INSTANCE = new ChainedFieldEncoderG1();

   static {
      Class targetClass = Target.class;
      // Runs once at class load, after INSTANCE is built. The chain starts at Depth(1) and tags 2,
      // 3 then 4, giving four describe calls, the same shape as ChainedFieldEncoder7.
      androidx.compose.ui.focus.a_2.B(
         DescriptorUtil.describe(
            targetClass,
            DescriptorUtil.withTag(
               DescriptorUtil.describe(
                  targetClass, DescriptorUtil.withTag(DescriptorUtil.describe(targetClass, DescriptorUtil.withTag(DescriptorUtil.describe(targetClass, new Depth(1)), 2)), 3)
               ),
               4
            )
         )
      );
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
