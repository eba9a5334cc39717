/*
 * Supplies several sort orders in one comparator, chosen by the tag fixed at construction: layout
 * nodes, items by priority, order or weight, integers with -1 first, and lists compared through
 * helper rankings.
 */
package androidx.compose.ui.node;

import ranking.FadeVisibilityKt;
import ranking.ListOrdering;
import ranking.ListRanking;
import ranking.RankedEntry;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pipeline.PrioritizedItem;

public final class a_2 implements Comparator {
    public final int l;

    public a_2(int i) {
        this.l = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.l) {
            case 0:
                return LayoutNode.a((LayoutNode) obj, (LayoutNode) obj2);
            // Tag 1 sorts by descending priority: priorities 5 and 2 give 2 - 5 = -3, so the 5
            // comes first.
            case 1:
                return ((PrioritizedItem) obj2).priority - ((PrioritizedItem) obj).priority;
            // Tag 2 puts -1 before every other value and treats two -1s as equal: (-1, 4) gives -1
            // and (4, -1) gives 1; other pairs sort ascending by difference.
            case 2:
                Integer num = (Integer) obj;
                Integer num2 = (Integer) obj2;
                if (num.intValue() == -1) {
                    return num2.intValue() != -1 ? -1 : 0;
                }
                if (num2.intValue() == -1) {
                    return 1;
                }
                return num.intValue() - num2.intValue();
            case 3:
                return ListOrdering.compare((List) obj, (List) obj2);
            case 4:
                return ListRanking.compare((List) obj, (List) obj2);
            // Tag 5 ranks each list by its largest entry; Collections.max throws
            // NoSuchElementException on an empty list.
            case 5:
                return ((RankedEntry) Collections.max((List) obj)).compareWith((RankedEntry) Collections.max((List) obj2));
            case 6:
                return FadeVisibilityKt.compare((List) obj, (List) obj2);
            case 7:
                return ((items.WeightedItem) obj).order - ((items.WeightedItem) obj2).order;
            // Tag 7 sorts ascending by order; any higher tag sorts ascending by weight through
            // Float.compare.
            default:
                return Float.compare(((items.WeightedItem) obj).weight, ((items.WeightedItem) obj2).weight);
        }
    }
}
