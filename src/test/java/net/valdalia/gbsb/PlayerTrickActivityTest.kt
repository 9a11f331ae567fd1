/*
 * Plays the four-player scoring screen under Robolectric. Each test launches PlayerTrickActivity
 * with the intent the start screen produces for Ann, Bob, Cy and Dee. It enters the bids and then
 * the wins for a round, and reads the round counter, the seat labels, the toasts and the rows of
 * the score board. The tests expect that accepted bids unlock the win fields, that accepted wins
 * score the round and open the next one, and that thirteen rounds end the game. After each test
 * the controller pauses, stops and destroys the activity.
 */
package net.valdalia.gbsb

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PlayerTrickActivityTest {
    private val names = arrayOf("Ann", "Bob", "Cy", "Dee")
    private val bidIds = intArrayOf(R.id.editText1, R.id.editText2, R.id.editText3, R.id.editText4)
    private val winIds = intArrayOf(R.id.editText5, R.id.editText6, R.id.editText7, R.id.editText8)
    private val labelIds = intArrayOf(R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4)
    /**
     * Built once per test from a real click on the start screen, so the intent extras match what
     * MainActivity sends.
     */
    private val controller = Robolectric.buildActivity(PlayerTrickActivity::class.java, startedFromMainScreen()).setup()
    private val activity = controller.get()

    /** Types the names on the start screen and takes the intent that it starts the game with. */
    private fun startedFromMainScreen(): Intent {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The start screen's name fields have the ids of the bid fields
        bidIds.forEachIndexed { i, id -> main.findViewById<EditText>(id).setText(names[i]) }
        main.findViewById<Button>(R.id.button1).performClick()
        return shadowOf(main).nextStartedActivity
    }

    @After
    fun destroy() {
        controller.pause().stop().destroy()
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
    private fun enabled(id: Int) = activity.findViewById<TextView>(id).isEnabled

    /**
     * values needs one entry per id; only the button click submits them.
     */
    private fun enter(ids: IntArray, values: List<String>, button: Int) {
        ids.forEachIndexed { i, id -> activity.findViewById<EditText>(id).setText(values[i]) }
        activity.findViewById<Button>(button).performClick()
    }

    /**
     * Bids go in through button1 before wins go in through button2, because the win fields stay
     * disabled until the bids are accepted.
     */
    private fun play(bids: List<Int>, wins: List<Int>) {
        enter(bidIds, bids.map { "$it" }, R.id.button1)
        enter(winIds, wins.map { "$it" }, R.id.button2)
    }

    /**
     * Turns each table row into its cell texts joined by spaces, header first, for example "Round
     * Ann Bob Cy Dee".
     */
    private fun board() = activity.findViewById<TableLayout>(R.id.tableLayout2).let { table ->
        (0 until table.childCount).map { r ->
            val row = table.getChildAt(r) as TableRow
            (0 until row.childCount).joinToString(" ") { (row.getChildAt(it) as TextView).text }
        }
    }

    /**
     * Returns only the most recent toast, so each check must come straight after the entry that
     * raised it.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()

    /**
     * Clicks a button on the dialog shown last, then drains the main looper so the effect of the
     * click can be seen.
     */
    private fun answer(button: Int) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun opensRoundOneWithNamesInSeatOrder() {
        assertEquals(2, activity.tabHost.tabWidget.tabCount)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tab2).visibility)
        assertEquals("Round 1", text(R.id.roundCounter))
        // Seat labels follow generatePlayerOrder, while the board header keeps the field order of
        // the names.
        val order = activity.generatePlayerOrder(1)
        assertEquals(order.map { names[it] },
            labelIds.map { text(it) })
        assertEquals(listOf("Round Ann Bob Cy Dee"), board())
        assertTrue(bidIds.all { enabled(it) })
        assertFalse(winIds.any { enabled(it) } || enabled(R.id.button2))
    }

    @Test
    fun bidsAreCheckedBeforeTheRoundStarts() {
        // Round 1 rejects, in turn, a blank bid, a bid of 2 above the round, and bids summing to
        // 1, the round number; 1,1,0,0 sums to 2 and is accepted.
        enter(bidIds, listOf("1", " ", "0", "0"), R.id.button1)
        assertEquals(activity.getString(R.string.incompleteFields), toast())
        enter(bidIds, listOf("2", "0", "0", "0"), R.id.button1)
        assertEquals(activity.getString(R.string.bidExcessRoundNumber), toast())
        enter(bidIds, listOf("1", "0", "0", "0"), R.id.button1)
        assertEquals(activity.getString(R.string.trickCannotBeEqualToRound), toast())
        assertTrue(bidIds.all { enabled(it) } && enabled(R.id.button1))
        enter(bidIds, listOf("1", "1", "0", "0"), R.id.button1)
        assertFalse(bidIds.any { enabled(it) } || enabled(R.id.button1))
        assertTrue(winIds.all { enabled(it) } && enabled(R.id.button2))
    }

    @Test
    fun resultsScoreTheRoundBySeatAndOpenTheNext() {
        // All bid 0 and the first seat takes the one trick, so the win sum of 1 matches round 1.
        play(listOf(0, 0, 0, 0), listOf(1, 0, 0, 0))
        assertEquals("Round 2", text(R.id.roundCounter))
        assertEquals(activity.generatePlayerOrder(2).map { names[it] },
            labelIds.map { text(it) })
        enter(bidIds, listOf("2", "1", "0", "0"), R.id.button1)
        enter(winIds, listOf("1", " ", "0", "1"), R.id.button2)
        assertEquals(activity.getString(R.string.incompleteFields), toast())
        // Wins summing to 1 do not match round 2 and are rejected; the bids of 2,1,0,0 sum to 3
        // and were accepted.
        enter(winIds, listOf("1", "0", "0", "0"), R.id.button2)
        assertEquals(activity.getString(R.string.sumOfWinShouldBeEqualToRoundNumber), toast())
        // Round 2 seats Bob, Cy, Dee, Ann: Bob bid 2 won 1, Cy bid 1 won 0, Dee and Ann made 0
        enter(winIds, listOf("1", "0", "0", "1"), R.id.button2)
        // In these cases a made bid of 0 scores 10 and each missed bid scores -1.
        assertEquals("Scores of the last round:\n\nBob gets -1\nCy gets -1\nDee gets 10\nAnn gets -1\n",
            text(R.id.textView5))
        // Board columns follow the names, not the seats, and Total adds the rows: Ann -1 + -1 =
        // -2, Bob 10 + -1 = 9, Dee 10 + 10 = 20.
        assertEquals(listOf("Round Ann Bob Cy Dee", "1 -1 10 10 10", "2 -1 -1 -1 10", "Total -2 9 9 20"),
            board())
        assertEquals("Round 3", text(R.id.roundCounter))
        assertTrue(bidIds.all { enabled(it) && text(it).isEmpty() })
    }

    @Test
    fun gameEndsAfterRoundThirteenAndShowsTheBoard() {
        // Each round the first seat takes every trick, so the win sum equals the round, while the
        // bids sum to 0, so every round is accepted.
        for (round in 1..13) play(listOf(0, 0, 0, 0), listOf(round, 0, 0, 0))
        assertEquals(activity.getString(R.string.gameFinish), text(R.id.roundCounter))
        assertFalse(winIds.any { enabled(it) } || enabled(R.id.button2))
        // 15 rows are the header, thirteen rounds and the total.
        assertEquals(15, board().size)
        answer(AlertDialog.BUTTON_NEUTRAL)
        // The neutral button of the end-of-game dialog is expected to switch to the second tab,
        // which was gone at launch.
        assertEquals(1, activity.tabHost.currentTab)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tab2).visibility)
    }

    @Test
    fun clockShowsElapsedTime() {
        val clock = activity.findViewById<TextView>(R.id.timeCounter)
        val deadline = System.currentTimeMillis() + 5000
        // The clock text appears only once queued main-looper work runs, so the looper is idled
        // over and over for up to five real seconds.
        while (clock.text.isEmpty() && System.currentTimeMillis() < deadline) shadowOf(Looper.getMainLooper()).idle()
        assertEquals("00:00", clock.text.toString())
        // A real sleep, since the expected reading of 00:01 to 00:09 depends on wall time actually
        // passing.
        Thread.sleep(1500)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(clock.text.toString(), clock.text.matches(Regex("00:0[1-9]")))
        // 3725000 ms is 3725 s, which is 62 minutes and 5 seconds; minutes are not carried into
        // hours.
        assertEquals("62:05", activity.timeToStr(3725000))
    }

    @Test
    fun backAsksBeforeQuitting() {
        // The negative answer keeps the game open; the positive answer finishes the activity.
        activity.onBackPressed()
        answer(AlertDialog.BUTTON_NEGATIVE)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        answer(AlertDialog.BUTTON_POSITIVE)
        assertTrue(activity.isFinishing)
    }
}
