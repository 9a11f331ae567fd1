/*
 * Launches MainActivity under Robolectric and walks its view tree depth first. It prints each text
 * view with its text or hint, and the class name of any other plain view from a com.google
 * package.
 */
package net.valdalia.gbsb

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The app's start: launches MainActivity as Android does and prints what its screen shows. */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        show(Robolectric.buildActivity(MainActivity::class.java).setup().get().window.decorView)
    }

    private fun show(view: View) {
        // Buttons and EditTexts are TextViews, so they take the first branch; empty text falls
        // back to the hint, and a null hint falls back to an empty string.
        when (view) {
            is TextView -> println("${view.javaClass.simpleName}: ${view.text.ifEmpty { view.hint ?: "" }}")
            is ViewGroup -> for (i in 0 until view.childCount) show(view.getChildAt(i))
            else -> if (view.javaClass.name.startsWith("com.google")) println(view.javaClass.simpleName)
        }
    }
}
