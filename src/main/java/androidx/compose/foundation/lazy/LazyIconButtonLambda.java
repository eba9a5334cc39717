/*
 * Captures the arguments of one of four composable calls and replays them when invoked with a
 * Composer and an Integer. It uses the same shared-field layout as LazyComposeLambda, plus a
 * second boolean, enabled, and a typed Function1, action. The first constructor takes kind 0 or 1
 * and forwards to LazyDslKt.c or LazyDslKt.b. The other two constructors fix kind 2 or 3 and
 * forward to IconButtonKt.x or IconButtonKt.w. The captured changed and defaults ints are passed
 * unchanged, followed by the two call-time arguments.
 */
package androidx.compose.foundation.lazy;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.gestures.FlingBehavior;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.material3.IconToggleButtonColors;
import androidx.compose.material3.IconToggleButtonShapes;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

public final class LazyIconButtonLambda implements functions.Function2 {
    // Selects which composable call invoke() forwards to.
    public final int kind;
    public final Modifier modifier;
    public final Object state;
    public final Object options;
    public final boolean flag;
    public final Object appearance;
    public final Object decoration;
    public final Object behavior;
    /**
     * A second boolean, forwarded separately from flag. In kinds 0 and 1 it follows the fling
     * behavior; in kinds 2 and 3 it follows modifier.
     */
    public final boolean enabled;
    /**
     * Typed as Function1 because every kind passes it with this type. Kinds 2 and 3 forward it
     * right after flag.
     */
    public final functions.Function1 action;
    public final int changed;
    public final int defaults;

    /**
     * Meant for kinds 0 and 1. appearance and decoration are Object so one constructor can hold
     * either the vertical or the horizontal arrangement-and-alignment pair.
     */
    public LazyIconButtonLambda(Modifier modifier, LazyListState state, PaddingValues options, boolean flag, Object appearance, Object decoration, FlingBehavior behavior, boolean enabled, functions.Function1 action, int changed, int defaults, int kind) {
        this.kind = kind;
        this.modifier = modifier;
        this.state = state;
        this.options = options;
        this.flag = flag;
        this.appearance = appearance;
        this.decoration = decoration;
        this.behavior = behavior;
        this.enabled = enabled;
        this.action = action;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Fixes kind 2. IconToggleButtonShapes is kept in state and the content lambda in behavior.
     */
    public LazyIconButtonLambda(boolean flag, functions.Function1 action, IconToggleButtonShapes state, Modifier modifier, boolean enabled, IconToggleButtonColors options, BorderStroke appearance, MutableInteractionSource decoration, functions.Function2 behavior, int changed, int defaults) {
        this.kind = 2;
        this.flag = flag;
        this.action = action;
        this.state = state;
        this.modifier = modifier;
        this.enabled = enabled;
        this.options = options;
        this.appearance = appearance;
        this.decoration = decoration;
        this.behavior = behavior;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Fixes kind 3, with a plain Shape in the state slot. Kinds 2 and 3 differ in that type and in
     * where modifier sits in the forwarded call.
     */
    public LazyIconButtonLambda(boolean flag, functions.Function1 action, Modifier modifier, boolean enabled, Shape state, IconToggleButtonColors options, BorderStroke appearance, MutableInteractionSource decoration, functions.Function2 behavior, int changed, int defaults) {
        this.kind = 3;
        this.flag = flag;
        this.action = action;
        this.modifier = modifier;
        this.enabled = enabled;
        this.state = state;
        this.options = options;
        this.appearance = appearance;
        this.decoration = decoration;
        this.behavior = behavior;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        // changedArg is unboxed from Integer, so a null value throws NullPointerException before
        // any target is called.
        switch (this.kind) {
            case 0:
                {
                    LazyListState listState = (LazyListState) this.state;
                    PaddingValues padding = (PaddingValues) this.options;
                    Arrangement.Vertical arrangement = (Arrangement.Vertical) this.appearance;
                    Alignment.Horizontal alignment = (Alignment.Horizontal) this.decoration;
                    FlingBehavior flingBehavior = (FlingBehavior) this.behavior;
                    Composer composer = (Composer) composerArg;
                    int intValue = (Integer) changedArg;
                    return LazyDslKt.c(modifier, listState, padding, flag, arrangement, alignment, flingBehavior, enabled, action, changed, defaults, composer, intValue);
                }
            case 1:
                {
                    LazyListState listState = (LazyListState) this.state;
                    PaddingValues padding = (PaddingValues) this.options;
                    Arrangement.Horizontal arrangement = (Arrangement.Horizontal) this.appearance;
                    Alignment.Vertical alignment = (Alignment.Vertical) this.decoration;
                    FlingBehavior flingBehavior = (FlingBehavior) this.behavior;
                    Composer composer = (Composer) composerArg;
                    int intValue = (Integer) changedArg;
                    // Kind 1 reuses kind 0's layout with the horizontal arrangement and vertical
                    // alignment, and calls LazyDslKt.b rather than LazyDslKt.c.
                    return LazyDslKt.b(modifier, listState, padding, flag, arrangement, alignment, flingBehavior, enabled, action, changed, defaults, composer, intValue);
                }
            case 2:
                {
                    IconToggleButtonShapes shapes = (IconToggleButtonShapes) this.state;
                    IconToggleButtonColors colors = (IconToggleButtonColors) this.options;
                    BorderStroke border = (BorderStroke) this.appearance;
                    MutableInteractionSource interactionSource = (MutableInteractionSource) this.decoration;
                    functions.Function2 buttonContent = (functions.Function2) this.behavior;
                    Composer composer = (Composer) composerArg;
                    int intValue = (Integer) changedArg;
                    return IconButtonKt.x(flag, action, shapes, modifier, enabled, colors, border, interactionSource, buttonContent, changed, defaults, composer, intValue);
                }
            // The default branch handles kind 3 and any unmatched kind. A first-constructor
            // instance with a kind other than 0 or 1 lands here and fails when casting state to
            // Shape.
            default:
                {
                    Shape shape = (Shape) this.state;
                    IconToggleButtonColors colors = (IconToggleButtonColors) this.options;
                    BorderStroke border = (BorderStroke) this.appearance;
                    MutableInteractionSource interactionSource = (MutableInteractionSource) this.decoration;
                    functions.Function2 buttonContent = (functions.Function2) this.behavior;
                    Composer composer = (Composer) composerArg;
                    int intValue = (Integer) changedArg;
                    return IconButtonKt.w(flag, action, modifier, enabled, shape, colors, border, interactionSource, buttonContent, changed, defaults, composer, intValue);
                }
        }
    }
}
