/*
 * Routes a two-argument call to one of many targets, with the target fixed by the index given at
 * construction, so a single class can stand in for many different functions. Most indices treat
 * the arguments as a Composer and an Int and pass them to a UI function. Index 6 consumes a
 * pointer change and returns Unit. Indices 25 and 26 look up a handler from a class reference and
 * a list of types.
 */
package ui.helpers

import androidx.compose.runtime.Composer
import androidx.compose.ui.input.pointer.PointerInputChange
import app.dialogs.appBar
import app.dialogs.closeButton
import app.dialogs.closeButtonHtml
import app.dialogs.headlinesContent
import app.dialogs.iconAsteroid
import app.dialogs.settingSubmitButton
import app.dialogs.settingsTitle
import app.dialogs.textContentSell
import app.dialogs.textContentUpgrade
import app.dialogs.titleFileLink
import app.dialogs.titleFileModified
import app.dialogs.toolbarContent
import app.util2.handlerForClass
import app.util2.handlersForTypes
import app.util2.nullableHandler
import handlers.TypeListLambda
import modules.defaultModule
import reflection.ClassReference
import ui.common.emptyStateContent
import ui.files.fileDialogDismiss
import ui.files.fileDialogTitle
import ui.files.singleFileActions
import ui.files.singleFileContent
import ui.itemsscreen.sheets.bottomSheetTitle
import ui.itemsscreen.sheets.filesSheetTitle
import ui.itemsscreen.sheets.multipleFilesContent
import ui.sheets.sheetHeaderContent

class CaseDispatchFunction(@JvmField val caseIndex: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(value1: Any?, value2: Any?): Any? {
        // Each branch casts its arguments, so arguments of the wrong type throw ClassCastException
        // rather than returning null; any index outside 0 to 28, such as -1 or 40, reaches the
        // final else branch and renders multipleFilesContent.
        return when (caseIndex) {
            0 -> searchLabelContent(value1 as Composer, value2 as Int)
            1 -> clearIconContent(value1 as Composer, value2 as Int)
            2 -> dismissLabelContent(value1 as Composer, value2 as Int)
            3 -> confirmLabelContent(value1 as Composer, value2 as Int)
            4 -> cancelLabelContent(value1 as Composer, value2 as Int)
            5 -> iconClose(value1 as Composer, value2 as Int)
            6 -> {
                // Swallow the drag so it does not reach the content below
                (value1 as PointerInputChange).consume()
                Unit
            }
            7 -> closeButtonHtml(value1 as Composer, value2 as Int)
            8 -> closeButton(value1 as Composer, value2 as Int)
            9 -> appBar(value1 as Composer, value2 as Int)
            10 -> textContentSell(value1 as Composer, value2 as Int)
            11 -> textContentUpgrade(value1 as Composer, value2 as Int)
            12 -> settingSubmitButton(value1 as Composer, value2 as Int)
            13 -> settingsTitle(value1 as Composer, value2 as Int)
            14 -> titleFileLink(value1 as Composer, value2 as Int)
            15 -> titleFileModified(value1 as Composer, value2 as Int)
            16 -> headlinesContent(value1 as Composer, value2 as Int)
            17 -> toolbarContent(value1 as Composer, value2 as Int)
            18 -> iconAsteroid(value1 as Composer, value2 as Int)
            19 -> emptyStateContent(value1 as Composer, value2 as Int)
            20 -> fileDialogTitle(value1 as Composer, value2 as Int)
            21 -> fileDialogDismiss(value1 as Composer, value2 as Int)
            22 -> singleFileContent(value1 as Composer, value2 as Int)
            23 -> singleFileActions(value1 as Composer, value2 as Int)
            24 -> sheetHeaderContent(value1 as Composer, value2 as Int)
            25 -> {
                // value1 must be a ClassReference and value2 a List, so a Composer passed here
                // fails the cast.
                val clazz = value1 as ClassReference
                val types = value2 as List<*>
                // The !! turns a null from handlersForTypes into a NullPointerException instead of
                // passing null on to handlerForClass.
                val handlers = handlersForTypes(defaultModule, types, true)!!
                handlerForClass(clazz, handlers, TypeListLambda(types, 0))
            }
            26 -> {
                // Cases 25 and 26 differ only in the second TypeListLambda argument (0 here, 1 in
                // case 25) and in how the result is wrapped.
                val clazz = value1 as ClassReference
                val types = value2 as List<*>
                val handlers = handlersForTypes(defaultModule, types, true)!!
                // The safe call keeps a null result from handlerForClass as null; only a non-null
                // handler is wrapped by nullableHandler.
                handlerForClass(clazz, handlers, TypeListLambda(types, 1))?.let { nullableHandler(it) }
            }
            27 -> bottomSheetTitle(value1 as Composer, value2 as Int)
            28 -> filesSheetTitle(value1 as Composer, value2 as Int)
            else -> multipleFilesContent(value1 as Composer, value2 as Int)
        }
    }
}
