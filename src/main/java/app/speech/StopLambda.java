/*
 * Holds two AudioPlayer coroutine bodies, selected by action. Action 0 cancels the tracked job and
 * launches a new FadeVisibilityKt job with mode 1; any other value stops playback. create builds a
 * new instance with the same action, normalizing non-zero values to 1, and invoke runs it
 * immediately. The stop path pauses, stops and releases any stored player, then clears the
 * reference so later calls see no player.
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

public final class StopLambda extends SuspendLambda implements Function2<Object, Object, Object> {
   public final int action;
   public final AudioPlayer this$0;

   public StopLambda(AudioPlayer $this, Continuation $completion, int action) {
      super(2, $completion);
      this.action = action;
      this.this$0 = $this;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      switch (this.action) {
         case 0:
            return new StopLambda(this.this$0, completion, 0);
         default:
            return new StopLambda(this.this$0, completion, 1);
      }
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      int action = this.action;
      CoroutineScope scope = (CoroutineScope)p1;
      Continuation completion = (Continuation)p2;
      switch (action) {
         case 0: {
            StopLambda lambda = (StopLambda)this.create(scope, completion);
            Unit unit = Unit.INSTANCE;
            // For action 0 the result of invokeSuspend is dropped and Unit is returned. The stop
            // path returns its own outcome, which is a boxed log count on failure.
            lambda.invokeSuspend(unit);
            return unit;
         }
         default:
            return ((StopLambda)this.create(scope, completion)).invokeSuspend(Unit.INSTANCE);
      }
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      switch (this.action) {
         case 0: {
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure($result);
            AudioPlayer service = this.this$0;
            // cancel the running job and start a fresh one
            Job job = service.job;
            if (job != null) {
               // The earlier job is asked to stop before its reference in service.job is
               // overwritten.
               job.cancel(null);
            }

            service.job = BuildersKt.launch(service.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FadeVisibilityKt(service, null, 1));
            return Unit.INSTANCE;
         }
         default: {
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure($result);

            Object outcome;
            try {
               // pause, then stop the player and drop the reference
               ExoPlayer player = this.this$0.player;
               if (player != null) {
                  player.setPlayWhenReady(false);
               }

               // The field is read again rather than reusing player, so stop and release apply to
               // whatever is stored at this point.
               ExoPlayer current = this.this$0.player;
               if (current != null) {
                  current.stop();
                  current.release();
               }

               // The reference is cleared only after release succeeds. If stop or release throws,
               // this line is skipped and the old reference stays in place.
               this.this$0.player = null;
               outcome = Unit.INSTANCE;
            } catch (Exception e) {
               int logged = Log.e("AudioPlayer", "Stop", e);
               outcome = Integer.valueOf(logged);
            }

            return outcome;
         }
      }
   }
}
