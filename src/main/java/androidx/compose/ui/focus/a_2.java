package androidx.compose.ui.focus;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** R8 outline helpers called by the encoders' descriptor blocks. */
public final class a_2 {
    private a_2() {}

    /** A field's finished property map: an unmodifiable copy. */
    public static <K, V> Map<K, V> B(Map<K, V> properties) {
        // The copy is taken first, so later changes to the passed map don't show through.
        return Collections.unmodifiableMap(new HashMap<>(properties));
    }
}
