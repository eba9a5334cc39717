package com.belnovo.brilatec

/** The settings the build fixes for the app; the rewind, which names it, reads none of them. */
object AppConfig
