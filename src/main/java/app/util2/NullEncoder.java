/*
 * Encoder that EncoderConfig.configure registers for MarkerC. Class initialization builds a
 * two-level descriptor chain tagged 1 and 2 for a_2.B, matching ChainedFieldEncoder9 and
 * ChainedFieldEncoderA.
 */
package app.util2;

import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;
import descriptors.FieldDescriptors;
import encoding.Encoder;
import com.google.firebase.encoders.ObjectEncoderContext;

public final class NullEncoder implements Encoder {
   public static final NullEncoder INSTANCE = new NullEncoder();

   static {
      Class targetClass = Protobuf.class;
      androidx.compose.ui.focus.a_2.B(FieldDescriptors.annotate(targetClass, FieldDescriptors.withTag(FieldDescriptors.annotate(targetClass, AtProtobuf.builder().tag(1).build()), 2)));
   }

   @Override
   public final void encode(Object value, Object context) {
      // A null value casts the context and then raises NullPointerException via throw null. Any
      // other value raises ClassCastException.
      if (value == null) {
         ObjectEncoderContext encodingContext = (ObjectEncoderContext) context;
         throw null;
      }
      throw new ClassCastException();
   }
}
