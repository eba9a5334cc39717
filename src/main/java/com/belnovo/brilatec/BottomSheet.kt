package com.belnovo.brilatec

/** The bottom sheet the items screen shows. */
interface BottomSheet

/** No sheet is shown. */
object NoBottomSheet : BottomSheet

/** The filter options of the items list. */
object FilterSheetType : BottomSheet

/** The sort options of the items list. */
object SortSheetType : BottomSheet

/** The sheet for adding headline sources. */
object HeadlinesSheetType : BottomSheet
