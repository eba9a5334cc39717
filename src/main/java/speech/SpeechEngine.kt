package speech

import android.content.Context
import app.playback.jobs.SpeechRequest
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import com.belnovo.brilatec.DataStoreProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * The OpenAI voices: sends a request's text to the speech endpoint of the address set in
 * [PreferenceKeys.baseUrl] (OpenAI's own when empty) with [apiKey], and hands back the audio.
 * [highQuality] picks the model: tts-1-hd instead of tts-1.
 */
class SpeechEngine(val highQuality: Boolean) {
    /**
     * Empty until start succeeds; synthesize sends whatever is here.
     */
    var apiKey: String = ""
    var voice: String = "alloy"

    /** Takes the key stored by the key screen; throws when there is none. */
    suspend fun start(context: Context) {
        val key = AppPrefs.readCredentials(KEY_NAME, DataStoreProvider.dataStore(context))
        // A null key and an empty key are both refused, and apiKey then keeps its earlier value.
        if (key.isNullOrEmpty()) throw IllegalStateException("No OpenAI key")
        apiKey = key
    }

    /** The WAV audio of [request]'s text; a refused key or a failed request throws the service's message. */
    suspend fun synthesize(context: Context, request: SpeechRequest): ByteArray = withContext(Dispatchers.IO) {
        // A blank setting falls back to OpenAI's address. The trailing slashes are trimmed so the
        // path joins with one slash: "…/v1/" becomes "…/v1/audio/speech".
        val baseUrl = AppPrefs.readStringPref(PreferenceKeys.baseUrl, "", DataStoreProvider.dataStore(context))
            .ifBlank { OPENAI_URL }.trimEnd('/')
        val body = JSONObject()
            .put("model", if (highQuality) "tts-1-hd" else "tts-1")
            .put("input", request.text)
            .put("voice", voice)
            .put("response_format", "wav")
            .toString().toRequestBody("application/json".toMediaType())
        val call = Request.Builder().url("$baseUrl/audio/speech")
            .header("Authorization", "Bearer $apiKey").post(body).build()
        // use closes the response on every path. The body is read once, before the status check,
        // so an error body can still be parsed.
        OkHttpClient().newCall(call).execute().use { response ->
            val bytes = response.body.bytes()
            if (!response.isSuccessful) {
                // An error body that is not JSON, or has no error.message, gives the status
                // instead, as "OpenAI: HTTP 500".
                val message = runCatching { JSONObject(String(bytes)).getJSONObject("error").getString("message") }
                    .getOrDefault("HTTP ${response.code}")
                throw Exception("OpenAI: $message")
            }
            bytes
        }
    }

    private companion object {
        const val OPENAI_URL = "https://api.openai.com/v1"
        /** The name the key screen stores the key under. */
        const val KEY_NAME = "kjswflasfwsahj"
    }
}
