/*
 * Encoder that EncoderConfig.configure pairs with FrameDecoder. Loading the class builds a
 * three-level chain of annotate and withTag calls, tags 1 to 3, and passes it to a_2.B.
 */
package app.util2;

import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;
import descriptors.FieldDescriptors;
import encoding.Encoder;
import com.google.firebase.encoders.ObjectEncoderContext;

public final class ChainedFieldEncoder4 implements Encoder {
   public static final ChainedFieldEncoder4 INSTANCE = new ChainedFieldEncoder4();

   static {
      Class targetClass = Protobuf.class;
      androidx.compose.ui.focus.a_2.B(
         FieldDescriptors.annotate(
            targetClass, FieldDescriptors.withTag(FieldDescriptors.annotate(targetClass, FieldDescriptors.withTag(FieldDescriptors.annotate(targetClass, AtProtobuf.builder().tag(1).build()), 2)), 3)
         )
      );
   }

   @Override
   public final void encode(Object value, Object context) {
      // For null, the context is cast and throw null raises NullPointerException. Every non-null
      // value raises ClassCastException instead.
      if (value == null) {
         ObjectEncoderContext encodingContext = (ObjectEncoderContext) context;
         throw null;
      }
      throw new ClassCastException();
   }
}
