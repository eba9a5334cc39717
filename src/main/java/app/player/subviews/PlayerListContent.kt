/*
 * Builds the player's paragraph list as a function object that a lazy list can take directly as
 * its content. The constructor fixes every display setting and highlight range, so new values need
 * a new instance. invoke emits one padded ParagraphCell for each TextChunker. Rows are keyed by
 * uuid, and image and text paragraphs get different content types, so cells are reused only within
 * the same kind.
 */
package app.player.subviews

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontFamily
import ui.helpers.DeviceSizeClass
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.meldatia.ParagraphCell
import app.paragraph.ImageParagraph
import app.paragraph.TextChunker
import com.belnovo.brilatec.data.model.ContentItem
import java.util.Locale
import ui.helpers.TextRange
import app.paragraph.ScrollRequest
import com.belnovo.brilatec.viewmodels.player.PlayerViewModel

/**
 * List content displayed by the player: one cell a paragraph, the one read now highlighted.
 */
class PlayerListContent(
    private val items: List<TextChunker>,
	private val playerViewModel: PlayerViewModel,
	private val scrollRequest: ScrollRequest?,
	private val wordRange: TextRange?,
	private val sentenceRange: TextRange?,
	private val fontFamily: FontFamily,
	private val lineSpacing: Double,
	private val spaceBetween: Double,
	private val paragraphSpacingEnabled: Boolean,
	private val backgroundColor: Color,
	private val contentColor: Color,
	private val sentenceColor: Color,
	private val wordColor: Color,
	private val scale: Double,
	private val fontSize: Int,
	private val deviceSizeClass: DeviceSizeClass,
    private val currentItem: ContentItem?,
    private val scrolling: MutableState<Boolean>
) : (LazyListScope) -> Unit {

	override fun invoke(listScope: LazyListScope) {
		// Read once while the list is built rather than inside each cell, then compared with every
		// row index to set highlighted.
		val current = playerViewModel.document.readingPosition.value.para
		// Each paragraph keeps its row while the text stays, so the list keeps its place.
		listScope.items(
			count = items.size,
			key = { index -> items[index].uuid },
			contentType = { index -> if (items[index] is ImageParagraph) "image" else "text" },
		) { index ->
			val paragraph = items[index]
			// With spacing on, each cell gets 8 dp above and below, so two neighbouring paragraphs
			// end up 16 dp apart.
			Box(Modifier.padding(vertical = if (paragraphSpacingEnabled) 8.dp else 0.dp)) {
				// Every cell gets the same sentence and word ranges, with an empty 0..0 range when
				// one is null. Only the highlighted flag marks the paragraph being read, and the
				// language falls back to the device locale when there is no current item.
				ParagraphCell(
					language = currentItem?.language ?: Locale.getDefault().language,
					paragraph = paragraph,
					playerViewModel = playerViewModel,
					selection = sentenceRange ?: TextRange(0, 0),
					composition = wordRange ?: TextRange(0, 0),
					fontFamily = fontFamily,
					fontSize = fontSize.toDouble(),
					lineSpacing = lineSpacing,
					highlighted = index == current,
					textColor = contentColor,
					highlightColor = sentenceColor,
					linkColor = wordColor,
					accentColor = wordColor,
					letterSpacing = spaceBetween,
					index = index,
					isRead = false,
					screenSize = deviceSizeClass,
				)
			}
		}
	}

}
