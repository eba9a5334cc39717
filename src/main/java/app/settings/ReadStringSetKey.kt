/*
 * Reads, once, the string set stored for a given name, and returns an empty set when nothing is
 * stored under it.
 */
package app.settings

import android.content.Context
import androidx.datastore.preferences.core.stringSetPreferencesKey as stringSetKey
import com.belnovo.brilatec.DataStoreProvider
import kotlinx.coroutines.flow.first

class ReadStringSetKey(
    private val context: Context,
    private val name: String
) : suspend () -> Set<String> {
    override suspend operator fun invoke(): Set<String> {
        // Dots in name become underscores, so the name "a.b" reads the key read_links_a_b.
        val readLinksKey = stringSetKey("read_links_${name.replace(".", "_")}")
        // first() takes only the current snapshot and does not keep observing later changes.
        val prefs = DataStoreProvider.getDataStore(context).data.first()
        return prefs[readLinksKey] ?: emptySet()
    }
}
