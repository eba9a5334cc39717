package com.microsoft.cognitiveservices.speech;

import com.microsoft.cognitiveservices.speech.audio.AudioConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

/**
 * Stand-in for the Azure Speech SDK's SpeechSynthesizer: the service can't be reached from here,
 * so the text is made into WAV audio on this machine by Debian's espeak-ng. With a null audio
 * config the audio is only handed back in the result, as the SDK does.
 */
public final class SpeechSynthesizer implements AutoCloseable {
    private final SpeechConfig config;

    public SpeechSynthesizer(SpeechConfig config, AudioConfig audioConfig) {
        // The audio config, key and region are ignored: nothing is played, and no key is ever
        // refused, unlike the SDK.
        this.config = config;
    }

    public Future<SpeechSynthesisResult> SpeakTextAsync(String text) {
        return CompletableFuture.supplyAsync(() -> speak(text));
    }

    private static SpeechSynthesisResult speak(String text) {
        try {
            Process process = new ProcessBuilder("espeak-ng", "-v", "en", "--stdout", "--stdin").start();
            try (OutputStream in = process.getOutputStream()) {
                in.write(text.getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream audio = new ByteArrayOutputStream();
            try (InputStream out = process.getInputStream()) {
                out.transferTo(audio);
            }
            if (process.waitFor() != 0) {
                return new SpeechSynthesisResult(ResultReason.Canceled, null, "espeak-ng failed");
            }
            return new SpeechSynthesisResult(ResultReason.SynthesizingAudioCompleted, audio.toByteArray(), null);
        } catch (Exception e) {
            return new SpeechSynthesisResult(ResultReason.Canceled, null, String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void close() {
    }
}
