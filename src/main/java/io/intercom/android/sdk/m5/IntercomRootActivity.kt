/*
 * Hosts the messenger UI in one activity. It reads the launch scenario from the intent, draws edge
 * to edge, and composes a sticky bottom sheet whose content is a navigation graph that starts at
 * the scenario's route. A destination listener launches syncSheetWithDestination on each
 * navigation change and cancels any earlier run, so the sheet size follows the current screen. The
 * sheet state and the measured sheet height are shared with the home screen and the corner shape.
 * Hiding or dismissing the sheet finishes the activity.
 */
package io.intercom.android.sdk.m5

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.core.view.WindowCompat
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.activities.IntercomBaseComponentActivity
import io.intercom.android.sdk.m5.navigation.conversationDestination
import io.intercom.android.sdk.m5.navigation.helpCenterDestination
import io.intercom.android.sdk.m5.navigation.homeScreen
import io.intercom.android.sdk.m5.navigation.messagesDestination
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

public class IntercomRootActivity : IntercomBaseComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Drawing behind the system bars means the content has to apply insets itself, which is
        // why the sheet content below adds navigation bar padding.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Reports the messenger as opened through the injected API before any UI is composed.
        Injector.get().api.openMessenger()

        setContent {
            IntercomTheme {
                val scenario = IntercomRootActivityLauncher.getIntercomScreenScenario(intent)
                // A scenario with nothing to show closes the activity instead of leaving an empty
                // sheet.
                if (scenario is IntercomScreenScenario.NoContent) {
                    finish()
                }

                val scope = rememberCoroutineScope()
                // The sheet starts Hidden, so the first destination sync waits before opening it.
                // The state-change callback is remembered per activity, so the same lambda
                // instance is kept across recompositions.
                val sheetState = rememberIntercomStickyBottomSheetState(
                    IntercomStickyBottomSheetValue.Hidden,
                    confirmStateChange = remember(this@IntercomRootActivity) {
                        { confirmStateChange(it) }
                    },
                )

                // Holds the measured pixel height of the full-size sheet container. It stays 0
                // until the first layout pass and feeds both the corner shape and the home screen.
                val sheetHeightPx = remember { mutableStateOf(0f) }
                val bottomSheetExpandJob = Ref.ObjectRef<Job?>()
                val navController = rememberNavController()
                val orientation = LocalConfiguration.current.orientation
                // The constant key starts this effect only once. The listener is therefore
                // registered a single time and keeps the orientation value that was read when it
                // was added.
                LaunchedEffect("") {
                    navController.addOnDestinationChangedListener(
                        object : NavController.OnDestinationChangedListener {
                            override fun onDestinationChanged(
                                controller: NavController,
                                destination: NavDestination,
                                arguments: Bundle?
                            ) {
                                // Only the latest destination change drives the sheet
                                bottomSheetExpandJob.element?.cancel()
                                // The job is stored so the next destination change can cancel it,
                                // even while it is still in its delay.
                                bottomSheetExpandJob.element = scope.launch {
                                    syncSheetWithDestination(sheetState, destination, orientation)
                                }
                            }
                        }
                    )
                }

                IntercomStickyBottomSheet(
                    modifier = Modifier
                        .fillMaxSize()
                        .onGloballyPositioned(
                            remember(sheetHeightPx) {
                                { layoutCoordinates ->
                                    sheetHeightPx.value = layoutCoordinates.size.height.toFloat()
                                }
                            }
                        ),
                    sheetState = sheetState,
                    getEquivalentCorner(sheetState, sheetHeightPx),
                    onDismiss = remember(this@IntercomRootActivity) { { finish() } },
                    sheetContent = {
                        Box(
                            modifier = Modifier
                                .navigationBarsPadding()
                                .fillMaxSize(),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // The graph starts at the route carried by the launch scenario. The
                            // help center and conversation destinations also receive the scenario.
                            NavHost(
                                navController = navController,
                                startDestination = scenario.route
                            ) {
                                homeScreen(
                                    sheetState,
                                    navController,
                                    activity = this@IntercomRootActivity,
                                    sheetHeightPx,
                                    scope
                                )
                                messagesDestination(navController, this@IntercomRootActivity)
                                helpCenterDestination(
                                    this@IntercomRootActivity,
                                    navController,
                                    scenario
                                )
                                conversationDestination(
                                    navController,
                                    this@IntercomRootActivity,
                                    scenario
                                )
                            }
                        }
                    },
                ) {}
            }
        }
    }

    /**
     * Always approves the change. A move to Hidden also finishes the activity, so swiping the
     * sheet away closes the messenger the same way onDismiss does.
     */
    private fun confirmStateChange(updatedStateValue: IntercomStickyBottomSheetValue): Boolean {
        if (updatedStateValue == IntercomStickyBottomSheetValue.Hidden) {
            finish()
        }
        return true
    }
}
