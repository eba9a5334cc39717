/*
 * Bundles what a fetch returned: the source, an optional MIME type and a data source.
 */
package app.source

import app.data.DataSource
import app.data.FetchSource

data class SourceFetchResult(
    val source: FetchSource,
    val mimeType: String?,
    val dataSource: DataSource,
) : FetchResult
