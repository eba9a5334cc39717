package handlers

import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

/** Reads an ePub's META-INF/container.xml: the path of its package (OPF) file, the first root file. */
class ContainerHandler : DefaultHandler() {
    var rootFilePath: String? = null

    override fun startElement(uri: String?, localName: String?, qName: String, attributes: Attributes) {
        // The prefix is stripped so "rootfile" matches with or without one. A blank full-path
        // becomes null, so a later root file can still fill the path.
        if (qName.substringAfter(':') == "rootfile" && rootFilePath == null) {
            rootFilePath = attributes.getValue("full-path")?.ifBlank { null }
        }
    }
}
