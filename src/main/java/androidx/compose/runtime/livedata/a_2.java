/*
 * Bundles many small callbacks into one class: each instance stores a tag in l and a receiver in
 * m. Every interface method casts m to the type it needs and, where it switches, picks a branch by
 * l. The tag is fixed at construction, so an instance only works through the methods whose casts
 * match the receiver it was built with; any other method fails with ClassCastException on its
 * first call. Tags that no switch names fall to that method's default branch. The database
 * branches run their SQL inside one SQLite transaction and mark it successful only after every
 * step returns, so a failure part way leaves the tables unchanged.
 */
package androidx.compose.runtime.livedata;

import tasks.Database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import androidx.compose.animation.core.i;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.platform.FocusFinderCompat;

import tts.ClearMinusOneContinuation;
import tts.UploadRescheduler;
import tts.UploadScheduler;

import prefs.PrefKeys;

import content.ContentLambda;
import content.LazyItemKeyFactory;

import observers.ValueObserver;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;

import markup.MarkupComment;
import markup.MarkupData;
import markup.MarkupNode;
import markup.MarkupText;

import media.SampleWriter;
import media.SpeechAction;
import media.StreamInfo;

import traversal.MarkupVisitor;

import continuations.CredentialsContinuation;

import eventstore.DropCounter;
import eventstore.EventStore;
import eventstore.PersistedEvents;

import app.util2.AccessHelper;

import pipeline.Pipeline;
import pipeline.PipelineSettings;
import pipeline.PipelineStage;
import pipeline.StageResult;

import construction.Allocators;
import construction.FadeContentLambda;

import frames.ArticleBuilder;
import frames.EncodedFrame;
import frames.FrameCallback;
import frames.Numbers;

import sinks.FrameSink;

import actions.CloseAction;

import results.ImportResult;

import sessions.HeightClass;
import sessions.ResultListener;
import sessions.Session;

import sections.SectionContainer;
import sections.SectionOwner;
import sections.SwipeBoxUpdater;

import appbar.AppBarLambda;

import clearing.ClearZeroContinuation;

import scopes.ScopeHolder;

import app.coroutines.CoroutineTask;

import functions.Function1;

import rendering.RenderTarget;

import audio.AudioSession;
import audio.Offset;

import speech.ButtonColors2;
import speech.SpeechState;

import input.InputEvent;

import logging.DropReason;
import logging.DroppedEventsReport;

import reflection.ReflectionHelpers;

import sync.GuardedTask;

import transport.Destination;

import app.ui.lambdas.ReportBuilder;

public final class a_2 implements ValueObserver, FocusFinderCompat.UserSpecifiedFocusComparator.NextFocusGetter, PrefKeys, AppBarLambda, FrameCallback, MarkupVisitor, GuardedTask, FadeContentLambda, SpeechAction, CloseAction, ImportResult, ResultListener, ArticleBuilder {
    // Selects which of the merged callbacks runs.
    public final int l;
    // Receiver captured for the selected callback.
    public final Object m;

    /**
     * Tag is fixed at 20, which routes invoke to its scope-holder branch; the owner argument is
     * not stored.
     */
    public a_2(ScopeHolder holder, SectionOwner owner) {
        this.l = 20;
        this.m = holder;
    }

    public a_2(Object obj, int i) {
        this.l = i;
        this.m = obj;
    }

    /**
     * The colors argument is not stored; only the receiver and the tag are kept.
     */
    public a_2(ButtonColors2 buttonColors2, Object obj, int i) {
        this.l = i;
        this.m = obj;
    }

    /**
     * Tag 27 is named by no switch, so every switching method takes its default branch; the colors
     * and long arguments are not stored.
     */
    public a_2(ButtonColors2 buttonColors2, Object obj, long j) {
        this.l = 27;
        this.m = obj;
    }

    @Override
    public final void visitNode(MarkupNode node, int depth) {
        StringBuilder sb = (StringBuilder) this.m;
        if (node instanceof MarkupText) {
            sb.append(((MarkupText) node).wholeText());
            return;
        }
        if (node instanceof MarkupData) {
            sb.append(((MarkupData) node).wholeData());
        } else if (node instanceof MarkupComment) {
            sb.append(((MarkupComment) node).wholeContent());
        }
    }

    @Override
    public final void accept(Object value) {
        int i = this.l;
        Object obj = this.m;
        switch (i) {
            case 5:
                ((ClearZeroContinuation) obj).resume((InputEvent) value);
                return;
            default:
                ((SwipeBoxUpdater) obj).update((SectionContainer) value);
                return;
        }
    }

    @Override
    public final Object apply(Object obj) {
        ContentLambda contentLambda = (ContentLambda) this.m;
        LazyItemKeyFactory keyFactory = (LazyItemKeyFactory) obj;
        contentLambda.getClass();
        return keyFactory;
    }

    @Override
    public final void dispatch(Object value) {
        ((Function1) ((State) this.m).getValue()).invoke(value);
    }

    @Override
    public final long clampFrameIndex(long targetTimeUs) {
        StreamInfo streamInfo = (StreamInfo) this.m;
        return Numbers.clamp((streamInfo.sampleRate * targetTimeUs) / 1000000, 0L, streamInfo.totalSamples - 1);
    }

    @Override
    public final Object createInstance() {
        int i = this.l;
        Object obj = this.m;
        switch (i) {
            case 12:
                Constructor constructor = (Constructor) obj;
                try {
                    // Passing null as the varargs array supplies no arguments.
                    return constructor.newInstance(null);
                } catch (InstantiationException e) {
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionHelpers.describe(constructor) + "' with no args", e);
                } catch (InvocationTargetException e) {
                    // The exception thrown inside the constructor is wrapped, not the reflection
                    // wrapper around it, so the real failure heads the cause chain.
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionHelpers.describe(constructor) + "' with no args", e.getCause());
                } catch (IllegalAccessException e) {
                    AccessHelper accessHelper = ReflectionHelpers.accessor;
                    throw new RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.13.2). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e);
                }
            default:
                Class cls = (Class) obj;
                try {
                    return Allocators.DEFAULT.newInstance(cls);
                } catch (Exception e) {
                    throw new RuntimeException("Unable to create instance of " + cls + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e);
                }
        }
    }

    /**
     * Forwards each new value to the mutable state in m through LiveDataAdapterKt.b.
     */
    public final void update(Object value) {
        LiveDataAdapterKt.b((MutableState) this.m, value);
    }

    @Override
    public final void emitTimed(long timeUs, EncodedFrame encodedFrame) {
        int i = this.l;
        FrameSink frameSink = (FrameSink) this.m;
        switch (i) {
            case 15:
                SampleWriter.writeSample(timeUs, encodedFrame, frameSink.output);
                return;
            default:
                SampleWriter.queueSample(timeUs, encodedFrame, frameSink.output);
                return;
        }
    }

    @Override
    public final void onChanged(Object obj) {
        ((i) this.m).invoke(obj);
    }

    @Override
    public final View get(View view, View view2) {
        return FocusFinderCompat.a((FocusFinderCompat) this.m, view, view2);
    }

    @Override
    public final void invoke(Object source) {
        int i = this.l;
        Object obj = this.m;
        switch (i) {
            // Tag 20 only null-checks the holder and the task through getClass; nothing else
            // changes.
            case 20:
                ScopeHolder scopeHolder = (ScopeHolder) obj;
                CoroutineTask coroutineTask = (CoroutineTask) source;
                scopeHolder.getClass();
                coroutineTask.getClass();
                break;
            case 22:
                RenderTarget renderTarget = (RenderTarget) obj;
                ((Pipeline) source).setRenderTarget(renderTarget);
                break;
            case 23:
                AudioSession audioSession = (AudioSession) obj;
                ((Pipeline) source).configure(audioSession.config.encoderSettings);
                break;
            case 24:
                PipelineStage pipelineStage = (PipelineStage) obj;
                ((Pipeline) source).addStage(pipelineStage);
                break;
            case 25:
                PipelineSettings pipelineSettings = (PipelineSettings) obj;
                ((SpeechState) source).settings = pipelineSettings;
                break;
            case 26:
                Offset offset = (Offset) obj;
                SpeechState speechState = (SpeechState) source;
                // Offsets accumulate rather than replace: y = 10 with dy = 3 becomes 13, and z
                // changes the same way.
                speechState.y += offset.dy;
                speechState.z += offset.dz;
                break;
            // Any other tag, 27 included, only null-checks the speech state.
            default:
                ((SpeechState) source).getClass();
                break;
        }
    }

    @Override
    public final void onResult(StageResult result) {
        Session session = ((HeightClass) this.m).session;
        session.executor.execute(new Database(16, session, result));
    }

    @Override
    public final Object runDatabaseTask() {
        int i = this.l;
        Object obj = this.m;
        switch (i) {
            case 8:
                EventStore eventStore = (EventStore) ((DropCounter) obj);
                eventStore.getClass();
                int initialCount = DroppedEventsReport.INITIAL_COUNT;
                // The report builder starts empty and is filled, along with the map, by the cursor
                // callback.
                ReportBuilder reportBuilder = new ReportBuilder(4);
                reportBuilder.header = null;
                reportBuilder.entries = new ArrayList<>();
                reportBuilder.footer = null;
                reportBuilder.label = "";
                HashMap map = new HashMap<>();
                SQLiteDatabase database = eventStore.getDatabase();
                database.beginTransaction();
                DroppedEventsReport report;
                try {
                    // Every row of log_event_dropped is fed through the continuation tagged 3,
                    // which receives the map and the builder; readCursor's return value is the
                    // report.
                    report = (DroppedEventsReport) EventStore.readCursor(database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new ClearMinusOneContinuation(eventStore, map, reportBuilder, 3));
                    // Reached only if reading returned without throwing; endTransaction in finally
                    // then commits, or rolls back when this line was skipped.
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return report;
            case 9:
                EventStore eventStore2 = (EventStore) ((PersistedEvents) obj);
                // Cutoff is now minus the maximum age: with now 100000 and a max age of 60000,
                // events stamped before 40000 are expired.
                long cutoffMs = eventStore2.clock.getTime() - eventStore2.config.maxEventAgeMs;
                SQLiteDatabase database2 = eventStore2.getDatabase();
                database2.beginTransaction();
                try {
                    String[] args = {String.valueOf(cutoffMs)};
                    // Counts expired events per transport before deleting them, so each
                    // transport's loss is recorded as MESSAGE_TOO_OLD; sharing args makes the
                    // count and the delete cover the same rows.
                    Cursor cursor = database2.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", args);
                    try {
                        while (cursor.moveToNext()) {
                            eventStore2.recordDroppedEvents(cursor.getInt(0), DropReason.MESSAGE_TOO_OLD, cursor.getString(1));
                        }
                    } finally {
                        // The cursor is closed before the delete runs, even if recording throws.
                        cursor.close();
                    }
                    // The number of deleted rows becomes the task's result.
                    int deleted = database2.delete("events", "timestamp_ms < ?", args);
                    database2.setTransactionSuccessful();
                    return Integer.valueOf(deleted);
                } finally {
                    database2.endTransaction();
                }
            case 10:
                EventStore eventStore3 = (EventStore) ((CredentialsContinuation) obj).eventStore;
                SQLiteDatabase database3 = eventStore3.getDatabase();
                database3.beginTransaction();
                try {
                    // Both statements share one transaction, so dropped counts are cleared only
                    // together with stamping the current clock time as the last metrics upload.
                    database3.compileStatement("DELETE FROM log_event_dropped").execute();
                    database3.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore3.clock.getTime()).execute();
                    database3.setTransactionSuccessful();
                } finally {
                    database3.endTransaction();
                }
                return null;
            default:
                UploadRescheduler rescheduler = (UploadRescheduler) obj;
                // Fetches destinations inside a transaction using the function tagged 18, then
                // schedules an upload for each one, passing 1 and false.
                for (Destination destination : (Iterable<Destination>) ((EventStore) ((PersistedEvents) rescheduler.eventStore)).inTransaction(new androidx.compose.ui.graphics.colorspace.a_2(18))) {
                    ((UploadScheduler) rescheduler.scheduler).schedule(destination, 1, false);
                }
                return null;
        }
    }
}
