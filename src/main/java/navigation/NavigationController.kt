package navigation

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import com.ixretec.ixretec.api.model.Account
import com.ixretec.ixretec.api.model.Company
import com.ixretec.ixretec.ui.issuereporting.IssueActivity
import com.ixretec.ixretec.ui.messages.MessageActivity
import com.ixretec.ixretec.ui.messages.MessageFragment
import com.ixretec.ixretec.ui.profile.CompanyActivity

/**
 * Opens the screens a fragment leads to: a message or an issue, the replies of a message, a
 * survey, a profile. Each fragment gets its own and hands it its activity with [setActivity]
 * before the first call.
 */
class NavigationController {

    private var activity: AppCompatActivity? = null

    fun setActivity(activity: AppCompatActivity?) {
        this.activity = activity
    }

    private fun requireActivity(): AppCompatActivity =
        checkNotNull(activity) { "NavigationController used before setActivity" }

    /**
     * One message, or one issue when it is opened from the issue lists. The screen grows out of
     * [sharedView] when that view has a transition name (the rows name it "message_<id>").
     */
    fun openMessage(id: String, origin: MessageFragment.Origin, sharedView: View) {
        val activity = requireActivity()
        val intent = messageIntent(id, origin)
        val name = ViewCompat.getTransitionName(sharedView)
        if (name == null) {
            activity.startActivity(intent)
        } else {
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedView, name)
            activity.startActivity(intent, options.toBundle())
        }
    }

    /**
     * One message scrolled to its replies, with the reply field focused when [focusReply].
     */
    fun openReplies(id: String, origin: MessageFragment.Origin, focusReply: Boolean) {
        val intent = messageIntent(id, origin)
            .putExtra("scrollToReplies", true)
            .putExtra("focusReplyField", focusReply)
        requireActivity().startActivity(intent)
    }

    /**
     * The survey of the question message [id], to fill it in.
     */
    fun openSurvey(id: String) {
        requireActivity().startActivity(surveyIntent(id, false))
    }

    /**
     * The answers given to the survey of the question message [id].
     */
    fun openSurveyResults(id: String) {
        requireActivity().startActivity(surveyIntent(id, true))
    }

    fun openAccount(account: Account) {
        val activity = requireActivity()
        activity.startActivity(
            Intent(activity, CompanyActivity::class.java).putExtra(CompanyActivity.EXTRA_ACCOUNT_ID, account.id)
        )
    }

    fun openCompany(company: Company) {
        val activity = requireActivity()
        activity.startActivity(
            Intent(activity, CompanyActivity::class.java).putExtra(CompanyActivity.EXTRA_COMPANY_ID, company.id)
        )
    }

    /**
     * The extras become the arguments of the start destination of nav_message or nav_issues.
     */
    private fun messageIntent(id: String, origin: MessageFragment.Origin): Intent {
        val target = if (origin == MessageFragment.Origin.ISSUES) IssueActivity::class.java else MessageActivity::class.java
        return Intent(requireActivity(), target).putExtras(bundleOf("messageId" to id, "origin" to origin))
    }

    private fun surveyIntent(id: String, results: Boolean): Intent =
        Intent().setClassName(requireActivity(), SURVEY_ACTIVITY)
            .putExtra("messageId", id)
            .putExtra("results", results)

    companion object {
        /** The survey screen, started by name: extras messageId and results. */
        private const val SURVEY_ACTIVITY = "com.ixretec.ixretec.ui.survey.SurveyActivity"
    }
}
