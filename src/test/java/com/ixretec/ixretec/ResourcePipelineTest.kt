package com.ixretec.ixretec

import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.Pair
import android.view.View
import androidx.test.core.app.ApplicationProvider
import android.content.Context
import app.res.ThemeRes
import com.ixretec.ixretec.util.addSystemBarPairs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourcePipelineTest {
    @Test
    fun appThemeKeepsItsIdAndStylesAnActivity() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        assertEquals("AppTheme", context.resources.getResourceEntryName(ThemeRes.appTheme))

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).create().start().resume().get()
        val pairs = mutableListOf<Pair<View, String>>()
        addSystemBarPairs(activity, pairs)
        assertEquals(pairs.size, pairs.map { it.second }.distinct().size)
    }
}
