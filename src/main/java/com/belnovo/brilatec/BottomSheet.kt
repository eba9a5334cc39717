package com.belnovo.brilatec

/** The bottom sheet the items screen shows. */
interface BottomSheet

/** No sheet is shown. */
object NoBottomSheet : BottomSheet
