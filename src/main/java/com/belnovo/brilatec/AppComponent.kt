/*
 * Builds the app's object graph on demand. Each field wraps a ComponentProvider holding a numeric
 * id, and ComponentProvider.get turns that id into an object, reading this component's other
 * fields for its dependencies. DoubleCheck and SingleCheck keep the first instance they return, so
 * consumers of a field share one object. Nothing is built until the first get(). The init block
 * must fill delegate before anything reads it.
 */
package com.belnovo.brilatec

import app.data.dao.ArticleItemDao
import app.data.dao.ChapterCountDao
import app.data.dao.ChapterExistenceDao
import app.data.dao.CookieJarDao
import app.data.dao.FolderItemDao
import app.data.dao.HeadlineItemDao
import app.data.dao.LanguageCodeDao
import app.data.dao.RowExistenceDao
import com.belnovo.brilatec.data.AppDatabase
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.modules.ApplicationContextModule
import com.google.common.collect.ImmutableSet
import dagger.internal.DelegateFactory
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import dagger.internal.Provider
import dagger.internal.SingleCheck

class AppComponent(val contextModule: ApplicationContextModule) : AppComponentBase() {
    val singletonComponent: AppComponent = this
    /**
     * Id 2 is the Room database. Every DAO accessor below reads it through this provider, so the
     * first DAO call builds it.
     */
    val appDatabase = DoubleCheck.provider<Any>(ComponentProvider(this, 2))
    /**
     * Id 4 yields a CoroutineScope on a SupervisorJob and Dispatchers.IO, which is passed to the
     * items service.
     */
    val retrofit = DoubleCheck.provider<Any>(ComponentProvider(this, 4))
    val speechRepository = DoubleCheck.provider<Any>(ComponentProvider(this, 5))
    val converterFactory = DoubleCheck.provider<Any>(ComponentProvider(this, 6))
    /**
     * Id 9 yields the one InMemoryCookieJar that id 8's OkHttpClient and id 11's CookieLoader both
     * use.
     */
    val cookieStore = DoubleCheck.provider<Any>(ComponentProvider(this, 9))
    val okHttpClient = DoubleCheck.provider<Any>(ComponentProvider(this, 8))
    /**
     * Stands in for the items service (id 3). Ids 10 and 14 call get() on it, which only works
     * once the init block has set its target.
     */
    val delegate = DelegateFactory<Any>()
    val networkRepository = DoubleCheck.provider<Any>(ComponentProvider(this, 11))
    val preferences = DoubleCheck.provider<Any>(ComponentProvider(this, 13))
    val sessionRepository = DoubleCheck.provider<Any>(ComponentProvider(this, 12))
    /**
     * Ids 10, 7 and 14 yield the ItemImporter, CytarenRepository and PlayerDocument that refer
     * back to the items service. Ids 3 and 7 take their partners as dagger.Lazy.
     */
    val syncRepository = DoubleCheck.provider<Any>(ComponentProvider(this, 10))
    val articleRepository = DoubleCheck.provider<Any>(ComponentProvider(this, 7))
    val pageRepository = DoubleCheck.provider<Any>(ComponentProvider(this, 15))
    val settingsRepository = DoubleCheck.provider<Any>(ComponentProvider(this, 16))
    val viewModelFactory = DoubleCheck.provider<Any>(ComponentProvider(this, 14))
    // Single-check provider: the instance starts uninitialized and is created on first get()
    val componentProvider: Provider<Any> = SingleCheck.provider<Any>(ComponentProvider(this, 1))
    /**
     * Id 0 wraps the CleanupWorkerFactory cached by componentProvider in an AppWorkerFactory.
     */
    val workerFactory = DoubleCheck.provider<Any>(ComponentProvider(this, 0))
    val notificationHelper = DoubleCheck.provider<Any>(ComponentProvider(this, 17))
    val cacheManager = DoubleCheck.provider<Any>(ComponentProvider(this, 18))

    init {
        // The items service provider is set late because providers created above already refer to it
        val itemsServiceProvider = DoubleCheck.provider<Any>(ComponentProvider(this, 3))
        // Kotlin runs this block after every property initializer above, so the target is set
        // before the constructor returns.
        DelegateFactory.setDelegate(delegate, itemsServiceProvider)
    }

    override fun getDisableFragmentGetContextFix(): Set<*> {
        return ImmutableSet.of<Boolean>()
    }

    override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder {
        // Both builder methods return a new ChildComponentBuilder on each call, always over this
        // same component.
        return ChildComponentBuilder(singletonComponent)
    }

    override fun serviceComponentBuilder(): ServiceComponentBuilder {
        return ChildComponentBuilder(singletonComponent)
    }


    /**
     * Each DAO accessor fetches the database through appDatabase and passes the DAO to Preconditions.checkNotNullFromProvides
     * before returning it. Adding a DAO should follow the same pattern.
     */
    @Suppress("unchecked_cast")
    fun articleItemDao(): ArticleItemDao {
        // checkNotNullFromProvides throws NullPointerException if the database returns null, so
        // callers never receive a null DAO.
        return (appDatabase.get() as AppDatabase).articleItemDao().also { Preconditions.checkNotNullFromProvides(it) }
    }

    @Suppress("unchecked_cast")
    fun bookmarkDao(): RowExistenceDao {
        return (appDatabase.get() as AppDatabase).bookmarkDao().also { Preconditions.checkNotNullFromProvides(it) }
    }

    @Suppress("unchecked_cast")
    fun chapterDao(): ChapterCountDao {
        return (appDatabase.get() as AppDatabase).chapterDao().also { Preconditions.checkNotNullFromProvides(it) }
    }

    @Suppress("unchecked_cast")
    fun commentDao(): ChapterExistenceDao {
        return (appDatabase.get() as AppDatabase).commentDao().also { Preconditions.checkNotNullFromProvides(it) }
    }

    @Suppress("unchecked_cast")
    fun cookieJarDao(): CookieJarDao {
        return (appDatabase.get() as AppDatabase).cookieJarDao().also { Preconditions.checkNotNullFromProvides(it) }
    }

    @Suppress("unchecked_cast")
    fun folderItemDao(): FolderItemDao {
        return (appDatabase.get() as AppDatabase).folderItemDao().also { Preconditions.checkNotNullFromProvides(it) }
    }

    @Suppress("unchecked_cast")
    fun headlineItemDao(): HeadlineItemDao {
        return (appDatabase.get() as AppDatabase).headlineItemDao().also { Preconditions.checkNotNullFromProvides(it) }
    }

    @Suppress("unchecked_cast")
    fun languageCodeDao(): LanguageCodeDao {
        // highlighterDao has no accessor here. ComponentProvider id 3 reads it straight from the
        // database and applies the same null check.
        return (appDatabase.get() as AppDatabase).languageCodeDao().also { Preconditions.checkNotNullFromProvides(it) }
    }
}
