package com.welvenex.aima

/**
 * The app's navigation destinations. Routes are single path segments, so arguments can follow them
 * after a "/".
 */
sealed class Screen(val route: String) {
    object Description : Screen("description")
    object Subjects : Screen("subjects")
    object Style : Screen("style")
    object Guide : Screen("guide")
    object Photos : Screen("photos")
    object PaymentExplanation : Screen("payment_explanation")
    object Payment : Screen("payment")
    object Uploading : Screen("uploading")
    object ResultProgress : Screen("result_progress")
    object Details : Screen("details")
    object Menu : Screen("menu")
    object Avatars : Screen("avatars")
    object Collection : Screen("collection")
    object Premium : Screen("premium")

    companion object {
        /**
         * The onboarding screens after Description, in flow order. Lazy, because the objects above
         * extend this class and are not built yet while it initializes.
         */
        val onboardingListScreen: List<Screen> by lazy {
            listOf(Subjects, Style, Guide, Photos, PaymentExplanation, Payment)
        }
    }
}
