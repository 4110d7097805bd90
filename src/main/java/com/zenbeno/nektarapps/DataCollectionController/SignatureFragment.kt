/*
 * Shows a drawing pad in a dialog and gives what was drawn to the caller's listener as a bitmap.
 * onCreateView inflates the layout, keeps the pad in drawingView and wires both toolbars through
 * setupToolbars. The done item calls done, which reads the pad, passes its bitmap to processReturn
 * and dismisses. onDestroyView drops the binding and the pad, so a late done or clear does
 * nothing.
 */
package com.zenbeno.nektarapps.DataCollectionController

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import com.zenbeno.nektarapps.CustomControls.SignatureView
import com.zenbeno.nektarapps.R
import com.zenbeno.nektarapps.databinding.FragmentSignatureBinding
import com.zenbeno.nektarapps.kotlin.NektarListFragmentController.NektarDialogFragment
import com.zenbeno.nektarapps.kotlin.NektarListFragmentController.NektarListenerDialogFragment

/**
 * A signature written on the pad, handed back as a picture through onDoneListener. The top
 * toolbar closes the screen; the bottom one clears the pad or takes what was drawn (an empty pad
 * hands nothing back).
 */
open class SignatureFragment : NektarListenerDialogFragment<ViewBinding, Bitmap>() {

    /**
     * Read only in setupToolbars, so it must be set before the view is created, as newInstance
     * does.
     */
    var title = ""
    /**
     * Each subclass sets this in its own onCreateView. It is null once the view is destroyed,
     * which makes done and clear do nothing.
     */
    protected var drawingView: SignatureView? = null

    override val TAG: String?
        get() = SignatureFragment::class.java.name

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentSignatureBinding.inflate(inflater, container, false)
        _binding = binding
        drawingView = binding.signView
        setupToolbars(binding.topToolbar, binding.bottomToolbar)
        return binding.root
    }

    protected fun setupToolbars(topToolbar: Toolbar, bottomToolbar: Toolbar) {
        topToolbar.title = title
        topToolbar.setNavigationIcon(R.drawable.ic_close_black)
        topToolbar.setNavigationOnClickListener { dismissAllowingStateLoss() }
        bottomToolbar.menu.add(0, R.id.clear_all, 0, R.string.clear_button_text)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        bottomToolbar.inflateMenu(R.menu.menu_done)
        // Any item other than done_button clears the pad, so the clear item needs no id check of
        // its own.
        bottomToolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.done_button) done() else drawingView?.clear()
            true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        drawingView = null
    }

    fun done() {
        // Without a pad the screen stays open, because the dismiss below is never reached.
        val view = drawingView ?: return
        // An empty pad still closes the screen, but processReturn is not called and the listener
        // gets nothing.
        if (!view.isEmpty) processReturn(view.bitmap)
        dismissAllowingStateLoss()
    }

    companion object {
        @JvmStatic
        fun newInstance(title: String): SignatureFragment = SignatureFragment().apply {
            this.title = title
            NektarDialogFragment.init(true, true)
        }
    }
}
