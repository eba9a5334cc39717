/*
 * Holds a single Dispatcher shared process-wide, created when the class initializes.
 */
package app.io.resource;

import dispatch.Dispatcher;

public abstract class DispatcherHolder {

	public static final Dispatcher dispatcher = new Dispatcher(AppIcons.DEFAULT);
}
