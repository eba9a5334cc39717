package com.microsoft.cognitiveservices.speech;

/**
 * Stand-in for the Azure Speech SDK's SpeechConfig, whose native part (an Android library) can't
 * load on this host: it keeps the subscription key and region the app gives.
 */
public final class SpeechConfig implements AutoCloseable {
    final String subscriptionKey;
    final String region;

    private SpeechConfig(String subscriptionKey, String region) {
        this.subscriptionKey = subscriptionKey;
        this.region = region;
    }

    public static SpeechConfig fromSubscription(String subscriptionKey, String region) {
        if (subscriptionKey == null || subscriptionKey.isEmpty()) throw new IllegalArgumentException("subscriptionKey");
        if (region == null || region.isEmpty()) throw new IllegalArgumentException("region");
        return new SpeechConfig(subscriptionKey, region);
    }

    @Override
    public void close() {
    }
}
