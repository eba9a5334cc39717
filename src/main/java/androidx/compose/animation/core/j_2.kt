package androidx.compose.animation.core

import app.ui.controls.AbstractControl

/**
 * Packs no-argument lambdas that report whether they handled the call: kind selects the body and
 * value is what it captured.
 */
public class j_2(@JvmField public val value: Any?, @JvmField public val kind: Int) : () -> Boolean {
    /**
     * Any kind but 15 throws IllegalStateException naming the kind.
     */
    override fun invoke(): Boolean {
        when (kind) {
            // An accessibility action: runs the control's action, and counts as handled.
            15 -> {
                (value as AbstractControl).onClick?.invoke()
                // Counts as handled even when the control has no onClick.
                return true
            }
            else -> throw IllegalStateException("kind $kind")
        }
    }
}
