/*
 * Sets up the app's single activity: it starts an anonymous Firebase sign-in and builds the
 * Compose UI with a theme, a navigation host and this activity exposed through LocalActivity.
 * Navigation is driven by MainViewModel state. A Navigate event may first push onboarding screens,
 * then navigates and is cleared. An intentEvent navigates to its route and is cleared. Push
 * intents carrying a TUNE_ID extra, both the launching one and later new ones, are passed to
 * navigateToCollection.
 */
package com.welvenex.aima

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.core.util.Consumer
import com.adapty.Adapty
import com.adapty.utils.ErrorCallback
import com.airbnb.mvrx.compose.collectAsState
import com.airbnb.mvrx.compose.mavericksActivityViewModel
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import com.google.firebase.auth.FirebaseAuth
import com.welvenex.aima.core.Analytics
import com.welvenex.aima.core.LocalActivity
import com.welvenex.aima.data.Event
import com.welvenex.aima.network.AIMAFirebaseMessagingService
import com.welvenex.aima.screens.MainViewModel
import com.welvenex.aima.screens.PhotosState
import com.welvenex.aima.ui.theme.AIMATheme

class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Sign-in runs before the UI is set, but its result arrives later through the listener, so
        // the UI does not wait for it.
        signIn()

        setContent {
            val navController = rememberAnimatedNavController()
            val mainViewModel: MainViewModel = mavericksActivityViewModel<MainViewModel, PhotosState>()
            CompositionLocalProvider(LocalActivity provides this@MainActivity) {
                AIMATheme (darkTheme = false){
                    MyNavHost(modifier = Modifier.fillMaxSize(), navController = navController)
                    val event by mainViewModel.collectAsState { it.event }
                    // Keyed on the event, and the event is cleared once handled, so the navigation
                    // runs once per new event, also when the activity is recreated.
                    DisposableEffect(event) {
                        if (event is Event.Navigate) {
                            // When isPopUp is false and the target is the third onboarding route,
                            // the first two are pushed, the loop stops, and navigateEvent opens
                            // the third; a route not in the list pushes every onboarding screen
                            // first.
                            if (!(event as Event.Navigate).isPopUp) {
                                // Push onboarding screens until the target route is reached
                                for (screen in Screen.onboardingListScreen) {
                                    if (screen.route != (event as Event.Navigate).route) {
                                        navController.navigate(screen.route)
                                    } else {
                                        break
                                    }
                                }
                            }
                            navController.navigateEvent(event as Event.Navigate)
                            // The launching intent's tune id is handled only after a Navigate
                            // event, so its navigation follows the event's own navigation.
                            intent?.handleIntent(mainViewModel::navigateToCollection)
                            mainViewModel.clearEvent()
                        }
                        onDispose {  }
                    }

                    DisposableEffect(Unit) {
                        // This covers intents delivered while the activity is alive; removing the
                        // listener on dispose keeps it from outliving this composition.
                        val listener = Consumer<Intent> { intent ->
                            intent?.handleIntent(mainViewModel::navigateToCollection)
                        }
                        addOnNewIntentListener(listener)
                        onDispose { removeOnNewIntentListener(listener) }
                    }

                    val intentEvent = mainViewModel.collectAsState { it.intentEvent }
                    // A null intentEvent performs no navigation; a handled one is cleared, so a
                    // recreated activity does not open the collection again.
                    DisposableEffect(intentEvent.value) {
                        intentEvent.value
                            ?.let {
                                navController.navigate(it.route)
                                mainViewModel.clearIntentEvent()
                            }
                        onDispose {  }
                    }
                }
            }
        }
    }

    /**
     * Removing the extra after reading it means a later Navigate event cannot open the same
     * collection again from this intent; it is removed even when absent.
     */
    private fun Intent.handleIntent(navigate: (String) -> Unit) {
        extras?.getString(AIMAFirebaseMessagingService.TUNE_ID, null)?.let(navigate)
        removeExtra(AIMAFirebaseMessagingService.TUNE_ID)
    }

    private fun signIn() {
        FirebaseAuth.getInstance().signInAnonymously()
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    val user = FirebaseAuth.getInstance().currentUser
                    val userId = user?.uid
                    Log.d("AuthCheck", userId.toString())
                    // A null uid falls back to a fixed literal identifier, and the empty
                    // ErrorCallback discards any identify error.
                    Adapty.identify(userId ?: "auth error", ErrorCallback { })
                    Analytics.setUserId(userId)
                } else {
                    // A failed sign-in is only logged; this code neither retries it nor identifies
                    // the user.
                    Log.d("AuthCheck", "signInAnonymously:failure", task.exception)
                }
            }
    }
}
