package com.ixretec.ixretec.api.services

import com.ixretec.ixretec.api.model.Bookable
import com.ixretec.ixretec.api.model.Booking
import com.ixretec.ixretec.api.model.BookingAnswers
import com.ixretec.ixretec.api.model.BookingSlotSelectionForm
import com.ixretec.ixretec.api.model.CreateBooking
import com.ixretec.ixretec.api.model.UpdateApprovalState
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Bookables, their time slots and the bookings made of them.
 */
@JvmSuppressWildcards
interface BookingApi {

    /**
     * One page of the current account's bookings in the community, soonest first; with [upcoming]
     * only those that have not ended yet.
     */
    @GET("communities/{communityId}/my_bookings")
    suspend fun getMyBookings(
        @Path("communityId") communityId: String,
        @Query("upcoming") upcoming: Boolean,
        @Query("page") page: Int,
        @Query("items_per_page") itemsPerPage: Int
    ): Response<List<Booking>>

    @GET("bookings/{id}")
    suspend fun getBooking(@Path("id") id: String): Response<Booking>

    @PUT("bookings/{id}/answers")
    suspend fun saveAnswers(@Path("id") id: String, @Body answers: BookingAnswers): Response<Booking>

    @PUT("bookings/{id}/approval_state")
    suspend fun updateApprovalState(@Path("id") id: String, @Body state: UpdateApprovalState): Response<Booking>

    @GET("bookables/{id}")
    suspend fun getBookable(@Path("id") id: String): Response<Bookable>

    /**
     * The slots of the day [date] (epoch seconds) with the selection from [start] up to and
     * including [end] (period keys; none when null).
     */
    @GET("bookables/{id}/slots")
    suspend fun getSlots(
        @Path("id") bookableId: String,
        @Query("date") date: Long,
        @Query("start") start: String?,
        @Query("end") end: String?
    ): Response<BookingSlotSelectionForm>

    @POST("bookables/{id}/bookings")
    suspend fun createBooking(@Path("id") bookableId: String, @Body booking: CreateBooking): Response<Booking>
}
