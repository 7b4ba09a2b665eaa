/*
 * Builds a TurnoverApi implementation from the given Retrofit instance.
 */
package app.di3

import com.ixretec.ixretec.api.services.TurnoverApi
import retrofit2.Retrofit

object TurnoverApiProvider {

    fun createTurnoverApi(retrofit: Retrofit): TurnoverApi {
        return retrofit.create(TurnoverApi::class.java)
    }
}
