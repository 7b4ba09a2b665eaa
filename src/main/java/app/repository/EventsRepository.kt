/*
 * Turns the events API into LiveData of Resource for reading an event's attendees, saving a
 * presence and deleting an account's registration. Reading and saving are NetworkResource objects,
 * whose request is sent when asLiveData is called; deleting runs in a liveData coroutine that
 * emits loading and then one result. Both changing calls ask MessageRepository to refresh the
 * event's message only after the server reports success, so a failed change never triggers that
 * refresh.
 */
package app.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.resource.NetworkResource
import com.ixretec.ixretec.api.model.Account
import com.ixretec.ixretec.api.model.Event
import com.ixretec.ixretec.api.model.Presence
import com.ixretec.ixretec.api.services.EventsApi
import com.ixretec.ixretec.api.utils.ApiResponse
import com.ixretec.ixretec.mvp.Resource
import retrofit2.Call
import retrofit2.HttpException
import java.io.IOException

/**
 * Registrations for events. A change is followed by a fresh copy of the event message, so the
 * cached message shows the new registration state and count.
 */
class EventsRepository(
    private val eventsApi: EventsApi,
    private val messageRepository: MessageRepository
) {

    fun getAttendees(event: Event): LiveData<Resource<List<Presence>>> {
        return object : NetworkResource<List<Presence>>() {
            override fun createCall(): Call<List<Presence>> {
                return eventsApi.getPresences(event.id, "account.companies")
            }
        }.asLiveData()
    }

    fun updatePresence(event: Event, presence: Presence): LiveData<Resource<Presence>> {
        return object : NetworkResource<Presence>() {
            override fun createCall(): Call<Presence> {
                return eventsApi.savePresence(event.id, presence)
            }

            /**
             * onSuccess runs before the success is set on the LiveData, so the refresh is called
             * first; error answers and failed requests never reach it.
             */
            override fun onSuccess(value: Presence?) {
                super.onSuccess(value)
                messageRepository.refreshMessage(event.id)
            }
        }.asLiveData()
    }

    /**
     * Removes the registration of [account]; the result holds true once it is removed.
     */
    fun unregisterEvent(event: Event, account: Account): LiveData<Resource<Boolean>> = liveData {
        emit(Resource.loading(null))
        val result = try {
            val response = eventsApi.deletePresence(event.id, account.id)
            if (response.isSuccessful) {
                messageRepository.refreshMessage(event.id)
                Resource.success(true)
            } else {
                // A non-success status becomes an ApiError built from the response, with false as
                // the data.
                Resource.error(ApiResponse(null, response).error, false)
            }
        } catch (e: IOException) {
            Resource.error(ApiResponse<Void>(e).error, false)
        } catch (e: HttpException) {
            Resource.error(ApiResponse<Void>(e).error, false)
        }
        // Only IOException and HttpException become errors here; anything else thrown by the call
        // is not caught in this block.
        emit(result)
    }
}
