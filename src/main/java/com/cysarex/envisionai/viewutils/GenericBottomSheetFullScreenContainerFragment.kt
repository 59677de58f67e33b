/*
 * Hosts a child fragment inside a bottom sheet dialog that opens expanded and is stretched to full
 * screen height. It also has a toolbar whose navigation and action-item clicks are passed to
 * subclass hooks. Subclasses supply the content through createContentFragment, which is placed
 * into the content container after the activity is created. The toolbar field is assigned in
 * onViewCreated, so the protected toolbar helpers only work once the view exists. An optional
 * callback set from outside runs after the dialog is dismissed.
 */
package com.cysarex.envisionai.viewutils

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.resources2.LayoutIds
import res.MenuIds
import res.StringIds
import app.resources2.ViewIds

abstract class GenericBottomSheetFullScreenContainerFragment : BottomSheetDialogFragment() {

    /**
     * Assigned in onViewCreated; inflateToolbarMenu, setToolbarTitle and applyNavigationIcon throw
     * UninitializedPropertyAccessException if called before then.
     */
    private lateinit var toolbar: MaterialToolbar

    abstract fun onBackRequested()
    abstract fun onMenuActionSelected()
    abstract fun createContentFragment(): Fragment
    /**
     * Null until setDismissCallback is called; it is a plain field, so a fragment recreated by the
     * system starts with it null again.
     */
    private var dismissCallback: (() -> Unit)? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // replace removes any fragment already in the container, so running this again leaves a
        // single content fragment there.
        val embeddedContent = createContentFragment()
        childFragmentManager.beginTransaction()
            .replace(ViewIds.contentContainer, embeddedContent)
            .commit()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(LayoutIds.fragmentBottomSheetFullScreenContainer, container, false)
    }

    fun setDismissCallback(callback: () -> Unit) {
        dismissCallback = callback
    }

    /**
     * Inflating appends items to the toolbar's existing menu, so two calls with true add the menu
     * items twice.
     */
    protected fun inflateToolbarMenu(showBtn: Boolean) {
        if (showBtn) {
            toolbar.inflateMenu(MenuIds.bottomSheetToolbar)
        }
    }

    protected fun setToolbarTitle(heading: String) {
        toolbar.title = heading
    }

    override fun onStart() {
        super.onStart()
        // Stretch the bottom sheet container to the full height of the screen.
        val parent = requireView().parent as? ViewGroup ?: return
        // Only the height changes; combined with the expanded state set in onCreateDialog, this
        // lets the sheet cover the whole screen.
        parent.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar = view.findViewById(ViewIds.toolbar)

        toolbar.setNavigationOnClickListener {
                onNavigationClick(it)
        }

        toolbar.setOnMenuItemClickListener {
            onMenuItemSelected(it)
        }
    }

    private fun onNavigationClick(view: View) {
        onBackRequested()
    }

    private fun onMenuItemSelected(item: MenuItem): Boolean {
        // Only the action item is consumed by returning true; any other id returns false and is
        // reported as unhandled.
        return when (item.itemId) {
            ViewIds.actionMenuItem -> {
                onMenuActionSelected()
                true
            }
            else -> false
        }
    }

    /**
     * Applies a navigation icon to the toolbar, to replace the previous one.
     */
    protected fun applyNavigationIcon(id: Int) {
        // The content description set next is the same fixed string whatever drawable id is
        // passed.
        toolbar.navigationIcon = resources.getDrawable(id)
        toolbar.navigationContentDescription = getString(StringIds.navigationIconDescription)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base class has handled the dismissal, and only if a callback was set.
        dismissCallback?.invoke()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // Starting expanded skips the collapsed peek state, so the sheet opens at its full height
        // straight away.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return dialog
    }
}
