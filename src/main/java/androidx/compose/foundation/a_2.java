/*
 * Holds one DelegatingNode. On invoke it hands the node to a static helper chosen by kind and
 * returns that helper's result as is.
 */
package androidx.compose.foundation;

import androidx.compose.ui.node.DelegatingNode;

import functions.Function0;

// Merged lambdas; l selects which body invoke runs.
public final class a_2 implements Function0 {
    public final int l;
    public final DelegatingNode m;

    /**
     * The node's runtime class must match kind. Kinds 0 and 1 cast it to AbstractClickableNode,
     * and any other kind casts it to ScrollingContainerNode. A mismatch is not caught here; it
     * throws ClassCastException only later, when invoke runs.
     */
    public a_2(DelegatingNode delegatingNode, int kind) {
        this.l = kind;
        this.m = delegatingNode;
    }

    @Override
    public final Object invoke() {
        int kind = this.l;
        DelegatingNode delegatingNode = this.m;
        switch (kind) {
            case 0:
                return AbstractClickableNode.a((AbstractClickableNode) delegatingNode);
            case 1:
                return AbstractClickableNode.b((AbstractClickableNode) delegatingNode);
            default:
                return ScrollingContainerNode.a((ScrollingContainerNode) delegatingNode);
        }
    }
}
