/*
 * Turns a numeric id into one object of the app graph. get() switches on providerId, builds a new
 * instance and takes each dependency from the owning AppComponent. A dependency comes eagerly
 * through a field's get(), through a DAO accessor, or deferred as a dagger.Lazy. Nothing is cached
 * here: sharing comes only from the DoubleCheck and SingleCheck wrappers AppComponent places
 * around each provider. Ids 3, 7, 10 and 14 refer to one another, and the Lazy arguments plus
 * AppComponent's delegate mean no eager dependency among them loops back on itself.
 */
package com.belnovo.brilatec

import app.article.ArticleLoader
import app.article.TextFormatter
import app.article2.AppWorkerFactory
import app.article2.BillingClientHolder
import app.article2.BillingViewModel2 as BillingViewModel
import app.article2.CacheManager
import app.article2.CookieLoader
import app.article2.DispatcherModule
import app.article2.InMemoryCookieJar
import app.article2.MemoryPressureObserver
import app.article2.SettingsRepository
import app.coroutines.ItemsViewState
import app.document.PlayerDocument
import app.importing.ItemImporter
import app.importing.ItemsService
import app.cytaren.CytarenRepository
import app.cytaren.ReadState
import app.migration.Migrations
import com.belnovo.brilatec.data.AppDatabase
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import androidx.room.Room
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import dagger.internal.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import okhttp3.Cache
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit
import java.io.File

/**
 * Each get() call builds a fresh object for the same id. Only the wrapper in AppComponent makes an
 * id yield a single shared instance.
 */
class ComponentProvider(val component: AppComponent, val providerId:Int) : Provider<Any> {
    @Suppress("unchecked_cast")
    override fun get(): Any {
        return when(providerId) {
            0 -> AppWorkerFactory(component.componentProvider.get() as CleanupWorkerFactory)
            // Receives this raw id-1 provider, not the SingleCheck wrapper, so any get() made
            // through it builds another CleanupWorkerFactory.
            1 -> CleanupWorkerFactory(this)
            2 -> {
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule)
                // The database file is named app_database. Both migrations are registered before
                // build(), so Room can apply them when it opens the file.
                val builder = Room.databaseBuilder(context, AppDatabase::class.java, "app_database")
                builder.addMigrations(Migrations.firstMigration, Migrations.secondMigration)
                builder.build()
            }
            // The article repository and view-model factory are passed through DoubleCheck.lazy rather than
            // as instances. Id 14 in turn reads delegate, so the two bindings refer to each other
            // and neither is resolved eagerly here.
            3 -> ItemsService(
                ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule),
                component.articleItemDao(),
                component.headlineItemDao(),
                component.folderItemDao(),
                component.chapterDao(),
                component.bookmarkDao(),
                component.commentDao(),
                (component.appDatabase.get() as AppDatabase).highlighterDao().also { Preconditions.checkNotNullFromProvides(it) },
                component.retrofit.get() as CoroutineScope,
                component.speechRepository.get() as TextFormatter,
                component.converterFactory.get() as ItemsViewState,
                DoubleCheck.lazy<Any>(component.articleRepository) as dagger.Lazy<CytarenRepository>,
                DoubleCheck.lazy<Any>(component.viewModelFactory) as dagger.Lazy<PlayerDocument>
            )
            // A SupervisorJob stops one failed child coroutine from cancelling its siblings or the
            // scope. Dispatchers.IO runs the scope's work on the shared I/O thread pool.
            4 -> {
                val job = SupervisorJob()
                val scheduler = Dispatchers.IO
                CoroutineScope(job + scheduler)
            }
            5 -> TextFormatter(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule), component.languageCodeDao())
            6 -> ItemsViewState()
            // Takes the importer (id 10) as a Lazy, so building this repository does not build the
            // importer, nor the items service the importer needs.
            7 -> CytarenRepository(
                component.okHttpClient.get() as OkHttpClient,
                component.converterFactory.get() as ItemsViewState,
                DoubleCheck.lazy<Any>(component.syncRepository) as dagger.Lazy<ItemImporter>,
                component.articleItemDao(),
                DispatcherModule.provideDispatcher(),
                ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule)
            )
            8 -> {
                // HTTP client with a disk cache in the app cache dir and the shared cookie jar
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule)
                // The jar comes from the cached id-9 provider, so cookies this client stores are
                // visible to CookieLoader (id 11) through the same object.
                val jar = component.cookieStore.get() as InMemoryCookieJar
                val cacheDir = context.cacheDir
                val file = File(cacheDir, "http_cache")
                val builder = OkHttpClient.Builder()
                // Connecting times out after 10 s and reading after 15 s. Other timeouts keep
                // OkHttp's defaults.
                builder.connectTimeout(10L, TimeUnit.SECONDS)
                builder.readTimeout(15L, TimeUnit.SECONDS)
                // The cache limit is 10L * 1024 * 1024 = 10,485,760 bytes (10 MiB). The Long
                // literal keeps the product in Long arithmetic.
                builder.cache(Cache(file, 10L * 1024 * 1024))
                builder.cookieJar(jar)
                builder.build()
            }
            9 -> InMemoryCookieJar()
            // Reads delegate eagerly, so the items service (id 3) is built first if it is not yet
            // cached. The delegate is already set at this point, because AppComponent's init block
            // runs inside its constructor.
            10 -> ItemImporter(
                component.delegate.get() as ItemsService,
                component.converterFactory.get() as ItemsViewState,
                component.networkRepository.get() as CookieLoader,
                component.sessionRepository.get() as ArticleLoader,
                component.speechRepository.get() as TextFormatter,
                component.languageCodeDao(),
                component.headlineItemDao(),
                DispatcherModule.provideDispatcher(),
                ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule)
            )
            // Gets the same OkHttpClient (id 8) and the same InMemoryCookieJar (id 9) that the
            // client already uses.
            11 -> CookieLoader(
                component.okHttpClient.get() as OkHttpClient,
                component.cookieStore.get() as InMemoryCookieJar,
                component.cookieJarDao()
            )
            12 -> ArticleLoader(
                component.preferences.get() as MemoryPressureObserver,
                component.cookieJarDao(),
                DispatcherModule.provideDispatcher(),
                ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule)
            )
            // Uses provideApplication rather than provideContext, so the observer receives the
            // Application object itself.
            13 -> MemoryPressureObserver(ApplicationContextModule_ProvideApplicationFactory.provideApplication(component.contextModule))
            // Eagerly reads the items service, importer, CookieLoader, BillingClientHolder and
            // SettingsRepository. Whoever first asks for id 14 therefore builds every one of them
            // not yet cached. ReadState is created here and not shared.
            14 -> PlayerDocument(
                ReadState(),
                component.chapterDao(),
                component.articleItemDao(),
                component.headlineItemDao(),
                component.languageCodeDao(),
                component.bookmarkDao(),
                component.folderItemDao(),
                component.delegate.get() as ItemsService,
                component.converterFactory.get() as ItemsViewState,
                component.syncRepository.get() as ItemImporter,
                component.networkRepository.get() as CookieLoader,
                component.pageRepository.get() as BillingClientHolder,
                component.settingsRepository.get() as SettingsRepository,
                DispatcherModule.provideDispatcher(),
                ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule)
            )
            15 -> BillingClientHolder(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule))
            16 -> SettingsRepository(DispatcherModule.provideDispatcher())
            // BillingViewModel is BillingViewModel2 under an import alias.
            17 -> BillingViewModel(
                DispatcherModule.provideDispatcher(),
                ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule)
            )
            // Uses the cookie-jar DAO, as ids 11 and 12 do, taken from the one cached database.
            18 -> CacheManager(component.cookieJarDao())
            else -> throw AssertionError(providerId)
        }

    }
}
