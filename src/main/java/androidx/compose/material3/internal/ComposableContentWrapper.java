/*
 * Adapts a stored content lambda to Function2; the composer and changed-flags integer, together
 * with that content, are passed to TextFieldImplKt.l.
 */
package androidx.compose.material3.internal;

import androidx.compose.runtime.Composer;

import ke.Function2;

public final class ComposableContentWrapper implements Function2
{
    public final Function2 content;
    
    public ComposableContentWrapper(final Function2 content) {
        this.content = content;
    }
    
    @Override
    public final Object invoke(final Object o, final Object o2) {
        return TextFieldImplKt.l((Composer)o, (Integer)o2, this.content);
    }
}
