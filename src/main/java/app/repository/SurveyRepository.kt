/*
 * Fetches survey submissions from SurveyApi and caches them through SurveyDao. It then exposes
 * them as Resource LiveData built on NetworkBoundResource, which refetches when the cache is empty
 * or a refresh is requested. saveSurveySubmission posts a submission, and on success calls
 * loadMessage to fetch the parent message again. loadMessage includes the survey and its latest
 * submissions, converts the result with CompleteMessageTransformer and inserts it into MessageDao
 * on the disk executor.
 */
package app.repository

import androidx.lifecycle.LiveData
import app.di.AppExecutors
import app.issue.db.MessageDao
import app.issue.db.SurveyDao
import app.resource.NetworkBoundResource
import app.resource.NetworkResource
import com.ixretec.ixretec.api.model.Message
import com.ixretec.ixretec.api.model.SurveySubmission
import com.ixretec.ixretec.api.model.SurveySubmissionRequest
import com.ixretec.ixretec.api.services.MessagesApi
import com.ixretec.ixretec.api.services.SurveyApi
import com.ixretec.ixretec.api.utils.CompleteMessageTransformer
import com.ixretec.ixretec.db.QuestionSubmissions
import com.ixretec.ixretec.mvp.Resource
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SurveyRepository(private val appExecutors: AppExecutors,
                       private val surveyApi: SurveyApi,
                       private val surveyDao: SurveyDao,
                       private val messagesApi: MessagesApi,
                       private val messagesDao: MessageDao,
                       private val msgTransformer: CompleteMessageTransformer
) {

	/**
	 * The include argument is passed straight to the API, and cached rows are read back by the
	 * message id.
	 */
	fun getSurveySubmissions(message: Message, refresh: Boolean, include: String?): LiveData<Resource<List<SurveySubmission>>> {
		return object : NetworkBoundResource<List<SurveySubmission>, List<SurveySubmission>>(appExecutors) {

			override fun createCall(): Call<List<SurveySubmission>> {
				return surveyApi.getSubmissions(message.id, include)
			}

			override fun saveCallResult(item: List<SurveySubmission>) {
				surveyDao.saveSubmissions(item)
			}

			override fun shouldFetch(data: List<SurveySubmission>?): Boolean {
				return data.isNullOrEmpty() || refresh
			}

			override fun loadFromDb(): LiveData<List<SurveySubmission>> {
				return surveyDao.getSubmissions(message.id)
			}

		}.asLiveData()
	}

	/**
	 * The network type (SurveySubmission) differs from the cached type (QuestionSubmissions):
	 * submissions are fetched with their answers, stored, and then read back grouped for the given
	 * questionIds.
	 */
	fun getSubmissionsOfSurvey(message: Message, questionIds: List<String>, refresh: Boolean): LiveData<Resource<List<QuestionSubmissions>>> {
		return object : NetworkBoundResource<List<QuestionSubmissions>, List<SurveySubmission>>(appExecutors) {

			override fun createCall(): Call<List<SurveySubmission>> {
				return surveyApi.getSubmissions(message.id, "answers")
			}

			override fun saveCallResult(item: List<SurveySubmission>) {
				surveyDao.insertSubmissions(item)
			}

			/**
			 * An empty result for the requested questionIds triggers a fetch even when refresh is
			 * false.
			 */
			override fun shouldFetch(data: List<QuestionSubmissions>?): Boolean {
				return data.isNullOrEmpty() || refresh
			}

			override fun loadFromDb(): LiveData<List<QuestionSubmissions>> {
				return surveyDao.getQuestionSubmissions(questionIds)
			}

		}.asLiveData()
	}

	fun saveSurveySubmission(message: Message, surveySubmission: SurveySubmissionRequest): LiveData<Resource<SurveySubmission>> {
		return object : NetworkResource<SurveySubmission>() {

			override fun createCall(): Call<SurveySubmission> {
				return surveyApi.saveSurveySubmission(message.id, surveySubmission)
			}

			/**
			 * The returned submission is not stored directly; the whole message is reloaded so
			 * that its survey's latest submissions include the new one.
			 */
			override fun onSuccess(item: SurveySubmission?) {
				loadMessage(message.id)
			}

		}.asLiveData()
	}

	/**
	 * Network failures are ignored, and the cache is only written on a successful response.
	 */
	fun loadMessage(msgId: String) {
		messagesApi.getMessage(msgId, "targets.companies,latest_replies,latest_interested,survey.questions,survey.latest_submissions")
				.enqueue(object : Callback<Message> {
					override fun onFailure(call: Call<Message>, t: Throwable) {
					}

					override fun onResponse(call: Call<Message>, response: Response<Message>) {
						if (response.isSuccessful) {
							appExecutors.diskIO().execute {
								// The conversion and insert run on the disk executor rather than
								// on the Retrofit callback thread.
								val messageComplete = msgTransformer.toCompleteMessage(response.body())
								messagesDao.insert(messageComplete)
							}
						}
					}

				})
	}

}
