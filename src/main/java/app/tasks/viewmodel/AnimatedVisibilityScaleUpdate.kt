package app.tasks.viewmodel

import android.content.Context
import androidx.activity.ComponentActivity
import app.util.ContextUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The private mode's close button: leaves the private mode as the back key does. */
fun AnimatedVisibilityScaleUpdate(scope: CoroutineScope, context: Context) {
    // When the context leads to no ComponentActivity, nothing happens.
    scope.launch {
        (ContextUtils.findActivity(context) as? ComponentActivity)?.onBackPressedDispatcher?.onBackPressed()
    }
}
