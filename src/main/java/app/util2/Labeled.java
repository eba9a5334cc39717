/*
 * Base type whose toString returns label(), because the constructor sets kind to 1 and that case
 * selects label.
 */
package app.util2;

/**
 * Represents a label
 *
 */
public abstract class Labeled {
    public final int kind;

    public Labeled() {
        kind = 1;
    }

    public abstract String label();

    @Override
    public String toString() {
        switch (kind) {
            case 1:
                return this.label();
            default:
                return super.toString();
        }
    }
}
