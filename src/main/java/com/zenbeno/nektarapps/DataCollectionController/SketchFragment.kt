/*
 * Reuses the signature screen's toolbars, title, done and clear handling for a freehand sketch.
 * The only difference is where the pad comes from: it is created in code and placed in the sketch
 * layout instead of being taken from the binding.
 */
package com.zenbeno.nektarapps.DataCollectionController

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.zenbeno.nektarapps.CustomControls.SignatureView
import com.zenbeno.nektarapps.databinding.FragmentSketchBinding
import com.zenbeno.nektarapps.kotlin.NektarListFragmentController.NektarDialogFragment

/**
 * A sketch drawn by finger on a blank sheet between the two toolbars of fragment_sketch; handed
 * back like a signature.
 */
class SketchFragment : SignatureFragment() {

    override val TAG: String?
        get() = SketchFragment::class.java.name

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentSketchBinding.inflate(inflater, container, false)
        _binding = binding
        val sheet = SignatureView(inflater.context)
        // Index 1 puts the sheet after the root's first child. A height of 0 with weight 1 lets it
        // take whatever height the other children leave.
        binding.root.addView(sheet, 1, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        // The inherited done and clear handlers reach this sheet only through drawingView, so it
        // must be set before the toolbars are wired.
        drawingView = sheet
        setupToolbars(binding.topToolbar, binding.bottomToolbar)
        return binding.root
    }

    companion object {
        @JvmStatic
        fun newInstance(title: String): SketchFragment = SketchFragment().apply {
            this.title = title
            NektarDialogFragment.init(true, true)
        }
    }
}
