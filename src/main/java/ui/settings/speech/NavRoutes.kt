package ui.settings.speech

import androidx.navigation.NavController

/** The routes of the extras graph that the speech settings lead to. */
object NavRoutes {
    const val VOICES = "voices"
    const val ADVANCED_SPEECH_STYLE = "advancedSpeech"
    const val MORE_SPEECH = "moreSpeech"
}

/** A click action that opens [route] in [navController]. */
fun navigateAction(navController: NavController, route: String): () -> Unit = {
    navController.navigate(route)
}
