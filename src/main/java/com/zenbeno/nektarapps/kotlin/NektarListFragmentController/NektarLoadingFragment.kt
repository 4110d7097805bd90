/*
 * Shows a full-screen loading overlay through its own fragment rather than the
 * NektarDialogFragment base. It inflates the progress layout in onCreateView, makes the progress
 * bar visible in onViewCreated and drops the binding in onDestroyView.
 */
package com.zenbeno.nektarapps.kotlin.NektarListFragmentController

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import com.zenbeno.nektarapps.R
import com.zenbeno.nektarapps.databinding.LayoutLoadingProgressBinding

class NektarLoadingFragment : AppCompatDialogFragment() {

    companion object {
        fun newInstance() = NektarLoadingFragment()
    }

    private var _binding: LayoutLoadingProgressBinding? = null

    /**
     * The !! throws if this is read before onCreateView or after onDestroyView.
     */
    val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AppTheme_FullScreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = LayoutLoadingProgressBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.progressBarLayout.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing this means the fragment does not keep holding the destroyed view hierarchy.
        _binding = null
    }
}
