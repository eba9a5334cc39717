/*
 * Captures the arguments of one of nine composable calls and replays them when invoked with a
 * Composer and an Integer. The constructors differ in parameter order and in whether kind is
 * passed in or fixed, but they all store into the same shared fields, so what each field holds
 * depends on kind. invoke switches on kind and casts those fields back to the types the selected
 * call takes. It forwards them, then the captured changed and defaults ints, then the two
 * call-time arguments. Each constructor must be paired with a kind its branch expects, or a cast
 * in invoke fails.
 */
package androidx.compose.foundation.lazy;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.gestures.FlingBehavior;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material3.CardColors;
import androidx.compose.material3.CardElevation;
import androidx.compose.material3.CardKt;
import androidx.compose.material3.CheckboxColors;
import androidx.compose.material3.CheckboxKt;
import androidx.compose.material3.DatePickerColors;
import androidx.compose.material3.DatePickerFormatter;
import androidx.compose.material3.DatePickerKt;
import androidx.compose.material3.DatePickerState;
import androidx.compose.material3.DateRangePickerKt;
import androidx.compose.material3.DateRangePickerState;
import androidx.compose.material3.FloatingActionButtonMenuKt;
import androidx.compose.material3.IconButtonColors;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.material3.IconButtonShapes;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.graphics.drawscope.Stroke;
import androidx.compose.ui.state.ToggleableState;

import functions.Function0;

public final class LazyComposeLambda implements functions.Function2 {
    // Selects which composable call invoke() forwards to.
    public final int kind;
    /**
     * Every branch of invoke uses this field directly, without a cast.
     */
    public final Modifier modifier;
    /**
     * Holds the first state-like argument. It is a LazyListState for kinds 0 and 1, a picker state
     * for 4 and 5, and a ToggleableState for 3. For kinds 2, 7 and 8 it is an onClick Function0,
     * and for kind 6 it is a Function1.
     */
    public final Object state;
    /**
     * Holds PaddingValues for kinds 0 and 1 and the onClick Function0 for kind 3. It holds a
     * formatter for 4 and 5, a Shape for 2 and 8, IconButtonShapes for 7 and an Alignment for 6.
     */
    public final Object options;
    /**
     * This is the one boolean argument. Its position in the forwarded call differs by kind.
     */
    public final boolean flag;
    public final Object appearance;
    public final Object decoration;
    public final Object behavior;
    /**
     * Usually holds the trailing content lambda. Kind 3 stores a MutableInteractionSource here
     * instead, kinds 4 and 5 a FocusRequester, and kind 6 its first Function1 callback.
     */
    public final Object content;
    /**
     * Forwarded untouched, together with defaults, after the kind-specific arguments; neither
     * value is read or changed here.
     */
    public final int changed;
    public final int defaults;

    /**
     * Meant for kinds 0 and 1 only. appearance and decoration are typed Object because kind 0
     * needs a vertical arrangement with a horizontal alignment, while kind 1 needs the horizontal
     * and vertical pair.
     */
    public LazyComposeLambda(Modifier modifier, LazyListState state, PaddingValues options, boolean flag, Object appearance, Object decoration, FlingBehavior behavior, functions.Function1 content, int changed, int defaults, int kind) {
        this.kind = kind;
        this.modifier = modifier;
        this.state = state;
        this.options = options;
        this.flag = flag;
        this.appearance = appearance;
        this.decoration = decoration;
        this.behavior = behavior;
        this.content = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Fixes kind 3. The checkbox colors go into behavior and the interaction source into content,
     * and invoke reads them back from those swapped slots.
     */
    public LazyComposeLambda(ToggleableState state, Function0 options, Stroke appearance, Stroke decoration, Modifier modifier, boolean flag, CheckboxColors behavior, MutableInteractionSource content, int changed, int defaults) {
        this.kind = 3;
        this.state = state;
        this.options = options;
        this.appearance = appearance;
        this.decoration = decoration;
        this.modifier = modifier;
        this.flag = flag;
        this.behavior = behavior;
        this.content = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Meant for kinds 4 and 5. state is Object so it can hold either a DatePickerState or a
     * DateRangePickerState. The two Function2 arguments are kept in decoration and behavior.
     */
    public LazyComposeLambda(Object state, Modifier modifier, DatePickerFormatter options, DatePickerColors appearance, functions.Function2 decoration, functions.Function2 behavior, boolean flag, FocusRequester content, int changed, int defaults, int kind) {
        this.kind = kind;
        this.state = state;
        this.modifier = modifier;
        this.options = options;
        this.appearance = appearance;
        this.decoration = decoration;
        this.behavior = behavior;
        this.flag = flag;
        this.content = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Fixes kind 7. Unlike the Shape-based constructor it takes IconButtonShapes and places
     * modifier third, matching the order in which IconButtonKt.g receives them.
     */
    public LazyComposeLambda(Function0 state, IconButtonShapes options, Modifier modifier, boolean flag, IconButtonColors appearance, BorderStroke decoration, MutableInteractionSource behavior, functions.Function2 content, int changed, int defaults) {
        this.kind = 7;
        this.state = state;
        this.options = options;
        this.modifier = modifier;
        this.flag = flag;
        this.appearance = appearance;
        this.decoration = decoration;
        this.behavior = behavior;
        this.content = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Serves kinds 2 and 8. content is typed lang.Function so invoke can cast it to Function3 for
     * kind 2 and to Function2 for kind 8. appearance and decoration are Object because kind 2
     * reads card colors and elevation, while kind 8 reads IconButtonColors and a BorderStroke.
     */
    public LazyComposeLambda(Function0 state, Modifier modifier, boolean flag, Shape options, Object appearance, Object decoration, MutableInteractionSource behavior, lang.Function content, int changed, int defaults, int kind) {
        this.kind = kind;
        this.state = state;
        this.modifier = modifier;
        this.flag = flag;
        this.options = options;
        this.appearance = appearance;
        this.decoration = decoration;
        this.behavior = behavior;
        this.content = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Fixes kind 6. flag and content come first here; content is later forwarded as the second
     * argument and state as the fourth.
     */
    public LazyComposeLambda(boolean flag, functions.Function1 content, Modifier modifier, functions.Function1 state, Alignment options, functions.Function1 appearance, functions.Function1 decoration, functions.Function3 behavior, int changed, int defaults) {
        this.kind = 6;
        this.flag = flag;
        this.content = content;
        this.modifier = modifier;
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
        // Each branch reads only the fields its constructor filled. composerArg must be a
        // Composer, and changedArg must be a non-null Integer because it is unboxed to int.
        switch (this.kind) {
            case 0:
                {
                    LazyListState listState = (LazyListState) this.state;
                    PaddingValues padding = (PaddingValues) this.options;
                    Arrangement.Vertical arrangement = (Arrangement.Vertical) this.appearance;
                    Alignment.Horizontal alignment = (Alignment.Horizontal) this.decoration;
                    FlingBehavior flingBehavior = (FlingBehavior) this.behavior;
                    functions.Function1 listContent = (functions.Function1) this.content;
                    Composer composer = (Composer) composerArg;
                    int intValue = (Integer) changedArg;
                    // Example: new LazyComposeLambda(m, s, p, true, v, h, f, c, 6, 0,
                    // 0).invoke(composer, 1) calls LazyDslKt.a(m, s, p, true, v, h, f, c, 6, 0,
                    // composer, 1). The two call-time values are appended after the captured ints.
                    return LazyDslKt.a(modifier, listState, padding, flag, arrangement, alignment, flingBehavior, listContent, changed, defaults, composer, intValue);
                }
            case 1:
                {
                    LazyListState listState = (LazyListState) this.state;
                    PaddingValues padding = (PaddingValues) this.options;
                    Arrangement.Horizontal arrangement = (Arrangement.Horizontal) this.appearance;
                    Alignment.Vertical alignment = (Alignment.Vertical) this.decoration;
                    FlingBehavior flingBehavior = (FlingBehavior) this.behavior;
                    functions.Function1 listContent = (functions.Function1) this.content;
                    Composer composer = (Composer) composerArg;
                    int intValue = (Integer) changedArg;
                    // Uses the same field layout as kind 0, but with the horizontal arrangement
                    // and vertical alignment, and forwards to LazyDslKt.e.
                    return LazyDslKt.e(modifier, listState, padding, flag, arrangement, alignment, flingBehavior, listContent, changed, defaults, composer, intValue);
                }
            case 2:
                {
                    Function0 onClick = (Function0) this.state;
                    Shape shape = (Shape) this.options;
                    CardColors colors = (CardColors) this.appearance;
                    CardElevation elevation = (CardElevation) this.decoration;
                    MutableInteractionSource interactionSource = (MutableInteractionSource) this.behavior;
                    functions.Function3 cardContent = (functions.Function3) this.content;
                    Composer composer = (Composer) composerArg;
                    int intValue = (Integer) changedArg;
                    // Here modifier and flag move to the second and third positions, between
                    // onClick and shape.
                    return CardKt.e(onClick, modifier, flag, shape, colors, elevation, interactionSource, cardContent, changed, defaults, composer, intValue);
                }
            case 3:
                {
                    ToggleableState toggleableState = (ToggleableState) this.state;
                    Function0 onClick = (Function0) this.options;
                    Stroke checkmarkStroke = (Stroke) this.appearance;
                    Stroke outlineStroke = (Stroke) this.decoration;
                    CheckboxColors colors = (CheckboxColors) this.behavior;
                    MutableInteractionSource interactionSource = (MutableInteractionSource) this.content;
                    Composer composer = (Composer) composerArg;
                    int intValue = (Integer) changedArg;
                    // Both strokes are passed before modifier, so modifier ends up fifth in this
                    // call.
                    return CheckboxKt.e(toggleableState, onClick, checkmarkStroke, outlineStroke, modifier, flag, colors, interactionSource, changed, defaults, composer, intValue);
                }
            case 4:
                {
                    DatePickerState pickerState = (DatePickerState) this.state;
                    DatePickerFormatter formatter = (DatePickerFormatter) this.options;
                    DatePickerColors colors = (DatePickerColors) this.appearance;
                    functions.Function2 title = (functions.Function2) this.decoration;
                    functions.Function2 headline = (functions.Function2) this.behavior;
                    FocusRequester focusRequester = (FocusRequester) this.content;
                    Composer composer = (Composer) composerArg;
                    int intValue = (Integer) changedArg;
                    // Kinds 4 and 5 share one field layout and one argument order; only the state
                    // type and the target differ.
                    return DatePickerKt.j0(pickerState, modifier, formatter, colors, title, headline, flag, focusRequester, changed, defaults, composer, intValue);
                }
            case 5:
                {
                    DateRangePickerState rangeState = (DateRangePickerState) this.state;
                    DatePickerFormatter formatter = (DatePickerFormatter) this.options;
                    DatePickerColors colors = (DatePickerColors) this.appearance;
                    functions.Function2 title = (functions.Function2) this.decoration;
                    functions.Function2 headline = (functions.Function2) this.behavior;
                    FocusRequester focusRequester = (FocusRequester) this.content;
                    Composer composer = (Composer) composerArg;
                    int intValue = (Integer) changedArg;
                    return DateRangePickerKt.u(rangeState, modifier, formatter, colors, title, headline, flag, focusRequester, changed, defaults, composer, intValue);
                }
            case 6:
                {
                    // Kind 6 reads its first forwarded callback from content and the next
                    // Function1 from state, which is the reverse of how the fields are declared.
                    functions.Function1 onCheckedChange = (functions.Function1) this.content;
                    functions.Function1 containerColor = (functions.Function1) this.state;
                    Alignment alignment = (Alignment) this.options;
                    functions.Function1 containerSize = (functions.Function1) this.appearance;
                    functions.Function1 containerCornerRadius = (functions.Function1) this.decoration;
                    functions.Function3 buttonContent = (functions.Function3) this.behavior;
                    Composer composer = (Composer) composerArg;
                    int intValue = (Integer) changedArg;
                    return FloatingActionButtonMenuKt.c(flag, onCheckedChange, modifier, containerColor, alignment, containerSize, containerCornerRadius, buttonContent, changed, defaults, composer, intValue);
                }
            case 7:
                {
                    Function0 onClick = (Function0) this.state;
                    IconButtonShapes shapes = (IconButtonShapes) this.options;
                    IconButtonColors colors = (IconButtonColors) this.appearance;
                    BorderStroke border = (BorderStroke) this.decoration;
                    MutableInteractionSource interactionSource = (MutableInteractionSource) this.behavior;
                    functions.Function2 buttonContent = (functions.Function2) this.content;
                    Composer composer = (Composer) composerArg;
                    int intValue = (Integer) changedArg;
                    // Here shapes comes before modifier, while the default branch puts modifier
                    // before flag and shape. Keep both orders in mind when editing either call.
                    return IconButtonKt.g(onClick, shapes, modifier, flag, colors, border, interactionSource, buttonContent, changed, defaults, composer, intValue);
                }
            default:
                {
                    Function0 onClick = (Function0) this.state;
                    Shape shape = (Shape) this.options;
                    IconButtonColors colors = (IconButtonColors) this.appearance;
                    BorderStroke border = (BorderStroke) this.decoration;
                    MutableInteractionSource interactionSource = (MutableInteractionSource) this.behavior;
                    functions.Function2 buttonContent = (functions.Function2) this.content;
                    Composer composer = (Composer) composerArg;
                    int intValue = (Integer) changedArg;
                    // The default branch covers kind 8 and any unmatched kind. An instance built
                    // with a wrong kind ends here and fails when casting the state or options
                    // fields.
                    return IconButtonKt.H(onClick, modifier, flag, shape, colors, border, interactionSource, buttonContent, changed, defaults, composer, intValue);
                }
        }
    }
}
