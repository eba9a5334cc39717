package com.belnovo.brilatec.activities

import android.os.Bundle
import androidx.activity.compose.setContent
import app.activation.AzureAPIKeyView
import app.activation.OpenAIAPIKeyView
import ui.helpers.ThemeSelector

/**
 * The key screen of a cloud voice service; the voices screen opens it (by class name) with the
 * service's engine identifier as its SC_value extra when the key is missing.
 */
class APIKeyActivity : EntryPointActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ThemeSelector {
                // Any other value, or no extra, leaves the screen empty inside the theme; each
                // cloud service needs a branch of its own here.
                when (intent.getStringExtra("SC_value")) {
                    "com.labsii.cloud.openai" -> OpenAIAPIKeyView()
                    "com.labsii.cloud.azure" -> AzureAPIKeyView()
                }
            }
        }
    }
}
