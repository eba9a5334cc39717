/*
 * Provides two okio file helpers. One creates an empty file when the target is missing. The other
 * empties a directory depth-first, keeping going past per-child IOExceptions, remembering only the
 * first, and rethrowing it at the end without a throws clause through sneakyThrow.
 */
package app.util2;

import okio.Path;
import okio.FileSystem;
import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public abstract class FileUtils {
    // opens and closes a sink for target when it does not exist yet; checked errors on close are ignored
    public static void closeQuietly(Path target, FileSystem fileSystem) throws IOException {
        if (!fileSystem.exists(target)) {
                // A sink opened with mustCreate false creates the file, so closing it at once
                // leaves an empty file behind.
                Closeable closeable = fileSystem.sink(target, false);
                try {
                    closeable.close();
                } catch (RuntimeException r) {
                    throw r;
                } catch (Exception e) {
                }
        }
    }

    /**
     * Deletes everything under directory but not directory itself. A missing directory makes list
     * throw FileNotFoundException, which ends the call quietly.
     */
    public static final void deleteRecursively(Path directory, FileSystem fileSystem) {
        IOException firstException = null;
        List children;
        try {
            try {
                // lets the compiler accept the catch below
                if (false) {
                    throw (FileNotFoundException) null;
                }
                children = fileSystem.list(directory);
            } catch (FileNotFoundException e) {
                return;
            }
            for (Path child : (List<Path>) children) {
                try {
                    // lets the compiler accept the catch below
                    if (false) {
                        throw (IOException) null;
                    }
                    // A subdirectory is emptied by the recursive call first, so that delete runs
                    // on an empty directory.
                    if (fileSystem.metadata(child).isDirectory()) {
                        // A failure rethrown by the recursive call is still an IOException at
                        // runtime, so the catch below takes it: this child is not deleted and the
                        // loop moves on to the next sibling.
                        deleteRecursively(child, fileSystem);
                    }
                    fileSystem.delete(child);
                } catch (IOException e) {
                    // Only the earliest failure is kept. If children 2 and 4 of five fail, all
                    // five are still tried and child 2's exception is thrown.
                    if (firstException == null) {
                        firstException = e;
                    }
                }
            }
            if (firstException != null) {
                throw firstException;
            }
        } catch (Throwable th) {
            // Everything leaves through sneakyThrow, the collected IOException included, so the
            // method declares no checked exception.
            throw sneakyThrow(th);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the cast is unchecked and the
        // original throwable is thrown unchanged; the return value is never produced.
        throw (T) thrown;
    }
}
