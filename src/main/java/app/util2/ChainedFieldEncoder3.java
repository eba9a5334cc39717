package app.util2;

import app.descriptor.DescriptorUtil;
import app.encoder.Encoder;
import app.encoder.EncodingContext;

public final class ChainedFieldEncoder3 implements Encoder {
   public static final ChainedFieldEncoder3 INSTANCE = new ChainedFieldEncoder3();

   static {
      Class targetClass = Target.class;
      // Runs once at class load, after INSTANCE is built. The chain starts at Depth(1) and tags 2
      // then 3, giving three describe calls.
      androidx.compose.ui.focus.a_2.B(
         DescriptorUtil.describe(
            targetClass, DescriptorUtil.withTag(DescriptorUtil.describe(targetClass, DescriptorUtil.withTag(DescriptorUtil.describe(targetClass, new Depth(1)), 2)), 3)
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
