/*
 * Each AlarmApi call is wrapped in a Resource through request. A 2xx response with a body becomes
 * a success. Any other response becomes an error read from that response, or a network error when
 * none can be read. A thrown exception becomes the error that ApiResponse builds from it. The
 * public methods only choose the endpoint and build the request body.
 */
package app.repository

import com.ixretec.ixretec.api.model.AlarmChannel
import com.ixretec.ixretec.api.model.AlarmRecipientCompany
import com.ixretec.ixretec.api.model.ChatMessage
import com.ixretec.ixretec.api.model.CreateAlarm
import com.ixretec.ixretec.api.model.CreateChatMessage
import com.ixretec.ixretec.api.services.AlarmApi
import com.ixretec.ixretec.api.utils.ApiError
import com.ixretec.ixretec.api.utils.ApiResponse
import com.ixretec.ixretec.mvp.Resource
import retrofit2.Response

/**
 * Alarms of a community: who can be alarmed, raising an alarm, and the chats of the alarms.
 * Nothing is cached: every screen asks the server.
 */
class AlarmRepository(private val alarmApi: AlarmApi) {

    suspend fun getRecipients(communityId: String): Resource<List<AlarmRecipientCompany>> =
        request { alarmApi.getRecipients(communityId) }

    /**
     * The recipients and the test flag are sent together in a single CreateAlarm body.
     */
    suspend fun createAlarm(communityId: String, recipients: List<String>, test: Boolean): Resource<AlarmChannel> =
        request { alarmApi.createAlarm(communityId, CreateAlarm(recipients, test)) }

    suspend fun getChannels(communityId: String): Resource<List<AlarmChannel>> =
        request { alarmApi.getChannels(communityId) }

    suspend fun getMessages(channelId: String): Resource<List<ChatMessage>> =
        request { alarmApi.getMessages(channelId) }

    /**
     * Posts a message; [message] is the text of a [ChatMessage.TypeEnum.TEXT] and null otherwise.
     */
    suspend fun sendMessage(channelId: String, type: ChatMessage.TypeEnum, message: String?): Resource<ChatMessage> =
        request { alarmApi.sendMessage(channelId, CreateChatMessage(type, message)) }

    private suspend fun <T> request(call: suspend () -> Response<T>): Resource<T> = try {
        val response = call()
        val body = response.body()
        // A 2xx response without a body, such as a 204, lands in the error branch, because a
        // success must carry data.
        if (response.isSuccessful && body != null) {
            Resource.success(body)
        } else {
            // ApiResponse built with no exception reads the error from the response. If it finds
            // none, the fallback is NETWORK_ERROR with null as its second value.
            Resource.error(ApiResponse(null, response).error ?: ApiError(Resource.ErrorType.NETWORK_ERROR, null), null)
        }
    } catch (e: Exception) {
        // Catching Exception also turns any failure thrown inside call, such as an IOException or
        // a coroutine cancellation, into an error Resource.
        Resource.error(ApiResponse<T>(e).error, null)
    }
}
