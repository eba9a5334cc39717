package app.probe

import android.util.Log

/** A trace probe: marks in the log that the function it stands in has been entered. */
object Probe {
    fun enter() {
        // Index 0 is enter itself and index 1 its caller. With a shorter stack nothing is logged.
        val caller = Throwable().stackTrace.getOrNull(1) ?: return
        Log.v("Probe", "${caller.className}.${caller.methodName}")
    }
}
