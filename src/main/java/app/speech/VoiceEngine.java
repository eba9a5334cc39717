/*
 * Contract for a speech engine: getters for the name and voice id, suspend-style prepare,
 * initialize with a context and request, speak and start, plus a plain shutdown.
 */
package app.speech;

import android.content.Context;

import kotlin.coroutines.Continuation;

import app.playback.jobs.SpeechRequest;

public interface VoiceEngine {
   String getName();

   String getVoiceId();

   Object prepare(Continuation continuation);

   Object initialize(Context context, SpeechRequest request, Continuation continuation);

   Object speak(String text, Continuation continuation);

   Object start(Context context, Continuation continuation);

   void shutdown();
}
