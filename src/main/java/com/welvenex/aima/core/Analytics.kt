/*
 * Sends the app's Firebase Analytics events through one shared object, so callers pass plain
 * values instead of building bundles. Events and Param hold the event names and parameter keys,
 * and each log method pairs one event with its keys. Numbers are widened to Long before they go
 * into a bundle. The two Result-based methods share one shape: "success", or "fail" plus the
 * exception text. The rating event builds some of its keys at runtime from string resources.
 */
package com.welvenex.aima.core

import android.content.Context
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.ktx.Firebase
import com.welvenex.aima.data.RateTagModel
import com.welvenex.aima.data.Subject

object Analytics {
    /**
     * Obtained once, the first time the object is used, and reused by every log method.
     */
    private val analytics: FirebaseAnalytics = Firebase.analytics

    /**
     * Event names as they are sent to Firebase; each one is used by exactly one log method.
     */
    object Events {

        const val STYLE_SELECTED = "style_selected"

        const val IS_STYLES_EMPTY = "is_styles_empty"

        const val SUBJECT_SELECTED = "subject_selected"

        const val SELECTED_PHOTO_AMOUNT = "selected_photo"

        const val START_PAYMENT = "start_payment"

        const val PAYMENT_RESULT = "payment_result"

        const val PHOTO_DOWNLOAD = "photo_download"

        const val PHOTO_SHARE = "photo_share"

        const val DOWNLOAD_ALL = "download_all"

        const val DOWNLOAD_FAVOURITES = "download_favourites"

        const val PROMPT_LIKE = "prompt_like"

        const val PROMPT_DISLIKE = "prompt_dislike"

        const val PHOTO_FAVOURITE = "photo_favourite"

        const val CREATE_NEW_AVATAR = "create_new_avatar"

        const val SHARE_APP = "share_app"

        const val FEEDBACK = "feedback"

        const val PRODUCT_LOADING = "product_loading"

        const val RATE_FEEDBACK = "rate"

    }

    /**
     * Bundle keys and fixed values; RESULT_SUCCESS, RESULT_FAIL, STYLE_EMPTY and STYLE_NOT_EMPTY
     * are sent as values rather than keys.
     */
    object Param {

        const val RESULT_STATUS = "status"

        const val RESULT_SUCCESS = "success"

        const val RESULT_FAIL = "fail"

        const val EXCEPTION_NAME = "exception"

        const val STYLE_NAME = "style"

        const val STYLE_EMPTY = "yes"

        const val STYLE_NOT_EMPTY = "no"

        const val PRODUCT_ID = "product_id"

        const val IMAGE_INDEX = "image_index"

        const val USER_ID = "user_id"

        const val PROMPT_NAME = "prompt_name"

        const val PHOTO_AMOUNT = "photo_amount"

        const val SUBJECT_NAME = "subject"

        const val RATE = "rate_value"

        const val RATE_TAG = "tag"

        const val RATE_SUBJECT = "rate_subject"

        const val RATE_COMMENT = "rate_comment"

    }

    /**
     * The value, null included, is passed to Firebase unchanged.
     */
    fun setUserId(id: String?) {
        analytics.setUserId(id)
    }

    /**
     * Uses Firebase's built-in screen_view event with its standard screen_name parameter, so the
     * route shows up as the screen name.
     */
    fun logShowScreen(route: String) {
        analytics.logEvent(
            FirebaseAnalytics.Event.SCREEN_VIEW,
            bundleOf(
                FirebaseAnalytics.Param.SCREEN_NAME to route
            )
        )
    }

    fun logStyleSelected(style: String) {
        analytics.logEvent(
            Events.STYLE_SELECTED,
            bundleOf(
                Param.STYLE_NAME to style
            )
        )
    }

    /**
     * The bundle key is "yes" and its value is "yes" when isEmpty is true, "no" when it is false.
     */
    fun logStyleIsEmpty(isEmpty: Boolean) {
        analytics.logEvent(
            Events.IS_STYLES_EMPTY,
            bundleOf(
                Param.STYLE_EMPTY to if (isEmpty) {
                    Param.STYLE_EMPTY
                } else {
                    Param.STYLE_NOT_EMPTY
                }
            )
        )
    }

    fun logSubjectSelected(subject: String) {
        analytics.logEvent(
            Events.SUBJECT_SELECTED,
            bundleOf(
                Param.SUBJECT_NAME to subject
            )
        )
    }

    /**
     * Stored as a Long, one of the numeric types Firebase Analytics accepts for parameters; for
     * example, 10 is sent as 10L under "photo_amount".
     */
    fun logSelectedPhotoAmount(amount: Int) {
        analytics.logEvent(
            Events.SELECTED_PHOTO_AMOUNT,
            bundleOf(
                Param.PHOTO_AMOUNT to amount.toLong()
            )
        )
    }

    /**
     * The paywall id is sent under the "product_id" key.
     */
    fun logStartPayment(paywallId: String) {
        analytics.logEvent(
            Events.START_PAYMENT,
            bundleOf(
                Param.PRODUCT_ID to paywallId,
            )
        )
    }

    /**
     * On success only status "success" is sent; on failure, status "fail" plus the exception's
     * text.
     */
    fun logPaymentResult(result: Result<Unit>) {
        analytics.logEvent(
            Events.PAYMENT_RESULT,
            bundleOf().apply {
                if (result.isSuccess) {
                    putString(Param.RESULT_STATUS, Param.RESULT_SUCCESS)
                } else {
                    putString(Param.RESULT_STATUS, Param.RESULT_FAIL)
                    // On failure, exceptionOrNull() is not null, so this gives class name and
                    // message, e.g. "java.io.IOException: timeout".
                    putString(Param.EXCEPTION_NAME, result.exceptionOrNull().toString())
                }
            }
        )
    }

    fun logPhotoDownload(promptName: String) {
        analytics.logEvent(
            Events.PHOTO_DOWNLOAD,
            bundleOf(
                Param.PROMPT_NAME to promptName
            )
        )
    }

    fun logPhotoShare(promptName: String) {
        analytics.logEvent(
            Events.PHOTO_SHARE,
            bundleOf(
                Param.PROMPT_NAME to promptName
            )
        )
    }

    /**
     * Sends the event name only, with an empty bundle.
     */
    fun logDownloadAll() {
        analytics.logEvent(Events.DOWNLOAD_ALL, bundleOf())
    }

    fun logDownloadFavourites() {
        analytics.logEvent(Events.DOWNLOAD_FAVOURITES, bundleOf())
    }

    fun logLikePrompt(name: String,) {
        analytics.logEvent(
            Events.PROMPT_LIKE,
            bundleOf(
                Param.PROMPT_NAME to name
            )
        )
    }

    fun logDislikePrompt(name: String) {
        analytics.logEvent(
            Events.PROMPT_DISLIKE,
            bundleOf(
                Param.PROMPT_NAME to name
            )
        )
    }

    /**
     * The index is widened to Long, like the other numeric parameters.
     */
    fun logFavouriteImage(index: Int, promptName: String) {
        analytics.logEvent(
            Events.PHOTO_FAVOURITE,
            bundleOf(
                Param.PROMPT_NAME to promptName,
                Param.IMAGE_INDEX to index.toLong()
            )
        )
    }

    fun logCreateNewAvatar() {
        analytics.logEvent(
            Events.CREATE_NEW_AVATAR,
            bundleOf()
        )
    }

    fun logShareApp() {
        analytics.logEvent(
            Events.SHARE_APP,
            bundleOf()
        )
    }

    fun logFeedback() {
        analytics.logEvent(
            Events.FEEDBACK,
            bundleOf()
        )
    }

    /**
     * Same shape as logPaymentResult, except that failures also record who was signed in.
     */
    fun logProductLoading(result: Result<Unit>) {
        analytics.logEvent(
            Events.PRODUCT_LOADING,
            bundleOf().apply {
                if (result.isSuccess) {
                    putString(Param.RESULT_STATUS, Param.RESULT_SUCCESS)
                } else {
                    putString(Param.RESULT_STATUS, Param.RESULT_FAIL)
                    putString(Param.EXCEPTION_NAME, result.exceptionOrNull().toString())
                    // Read from FirebaseAuth when the event is logged; "no id" when no user is
                    // signed in.
                    putString(Param.USER_ID, FirebaseAuth.getInstance().currentUser?.uid ?: "no id")
                }
            }
        )
    }

    /**
     * Builds one rating event: the score, the subject name, one 0/1 flag per tag and the free-text
     * comment.
     */
    fun logRateFeedback(
        context: Context,
        rate: Int,
        tags: List<Pair<RateTagModel, Boolean>>,
        comment: String,
        subject: Subject?
    ) {
        analytics.logEvent(
            Events.RATE_FEEDBACK,
            bundleOf().apply {
                putLong(Param.RATE, rate.toLong())
                // A null subject is sent as "error" instead of leaving the key out.
                putString(Param.RATE_SUBJECT, subject?.name ?: "error")

                // Each tag key comes from its resolved string resource, so keys follow the current
                // locale; e.g. "Didn't Like" becomes "tag_didnt_like" with 1 if selected. Two tags
                // whose text maps to the same key leave only the last value.
                tags.forEach {
                    putLong(
                        "tag_" + context.getString(it.first.tag).lowercase().replace(" ", "_").replace("'", ""),
                        if (it.second) 1L else 0L
                    )
                }

                // The comment is stored as given, even when it is empty.
                putString(Param.RATE_COMMENT, comment)
            }
        )

    }
}
