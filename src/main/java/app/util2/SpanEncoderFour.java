/*
 * Holds a single INSTANCE; loading the class builds a three-step annotation chain for protobuf
 * tags 1 to 3 and passes the result to a_2.B. No path through encode returns.
 */
package app.util2;

import androidx.compose.ui.focus.a_2;

import encoding.Encoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;
import descriptors.FieldDescriptors;

import java.util.HashMap;

public final class SpanEncoderFour implements Encoder
{
	public static final SpanEncoderFour INSTANCE;

	static
	{
		INSTANCE = new SpanEncoderFour();
		HashMap properties = FieldDescriptors.annotate(Protobuf.class, AtProtobuf.builder().tag(1).build());
		properties = FieldDescriptors.annotate(Protobuf.class, FieldDescriptors.withTag(properties, 2));
		properties = FieldDescriptors.annotate(Protobuf.class, FieldDescriptors.withTag(properties, 3));
		a_2.B(properties);
	}

	@Override
	public void encode(Object obj, Object objectEncoderContext)
	{
		// The encoded type has no instances, so only null gets past the type check.
		if (obj == null)
		{
			// If the context is not an ObjectEncoderContext, this cast throws ClassCastException
			// before throw null can raise NullPointerException.
			ObjectEncoderContext context = (ObjectEncoderContext) objectEncoderContext;
			throw null;
		}
		throw new ClassCastException();
	}
}
