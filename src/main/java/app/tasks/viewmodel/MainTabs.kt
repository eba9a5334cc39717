package app.tasks.viewmodel

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Headphones
import androidx.compose.material.icons.filled.LibraryBooks
import androidx.compose.material.icons.filled.MoreHoriz
import androidx.compose.material.icons.filled.Public
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Headphones
import androidx.compose.material.icons.outlined.LibraryBooks
import androidx.compose.material.icons.outlined.MoreHoriz
import androidx.compose.material.icons.outlined.Public
import com.belnovo.brilatec.R

/*
 * The main tabs. A tab is known by its title, which is what the selected-tab preference stores;
 * a tab's value is that same title.
 */

/** Headlines. */
object IconKeys : NavItem(IconKeys.FORWARD, R.string.Broadcasts_Text, Icons.Filled.Public, Icons.Outlined.Public) {
    /**
     * This is stored as the selected tab, so renaming it leaves stored selections that match no
     * tab.
     */
    const val FORWARD = "headlines"
    val value get() = title
}

/** Now speaking, the tab shown first. */
object contentStrings : NavItem(contentStrings.defaultTitle, R.string.NowSpeakingTitle_Text, Icons.Filled.Headphones, Icons.Outlined.Headphones) {
    /**
     * A stored "articles" selects this tab; renaming it breaks stored selections the same way.
     */
    const val defaultTitle = "articles"
    /**
     * The value is the title, which is the string compared with the stored preference.
     */
    val value get() = title
}

/** The library (archive). */
object SettingsTab : NavItem("archive", R.string.Library_Text, Icons.Filled.LibraryBooks, Icons.Outlined.LibraryBooks) {
    val value get() = title
}

/** The recycle bin, a tab of its own on tablets. */
object DataStoreProvider : NavItem("recycle", R.string.RecycleBin_Text, Icons.Filled.Delete, Icons.Outlined.Delete)

/** Extras: settings, recycle bin, help and about. */
object ArticleMapper : NavItem("extras", R.string.Extras_Text, Icons.Filled.MoreHoriz, Icons.Outlined.MoreHoriz) {
    val value get() = title
}
