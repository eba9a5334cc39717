package app.speech

import app.playback.jobs.SpeechRequest
import java.util.UUID

/** Audio synthesized for a speech request, under the cache key it is kept by. */
class PlaybackOptions(val cacheKey: UUID, val audioData: ByteArray, val request: SpeechRequest)
