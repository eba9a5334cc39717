/*
 * Runs a foreground service that holds a media session, a notification channel and an audio focus
 * request for spoken playback, with most state kept in a shared PlayerDocument obtained lazily
 * from the Hilt entry point. onCreate builds the media session and channel, and onStartCommand
 * promotes the service to the foreground once and then hands each command's string extra to a
 * coroutine. initAudioFocus must run before requestAudioFocus, and the focus listener turns each
 * focus change into flag updates and coroutine launches on serviceScope. end and onDestroy unwind
 * foreground state, focus, the notification and the session.
 */
package com.belnovo.brilatec.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.database.ContentObserver
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.IBinder
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import androidx.room.k_2
import com.belnovo.brilatec.DataStoreProvider
import com.belnovo.brilatec.AppComponent
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.EntryPointAccessors
import app.container.AppContainer
import app.container.ContainerProvider
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.time.LocalDateTime
import app.document.AppEntryPoint
import app.document.LoadSettingCoroutine
import app.document.PlayerDocument
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import app.data.dao.ArticleItemDao
import app.data.dao.HeadlineItemDao
import app.article2.AbortException
import app.importing.CredentialsKeyContinuation
import app.importing.MediaSessionCallback
import app.importing.MyService
import app.importing.ShutdownCoroutine
import app.importing.StartCommandCoroutine
import androidx.media.session.MediaButtonReceiver
import ui.helpers.AlertState

@AndroidEntryPoint
class PlayerService: MyService() {

    var blockForMultipleVolumeChanges = false
    /**
     * Set from the current STREAM_MUSIC volume when initAudioFocus runs.
     */
    var lastVolume: Int? = 0
    var lastVolumeChangeTime: LocalDateTime? = LocalDateTime.now()
    var lastVolumeChangeUp: Boolean? = null

    var isStarted = false
    private var isInForeground = false
    @Inject lateinit var articleItemDao: ArticleItemDao
    @Inject lateinit var headlineItemDao: HeadlineItemDao

    /**
     * Built on first access by casting the entry point to AppComponent and the factory's result to
     * PlayerDocument; either cast throws ClassCastException if the runtime types differ.
     */
    val document by lazy {
        val appContext = applicationContext
        EntryPointAccessors
            .fromApplication(appContext, AppEntryPoint::class.java)
            .let { (it as AppComponent).viewModelFactory.get() as PlayerDocument }
    }
    private val TAG: String? = "TTSManager"

    override fun onBind(intent: Intent?): IBinder? = null

    var audioManager: AudioManager? = null
    private var audioFocusRequest: AudioFocusRequest? = null

    var hasAudioFocus = false
    var didLoseAudioFocus = false
    var volumeObserver: ContentObserver? = null


    /**
     * The SupervisorJob keeps one failed child from cancelling the other launched coroutines, and
     * they run on the IO dispatcher, including those started from the focus listener.
     */
    val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private fun createNotificationChannel() {
        val channel = NotificationChannel(
            document.channelId,
            "Speech Central Service",
            NotificationManager.IMPORTANCE_LOW
        )
        val manager = document.notificationManager
        manager?.createNotificationChannel(channel)
    }

    suspend fun initAudioFocus() {
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val audioManager = this.audioManager!!

        // Get initial volume
        lastVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)

        // Suspends to read the stored preference, so the request below is built only after the
        // read completes.
        val duckingPref = AppPrefs.readBooleanPref(
            key = PreferenceKeys.allowDucking,
            default = false,
            dataStore = DataStoreProvider.getDataStore(this)
        )

        // With ducking allowed, the request asks other audio to duck instead of pausing; otherwise
        // setWillPauseWhenDucked(true) makes the system send this listener a can-duck loss instead
        // of lowering this app's volume itself.
        audioFocusRequest =
            AudioFocusRequest.Builder(if (duckingPref) AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK else AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                .setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build()
                )
                .setAcceptsDelayedFocusGain(true)
                .setWillPauseWhenDucked(!duckingPref)
                .setOnAudioFocusChangeListener { focusChange ->
                    when (focusChange) {
                        AudioManager.AUDIOFOCUS_GAIN -> {
                            Log.i(TAG, "Audio focus gained.")
                            hasAudioFocus = true

                            // Code 2 is launched only when a transient loss came first, so a plain
                            // first grant starts no coroutine here.
                            if (didLoseAudioFocus) {
                                serviceScope.launch(block = ShutdownCoroutine(this@PlayerService, null, 2))
                            }
                            // The ducked flag is cleared before code 3 is launched, so a repeated
                            // gain does not launch it again.
                            if (document.isDucked) {
                                document.isDucked = false
                                serviceScope.launch(block = ShutdownCoroutine(this@PlayerService, null, 3))
                            }
                            // Cleared last, after the check above has read it.
                            didLoseAudioFocus = false
                        }

                        AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                            Log.w(TAG, "Lost audio focus temporarily.")
                            hasAudioFocus = false
                            didLoseAudioFocus = true

                            serviceScope.launch(block = k_2(this@PlayerService, null, 7))
                        }

                        AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                            Log.w(TAG, "Audio focus lost temporarily (can duck). Lowering volume.")
                            document.isDucked = true

                            serviceScope.launch(block = ShutdownCoroutine(this@PlayerService, null, 1))
                        }

                        // A permanent loss goes through end, which does nothing unless isStarted
                        // is true.
                        AudioManager.AUDIOFOCUS_LOSS -> {
                            Log.w(TAG, "Lost audio focus permanently.")
                            end()
                        }
                    }
                }
                .build()

    }

    /**
     * Returns null without throwing while audioManager is null, including after abandonAudioFocus;
     * once audioManager is set, audioFocusRequest must also be set or the !! throws.
     */
    fun requestAudioFocus(): Int? {
        return audioManager?.requestAudioFocus(audioFocusRequest!!)
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        // A media button, from the notification's actions or the system, goes to the session.
        MediaButtonReceiver.handleIntent(document.mediaSession, intent)
        // Foreground promotion runs only while isStarted is false; every call still launches the
        // command coroutine below.
        if (!isStarted) {
            // Android 11+: include mediaPlayback type, else 0
            val foregroundType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
            } else {
                // Before Android 11 no foreground type is passed.
                0
            }

            // Use prebuilt notification or create one
            val notification = document.pendingNotification
                ?: document.createNotification()

            try {
                // The notification id 1001 is fixed.
                startForeground(1001, notification, foregroundType)
                isInForeground = true
            } catch (e: Exception) {
                Log.e("Service", "Failed to start foreground", e)
                end()
                // A failed promotion stops the service and asks the system not to recreate it.
                return START_NOT_STICKY
            }
            // A prebuilt notification is used once and then dropped.
            document.pendingNotification = null
        }
        // A missing intent or extra gives an empty string.
        val value = intent?.getStringExtra("SC_value") ?:""
        // The BooleanRef starts as false and is shared with the launched coroutine.
        val ri = Ref.BooleanRef()
        serviceScope.launch(block = StartCommandCoroutine(this@PlayerService, ri, value, null))
        return START_STICKY // tells the system to restart service if killed
    }

    fun start(
        instruction1: String,
        instruction2: String,
        startSpeech: Boolean
    ) {
        // Dispatchers.IO repeats the scope's own dispatcher.
        serviceScope.launch(Dispatchers.IO, block = CredentialsKeyContinuation(this@PlayerService, instruction1, instruction2, startSpeech, null))
    }
    override fun onTaskRemoved(rootIntent: Intent?) {
        // The app's task was removed: tear everything down.
        end()
        super.onTaskRemoved(rootIntent)
    }


    override fun onLowMemory() {
        super.onLowMemory()
        document.coroutineScope.launch(block = LoadSettingCoroutine(document, null))
    }


    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)

        // Only this exact trim level dismisses the container's dismissable; every other level is
        // ignored.
        if (level == ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            val appContainer = ContainerProvider.get(this) as AppContainer
            appContainer.dismissable?.dismiss()
        }
    }
    private fun abandonAudioFocus() {
        // Abandoning whenever a request exists also covers a transient loss or a pending delayed
        // grant.
        val request = audioFocusRequest
        // Without a request, only the lost-focus flag is cleared.
        if (request != null) {
            audioManager?.abandonAudioFocusRequest(request)
            hasAudioFocus = false
            // Nulling the manager makes requestAudioFocus return null until initAudioFocus runs
            // again.
            audioManager = null
            audioFocusRequest = null
        }
        didLoseAudioFocus = false
    }
    fun end() {
        // The guard makes repeated calls, for example from the focus listener and onTaskRemoved,
        // tear down only once.
        if (!isStarted) return
        isStarted = false

        // stopForeground is called only after a successful startForeground, and the flag is
        // cleared first.
        if (isInForeground) {
            isInForeground = false
            try {
                stopForeground(STOP_FOREGROUND_REMOVE)
            } catch (e: Exception) {
                Log.e("MyService", "stopForeground failed", e)
            }
        }
        serviceScope.launch(block = ShutdownCoroutine(this@PlayerService, null, 0))
    }
    override fun onCreate() {
        super.onCreate()

        try {
            // Create and activate MediaSession inside Document
            document
            document.mediaSession = MediaSessionCompat(applicationContext, "TTSService").apply {
                // The session starts as playing at position 0 with speed 1.0, offering only the
                // play, pause and play-pause actions.
                setPlaybackState(
                    PlaybackStateCompat.Builder()
                        .setState(PlaybackStateCompat.STATE_PLAYING, 0L, 1.0f)
                        .setActions(
                            PlaybackStateCompat.ACTION_PLAY_PAUSE or
                                    PlaybackStateCompat.ACTION_PLAY or
                                    PlaybackStateCompat.ACTION_PAUSE
                        )
                        .build()
                )
                setCallback(MediaSessionCallback(this@PlayerService))
                setActive(true)
            }
            // The token is read after the apply block has assigned the session, so it is null only
            // if the session is.
            document.mediaSessionToken = document.mediaSession?.sessionToken

            // Setup notification manager
            document.notificationManager = getSystemService(NotificationManager::class.java)
            createNotificationChannel()

        } catch (e: Exception) {
            // An AbortException clears the alert; any other failure shows its localized message,
            // or "Error" when that is null.
            document.setAlert(if (e is AbortException) {
                null
            } else {
                AlertState(
                    message = e.localizedMessage ?: "Error"
                )
            })
        }
    }

    override fun onDestroy() {

        // Unregister volume observer first
        volumeObserver?.let {
            // The observer is unregistered first, so no volume callbacks arrive during teardown.
            contentResolver.unregisterContentObserver(it)
        }
        volumeObserver = null
        abandonAudioFocus()

        // serviceScope is not cancelled in this method, so code 16 can run after the service is
        // destroyed.
        serviceScope.launch(block = ShutdownCoroutine(this@PlayerService, null, 16))

        // Cancel notification and clear manager
        document.notificationManager?.cancel(1)
        document.notificationManager = null

        // Deactivate MediaSession
        document.mediaSession?.apply {
            // Deactivating before nulling the references stops the system from routing media
            // buttons to a session that is being dropped.
            isActive = false
        }
        document.mediaSession = null
        document.mediaSessionToken = null

        // Stop foreground (cleanup system UI)
        try {
            // Called even when end already stopped the foreground; any exception is logged and
            // teardown continues.
            stopForeground(STOP_FOREGROUND_REMOVE)
        } catch (e: Exception) {
            Log.e(TAG, "Error while stopping foreground: ${e.localizedMessage}")
        }
        isInForeground = false

        super.onDestroy()
    }

    fun setupEngine() {
        // Only copies the document's ttsEngine into activeEngine, so later changes to ttsEngine
        // need another call.
        document.activeEngine = document.ttsEngine
    }

}
