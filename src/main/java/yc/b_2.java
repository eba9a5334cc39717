/*
 * Map adapter that keeps a HashMap m of String keys to converted values alongside a backing tc.d_2
 * l. put and remove write to both, and clear empties both. get, containsKey, keySet and values
 * read m, while size, equals and hashCode go to l. The factory a fills m from the entries of l, so
 * both start with the same keys.
 */
package yc;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import tc.i;
import tc.j_2;
import tc.q_2;

public final class b_2 implements Map {
    public final HashMap m;
    public final tc.d_2 l;

    public b_2(HashMap map, tc.d_2 dictionary) {
        this.m = map;
        this.l = dictionary;
    }

    /**
     * Both stores are emptied, so later reads from m and counts from l.l agree.
     */
    @Override public final void clear() {
        l.l.clear();
        m.clear();
    }

    @Override public final boolean containsKey(Object key) {
        return m.containsKey(key);
    }

    @Override public final boolean containsValue(Object value) {
        return m.containsValue(value);
    }

    @Override public final Set entrySet() {
        return Collections.unmodifiableSet(m.entrySet());
    }

    @Override public final boolean equals(Object other) {
        if (other instanceof b_2) {
            return ((b_2) other).l.equals(l);
        }
        return false;
    }

    @Override public final Object get(Object key) {
        return m.get(key);
    }

    @Override public final int hashCode() {
        return l.hashCode();
    }

    /**
     * Goes through size(), which counts l.l, not m.
     */
    @Override public final boolean isEmpty() {
        return size() == 0;
    }

    @Override public final Set keySet() {
        return m.keySet();
    }

    /**
     * The key must be a String and the value a c_2, or a ClassCastException is thrown before
     * either store changes. l gets holder.Q() under j_2.h0(str) first, then m gets holder itself,
     * and the previous value from m is returned.
     */
    @Override public final Object put(Object key, Object value) {
        String str = (String) key;
        c_2 holder = (c_2) value;
        j_2 name = j_2.h0(str);
        tc.b_2 item = holder.Q();
        l.G0(name, item);
        return m.put(str, holder);
    }

        @Override public final void putAll(Map source) {
            throw new UnsupportedOperationException("Not yet implemented");
        }

    /**
     * A non-String key throws ClassCastException instead of returning null.
     */
    @Override public final Object remove(Object key) {
        j_2 name = j_2.h0((String) key);
        l.D0(name);
        return m.remove(key);
    }

    @Override public final int size() {
        return l.l.size();
    }

    @Override public final String toString() {
        return m.toString();
    }

    @Override public final Collection values() {
        return m.values();
    }

    /**
     * Converts each entry of dict.l into a plain value keyed by the l field of the name. q_2 goes
     * through h0(), i becomes an int, j_2 becomes its l, tc.f_2 becomes a Float and tc.c_2 becomes
     * a Boolean. Any other type throws IOException, and no map is built.
     */
    public static b_2 a(tc.d_2 dict) throws IOException {
        HashMap map = new HashMap();
        for (j_2 name : (Set<j_2>) dict.l.keySet()) {
            tc.b_2 object = dict.u0(name);
            Object out;
                if (object instanceof q_2) {
                    out = ((q_2) object).h0();
                } else if (object instanceof i) {
                    out = Integer.valueOf((int) ((i) object).l);
                } else if (object instanceof j_2) {
                    out = ((j_2) object).l;
                } else if (object instanceof tc.f_2) {
                        out = Float.valueOf(((tc.f_2) object).l.floatValue());
                } else if (object instanceof tc.c_2) {
                    out = ((tc.c_2) object).l ? Boolean.TRUE : Boolean.FALSE;
                } else {
                    throw new IOException("Error:unknown type of object to convert:" + object);
                }
            map.put(name.l, out);
        }
        return new b_2(map, dict);
    }
}
