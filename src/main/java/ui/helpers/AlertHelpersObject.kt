package ui.helpers

import android.app.Activity
import android.app.AlertDialog

/** Alerts shown over an activity as platform dialogs. */
object AlertHelpers {
    /** Shows [title] and [message] with an OK button; [icon] is a drawable's id, as text. */
    fun showAlert(activity: Activity, title: String, message: String, icon: String?) {
        // An icon that is not a number is ignored, and the dialog shows without one. The null
        // listener makes OK only close the dialog.
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .apply { icon?.toIntOrNull()?.let { setIcon(it) } }
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
