/*
 * Collects four player names and passes them to the trick screen, shows an About dialog, and loads
 * a banner ad at startup. onCreate registers the activity itself as the click listener for both
 * buttons, so onClick branches on the clicked view's id. The name fields are looked up and read
 * only when the start button is tapped, not cached. Names reach PlayerTrickActivity as a String
 * array extra under the key "playerNames".
 */
package net.valdalia.gbsb

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import android.view.View
import android.widget.Button
import android.widget.EditText

class MainActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var mAdView: AdView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        findViewById<Button>(R.id.button1).apply { setOnClickListener(this@MainActivity) }
        findViewById<Button>(R.id.button2).apply { setOnClickListener(this@MainActivity) }

        // Load AdMob
        MobileAds.initialize(this) {}
        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.button1 -> {
                val playerNameEditText1: EditText = findViewById(R.id.editText1)
                val playerNameEditText2: EditText = findViewById(R.id.editText2)
                val playerNameEditText3: EditText = findViewById(R.id.editText3)
                val playerNameEditText4: EditText = findViewById(R.id.editText4)

                // Trimming makes a field holding only spaces count as empty in the check below.
                val string1 = playerNameEditText1.text.toString().trim()
                val string2 = playerNameEditText2.text.toString().trim()
                val string3 = playerNameEditText3.text.toString().trim()
                val string4 = playerNameEditText4.text.toString().trim()

                // All four names are required; if any is blank a short toast appears and no screen
                // is started.
                if (string1 == "" || string2 == "" || string3 == "" || string4 == "") {
                    Toast.makeText(this, R.string.incompleteFields, Toast.LENGTH_SHORT).show()
                } else {
                    // Array order matches fields 1 to 4.
                    val playerNameArray = arrayOf(string1, string2, string3, string4)
                    val intentPlayerTrick = Intent(this, PlayerTrickActivity::class.java)
                    intentPlayerTrick.putExtra("playerNames", playerNameArray)
                    startActivity(intentPlayerTrick)
                }
            }
            R.id.button2 -> {
                val context: Context = this@MainActivity
                val scale = this.resources.displayMetrics.density
                // Converts 8 dp to pixels, rounding to nearest: at density 2.0, 8 * 2 + 0.5 =
                // 16.5, truncated to 16 px.
                val size = (8 * scale + 0.5f).toInt()
                val txtView = TextView(context)
                val s: Spannable = SpannableString(this.getText(R.string.aboutContent))
                // Turns web URLs and email addresses in the about text into clickable spans; the
                // LinkMovementMethod set below makes taps on them work.
                Linkify.addLinks(s, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES)
                txtView.text = s
                txtView.movementMethod = LinkMovementMethod.getInstance()
                txtView.setPadding(size, size, size, size)
                val alertText = AlertDialog.Builder(context)
                alertText.setTitle(R.string.about)
                alertText.setView(txtView)
                // The neutral button's listener is empty, so tapping it only closes the dialog.
                alertText.setNeutralButton(android.R.string.yes) { _: DialogInterface?, _: Int -> }
                alertText.create().show()
            }
        }
    }
}
