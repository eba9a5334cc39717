package com.belnovo.brilatec.player

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.provider.Settings
import android.speech.tts.TextToSpeech
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import app.cytaren.ReadingPosition
import androidx.compose.ui.test.onAllNodesWithText
import app.settings.PreferenceKeys
import com.belnovo.brilatec.services.PlayerService
import java.util.concurrent.TimeUnit.MILLISECONDS
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.util.ReflectionHelpers

/** The player service: started by the tap that opens an item, and the system's ways to pause it. */
@RunWith(RobolectricTestRunner::class)
class ServiceTest : PlayerUi() {
    lateinit var service: ServiceController<PlayerService>

    /** Runs the service the player started, as the system does, and waits for its start. */
    fun runStartedService() {
        // nextStartedService takes the intent off the queue, so deliverToService sees only later
        // ones.
        val intent = shadowOf(app).nextStartedService
        assertEquals(PlayerService::class.java.name, intent.component!!.className)
        // Start id 1 for the first start; deliverToService uses 2 for the next.
        service = Robolectric.buildService(PlayerService::class.java, intent).create().startCommand(0, 1)
        // The service readies the engine, which reports itself ready as the platform's does.
        waitUntil {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
            val tts = ShadowTextToSpeech.getLastTextToSpeechInstance()
            // As in engineReady, only the manager's own instance is told it is ready, and only
            // once.
            if (tts != null && document.ttsManager?.textToSpeech === tts && document.ttsManager?.ready != true) {
                shadowOf(tts).onInitListener.onInit(TextToSpeech.SUCCESS)
            }
            // Waits until the service has reached its started state, not just until it is created.
            service.get().isStarted
        }
    }

    /**
     * Runs the service with the next intent started for it, a media button that the receiver
     * hands on, and returns the intent.
     */
    fun deliverToService(): Intent {
        // The notification's pending intent reaches the receiver, which starts the service with
        // the intent checked here.
        waitUntil { ShadowLooper.idleMainLooper(); shadowOf(app).peekNextStartedService() != null }
        val intent = shadowOf(app).nextStartedService
        service.withIntent(intent).startCommand(0, 2)
        return intent
    }

    /**
     * A media button reaches the service's session as the system hands it on (Robolectric's
     * media controllers don't reach a session).
     */
    fun toSession(intent: Intent) = toSession("dispatchMediaButton", ReflectionHelpers.ClassParameter.from(Intent::class.java, intent))

    /** The session's [action] (as "dispatchSeekTo") with its [argument], from the system. */
    fun toSession(action: String, argument: ReflectionHelpers.ClassParameter<*>) {
        // Robolectric's controllers don't reach the session, so its dispatch method is called by
        // reflection, with the system as the remote user sending it.
        val session = document.mediaSession!!.mediaSession as MediaSession
        ReflectionHelpers.callInstanceMethod<Unit>(
            session, action,
            ReflectionHelpers.ClassParameter.from(MediaSessionManager.RemoteUserInfo::class.java, MediaSessionManager.RemoteUserInfo("android", 0, 1000)),
            argument,
        )
    }

    /** Opens [title] and reads it; the service started with it holds audio focus. */
    fun playing(title: String, steps: () -> Unit) {
        // With 300 sentences the reading is still going when steps run.
        articleWithText(title, (1..300).joinToString(" ") { "Sentence $it." })
        openPlayer(title, ::runStartedService) {
            tapIcon("Play")
            spoken(1)
            steps()
            // A test built on this passes only once its steps have paused the reading.
            waitUntil { ShadowLooper.idleMainLooper(); !document.isPlaying.value }
        }
    }

    val audio get() = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /** The tapped item starts the player service with its title and id, in the foreground with its notification. */
    @Test
    fun playingAnItemStartsTheService() {
        val item = articleWithText("Served", "One. Two.")
        openPlayer("Served", {
            // The extra holds the title, a newline, then the item's id.
            assertEquals("Served\n" + item.uuid, shadowOf(app).peekNextStartedService().getStringExtra("SC_value"))
            runStartedService()
        }) {
            val notification = shadowOf(service.get()).lastForegroundNotification
            assertEquals(listOf("Play", "Pause"), notification.actions.map { it.title.toString() })
            assertEquals(true, service.get().hasAudioFocus)
        }
    }

    /** A media button's pause, which the system hands to the active session, pauses. */
    @Test
    fun mediaButtonPausePauses() = playing("Button") {
        val key = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE)
        toSession(Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, key))
    }

    /** The notification's pause action goes through the media-button receiver to the service and pauses. */
    @Test
    fun notificationPausePauses() = playing("Notified") {
        // Sends the action's pending intent as a tap on it would.
        shadowOf(service.get()).lastForegroundNotification.actions.first { it.title == "Pause" }.actionIntent.send()
        val intent = deliverToService()
        assertEquals(Intent.ACTION_MEDIA_BUTTON, intent.action)
        toSession(intent)
    }

    /** Audio focus lost for a while pauses the reading. */
    @Test
    fun audioFocusLossPauses() = playing("Focus") {
        // A transient loss, not a permanent one, is enough to pause.
        shadowOf(audio).lastAudioFocusRequest.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
    }

    /**
     * With the volume buttons set to move by sentences, a press up moves to the next sentence and
     * the volume stays; set to change the volume, it only changes the volume.
     */
    @Test
    fun volumeButtonsMoveTheReading() {
        articleWithText("Volume", "One. Two. Three.")
        openPlayer("Volume", ::runStartedService) {
            val start = audio.getStreamVolume(AudioManager.STREAM_MUSIC)
            fun pressUp() {
                // A press is a volume step up plus the change notice for the volume setting, which
                // is what the service watches.
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamVolume(AudioManager.STREAM_MUSIC) + 1, 0)
                app.contentResolver.notifyChange(Settings.System.getUriFor("volume_music_speaker"), null)
            }
            // 2 moves by sentences, 0 changes the volume, as this test's comment says.
            prefs { it[PreferenceKeys.volumeButtonFunction] = 2 }
            pressUp()
            waitUntil { ShadowLooper.idleMainLooper(); document.readingPosition.value.sentence == 1 }
            // In sentence mode the service puts the volume back after moving.
            assertEquals(start, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
            prefs { it[PreferenceKeys.volumeButtonFunction] = 0 }
            pressUp()
            // No event marks a press that changes only the volume, so the loop runs for a fixed
            // while (about 250 ms) before checking.
            repeat(5) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }
            assertEquals(start + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
            assertEquals(1, document.readingPosition.value.sentence)
        }
    }

    /**
     * Reading part of an item keeps the length read with the item, which its row in the library
     * shows as a percentage; the media session has the item's title and its state, paused once
     * the reading is.
     */
    @Test
    fun progressIsKeptAndShown() {
        // 300 sentences of 9 characters: the sentence k starts after 9 * k characters read.
        val text = (1..300).joinToString(" ") { "Word %03d.".format(it) }
        // The stored length is the text's length, so the row's percentage is lengthRead over 2999
        // characters (300 × 9 plus 299 spaces).
        articleWithText("Progress", text).let { it.lengthCharacters = text.length; runBlocking { articles.updateArticle(it) } }
        openPlayer("Progress", ::runStartedService) {
            tapIcon("Play")
            spoken(3)
            val session = document.mediaSession!!.controller
            // The session keeps its metadata for the system (Robolectric's media controllers don't read it).
            val metadata = { ReflectionHelpers.getField<MediaMetadataCompat?>(ReflectionHelpers.getField(document.mediaSession, "mImpl"), "mMetadata") }
            waitUntil {
                ShadowLooper.idleMainLooper()
                // The exact actions the session offers while playing; any change to that set
                // changes this number.
                metadata()?.getString(MediaMetadataCompat.METADATA_KEY_TITLE) == "Progress" && session.playbackState.actions == 334L &&
                    session.playbackState.state == PlaybackStateCompat.STATE_PLAYING
            }
            tapIcon("Pause")
            waitUntil { ShadowLooper.idleMainLooper(); session.playbackState.state == PlaybackStateCompat.STATE_PAUSED }
            // The position is stored after the pause, so the wait lasts until the stored sentence
            // matches the player's.
            waitUntil { stored("Progress")!!.let { it.sentence == document.readingPosition.value.sentence && it.lengthRead > 0 } }
        }
        val item = stored("Progress")!!
        // For example, at sentence 3 between 26 and 27 characters have been read.
        assert(item.lengthRead in 9 * item.sentence - 1..9 * item.sentence) { "${item.lengthRead} read at sentence ${item.sentence}" }
        // For example, 27 read of 2999 gives "0.9%".
        val percent = "%.1f".format(item.lengthRead.toDouble() / text.length * 100) + "%"
        onTab("Now speaking") { waitUntil { compose.onAllNodesWithText(percent, substring = true).fetchSemanticsNodes().isNotEmpty() } }
    }

    /**
     * The session's play-pause pauses as soon as reading has started, and its fast forward,
     * rewind and seek move the place read as the player's forward and rewind buttons and its slider do.
     */
    @Test
    fun sessionActionsWorkAsThePlayersControls() {
        // The sentence is read again and again, so only the session's actions move the place read.
        prefs { it[PreferenceKeys.repeatMode] = 1 }
        articleWithText("Session", "A one. A two.\nB one. B two.\nC one.")
        fun press(key: Int) = toSession(Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(KeyEvent.ACTION_DOWN, key)))
        // ReadingPosition takes the sentence first, then the paragraph.
        fun at(sentence: Int, para: Int) = waitUntil { ShadowLooper.idleMainLooper(100, MILLISECONDS); document.readingPosition.value == ReadingPosition(sentence, para) }
        try {
            openPlayer("Session", ::runStartedService) {
                tapIcon("Play")
                spoken(2)
                // Play-pause given while reading acts as pause.
                press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
                waitUntil { ShadowLooper.idleMainLooper(100, MILLISECONDS); !document.isPlaying.value }
                press(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD)
                // Fast forward moves one sentence, to "A two." in the first paragraph.
                at(1, 0)
                press(KeyEvent.KEYCODE_MEDIA_REWIND)
                at(0, 0)
                // Four fifths of the item's length, as the session gives it, is in its last paragraph.
                toSession("dispatchSeekTo", ReflectionHelpers.ClassParameter.from(Long::class.java, document.duration * 800L))
                // The first sentence of the third paragraph, "C one.".
                at(0, 2)
            }
        } finally {
            // Removed even when the test fails, so later tests don't read in a loop.
            prefs { it.remove(PreferenceKeys.repeatMode) }
        }
    }
}
