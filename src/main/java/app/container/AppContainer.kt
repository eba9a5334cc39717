package app.container

import android.content.Context
import android.content.DialogInterface

/** What the app keeps beside its screens: the dialog that a memory shortage dismisses. */
class AppContainer {
    /**
     * Starts null, and holds the open dialog that a memory shortage should dismiss.
     */
    var dismissable: DialogInterface? = null
}

/** The app's one [AppContainer]. */
object ContainerProvider {
    private val container = AppContainer()

    /**
     * The context is ignored, so every caller gets the same container.
     */
    @Suppress("UNUSED_PARAMETER")
    fun get(context: Context): Any = container
}
