package com.belnovo.brilatec.viewmodels.items

/** A message the items screen shows in its snackbar, with an undo action. */
data class AppSnackbar(val message: String)
