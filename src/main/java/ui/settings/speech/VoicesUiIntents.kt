package ui.settings.speech

import app.playback.jobs.SCVoice

/** The heading a group of voices is listed under. */
data class CountryInfo(val countryName: String)

/** A voice as the voices list shows it, under its heading. */
data class VoiceItem(val country: CountryInfo, val voice: SCVoice)

/** What the voices screen asks its view model for. */
sealed interface VoicesUiIntents {
    /** Load the engines, the chosen engine and its voices. */
    data object LoadAvailableVoices : VoicesUiIntents

    /** Load the voices when none are listed. */
    data object PopulateVoiceListIfEmpty : VoicesUiIntents

    /** Read the chosen voices back from the settings. */
    data object LoadSelectedVoice : VoicesUiIntents

    /** Choose [voice] as the voice of its language. */
    data class SaveSelectedVoice(val country: CountryInfo, val voice: SCVoice) : VoicesUiIntents

    /** Add [voice] to the chosen voices. */
    data class ToggleVoiceSelection(val country: CountryInfo, val voice: SCVoice) : VoicesUiIntents

    /** Take [voice] out of the chosen voices. */
    data class RemoveVoice(val country: CountryInfo, val voice: SCVoice) : VoicesUiIntents

    /** A voice was long pressed, which opens the system's speech settings. */
    data class ItemLongTrigger(val triggered: Boolean) : VoicesUiIntents
}
