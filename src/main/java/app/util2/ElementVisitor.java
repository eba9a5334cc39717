/*
 * Walks a node tree in visitor style. By default each typed visit overload descends through
 * visitChildren, which hands this visitor to each child's accept in turn. RootNode, LeafNode,
 * BlockNode and visitEnd are left abstract, so a subclass decides how they are handled. Because
 * every overload passes its node to visitChildren, each of these node types must be a
 * LazyItemKeyFactory.
 */
package app.util2;

public abstract class ElementVisitor {
    public void visit(nodes.PrefKeys node) {
        visitChildren(node);
    }

    public void visit(nodes.GroupNode node) {
        visitChildren(node);
    }

    /**
     * No default descent here: an implementation reaches a RootNode's children only if it calls
     * visitChildren itself.
     */
    public abstract void visit(nodes.RootNode node);

    public void visit(nodes.ContentNode node) {
        visitChildren(node);
    }

    public void visit(nodes.IntTag node) {
        visitChildren(node);
    }

    public void visit(nodes.HeaderNode node) {
        visitChildren(node);
    }

    /**
     * Like RootNode, a LeafNode gets no default descent into children.
     */
    public abstract void visit(nodes.LeafNode node);

    public void visit(nodes.MessageType node) {
        visitChildren(node);
    }

    public void visit(nodes.InlineNode node) {
        visitChildren(node);
    }

    public void visit(nodes.LinkNode node) {
        visitChildren(node);
    }

    public void visit(nodes.ListNode node) {
        visitChildren(node);
    }

    public void visit(nodes.EntryNode node) {
        visitChildren(node);
    }

    public void visit(nodes.FadeContentLambda node) {
        visitChildren(node);
    }

    public void visit(nodes.IconAction node) {
        visitChildren(node);
    }

    public void visit(nodes.TextNode node) {
        visitChildren(node);
    }

    public void visit(nodes.SpanNode node) {
        visitChildren(node);
    }

    public void visit(nodes.BreakNode node) {
        visitChildren(node);
    }

    /**
     * A BlockNode's children are visited only if the implementation calls visitChildren.
     */
    public abstract void visit(nodes.BlockNode node);

    public void visit(nodes.ReferenceNode node) {
        visitChildren(node);
    }

    /**
     * Nothing in this class calls visitEnd, so when it runs is up to the caller.
     */
    public abstract void visitEnd();

    /**
     * Follows firstChild, then each next link, until it reaches null; a node with no children
     * makes no accept calls.
     */
    public void visitChildren(nodes.LazyItemKeyFactory node) {
        nodes.LazyItemKeyFactory next;
        // the next sibling is read before the visit, so a child may detach itself
        for (nodes.LazyItemKeyFactory child = node.firstChild; child != null; child = next) {
            next = child.next;
            child.accept(this);
        }
    }
}
