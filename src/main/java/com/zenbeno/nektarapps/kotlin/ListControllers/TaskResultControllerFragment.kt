/*
 * Task-list version of the results fragment that uses a TaskItemRecyclerAdapter and one blue
 * bottom button. After the parent view setup, the bottom bar is shown with its image buttons
 * hidden, and the button forwards clicks to onBottomButtonClick, which does nothing unless
 * overridden.
 */
package com.zenbeno.nektarapps.kotlin.ListControllers

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.zenbeno.nektarapps.R
import com.zenbeno.nektarapps.RecyclerViewController.TaskItemRecyclerAdapter
import com.zenbeno.nektarapps.kotlin.ViewHolderClasses.BaseViewHolder

abstract class TaskResultControllerFragment: ResultsControllerFragment() {

    /**
     * Built from the runtime class, so each subclass logs under its own name.
     */
    override val TAG: String? get() = javaClass.name

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupBottomButton()
    }

    override lateinit var adapter: TaskItemRecyclerAdapter<*>
    fun  isAdapterInitialised() = this::adapter.isInitialized

    override fun initRecyclerViewAdapter(): TaskItemRecyclerAdapter<*> {
        // The adapter wraps the fragment's list reference, so list must be assigned before this
        // runs; the multi-select flag is copied once here and later setMultiSelectAllowed calls
        // don't reach this adapter.
        adapter = TaskItemRecyclerAdapter<BaseViewHolder>(context,list).apply {
            isMultiSelectAllowed = getIsMultiSelectAllowed()
        }
        return adapter
    }

    private fun setupBottomButton(){
        binding.multiSelectOptionsLayout.leftImageButton.apply {
            visibility = View.GONE
        }

        binding.multiSelectOptionsLayout.rightImageButton.apply {
            visibility = View.GONE
        }

        binding.multiSelectOptionsLayout.multiSelectOptionsLayout.apply {
            visibility = View.VISIBLE
        }

        binding.multiSelectOptionsLayout.rightButton.apply {
            text = getString(R.string.record_task_title_text)
            setTextColor(Color.WHITE)
            visibility = View.VISIBLE
            setBackgroundResource(R.drawable.button_blue)
            setOnClickListener(object :View.OnClickListener{
                override fun onClick(p0: View?) {
                    onBottomButtonClick()
                }
            } )
        }

    }

    /**
     * Empty hook for subclasses to act on the bottom button.
     */
    open fun  onBottomButtonClick(){

    }


}
