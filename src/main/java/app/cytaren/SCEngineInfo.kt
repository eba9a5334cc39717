/*
 * Pairs an engine's title with its identifier; toString prints both.
 */
package app.cytaren

data class SCEngineInfo(
    val title: String,
    val identifier: String
) {
    override fun toString(): String {
        return "SCEngineInfo(title=$title, identifier=$identifier)"
    }
}
