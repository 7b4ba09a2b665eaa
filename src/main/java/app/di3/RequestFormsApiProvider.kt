/*
 * Creates the RequestFormsApi client from the given Retrofit instance, using that instance's
 * configuration.
 */
package app.di3

import com.ixretec.ixretec.api.services.RequestFormsApi
import retrofit2.Retrofit

object RequestFormsApiProvider {

    fun provideRequestFormsApi(retrofit: Retrofit): RequestFormsApi = retrofit.create(RequestFormsApi::class.java)
}
