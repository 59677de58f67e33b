/*
 * Hides the soft keyboard when the view whose id is ViewIds.hideKeyboardField loses focus; any
 * other view, or a gain of focus, changes nothing.
 */
package app.resources2

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

class FocusHideKeyboardListener(private val context: Context) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (view == null) return
        if (view.id == ViewIds.hideKeyboardField && !hasFocus) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
