/*
 * Encoder registered by EncoderConfig.configure for LogMessage214. Class initialization builds a
 * two-level chain for a_2.B: AtProtobuf tag 1 is annotated, withTag adds 2, and it is annotated
 * again.
 */
package app.util2;

import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;
import descriptors.FieldDescriptors;
import encoding.Encoder;
import com.google.firebase.encoders.ObjectEncoderContext;

public final class ChainedFieldEncoder9 implements Encoder {
   public static final ChainedFieldEncoder9 INSTANCE = new ChainedFieldEncoder9();

   static {
      Class targetClass = Protobuf.class;
      androidx.compose.ui.focus.a_2.B(FieldDescriptors.annotate(targetClass, FieldDescriptors.withTag(FieldDescriptors.annotate(targetClass, AtProtobuf.builder().tag(1).build()), 2)));
   }

   @Override
   public final void encode(Object value, Object context) {
      // A null value raises NullPointerException through throw null after the context cast.
      // Anything else raises ClassCastException.
      if (value == null) {
         ObjectEncoderContext encodingContext = (ObjectEncoderContext) context;
         throw null;
      }
      throw new ClassCastException();
   }
}
