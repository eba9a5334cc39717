package app.cytaren.signin

/** Pages the settings open: IPD is the read-later service's sign-in. */
enum class SettingsPage(val route: String) {
    IPD("cytarenSignin"),
}

/** Settings leaves: the button functions screen in its phone layout. */
enum class SettingsLeafItem(val route: String) {
    /**
     * Kept apart from "buttonFunctions", the route of the other layout.
     */
    AlternateButtonFunctions("buttonFunctions2"),
}
