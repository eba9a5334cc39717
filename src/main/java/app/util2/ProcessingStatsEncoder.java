/*
 * Encoder that writes a ProcessingStats object's four fields through an ObjectEncoderContext, each
 * under a FieldDescriptor built once when the class loads. The shared INSTANCE has no instance
 * fields, so one object serves every call.
 */
package app.util2;

import androidx.compose.ui.focus.a_2;

import app.encoders.Encoder;
import app.encoders.FieldDescriptor;
import app.encoders.ObjectEncoderContext;
import app.helpers.DescriptorUtil;

import java.io.IOException;

public final class ProcessingStatsEncoder implements Encoder {
  public static final ProcessingStatsEncoder INSTANCE = new ProcessingStatsEncoder();

  public static final FieldDescriptor durationMsDescriptor;
  public static final FieldDescriptor errorCodeDescriptor;
  public static final FieldDescriptor optionsDescriptor;
  public static final FieldDescriptor pageCountDescriptor;

  static {
    // Each descriptor pairs a field name with tag numbers 1 to 4, in the same order encode writes
    // them.
    durationMsDescriptor = new FieldDescriptor("durationMs",
        a_2.q(DescriptorUtil.newMap(MessageType.class, new IntTag(1))));

    errorCodeDescriptor = new FieldDescriptor("errorCode",
        a_2.q(DescriptorUtil.newMap(MessageType.class, new IntTag(2))));

    optionsDescriptor = new FieldDescriptor("options",
        a_2.q(DescriptorUtil.newMap(MessageType.class, new IntTag(3))));

    pageCountDescriptor = new FieldDescriptor("pageCount",
        a_2.q(DescriptorUtil.newMap(MessageType.class, new IntTag(4))));
  }

  @Override
  public void encode(Object input, Object context) throws IOException {
    // Both casts throw ClassCastException for any other type, before anything is written.
    ProcessingStats m = (ProcessingStats) input;
    ObjectEncoderContext o = (ObjectEncoderContext) context;

    o.add(durationMsDescriptor, m.durationMs);
    o.add(errorCodeDescriptor, m.errorCode);
    o.add(optionsDescriptor, m.options);
    o.add(pageCountDescriptor, m.pageCount);
  }
}
