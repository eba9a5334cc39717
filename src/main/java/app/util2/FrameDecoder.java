/*
 * Requires a request's buffer to start at position 0 and be array-backed from offset 0, then hands
 * it to the subclass's decodeBuffer.
 */
package app.util2;

import app.checks.Checks;
import app.decoding.DecodeRequest;
import app.media.DecodedImage;

import java.nio.ByteBuffer;

public abstract class FrameDecoder {
	public DecodedImage decode(DecodeRequest request) {
		ByteBuffer byteBuffer = request.buffer;
		byteBuffer.getClass();
		Checks.check((byteBuffer.position() == 0) && (byteBuffer.hasArray()) && (byteBuffer.arrayOffset() == 0));
		return decodeBuffer(request, byteBuffer);
	}

	public abstract DecodedImage decodeBuffer(DecodeRequest request, ByteBuffer byteBuffer);
}
