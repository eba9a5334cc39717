/*
 * Builds a Request from a source, a fit flag and an optional scope. The scope is turned into a
 * path set by SetUtils, and 34 is always passed last.
 */
package app.util2;

import app.util.SetUtils;
import java.util.Set;
import request.Request;
import scope.Scope;
import source.Source;

public abstract class RequestFactory {
    // A set bit in flags replaces the matching argument with its default.
    public static Request create(Source source,
                                 boolean fitFlags,
                                 Scope scope,
                                 int flags)
    {
        boolean f1 = (flags & 1) != 0 ? false : fitFlags;
        // For example, flags 6 keeps f1 = fitFlags, makes f2 false and drops the scope, so paths
        // is null.
        boolean f2 = (flags & 2) == 0;
        Set paths;
        if ((flags & 4) != 0) {
            scope = null;
        }
        if (scope != null) {
            paths = SetUtils.fromScope(scope);
        } else {
            paths = null;
        }
        return new Request(source, f2, f1, paths, 34);
    }
}
