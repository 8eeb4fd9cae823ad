/*
 * Wraps the help center navigation in a composable, choosing the start screen from the number of
 * collection ids and passing the view model, nav controller and ids on to the nav graph.
 */
package io.intercom.android.sdk.m5.helpcenter

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import io.intercom.android.sdk.helpcenter.collections.HelpCenterViewModel

/**
 * An empty id list, like two or more ids, starts on "COLLECTIONS".
 */
class HelpCenterScreenContent(
    private val collectionIds: List<String>,
    private val viewModel: HelpCenterViewModel,
    private val navController: NavHostController
) {
    /**
     * The invoke operator lets an instance be called like a composable function.
     */
    @Composable
    operator fun invoke(
        paddingValues: PaddingValues
    ) {
        paddingValues.calculateBottomPadding()
        // A single collection opens directly; otherwise the collection list is shown first
        val start = if (collectionIds.size == 1) "COLLECTION" else "COLLECTIONS"
        HelpCenterNavGraph(viewModel,navController,start,collectionIds)
    }
}
