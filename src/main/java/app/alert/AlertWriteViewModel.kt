package app.alert

import android.annotation.SuppressLint
import android.app.Application
import android.location.Location
import android.location.LocationManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import app.repository.MessageIssueRepository
import com.google.android.gms.maps.model.LatLng
import com.ixretec.ixretec.api.model.IssueType
import com.ixretec.ixretec.api.model.QuickList
import com.ixretec.ixretec.mvp.Resource

/**
 * What the alert form (CreateAlertFragment) chooses from and what it chose: the issue types of the
 * company the alert is written for, the type and the companies it goes to, and the place, picked
 * on the map or taken from the device's location.
 */
class AlertWriteViewModel(
    private val issueRepository: MessageIssueRepository,
    application: Application
) : AndroidViewModel(application) {

    private val companyId = MutableLiveData<String>()

    private val type = MutableLiveData<IssueType?>()

    private val quickList = MutableLiveData<QuickList?>()

    private val location = MutableLiveData<LatLng?>()

    val issueTypes: LiveData<Resource<List<IssueType>>> = companyId.switchMap { issueRepository.getIssueTypes(it) }

    val selectedType: LiveData<IssueType?> = type

    /**
     * The companies the alert goes to: those of the type, none (everyone) for an alert type.
     */
    val selectedQuickList: LiveData<QuickList?> = quickList

    /** The place of the alert on the map. */
    val lastLocation: LiveData<LatLng?> = location

    /**
     * The device's last known location; the form asks for it once it may read the location.
     */
    @SuppressLint("MissingPermission")
    val currentLocation: LiveData<Location?> = liveData {
        val locationManager = getApplication<Application>().getSystemService(LocationManager::class.java)
        emit(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER))
    }

    /** Loads the issue types of the company; the same company again loads nothing. */
    fun setCompanyId(id: String) {
        if (companyId.value != id) {
            companyId.value = id
        }
    }

    fun selectIssueType(issueType: IssueType) {
        if (type.value != issueType) {
            type.value = issueType
            quickList.value = if (issueType.isAlert) null else issueType.targets
        }
    }

    /**
     * A place picked on the map replaces the one before; the device's location places the alert
     * only while none was picked.
     */
    fun updateLocation(latLng: LatLng, fromCurrentLocation: Boolean) {
        if (!fromCurrentLocation || location.value == null) {
            location.value = latLng
        }
    }
}
