/*
 * Encoder that EncoderConfig.configure registers for AnimatedVisibilityScaleUpdate. Class
 * initialization creates INSTANCE, then builds a four-level descriptor chain tagged 1 to 4 and
 * passes it to a_2.B.
 */
package app.util2;

import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;
import descriptors.FieldDescriptors;
import encoding.Encoder;
import com.google.firebase.encoders.ObjectEncoderContext;

public final class ChainedFieldEncoderG1 implements Encoder {
   public static final ChainedFieldEncoderG1 INSTANCE = new ChainedFieldEncoderG1();

   static {
      Class targetClass = Protobuf.class;
      // The chain matches ChainedFieldEncoder7 in shape: AtProtobuf tag 1 at the core, with
      // withTag 2, 3 and 4 each wrapped by annotate on Protobuf.class.
      androidx.compose.ui.focus.a_2.B(
         FieldDescriptors.annotate(
            targetClass,
            FieldDescriptors.withTag(
               FieldDescriptors.annotate(
                  targetClass, FieldDescriptors.withTag(FieldDescriptors.annotate(targetClass, FieldDescriptors.withTag(FieldDescriptors.annotate(targetClass, AtProtobuf.builder().tag(1).build()), 2)), 3)
               ),
               4
            )
         )
      );
   }

   @Override
   public final void encode(Object value, Object context) {
      // A null value causes the context cast and then NullPointerException. Any other value gets
      // ClassCastException.
      if (value == null) {
         ObjectEncoderContext encodingContext = (ObjectEncoderContext) context;
         throw null;
      }
      throw new ClassCastException();
   }
}
