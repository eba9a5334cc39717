/*
 * Replays one of two composable calls through Function2.invoke; each call takes a long colour, a
 * content value and the caller's changed flags. The constructor used fixes the kind. Kind 0 holds
 * a Function2 and calls TextFieldImplKt.k, and kind 1 holds a FloatProducer and calls
 * PullToRefreshKt.d.
 */
package androidx.compose.material3.internal;

import androidx.compose.material3.pulltorefresh.PullToRefreshKt;
import androidx.compose.runtime.Composer;

import ke.Function2;

public final class OffsetComposableLambda implements Function2
{
    public final int changed;
    /**
     * Typed as Object because it holds either a Function2 or a FloatProducer; invoke casts it back
     * according to kind.
     */
    public final Object content;
    public final int kind;
    public final long color;
    
    public OffsetComposableLambda(final long color, final Function2 function2, final int changed) {
        this.kind = 0;
        this.color = color;
        this.content = function2;
        this.changed = changed;
    }
    
    public OffsetComposableLambda(final FloatProducer content, final long color, final int changed) {
        this.kind = 1;
        this.content = content;
        this.color = color;
        this.changed = changed;
    }
    
    @Override
    public final Object invoke(final Object o, final Object o2) {
        switch (this.kind) {
            default: {
                return PullToRefreshKt.d((FloatProducer)this.content, this.color, this.changed, (Composer)o, (Integer)o2);
            }
            case 0: {
                return TextFieldImplKt.k(this.color, (Function2)this.content, this.changed, (Composer)o, (Integer)o2);
            }
        }
    }
}
