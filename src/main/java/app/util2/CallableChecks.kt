package app.util2

import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor

object CallableChecks {

    /**
     * Throws an exception if number of actual arguments is incompatible with the function that is called.
     */
    fun checkArgumentCount(descriptor: FunctionDescriptor, args: Array<Any?>) {
        // Arity counts only value parameters, so any receiver is not part of the comparison and
        // must not be passed in args.
        if (descriptor.getArity() != args.size) {
            throw IllegalArgumentException("Callable expects ${descriptor.getArity()} arguments, but ${args.size} were provided.")
        }
    }

}
