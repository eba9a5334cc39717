/*
 * Watches one ExoPlayer and cleans up after it. When playback ends, it releases the player,
 * deletes the audio file that was played, and launches a FadeVisibilityKt coroutine with mode 0 on
 * the AudioPlayer scope, using the default dispatcher.
 */
package app.speech;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import java.io.File;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class PlayerEventListener implements Player.Listener {
   public final ExoPlayer player;
   public final File file;
   public final AudioPlayer service;

   public PlayerEventListener(ExoPlayer player, File file, AudioPlayer service) {
      this.player = player;
      this.file = file;
      this.service = service;
   }

   @Override
   public final void onPlaybackStateChanged(int state) {
      // state 4: playback ended, release the player and remove the temporary file
      if (state == 4) {
         this.player.release();
         // The boolean returned by delete is ignored, so a file that cannot be removed stays on
         // disk without any error.
         this.file.delete();
         AudioPlayer service = this.service;
         CoroutineScope scope = service.scope;
         CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
         // Runs on Dispatchers.Default instead of the scope's own dispatcher. The job is not
         // stored in service.job, so the cancel steps in PlaybackLambda and StopLambda do not
         // reach it.
         BuildersKt.launch(scope, defaultDispatcher, CoroutineStart.DEFAULT, new FadeVisibilityKt(service, null, 0));
      }

   }
}
