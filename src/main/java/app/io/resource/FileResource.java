/*
 * Builds an AppBarLambda from a file, import mode and relative path, passing null or zero for
 * every other argument.
 */
package app.io.resource;

import java.io.File;

public final class FileResource extends AppBarLambda {

	public FileResource(File f, int importMode, String relativePath) {
		super(f, importMode, relativePath, null, 0, 0, 0, 0, 0, null, null);
	}
}
