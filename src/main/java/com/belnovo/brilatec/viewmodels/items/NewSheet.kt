package com.belnovo.brilatec.viewmodels.items

import com.belnovo.brilatec.BottomSheet

/**
 * The sheet for adding an item; web sources are offered with [hasInternet], the read-later
 * service with [hasCytaren].
 */
data class NewSheet(val hasInternet: Boolean, val hasCytaren: Boolean) : BottomSheet
