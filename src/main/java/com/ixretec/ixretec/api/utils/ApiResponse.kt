package com.ixretec.ixretec.api.utils

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.ixretec.ixretec.api.model.HttpError
import com.ixretec.ixretec.mvp.Resource
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException
import java.net.HttpURLConnection

/**
 * The outcome of a request as an [error]: null for a successful response, else what went wrong.
 */
class ApiResponse<T> {

    val error: ApiError?

    /**
     * A request that threw instead of giving a response.
     */
    constructor(throwable: Throwable) {
        val response = (throwable as? HttpException)?.response()
        error = if (response != null) errorOf(null, response) else ApiError(Resource.ErrorType.NETWORK_ERROR, null)
    }

    /**
     * A request that got [response]; its error body is parsed with [gson], or a plain Gson when
     * null.
     */
    constructor(gson: Gson?, response: Response<T>) {
        error = if (response.isSuccessful) null else errorOf(gson, response)
    }

    private companion object {

        fun errorOf(gson: Gson?, response: Response<*>): ApiError {
            val type = when (response.code()) {
                HttpURLConnection.HTTP_FORBIDDEN -> Resource.ErrorType.FORBIDDEN
                else -> Resource.ErrorType.NETWORK_ERROR
            }
            return ApiError(type, parseBody(gson ?: Gson(), response))
        }

        // A body that is missing or not the server's JSON error gives no error body.
        fun parseBody(gson: Gson, response: Response<*>): HttpError? {
            val body = response.errorBody() ?: return null
            return try {
                gson.fromJson(body.charStream(), HttpError::class.java)
            } catch (e: JsonParseException) {
                null
            } catch (e: IOException) {
                null
            }
        }
    }
}
