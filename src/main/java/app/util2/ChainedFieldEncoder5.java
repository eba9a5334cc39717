/*
 * Encoder that EncoderConfig.configure registers for LogMessage5, built around a descriptor chain
 * nine levels deep, tagged 1 through 9. The chain is built once during class initialization and
 * handed to a_2.B. encode itself never writes a field and ends every call in an exception.
 */
package app.util2;

import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;
import descriptors.FieldDescriptors;
import encoding.Encoder;
import com.google.firebase.encoders.ObjectEncoderContext;

public final class ChainedFieldEncoder5 implements Encoder {
   public static final ChainedFieldEncoder5 INSTANCE = new ChainedFieldEncoder5();

   static {
      // Static initializers run in textual order, so INSTANCE already exists when this block runs.
      // The first read of INSTANCE, as in EncoderConfig.configure, triggers both.
      Class targetClass = Protobuf.class;
      // Innermost first: AtProtobuf tag 1 is annotated, then each withTag adds the next number and
      // annotate wraps it again, ending with tag 9 on the outside.
      androidx.compose.ui.focus.a_2.B(
         FieldDescriptors.annotate(
            targetClass,
            FieldDescriptors.withTag(
               FieldDescriptors.annotate(
                  targetClass,
                  FieldDescriptors.withTag(
                     FieldDescriptors.annotate(
                        targetClass,
                        FieldDescriptors.withTag(
                           FieldDescriptors.annotate(
                              targetClass,
                              FieldDescriptors.withTag(
                                 FieldDescriptors.annotate(
                                    targetClass,
                                    FieldDescriptors.withTag(
                                       FieldDescriptors.annotate(
                                          targetClass,
                                          FieldDescriptors.withTag(
                                             FieldDescriptors.annotate(
                                                targetClass, FieldDescriptors.withTag(FieldDescriptors.annotate(targetClass, FieldDescriptors.withTag(FieldDescriptors.annotate(targetClass, AtProtobuf.builder().tag(1).build()), 2)), 3)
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
   public final void encode(Object value, Object context) {
      // For null the context is cast, so a context that is not an ObjectEncoderContext gives
      // ClassCastException before throw null can raise NullPointerException. Any non-null value
      // gets ClassCastException.
      if (value == null) {
         ObjectEncoderContext encodingContext = (ObjectEncoderContext) context;
         throw null;
      }
      throw new ClassCastException();
   }
}
