/*
 * Runs one of twenty-two suspending PlayerDocument commands as a two-argument coroutine body, with
 * the command picked by the integer given at construction. A caller treats an instance as a
 * (CoroutineScope, Continuation) function. invoke asks create for a fresh copy bound to the given
 * continuation, then starts that copy's invokeSuspend with a successful Unit result. invokeSuspend
 * reads the view model's document, stores label 1 and calls the chosen command with itself as
 * continuation; if the command suspends, the later resumption re-enters through the label 1 branch
 * and ends with Unit. The file-level suppression lets the code reference the library's internal
 * coroutine classes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ui.settings.speech

import app.document.PlayerDocument
import app.util.ResultUtils
import com.belnovo.brilatec.viewmodels.player.PlayerViewModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineScope

/**
 * Holds the view model whose document receives the command, the continuation to resume when the
 * body ends, and the command selector. The arity 2 given to SuspendLambda matches the two
 * parameters of Function2, scope and continuation. The view model may be null: types 0 and 1 then
 * end at once with Unit, while every other type throws a NullPointerException at the !! on it.
 */
class PlayerDocumentCoroutine(
    @JvmField val `$viewModel`: PlayerViewModel?,
    continuation: Continuation<Any?>?,
    // Selects which document command this coroutine runs
    @JvmField val `$poType`: Int
) : SuspendLambda(2, continuation), Function2<CoroutineScope, Continuation<Unit>, Any?> {

    /**
     * Resumption point of this copy: 0 before the command is issued, 1 once it has been issued. It
     * is set to 1 before the call, not after, so a command that suspends and later resumes this
     * continuation lands in the completion branch instead of issuing the command a second time.
     * invokeSuspend throws for any other value, and no code in this class assigns one.
     */
    @JvmField
    var label = 0

    /**
     * Builds a fresh copy that shares the view model and selector but is bound to completion, so
     * each launch gets its own label starting at 0 and the receiver's state is never touched. The
     * value argument, which is the scope when called from invoke, is not stored. Selectors 0 to 20
     * each map to themselves.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        when (`$poType`) {
            0 -> {
                // completion must be cast because the constructor takes Continuation<Any?>; the
                // cast is unchecked at runtime because of generic erasure.
                return PlayerDocumentCoroutine(`$viewModel`, completion as Continuation<Any?>, 0)
            }

            1 -> {
                return PlayerDocumentCoroutine(`$viewModel`, completion as Continuation<Any?>, 1)
            }

            2 -> {
                return PlayerDocumentCoroutine(`$viewModel`, completion as Continuation<Any?>, 2)
            }

            3 -> {
                return PlayerDocumentCoroutine(`$viewModel`, completion as Continuation<Any?>, 3)
            }

            4 -> {
                return PlayerDocumentCoroutine(`$viewModel`, completion as Continuation<Any?>, 4)
            }

            5 -> {
                return PlayerDocumentCoroutine(`$viewModel`, completion as Continuation<Any?>, 5)
            }

            6 -> {
                return PlayerDocumentCoroutine(`$viewModel`, completion as Continuation<Any?>, 6)
            }

            7 -> {
                return PlayerDocumentCoroutine(`$viewModel`, completion as Continuation<Any?>, 7)
            }

            8 -> {
                return PlayerDocumentCoroutine(`$viewModel`, completion as Continuation<Any?>, 8)
            }

            9 -> {
                return PlayerDocumentCoroutine(`$viewModel`, completion as Continuation<Any?>, 9)
            }

            10 -> {
                return PlayerDocumentCoroutine(`$viewModel`, completion as Continuation<Any?>, 10)
            }

            11 -> {
                return PlayerDocumentCoroutine(`$viewModel`, completion as Continuation<Any?>, 11)
            }

            12 -> {
                return PlayerDocumentCoroutine(`$viewModel`, completion as Continuation<Any?>, 12)
            }

            13 -> {
                return PlayerDocumentCoroutine(`$viewModel`, completion as Continuation<Any?>, 13)
            }

            14 -> {
                return PlayerDocumentCoroutine(`$viewModel`, completion as Continuation<Any?>, 14)
            }

            15 -> {
                return PlayerDocumentCoroutine(`$viewModel`, completion as Continuation<Any?>, 15)
            }

            16 -> {
                return PlayerDocumentCoroutine(`$viewModel`, completion as Continuation<Any?>, 16)
            }

            17 -> {
                return PlayerDocumentCoroutine(`$viewModel`, completion as Continuation<Any?>, 17)
            }

            18 -> {
                return PlayerDocumentCoroutine(`$viewModel`, completion as Continuation<Any?>, 18)
            }

            19 -> {
                return PlayerDocumentCoroutine(`$viewModel`, completion as Continuation<Any?>, 19)
            }

            20 -> {
                return PlayerDocumentCoroutine(`$viewModel`, completion as Continuation<Any?>, 20)
            }

            else -> {
                // Any selector outside 0 to 20 is rewritten to 21 here. For example, a selector of
                // 25 or -1 gives a copy whose invokeSuspend takes its else branch and calls
                // finish.
                return PlayerDocumentCoroutine(`$viewModel`, completion as Continuation<Any?>, 21)
            }
        }
    }

    /**
     * Every branch does the same thing: create a copy and drive its first step with
     * Result.success(Unit). The return value is COROUTINE_SUSPENDED when the command suspended and
     * the copy will later resume continuation itself, or Unit when the whole body finished in this
     * call. Because the work runs on the copy, this instance's label stays 0 and the instance can
     * be invoked again.
     */
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        when (`$poType`) {
            0 -> {
                // The cast is needed because create is declared to return Continuation<Unit>,
                // while invokeSuspend is called on the concrete copy.
                return (create(scope, continuation) as PlayerDocumentCoroutine).invokeSuspend(
                    Result.success(Unit)
                )
            }

            1 -> {
                return (create(scope, continuation) as PlayerDocumentCoroutine).invokeSuspend(
                    Result.success(Unit)
                )
            }

            2 -> {
                return (create(scope, continuation) as PlayerDocumentCoroutine).invokeSuspend(
                    Result.success(Unit)
                )
            }

            3 -> {
                return (create(scope, continuation) as PlayerDocumentCoroutine).invokeSuspend(
                    Result.success(Unit)
                )
            }

            4 -> {
                return (create(scope, continuation) as PlayerDocumentCoroutine).invokeSuspend(
                    Result.success(Unit)
                )
            }

            5 -> {
                return (create(scope, continuation) as PlayerDocumentCoroutine).invokeSuspend(
                    Result.success(Unit)
                )
            }

            6 -> {
                return (create(scope, continuation) as PlayerDocumentCoroutine).invokeSuspend(
                    Result.success(Unit)
                )
            }

            7 -> {
                return (create(scope, continuation) as PlayerDocumentCoroutine).invokeSuspend(
                    Result.success(Unit)
                )
            }

            8 -> {
                return (create(scope, continuation) as PlayerDocumentCoroutine).invokeSuspend(
                    Result.success(Unit)
                )
            }

            9 -> {
                return (create(scope, continuation) as PlayerDocumentCoroutine).invokeSuspend(
                    Result.success(Unit)
                )
            }

            10 -> {
                return (create(scope, continuation) as PlayerDocumentCoroutine).invokeSuspend(
                    Result.success(Unit)
                )
            }

            11 -> {
                return (create(scope, continuation) as PlayerDocumentCoroutine).invokeSuspend(
                    Result.success(Unit)
                )
            }

            12 -> {
                return (create(scope, continuation) as PlayerDocumentCoroutine).invokeSuspend(
                    Result.success(Unit)
                )
            }

            13 -> {
                return (create(scope, continuation) as PlayerDocumentCoroutine).invokeSuspend(
                    Result.success(Unit)
                )
            }

            14 -> {
                return (create(scope, continuation) as PlayerDocumentCoroutine).invokeSuspend(
                    Result.success(Unit)
                )
            }

            15 -> {
                return (create(scope, continuation) as PlayerDocumentCoroutine).invokeSuspend(
                    Result.success(Unit)
                )
            }

            16 -> {
                return (create(scope, continuation) as PlayerDocumentCoroutine).invokeSuspend(
                    Result.success(Unit)
                )
            }

            17 -> {
                return (create(scope, continuation) as PlayerDocumentCoroutine).invokeSuspend(
                    Result.success(Unit)
                )
            }

            18 -> {
                return (create(scope, continuation) as PlayerDocumentCoroutine).invokeSuspend(
                    Result.success(Unit)
                )
            }

            19 -> {
                return (create(scope, continuation) as PlayerDocumentCoroutine).invokeSuspend(
                    Result.success(Unit)
                )
            }

            20 -> {
                return (create(scope, continuation) as PlayerDocumentCoroutine).invokeSuspend(
                    Result.success(Unit)
                )
            }

            else -> {
                // Out-of-range selectors also reach this branch, but create has already turned
                // them into 21, so the copy runs finish.
                return (create(scope, continuation) as PlayerDocumentCoroutine).invokeSuspend(
                    Result.success(Unit)
                )
            }
        }
    }

    /**
     * Each branch is a two-state step keyed by label. On first entry, with label 0, it checks the
     * incoming result, fetches the document, records label 1 and calls the command with this as
     * the continuation. A COROUTINE_SUSPENDED answer is returned unchanged so the caller knows to
     * wait; any other answer is dropped and Unit is returned. On the resumed entry, with label 1,
     * the delivered result is checked and Unit is returned, since no work follows the command.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (`$poType`) {
            0 -> {
                // The marker is fetched at the start of every entry so the command's return value
                // can be compared against it after the call.
                val coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED
                // A nonzero label means this entry is the resumption that follows a suspended
                // command.
                if (label != 0) {
                    if (label != 1) {
                        // Reached only when label is neither 0 nor 1, meaning the state was
                        // changed from outside this class.
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    // The command's own outcome arrives in result and goes through
                    // ResultUtils.throwOnFailure before this copy reports Unit.
                    ResultUtils.throwOnFailure(result)
                } else {
                    // On first entry the result is normally the Result.success(Unit) passed by
                    // invoke, and it is checked the same way before any command runs.
                    ResultUtils.throwOnFailure(result)
                    val viewModel = `$viewModel`
                    // Type 0 tolerates a missing view model or document. If either is null, label
                    // stays 0, nothing is called, and the branch returns Unit straight away.
                    if (viewModel != null) {
                        val document: PlayerDocument? = viewModel.document
                        if (document != null) {
                            // Set only once the document is known to exist, so label 1 means a
                            // command was really issued.
                            this.label = 1
                            // Opens the document with both flags false. Type 1 differs only by
                            // passing true as the first flag.
                            if (document.openDocument(false, false, this) == coroutineSingletons) {
                                return coroutineSingletons
                            }
                        }
                    }
                }
                // Reached in three cases: the view model or document is null, openDocument
                // returned without suspending, or this is the resumed entry.
                return Unit
            }

            // Same null-tolerant flow as type 0, so a null view model or document again ends the
            // body with Unit and leaves label at 0.
            1 -> {
                val coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val viewModel = `$viewModel`
                    if (viewModel != null) {
                        val document: PlayerDocument? = viewModel.document
                        if (document != null) {
                            this.label = 1
                            // The only difference from type 0 is the first openDocument flag,
                            // which is true here; the second flag stays false.
                            if (document.openDocument(true, false, this) == coroutineSingletons) {
                                return coroutineSingletons
                            }
                        }
                    }
                }
                return Unit
            }

            2 -> {
                val coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val viewModel = `$viewModel`
                    // From type 2 on, a null view model throws here, before label changes. A null
                    // document throws at the call below, after label is already 1. Either
                    // exception leaves invokeSuspend, and so leaves invoke on the first step.
                    val document = viewModel!!.document
                    this.label = 1
                    // Type 20 issues this same startReading call, so selectors 2 and 20 give the
                    // same effect.
                    if (document!!.startReading(this) == coroutineSingletons) {
                        return coroutineSingletons
                    }
                }
                return Unit
            }

            3 -> {
                val coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val viewModel = `$viewModel`
                    val document = viewModel!!.document
                    this.label = 1
                    // Type 19 issues this same pause call, so selectors 3 and 19 give the same
                    // effect.
                    if (document!!.pause(this) == coroutineSingletons) {
                        return coroutineSingletons
                    }
                }
                return Unit
            }

            4 -> {
                val coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val viewModel = `$viewModel`
                    val document = viewModel!!.document
                    this.label = 1
                    // stop takes only the continuation. Its return value matters only when it is
                    // the suspension marker.
                    if (document!!.stop(this) == coroutineSingletons) {
                        return coroutineSingletons
                    }
                }
                return Unit
            }

            5 -> {
                val coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val viewModel = `$viewModel`
                    val document = viewModel!!.document
                    this.label = 1
                    // The first argument is true and the second is whatever a_2 returns for 20;
                    // both are passed on unchanged.
                    if (document!!.applyPlaybackAction(
                            true, androidx.compose.foundation.content.internal.a_2(20), this
                        ) == coroutineSingletons
                    ) {
                        return coroutineSingletons
                    }
                }
                return Unit
            }

            6 -> {
                val coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val viewModel = `$viewModel`
                    val document = viewModel!!.document
                    // Unlike most branches, type 6 calls the static PlayerDocument.resume and
                    // passes the document without a !! check, so a null document is passed on
                    // rather than rejected here. The view model must still be non-null.
                    this.label = 1
                    // Mask 7: all optional arguments take their defaults
                    if (PlayerDocument.resume(document, false, false, this, 7) == coroutineSingletons) {
                        return coroutineSingletons
                    }
                }
                return Unit
            }

            7 -> {
                val coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val viewModel = `$viewModel`
                    val document = viewModel!!.document
                    this.label = 1
                    // skipNext gets no arguments besides the continuation. Any non-suspending
                    // result it returns is replaced by Unit.
                    if (document!!.skipNext(this) == coroutineSingletons) {
                        return coroutineSingletons
                    }
                }
                return Unit
            }

            8 -> {
                val coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val viewModel = `$viewModel`
                    val document = viewModel!!.document
                    this.label = 1
                    // Follows the same pattern as skipNext, calling skipPrevious on the same
                    // document.
                    if (document!!.skipPrevious(this) == coroutineSingletons) {
                        return coroutineSingletons
                    }
                }
                return Unit
            }

            9 -> {
                val coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val viewModel = `$viewModel`
                    val document = viewModel!!.document
                    this.label = 1
                    // toggleMute is issued once per run. A second mute toggle needs a new launch,
                    // which goes through create and starts with label 0.
                    if (document!!.toggleMute(this) == coroutineSingletons) {
                        return coroutineSingletons
                    }
                }
                return Unit
            }

            10 -> {
                val coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val viewModel = `$viewModel`
                    val document = viewModel!!.document
                    // Like type 6, this goes through a static helper that receives the document
                    // with no null check here, passing false as its only explicit argument.
                    this.label = 1
                    // Mask 3: optional arguments take their defaults
                    if (PlayerDocument.setVolume(document, false, this, 3) == coroutineSingletons) {
                        return coroutineSingletons
                    }
                }
                return Unit
            }

            11 -> {
                val coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val viewModel = `$viewModel`
                    val document = viewModel!!.document
                    this.label = 1
                    // setSpeed is called with only the continuation, so no speed value comes from
                    // this coroutine.
                    if (document!!.setSpeed(this) == coroutineSingletons) {
                        return coroutineSingletons
                    }
                }
                return Unit
            }

            12 -> {
                val coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val viewModel = `$viewModel`
                    val document = viewModel!!.document
                    // The static refresh helper receives the possibly null document and the
                    // continuation, and no explicit arguments.
                    this.label = 1
                    // Mask 3: optional arguments take their defaults
                    if (PlayerDocument.refresh(document, this, 3) == coroutineSingletons) {
                        return coroutineSingletons
                    }
                }
                return Unit
            }

            13 -> {
                val coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val viewModel = `$viewModel`
                    val document = viewModel!!.document
                    this.label = 1
                    // If saveProgress suspends, this copy is resumed through the label 1 branch,
                    // which checks the delivered result and ends without further calls.
                    if (document!!.saveProgress(this) == coroutineSingletons) {
                        return coroutineSingletons
                    }
                }
                return Unit
            }

            14 -> {
                val coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val viewModel = `$viewModel`
                    val document = viewModel!!.document
                    this.label = 1
                    // loadChapter is called with no chapter argument from this class; the only
                    // input is the continuation.
                    if (document!!.loadChapter(this) == coroutineSingletons) {
                        return coroutineSingletons
                    }
                }
                return Unit
            }

            15 -> {
                val coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val viewModel = `$viewModel`
                    val document = viewModel!!.document
                    this.label = 1
                    // selectTrack gets no explicit track argument; like the other commands here,
                    // its non-suspending return value is discarded.
                    if (document!!.selectTrack(this) == coroutineSingletons) {
                        return coroutineSingletons
                    }
                }
                return Unit
            }

            16 -> {
                val coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val viewModel = `$viewModel`
                    val document = viewModel!!.document
                    this.label = 1
                    // clearQueue is the last step of this branch. After it completes,
                    // synchronously or through a resume, the body returns Unit.
                    if (document!!.clearQueue(this) == coroutineSingletons) {
                        return coroutineSingletons
                    }
                }
                return Unit
            }

            17 -> {
                val coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val viewModel = `$viewModel`
                    val document = viewModel!!.document
                    this.label = 1
                    // updateMetadata is passed only this copy as continuation, so any resumption
                    // value it delivers is checked and then discarded.
                    if (document!!.updateMetadata(this) == coroutineSingletons) {
                        return coroutineSingletons
                    }
                }
                return Unit
            }

            18 -> {
                val coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val viewModel = `$viewModel`
                    val document = viewModel!!.document
                    this.label = 1
                    // After close completes the branch still returns Unit, and nothing in this
                    // class touches the document again.
                    if (document!!.close(this) == coroutineSingletons) {
                        return coroutineSingletons
                    }
                }
                return Unit
            }

            19 -> {
                val coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val viewModel = `$viewModel`
                    val document = viewModel!!.document
                    this.label = 1
                    // Repeats the pause call of type 3 with the same null handling through !!.
                    if (document!!.pause(this) == coroutineSingletons) {
                        return coroutineSingletons
                    }
                }
                return Unit
            }

            20 -> {
                val coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val viewModel = `$viewModel`
                    val document = viewModel!!.document
                    this.label = 1
                    // Repeats the startReading call of type 2, including the order of the label
                    // assignment before the call.
                    if (document!!.startReading(this) == coroutineSingletons) {
                        return coroutineSingletons
                    }
                }
                return Unit
            }

            else -> {
                // Handles selector 21. Through create, any selector outside 0 to 20 ends up here
                // too.
                val coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val viewModel = `$viewModel`
                    val document = viewModel!!.document
                    this.label = 1
                    // finish is issued with the same rules as the other commands: label 1 first,
                    // then the marker is passed back if it suspends.
                    if (document!!.finish(this) == coroutineSingletons) {
                        return coroutineSingletons
                    }
                }
                return Unit
            }
        }
    }
}
