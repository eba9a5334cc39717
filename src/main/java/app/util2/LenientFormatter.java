package app.util2;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Substitutes each {@code %s} in the template with the next argument, converting all values to
 * {@link String} leniently, and appends any extra arguments in square brackets.
 * <p>
 * <p>Example: {@code format("%s, %s!", "Hello", null)} returns the string {@code
 * "Hello, null!"}.
 *
 */
public abstract class LenientFormatter {

    public static String format(String template, Object... args) {
        // Overwrites the caller's args array in place with the string forms, so a caller who
        // reuses that array sees strings afterwards.
        for (int i = 0; i < args.length; i++) {
            args[i] = lenientToString(args[i]);
        }

        // start substituting the arguments into the '%s' placeholders
        int builderInitialCapacity = template.length() + 16 * args.length;
        // Assumes about 16 characters per argument; the builder grows if the arguments are longer.
        StringBuilder builder = new StringBuilder(builderInitialCapacity);
        int templateStart = 0;
        int i = 0;
        while (i < args.length) {
            int placeholderStart = template.indexOf("%s", templateStart);
            // When placeholders run out first, the remaining arguments go to the bracketed tail
            // below.
            if (placeholderStart == -1) {
                break;
            }
            builder.append(template, templateStart, placeholderStart);
            builder.append(args[i++]);
            // Skips the two characters of "%s". A placeholder left without an argument stays as
            // literal text, so format("%s-%s", 1) gives "1-%s".
            templateStart = placeholderStart + 2;
        }
        builder.append(template, templateStart, template.length());

        // if we run out of placeholders, append the extra args in square braces
        if (i < args.length) {
            builder.append(" [");
            builder.append(args[i++]);
            while (i < args.length) {
                builder.append(", ");
                builder.append(args[i++]);
            }
            builder.append(']');
        }

        return builder.toString();
    }

    /**
     * Returns {@code o.toString()}, or a description of the failure if {@code toString()} throws.
     */
    private static String lenientToString(Object o) {
        if (o == null) {
            return "null";
        }
        // A throwing toString must not abort the whole message, so the failure is logged and
        // described inline instead.
        try {
            return o.toString();
        } catch (Exception e) {
            // Default toString() behavior - see Object.toString()
            String objectToString =
                    o.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(o));
            Logger.getLogger("com.google.common.base.Strings")
                    .logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString",
                    "Exception during lenientFormat for " + objectToString, e);
            return "<"
                    + objectToString
                    + " threw "
                    + e.getClass().getName()
                    + ">";
        }
    }
}
