// Stand-in for the Adapty billing SDK (com.adapty), which no registry serves. It keeps paywalls,
// products and the profile in memory and answers unpaid: makePurchase fails unless a test's own call
// has registered the product and marked it paid. Callbacks arrive on the main thread.
package com.adapty

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.adapty.errors.AdaptyError
import com.adapty.models.AdaptyPaywall
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyProfile
import com.adapty.utils.AdaptyResult
import com.adapty.utils.ErrorCallback
import com.adapty.utils.ResultCallback
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

object Adapty {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val paywalls = mutableMapOf<String, List<AdaptyPaywallProduct>>()
    private val paidProducts = mutableSetOf<String>()
    private val accessLevels = mutableMapOf<String, AdaptyProfile.AccessLevel>()
    private val nonSubscriptions = mutableMapOf<String, List<AdaptyProfile.NonSubscription>>()

    /** Paywall ids in the order they were logged as shown. */
    val shownPaywalls = mutableListOf<String>()
    var customerUserId: String? = null
        private set

    /** Starts a new session with no paywalls, purchases or profile. */
    @Synchronized
    fun activate(context: Context) {
        paywalls.clear()
        paidProducts.clear()
        accessLevels.clear()
        nonSubscriptions.clear()
        shownPaywalls.clear()
        customerUserId = null
    }

    /** For tests: the products that the paywall with this id serves. */
    @Synchronized
    fun registerPaywall(id: String, products: List<AdaptyPaywallProduct>) {
        paywalls[id] = products
    }

    /** For tests: the store accepts the next purchases of this product. */
    @Synchronized
    fun markPaid(vendorProductId: String) {
        paidProducts += vendorProductId
    }

    fun identify(customerUserId: String, callback: ErrorCallback) {
        this.customerUserId = customerUserId
        mainHandler.post { callback.onResult(null) }
    }

    @Synchronized
    fun getPaywall(id: String, callback: ResultCallback<AdaptyPaywall>) {
        val result = if (id in paywalls) AdaptyResult.Success(AdaptyPaywall(id))
        else AdaptyResult.Error(AdaptyError("No paywall with id $id"))
        mainHandler.post { callback.onResult(result) }
    }

    @Synchronized
    fun getPaywallProducts(paywall: AdaptyPaywall, callback: ResultCallback<List<AdaptyPaywallProduct>>) {
        val products = paywalls[paywall.id]
        val result = if (products != null) AdaptyResult.Success(products)
        else AdaptyResult.Error(AdaptyError("No paywall with id ${paywall.id}"))
        mainHandler.post { callback.onResult(result) }
    }

    fun logShowPaywall(paywall: AdaptyPaywall) {
        shownPaywalls += paywall.id
    }

    @Synchronized
    fun makePurchase(activity: Activity, product: AdaptyPaywallProduct, callback: ResultCallback<AdaptyProfile>) {
        val result = if (product.vendorProductId !in paidProducts) {
            AdaptyResult.Error(AdaptyError("The purchase of ${product.vendorProductId} was not paid"))
        } else {
            if (product.subscriptionPeriod != null) {
                accessLevels[PREMIUM_ACCESS_LEVEL] = AdaptyProfile.AccessLevel(isActive = true)
            } else {
                val purchasedAt = SimpleDateFormat(PURCHASE_DATE_PATTERN, Locale.US).format(Date())
                val purchase = AdaptyProfile.NonSubscription(UUID.randomUUID().toString(), purchasedAt)
                nonSubscriptions[product.vendorProductId] =
                    nonSubscriptions[product.vendorProductId].orEmpty() + purchase
            }
            AdaptyResult.Success(profile())
        }
        mainHandler.post { callback.onResult(result) }
    }

    @Synchronized
    fun getProfile(callback: ResultCallback<AdaptyProfile>) {
        val result = AdaptyResult.Success(profile())
        mainHandler.post { callback.onResult(result) }
    }

    private fun profile() = AdaptyProfile(accessLevels.toMap(), nonSubscriptions.toMap())

    private const val PREMIUM_ACCESS_LEVEL = "premium"
    private const val PURCHASE_DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ"
}
