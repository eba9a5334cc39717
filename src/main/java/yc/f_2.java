package yc;

/**
 * Wraps a dictionary and returns that same instance from Q.
 */
public final class f_2 implements c_2 {
    public final tc.d_2 l;

    public f_2(tc.d_2 d) {
        l = d;
    }

    @Override public final tc.b_2 Q() {
        return l;
    }
}
