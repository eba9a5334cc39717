package com.belnovo.brilatec

import app.document.AppEntryPoint
import dagger.hilt.components.SingletonComponent
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.internal.GeneratedComponent

/**
 * The singleton component as Hilt's managers and the app's entry points see it: activities get
 * their retained component and services theirs through the builders, and PlayerService reaches
 * the bindings through AppEntryPoint.
 */
abstract class AppComponentBase : SingletonComponent, GeneratedComponent, AppEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    ServiceComponentManager.ServiceComponentBuilderEntryPoint {
    /** Hilt's flag set for fragments' getContext; the app has no fragments. */
    abstract fun getDisableFragmentGetContextFix(): Set<*>
}
