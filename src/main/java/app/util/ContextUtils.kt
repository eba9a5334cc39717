package app.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent

/** Helpers for the activity behind a context. */
object ContextUtils {
    /** The activity the context belongs to, unwrapping context wrappers; null when there is none. */
    fun findActivity(context: Context): Activity? {
        var current: Context? = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }

    /** Starts the app anew from its launcher activity, in place of the activity behind [context]. */
    fun recreateActivity(context: Context) {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
        findActivity(context)?.finish()
    }

    /** Closes the activity behind [context], as its back arrow does. */
    fun close(context: Context) {
        findActivity(context)?.finish()
    }

    /** Tells the screen behind [context] that the chosen engine changed: the key screen closes. */
    fun notifyChanged(context: Context) = close(context)

    /** After a cloud engine was set up or removed: its key screen closes, back to the voices. */
    fun refresh(context: Context) = close(context)
}
