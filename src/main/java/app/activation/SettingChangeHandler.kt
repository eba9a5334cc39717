/*
 * Routes a changed setting by kind. Kind 0 casts the value to String and launches
 * StringPreferenceWriter, while any other kind casts it to Int for intPreferenceWriter.
 */
package app.activation

import android.content.Context
import app.player.subviews.intPreferenceWriter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SettingChangeHandler (val scope: CoroutineScope, val context: Context, val kind: Int) : (Any?) -> Unit {
    override fun invoke (t: Any?) {
        if (kind == 0) {
            scope.launch(
                block = StringPreferenceWriter(context, t as String, null)
            )
        }
        else {
            scope.launch { intPreferenceWriter(t as Int, context) }
        }
    }
}
