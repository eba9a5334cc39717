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
import sd.a_2
import sd.b_2
import sd.d_2
import sd.e_2
import z7.k1_2
import z7.p0

/**
 * Holds every app-wide binding. Field order matters: each provider reads fields of this component
 * when its get() runs, and a field still unassigned at that point would be null.
 */
class AppComponent(val contextModule: ApplicationContextModule) : AppComponentBase() {
    val singletonComponent: AppComponent = this
    val appDatabase = b_2.b(ComponentProvider(this, 2))
    val retrofit = b_2.b(ComponentProvider(this, 4))
    val speechRepository = b_2.b(ComponentProvider(this, 5))
    val converterFactory = b_2.b(ComponentProvider(this, 6))
    val cookieStore = b_2.b(ComponentProvider(this, 9))
    val okHttpClient = b_2.b(ComponentProvider(this, 8))
    /**
     * Created empty and filled in init. Ids 10 and 14 read delegate, so resolving them before init
     * finishes would find no provider behind it.
     */
    val delegate = a_2<Any>()
    val networkRepository = b_2.b(ComponentProvider(this, 11))
    val preferences = b_2.b(ComponentProvider(this, 13))
    val sessionRepository = b_2.b(ComponentProvider(this, 12))
    val syncRepository = b_2.b(ComponentProvider(this, 10))
    val articleRepository = b_2.b(ComponentProvider(this, 7))
    val pageRepository = b_2.b(ComponentProvider(this, 15))
    val settingsRepository = b_2.b(ComponentProvider(this, 16))
    val viewModelFactory = b_2.b(ComponentProvider(this, 14))
    // Single-check provider: the instance starts uninitialized and is created on first get()
    val componentProvider: d_2<Any> = ComponentProvider(this, 1).let { provider ->
        val singleCheck = e_2<Any>()
        singleCheck.b = e_2.c
        singleCheck.a = provider
        singleCheck
    }
    /**
     * workerFactory (id 0) resolves componentProvider, which is why componentProvider must be
     * declared above it.
     */
    val workerFactory = b_2.b(ComponentProvider(this, 0))
    val notificationHelper = b_2.b(ComponentProvider(this, 17))
    val cacheManager = b_2.b(ComponentProvider(this, 18))

    init {
        // The items service provider is set late because providers created above already refer to it
        val itemsServiceProvider = b_2.b(ComponentProvider(this, 3))
        // Assignment is allowed only once. A second attempt to set the delegate throws instead of
        // silently replacing the provider.
        if (delegate.a != null) {
            throw IllegalStateException()
        }
        delegate.a = itemsServiceProvider
    }

    override fun getDisableFragmentGetContextFix(): Set<*> {
        val n = p0.n
        return k1_2.u
    }

    /**
     * The retained-component and service-component builders both receive the same singleton
     * component, so children of either kind share these bindings.
     */
    override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder {
        return ChildComponentBuilder(singletonComponent)
    }

    override fun serviceComponentBuilder(): ServiceComponentBuilder {
        return ChildComponentBuilder(singletonComponent)
    }


    /**
     * Each DAO accessor fetches the database through appDatabase and passes the DAO to m7.x.b
     * before returning it. Adding a DAO should follow the same pattern.
     */
    @Suppress("unchecked_cast")
    fun articleItemDao(): ArticleItemDao {
        return (appDatabase.get() as AppDatabase).articleItemDao().also { m7.x.b(it) }
    }

    @Suppress("unchecked_cast")
    fun bookmarkDao(): RowExistenceDao {
        return (appDatabase.get() as AppDatabase).bookmarkDao().also { m7.x.b(it) }
    }

    @Suppress("unchecked_cast")
    fun chapterDao(): ChapterCountDao {
        return (appDatabase.get() as AppDatabase).chapterDao().also { m7.x.b(it) }
    }

    @Suppress("unchecked_cast")
    fun commentDao(): ChapterExistenceDao {
        return (appDatabase.get() as AppDatabase).commentDao().also { m7.x.b(it) }
    }

    @Suppress("unchecked_cast")
    fun cookieJarDao(): CookieJarDao {
        return (appDatabase.get() as AppDatabase).cookieJarDao().also { m7.x.b(it) }
    }

    @Suppress("unchecked_cast")
    fun folderItemDao(): FolderItemDao {
        return (appDatabase.get() as AppDatabase).folderItemDao().also { m7.x.b(it) }
    }

    @Suppress("unchecked_cast")
    fun headlineItemDao(): HeadlineItemDao {
        return (appDatabase.get() as AppDatabase).headlineItemDao().also { m7.x.b(it) }
    }

    @Suppress("unchecked_cast")
    fun languageCodeDao(): LanguageCodeDao {
        return (appDatabase.get() as AppDatabase).languageCodeDao().also { m7.x.b(it) }
    }
}
