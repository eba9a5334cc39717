package encoding;

/** An ML Kit entry encoder: writes one value into its encoder context. */
public interface Encoder {
    /**
     * Both parameters are typed Object, so the types an implementation expects are not checked at
     * compile time.
     */
    void encode(Object value, Object context);
}
