package app.speech

import app.playback.jobs.SpeechRequest
import java.util.UUID

/** The audio a cloud voice made of [request]'s text, under a key of its own for the audio cache. */
class PlaybackOptions(val cacheKey: UUID, val audioData: ByteArray, val request: SpeechRequest)
