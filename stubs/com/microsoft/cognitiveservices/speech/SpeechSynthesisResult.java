package com.microsoft.cognitiveservices.speech;

/** Stand-in for the Azure Speech SDK's synthesis result: the reason, the audio, or the error. */
public final class SpeechSynthesisResult implements AutoCloseable {
    private final ResultReason reason;
    private final byte[] audioData;
    final String errorDetails;

    SpeechSynthesisResult(ResultReason reason, byte[] audioData, String errorDetails) {
        this.reason = reason;
        this.audioData = audioData;
        this.errorDetails = errorDetails;
    }

    public ResultReason getReason() {
        return reason;
    }

    public byte[] getAudioData() {
        return audioData;
    }

    @Override
    public void close() {
    }
}
