/*
 * Turns a supplied Retrofit into a FootfallApi implementation with Retrofit.create.
 */
package app.di3

import com.ixretec.ixretec.api.services.FootfallApi
import retrofit2.Retrofit

object FootfallApiProvider {

    fun provideFootfallApi(retrofit: Retrofit): FootfallApi = retrofit.create(FootfallApi::class.java)
}
