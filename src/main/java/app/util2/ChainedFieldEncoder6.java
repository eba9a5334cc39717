package app.util2;

import app.descriptor.DescriptorUtil;
import app.encoder.Encoder;
import app.encoder.EncodingContext;

public final class ChainedFieldEncoder6 implements Encoder {
   public static final ChainedFieldEncoder6 INSTANCE = new ChainedFieldEncoder6();

   static {
      Class targetClass = Target.class;
      // Runs once at class load, after INSTANCE is built. The chain starts at Depth(1) and tags 2
      // through 6, so five tags give six describe calls on Target. EncoderConfig registers
      // INSTANCE for LogMessage148.
      androidx.compose.ui.focus.a_2.B(
         DescriptorUtil.describe(
            targetClass,
            DescriptorUtil.withTag(
               DescriptorUtil.describe(
                  targetClass,
                  DescriptorUtil.withTag(
                     DescriptorUtil.describe(
                        targetClass,
                        DescriptorUtil.withTag(
                           DescriptorUtil.describe(
                              targetClass, DescriptorUtil.withTag(DescriptorUtil.describe(targetClass, DescriptorUtil.withTag(DescriptorUtil.describe(targetClass, new Depth(1)), 2)), 3)
                           ),
                           4
                        )
                     ),
                     5
                  )
               ),
               6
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
