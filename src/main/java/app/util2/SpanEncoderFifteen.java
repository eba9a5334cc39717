/*
 * Shared Encoder instance plus a single protobuf tag 1 annotation passed to a_2.B at class load;
 * encode throws on every input.
 */
package app.util2;

import androidx.compose.ui.focus.a_2;

import encoding.Encoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;
import descriptors.FieldDescriptors;

public final class SpanEncoderFifteen implements Encoder
{
	public static final SpanEncoderFifteen INSTANCE;

	static
	{
		INSTANCE = new SpanEncoderFifteen();
		a_2.B(FieldDescriptors.annotate(Protobuf.class, AtProtobuf.builder().tag(1).build()));
	}

	@Override
	public void encode(Object obj, Object objectEncoderContext)
	{
		// The encoded type has no instances, so only null gets past the type check.
		if (obj == null)
		{
			// This cast can throw ClassCastException first; only a null or correctly typed context
			// reaches throw null.
			ObjectEncoderContext context = (ObjectEncoderContext) objectEncoderContext;
			throw null;
		}
		throw new ClassCastException();
	}
}
