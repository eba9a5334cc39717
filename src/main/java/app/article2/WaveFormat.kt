package app.article2

/** The format of a PCM WAV file as its header gives it, with the size of its data in bytes. */
data class WaveFormat(
    val channels: Short,
    val sampleRate: Int,
    val bitsPerSample: Short,
    val dataSize: Int,
)
