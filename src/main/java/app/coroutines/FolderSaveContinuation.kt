/*
 * Inserts a new folder under the currently selected folder, and loads a folder by UUID into the
 * view model; database errors are printed and swallowed.
 */
package app.coroutines

import app.data.dao.FolderDao
import com.belnovo.brilatec.R
import com.belnovo.brilatec.Section
import com.belnovo.brilatec.data.model.FolderItem
import com.belnovo.brilatec.viewmodels.items.MoveToSCFolderViewModel

@Suppress("DEPRECATION")
internal suspend fun MoveToSCFolderViewModel.saveNewFolder(nm: String) {
    // An empty name falls back to the localized default folder label.
    val folderName = nm.ifEmpty { context.getString(R.string.Folder_Text) }
    // HEADLINES gives section 1 with both headline flags set; every other section gives section 3,
    // and the archive flag is set only for ARCHIVE.
    val nFolder = FolderItem(
        section = if (section.value == Section.HEADLINES) 1.toShort() else 3,
        headlineFolder = section.value == Section.HEADLINES,
        headline = section.value == Section.HEADLINES, archive = section.value == Section.ARCHIVE,
        folderName = folderName, parentUuid = folder.value?.uuid,
    )
    try { (folderItemDao as FolderDao).insert(nFolder) } catch (e: Exception) { e.printStackTrace() }
}

@Suppress("DEPRECATION")
internal suspend fun MoveToSCFolderViewModel.loadFolderFromUuid(id: String) {
    try { (folderItemDao as FolderDao).findByUuid(id)?.let { setFolder(it) } } catch (e: Exception) { e.printStackTrace() }
}
