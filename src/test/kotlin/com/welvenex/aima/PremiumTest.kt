/*
 * Tests the premium screen opened from a collection's more-avatars button. Its weekly and monthly
 * subscription products come from the paywall registered before opening. A subscription succeeds
 * only for a product marked paid. Success must store premium status locally and set isPremium on
 * the user's Firestore document. After that the collection shows its prompts and drops the upsell
 * button.
 */
package com.welvenex.aima

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import com.adapty.Adapty
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyPeriodUnit
import com.adapty.models.AdaptyProductSubscriptionPeriod
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Test

class PremiumTest : AppTest() {
    /**
     * Both products carry a subscription period, so a paid purchase grants the premium access
     * level rather than a one-off purchase.
     */
    private val weekly = AdaptyPaywallProduct("weekly", "$2.99", AdaptyProductSubscriptionPeriod(AdaptyPeriodUnit.WEEK))
    private val monthly = AdaptyPaywallProduct("monthly", "$7.99", AdaptyProductSubscriptionPeriod(AdaptyPeriodUnit.MONTH))

    private fun openPremium() {
        openCollection()
        onText(R.string.more_avatars_button).performClick()
        awaitText(R.string.premium_screen_title)
    }

    /**
     * The upsell counts as shown while any node carries the more-avatars text.
     */
    private fun upsellShown() = compose.onAllNodes(hasText(context.getString(R.string.more_avatars_button))).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun subscribingUnlocksPremiumAndRemovesTheUpsell() {
        Adapty.registerPaywall("avatar_studio_default", listOf(weekly, monthly))
        Adapty.markPaid(weekly.vendorProductId)
        openPremium()
        assertEquals(listOf("avatar_studio_default"), Adapty.shownPaywalls)
        // The products have loaded once the weekly price text carrying $2.99 appears.
        awaitText(R.string.premium_screen_product_price_weekly, "$2.99")
        onText(R.string.premium_screen_product_price_monthly, "$7.99").assertExists()
        onText(R.string.monthly_product_name).assertExists()

        // Weekly is the only product marked paid, so the subscription succeeds for it.
        onText(R.string.premium_screen_button).performClick()
        awaitStored(true) { getPremiumStatus() }
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        waitFor { FirebaseFirestore.getInstance().collection("users").document(uid).get().result.data?.get("isPremium") == true }
        // The collection refreshes after premium is granted, so prompts appearing and the upsell
        // vanishing are polled together.
        waitFor { compose.onAllNodes(hasText("Prompt 0")).fetchSemanticsNodes().isNotEmpty() && !upsellShown() }
    }

    @Test
    fun unpaidSubscriptionShowsAnError() {
        Adapty.registerPaywall("avatar_studio_default", listOf(weekly, monthly))
        openPremium()
        awaitText(R.string.weekly_product_name)
        onText(R.string.premium_screen_button).performClick()
        awaitText(R.string.unknown_error)
        // A failed purchase must leave the stored premium status false.
        assertEquals(false, repo { getPremiumStatus() })
    }

    @Test
    fun withoutProductsSubscribingStaysDisabled() {
        openPremium()
        // No paywall is registered, so no products load and the subscribe button must stay
        // disabled after settle.
        settle()
        onText(R.string.premium_screen_button).assertIsNotEnabled()
    }
}
