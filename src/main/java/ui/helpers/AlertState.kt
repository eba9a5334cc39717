package ui.helpers

import androidx.compose.ui.text.input.KeyboardType

/**
 * An alert dialog as SCAlert shows it: [title] goes in the title line, [message] in the body; with
 * a [placeholder] the dialog asks for a line of text, which the confirm action receives.
 * [onConfirm] and [onPositiveClick] are the confirm action, [onNegativeClick] the cancel action.
 */
class AlertState(
    title: String? = null,
    message: String? = null,
    confirmText: String? = null,
    dismissText: String? = null,
    onConfirm: (() -> Unit)? = null,
    onPositiveClick: ((String) -> Unit)? = null,
    onNegativeClick: (() -> Unit)? = null,
    placeholder: String? = null,
    val keyboardType: KeyboardType = KeyboardType.Text,
    val initialText: String? = null,
    val textValidator: ((String) -> Boolean)? = null,
    val showError: Boolean = false,
    val isError: Boolean = false,
) {
    /**
     * The title is kept as errorMessage, the message as headline and the placeholder as
     * inputLabel.
     */
    val errorMessage: String? = title
    val headline: String? = message
    val inputLabel: String? = placeholder
    val confirmLabel: String? = confirmText
    val cancelLabel: String? = dismissText

    /** Receives the typed text; an alert without input receives an empty text. */
    val onAccept: ((String) -> Unit)? =
        onPositiveClick ?: onConfirm?.let { confirm -> { _: String -> confirm() } }

    /**
     * Unlike onAccept, this has no fallback and is null without onNegativeClick. When both confirm
     * actions are given, onPositiveClick is used and onConfirm is dropped.
     */
    val onCancel: (() -> Unit)? = onNegativeClick

    /** A dismiss text offers a cancel button that only closes the alert. */
    val cancelAction: (() -> Unit)? = if (dismissText != null) ({}) else null
}
