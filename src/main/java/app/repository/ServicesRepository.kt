/*
 * Serves a community's services as LiveData of Resource by pairing a local ServicesDao store with
 * ServicesApi requests, each method building its own NetworkBoundResource. Every method fetches
 * through getServices or getService with the "permissions" argument. Each one reads back a
 * different DAO query: all services, pinned ones, one by IxretecService value, or one by id. The
 * reload flag picks how fetched results are written: replaceServices or replaceService when true,
 * saveServices or insertService when false.
 */
package app.repository

import androidx.lifecycle.LiveData
import app.di.AppExecutors
import app.issue.db.ServicesDao
import app.resource.NetworkBoundResource
import com.ixretec.ixretec.api.model.IxretecService
import com.ixretec.ixretec.api.model.Service
import com.ixretec.ixretec.api.services.ServicesApi
import com.ixretec.ixretec.mvp.Resource
import retrofit2.Call

/**
 * Repository responsible for the Retrieving of Services.
 *
 * Handles caching locally and serving all data through LiveData objects.
 */
class ServicesRepository(
    private val appExecutors: AppExecutors,
    private val servicesDao: ServicesDao,
    private val servicesApi: ServicesApi
) {


    fun getAllServices(
        communityId: String, reload :Boolean
    ): LiveData<Resource<List<Service>>> {
        return object : NetworkBoundResource<List<Service>, List<Service>>(appExecutors) {

            /**
             * A stored list is fetched again when it is missing or empty, or whenever reload is
             * true; for example, 3 stored services with reload false are used as they are.
             */
            override fun shouldFetch(data: List<Service>?): Boolean = data == null || data.isEmpty() || reload

            override fun saveCallResult(item: List<Service>) {
                // With reload, replaceServices receives the communityId as well as the list, while
                // saveServices gets only the list.
                if (reload) {
                    servicesDao.replaceServices(communityId, item)
                } else {
                    servicesDao.saveServices(item)
                }
            }

            override fun loadFromDb(): LiveData<List<Service>> {
                return servicesDao.getAllServices(communityId)
            }

            override fun createCall(): Call<List<Service>> {
                return servicesApi.getServices(communityId, "permissions")
            }
        }.asLiveData()

    }
    /**
     * Fetches and stores the community's full service list, just as getAllServices does; only the
     * DAO read narrows it to pinned services.
     */
    fun getPinnedServices(
            communityId: String, reload :Boolean
    ): LiveData<Resource<List<Service>>> {
        return object : NetworkBoundResource<List<Service>, List<Service>>(appExecutors) {

            override fun shouldFetch(data: List<Service>?): Boolean {
                return data == null || data.isEmpty() || reload
            }

            override fun saveCallResult(item: List<Service>) {
                if (reload) {
                    servicesDao.replaceServices(communityId, item)
                } else {
                    servicesDao.saveServices(item)
                }
            }

            override fun loadFromDb(): LiveData<List<Service>> {
                return servicesDao.getPinnedServices(communityId)
            }

            override fun createCall(): Call<List<Service>> {
                return servicesApi.getServices(communityId, "permissions")
            }
        }.asLiveData()

    }

    /**
     * Reads one service matched by serviceType.value within the community, but fetches and saves
     * the community's whole service list to supply it.
     */
    fun getIxretecService(
            communityId: String, serviceType: IxretecService, reload :Boolean
    ): LiveData<Resource<Service>> {
        return object : NetworkBoundResource<Service, List<Service>>(appExecutors) {

            /**
             * Only a missing service starts a fetch; here reload decides just how the fetched list
             * is written.
             */
            override fun shouldFetch(data: Service?): Boolean {
                return data == null
            }

            override fun saveCallResult(items: List<Service>) {
                if (reload) {
                    servicesDao.replaceServices(communityId, items)
                } else {
                    servicesDao.saveServices(items)
                }
            }

            override fun loadFromDb(): LiveData<Service> {
                return servicesDao.getIxretecService(communityId, serviceType.value)
            }

            override fun createCall(): Call<List<Service>> {
                return servicesApi.getServices(communityId, "permissions")
            }
        }.asLiveData()

    }

    fun getService(
            communityId: String, serviceId: String, reload: Boolean
    ): LiveData<Resource<Service>> {
        // Unlike the list methods, the network type here is a single Service requested by its id.
        return object : NetworkBoundResource<Service, Service>(appExecutors) {

            override fun shouldFetch(data: Service?): Boolean {
                return data == null
            }

            override fun saveCallResult(item: Service) {
                if (reload) {
                    servicesDao.replaceService(item)
                } else {
                    servicesDao.insertService(item)
                }
            }

            override fun loadFromDb(): LiveData<Service> {
                return servicesDao.getService(serviceId)
            }

            override fun createCall(): Call<Service> {
                return servicesApi.getService(communityId, serviceId, "permissions")
            }
        }.asLiveData()

    }

}
