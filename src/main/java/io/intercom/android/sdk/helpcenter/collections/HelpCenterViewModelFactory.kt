/*
 * Builds HelpCenterViewModel instances for ViewModelProvider. It passes in the stored API and
 * metric context, and takes the app config and metric tracker from Injector each time create runs.
 */
package io.intercom.android.sdk.helpcenter.collections

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.helpcenter.api.HelpCenterApi

internal class HelpCenterViewModelFactory(
    private val helpCenterApi: HelpCenterApi,
    private val metricContext: String,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not consulted: every call builds a HelpCenterViewModel and casts it to T.
        @Suppress("UNCHECKED_CAST")
        return HelpCenterViewModel(
            helpCenterApi = helpCenterApi,
            appConfig = Injector.get().appConfigProvider.get(),
            metricTracker = Injector.get().metricTracker,
            metricContext = metricContext,
        ) as T
    }
}
