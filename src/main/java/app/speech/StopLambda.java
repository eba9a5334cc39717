package app.speech;

import android.util.Log;

import gh.c0;
import gh.o1_2;

import app.util.j0_2;

import x1.i0_2;

import z7.e1_2;

/**
 * One lambda class serves two actions: 0 restarts the service job, any other value stops and
 * releases the player.
 */
public final class StopLambda extends be.j_2 implements ke.p_2 {
   public final int action;
   public final NavigationItem this$0;

   public StopLambda(NavigationItem $this, zd.c_2 $completion, int action) {
      super(2, $completion);
      this.action = action;
      this.this$0 = $this;
   }

   @Override
   public final zd.c_2 create(Object value, zd.c_2 completion) {
      // Only 0 is checked; every other action value is copied as 1, which behaves the same as the
      // default branch.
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
      gh.z_2 scope = (gh.z_2)p1;
      zd.c_2 completion = (zd.c_2)p2;
      switch (action) {
         case 0: {
            StopLambda lambda = (StopLambda)this.create(scope, completion);
            ud.y_2 unit = ud.y_2.a;
            // Action 0 is fire-and-forget here: the inner result is discarded and Unit always
            // returned.
            lambda.invokeSuspend(unit);
            return unit;
         }
         default:
            return ((StopLambda)this.create(scope, completion)).invokeSuspend(ud.y_2.a);
      }
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      switch (this.action) {
         case 0: {
            ae.a_2 suspended = ae.a_2.COROUTINE_SUSPENDED;
            j0_2.c($result);
            NavigationItem service = this.this$0;
            // cancel the running job and start a fresh one
            o1_2 job = service.job;
            // Cancelling first keeps at most one job from this lambda running; a null job is
            // simply replaced.
            if (job != null) {
               job.cancel(null);
            }

            service.job = c0.x(service.scope, null, null, new FadeVisibilityKt(service, null, 1), 3);
            return ud.y_2.a;
         }
         default: {
            ae.a_2 suspended = ae.a_2.COROUTINE_SUSPENDED;
            j0_2.c($result);

            Object outcome;
            try {
               // pause, then stop the player and drop the reference
               i0_2 player = this.this$0.player;
               // The player is paused before it is stopped so playback halts even if the later
               // steps throw.
               if (player != null) {
                  player.A();
                  player.x(1, false);
               }

               i0_2 current = this.this$0.player;
               if (current != null) {
                  current.A();
                  current.w(null);
                  Object cues = r1.c_2.b;
                  e1_2 emptyList = e1_2.p;
                  long positionUs = current.X.s;
                  new r1.c_2(emptyList);
               }

               // Cleared only when no exception was thrown; on failure the old reference stays and
               // the log result is returned instead of Unit.
               this.this$0.player = null;
               outcome = ud.y_2.a;
            } catch (Exception e) {
               // Errors are swallowed after logging; callers see the logged byte count, not an
               // exception.
               int logged = Log.e("AudioPlayer", "Stop", e);
               outcome = Integer.valueOf(logged);
            }

            return outcome;
         }
      }
   }
}
