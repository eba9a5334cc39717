package app.speech;

import android.content.Context;
import android.util.Log;

import tts.y0_2;

import java.io.File;
import java.util.Objects;

import app.util.j0_2;

import p1.d0;
import p1.n0;

import s1.f0;

import x1.i0_2;
import x1.i1_2;
import x1.q0_2;

public final class CreatePlayerLambda extends be.j_2 implements ke.p_2 {
   public final Context context;
   public final File file;
   public final d0 mediaSource;
   public final float speed;
   public final NavigationItem this$0;
   public final float volume;

   public CreatePlayerLambda(NavigationItem $this, Context context, d0 mediaSource, float speed, float volume, File file, zd.c_2 $completion) {
      super(2, $completion);
      this.this$0 = $this;
      this.context = context;
      this.mediaSource = mediaSource;
      this.speed = speed;
      this.volume = volume;
      this.file = file;
   }

   @Override
   public final zd.c_2 create(Object value, zd.c_2 completion) {
      return new CreatePlayerLambda(this.this$0, this.context, this.mediaSource, this.speed, this.volume, this.file, completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((CreatePlayerLambda)this.create((gh.z_2)p1, (zd.c_2)p2)).invokeSuspend(ud.y_2.a);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      NavigationItem service = this.this$0;
      ae.a_2 suspended = ae.a_2.COROUTINE_SUSPENDED;
      j0_2.c($result);

      try {
         i0_2 player = new x1.q_2(this.context).a();
         q0_2 playerInternal = player.k;
         s1.s_2 listeners = player.l;
         d0 mediaSource = this.mediaSource;
         float speed = this.speed;
         float volume = this.volume;
         File file = this.file;
         // The media source is set before attributes, speed and volume so all settings apply to
         // this item.
         player.e(mediaSource);
         player.A();
         if (!player.V) {
            player.x.a();
         }

         // apply the audio attributes for speech
         p1.c_2 attributes = new p1.c_2(1);
         player.A();
         if (!player.V) {
            // Attributes are only pushed when they differ, avoiding redundant listener events.
            if (!Objects.equals(player.P, attributes)) {
               player.P = attributes;
               player.u(1, 3, attributes);
               listeners.c(20, new y0_2(attributes, 5));
            }

            p1.c_2 currentAttributes = player.P;
            s1.b0 handler = playerInternal.s;
            s1.a0_2 message = s1.b0.b();
            message.a = handler.a.obtainMessage(31, 0, 0, currentAttributes);
            message.b();
            listeners.b();
         }

         // playback speed
         n0 playbackParameters = new n0(speed, 1.0F);
         player.A();
         // Speed change is skipped when unchanged; the pending-operation counter must rise before
         // the internal message is sent.
         if (!player.X.o.equals(playbackParameters)) {
            i1_2 playbackInfo = player.X.g(playbackParameters);
            player.C++;
            playerInternal.s.a(4, playbackParameters).b();
            player.y(playbackInfo, 0, false, 5, -9223372036854775807L);
         }

         // volume, clamped to [0, 1]
         player.A();
         // Clamping keeps out-of-range values valid, e.g. 1.5 becomes 1.0 and -0.2 becomes 0.0.
         float clampedVolume = f0.f(volume, 0.0F, 1.0F);
         if (player.Q != clampedVolume) {
            player.Q = clampedVolume;
            playerInternal.s.a(32, clampedVolume).b();
            listeners.e(22, new x1.w(clampedVolume));
         }

         player.s();
         player.A();
         // The end listener is added after playback starts and before the player is published, so
         // cleanup runs for this player.
         player.x(1, true);
         listeners.a(new PlayerEventListener(player, file, service));
         service.player = player;
         return ud.y_2.a;
      } catch (Throwable e) {
         int logged = Log.e("AudioPlayer", "play", e);
         return Integer.valueOf(logged);
      }
   }
}
