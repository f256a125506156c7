// Stand-in for the Adapty SDK's models (see com.adapty.Adapty): only the members the app reads.
package com.adapty.models

data class AdaptyPaywall(val id: String)

enum class AdaptyPeriodUnit { DAY, WEEK, MONTH, YEAR }

data class AdaptyProductSubscriptionPeriod(val unit: AdaptyPeriodUnit)

/** A product with a subscription period is a subscription; without one it is a one-off purchase. */
data class AdaptyPaywallProduct(
    val vendorProductId: String,
    val localizedPrice: String,
    val subscriptionPeriod: AdaptyProductSubscriptionPeriod? = null,
)

data class AdaptyProfile(
    val accessLevels: Map<String, AccessLevel>,
    val nonSubscriptions: Map<String, List<NonSubscription>>,
) {
    data class AccessLevel(val isActive: Boolean)

    data class NonSubscription(val purchaseId: String, val purchasedAt: String)
}
