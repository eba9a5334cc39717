package app.importing

import android.app.Service
import com.belnovo.brilatec.AppComponent
import com.belnovo.brilatec.services.PlayerService
import dagger.hilt.internal.GeneratedComponentManager

/**
 * What Hilt gives an entry-point service: before the service's own onCreate runs, its injected
 * fields are set from the app's component.
 */
abstract class MyService : Service() {
    override fun onCreate() {
        // Assumes the application is Hilt's generated one; otherwise this cast throws.
        val component = (applicationContext as GeneratedComponentManager<*>).generatedComponent() as AppComponent
        if (this is PlayerService) {
            articleItemDao = component.articleItemDao()
            headlineItemDao = component.headlineItemDao()
        }
        super.onCreate()
    }
}
