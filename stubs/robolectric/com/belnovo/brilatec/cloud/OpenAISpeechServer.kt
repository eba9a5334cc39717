package com.belnovo.brilatec.cloud

import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.net.InetSocketAddress
import java.util.Collections
import org.json.JSONObject

/**
 * Stand-in for OpenAI's speech endpoint, which can't be had here: an HTTP server on 127.0.0.1
 * answering POST {base}/audio/speech. It checks the bearer key against [key] (401 with an error
 * message otherwise) and makes WAV audio of the JSON body's "input" with Debian's espeak-ng, in
 * the voice's language; each text received is kept in [received], the voice asked for in [voices].
 * The app reaches it through its base address setting, [baseUrl].
 */
class OpenAISpeechServer(private val key: String) : Closeable {
    val received: MutableList<String> = Collections.synchronizedList(mutableListOf())
    val voices: MutableList<String> = Collections.synchronizedList(mutableListOf())
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/v1"

    init {
        server.createContext("/v1/audio/speech") { exchange ->
            exchange.use {
                val (status, body) = if (exchange.requestHeaders.getFirst("Authorization") != "Bearer $key") {
                    401 to JSONObject().put("error", JSONObject().put("message", "Incorrect API key provided."))
                        .toString().toByteArray()
                } else {
                    val request = JSONObject(String(exchange.requestBody.readBytes()))
                    val text = request.getString("input")
                    voices.add(request.optString("voice"))
                    received.add(text)
                    // This is always WAV in an English voice, since response_format, model and
                    // voice are ignored; OpenAI gives MP3 unless response_format asks otherwise.
                    200 to speak(text)
                }
                exchange.responseHeaders.add("Content-Type", if (status == 200) "audio/wav" else "application/json")
                exchange.sendResponseHeaders(status, body.size.toLong())
                exchange.responseBody.write(body)
            }
        }
        server.start()
    }

    private fun speak(text: String): ByteArray {
        val process = ProcessBuilder("espeak-ng", "-v", "en", "--stdout", "--stdin").start()
        process.outputStream.use { it.write(text.toByteArray()) }
        val audio = process.inputStream.readBytes()
        check(process.waitFor() == 0) { "espeak-ng failed" }
        return audio
    }

    override fun close() = server.stop(0)
}
