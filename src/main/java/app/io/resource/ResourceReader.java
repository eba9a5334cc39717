/*
 * ResourceParser subclass that carries a SourceReader and passes a fixed 1, the parse-content flag
 * and the context to its superclass.
 */
package app.io.resource;

import parser.ResourceParser;
import source.SourceReader;
import ui.NewBottomSheetKt;

public final class ResourceReader extends ResourceParser {
	public final SourceReader reader;

	public ResourceReader(NewBottomSheetKt context, SourceReader reader, boolean parseContent) {
		super(1, parseContent, context);
		this.reader = reader;
	}
}
