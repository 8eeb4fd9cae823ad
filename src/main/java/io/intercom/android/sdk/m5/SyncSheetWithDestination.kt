/*
 * Sizes the sheet for a newly reached destination. An already expanded sheet is left as it is, and
 * a hidden one gets a 300 ms pause first. Then HOME in portrait with a non-expanded header
 * half-expands, and every other case expands fully.
 */
package io.intercom.android.sdk.m5

import android.content.res.Configuration
import androidx.navigation.NavDestination
import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.identity.AppConfig
import kotlinx.coroutines.delay

internal suspend fun syncSheetWithDestination(
    sheetState: IntercomStickyBottomSheetState,
    destination: NavDestination,
    orientation: Int
) {
    if (sheetState.currentValue == IntercomStickyBottomSheetValue.Expanded) {
        return
    }
    if (sheetState.currentValue == IntercomStickyBottomSheetValue.Hidden) {
        // the sheet was previously hidden, wait before changing its state
        delay(300)
    }
    val appConfig = Injector.get().appConfigProvider.get() as AppConfig
    val configModules = appConfig.configModules
    // Missing config counts as not disabled. For example, with no home header configured this is
    // false, so HOME expands fully.
    val headerDisabled =
        configModules?.home?.header?.let { header -> !header.headerExpanded } ?: false

    if (
        destination.route == "HOME" &&
        headerDisabled &&
        orientation == Configuration.ORIENTATION_PORTRAIT
    ) {
        sheetState.halfExpand()
    } else {
        sheetState.expand()
    }
}
