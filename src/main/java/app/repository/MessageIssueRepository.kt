package app.repository

import androidx.lifecycle.LiveData
import app.resource.NetworkResource
import com.ixretec.ixretec.api.model.Issue
import com.ixretec.ixretec.api.model.IssueType
import com.ixretec.ixretec.api.model.Status
import com.ixretec.ixretec.api.services.IssuesApi
import com.ixretec.ixretec.mvp.Resource
import retrofit2.Call

/**
 * Issues of the first version, which are messages of the journal.
 */
class MessageIssueRepository(
    private val issuesApi: IssuesApi,
    private val messageRepository: MessageRepository
) {

    /**
     * Sets the issue's status; once set, the cached message is fetched again to show it.
     */
    fun updateStatus(issue: Issue, status: Status): LiveData<Resource<Void>> {
        return object : NetworkResource<Void>() {
            override fun createCall(): Call<Void> {
                return issuesApi.updateStatus(issue.id, status)
            }

            override fun onSuccess(value: Void?) {
                super.onSuccess(value)
                messageRepository.refreshMessage(issue.id)
            }
        }.asLiveData()
    }

    /**
     * The kinds of issue the company can report.
     */
    fun getIssueTypes(companyId: String): LiveData<Resource<List<IssueType>>> {
        return object : NetworkResource<List<IssueType>>() {
            override fun createCall(): Call<List<IssueType>> {
                return issuesApi.getIssueTypes(companyId)
            }
        }.asLiveData()
    }
}
