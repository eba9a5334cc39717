package app.speech

import com.microsoft.cognitiveservices.speech.SpeechSynthesizer

/** Holds the cloud speech engine's synthesizer once it is made; null until then. */
class EngineHost {
    var synthesizer: SpeechSynthesizer? = null
}
