/*
 * Wraps an output stream in a ParallelDeflateStream when the options ask for more than one deflate
 * thread; otherwise it returns the given stream unchanged.
 */
package app.util2;

import compress.ParallelDeflateStream;
import config.OptionKey;
import config.Options;
import java.io.OutputStream;

public abstract class CompressedStreams
{
    public static OutputStream wrapStream(OutputStream toWrap, Options params) {
        final int deflateThreads = params.getInt(OptionKey.DEFLATE_THREADS, null, -1);
        // With the default of -1, or a setting of 0 or 1, no wrapping happens and the caller gets
        // toWrap itself.
        if (deflateThreads > 1) {
            // Chunk size defaults to 1 and is capped at 32, so a setting of 64 gives 32.
            final int chunkSizeMegs = Math.min(params.getInt(OptionKey.CHUNK_SIZE_MEGS, null, 1), 32);
            final int chunkBufferKbs = params.getInt(OptionKey.CHUNK_BUFFER_KBS, null, 8);
            final int deflateCompressionLevel = params.getInt(OptionKey.DEFLATE_COMPRESSION_LEVEL, null, 1);
            return new ParallelDeflateStream(toWrap, deflateThreads, chunkSizeMegs, chunkBufferKbs, deflateCompressionLevel);
        }
        return toWrap;
    }

}
