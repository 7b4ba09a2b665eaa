/*
 * Checks that an issue the signed-in account may not see offers a picker of companies, and that
 * choosing the company the server names makes it the active one and loads the issue. The test
 * builds the issue screen from an intent that carries only the message id. It taps the single row
 * of the picker and then checks both the screen and the account record on the server.
 */
package com.ixretec.ixretec.ui.issuereporting

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.chainelsbv.ixretec.heusden.R
import com.ixretec.ixretec.testing.SignedIn
import com.ixretec.ixretec.testing.shows
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * Eva works for Bakkerij De Korenschoof and for Garage Van Loon, and acts for the bakery: the
 * garage's private issue 37005 is refused (403) with the garage as the company that may see it.
 */
@RunWith(RobolectricTestRunner::class)
class IssueCompanySwitchTest {

    @get:Rule
    val signedIn = SignedIn("eva@korenschoof.test", "eva-pass")

    @Test
    fun aForbiddenIssueOpensOnceTheAccountSwitchesToTheCompanyTheServerNames() {
        val intent = Intent(signedIn.app, IssueActivity::class.java).putExtra("messageId", "37005")
        val issue = Robolectric.buildActivity(IssueActivity::class.java, intent).setup().get()
        // Looked up again on every call, because the dialog appears only after the refused load
        // has come back.
        val companies = { ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.recycler_view) }
        signedIn.idleUntil { companies()?.adapter?.itemCount == 1 }
        // A RecyclerView makes no child views until it is measured and laid out, so getChildAt(0)
        // below would return null without this step.
        companies()!!.apply { measure(1000, 1000); layout(0, 0, 1000, 1000) }
        assertTrue(companies()!!.shows("Garage Van Loon"))

        companies()!!.getChildAt(0).performClick()
        signedIn.idleUntil { issue.window.decorView.shows("Break-in at the garage") }
        assertTrue(issue.window.decorView.shows("Break-in at the garage"))
        assertEquals("vanloon", signedIn.get("me").asJsonObject.get("activeCompany").asString)
    }
}
