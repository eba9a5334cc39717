/*
 * Copies the network request onto the job builder, and null means no network is required.
 */
package app.util2

import android.app.job.JobInfo
import android.net.NetworkRequest

fun applyNetwork(builder: JobInfo.Builder, networkRequest: NetworkRequest?) {
    builder.setRequiredNetwork(networkRequest)
}
