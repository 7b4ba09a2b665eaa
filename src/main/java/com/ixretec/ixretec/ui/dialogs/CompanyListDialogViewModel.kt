/*
 * Turns the lists of people behind a message or reply (likes, votes, attendees, quick-list
 * companies, repliers, survey submitters) into one row type for a dialog. loadListByType and
 * loadReplyListByType pick a loader from the ListType. Each loader asks a repository for a
 * LiveData of Resource and wraps it with map, so every emission passes through a matching mapper.
 * The mapper converts the payload into ProfileListItem rows and rebuilds a Resource with the same
 * status, so the dialog sees loading, success and error in one shape. Beyond the four injected
 * repositories, the view model holds no state.
 */
package com.ixretec.ixretec.ui.dialogs

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import com.ixretec.ixretec.adapter.ProfileListItem
import com.ixretec.ixretec.api.model.Assignee
import com.ixretec.ixretec.api.model.Event
import com.ixretec.ixretec.api.model.Interest
import com.ixretec.ixretec.api.model.Message
import com.ixretec.ixretec.api.model.Presence
import com.ixretec.ixretec.api.model.Question
import com.ixretec.ixretec.api.model.QuickList
import com.ixretec.ixretec.api.model.Reply
import com.ixretec.ixretec.api.model.SurveySubmission
import com.ixretec.ixretec.api.model.SurveyUserType
import com.ixretec.ixretec.api.model.Vote
import com.ixretec.ixretec.mvp.Resource
import com.ixretec.ixretec.ui.dialogs.CompanyListDialogFragment.ListType
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.repository.EventsRepository
import app.repository.MessageRepository
import app.repository.ReplyRepository
import app.repository.SurveyRepository

class CompanyListDialogViewModel(
        private val surveyRepository: SurveyRepository,
        private val messageRepository: MessageRepository,
        private val eventRepository: EventsRepository,
        private val repliesRepository: ReplyRepository
) : ViewModel() {

    /**
     * Builds rows from the Interest records for message likes. Null data, such as a loading
     * emission before anything is cached, gives an empty list rather than null, so the dialog
     * always receives a list.
     */
    private fun mapLikeItems(dataRequest: Resource<List<Interest>>): Resource<List<ProfileListItem>> {
        val items = ArrayList(
                dataRequest.data?.map { interest ->
                    ProfileListItem.fromAccount(interest.account!!, interest.company)
                } ?: listOf()
        )
        // Every mapper uses this same status mapping. SUCCESS and ERROR are copied across, and the
        // error object travels with whatever rows were built. Any other status is reported as
        // loading.
        return when (dataRequest.status) {
            Resource.Status.SUCCESS -> Resource.success(items)
            Resource.Status.ERROR -> Resource.error(dataRequest.error!!, items)
            else -> Resource.loading(items)
        }
    }

    /**
     * map runs mapQuickListItems on each value the repository LiveData emits. The derived LiveData
     * only receives values while it is observed.
     */
    private fun loadQuickListItems(item: Message, reload: Boolean): LiveData<Resource<List<ProfileListItem>>> {
        return messageRepository.getQuicklist(item).map { request ->
            mapQuickListItems(request)
        }
    }

    /**
     * Quick-list rows are company entries taken from the QuickList's companies. If either the data
     * or its companies list is null, the result is empty.
     */
    private fun mapQuickListItems(dataRequest: Resource<QuickList>): Resource<List<ProfileListItem>> {
        val items = ArrayList(
                dataRequest.data?.companies?.map { company ->
                    ProfileListItem.fromCompany(company)
                } ?: listOf()
        )
        return when (dataRequest.status) {
            Resource.Status.SUCCESS -> Resource.success(items)
            Resource.Status.ERROR -> Resource.error(dataRequest.error!!, items)
            else -> Resource.loading(items)
        }
    }

    private fun loadRepliedUsers(item: Message, reload: Boolean): LiveData<Resource<List<ProfileListItem>>> {
        return messageRepository.getRepliedUsers(item).map { request ->
            mapRepliedUserItems(request)
        }
    }

    /**
     * Each replier keeps both an account and a company, so it becomes an account row tagged with
     * that company.
     */
    private fun mapRepliedUserItems(dataRequest: Resource<List<Assignee>>): Resource<List<ProfileListItem>> {
        val items = ArrayList(
                dataRequest.data?.map { assignee ->
                    ProfileListItem.fromAccount(assignee.account, assignee.company)
                } ?: listOf()
        )

        return when (dataRequest.status) {
            Resource.Status.SUCCESS -> Resource.success(items)
            Resource.Status.ERROR -> Resource.error(dataRequest.error!!, items)
            else -> Resource.loading(items)
        }
    }

    /**
     * Reached only through loadReplyListByType. A reply's likes come from the reply repository,
     * not the message repository.
     */
    private fun loadReplyLikes(item: Reply, reload: Boolean): LiveData<Resource<List<ProfileListItem>>> {
        return repliesRepository.getInterestedUsers(item).map { request ->
            mapReplyLikeItems(request)
        }
    }

    private fun mapReplyLikeItems(dataRequest: Resource<List<Interest>>): Resource<List<ProfileListItem>> {
        val items = ArrayList(
                dataRequest.data?.map { interest ->
                    ProfileListItem.fromAccount(interest.account!!, interest.company)
                } ?: listOf()
        )
        return when (dataRequest.status) {

            Resource.Status.SUCCESS -> Resource.success(items)

            Resource.Status.ERROR -> Resource.error(dataRequest.error!!, items)

            else -> Resource.loading(items)

        }
    }

    /**
     * Unlike the other loaders, this one passes reload on to the repository, together with a fixed
     * include string.
     */
    private fun loadSurveySubmissions(item: Question, reload: Boolean): LiveData<Resource<List<ProfileListItem>>> {
        return surveyRepository.getSurveySubmissions(item, reload, "account.companies").map { request ->
            mapSurveySubmissionItems(item, request)
        }
    }

    /**
     * The row kind depends on the survey, not on the list type. If the question's survey targets
     * companies, each submission becomes a company row; otherwise it becomes an account row with
     * its company. Example: a COMPANY survey with two submissions yields two company rows, even
     * when the dialog asked for SURVEY_SUBMISSIONS_USERS.
     */
    private fun mapSurveySubmissionItems(survey: Question, dataRequest: Resource<List<SurveySubmission>>): Resource<List<ProfileListItem>> {
        val items = ArrayList(
                dataRequest.data?.map { surveySubmission ->
                    if (survey.survey.userType == SurveyUserType.COMPANY) ProfileListItem.fromCompany(
                            surveySubmission.company
                    )
                    else {
                        ProfileListItem.fromAccount(surveySubmission.account, surveySubmission.company)
                    }

                } ?: listOf()
        )

        return when (dataRequest.status) {
            Resource.Status.SUCCESS -> Resource.success(items)
            Resource.Status.ERROR -> Resource.error(dataRequest.error!!, items)
            else -> Resource.loading(items)
        }
    }

    private fun loadVotes(item: Message, reload: Boolean): LiveData<Resource<List<ProfileListItem>>> {
        return messageRepository.getVotes(item).map { request ->
            mapVoteItems(request)
        }
    }

    /**
     * Each vote becomes an account row carrying the voter's company.
     */
    private fun mapVoteItems(dataRequest: Resource<List<Vote>>): Resource<List<ProfileListItem>> {
        val items = ArrayList(
                dataRequest.data?.map { vote ->
                    ProfileListItem.fromAccount(vote.account!!, vote.company)
                } ?: listOf()
        )
        return when (dataRequest.status) {

            Resource.Status.SUCCESS -> Resource.success(items)

            Resource.Status.ERROR -> Resource.error(dataRequest.error!!, items)

            else -> Resource.loading(items)

        }
    }

    private fun loadAttendees(item: Message, reload: Boolean): LiveData<Resource<List<ProfileListItem>>> {
        // Adds the message id to the Crashlytics log, so a later crash report shows which event's
        // attendees were being fetched.
        FirebaseCrashlytics.getInstance().log("getAttendList: " + item.id)
        // Because of this cast, ATTENDS must be requested with an Event; any other Message type
        // throws ClassCastException here.
        return eventRepository.getAttendees(item as Event).map { request ->
            mapAttendeeItems(request)

        }
    }

    /**
     * Attendee rows are built directly because a presence may have no account. Example: a presence
     * with no account, no name and companyName "Acme" becomes a row with the presence's own id,
     * name "Acme", subtitle "Acme" and no image. The type stays ACCOUNT in either case.
     */
    private fun mapAttendeeItems(dataRequest: Resource<List<Presence>>): Resource<List<ProfileListItem>> {
        val items = ArrayList(
                dataRequest.data?.map { presence ->
                    ProfileListItem(
                            id = presence.account?.id ?: presence.id,
                            name = presence.name ?: presence.companyName,
                            positionOrIndustries = presence.companyName,
                            image = presence.account?.image,
                            type = ProfileListItem.TYPE.ACCOUNT
                    )
                } ?: listOf()
        )

        return when (dataRequest.status) {
            Resource.Status.SUCCESS -> Resource.success(items)
            Resource.Status.ERROR -> Resource.error(dataRequest.error!!, items)
            else -> Resource.loading(items)
        }
    }

    private fun loadLikes(item: Message, reload: Boolean): LiveData<Resource<List<ProfileListItem>>> {

        // Message likes come from the message repository's interested companies and share
        // mapLikeItems with no further filtering.
        return messageRepository.getInterestedCompanies(item).map { request ->
            mapLikeItems(request)
        }
    }

    /**
     * Entry point for lists attached to a message. For both survey list types the caller must pass
     * a Question, since those branches cast to it.
     */
    fun loadListByType(listType: ListType, message: Message, reload: Boolean): LiveData<Resource<List<ProfileListItem>>> {
        return when (listType) {

            ListType.SURVEY_SUBMISSIONS -> loadSurveySubmissions(message as Question, reload)
            // Both survey list types go to the same loader. Which kind of row appears is decided
            // by the survey's user type inside mapSurveySubmissionItems.
            ListType.SURVEY_SUBMISSIONS_USERS -> loadSurveySubmissions(message as Question, reload)

            ListType.LIKES -> loadLikes(message, reload)
            ListType.VOTES -> loadVotes(message, reload)
            ListType.ATTENDS -> loadAttendees(message, reload)

            ListType.QUICKLIST -> loadQuickListItems(message, reload)

            ListType.REPLIES -> loadRepliedUsers(message, reload)

            else -> TODO()
        }
    }

    /**
     * Entry point for lists attached to a reply; LIKES routes to loadReplyLikes.
     */
    fun loadReplyListByType(listType: ListType, reply: Reply, reload: Boolean): LiveData<Resource<List<ProfileListItem>>> {
        return when (listType) {
            ListType.LIKES -> loadReplyLikes(reply, reload)
            else -> TODO()
        }
    }
}
