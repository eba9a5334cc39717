/*
 * A second suspension frame for EmitCollector.emit, shaped like FlowEmitContinuation. It saves the
 * resume value, sets the sign bit of label and calls emit with itself.
 */
package app.settings;

import app.flow.EmitCollector;
import be.ContinuationImpl;
import zd.Continuation;

public final class NavigationItem extends ContinuationImpl {
    public final EmitCollector owner;
    public Object result;
    public int label;

    public NavigationItem(EmitCollector toListFlowCollector, Continuation continuation) {
        super(continuation);
        owner = toListFlowCollector;
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return owner.emit(null, this);
    }
}
