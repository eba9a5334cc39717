/*
 * Defines a sealed family of small tasks: each is built with its target holder as vm and its
 * inputs packed into the vararg args, and each is run through invoke. All but RunInterruptible
 * implement a Kotlin function type, so an instance can be passed wherever a lambda is expected.
 * Inside invoke, vm and args are cast back to the constructor's types, so the order of the
 * constructor arguments must match the indices read. Most tasks write into Compose state or
 * view-model fields; RunInterruptible and RetrievePlaybackOptions return a value instead.
 */
package app.tasks.viewmodel

import android.graphics.Bitmap
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.text.input.TextFieldValue
import androidx.navigation.NavController
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.data.model.Item
import com.belnovo.brilatec.data.model.Root
import com.belnovo.brilatec.ui.views.mainview.EditorViewModel
import com.belnovo.brilatec.viewmodels.ReceiveModel
import com.belnovo.brilatec.viewmodels.UpgradeViewModel
import com.belnovo.brilatec.viewmodels.items.ExportAudioFilesViewModel
import com.belnovo.brilatec.viewmodels.items.ItemsContainer
import com.belnovo.brilatec.viewmodels.items.PopularSitesViewModel
import com.belnovo.brilatec.viewmodels.player.PdfViewModel
import com.belnovo.brilatec.viewmodels.player.PlayerViewModel
import com.microsoft.cognitiveservices.speech.CancellationReason
import com.microsoft.cognitiveservices.speech.ResultReason
import com.microsoft.cognitiveservices.speech.SpeechSynthesisCancellationDetails
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.document.PlayerDocument
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.runInterruptible
import ui.helpers.AlertState
import ui.helpers.WebViewHolder
import app.playback.jobs.SpeechRequest
import app.speech.EngineHost
import app.speech.PlaybackOptions
import app.paragraph.TextChunker
import app.article2.AbortException
import app.article2.PdfCleanup
import java.util.UUID

/**
 * Small units of work that update view models and related state holders.
 */
sealed class ViewModelTask(
    vararg val args: Any?,
    open val vm: Any? = null,
) {
    class SetDefaultVoice(vm: ExportAudioFilesViewModel, voiceName: State<String?>) : ViewModelTask(voiceName, vm = vm), () -> Unit  {
        @Suppress("UNCHECKED_CAST")
        override fun invoke() {
            val vm = vm as ExportAudioFilesViewModel
            val voices = vm.voices.value
            // A missing name (indexOfFirst gives -1) and a match at position 0 both select 0; a
            // match at index 3 selects 3.
            vm.voice.intValue = (voices.indexOfFirst {
                it.name == (args[0] as State<String?>).value
            }.takeIf { it > 0 } ?: 0)
        }
    }

    class LoadPopularFeeds(vm: PopularSitesViewModel, lang: String) :
        ViewModelTask(lang, vm = vm), () -> Unit {
        override fun invoke() {
            val vm = vm as PopularSitesViewModel

            // The language string names the asset, so "de" opens "de.json"; reading and parsing
            // run on the calling thread, and only the list updates are launched in the scope.
            val jsonData = vm.context.assets.open((args[0] as String) + ".json")
                .bufferedReader()
                .use { it.readText() }

            val root = Gson().fromJson(jsonData, TypeToken.get(Root::class.java)) as Root

            // Entries are appended to the existing lists without clearing them; any null section
            // of the parsed root is skipped.
            Common.launchInScope(vm.viewModelScope, block = {
                root.apply {
                    newsSites?.english?.let { vm.newsFlashes.addAll(it) }
                    newsSites?.regional?.let { vm.newsFlashes.addAll(it) }
                    newsSites?.newsFeeds?.let { vm.newsFeeds.addAll(it) }
                    podcasts?.let { vm.podcasts.addAll(it) }
                }
            })
        }
    }

    class LoadNavItemFeeds(vm: PopularSitesViewModel, val item: NavItem) : ViewModelTask(item, vm = vm), () -> Unit {
        override fun invoke() {
            (vm as PopularSitesViewModel).loadJsonItems(item.title)
        }
    }

    class ShowAlert(vm: UpgradeViewModel, alert: AlertState?) : ViewModelTask(alert, vm = vm), () -> Unit {
        override fun invoke() {
            (vm as UpgradeViewModel).alert.value = args[0] as AlertState?
        }
    }

    class AddProfileEntry(vm: ReceiveModel, currentText: String?) : ViewModelTask(currentText, vm = vm), () -> Unit {
        override fun invoke() {
            (vm as ReceiveModel).inputService.addWebsite(args[0] as String, null)
        }
    }

    class IsConfirmDismissed(target: NavController, isDismissed: State<Boolean>) : ViewModelTask(target, isDismissed), () -> Unit {
        @Suppress("UNCHECKED_CAST")
        override fun invoke() {
            // The arguments are stored as (target, isDismissed), so index 1 is the flag; the back
            // stack is popped only while it reads true.
            if ((args[1] as State<Boolean>).value) {
                (args[0] as NavController).popBackStack()
            }
        }
    }

    class LoadNavArticle(vm: PlayerDocument, ref: Ref.ObjectRef<String>) :
        ViewModelTask(ref, vm = vm), () -> Unit {
        @Suppress("UNCHECKED_CAST")
        override fun invoke() {
            (vm as PlayerDocument)._text.value = (args[0] as Ref.ObjectRef<String>).element
        }
    }

    class ReleasePdf(
        override val vm: PdfViewModel,
    ) : ViewModelTask(vm = vm), (PdfCleanup) -> Unit {
        override fun invoke(event: PdfCleanup) {
            // The branch depends on the declaration order of the PdfCleanup constants: ordinal 0
            // only drops the page bitmap, while 1 and 2 clear the whole PDF, so reordering those
            // constants changes the behaviour.
            when (event.ordinal) {
                // Only drop the rendered page
                0 -> {
                    // The bitmap is recycled before the reference is dropped, so its pixel memory
                    // is released right away.
                    vm._pageBitmap.value?.recycle()
                    vm._pageBitmap.value = null
                }
                1, 2 -> vm.clearPdf()
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }

    class Navigate(val page: MutableIntState, override val vm: PdfViewModel) : ViewModelTask(page, vm = vm), () -> Unit {
        override fun invoke() {
            // The page number is read at invoke time, so the current value of the state is
            // rendered.
            vm.renderPage(page.intValue)
        }
    }

    class ToggleFavorite(
        private val item: Item,
        vm: ItemsContainer,
    ) : ViewModelTask(item, vm = vm), () -> Unit {
        override fun invoke() {
            val vm = vm as ItemsContainer
            vm.toggleFavorite(item)
            // A recomposition is requested after the toggle so that views reading the items see
            // the change.
            vm.triggerRecompose()
        }
    }

    class PageBitmap(vm: PdfViewModel, newBitmap: Bitmap?) : ViewModelTask(newBitmap, vm = vm), () -> Unit {
        override fun invoke() {
            val vm = vm as PdfViewModel
            // The previous bitmap is recycled before it is replaced, so no holder may keep drawing
            // it afterwards.
            vm._pageBitmap.value?.recycle()
            val newBitmap = args[0] as Bitmap?
            vm._pageBitmap.value = newBitmap
        }
    }

    class LoadUrl(vm: WebViewHolder, val url: State<String>) : ViewModelTask(url, vm = vm), () -> Unit {
        /**
         * If no WebView is attached, the safe call skips loading and nothing happens.
         */
        override fun invoke() {
            (vm as WebViewHolder).webView?.loadUrl(url.value)
        }
    }

    class ShowError(
        vm: PlayerViewModel,
        private val throwable: Exception,
    ) : ViewModelTask(throwable, vm = vm), () -> Unit {
        override fun invoke() {
            val playerDocument = (vm as PlayerViewModel).document
            // An AbortException clears any alert instead of showing one; other exceptions show
            // their localized message, or "Error" when that message is null.
            playerDocument.alert.value = if (throwable is AbortException) {
                null
            } else {
                AlertState(message = (throwable.localizedMessage ?: "Error"))
            }

        }
    }

    class RunInterruptible(block: () -> Any?) : ViewModelTask(block) {
        @Suppress("UNCHECKED_CAST")
        suspend fun invoke(): Any? = runInterruptible {
            (args[0] as () -> Any?)()
        }
    }

    class RetrievePlaybackOptions(vm: EngineHost, options: SpeechRequest) : ViewModelTask(options, vm = vm), () -> PlaybackOptions {
        override fun invoke(): PlaybackOptions {
            val synthesizer = (vm as EngineHost).synthesizer ?: throw IllegalStateException("Engine not initialized")
            val options = args[0] as SpeechRequest
            // get() blocks the current thread until synthesis finishes.
            val result = synthesizer.SpeakTextAsync(options.text).get()!!
            if (result.reason == ResultReason.SynthesizingAudioCompleted) {
                val audioData = result.audioData
                // Each successful call gets a fresh random key, so two requests for the same text
                // never share a key.
                val cacheKey = UUID.randomUUID()
                return PlaybackOptions(cacheKey, audioData!!, options)
            } else if (result.reason == ResultReason.Canceled) {
                val details = SpeechSynthesisCancellationDetails.fromResult(result)
                if (details.reason == CancellationReason.Error) {
                    details.errorDetails
                    // An error whose code value is 5 becomes an AbortException, which ShowError
                    // turns into a cleared alert; any other error throws its error details as the
                    // message.
                    if (details.errorCode?.value == 5) {
                        throw AbortException("Error", 0)
                    }
                    throw (Exception(details.errorDetails))
                }
            }
            // Every other outcome ends here, including a cancellation not caused by an error, with
            // the result reason in the message.
            throw (RuntimeException("Microsoft Azure Error: " + result.reason))
        }
    }

    class SetCurrentAppItem(viewModel: EditorViewModel, val item: ArticleItem?) : ViewModelTask(item, vm = viewModel), () -> Unit {
        override fun invoke() {
            (vm as EditorViewModel)._title.value = item?.title ?: ""
        }
    }

    class SetCurrentChapter(viewModel: EditorViewModel, val chunks: List<TextChunker>) :
        ViewModelTask(chunks, vm = viewModel), () -> Unit {
        override fun invoke() {
            val vm = vm as EditorViewModel
            // Chunks are joined with newlines and a null text counts as empty, so "a", null, "b"
            // become "a\n\nb"; an empty list gives "".
            vm.text = TextFieldValue(chunks.joinToString("\n") { it.text ?: "" })
        }
    }
}
