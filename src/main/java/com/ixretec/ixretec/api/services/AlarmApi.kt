package com.ixretec.ixretec.api.services

import com.ixretec.ixretec.api.model.AlarmChannel
import com.ixretec.ixretec.api.model.AlarmRecipientCompany
import com.ixretec.ixretec.api.model.ChatMessage
import com.ixretec.ixretec.api.model.CreateAlarm
import com.ixretec.ixretec.api.model.CreateChatMessage
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Raising alarms in a community and the chats of the alarms.
 */
@JvmSuppressWildcards
interface AlarmApi {

    /**
     * The companies the current account can alarm, its own company and the community's default
     * recipients among them.
     */
    @GET("communities/{communityId}/alarm_recipients")
    suspend fun getRecipients(@Path("communityId") communityId: String): Response<List<AlarmRecipientCompany>>

    @POST("communities/{communityId}/alarms")
    suspend fun createAlarm(@Path("communityId") communityId: String, @Body alarm: CreateAlarm): Response<AlarmChannel>

    /**
     * The alarm chats the current account takes part in, newest first.
     */
    @GET("communities/{communityId}/alarms")
    suspend fun getChannels(@Path("communityId") communityId: String): Response<List<AlarmChannel>>

    /**
     * The messages of an alarm chat, oldest first.
     */
    @GET("alarms/{channelId}/messages")
    suspend fun getMessages(@Path("channelId") channelId: String): Response<List<ChatMessage>>

    @POST("alarms/{channelId}/messages")
    suspend fun sendMessage(@Path("channelId") channelId: String, @Body message: CreateChatMessage): Response<ChatMessage>
}
