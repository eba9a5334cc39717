/*
 * A coroutine body that renders one SpeechRequest's text to an audio file with the platform
 * TextToSpeech engine. It reaches the engine through the TtsClient held by the TtsEngine owner. It
 * applies the pitch from UtteranceInfo with a fixed rate, stops any utterance in progress, and
 * queues synthesizeToFile under the given utterance id. The status comes back boxed; if the client
 * or its engine is missing, it throws instead.
 */
package app.speech;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.io.File;

import app.playback.jobs.SpeechRequest;
import app.playback.jobs.UtteranceInfo;

import host.SpeechHost;

import app.util.j0_2;

import synth.TtsClient;

import tts.TtsEngine;

public final class SynthesizeLambda extends be.j_2 implements ke.p_2 {
   public final SpeechRequest request;
   public final TtsEngine service;
   public final UtteranceInfo settings;
   public final File file;
   public final String utteranceId;

   public SynthesizeLambda(TtsEngine service, UtteranceInfo settings, SpeechRequest request, File file, String utteranceId, zd.c_2 $completion) {
      super(2, $completion);
      this.service = service;
      this.settings = settings;
      this.request = request;
      this.file = file;
      this.utteranceId = utteranceId;
   }

   @Override
   public final zd.c_2 create(Object value, zd.c_2 completion) {
      return new SynthesizeLambda(this.service, this.settings, this.request, this.file, this.utteranceId, completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((SynthesizeLambda)this.create((gh.z_2)p1, (zd.c_2)p2)).invokeSuspend(ud.y_2.a);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      ae.a_2 suspended = ae.a_2.COROUTINE_SUSPENDED;
      j0_2.c($result);
      // The cast requires owner to be a SpeechHost; any other owner makes this throw
      // ClassCastException.
      TtsClient client = ((SpeechHost)this.service.owner).ttsClient;
      if (client != null) {
         TextToSpeech textToSpeech = client.textToSpeech;
         if (textToSpeech != null) {
            textToSpeech.setPitch((float)this.settings.pitchMultiplier);
            // The rate is fixed at 1.0 whatever the settings hold; only the pitch comes from
            // UtteranceInfo.
            textToSpeech.setSpeechRate(1.0F);

            try {
               // Stopping first clears speech that is queued or running. A failure here is only
               // logged, so synthesis still goes ahead.
               textToSpeech.stop();
            } catch (Exception e) {
               Log.e("NetworkVoice", "Stop", e);
            }

            String text = this.request.text;
            Bundle params = new Bundle();
            String utteranceId = this.utteranceId;
            params.putString("utteranceId", utteranceId);
            // synthesizeToFile only queues the work and returns TextToSpeech.SUCCESS or ERROR; the
            // file is written later, asynchronously.
            int status = textToSpeech.synthesizeToFile(text, params, this.file, utteranceId);
            return Integer.valueOf(status);
         }
      }

      throw new IllegalStateException("TTS not initialized");
   }
}
