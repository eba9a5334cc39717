/*
 * Renders one clickable row for a saved annotation: a comment or bookmark icon, then its text with
 * the current search phrase highlighted, then an optional secondary line. The secondary line
 * depends on chapterMode: it is either the annotation's chapter as a Roman numeral, or a position
 * built from the paragraph list in the paragraphs state. Reading searchText, currentItem and
 * paragraphs during composition means that changes to those states can recompose the row.
 */
package ui.annotation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Bookmark
import androidx.compose.material.icons.outlined.ModeComment
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.paragraph.TextChunker

import com.belnovo.brilatec.Common
import com.belnovo.brilatec.R
import com.belnovo.brilatec.data.model.Annotation
import com.belnovo.brilatec.data.model.Comment
import com.belnovo.brilatec.data.model.ContentItem
import com.belnovo.brilatec.viewmodels.player.AnnotationViewModel

internal class AnnotationItemContent(
    private val onClick: () -> Unit,
    private val annotation: Annotation,
    private val viewModel: AnnotationViewModel,
    private val chapterMode: Boolean,
    private val currentItem: State<ContentItem?>,
    private val paragraphs: State<List<TextChunker>>
){
    /**
     * The whole row is one Box, so a tap anywhere across the full width calls onClick.
     */
    @Composable operator fun invoke() {


        Box(
            modifier = Modifier.fillMaxWidth()
                            .clickable { onClick() }
                            .background(MaterialTheme.colorScheme.background),
        contentAlignment = Alignment.TopStart
    )
    {
        // The two padding calls add up to 16dp left and right and 8dp top and bottom.
        Row(
            modifier = Modifier
                        .padding(horizontal = 16.dp, vertical = 0.dp)
                        .padding(horizontal = 0.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only Comment annotations get the comment icon; every other Annotation type is shown
            // with the bookmark icon.
            if (annotation is Comment) {
                Icon(
                    imageVector = Icons.Outlined.ModeComment,
                    contentDescription = stringResource(R.string.AddNote_Text)
                )
            } else
                Icon(
                    imageVector = Icons.Outlined.Bookmark,
                    contentDescription = stringResource(R.string.Bookmark_Text)
                )

            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The search text and the current item's language tag are passed to
                // Common.highlightSearchPhrase, and the result is cut to two lines.
                Text(
                    text = Common.highlightSearchPhrase(annotation.text, viewModel.searchText.value, localeTag = currentItem.value?.language),
                    maxLines = 2
                )
                // A null item means the secondary line is not drawn.
                var item: String? = null
                if (chapterMode) {
                    // Chapter number written as a Roman numeral
                    item = if (annotation.chapter <= 0 || annotation.chapter >= 4000) null else {
                        val arg = annotation.chapter
                        val romanMap = listOf(
                            1000 to "M", 900 to "CM", 500 to "D", 400 to "CD",
                            100 to "C", 90 to "XC", 50 to "L", 40 to "XL",
                            10 to "X", 9 to "IX", 5 to "V", 4 to "IV", 1 to "I"
                        )
                        val result = StringBuilder()
                        var num = arg.toInt()
                        // Greedy conversion from the largest value down, with subtractive pairs
                        // listed as their own entries; for example 1994 gives M, CM, XC, IV, which
                        // is "MCMXCIV".
                        for ((value, numeral) in romanMap) {
                            while (num >= value) {
                                result.append(numeral)
                                num -= value
                            }
                        }
                        result.toString()
                    }
                } else {
                    val para: List<TextChunker> = paragraphs.value

                    // Elvis binds tighter than ">", so this tests (first chunk's maxLength, or 0)
                    // > 1, and it also checks that the annotation's paragraph index is inside the
                    // list. When both hold, the text is that chunk's maxLength plus one, a bullet,
                    // and the percentage followed by "%". For example, paragraph 3 of 10 gives 3 /
                    // 10 * 100 = 30 before formatting.
                    item = if (para.firstOrNull()?.maxLength ?: 0 > 1 && para.size > annotation.paragraph)
                        "${(para[annotation.paragraph].maxLength.plus(1))}  •  ${
                            Common.formatOneDecimal(
                                (                                        annotation.paragraph.toDouble() / para.size.toDouble() * 100))
                        }%"
                    else if (para.isNotEmpty())
                        // This fallback shows only the percentage, with no "%" sign, and it does
                        // not check that the paragraph index is within the list.
                        Common.formatOneDecimal(
                            (                                    annotation.paragraph.toDouble() / para.size.toDouble() * 100))
                    else null
                }

                if (item != null) {
                    Text(
                        text = item,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
    }
    }
}
