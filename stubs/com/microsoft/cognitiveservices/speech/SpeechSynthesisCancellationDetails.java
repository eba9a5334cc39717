/*
 * Keeps a result's error text; reason and code are fixed here, unlike the SDK, which reads them
 * from the result.
 */
package com.microsoft.cognitiveservices.speech;

/** Stand-in for the Azure Speech SDK's cancellation details: why a synthesis result was cancelled. */
public final class SpeechSynthesisCancellationDetails {
    private final String errorDetails;

    private SpeechSynthesisCancellationDetails(String errorDetails) {
        this.errorDetails = errorDetails;
    }

    public static SpeechSynthesisCancellationDetails fromResult(SpeechSynthesisResult result) {
        return new SpeechSynthesisCancellationDetails(result.errorDetails);
    }

    public CancellationReason getReason() {
        return CancellationReason.Error;
    }

    public CancellationErrorCode getErrorCode() {
        return CancellationErrorCode.RuntimeError;
    }

    public String getErrorDetails() {
        return errorDetails;
    }
}
