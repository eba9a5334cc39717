package app.util2;

/**
 * A constant that carries its own stored number (Mode's values), apart from its ordinal.
 */
public interface Valued {
    int getValue();
}
