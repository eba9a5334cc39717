/*
 * Encoder that EncoderConfig.configure registers for MarkerBaseI. Its static block builds a
 * three-level descriptor chain for a_2.B, and encode ends every call in an exception.
 */
package app.util2;

import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;
import descriptors.FieldDescriptors;
import encoding.Encoder;
import com.google.firebase.encoders.ObjectEncoderContext;

public final class ChainedFieldEncoder8 implements Encoder {
   public static final ChainedFieldEncoder8 INSTANCE = new ChainedFieldEncoder8();

   static {
      Class targetClass = Protobuf.class;
      // Unlike ChainedFieldEncoder1 to 7, 9, A, G1 and G2, the core AtProtobuf here has tag 3, not
      // 1, and withTag then adds 4 and 5.
      androidx.compose.ui.focus.a_2.B(
         FieldDescriptors.annotate(
            targetClass,
            FieldDescriptors.withTag(
               FieldDescriptors.annotate(targetClass, FieldDescriptors.withTag(FieldDescriptors.annotate(targetClass, AtProtobuf.builder().tag(3).build()), 4)), 5
            )
         )
      );
   }

   @Override
   public final void encode(Object value, Object context) {
      // Null value: NullPointerException after the context cast. Non-null value:
      // ClassCastException.
      if (value == null) {
         ObjectEncoderContext encodingContext = (ObjectEncoderContext) context;
         throw null;
      }
      throw new ClassCastException();
   }
}
