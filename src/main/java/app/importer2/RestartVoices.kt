package app.importer2

import com.belnovo.brilatec.ui.views.mainview.EditorViewModel

/**
 * Run by the editor screen each time it shows an article: loads that article's title and text
 * into the editor (a new text loads nothing).
 */
suspend fun RestartVoices(viewModel: EditorViewModel) = viewModel.loadItem()
