package app.speech;

import gh.c0;
import gh.n0;

import java.io.File;

import p1.p0;

import x1.i0_2;

public final class PlayerEventListener implements p0 {
   public final i0_2 player;
   public final File file;
   public final NavigationItem service;

   public PlayerEventListener(i0_2 player, File file, NavigationItem service) {
      this.player = player;
      this.file = file;
      this.service = service;
   }

   @Override
   public final void n(int state) {
      // state 4: playback ended, release the player and remove the temporary file
      if (state == 4) {
         this.player.t();
         this.file.delete();
         NavigationItem service = this.service;
         gh.z_2 scope = service.scope;
         nh.e_2 defaultDispatcher = n0.a;
         // Launched on the default dispatcher so file and UI follow-up does not block the player
         // callback thread.
         c0.x(scope, nh.d_2.l, null, new FadeVisibilityKt(service, null, 0), 2);
      }

   }
}
