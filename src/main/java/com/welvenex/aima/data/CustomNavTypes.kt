/*
 * Navigation argument types for UploadingArgs and ResultArgs. Each one stores its value as a
 * Parcelable in a Bundle, builds a route from the screen route plus the URL-encoded Gson JSON of
 * the arguments, and reads that JSON back in parseValue.
 */
package com.welvenex.aima.data

import android.net.Uri
import android.os.Bundle

import com.welvenex.aima.Screen
import com.welvenex.aima.core.GsonUtil
import com.welvenex.aima.screens.resultprogress.ResultArgs
import com.welvenex.aima.screens.upload.UploadingArgs

val uploadingNavType: NavRouteType<UploadingArgs> = object : NavRouteType<UploadingArgs>(isNullableAllowed = false) {
    override fun put(bundle: Bundle, key: String, value: UploadingArgs) {
        bundle.putParcelable(key, value)
    }

    override fun get(bundle: Bundle, key: String): UploadingArgs {
        // The !! throws when the key is absent, so the bundle must already hold this value.
        return bundle.getParcelable<UploadingArgs>(key)!!
    }

    override fun parseValue(value: String): UploadingArgs {
        return GsonUtil.gson.fromJson(value, UploadingArgs::class.java)
    }

    override fun getRoute(args: UploadingArgs): String {
        // Uri.encode escapes slashes and other reserved characters in the JSON, so the route keeps
        // a single path segment for the arguments.
        return Screen.Uploading.route + "/" + Uri.encode(GsonUtil.gson.toJson(args))
    }
}

val resultNavType: NavRouteType<ResultArgs> = object : NavRouteType<ResultArgs>(isNullableAllowed = false) {

    override fun put(bundle: Bundle, key: String, value: ResultArgs) {
        bundle.putParcelable(key, value)
    }

    override fun get(bundle: Bundle, key: String): ResultArgs {
        return bundle.getParcelable<ResultArgs>(key)!!

    }

    override fun parseValue(value: String): ResultArgs {
        return GsonUtil.gson.fromJson(value, ResultArgs::class.java)
    }

    override fun getRoute(args: ResultArgs): String {
        return Screen.ResultProgress.route + "/" + Uri.encode(GsonUtil.gson.toJson(args))
    }

}
