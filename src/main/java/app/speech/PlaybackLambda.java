/*
 * Packs three AudioPlayer coroutine bodies into one class, chosen by action. Action 0 cancels any
 * running job and launches a new FadeVisibilityKt job with mode 1. Action 1 pauses the player, and
 * any other value resumes it. create copies the action into a new instance, and invoke runs that
 * instance at once. The pause and resume paths do nothing when no player is stored, and they log
 * instead of throwing if the player call fails.
 */
package app.speech;

import android.util.Log;

import androidx.media3.exoplayer.ExoPlayer;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public final class PlaybackLambda extends SuspendLambda implements Function2<Object, Object, Object> {
   public final int action;
   public final AudioPlayer this$0;

   public PlaybackLambda(AudioPlayer $this, Continuation $completion, int action) {
      super(2, $completion);
      this.action = action;
      this.this$0 = $this;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // Any action other than 0 or 1 is normalized to 2, which still selects the resume branch.
      switch (this.action) {
         case 0:
            return new PlaybackLambda(this.this$0, completion, 0);
         case 1:
            return new PlaybackLambda(this.this$0, completion, 1);
         default:
            return new PlaybackLambda(this.this$0, completion, 2);
      }
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      int action = this.action;
      CoroutineScope scope = (CoroutineScope)p1;
      Continuation completion = (Continuation)p2;
      switch (action) {
         case 0: {
            PlaybackLambda lambda = (PlaybackLambda)this.create(scope, completion);
            Unit unit = Unit.INSTANCE;
            // Action 0 discards the result of invokeSuspend and always returns Unit. The other
            // actions return whatever invokeSuspend yields.
            lambda.invokeSuspend(unit);
            return unit;
         }
         case 1:
            return ((PlaybackLambda)this.create(scope, completion)).invokeSuspend(Unit.INSTANCE);
         default:
            return ((PlaybackLambda)this.create(scope, completion)).invokeSuspend(Unit.INSTANCE);
      }
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      int action = this.action;
      Object outcome = null;
      Unit unit = Unit.INSTANCE;
      AudioPlayer service = this.this$0;
      switch (action) {
         case 0: {
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure($result);
            // cancel the running job and start a fresh one
            Job job = service.job;
            // The earlier job is asked to stop before its reference in service.job is overwritten
            // by the new launch.
            if (job != null) {
               job.cancel(null);
            }

            service.job = BuildersKt.launch(service.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FadeVisibilityKt(service, null, 1));
            return unit;
         }
         case 1: {
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure($result);
            try {
               ExoPlayer player = service.player;
               // With no player, outcome stays null, so this branch returns null rather than Unit.
               if (player != null) {
                  player.setPlayWhenReady(false);
                  outcome = unit;
               }
            } catch (Exception e) {
               // When the player call throws, the logged byte count replaces Unit as the result.
               int logged = Log.e("AudioPlayer", "Pause", e);
               outcome = Integer.valueOf(logged);
            }

            return outcome;
         }
         default: {
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure($result);
            try {
               ExoPlayer player = service.player;
               if (player != null) {
                  player.setPlayWhenReady(true);
                  outcome = unit;
               }
            } catch (Exception e) {
               int logged = Log.e("AudioPlayer", "Play", e);
               outcome = Integer.valueOf(logged);
            }

            return outcome;
         }
      }
   }
}
