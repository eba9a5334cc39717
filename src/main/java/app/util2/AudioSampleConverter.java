package app.util2;

import androidx.media3.common.audio.ChannelMixingMatrix;
import androidx.media3.common.audio.AudioProcessor.AudioFormat;
import androidx.core.math.MathUtils;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Converts PCM sample buffers between audio formats.
 *
 * <p>Only 16-bit (encoding {@code 2}) and float (encoding {@code 4}) samples are supported. Output
 * data may be accumulated via the {@code accumulate} parameter in {@link #convertSamples}.
 */
public abstract class AudioSampleConverter {

    /**
     * Returns whether the audio format is supported by the sample converter.
     */
    public static boolean isSupported(AudioFormat audioFormat) {
        if (audioFormat.sampleRate == -1) {
            return false;
        }
        if (audioFormat.channelCount == -1) {
            return false;
        }
        switch (audioFormat.encoding) {
            case 2:
            case 4:
                return true;
            default:
                return false;
        }
    }

    /**
     * Copies samples from input buffer to output buffer, converting between audio formats and
     * mixing the channels with {@code mixingMatrix}.
     *
     * @param numFrames  The number of frames to copy from input buffer into the output buffer.
     * @param accumulate Whether the data already stored in the output buffer should be mixed
     *                   with the samples written to the output buffer. When {@code true} the caller must
     *                   make sure the {@code output} buffer contains at least
     *                   {@code numFrames * mixingMatrix.outputChannelCount} samples.
     */
    public static void convertSamples(
            ByteBuffer input,
            AudioFormat inputFormat,
            ByteBuffer output,
            AudioFormat outputFormat,
            ChannelMixingMatrix mixingMatrix,
            int numFrames,
            boolean accumulate) {

        // Any encoding other than 2 is handled as float on both sides, so check isSupported first.
        int outputChannelCount = mixingMatrix.getOutputChannelCount();
        boolean readShort = inputFormat.encoding == 2;
        boolean writeShort = outputFormat.encoding == 2;
        int inputChannelCount = mixingMatrix.getInputChannelCount();
        float[] inputSamples = new float[inputChannelCount];
        float[] outputSamples = new float[outputChannelCount];
        for (int frame = 0; frame < numFrames; frame++) {
            int existingSamplePosition = 0;
            // Reads the existing output frame in the output's own scale, then rewinds so the mixed
            // result overwrites it.
            if (accumulate) {
                existingSamplePosition = output.position();
                for (int channelIndex = 0; channelIndex < outputChannelCount; channelIndex++) {
                    outputSamples[channelIndex] = readSample(output, writeShort, writeShort);
                }
                ((Buffer) output).position(existingSamplePosition);
            }
            for (int channelIndex = 0; channelIndex < inputChannelCount;
                 channelIndex++) {
                // Input samples are scaled to the output's range before mixing.
                inputSamples[channelIndex] = readSample(input, readShort, writeShort);
            }
            for (int outIndex = 0; outIndex < outputChannelCount; outIndex++) {
                for (int inIndex = 0; inIndex < inputChannelCount; inIndex++) {
                    // Coefficients are laid out by input channel. With 2 inputs and 2 outputs,
                    // input 1 feeds output 0 through index 2.
                    outputSamples[outIndex] +=
                            inputSamples[inIndex] * mixingMatrix.getMixingCoefficient(inIndex, outIndex);
                }
                if (writeShort) {
                    // Clamps before the cast, so a mixed 40000 becomes 32767 rather than wrapping.
                    output.putShort((short) MathUtils.clamp(outputSamples[outIndex], Short.MIN_VALUE, Short.MAX_VALUE));
                } else {
                    output.putFloat(MathUtils.clamp(outputSamples[outIndex], -1.0f, 1.0f));
                }
                // Reset so the next frame starts from zero, or from the existing output when
                // accumulating.
                outputSamples[outIndex] = 0;
            }
        }
    }

    /**
     * Reads one sample and brings it to the output's scale: the 16-bit range when the output is
     * 16-bit, otherwise the float range.
     */
    public static float readSample(ByteBuffer buffer, boolean isInputShort, boolean isOutputShort) {
        if (isOutputShort) {
            if (isInputShort) {
                return buffer.getShort();
            }
            float sampleFloat = buffer.getFloat();
            // Scales asymmetrically: -1.0 becomes -32768 and 1.0 becomes 32767.
            return MathUtils.clamp(sampleFloat * (sampleFloat < 0 ? 32768 : 32767), -32768.0f, 32767.0f);
        }
        if (isInputShort) {
            short sample = buffer.getShort();
            // Inverse of the float-to-short scaling: -32768 becomes -1.0 and 32767 becomes 1.0.
            return (float) sample / (sample < 0 ? 32768 : 32767);
        }
        return buffer.getFloat();
    }
}
