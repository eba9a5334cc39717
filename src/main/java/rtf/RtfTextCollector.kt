package rtf

import com.rtfparserkit.parser.RtfListenerAdaptor
import com.rtfparserkit.rtf.Command
import com.rtfparserkit.rtf.CommandType
import java.util.ArrayDeque

/**
 * Collects the plain text of an RTF document as the parser reports it: control words are dropped,
 * only the text of the document body (and of list numbers and field results) is kept, so font and
 * colour tables, style sheets, document info and pictures leave nothing. Paragraph and line breaks
 * and table rows become newlines, tabs and table cells spaces.
 */
class RtfTextCollector : RtfListenerAdaptor() {
    /**
     * Only strings reported while the current destination is body text, list-number text or a
     * field result are appended here.
     */
    val text = StringBuilder()

    /**
     * Each entry is the destination in force when its group opened, so closing the group restores
     * it.
     */
    private val destinations = ArrayDeque<Command>()
    private var destination: Command = Command.rtf

    override fun processGroupStart() {
        // A group starts in its parent's destination; a destination word inside it changes only
        // this group and the groups nested in it.
        destinations.push(destination)
    }

    override fun processGroupEnd() {
        // A closing brace with no open group finds the stack empty and keeps the current
        // destination instead of throwing.
        if (destinations.isNotEmpty()) destination = destinations.pop()
    }

    override fun processString(string: String) {
        if (isText()) text.append(string)
    }

    override fun processCommand(command: Command, parameter: Int, hasParameter: Boolean, optional: Boolean) {
        // A destination word only switches the current group; it never adds text, not even inside
        // the body.
        if (command.commandType == CommandType.Destination) {
            destination = command
            return
        }
        if (!isText()) return
        when (command) {
            // Breaks are kept only inside text destinations, so a par in a style sheet adds
            // nothing.
            Command.par, Command.line, Command.row -> text.append('\n')
            Command.tab, Command.cell -> text.append(' ')
            else -> {}
        }
    }

    private fun isText() = destination == Command.rtf || destination == Command.pntext || destination == Command.fldrslt
}
