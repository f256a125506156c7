/*
 * Turns two Adapty callback calls into suspend functions, so a coroutine can fetch a paywall by id
 * and then hand that paywall to the products call.
 */
package com.welvenex.aima.core

import com.adapty.Adapty
import com.adapty.models.AdaptyPaywall
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.utils.AdaptyResult
import com.adapty.utils.ResultCallback
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun Adapty.getPaywallResult(id: String): AdaptyResult<AdaptyPaywall> {
    // The coroutine suspends until the callback fires, then resumes with the AdaptyResult, success
    // or error alike, without throwing.
    return suspendCoroutine { continuation ->
        Adapty.getPaywall(
            id,
            ResultCallback {
                continuation.resume(it)
            }
        )
    }
}

suspend fun Adapty.getProductsResult(paywall: AdaptyPaywall): AdaptyResult<List<AdaptyPaywallProduct>> {
    return suspendCoroutine { continuation ->
        Adapty.getPaywallProducts(
            paywall,
            ResultCallback {
                continuation.resume(it)
            }
        )
    }
}
