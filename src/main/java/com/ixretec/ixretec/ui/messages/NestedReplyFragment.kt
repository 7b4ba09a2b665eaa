/*
 * Shows one reply as a header above a paged list of its nested replies, and handles likes, profile
 * taps and likes-count taps. onCreate builds the list adapter around replyActionListener, and that
 * listener also backs the header's own buttons. onViewCreated rebinds the header each time the
 * view model's reply emits, passes the adapter and views to ReplyViewHandler, and links
 * pull-to-refresh to the adapter's refresh and load state. The adapter must exist before
 * onViewCreated, which is why it is built in onCreate.
 */
package com.ixretec.ixretec.ui.messages

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.paging.LoadState
import com.ixretec.ixretec.api.model.Account
import com.ixretec.ixretec.api.model.Company
import com.ixretec.ixretec.api.model.Reply
import app.binding.ReplyLayoutBinding
import com.ixretec.ixretec.mvp.Resource
import com.ixretec.ixretec.mvp.ResourceObserver
import com.ixretec.ixretec.ui.dialogs.CompanyListDialogFragment
import com.ixretec.ixretec.util.HtmlUtils
import com.ixretec.ixretec.util.Profile
import com.ixretec.ixretec.util.SpanUtils
import com.chainelsbv.ixretec.heusden.R
import dates.DateFormatter
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import views.ViewUtils
import views.ViewUtils as ViewVisibility
import extensions.viewBinding
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import navigation.NavigationController
import app.replies.ReplyViewHandler

class NestedReplyFragment : HiltNestedReplyFragment(R.layout.fragment_nested_reply) {

  val binding by viewBinding(ReplyLayoutBinding::bind)

  val viewModel: NestedReplyViewModel by viewModels()

  val args: NestedReplyFragmentArgs by navArgs()

  /**
   * Set in onCreate; reading it before then throws UninitializedPropertyAccessException.
   */
  lateinit var replyAdapter: ReplyListAdapter

  /**
   * Account and company taps go through this; onViewCreated gives it the hosting activity first.
   */
  @Inject
  lateinit var navigationController: NavigationController

  /**
   * Shared by the adapter's rows and the header bound in bindReply, so both views trigger the same
   * actions.
   */
  private val replyActionListener = object : MessageActionCallbacks {

    override fun onAccountClick(account: Account) {
      navigationController.openAccount(account)
    }

    override fun onCompanyClick(company: Company) {
      navigationController.openCompany(company)
    }

    override fun onReplyUnlike(reply: Reply) {
      // The observer is tied to the fragment's lifecycle, not the view's.
      viewModel.unMarkInterested(reply).observe(this@NestedReplyFragment,
          object : ResourceObserver<Resource<Void?>>() {
            override fun onSuccess(resource: Resource<Void?>) {
            }

            override fun onError(resource: Resource<Void?>) {
            }

            override fun onLoading(resource: Resource<Void?>) {
            }

          })
    }


    override fun onOpenNestedReplies(reply: Reply, focusReplyField: Boolean) {
    }


    override fun onReplyLikesClick(reply: Reply) {
      CompanyListDialogFragment
          .newInstance(reply, CompanyListDialogFragment.ListType.LIKES)
          .show(childFragmentManager, "fragment_interest_list")
    }

    override fun onReplyLike(reply: Reply) {
      fun doMarkInterested() {
        viewModel.markInterested(reply).observe(this@NestedReplyFragment,
            object : ResourceObserver<Resource<Void?>>() {
              override fun onSuccess(resource: Resource<Void?>) {
              }

              override fun onError(resource: Resource<Void?>) {
              }

              override fun onLoading(resource: Resource<Void?>) {
              }

            })
      }
      // Private accounts must confirm before a like is sent; only the positive button sends it,
      // and cancel or dismissal sends nothing. If the account value is null, the comparison is
      // false and the like is sent at once.
      if (viewModel.getAccount().value?.visibility == Account.Visibility.PRIVATE) {
        val dialog = MaterialAlertDialogBuilder(requireContext())
            .setMessage(R.string.notice_private_message_like)
            .setPositiveButton(R.string.ok) { dialog, _ ->
              dialog.dismiss()
              doMarkInterested()
            }
            .setCancelable(true)
            .setNegativeButton(R.string.cancel) { dialog, _ ->
              dialog.dismiss()
            }
        dialog.show()
      } else doMarkInterested()
    }
  }

  private fun bindReply(reply: Reply) {
    fun onLikeClick() {
      // An interested reply is unliked through onReplyUnlike; otherwise onReplyLike sends a like.
      if (reply.isInterested == true) replyActionListener.onReplyUnlike(reply)
      else replyActionListener.onReplyLike(reply)
    }

    with(binding.layoutReplyView) {
      // These two buttons are always hidden in this header, whatever the reply holds.
      ViewVisibility.hide(buttonReplyAction)
      ViewVisibility.hide(buttonViewReplies)

      val htmlText = HtmlUtils.trimmed(HtmlUtils.fromHtml(reply.content))

      // A null isInterested counts as not liked, both here and in onLikeClick.
      buttonLikeAction.isChecked = reply.isInterested == true
      buttonLikeAction.setOnClickListener { onLikeClick() }

      // The shown name falls back to the company name when the account name is blank, e.g. an
      // account name of "  " shows the company name. entityName below always shows the company
      // name.
      val userName = if (!reply.account.name.isBlank()) {
        SpanUtils.makeClickable(HtmlUtils.fromHtml(reply.account.name)) {

        }
      } else {
        HtmlUtils.fromHtml(reply.company.name)
      }

      val date = DateFormatter().format(reply.createdAt)
      replyContent.setText(htmlText)
      Profile.loadBindingAvatarsReversed(userLogo, reply.account, reply.company, Profile.Size.SMALL)
      userLogo.root.setOnClickListener { onUserClick(reply) }

      this.userName.setText(userName)
      entityName.setText(HtmlUtils.fromHtml(reply.company.name))
      createdAt.setText(date)
      replyContent.movementMethod = LinkMovementMethod.getInstance()
      buttonLikesCount.setOnClickListener { onLikesCountClick(reply) }

      // When interestCount is null, the count button keeps whatever visibility it had. A count of
      // 3 shows the plural string for 3, and a count of 0 hides the button.
      reply.interestCount?.let { likesCount ->
        if (likesCount > 0) {
          val likeFormat =
              binding.root.context.resources.getQuantityString(
                  R.plurals.likes,
                  likesCount,
                  likesCount
              )
          ViewVisibility.show(buttonLikesCount)
          buttonLikesCount.setText(likeFormat)
        } else {
          ViewVisibility.hide(buttonLikesCount)
        }
      }
    }
  }

  /**
   * Avatar taps in the header take the same account path as taps in the list rows.
   */
  private fun onUserClick(reply: Reply) {
    replyActionListener.onAccountClick(reply.account)
  }

  private fun onLikesCountClick(reply: Reply) {
    CompanyListDialogFragment
        .newInstance(reply, CompanyListDialogFragment.ListType.LIKES)
        .show(childFragmentManager, "fragment_interest_list")
  }


  /**
   * Every emission of the reply rebinds the whole header, including its click listeners.
   */
  private fun onReplyChanged(reply: Reply) {
    bindReply(reply)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // onCreate runs once per fragment instance, so the adapter and its paged data persist when the
    // view is rebuilt.
    replyAdapter = ReplyListAdapter(replyActionListener)
  }

  /**
   * Only asks the adapter to reload; the spinner state comes from loadStateFlow below.
   */
  private fun onRefresh() {
    replyAdapter.refresh()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The transition name comes from the reply id, e.g. replyId 42 gives "reply_42".
    ViewCompat.setTransitionName(binding.swipeRefreshLayout, "reply_${args.replyId}")
    // activity can be null here, so it is cast to a nullable type.
    navigationController.setActivity(activity as AppCompatActivity?)

    // Observing with viewLifecycleOwner stops header updates once the view is destroyed.
    viewModel.reply.asLiveData().observe(viewLifecycleOwner) { reply -> onReplyChanged(reply) }

    ReplyViewHandler(
        viewModel,
        viewLifecycleOwner,
        replyAdapter,
        binding.replyListWrapper,
        binding.layoutReplyBox,
        binding.scrollView
    )

    binding.swipeRefreshLayout.setOnRefreshListener { onRefresh() }
    // Collection pauses below STARTED, and collectLatest drops stale states. The spinner shows
    // only while a refresh is loading, not while appending pages.
    viewLifecycleOwner.lifecycleScope.launchWhenStarted {
      replyAdapter.loadStateFlow.collectLatest { loadState ->
        binding.swipeRefreshLayout.isRefreshing = loadState.refresh is LoadState.Loading
      }
    }
    binding.layoutReplyBox.editTextReply.hint = resources.getString(R.string.type_reaction)
    // The keyboard opens only when the navigation arguments ask for the reply field to have focus.
    if (args.focusReplyField) {
      ViewUtils.showKeyboard(binding.layoutReplyBox.editTextReply, context)
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
