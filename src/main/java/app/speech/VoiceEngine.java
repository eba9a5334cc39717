package app.speech;

import android.content.Context;

import app.playback.jobs.SpeechRequest;

public interface VoiceEngine {
   String getName();

   String getVoiceId();

   /**
    * Suspending calls take the continuation last and may return the coroutine-suspended marker
    * instead of a result.
    */
   Object prepare(zd.c_2 continuation);

   Object initialize(Context context, SpeechRequest request, be.c_2 continuation);

   Object speak(String text, be.c_2 continuation);

   Object start(Context context, zd.c_2 continuation);

   void shutdown();
}
