/*
 * Packs eighteen unrelated callbacks into one Function1: the three captured fields and the invoke
 * argument are cast to whatever the chosen kind needs. Kinds 0 to 6 forward to library helpers.
 * Kind 7 matches a leading item number against earlier sentences. Kinds 8 and 9 swap painters or
 * route callbacks by action type, and kind 10 fills a lazy list. Kinds 11 and 12 set up the import
 * web view and its effect handle, 13 and 14 toggle item selection, and 15 to 17 start jobs or run
 * a query. Kind 7 also writes back into the Ref objects it was given.
 */
package androidx.compose.foundation

import android.content.Context
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.layout.LazyLayoutMeasureScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridMeasureContext
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridMeasureKt
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState_androidKt
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.runtime.livedata.LiveDataAdapterKt
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.room.s0_2
import com.belnovo.brilatec.AppBarState
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.data.model.Item
import com.belnovo.brilatec.ui.helpers.WebImportViewModel
import com.belnovo.brilatec.viewmodels.items.ExportAudioFilesViewModel
import com.belnovo.brilatec.viewmodels.items.ItemsContainer
import com.belnovo.brilatec.viewmodels.player.PlayerViewModel
import dao.EntityRowReader
import dh.p_2
import exportaudio.ExportAudioFileJob
import g1.m0_2
import h5.e_2
import h5.f_2
import h5.g_2
import java.time.format.DateTimeFormatter
import java.util.ArrayList
import java.util.Calendar
import kotlin.jvm.internal.Ref
import m4.a_2
import app.util.s5
import nightmode.CalendarItemContent
import ui.settings.speech.NightModeSettingsComposables
import nightmode.StateItemContent
import playback.PlaybackTarget
import playback.PrimaryPlaybackTarget
import playback.SecondaryPlaybackTarget
import sentences.Sentence
import webimport.DisposableEffectHandle
import webimport.ImportWebViewClient
import ui.helpers.WebViewHolder

class CompositeActionLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int,
) : Function1<Any?, Any?> {
    /**
     * Fixes kind at 10, so first and third are Calendars and second is the State shared by the
     * list items.
     */
    constructor(startDate: Calendar, endDate: State<*>, today: Calendar) : this(
        startDate,
        endDate,
        today,
        10
    ) {
        val isoDateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE_TIME
    }

    /**
     * Every branch casts without checking. A field or argument of the wrong type throws
     * ClassCastException at the cast, and any kind above 17 falls into the final else branch.
     */
    override fun invoke(input: Any?): Any? = when (kind) {
        0 -> BasicTooltipKt.c(
            first as String,
            second as gh.z_2,
            third as BasicTooltipState,
            input as SemanticsPropertyReceiver,
        )
        1 -> LazyStaggeredGridMeasureKt.c(
            first as List<*>,
            second as LazyStaggeredGridMeasureContext,
            third as LazyLayoutMeasureScope,
            input as Placeable.PlacementScope,
        )
        2 -> LazyStaggeredGridMeasureKt.a(
            first as LazyStaggeredGridMeasureContext,
            second as ArrayList<*>,
            third as LazyLayoutMeasureScope,
            input as Placeable.PlacementScope,
        )
        3 -> TextFieldSelectionState.k(
            first as Function0<*>,
            second as TextFieldSelectionState,
            third as Function0<*>,
            input as Offset,
        )
        4 -> TextFieldSelectionState.a(
            first as Ref.LongRef,
            second as TextFieldSelectionState,
            third as Ref.LongRef,
            input as Offset,
        )
        5 -> TextFieldSelectionState_androidKt.b(
            first as TextFieldSelectionState,
            second as gh.z_2,
            third as Context,
            input as TextContextMenuBuilderScope,
        )
        6 -> LiveDataAdapterKt.a(
            first as g1.z_2,
            second as g1.t,
            third as MutableState<*>,
            input as DisposableEffectScope,
        )
        // Detects a leading item number and looks it up in the preceding sentences.
        7 -> run {
            // sentencesList, f and listIndex are shared Refs. f.element points one past the
            // sentence that precedes the text, and listIndex.element is where the backward search
            // starts. The branch updates listIndex.element when it finds a match.
            val sentencesList = first as Ref.ObjectRef<List<Sentence>>
            val f = second as Ref.IntRef
            val listIndex = third as Ref.IntRef
            val longString = input as String
            // The branch rejects blank text, text whose first character is not a digit, text with no
            // leading digit run and a run starting with '0'.
            val cleanText = p_2.k0(longString).toString()
            if (cleanText.isEmpty()) return@run null
            val firstChar = p_2.B(cleanText)
            if (firstChar != null && !Character.isDigit(firstChar)) return@run null
            // delimiterIndex holds the leading run of digits, not a position. For "12. Apples" it
            // is "12", and for a text made only of digits it is the whole text.
            val delimiterIndex = (cleanText.indices.firstOrNull { !Character.isDigit(cleanText[it]) }
                ?.let { cleanText.substring(0, it) } ?: cleanText)
            if (delimiterIndex.isEmpty()) return@run null
            val zeroChar = p_2.B(delimiterIndex)
            if (zeroChar != null && zeroChar == '0') return@run null
            // The remaining checks run only when something follows the digits.
            if (cleanText.length > delimiterIndex.length) {
                if (cleanText[delimiterIndex.length] == ')') return@run null
                // After a '.' or '。', the sentence at f.element - 1 is read. f.element must be at
                // least 1 here, or the list lookup is out of range.
                if ((cleanText[delimiterIndex.length] == '.' || cleanText[delimiterIndex.length] == '。')
                    && (p_2.i0(sentencesList.element[f.element - 1].text).toString().isNotEmpty())
                ) {
                    val preceded = p_2.i0(sentencesList.element[f.element - 1].text).toString()
                    val lastPrecedingChar = p_2.B(preceded)
                    if (lastPrecedingChar != null && !Character.isDigit(lastPrecedingChar)) {
                        val builtList = Common.sentenceEndings
                        // Rejects the number when the value p_2.O returns for the preceding
                        // sentence (a single space if null) equals none of Common.sentenceEndings.
                        if (!builtList.any {
                                val precedingString = p_2.O(
                                    p_2.i0(sentencesList.element[f.element - 1].text).toString())
                                it == (precedingString ?: " ")
                            }
                        ) {
                            return@run null
                        }
                    }
                }
                // Takes the text from its first letter on, or the empty string when it has no
                // letter. The value p_2.B gives for it must be uppercase, otherwise the branch
                // returns null.
                val firstLetterText = cleanText.indexOfFirst { Character.isLetter(it) }
                    .let { if (it == -1) "" else cleanText.substring(it) }
                p_2.B(firstLetterText)?.let { if (!Character.isUpperCase(it)) return@run null }
            }
            // Searches backwards from listIndex.element to the first sentence, so the nearest
            // earlier sentence wins.
            for (j in listIndex.element downTo 0) {
                val toBeCheckedSentence = sentencesList.element[j].text
                if (p_2.t(toBeCheckedSentence, delimiterIndex, false)) {
                    var startIndex = 0
                    var currentIndex = s5.c(toBeCheckedSentence, delimiterIndex, startIndex, 4)
                    // Skips matches at position 0, matches preceded by a digit and matches followed
                    // by a digit, ')', '.' or '。', so "12" never matches inside "123" or a list
                    // marker such as "12.".
                    while (currentIndex != -1 && (currentIndex == 0
                                || !(!Character.isDigit(toBeCheckedSentence[currentIndex - 1])
                                && (currentIndex == toBeCheckedSentence.length - delimiterIndex.length
                                || (!Character.isDigit(toBeCheckedSentence[currentIndex + delimiterIndex.length])
                                && toBeCheckedSentence[currentIndex + delimiterIndex.length] != ')'
                                && toBeCheckedSentence[currentIndex + delimiterIndex.length] != '.'
                                && toBeCheckedSentence[currentIndex + delimiterIndex.length] != '。'))))
                    ) {
                        startIndex = currentIndex + 1
                        currentIndex = s5.c(toBeCheckedSentence, delimiterIndex, startIndex, 4)
                    }
                    // A match at position 0 is never accepted. On success, listIndex is moved to
                    // that sentence, so a later call resumes its search from there, and the digit
                    // string is returned.
                    if (currentIndex != -1 && currentIndex != 0) {
                        listIndex.element = j
                        return@run delimiterIndex
                    }
                }
            }
            // Reached when no sentence in range holds an accepted occurrence.
            null as String?
        }
        // The three optional painters replace the action's painter by type. The u5.m_2 test must
        // come before the plain f_2 test, or those actions would take painterLeft. A null painter
        // returns the action unchanged, and other action types pass through as they are.
        8 -> run {
            val painterRtl = first as Painter?
            val painterLtr = second as Painter?
            val painterLeft = third as Painter?
            val action = input as h5.i
            if (action is g_2) {
                return@run (painterRtl?.let { g_2(it) } ?: action)
            } else if (action is f_2 && action.b.c is u5.m_2) {
                return@run (painterLtr?.let { f_2(it, action.b) } ?: action)
            } else if (action is f_2) {
                return@run (painterLeft?.let { f_2(it, action.b) } ?: action)
            } else {
                action
            }
        }
        // Routes the action to one of three optional callbacks by type, and a null callback skips
        // it. An e_2 action is accepted and ignored, and any other unlisted type throws gh.t().
        9 -> run {
            val rtlAction = first as ((h5.i) -> Unit)?
            val ltrAction = second as ((h5.i) -> Unit)?
            val leftToRightAction = third as ((h5.i) -> Unit)?
            val action = input as h5.i
            if (action is g_2) {
                rtlAction?.invoke(action)
            } else if (action is h5.h_2) {
                ltrAction?.invoke(action)
            } else if (action is f_2) {
                leftToRightAction?.invoke(action)
            } else if (action !is e_2) {
                throw gh.t()
            }
            Unit
        }
        // Adds seven list items in a fixed order: the header, the summary, two calendar items and
        // three state items. The calendar items get the start date (variant 0) and today (variant
        // 1), and the state items variants 0, 1 and 2, all sharing the same state.
        10 -> run {
            val startDate = first as Calendar
            val isoDateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE_TIME
            val state = second as State<*>
            val today = third as Calendar
            val listScope = input as LazyListScope
            listScope.item(content = NightModeSettingsComposables.headerContent)
            listScope.item(content = NightModeSettingsComposables.summaryContent)
            listScope.item(content =
                ComposableLambdaKt.composableLambdaInstance(-2029622120, true, CalendarItemContent(startDate, state, 0)))
            listScope.item(content =
                ComposableLambdaKt.composableLambdaInstance(-1483229479, true, CalendarItemContent(today, state, 1)))
            listScope.item(content =
                ComposableLambdaKt.composableLambdaInstance(-936836838, true, StateItemContent(state, 0)))
            listScope.item(content =
                ComposableLambdaKt.composableLambdaInstance(-390444197, true, StateItemContent(state, 1)))
            listScope.item(content =
                ComposableLambdaKt.composableLambdaInstance(155948444, true, StateItemContent(state, 2)))
            Unit
        }
        // Builds the effect handle in variant 0 from the holder, the page state and the import
        // view model.
        11 -> run {
            val webViewHolder = first as WebViewHolder
            val webView = second as MutableState<*>
            val modifier = third as WebImportViewModel
            val effectScope = input as DisposableEffectScope
            DisposableEffectHandle(webViewHolder, webView, modifier, 0)
        }
        // Runs with a Context and creates a new WebView each call. It enables JavaScript and DOM
        // storage, wide-viewport overview layout, and pinch zoom without on-screen zoom controls.
        12 -> run {
            val webViewHolder = first as WebViewHolder
            val pageState = second as MutableState<*>
            val view = third as MutableState<*>
            val ctx = input as Context
            val webView = WebView(ctx)
            val ws = webView.settings
            ws.javaScriptEnabled = true
            ws.domStorageEnabled = true
            ws.loadsImagesAutomatically = true
            ws.cacheMode = -1
            ws.useWideViewPort = true
            ws.loadWithOverviewMode = true
            ws.mediaPlaybackRequiresUserGesture = true
            ws.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            ws.setSupportZoom(true)
            ws.builtInZoomControls = false
            ws.displayZoomControls = false
            val cm = CookieManager.getInstance()
            cm.setAcceptCookie(true)
            // A failure while allowing third-party cookies is swallowed, so the WebView is still
            // created and returned.
            try {
                cm.setAcceptThirdPartyCookies(webView, true)
            } catch (t: Throwable) {
            }
            cm.flush()
            // The client gets both MutableStates, so page events can update the state kind 11 also
            // receives.
            webView.webViewClient = ImportWebViewClient(pageState, view)
            webView.webChromeClient = WebChromeClient()
            // Stores the view in the shared holder, the same holder the kind 11 handle is built
            // from.
            webViewHolder.webView = webView
            webView
        }
        // Enters selection mode and selects the item only from the REGULAR app bar. In any other
        // state the event does nothing, and the offset is not read.
        13 -> run {
            val appBarState = first as AppBarState
            val container = second as ItemsContainer
            val item = third as Item
            val offsetEvent = input as Offset
            if (appBarState == AppBarState.REGULAR) {
                container.setAppBarType(AppBarState.SELECTION)
                container.toggleSelection(item)
            }
            Unit
        }
        // The reverse of kind 13, limited to ChromeOS. When the app bar is in SELECTION it clears
        // every selected item and returns to REGULAR.
        14 -> run {
            val context = first as Context
            val container = second as ItemsContainer
            val appBarState = third as State<*>
            val offsetEvent = input as Offset
            if (Common.isChromeOs(context) && (appBarState.value as AppBarState == AppBarState.SELECTION)) {
                container.clearSelectedItems()
                container.setAppBarType(AppBarState.REGULAR)
            }
            Unit
        }
        // Starts an ExportAudioFileJob for the item, passing the int argument through, and returns
        // Unit at once.
        15 -> run {
            val model = first as ExportAudioFilesViewModel
            val context = second as Context
            val item = third as ArticleItem
            val intValue = input as Int
            gh.c0.x(m0_2.f(model),
                null,
                null,
                ExportAudioFileJob(model, intValue, context, item, null),
                3)
            Unit
        }
        // args.n is invoked on the prepared statement before any row is read. Each row is then
        // turned into an object by the mapper, giving an empty list when the query has no rows,
        // and the statement is closed on every path.
        16 -> run {
            val sql = first as String
            val args = second as android.support.v4.media.session.p_2
            val mapper = third as EntityRowReader
            val conn = input as a_2
            val stmt = conn.n0(sql)
            try {
                (args.n as androidx.compose.foundation.gestures.n_2).invoke(stmt)
                val out = ArrayList<Any?>()
                while (stmt.f0()) {
                    out.add(mapper.read(stmt))
                }
                out
            } finally {
                stmt.close()
            }
        }
        // Only primary and secondary playback targets launch the player work on the given scope.
        // Other targets are ignored.
        17 -> run {
            val item = first as PlaybackTarget
            val scope = second as gh.z_2
            val playerViewModel = third as PlayerViewModel
            val offset = input as Offset
            if (item is PrimaryPlaybackTarget || item is SecondaryPlaybackTarget) {
                gh.c0.x(scope,
                    null,
                    null,
                    s0_2(item, playerViewModel, null, 27),
                    3)
            }
            Unit
        }
        else -> run {
            val effectScope = first as SnapshotStateList<Any?>
            val bulkInsertion = second as x3.i
            val database = third as y3.p_2
            val effectState = input as DisposableEffectScope
            // Appends the bulk insertion to the shared snapshot list before returning the effect
            // handle in variant 1.
            effectScope += bulkInsertion
            DisposableEffectHandle(database, bulkInsertion, effectScope, 1)
        }
    }
}
