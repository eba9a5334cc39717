package app.util2;

import app.descriptor.DescriptorUtil;
import app.encoder.Encoder;
import app.encoder.EncodingContext;

public final class ChainedFieldEncoder8 implements Encoder {
   public static final ChainedFieldEncoder8 INSTANCE = new ChainedFieldEncoder8();

   static {
      Class targetClass = Target.class;
      // Unlike the other chains, this one starts at Depth(3) and adds tags 4 and 5, giving three
      // describe calls in all.
      androidx.compose.ui.focus.a_2.B(
         DescriptorUtil.describe(
            targetClass,
            DescriptorUtil.withTag(
               DescriptorUtil.describe(targetClass, DescriptorUtil.withTag(DescriptorUtil.describe(targetClass, new Depth(3)), 4)), 5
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
