/*
 * Declares a multipart photo upload whose URL is supplied per call, resolved against the client's
 * base URL.
 */
package com.welvenex.aima.network

import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

interface RetrofitService {
    @Multipart
    @POST
    suspend fun uploadPhoto(
        @Url url: String,
        @Part file: List<MultipartBody.Part>
    ) : Response<Unit>
}
