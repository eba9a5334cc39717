package com.belnovo.brilatec

import android.app.Activity
import android.app.Service
import androidx.lifecycle.SavedStateHandle
import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponent
import javax.inject.Provider
import androidx.lifecycle.ViewModel
import app.article.TextFormatter
import app.article2.BillingViewModel2
import app.article2.MemoryPressureObserver
import app.coroutines.ItemsViewState
import app.cytaren.CytarenRepository
import app.document.PlayerDocument
import app.importing.ItemImporter
import app.importing.ItemsService
import com.belnovo.brilatec.data.AppDatabase
import com.belnovo.brilatec.viewmodels.VoicesViewModel
import com.belnovo.brilatec.viewmodels.UpgradeViewModel
import com.belnovo.brilatec.viewmodels.CloudAPIViewModel
import com.belnovo.brilatec.viewmodels.items.ItemsContainer
import com.belnovo.brilatec.viewmodels.items.MoveToSCFolderViewModel
import com.belnovo.brilatec.viewmodels.items.ExportAudioFilesViewModel
import com.belnovo.brilatec.viewmodels.items.ExportWordDocumentViewModel
import com.belnovo.brilatec.viewmodels.items.PopularSitesViewModel
import com.belnovo.brilatec.viewmodels.player.AnnotationViewModel
import com.belnovo.brilatec.viewmodels.player.ChaptersViewModel
import com.belnovo.brilatec.viewmodels.player.FindViewModel
import com.belnovo.brilatec.viewmodels.player.CommentViewModel
import com.belnovo.brilatec.viewmodels.player.PlayerViewModel
import com.belnovo.brilatec.viewmodels.player.TitlesViewModel
import app.article2.CookieLoader
import com.belnovo.brilatec.ui.helpers.WebImportViewModel
import com.belnovo.brilatec.ui.views.mainview.EditorViewModel
import com.belnovo.brilatec.viewmodels.ReceiveModel
import com.belnovo.brilatec.viewmodels.ArticlesSettingsViewModel
import com.belnovo.brilatec.viewmodels.CytarenViewModel
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.DoubleCheck
import kotlinx.coroutines.CoroutineScope

/**
 * Builds the children of the singleton component: the retained component of an activity and the
 * component of a service share the singleton's bindings.
 */
class ChildComponentBuilder(private val singletonComponent: AppComponent) :
    ActivityRetainedComponentBuilder, ServiceComponentBuilder {
    override fun savedStateHandleHolder(savedStateHandleHolder: SavedStateHandleHolder): ChildComponentBuilder = this

    override fun service(service: Service): ChildComponentBuilder = this

    override fun build(): ChildComponent = ChildComponent(singletonComponent)
}

/** An activity's retained component, or a service's component. */
class ChildComponent(val singletonComponent: AppComponent) : ActivityRetainedComponent, ServiceComponent, GeneratedComponent,
    ActivityComponentManager.ActivityComponentBuilderEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
    private val lifecycle = RetainedLifecycleImpl()

    override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle = lifecycle

    override fun activityComponentBuilder(): ActivityComponentBuilder = object : ActivityComponentBuilder {
        override fun activity(activity: Activity): ActivityComponentBuilder = this
        override fun build(): ActivityComponent = ActivityComponentImpl(singletonComponent)
    }
}

/** An activity's component: it hands Hilt's view-model factory the app's view models. */
class ActivityComponentImpl(private val singletonComponent: AppComponent) : ActivityComponent, GeneratedComponent,
    DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint {
    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(viewModelKeys, viewModelComponentBuilder)

    override fun getViewModelKeys(): Map<Class<*>, Boolean> =
        ViewModelComponentImpl.viewModelClasses.associateWith { true }

    override fun getViewModelComponentBuilder(): ViewModelComponentBuilder = object : ViewModelComponentBuilder {
        private var savedStateHandle: SavedStateHandle? = null
        override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder = apply { savedStateHandle = handle }
        override fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle): ViewModelComponentBuilder = this
        override fun build(): ViewModelComponent = ViewModelComponentImpl(singletonComponent, savedStateHandle ?: SavedStateHandle())
    }
}

/** A view model's component: one provider a view model, built from the singleton's bindings. */
class ViewModelComponentImpl(
    private val singletonComponent: AppComponent,
    private val savedStateHandle: SavedStateHandle,
) : ViewModelComponent, GeneratedComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {
    override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> = mapOf(
        ItemsContainer::class.java to Provider {
            with(singletonComponent) {
                ItemsContainer(
                    converterFactory.get() as ItemsViewState,
                    syncRepository.get() as ItemImporter,
                    speechRepository.get() as TextFormatter,
                    ApplicationContextModule_ProvideContextFactory.provideContext(contextModule),
                    retrofit.get() as CoroutineScope,
                    savedStateHandle,
                    appDatabase.get() as AppDatabase,
                    folderItemDao(),
                    articleItemDao(),
                    headlineItemDao(),
                    chapterDao(),
                    bookmarkDao(),
                    commentDao(),
                    viewModelFactory.get() as PlayerDocument,
                    DoubleCheck.lazy<Any>(articleRepository) as dagger.Lazy<CytarenRepository>,
                    preferences.get() as MemoryPressureObserver,
                    delegate.get() as ItemsService,
                )
            }
        },
        BillingViewModel2::class.java to Provider { singletonComponent.notificationHelper.get() as BillingViewModel2 },
        CloudAPIViewModel::class.java to Provider<ViewModel> { CloudAPIViewModel() },
        UpgradeViewModel::class.java to Provider {
            with(singletonComponent) {
                UpgradeViewModel(
                    folderItemDao(), articleItemDao(), headlineItemDao(), chapterDao(), bookmarkDao(), commentDao(),
                    ApplicationContextModule_ProvideContextFactory.provideContext(contextModule),
                    retrofit.get() as CoroutineScope,
                )
            }
        },
        PlayerViewModel::class.java to Provider {
            with(singletonComponent) {
                PlayerViewModel(viewModelFactory.get() as PlayerDocument, bookmarkDao(), commentDao())
            }
        },
        // The player's navigation panel and find sheet.
        AnnotationViewModel::class.java to Provider<ViewModel> {
            with(singletonComponent) {
                AnnotationViewModel(viewModelFactory.get() as PlayerDocument, bookmarkDao(), commentDao(), chapterDao())
            }
        },
        ChaptersViewModel::class.java to Provider<ViewModel> {
            ChaptersViewModel(singletonComponent.viewModelFactory.get() as PlayerDocument, singletonComponent.chapterDao())
        },
        TitlesViewModel::class.java to Provider<ViewModel> { TitlesViewModel(singletonComponent.viewModelFactory.get() as PlayerDocument) },
        FindViewModel::class.java to Provider<ViewModel> {
            with(singletonComponent) {
                FindViewModel(viewModelFactory.get() as PlayerDocument, chapterDao(), delegate.get() as ItemsService)
            }
        },
        // The note sheet of a paragraph.
        CommentViewModel::class.java to Provider<ViewModel> {
            with(singletonComponent) { CommentViewModel(viewModelFactory.get() as PlayerDocument, commentDao()) }
        },
        VoicesViewModel::class.java to Provider {
            with(singletonComponent) {
                VoicesViewModel(
                    ApplicationContextModule_ProvideContextFactory.provideContext(contextModule),
                    retrofit.get() as CoroutineScope,
                    articleItemDao(),
                    headlineItemDao(),
                    languageCodeDao(),
                    viewModelFactory.get() as PlayerDocument,
                )
            }
        },
        // The Extras tab: the in-app browser, the read-later sign-in and the articles settings.
        // The importer, the cookie loader and the read-later repository are handed over lazily:
        // they build the HTTP client, which is needed only once a page is saved or a sign-in sent.
        WebImportViewModel::class.java to Provider<ViewModel> {
            WebImportViewModel(
                ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponent.contextModule),
                singletonComponent.retrofit.get() as CoroutineScope,
                singletonComponent.cookieJarDao(),
                DoubleCheck.lazy<Any>(singletonComponent.networkRepository) as dagger.Lazy<CookieLoader>,
                DoubleCheck.lazy<Any>(singletonComponent.syncRepository) as dagger.Lazy<ItemImporter>,
                singletonComponent.converterFactory.get() as ItemsViewState,
                savedStateHandle,
            )
        },
        CytarenViewModel::class.java to Provider<ViewModel> {
            CytarenViewModel(DoubleCheck.lazy<Any>(singletonComponent.articleRepository) as dagger.Lazy<CytarenRepository>)
        },
        ArticlesSettingsViewModel::class.java to Provider<ViewModel> {
            ArticlesSettingsViewModel(
                ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponent.contextModule),
                singletonComponent.languageCodeDao(),
                DoubleCheck.lazy<Any>(singletonComponent.articleRepository) as dagger.Lazy<CytarenRepository>,
                singletonComponent.delegate.get() as ItemsService,
            )
        },
        // The folder picker of the move action.
        MoveToSCFolderViewModel::class.java to Provider<ViewModel> {
            with(singletonComponent) {
                MoveToSCFolderViewModel(
                    ApplicationContextModule_ProvideContextFactory.provideContext(contextModule),
                    savedStateHandle,
                    folderItemDao(),
                    articleItemDao(),
                    headlineItemDao(),
                    delegate.get() as ItemsService,
                    DoubleCheck.lazy<Any>(articleRepository) as dagger.Lazy<CytarenRepository>,
                )
            }
        },
        // The export sheets: an article spoken into an audio file, or written as a Word document.
        ExportAudioFilesViewModel::class.java to Provider<ViewModel> {
            with(singletonComponent) {
                ExportAudioFilesViewModel(
                    ApplicationContextModule_ProvideContextFactory.provideContext(contextModule),
                    retrofit.get() as CoroutineScope,
                    viewModelFactory.get() as PlayerDocument,
                    delegate.get() as ItemsService,
                )
            }
        },
        // The share sheet.
        ReceiveModel::class.java to Provider<ViewModel> {
            with(singletonComponent) {
                ReceiveModel(
                    ApplicationContextModule_ProvideContextFactory.provideContext(contextModule),
                    syncRepository.get() as ItemImporter,
                    converterFactory.get() as ItemsViewState,
                    viewModelFactory.get() as PlayerDocument,
                )
            }
        },
        // The editor of typed texts and of an article's text.
        EditorViewModel::class.java to Provider<ViewModel> {
            with(singletonComponent) {
                EditorViewModel(
                    ApplicationContextModule_ProvideContextFactory.provideContext(contextModule),
                    articleItemDao(),
                    chapterDao(),
                    delegate.get() as ItemsService,
                    syncRepository.get() as ItemImporter,
                    converterFactory.get() as ItemsViewState,
                )
            }
        },
        ExportWordDocumentViewModel::class.java to Provider<ViewModel> {
            with(singletonComponent) {
                ExportWordDocumentViewModel(
                    ApplicationContextModule_ProvideContextFactory.provideContext(contextModule),
                    delegate.get() as ItemsService,
                )
            }
        },
        // The popular headline sources.
        PopularSitesViewModel::class.java to Provider<ViewModel> {
            with(singletonComponent) {
                PopularSitesViewModel(
                    ApplicationContextModule_ProvideContextFactory.provideContext(contextModule),
                    savedStateHandle,
                    headlineItemDao(),
                    languageCodeDao(),
                    delegate.get() as ItemsService,
                    DoubleCheck.lazy<Any>(networkRepository) as dagger.Lazy<CookieLoader>,
                )
            }
        },
    )

    override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()

    companion object {
        val viewModelClasses: List<Class<*>> = listOf(
            ItemsContainer::class.java,
            BillingViewModel2::class.java,
            CloudAPIViewModel::class.java,
            UpgradeViewModel::class.java,
            PlayerViewModel::class.java,
            CommentViewModel::class.java,
            VoicesViewModel::class.java,
            // The Extras tab's view models.
            WebImportViewModel::class.java,
            CytarenViewModel::class.java,
            ArticlesSettingsViewModel::class.java,
            // The folder picker's view model.
            MoveToSCFolderViewModel::class.java,
            // The export sheets' view models.
            ExportAudioFilesViewModel::class.java,
            ExportWordDocumentViewModel::class.java,
            EditorViewModel::class.java,
            ReceiveModel::class.java,
            PopularSitesViewModel::class.java,
            // The player's navigation panel and find sheet.
            AnnotationViewModel::class.java,
            ChaptersViewModel::class.java,
            TitlesViewModel::class.java,
            FindViewModel::class.java,
        )
    }
}
