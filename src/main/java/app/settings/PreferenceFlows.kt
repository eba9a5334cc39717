package app.settings

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import java.io.IOException
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * The value of one key from the preferences flow; a missing key reads as defaultValue, and a
 * failed read as empty preferences.
 */
fun <T> Flow<Preferences>.asDefaultedPreferenceFlow(key: Preferences.Key<T>, defaultValue: T): Flow<T> =
    catch(EmptyPreferencesFallback()).map { it[key] ?: defaultValue }

/**
 * A stored ISO date-time string as a LocalDateTime; an empty or unparseable value reads as the
 * year-1 sentinel, as AppSettings.readDateTime does.
 */
fun Flow<Preferences>.asDatePreferenceFlow(
    defaultValue: String,
    key: Preferences.Key<String>,
    dataStore: DataStore<Preferences>,
): Flow<LocalDateTime> = asDefaultedPreferenceFlow(key, defaultValue).map { text ->
    if (text.isEmpty()) NO_DATE else try {
        // Only a date and time without zone or offset parses. Anything else falls to NO_DATE.
        LocalDateTime.parse(text, DateTimeFormatter.ISO_LOCAL_DATE_TIME)
    } catch (_: Exception) {
        NO_DATE
    }
}

/** The flow with fallback emitting in place of a failure. */
fun <T> Flow<T>.combineInitialWithFallback(fallback: suspend (FlowCollector<T>, Throwable) -> Unit): Flow<T> =
    catch { cause -> fallback(this, cause) }

/**
 * Year 1 at midnight stands for no date. It is shared by the parse above and
 * DatePreferenceFallback, so both report the same value.
 */
private val NO_DATE: LocalDateTime = LocalDateTime.of(1, 1, 1, 0, 0)

/** Read failures and wrongly typed values become defaultValue; anything else is rethrown. */
class BooleanInitialFallback(private val defaultValue: Boolean) :
    suspend (FlowCollector<Boolean>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Boolean>, cause: Throwable) {
        // Only read failures and wrongly typed values are absorbed. Any other cause is rethrown,
        // so the flow still fails on it.
        when (cause) {
            is IOException, is ClassCastException -> collector.emit(defaultValue)
            else -> throw cause
        }
    }
}

/** A date that can't be read becomes the year-1 sentinel; anything else is rethrown. */
class DatePreferenceFallback : suspend (FlowCollector<LocalDateTime>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<LocalDateTime>, cause: Throwable) {
        when (cause) {
            is IOException, is ClassCastException -> collector.emit(NO_DATE)
            else -> throw cause
        }
    }
}
