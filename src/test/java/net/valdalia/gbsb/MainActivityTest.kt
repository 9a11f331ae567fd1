/*
 * Drives the start screen under Robolectric: each test fills the four name fields and clicks a
 * button, then checks the view text, the intent that was started, the latest toast or the latest
 * dialog. Start is expected to open PlayerTrickActivity with the trimmed names, but only when no
 * name is blank. About is expected to show a dialog with a web link and a mailto link.
 */
package net.valdalia.gbsb

import android.app.AlertDialog
import android.os.Looper
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * JUnit makes a new instance of this class for each test method, so each test gets its own
     * activity, already taken by setup() through to resumed and visible.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val nameIds = intArrayOf(R.id.editText1, R.id.editText2, R.id.editText3, R.id.editText4)

    private fun startWith(vararg names: String) {
        // Takes at most four names, because nameIds has four entries; fields past the given names
        // keep their empty text.
        names.forEachIndexed { i, name -> activity.findViewById<EditText>(nameIds[i]).setText(name) }
        activity.findViewById<Button>(R.id.button1).performClick()
    }

    @Test
    fun launchShowsNameFieldsButtonsAndBanner() {
        assertEquals(listOf("Player 1", "Player 2", "Player 3", "Player 4"),
            nameIds.map { activity.findViewById<EditText>(it).hint.toString() })
        assertEquals("Start", activity.findViewById<Button>(R.id.button1).text.toString())
        assertEquals("About", activity.findViewById<Button>(R.id.button2).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<AdView>(R.id.adView).visibility)
    }

    @Test
    fun startPassesTrimmedNamesInFieldOrder() {
        // Spaces on one side, on the other side and doubled check that trimming works at both
        // ends.
        startWith(" Ann ", "Bob  ", "  Cy", "Dee")
        // nextStartedActivity removes the recorded intent from the queue, so a later read returns
        // null unless another activity was started.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PlayerTrickActivity::class.java.name, started.component!!.className)
        assertArrayEquals(arrayOf("Ann", "Bob", "Cy", "Dee"), started.getStringArrayExtra("playerNames"))
    }

    @Test
    fun blankOrSpacesOnlyNameStartsNothing() {
        // A name of three spaces must count as blank, so trimming has to happen before the
        // emptiness check.
        startWith("Ann", "   ", "Cy", "Dee")
        assertEquals(activity.getString(R.string.incompleteFields), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aboutLinksWebAndMailAndDismisses() {
        activity.findViewById<Button>(R.id.button2).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("About", shadowOf(dialog).title.toString())
        val text = shadowOf(dialog).view as TextView
        // Only URLSpan links are collected; the LinkMovementMethod check below is what lets taps
        // on them open the link.
        val links = (text.text as Spanned).let { it.getSpans(0, it.length, URLSpan::class.java) }.map { it.url }
        assertTrue(links.toString(), links.any { it.startsWith("https://www.example.org") })
        assertTrue(links.toString(), links.any { it.startsWith("mailto:") })
        assertTrue(text.movementMethod is LinkMovementMethod)
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        // Idling the main looper runs any work that the click queued, before isShowing is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
    }
}
