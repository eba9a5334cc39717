package app.util2;

import androidx.compose.ui.focus.a_2;

import app.encoders.Encoder;
import app.encoders.ObjectEncoderContext;
import app.helpers.DescriptorUtil;

/**
 * Encoder whose encode never returns normally; it builds only tag 1 for a_2.B.
 */
public final class SpanEncoderSeventeen implements Encoder
{
	public static final SpanEncoderSeventeen INSTANCE;

	static
	{
		INSTANCE = new SpanEncoderSeventeen();
		a_2.B(DescriptorUtil.newMap(MessageType.class, new IntTag(1)));
	}

	@Override
	public void encode(Object obj, Object objectEncoderContext)
	{
		// The encoded type has no instances, so only null gets past the type check.
		if (obj == null)
		{
			ObjectEncoderContext context = (ObjectEncoderContext) objectEncoderContext;
			// Throwing null raises NullPointerException.
			throw null;
		}
		throw new ClassCastException();
	}
}
