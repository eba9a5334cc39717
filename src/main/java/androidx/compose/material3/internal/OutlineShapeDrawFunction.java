/*
 * Runs one of two TextFieldImplKt drawing helpers with a stored receiver and ColorProducer. Kind 0
 * treats the receiver as an Outline and draws into a DrawScope through s. Any other kind treats it
 * as a Shape and works in a CacheDrawScope through x.
 */
package androidx.compose.material3.internal;

import androidx.compose.ui.draw.CacheDrawScope;
import androidx.compose.ui.graphics.ColorProducer;
import androidx.compose.ui.graphics.Outline;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.graphics.drawscope.DrawScope;

import ke.Function1;

public final class OutlineShapeDrawFunction implements Function1
{
    public final int kind;
    public final ColorProducer colorProducer;
    /**
     * Its expected type depends on kind, and a mismatch throws ClassCastException when invoked.
     */
    public final Object receiver;
    
    public OutlineShapeDrawFunction(final Object receiver, final ColorProducer colorProducer, final int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.colorProducer = colorProducer;
    }
    
    @Override
    public final Object invoke(final Object o) {
        switch (this.kind) {
            default: {
                return TextFieldImplKt.x((Shape)this.receiver, this.colorProducer, (CacheDrawScope)o);
            }
            case 0: {
                return TextFieldImplKt.s((Outline)this.receiver, this.colorProducer, (DrawScope)o);
            }
        }
    }
}
