/*
 * Immutable Mavericks state holding the photo list, selected subject, product and paywall as Async
 * loads that start Uninitialized, a subject list defaulting to subjectList, and nullable event,
 * navigation event and payment id that start empty.
 */
package com.welvenex.aima.screens

import com.adapty.models.AdaptyPaywall
import com.adapty.models.AdaptyPaywallProduct
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.Uninitialized
import com.welvenex.aima.data.Event
import com.welvenex.aima.data.Subject
import com.welvenex.aima.data.subjectList

data class PhotosState(
    val photos: Async<List<String>> = Uninitialized,
    val subjects: List<Subject> = subjectList,
    val selectedSubject: Async<Subject> = Uninitialized,
    val product: Async<AdaptyPaywallProduct> = Uninitialized,
    val event: Event? = null,
    val intentEvent: Event.Navigate? = null,
    val paymentId: String? = null,
    val paywall: Async<AdaptyPaywall> = Uninitialized,
) :
    MavericksState
