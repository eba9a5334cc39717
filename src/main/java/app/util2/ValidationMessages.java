package app.util2;

import subject.Subject;
import validation.Validator;

/**
 * Helper returning a validator's message for a subject it rejects.
 *
 */
public abstract class ValidationMessages {
    public static String messageIfInvalid(Validator validator, Subject item) {
        String res;
        // Returns null when the item is valid; the message is only fetched for an item that fails.
        if (validator.isValid(item)) {
            res = null;
        } else {
            res = validator.message();
        }
        return res;
    }
}
