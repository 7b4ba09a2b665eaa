package com.ixretec.ixretec.api.services

import com.ixretec.ixretec.api.model.Presence
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The registrations (presences) for an event message.
 */
@JvmSuppressWildcards
interface EventsApi {

    @GET("events/{id}/presences")
    fun getPresences(@Path("id") eventId: String, @Query("include") include: String?): Call<List<Presence>>

    /**
     * Registers the signed-in account for the event, or updates its registration.
     */
    @POST("events/{id}/presences")
    fun savePresence(@Path("id") eventId: String, @Body presence: Presence): Call<Presence>

    @DELETE("events/{id}/presences/{accountId}")
    suspend fun deletePresence(@Path("id") eventId: String, @Path("accountId") accountId: String): Response<Void>
}
