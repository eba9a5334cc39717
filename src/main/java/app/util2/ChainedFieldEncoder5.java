package app.util2;

import app.descriptor.DescriptorUtil;
import app.encoder.Encoder;
import app.encoder.EncodingContext;

public final class ChainedFieldEncoder5 implements Encoder {
   public static final ChainedFieldEncoder5 INSTANCE = new ChainedFieldEncoder5();

   static {
      Class targetClass = Target.class;
      // Runs once at class load, after INSTANCE is built, because static initializers run in
      // source order. The chain starts at Depth(1), and each tag from 2 up to 9 wraps the previous
      // result in another describe of Target. Eight tags therefore give nine describe calls, with
      // the innermost one holding Depth(1). Only the outermost result is handed to B.
      // EncoderConfig registers INSTANCE for LogMessage5.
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
                           ),
                           7
                        )
                     ),
                     8
                  )
               ),
               9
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
