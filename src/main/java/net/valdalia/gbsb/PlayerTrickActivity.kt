/*
 * Runs a four-player trick-bidding score sheet for 13 rounds, with an input tab and a board tab.
 * Each round has two steps. The first button checks and locks the four bids. The second button
 * checks the four results, scores them through calculateScore, and stores them by seat into
 * playersScores. It then redraws the board and either moves to the next round or ends the game.
 * currentRound, playerOrder and the four bid fields carry state between those two clicks. A
 * background thread posts a tick each second to a Handler that shows the elapsed time.
 */
package net.valdalia.gbsb

import android.app.AlertDialog
import android.app.TabActivity
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds

class PlayerTrickActivity : TabActivity(), View.OnClickListener {
    private lateinit var playerNames: Array<String>
    private var currentRound = 0
    private var playerOrder = IntArray(4)
    /**
     * Holds one row per round, indexed round-1, and one column per player, indexed by position in
     * playerNames. Columns follow seats, not the rotated input rows.
     */
    private val playersScores = arrayOf(
            IntArray(4), IntArray(4), IntArray(4), IntArray(4),
            IntArray(4), IntArray(4), IntArray(4), IntArray(4),
            IntArray(4), IntArray(4), IntArray(4), IntArray(4),
            IntArray(4)
    )
    /**
     * Holds the bids accepted by the first button until the second button scores them. Input row i
     * belongs to the player at playerOrder[i].
     */
    private var player1Trick = 0
    private var player2Trick = 0
    private var player3Trick = 0
    private var player4Trick = 0
    private lateinit var mHandler: Handler
    private lateinit var timeCounterTv: TextView
    private var startTime: Long = 0
    private var mThread: Thread? = null
    /**
     * Read by the timer thread on each loop pass. Setting it to true makes the loop end after its
     * current sleep.
     */
    private var mStop = false
    private lateinit var mAdView: AdView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.playertrick)
        val defaultInflater: LayoutInflater = LayoutInflater.from(this)
        val host = getTabHost()
        defaultInflater.inflate(R.layout.playertrick_tab, host.tabContentView, true)
        host.addTab(
            host.newTabSpec("tab1").setIndicator(resources.getString(R.string.input),
                resources.getDrawable(android.R.drawable.ic_dialog_alert)).setContent(R.id.tab1)
        )
        host.addTab(
            host.newTabSpec("tab2").setIndicator(resources.getString(R.string.board),
                resources.getDrawable(android.R.drawable.ic_dialog_info)).setContent(R.id.tab2)
        )
        host.currentTab = 0
        // Each focus chain loops back on itself, so moving down from the last bid field returns to
        // the first bid field. The four result fields chain the same way among themselves.
        findViewById<EditText>(R.id.editText1).nextFocusDownId = R.id.editText2
        findViewById<EditText>(R.id.editText2).nextFocusDownId = R.id.editText3
        findViewById<EditText>(R.id.editText3).nextFocusDownId = R.id.editText4
        findViewById<EditText>(R.id.editText4).nextFocusDownId = R.id.editText1
        findViewById<EditText>(R.id.editText5).nextFocusDownId = R.id.editText6
        findViewById<EditText>(R.id.editText6).nextFocusDownId = R.id.editText7
        findViewById<EditText>(R.id.editText7).nextFocusDownId = R.id.editText8
        findViewById<EditText>(R.id.editText8).nextFocusDownId = R.id.editText5
        timeCounterTv = findViewById(R.id.timeCounter)
        // Requires the launching intent to supply the names. At least four entries are needed,
        // because indices 0 to 3 are read throughout.
        playerNames = intent.getStringArrayExtra("playerNames")!!
        // Runs while currentRound is still 0, so only the header row is drawn before round 1
        // begins.
        updateScoreBoard()
        currentRound = 1
        playerOrder = generatePlayerOrder(currentRound)
        fillInputData()
        findViewById<Button>(R.id.button1).setOnClickListener(this)
        findViewById<Button>(R.id.button2).setOnClickListener(this)
        startTime = System.currentTimeMillis()
        // Built on the main thread in onCreate, so the handler runs there and may touch
        // timeCounterTv. Messages with what == 1 refresh the elapsed time since startTime.
        mHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (msg.what == 1) {
                    val millis = System.currentTimeMillis() - startTime
                    timeCounterTv.text = timeToStr(millis)
                }
            }
        }
        // Sends one tick message, then sleeps about one second, until mStop is set at game end or
        // in onDestroy.
        mThread = object : Thread() {
            override fun run() {
                super.run()
                while (!mStop) {
                    val message = Message()
                    message.what = 1
                    mHandler.sendMessage(message)
                    try {
                        sleep(1000)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                }
            }
        }
        mThread!!.start()
        // Initialises the ads SDK and requests a banner for the adView in the layout.
        MobileAds.initialize(this) { }
        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
    }

    fun generatePlayerOrder(round: Int): IntArray {
        val order = IntArray(4)
        // seat sequence rotated by one position each round
        val rotation = intArrayOf(3, 0, 1, 2, 3, 0, 1)
        // The offset picks a four-long window of the rotation table. Round 1 gives offset 1, so
        // the order is [0,1,2,3]. Round 2 gives [1,2,3,0]. Round 4 gives offset 0 and [3,0,1,2].
        // The seven entries keep offset+3 at most 6, which is in range only for a non-negative
        // round.
        val offset = round % 4
        order[0] = rotation[offset]
        order[1] = rotation[offset + 1]
        order[2] = rotation[offset + 2]
        order[3] = rotation[offset + 3]
        return order
    }

    override fun onClick(v: View) {
        // Bid step. Fields 1 to 4 must all be non-blank before anything is parsed. If any field is
        // blank, control falls through to the incomplete-fields toast below.
        if (v.id == R.id.button1) {
            val string1 = findViewById<EditText>(R.id.editText1).text.toString()
            // The predicate trims every character up to and including space, so a field holding
            // only whitespace counts as empty.
            if (string1.trim { it <= ' ' } != "") {
                val string2 = findViewById<EditText>(R.id.editText2).text.toString()
                if (string2.trim { it <= ' ' } != "") {
                    val string3 = findViewById<EditText>(R.id.editText3).text.toString()
                    if (string3.trim { it <= ' ' } != "") {
                        val string4 = findViewById<EditText>(R.id.editText4).text.toString()
                        if (string4.trim { it <= ' ' } != "") {
                            player1Trick = findViewById<EditText>(R.id.editText1).text.toString().toInt()
                            player2Trick = findViewById<EditText>(R.id.editText2).text.toString().toInt()
                            player3Trick = findViewById<EditText>(R.id.editText3).text.toString().toInt()
                            player4Trick = findViewById<EditText>(R.id.editText4).text.toString().toInt()
                            // No single bid may exceed the round's trick count. For example, in
                            // round 3 a bid of 4 is rejected.
                            if (player1Trick <= currentRound && player2Trick <= currentRound && player3Trick <= currentRound && player4Trick <= currentRound) {
                                // The bids may not add up to the round number. In round 3, bids
                                // 1,0,1,0 (sum 2) pass, but 1,1,1,0 (sum 3) are refused and the
                                // fields stay editable.
                                if (player1Trick + player2Trick + player3Trick + player4Trick == currentRound) {
                                    Toast.makeText(this, R.string.trickCannotBeEqualToRound, Toast.LENGTH_SHORT).show()
                                    return
                                }
                                // Locks the accepted bids and opens the result fields, so results
                                // can only be entered after a valid bid set.
                                findViewById<EditText>(R.id.editText1).isEnabled = false
                                findViewById<EditText>(R.id.editText2).isEnabled = false
                                findViewById<EditText>(R.id.editText3).isEnabled = false
                                findViewById<EditText>(R.id.editText4).isEnabled = false
                                v.isEnabled = false
                                findViewById<EditText>(R.id.editText5).isEnabled = true
                                findViewById<EditText>(R.id.editText6).isEnabled = true
                                findViewById<EditText>(R.id.editText7).isEnabled = true
                                findViewById<EditText>(R.id.editText8).isEnabled = true
                                findViewById<Button>(R.id.button2).isEnabled = true
                                findViewById<EditText>(R.id.editText5).requestFocus()
                            } else {
                                Toast.makeText(this, R.string.bidExcessRoundNumber, Toast.LENGTH_SHORT).show()
                            }
                            return
                        }
                    }
                }
            }
            Toast.makeText(this, R.string.incompleteFields, Toast.LENGTH_SHORT).show()
            return
        }
        // Result step. This is reachable only after the bid step has enabled button2 and fields 5
        // to 8.
        if (v.id == R.id.button2) {
            val string5 = findViewById<EditText>(R.id.editText5).text.toString()
            if (string5.trim { it <= ' ' } != "") {
                val string6 = findViewById<EditText>(R.id.editText6).text.toString()
                if (string6.trim { it <= ' ' } != "") {
                    val string7 = findViewById<EditText>(R.id.editText7).text.toString()
                    if (string7.trim { it <= ' ' } != "") {
                        val string8 = findViewById<EditText>(R.id.editText8).text.toString()
                        if (string8.trim { it <= ' ' } != "") {
                            val player1Scored = findViewById<EditText>(R.id.editText5).text.toString().toInt()
                            val player2Scored = findViewById<EditText>(R.id.editText6).text.toString().toInt()
                            val player3Scored = findViewById<EditText>(R.id.editText7).text.toString().toInt()
                            val player4Scored = findViewById<EditText>(R.id.editText8).text.toString().toInt()
                            // The tricks won must add up exactly to the round number. For example,
                            // round 3 accepts 1,1,1,0.
                            if (player1Scored + player2Scored + player3Scored + player4Scored != currentRound) {
                                Toast.makeText(this, R.string.sumOfWinShouldBeEqualToRoundNumber, Toast.LENGTH_SHORT).show()
                                return
                            }
                            val player1Score = calculateScore(player1Trick, player1Scored)
                            val player2Score = calculateScore(player2Trick, player2Scored)
                            val player3Score = calculateScore(player3Trick, player3Scored)
                            val player4Score = calculateScore(player4Trick, player4Scored)
                            // Writes each score into the column of the player's seat. This keeps
                            // board columns aligned with playerNames whatever the rotation was
                            // this round.
                            playersScores[currentRound - 1][playerOrder[0]] = player1Score
                            playersScores[currentRound - 1][playerOrder[1]] = player2Score
                            playersScores[currentRound - 1][playerOrder[2]] = player3Score
                            playersScores[currentRound - 1][playerOrder[3]] = player4Score
                            var scoreStr = resources.getString(R.string.lastRoundScore).trimIndent() + "\n\n"
                            scoreStr += playerNames[playerOrder[0]] + " " + resources.getString(R.string.gets) + " " + player1Score + "\n"
                            scoreStr += playerNames[playerOrder[1]] + " " + resources.getString(R.string.gets) + " " + player2Score + "\n"
                            scoreStr += playerNames[playerOrder[2]] + " " + resources.getString(R.string.gets) + " " + player3Score + "\n"
                            scoreStr += playerNames[playerOrder[3]] + " " + resources.getString(R.string.gets) + " " + player4Score + "\n"
                            findViewById<TextView>(R.id.textView5).text = scoreStr
                            // Called before currentRound is incremented, so the board shows rows
                            // up to and including the round just scored.
                            updateScoreBoard()
                            // After the thirteenth round the game ends. The timer loop is told to
                            // stop, the result inputs and the button are disabled, and
                            // currentRound stays at 13 so the board keeps all 13 rows.
                            if (currentRound == 13) {
                                findViewById<TextView>(R.id.roundCounter).requestFocus()
                                findViewById<EditText>(R.id.editText5).isEnabled = false
                                findViewById<EditText>(R.id.editText6).isEnabled = false
                                findViewById<EditText>(R.id.editText7).isEnabled = false
                                findViewById<EditText>(R.id.editText8).isEnabled = false
                                findViewById<TextView>(R.id.roundCounter).setText(R.string.gameFinish)
                                mStop = true
                                mThread = null
                                v.isEnabled = false
                                ShowGameFinishDialog()
                                return
                            }
                            // Moves to the next round, whose new seat order relabels the input
                            // rows. fillInputData then resets the form to the bid step.
                            currentRound++
                            playerOrder = generatePlayerOrder(currentRound)
                            fillInputData()
                            return
                        }
                    }
                }
            }
            Toast.makeText(this, R.string.incompleteFields, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Labels the four input rows with the rotated names and shows the round number. It clears all
     * eight fields and enables only the bid fields and button1, so each round always starts at the
     * bid step.
     */
    fun fillInputData() {
        findViewById<TextView>(R.id.roundCounter).text = resources.getString(R.string.round) + " " + currentRound
        findViewById<TextView>(R.id.textView1).text = playerNames[playerOrder[0]]
        findViewById<TextView>(R.id.textView2).text = playerNames[playerOrder[1]]
        findViewById<TextView>(R.id.textView3).text = playerNames[playerOrder[2]]
        findViewById<TextView>(R.id.textView4).text = playerNames[playerOrder[3]]
        findViewById<EditText>(R.id.editText1).setText("")
        findViewById<EditText>(R.id.editText2).setText("")
        findViewById<EditText>(R.id.editText3).setText("")
        findViewById<EditText>(R.id.editText4).setText("")
        findViewById<EditText>(R.id.editText5).setText("")
        findViewById<EditText>(R.id.editText6).setText("")
        findViewById<EditText>(R.id.editText7).setText("")
        findViewById<EditText>(R.id.editText8).setText("")
        findViewById<EditText>(R.id.editText1).isEnabled = true
        findViewById<EditText>(R.id.editText2).isEnabled = true
        findViewById<EditText>(R.id.editText3).isEnabled = true
        findViewById<EditText>(R.id.editText4).isEnabled = true
        findViewById<Button>(R.id.button1).isEnabled = true
        findViewById<EditText>(R.id.editText1).requestFocus()
        findViewById<EditText>(R.id.editText5).isEnabled = false
        findViewById<EditText>(R.id.editText6).isEnabled = false
        findViewById<EditText>(R.id.editText7).isEnabled = false
        findViewById<EditText>(R.id.editText8).isEnabled = false
        findViewById<Button>(R.id.button2).isEnabled = false
    }

    /**
     * Rebuilds the whole table on each call. It draws a header of names in playerNames order, one
     * row per round from 1 to currentRound, and a totals row.
     */
    fun updateScoreBoard() {
        val view = findViewById<TableLayout>(R.id.tableLayout2)
        view.removeAllViews()
        val row = TableRow(this)
        val tv1 = TextView(this)
        val tv2 = TextView(this)
        val tv3 = TextView(this)
        val tv4 = TextView(this)
        val tv5 = TextView(this)
        tv1.setText(R.string.round)
        tv2.text = playerNames[0]
        tv3.text = playerNames[1]
        tv4.text = playerNames[2]
        tv5.text = playerNames[3]
        row.addView(tv1)
        row.addView(tv2)
        row.addView(tv3)
        row.addView(tv4)
        row.addView(tv5)
        view.addView(row)
        // Before the first round there are no scores, so only the header is drawn and no totals
        // row is added.
        if (currentRound < 1) return
        var total1 = 0
        var total2 = 0
        var total3 = 0
        var total4 = 0
        // Sums each seat's column while adding rows. For example, scores 35 and -4 across two
        // rounds show a total of 31.
        for (i in 0 until currentRound) {
            val row2 = TableRow(this)
            val tv6 = TextView(this)
            val tv7 = TextView(this)
            val tv8 = TextView(this)
            val tv9 = TextView(this)
            val tv10 = TextView(this)
            tv6.text = "" + (i + 1)
            tv7.text = "" + playersScores[i][0]
            tv8.text = "" + playersScores[i][1]
            tv9.text = "" + playersScores[i][2]
            tv10.text = "" + playersScores[i][3]
            row2.addView(tv6)
            row2.addView(tv7)
            row2.addView(tv8)
            row2.addView(tv9)
            row2.addView(tv10)
            view.addView(row2)
            total1 += playersScores[i][0]
            total2 += playersScores[i][1]
            total3 += playersScores[i][2]
            total4 += playersScores[i][3]
        }
        val row3 = TableRow(this)
        val tv11 = TextView(this)
        val tv12 = TextView(this)
        val tv13 = TextView(this)
        val tv14 = TextView(this)
        val tv15 = TextView(this)
        tv11.setText(R.string.total)
        tv12.text = "" + total1
        tv13.text = "" + total2
        tv14.text = "" + total3
        tv15.text = "" + total4
        row3.addView(tv11)
        row3.addView(tv12)
        row3.addView(tv13)
        row3.addView(tv14)
        row3.addView(tv15)
        view.addView(row3)
    }

    /**
     * Shown once at game end. Pressing OK switches the tab host to index 1, the board tab.
     */
    private fun ShowGameFinishDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.gameFinish)
        builder.setMessage(R.string.switchToBoard)
        builder.setNeutralButton(android.R.string.ok) { _, _ -> getTabHost().currentTab = 1 }
        builder.show()
    }

    /**
     * Replaces the default back handling with a confirmation. Only "yes" finishes the activity,
     * and "no" just dismisses the dialog.
     */
    override fun onBackPressed() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.app_name)
        builder.setMessage(R.string.confirmToQuit)
        builder.setPositiveButton(android.R.string.yes) { _, _ -> finish() }
        builder.setNegativeButton(android.R.string.no) { _, _ -> }
        builder.create().show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the timer loop exit, which can take up to one sleep interval of about a second
        // after the activity is destroyed.
        mStop = true
        mThread = null
    }

    /**
     * Converts milliseconds to a zero-padded minutes:seconds string. 125000 ms gives "02:05".
     * Minutes are not wrapped into hours, so 3600000 ms gives "60:00".
     */
    fun timeToStr(timeDifference: Long): String {
        val minutes = timeDifference / 60000L
        val seconds = timeDifference % 60000L / 1000L
        return String.format("%02d:%02d", minutes, seconds)
    }

    /**
     *  For Player I
     *  Bid 7 Score 7: 10 + 7*7  = 59
     *  Bid 7 Score 6 -(6-7)*(6-7) = -1
     *  Bid 7 Score 8 -(8-7)*(8-7) = -1
     *
     *  Case 1: Bid 5 Score 5: 10 + 5*5 = 35      E-B=0   (B-E)*(E-B)=0
     *  Case 2: Bid 5 Score 3: -(3-5)*(3-5) =-4   E-B=-2
     *  Case 3: Bid 5 Score 4: -(4-5)*(4 -5)= -1  E-B=-1
     *  Case 4: Bid 5 Score 6: -(6-5)*(6-5) = -1  E-B=1
     *
     * */
    fun calculateScore(trick: Int, result: Int): Int {
        // An exact bid earns 10 plus the square of the tricks won. A missed bid loses the square
        // of the miss, whichever way it falls. For example, bid 0 with 0 won gives 10, and bid 2
        // with 5 won gives -9.
        return if (trick == result) 10 + result * result else -1 * (result - trick) * (result - trick)
    }
}
