/*
 * Wraps a NavDeepLinkHelper with an annotations owner, giving an AnnotatedNavDeepLinkHelper whose
 * third constructor argument is false.
 */
package app.util2

import app.image.NavDeepLinkHelper
import app.util.AnnotatedNavDeepLinkHelper
import app.util.AnnotationsOwner

fun NavDeepLinkHelper.withAnnotations(annotationsOwner: AnnotationsOwner): AnnotatedNavDeepLinkHelper {
    return AnnotatedNavDeepLinkHelper(this, annotationsOwner, false)
}
