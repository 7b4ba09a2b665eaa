/*
 * Opens single messages in MessageActivity, both through the journal's navigation controller and
 * through a view link, and follows them on to replies, profiles, groups and member lists.
 * Robolectric records started activities instead of launching them, so each next screen is built
 * from the captured intent with start. screen returns the fragment currently shown by the
 * navigation host, and tests read it again after each navigation. Lists are laid out tall before
 * reading children, and checks compare the views with the JSON that signedIn.get returns. The last
 * test replaces Room's disk-IO executor to hold back the database watchers while the member list
 * shows.
 */
package com.ixretec.ixretec.ui.messages

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.chainelsbv.ixretec.heusden.R
import com.ixretec.ixretec.api.model.Contact
import com.ixretec.ixretec.testing.SignedIn
import com.ixretec.ixretec.testing.shows
import com.ixretec.ixretec.ui.group.GroupActivity
import com.ixretec.ixretec.ui.main.MainActivity
import com.ixretec.ixretec.ui.memberlist.MemberListActivity
import com.ixretec.ixretec.ui.profile.CompanyActivity
import com.ixretec.ixretec.ui.profile.views.ContactCard
import com.ixretec.ixretec.util.Profile
import json.GsonProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import thumbnails.ThumbnailGenerator
import java.time.Duration
import java.util.concurrent.Executors

/**
 * One message with its replies, opened from the journal or a link, and the profiles and groups it
 * leads to, against the stand-in server as a member of Bakkerij De Korenschoof.
 */
@RunWith(RobolectricTestRunner::class)
class MessageJobsTest {

    /**
     * Every test acts as the same signed-in account, and the rule provides waiting and server
     * reads and writes.
     */
    @get:Rule
    val signedIn = SignedIn("anna@korenschoof.test", "anna-pass")

    /** The message [id] as the journal opens it. */
    private fun open(id: String): MessageActivity {
        // The journal has to reach its five rows first, because the navigation controller belongs
        // to the loaded journal fragment.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        fun journal() = main.supportFragmentManager.findFragmentById(R.id.main_fragment) as JournalFragment?
        signedIn.idleUntil { journal()?.view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount == 5 }
        // Opening goes through the journal's own navigation code with the JOURNAL origin, as a tap
        // would.
        journal()!!.navigationController.openMessage(id, MessageFragment.Origin.JOURNAL, journal()!!.requireView())
        // The MessageActivity that the launcher recorded is built from its intent.
        return start(MessageActivity::class.java, shadowOf(main).nextStartedActivity)
    }

    /**
     * Builds any activity from an intent and returns it after setup.
     */
    private fun <A : Activity> start(type: Class<A>, intent: Intent): A = Robolectric.buildActivity(type, intent).setup().get()

    /** The screen nav_message shows. */
    private fun MessageActivity.screen(): Fragment =
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!

    /**
     * Zero when the list or adapter is missing, so it can be polled before a list exists.
     */
    private fun count(list: RecyclerView?) = list?.adapter?.itemCount ?: 0

    /** The list laid out whole. */
    private fun RecyclerView.laidOut(): RecyclerView {
        // RecyclerView only creates children for laid-out rows, so a 20000-pixel height lets the
        // checks reach every row and its text.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
        return this
    }

    /**
     * Reads the reply count from the server rather than from the view.
     */
    private fun repliesTo(id: String) = signedIn.get("messages/$id/replies").asJsonArray.size()

    @Test
    fun aMessageShowsItsRepliesAndTakesANewOne() {
        val activity = open("m-welcome")
        val view = activity.screen().requireView()
        val replies = view.findViewById<RecyclerView>(R.id.reply_list)
        // Waits for the message itself in the upper list and its one existing reply in the reply
        // list.
        signedIn.idleUntil { count(view.findViewById(R.id.recycler_view)) == 1 && count(replies) == 1 }
        assertTrue(view.findViewById<RecyclerView>(R.id.recycler_view).laidOut().shows("Welcome"))

        view.findViewById<EditText>(R.id.edit_text_reply).setText("See you at the drinks")
        view.findViewById<View>(R.id.reply_submit_btn).performClick()
        signedIn.idleUntil { count(replies) == 2 }
        // The server now holds two replies, and the reply list shows both.
        assertEquals(2, repliesTo("m-welcome"))
        assertEquals(2, count(replies))
        // The field is cleared after a successful submit.
        assertEquals("", view.findViewById<EditText>(R.id.edit_text_reply).text.toString())
    }

    @Test
    fun anEmptyReplyIsRefused() {
        val activity = open("m-welcome")
        val view = activity.screen().requireView()
        signedIn.idleUntil { count(view.findViewById(R.id.reply_list)) == 1 }

        // Submits with the reply field left empty.
        view.findViewById<View>(R.id.reply_submit_btn).performClick()
        // The condition never holds, so this only lets pending work run for the given span before
        // checking that nothing was posted.
        signedIn.idleUntil(500) { false }
        assertEquals(1, repliesTo("m-welcome"))
        // The required-field error is shown somewhere in the window, and the reply count stays at
        // one.
        assertTrue(activity.window.decorView.shows(activity.getString(R.string.error_required_field)))
    }

    @Test
    fun aMessageIsPinnedUnpinnedAndFollowed() {
        val activity = open("m-welcome")
        val menu = activity.findViewById<Toolbar>(R.id.toolbar).menu
        // Menu items appear once the message is loaded. Item 1 pins in the channel, item 2 in the
        // timeline, and item 3 follows.
        signedIn.idleUntil { menu.findItem(1)?.isVisible == true }
        // Reads the id of the channel's pinned message, which is null when the channel has none.
        fun pinned(channel: String = "general") =
            signedIn.get("communities/heusden/channels/$channel").asJsonObject.getAsJsonObject("pinnedMessage")?.get("id")?.asString

        menu.performIdentifierAction(1, 0)
        // Pinning flips item 1's title to the unpin text, and the wait needs both that and the
        // server so that the second click unpins.
        signedIn.idleUntil { pinned() == "m-welcome" && menu.findItem(1).title == activity.getString(R.string.msgs_unpin_in_channel) }
        assertEquals("m-welcome", pinned())
        menu.performIdentifierAction(1, 0)
        // The same item unpins, leaving the channel with no pinned message.
        signedIn.idleUntil { pinned() == null }
        assertEquals(null, pinned())
        menu.performIdentifierAction(2, 0)
        // Item 2 pins the message in "mytimeline", and its title flips to the timeline unpin text.
        signedIn.idleUntil { pinned("mytimeline") == "m-welcome" && menu.findItem(2).title == activity.getString(R.string.msgs_unpin_in_timeline) }
        assertEquals(activity.getString(R.string.msgs_unpin_in_timeline), menu.findItem(2).title.toString())

        assertEquals(activity.getString(R.string.msgs_follow), menu.findItem(3).title.toString())
        menu.performIdentifierAction(3, 0)
        // Following is confirmed by the message's isFollowing flag on the server.
        signedIn.idleUntil { signedIn.get("messages/m-welcome").asJsonObject.get("isFollowing").asBoolean }
        assertTrue(signedIn.get("messages/m-welcome").asJsonObject.get("isFollowing").asBoolean)
    }

    @Test
    fun theRepliesToAReplyShowAndTakeANewOne() {
        val activity = open("m-welcome")
        val replies = activity.screen().requireView().findViewById<RecyclerView>(R.id.reply_list)
        signedIn.idleUntil { count(replies) == 1 }
        // The list has to be laid out before the first reply's row exists as a child.
        signedIn.idleUntil { replies.laidOut().childCount == 1 }
        // Viewing a reply's replies navigates within the same activity.
        replies.getChildAt(0).findViewById<View>(R.id.button_view_replies).performClick()
        // The wait is for the navigation host to show the nested reply screen.
        signedIn.idleUntil { activity.screen() is NestedReplyFragment }

        val nested = activity.screen().requireView()
        val list = nested.findViewById<RecyclerView>(R.id.reply_list)
        // The reply r-1 already has two replies.
        signedIn.idleUntil { count(list) == 2 }
        // The nested screen shows the reply being answered above its replies.
        assertTrue(nested.findViewById<View>(R.id.layoutReplyView).shows("Great, thanks!"))
        nested.findViewById<EditText>(R.id.edit_text_reply).setText("Thanks both")
        nested.findViewById<View>(R.id.reply_submit_btn).performClick()
        signedIn.idleUntil { count(list) == 3 }
        // The new reply goes under r-1, taking it to three.
        assertEquals(3, signedIn.get("replies/r-1/replies").asJsonArray.size())
        assertEquals(3, count(list))
    }

    @Test
    fun theLastAttendeeCancellingHidesTheCount() {
        // The post returns the created message, whose id is used to open it. The event is posted
        // to Security, which this account is not following.
        val event = signedIn.post("communities/heusden/messages", """{"channelId":"security","msgType":"EVENT","title":"Tasting","content":"Bread.","date":"2031-06-14","canRegister":true,"calendarOnly":false}""")
        val message = open(event.asJsonObject.get("id").asString).screen().requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Lays the list out and reads the holder again on every call, because rebinding can
        // replace the row's views.
        fun count() = (message.laidOut().getChildViewHolder(message.getChildAt(0)) as MessageListAdapter.MessageViewHolder).buttonLastCount!!
        signedIn.idleUntil { message.laidOut().childCount == 1 }
        // Here signing up needs no dialog, unlike the journal, which asks for a comment.
        message.findViewById<View>(R.id.buttonSignUp).performClick()
        // The count must be shown and read 1 before cancelling.
        signedIn.idleUntil { count().isShown && count().text.toString() == "1" }
        // Cancelling asks for confirmation, accepted on the next line.
        message.findViewById<View>(R.id.buttonSignedUp).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // As the last attendee leaves, the count is hidden with GONE rather than showing 0.
        signedIn.idleUntil { count().visibility == View.GONE }
        assertEquals(View.GONE, count().visibility)
    }

    @Test
    fun aLinkToAMessageOpensIt() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:8080/heusden/messages/m-poll"))
        // The manifest's intent filters must resolve this link to exactly one activity,
        // MessageActivity, and single() fails otherwise.
        val handlers = signedIn.app.packageManager.queryIntentActivities(link, 0)
        assertEquals(MessageActivity::class.java.name, handlers.single().activityInfo.name)

        // Started straight from the link, with no launcher in between.
        val activity = start(MessageActivity::class.java, link)
        val message = activity.screen().requireView().findViewById<RecyclerView>(R.id.recycler_view)
        signedIn.idleUntil { count(message) == 1 }
        assertTrue(message.laidOut().shows("Late opening"))
        // The navigation arguments mark a link-opened message with the DIRECT_LINK origin.
        assertEquals(MessageFragment.Origin.DIRECT_LINK, MessageFragmentArgs.fromBundle(activity.screen().requireArguments()).origin)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aCompanysMessageShowsItsLogoLargeAndItsAuthorSmallEachFromTheirOwnName() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:8080/heusden/messages/m-welcome"))
        val message = start(MessageActivity::class.java, link).screen().requireView().findViewById<RecyclerView>(R.id.recycler_view)
        signedIn.idleUntil { count(message) == 1 }
        // The colour a quarter down the middle, where a generated picture has no letters, once faded in.
        fun colour(id: Int): Int {
            // Lets the image fade in before it is drawn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            val image = message.laidOut().getChildAt(0).findViewById<ImageView>(id)
            // Draws the view into a bitmap of its own size so one pixel can be read.
            val bitmap = Bitmap.createBitmap(image.width, image.height, Bitmap.Config.ARGB_8888)
            image.draw(Canvas(bitmap))
            // Samples half the width across and a quarter of the height down.
            return bitmap.getPixel(image.width / 2, image.height / 4)
        }
        // Draws a small thumbnail of the same name and type and takes its corner pixel as that
        // name's colour.
        fun generated(name: String, type: Profile.ProfileThumbType) =
            ThumbnailGenerator.getInstance(signedIn.app).createThumbnail(name, 8, 8, Profile.Size.SMALL, type).getPixel(0, 0)
        val logo = generated("Parkmanagement Heusden", Profile.ProfileThumbType.COMPANY)
        val author = generated("Carla Jansen", Profile.ProfileThumbType.USER)
        // account_image must show the company's logo colour and entity_image the author's colour.
        // Swapping the names or types would fail both checks.
        signedIn.idleUntil { colour(R.id.account_image) == logo && colour(R.id.entity_image) == author }
        assertEquals(logo, colour(R.id.account_image))
        assertEquals(author, colour(R.id.entity_image))
    }

    @Test
    fun aContactCardShowsWhatEachContactItIsGivenHas() {
        val profile = start(CompanyActivity::class.java, Intent(signedIn.app, CompanyActivity::class.java).putExtra(CompanyActivity.EXTRA_ACCOUNT_ID, "anna"))
        val card = profile.findViewById<ContactCard>(R.id.contact_card)
        signedIn.idleUntil { card.isShown }
        fun contact(json: String) = GsonProvider().gson.fromJson(json, Contact::class.java)
        // A contact with only an e-mail is set first, then a full one. The check is that the
        // second call shows every field even after a call that had only the e-mail.
        card.setContact(contact("""{"email": "anna@korenschoof.test"}"""))
        card.setContact(contact("""{"email": "anna@korenschoof.test", "phone": "0416 000001", "website": "https://korenschoof.test", "remark": "Mornings"}"""))
        card.binding.run { listOf(contactRemark, contactPhoneWrapper, contactMailWrapper, contactWebWrapper) }
            .forEach { assertTrue(it.isShown) }
    }

    @Test
    fun theTargetsOfAMessageOpenTheirGroup() {
        val activity = open("m-event")
        val message = activity.screen().requireView().findViewById<RecyclerView>(R.id.recycler_view)
        signedIn.idleUntil { message.laidOut().childCount == 1 }
        // The subtitle names the message's targets as clickable spans.
        val subtitle = (message.getChildViewHolder(message.getChildAt(0)) as MessageListAdapter.MessageViewHolder).subtitleView
        (subtitle.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java)[0].onClick(subtitle) }

        // The first clickable span opens the targeted group.
        val group = start(GroupActivity::class.java, shadowOf(activity).nextStartedActivity)
        val members = group.findViewById<RecyclerView>(R.id.member_list)
        // Its three companies and their four people.
        signedIn.idleUntil { count(members) == 7 && group.title.toString() == "Town centre" }
        assertEquals(7, count(members))
        assertEquals("Town centre", group.title.toString())
        // The list is laid out whole so that the company's row can be found.
        assertTrue(members.laidOut().shows("Garage Van Loon"))
    }

    @Test
    fun theAuthorsProfileShowsItsCardsAndLeadsToTheMembers() {
        // The author of m-supply is this member's company.
        val activity = open("m-supply")
        val message = activity.screen().requireView().findViewById<RecyclerView>(R.id.recycler_view)
        signedIn.idleUntil { message.laidOut().childCount == 1 }
        (message.getChildViewHolder(message.getChildAt(0)) as MessageListAdapter.MessageViewHolder).userProfileLayout.performClick()

        val profile = start(CompanyActivity::class.java, shadowOf(activity).nextStartedActivity)
        // Members and opening hours load separately, so the wait covers both before any check.
        signedIn.idleUntil {
            count(profile.findViewById<View>(R.id.members_card).findViewById(R.id.accounts_list)) == 2 &&
                profile.findViewById<View>(R.id.opening_hours_card).shows("Closed on public holidays")
        }
        assertEquals("Bakkerij De Korenschoof", profile.findViewById<TextView>(R.id.profile_name).text.toString())
        assertEquals("Bread and pastry since 1921.", profile.findViewById<TextView>(R.id.about_body).text.toString())
        assertTrue(profile.findViewById<View>(R.id.opening_hours_card).shows("Closed on public holidays"))
        // This company's contact card stays hidden.
        assertFalse(profile.findViewById<View>(R.id.contact_card).isShown)

        // Toolbar item 1 opens the full member list.
        profile.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(1, 0)
        val members = start(MemberListActivity::class.java, shadowOf(profile).nextStartedActivity)
        val list = members.findViewById<RecyclerView>(R.id.member_list)
        // Three companies, then four people.
        signedIn.idleUntil { count(list) == 7 }
        assertEquals(7, count(list))
    }

    @Test
    fun theMembersShowAlsoWhenTheirListsStartWatchingTheDatabaseLate() {
        // Room's paging sources start watching their tables on the disk-IO pool: here those starts wait until the lists show.
        val held = mutableListOf<Runnable>()
        // Runs every disk-IO task that is not held back.
        val pool = Executors.newCachedThreadPool()
        // Replaces the executor delegate that Room and LiveData use for background and main-thread
        // work.
        ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
            override fun executeOnDiskIO(runnable: Runnable) =
                if ("CommonLimitOffsetImpl\$1" in runnable.toString()) synchronized(held) { held += runnable } else pool.execute(runnable)
            // Main-thread posts go to the main looper, which Robolectric runs while the test
            // idles.
            override fun postToMainThread(runnable: Runnable) { Handler(Looper.getMainLooper()).post(runnable) }
            override fun isMainThread() = Looper.getMainLooper().isCurrentThread
        })
        val profile = start(CompanyActivity::class.java, Intent(signedIn.app, CompanyActivity::class.java).putExtra(CompanyActivity.EXTRA_ACCOUNT_ID, "anna"))
        // Item 1 only exists once the profile has loaded.
        signedIn.idleUntil { profile.findViewById<Toolbar>(R.id.toolbar).menu.findItem(1) != null }
        profile.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(1, 0)
        val list = start(MemberListActivity::class.java, shadowOf(profile).nextStartedActivity).findViewById<RecyclerView>(R.id.member_list)
        // The list must reach its three companies and four people while the watchers are still
        // held.
        signedIn.idleUntil { count(list) == 7 }
        assertEquals(7, count(list))
        // The held watcher tasks are released only after the check.
        synchronized(held) { held.forEach(pool::execute) }
    }
}
