package com.belnovo.brilatec.viewmodels.items

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** Tells whether content from the web can be had now. */
object CacheAwareEmptyView {
    /** True when no network that reaches the internet is active. */
    fun isNoInternetError(context: Context): Boolean {
        val manager = context.getSystemService(ConnectivityManager::class.java) ?: return true
        // Without a connectivity service or an active network, the device counts as offline.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return true
        return !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
