package encoding;

import com.google.firebase.encoders.ObjectEncoderContext;

/** The encoder context that the ML Kit entry encoders write into. */
public interface ClearMinusOneContinuation extends ObjectEncoderContext {
}
