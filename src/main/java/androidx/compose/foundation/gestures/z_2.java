/*
 * Two-argument function whose selector fixes both the owner's type and how the two arguments are
 * read. Selectors 0 and 1 forward to scrollable-node and snapshot-observer helpers, selectors 3 to
 * 6 forward to composable helpers given a Composer and an Integer, and selector 2 is a counting
 * fold step over context elements.
 */
package androidx.compose.foundation.gestures;

import android.content.Context;

import androidx.compose.material3.SnackbarHostState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.Snapshot;
import androidx.compose.runtime.snapshots.SnapshotStateObserver;

import gh.f1_2;
import gh.g1_2;
import gh.o1_2;

import java.util.Set;

import ke.a_2;
import ke.p_2;

import helpers.CloseButtonUi;
import itemsscreen.ItemsAppBarKt;
import itemsscreen.ItemsScreenKt;
import player.PlayerTopBarKt;

public final class z_2 implements p_2 {
  public final int selector;
  public final Object owner;

  public z_2(Object owner, int selector) {
    this.selector = selector;
    this.owner = owner;
  }

  @Override
  public Object invoke(Object accumulator, Object payload) {
    switch (selector) {
      case 0:
        return ScrollableNode.d((ScrollableNode) owner, (Float) accumulator, (Float) payload);
      case 1:
        return SnapshotStateObserver.a((SnapshotStateObserver) owner, (Set) accumulator, (Snapshot) payload);
      case 2:
        {
          kh.u_2 contextInstance = (kh.u_2) owner;
          // The accumulator is the running count; a fold that starts at 0 and runs over three
          // matching elements returns 3.
          int index = (Integer) accumulator;
          zd.f_2 element = (zd.f_2) payload;
          zd.g_2 key = element.getKey();
          zd.f_2 previous = contextInstance.m.get(key);
          if (key == f1_2.l) {
            g1_2 parent = (g1_2) previous;
            g1_2 child = (g1_2) element;
            // Walk up through scoped coroutines until the expected parent is reached
            while (child != null && child != parent) {
              if (child instanceof lh.s_2) {
                lh.s_2 coroutine = (lh.s_2) child;
                gh.m_2 handle = (gh.m_2) o1_2.m.get(coroutine);
                // A missing handle ends the walk with child set to null, which passes the check
                // below only when parent is also null.
                child = handle != null ? handle.getParent() : null;
              } else {
                break;
              }
            }
            // The walk ends at parent, at null, or at the first element that is not an lh.s_2, so
            // a mismatch here means parent was never reached.
            if (child != parent) {
              throw new IllegalStateException(("Flow invariant is violated:\n"
                      + "\t\tEmission from another coroutine is detected.\n"
                      + "\t\tChild of " + child + ", expected child of " + parent + ".\n"
                      + "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n"
                      + "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'").toString());
            }
            // Under key f1_2.l, a null stored element leaves the count unchanged and a non-null
            // one adds 1.
            index = parent != null ? index + 1 : index;
          } else {
            // Any other key needs the identical instance; a mismatch sets Integer.MIN_VALUE, which
            // stays negative through later increments, for example MIN_VALUE + 2.
            index = element == previous ? index + 1 : Integer.MIN_VALUE;
          }
          return index;
        }
      case 3:
        return CloseButtonUi.outlinedCloseContent((MutableState) owner, (Composer) accumulator, (Integer) payload);
      case 4:
        return ItemsAppBarKt.renderCloseButton((a_2) owner, (Composer) accumulator, (Integer) payload);
      case 5:
        return ItemsScreenKt.snackbarContent((SnackbarHostState) owner, (Composer) accumulator, (Integer) payload);
      default:
        return PlayerTopBarKt.closeButtonContent((Context) owner, (Composer) accumulator, (Integer) payload);
    }
  }
}
