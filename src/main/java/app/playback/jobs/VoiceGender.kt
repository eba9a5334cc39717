package app.playback.jobs

/** The gender a voice is described with; the Android engines give none. */
enum class VoiceGender
