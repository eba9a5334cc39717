/*
 * Returns the shared Schedulers.defaultScheduler field directly on every call.
 */
package app.util2;

import app.scheduling.Scheduler;
import app.schedulers.Schedulers;

public abstract class SchedulerProvider {
  public static Scheduler getDefaultScheduler() {
    return Schedulers.defaultScheduler;
  }
}
