/*
 * Builds and starts an ExoPlayer for one prepared media source, as a coroutine body on
 * AudioPlayer. create copies the captured context, source, speed, volume and file into a new
 * instance, and invoke runs create and then invokeSuspend in one step. invokeSuspend applies
 * speech audio attributes, speed and a clamped volume, then prepares and starts playback. It
 * attaches a PlayerEventListener and stores the player on the AudioPlayer. Any failure is logged,
 * and the log call's return value becomes the result instead of Unit.
 */
package app.speech;

import android.content.Context;
import android.util.Log;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.MediaSource;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CreatePlayerLambda extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Context context;
   public final File file;
   public final MediaSource mediaSource;
   public final float speed;
   public final AudioPlayer this$0;
   public final float volume;

   public CreatePlayerLambda(AudioPlayer $this, Context context, MediaSource mediaSource, float speed, float volume, File file, Continuation $completion) {
      super(2, $completion);
      this.this$0 = $this;
      this.context = context;
      this.mediaSource = mediaSource;
      this.speed = speed;
      this.volume = volume;
      this.file = file;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new CreatePlayerLambda(this.this$0, this.context, this.mediaSource, this.speed, this.volume, this.file, completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((CreatePlayerLambda)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      AudioPlayer service = this.this$0;
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // Rethrows if the value passed on resume carries a failure, before any player is built.
      ResultKt.throwOnFailure($result);

      try {
         ExoPlayer player = new ExoPlayer.Builder(this.context).build();
         MediaSource mediaSource = this.mediaSource;
         float speed = this.speed;
         float volume = this.volume;
         File file = this.file;
         player.setMediaSource(mediaSource);

         // apply the audio attributes for speech
         AudioAttributes attributes = new AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_SPEECH).build();
         // Passing false means the player does not manage audio focus itself.
         player.setAudioAttributes(attributes, false);

         // playback speed
         PlaybackParameters playbackParameters = new PlaybackParameters(speed, 1.0F);
         // Pitch stays at 1.0, so only the rate changes. For example, speed 1.5 plays 50% faster
         // at the original pitch.
         player.setPlaybackParameters(playbackParameters);

         // volume, clamped to [0, 1]
         // Clamping keeps out-of-range values valid, e.g. 1.5 becomes 1.0 and -0.2 becomes 0.0.
         float clampedVolume = Util.constrainValue(volume, 0.0F, 1.0F);
         player.setVolume(clampedVolume);

         player.prepare();
         player.setPlayWhenReady(true);
         // The listener releases this player and deletes file once playback reaches the ended
         // state.
         player.addListener(new PlayerEventListener(player, file, service));
         // The player is published only after setup succeeds, so an exception anywhere above
         // leaves service.player unchanged. The pause, resume and stop lambdas reach the player
         // through this field.
         service.player = player;
         return Unit.INSTANCE;
      } catch (Throwable e) {
         // Log.e returns the number of bytes written, and that count, boxed, is returned in place
         // of Unit.
         int logged = Log.e("AudioPlayer", "play", e);
         return Integer.valueOf(logged);
      }
   }
}
