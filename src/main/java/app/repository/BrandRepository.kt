/*
 * Wraps one brand endpoint in a NetworkResource so callers observe a brand's communities as
 * LiveData of Resource, with nothing stored locally and a fresh request built on each call to
 * getCommunitiesOfBrand.
 */
package app.repository

import androidx.lifecycle.LiveData
import app.resource.NetworkResource
import com.ixretec.ixretec.api.model.CommunityEntity
import com.ixretec.ixretec.api.services.BrandApi
import com.ixretec.ixretec.mvp.Resource
import retrofit2.Call

/**
 * Repository responsible for the Retrieving of the communities of a Brand.
 */
class BrandRepository(private val brandApi: BrandApi) {

    fun getCommunitiesOfBrand(
            brand: String, reload: Boolean): LiveData<Resource<List<CommunityEntity>>> {

        return object : NetworkResource<List<CommunityEntity>>() {

            override fun createCall(): Call<List<CommunityEntity>> {
                return brandApi.getCommunitiesOfBrand(brand, "contact,covers,community_meta_data")
            }
        }.asLiveData()
    }
}
