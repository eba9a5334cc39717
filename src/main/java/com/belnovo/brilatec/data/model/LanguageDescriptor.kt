package com.belnovo.brilatec.data.model

/** A language by its code, e.g. "fr", with its name as the user reads it, e.g. "French". */
data class LanguageDescriptor(val code: String, val displayName: String)
