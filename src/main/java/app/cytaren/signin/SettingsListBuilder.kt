/*
 * Fills a lazy settings list, with kind choosing the layout. Kind 0 emits four sections, each a
 * shared header item followed by one ItemLambda item. Any other kind emits one ItemLambda item and
 * then four fixed items from MoreSpeechSettingsComposables. Rows appear in the order the item
 * calls are made. Each call builds new ItemLambda instances, while the header and fixed items are
 * reused across calls.
 */
package app.cytaren.signin

import androidx.compose.foundation.lazy.LazyListScope
import androidx.navigation.NavController

import app.cytaren.signin.SettingsComposableLambdas.broadcastsHeaderLambda
import app.cytaren.signin.SettingsComposableLambdas.nowSpeakingHeaderLambda
import app.cytaren.signin.SettingsComposableLambdas.readingHeaderLambda
import app.cytaren.signin.SettingsComposableLambdas.speechHeaderLambda
import ui.settings.speech.MoreSpeechSettingsComposables

class SettingsListBuilder(
    private val navController: NavController,
    private val kind: Int
) : (LazyListScope) -> Unit {
    /**
     * Both branches end in scope.run, whose last call is item, so invoke returns Unit either way.
     */
    override fun invoke(scope: LazyListScope) = when (kind) {
        0 -> {
            scope.run {
                // The ItemLambda kinds run 2, 3, 0, 1 down the list, so list position and kind
                // number differ. For example, the speech section uses kind 2 and the broadcasts
                // section uses kind 1.
                item(
                    content = speechHeaderLambda
                )
                item(
                    content = ItemLambda(navController, 2)
                )
                item(
                    content = readingHeaderLambda
                )
                item(
                    content = ItemLambda(navController, 3)
                )
                item(
                    content = nowSpeakingHeaderLambda
                )
                item(
                    content = ItemLambda(navController, 0)
                )
                item(
                    content = broadcastsHeaderLambda
                )
                item(
                    content = ItemLambda(navController, 1)
                )

            }
        }

        else -> {
            scope.run {

                // This branch adds no header, and ItemLambda kind 4 comes before the four fixed
                // items.
                item(
                    content = ItemLambda(navController, 4)
                )
                item(
                    content = MoreSpeechSettingsComposables.firstStaticItem
                )
                item(
                    content = MoreSpeechSettingsComposables.secondStaticItem
                )
                item(
                    content = MoreSpeechSettingsComposables.thirdStaticItem
                )
                item(
                    content = MoreSpeechSettingsComposables.fourthStaticItem
                )
            }

        }
    }
}
