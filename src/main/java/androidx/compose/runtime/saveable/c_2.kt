package androidx.compose.runtime.saveable

// Shared body of two one-argument lambdas; [caseIndex] selects which one runs.
class c_2(
    @JvmField val delegate: Function1<Any?, Unit>,
    @JvmField val caseIndex: Int,
) : Function1<Any?, Any?> {

    /**
     * Any caseIndex other than 0 forwards p1, cast to String, to delegate.
     */
    override fun invoke(p1: Any?): Any? = when (caseIndex) {
        0 -> mapSaver<Unit>({ emptyMap() }, delegate).restore(p1 as List<*>)
        else -> { delegate.invoke(p1 as String); Unit }
    }

}
