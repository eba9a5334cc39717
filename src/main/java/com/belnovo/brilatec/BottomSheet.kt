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

/** The audio-file export of the first of [item]. */
data class ExportAudioSheetType(val item: List<com.belnovo.brilatec.data.model.ArticleItem>) : BottomSheet

/** The Word-document export of [article]. */
data class ExportWordSheetType(val article: com.belnovo.brilatec.data.model.ArticleItem) : BottomSheet

/** The viewer of an original PDF file. */
data class PdfSheetType(val document: java.io.File) : BottomSheet
