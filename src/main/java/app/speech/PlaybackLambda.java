package app.speech;

import android.util.Log;

import gh.c0;
import gh.o1_2;

import app.util.j0_2;

import x1.i0_2;

/**
 * Three actions share this class: 0 restarts the service job, 1 pauses, any other value resumes
 * playback.
 */
public final class PlaybackLambda extends be.j_2 implements ke.p_2 {
   public final int action;
   public final NavigationItem this$0;

   public PlaybackLambda(NavigationItem $this, zd.c_2 $completion, int action) {
      super(2, $completion);
      this.action = action;
      this.this$0 = $this;
   }

   @Override
   public final zd.c_2 create(Object value, zd.c_2 completion) {
      // Values above 1 all become action 2, so only 0 and 1 have distinct meaning.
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
      gh.z_2 scope = (gh.z_2)p1;
      zd.c_2 completion = (zd.c_2)p2;
      switch (action) {
         case 0: {
            PlaybackLambda lambda = (PlaybackLambda)this.create(scope, completion);
            ud.y_2 unit = ud.y_2.a;
            lambda.invokeSuspend(unit);
            return unit;
         }
         case 1:
            return ((PlaybackLambda)this.create(scope, completion)).invokeSuspend(ud.y_2.a);
         default:
            return ((PlaybackLambda)this.create(scope, completion)).invokeSuspend(ud.y_2.a);
      }
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      int action = this.action;
      Object outcome = null;
      ud.y_2 unit = ud.y_2.a;
      NavigationItem service = this.this$0;
      switch (action) {
         case 0: {
            ae.a_2 suspended = ae.a_2.COROUTINE_SUSPENDED;
            j0_2.c($result);
            // cancel the running job and start a fresh one
            o1_2 job = service.job;
            // Cancel before launching so the new job never overlaps the previous one.
            if (job != null) {
               job.cancel(null);
            }

            service.job = c0.x(service.scope, null, null, new FadeVisibilityKt(service, null, 1), 3);
            return unit;
         }
         case 1: {
            ae.a_2 suspended = ae.a_2.COROUTINE_SUSPENDED;
            j0_2.c($result);
            try {
               i0_2 player = service.player;
               // With no player the result stays null rather than Unit, so callers can tell a
               // no-op apart.
               if (player != null) {
                  player.A();
                  // false for play-when-ready pauses without releasing, so the resume branch can
                  // continue from the same position.
                  player.x(1, false);
                  outcome = unit;
               }
            } catch (Exception e) {
               int logged = Log.e("AudioPlayer", "Pause", e);
               outcome = Integer.valueOf(logged);
            }

            return outcome;
         }
         default: {
            ae.a_2 suspended = ae.a_2.COROUTINE_SUSPENDED;
            j0_2.c($result);
            try {
               i0_2 player = service.player;
               if (player != null) {
                  player.A();
                  // Same call as pause with true, resuming the existing player.
                  player.x(1, true);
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
