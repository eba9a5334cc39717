/*
 * Lists three modes, each carrying a fixed int code (0, 1, 2) that getValue returns.
 */
package app.util2;

public enum Mode implements Valued {
    MODE_UNKNOWN(0),
    MODE_AUTO(1),
    MODE_MANUAL(2);

    public final int value;

    Mode(int value) {
        this.value = value;
    }

    @Override
    public final int getValue() {
        return value;
    }

}
