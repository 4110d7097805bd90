/*
 * Base fragment that shows NektarBaseClass items in a vertical RecyclerView inside a
 * toolbar-plus-list layout, as a page or a dialog. The companion's init sets the dialog options in
 * NektarDialogFragment and stores a multi-select flag in companion state. That flag is shared by
 * every instance and is read when the swipe handler is attached and, in subclasses, when the
 * adapter is created. setupRecyclerView does the full wiring on its first call and only posts a
 * data refresh on later calls. Subclasses supply reloadData, setupToolbar and the adapter; tapping
 * a preloaded item asks whether to open its asset summary.
 */
package com.zenbeno.nektarapps.kotlin.ListControllers

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenbeno.nektarapps.CustomControls.CustomLinearLayoutManager
import com.zenbeno.nektarapps.CustomControls.DrawableItemDecoration
import com.zenbeno.nektarapps.CustomControls.SwipeGestureListener
import com.zenbeno.nektarapps.CustomUtils.ItemClickSupport
import com.zenbeno.nektarapps.CustomUtils.Log
import com.zenbeno.nektarapps.Functions.NektarURLHandler
import com.zenbeno.nektarapps.R
import com.zenbeno.nektarapps.RecyclerViewController.BaseRecyclerViewAdapter
import com.zenbeno.nektarapps.databinding.CellTopToolbarRecyclerViewBinding
import com.zenbeno.nektarapps.kotlin.Classes.AssetRecordItem
import com.zenbeno.nektarapps.kotlin.Classes.NektarBaseClass
import com.zenbeno.nektarapps.kotlin.Classes.PreloadedItem
import com.zenbeno.nektarapps.kotlin.NektarListFragmentController.NektarDialogFragment
import com.zenbeno.nektarapps.kotlin.NektarListFragmentController.NektarListDialogFragment

abstract class ResultsControllerFragment: NektarListDialogFragment<NektarBaseClass>() {

    protected var _binding: CellTopToolbarRecyclerViewBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView, because
     * _binding is null outside that window.
     */
    protected val binding get() = _binding!!
    var isInMultiSelectMode = false
    companion object{
        /**
         * The three-argument overload below lets the caller choose the second value instead.
         */
        fun init(_isDialog:Boolean, _isMultiSelectAllowed: Boolean){
            // This overload always passes true as the second argument here.
            NektarDialogFragment.init(_isDialog,true)
            setMultiSelectAllowed(_isMultiSelectAllowed)
        }

        fun init(_isDialog:Boolean, _isFullScreen:Boolean,_isMultiSelectAllowed: Boolean){
            NektarDialogFragment.init(_isDialog,_isFullScreen)
            setMultiSelectAllowed(_isMultiSelectAllowed)
        }

        /**
         * Companion state, so every instance of every subclass sees the same value; both getters
         * below return it.
         */
        private var isMultiSelectAllowed=false
        fun getIsMultiSelectAllowed() = isMultiSelectAllowed

        fun isMultiSelectAllowed() = isMultiSelectAllowed

        fun setMultiSelectAllowed(_isMultiSelectAllowed:Boolean) {
            isMultiSelectAllowed = _isMultiSelectAllowed
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = CellTopToolbarRecyclerViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding once the view is gone; any later read of binding throws.
        _binding = null
    }


    override lateinit var list:MutableList<NektarBaseClass>
    override fun isListInitialised() = this::list.isInitialized
    /**
     * Reports empty when the list was never assigned, which avoids the exception reading an
     * uninitialised lateinit would raise.
     */
    override fun isListEmpty() = !isListInitialised() || list.isEmpty()

    abstract fun reloadData()
    abstract fun setupToolbar()

    /**
     * Reuses the same instance when it has items, so an adapter holding that reference sees it
     * emptied. An initialised but empty list gets a new instance instead: with 3 items the same
     * list comes back cleared, with 0 a fresh one is returned.
     */
    override fun initOrClearList():MutableList<NektarBaseClass>{
        return if(isListInitialised() && list.any()){
            list.clear()
            list
        }else {
            mutableListOf()
        }
    }

    override fun setupRecyclerView(){
        val recyclerView  = binding.recyclerView
        // A null layout manager marks the first setup, so the decoration and click listeners are
        // added only once.
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = initRecyclerViewLayout()
            recyclerView.adapter =initRecyclerViewAdapter()
            recyclerView.addItemDecoration(
                DrawableItemDecoration(
                    recyclerView.context,
                    DividerItemDecoration.VERTICAL
                )
            )

            // The position indexes the adapter's own list, and each entry is cast to
            // NektarBaseClass before being routed to onItemClick.
            ItemClickSupport.addTo(recyclerView).setOnItemClickListener{parent,position,v->
                val nbc =  (parent.adapter as BaseRecyclerViewAdapter<*>).list[position]

                onItemClick(nbc as NektarBaseClass, v,position)
            }

            ItemClickSupport.addTo(recyclerView).setOnItemLongClickListener{parent, position,v->
                val nbc =  (parent.adapter as BaseRecyclerViewAdapter<*>).list[position]
                onItemLongClick(nbc as NektarBaseClass,v,position)
            }

            // Runs only during first setup, so it depends on the list size at that moment.
            initRecyclerViewSwipe()
        } else {
            // On repeat calls only the data is refreshed, queued to run later on the UI thread
            // rather than called inline.
            recyclerView.post(object : Runnable {
                override fun run() {
                    recyclerView.adapter?.notifyDataSetChanged()
                }
            })
        }
    }

    override fun initRecyclerViewLayout(): RecyclerView.LayoutManager {
        val layout = CustomLinearLayoutManager(context)
        layout.orientation = LinearLayoutManager.VERTICAL
        return layout
    }

    fun initRecyclerViewSwipe(){
        if(!isMultiSelectAllowed)
            return
        // With a single-item or unassigned list no touch listener is attached, e.g. size 1 fails
        // the check.
        if(isMultiSelectAllowed && isListInitialised() && list.size>1) {
            binding.recyclerView.setOnTouchListener(object : SwipeGestureListener(context) {
                override fun onSwipeRight() {
                    processSwipe()
                    super.onSwipeRight()
                }
                override fun onSwipeLeft() {
                    processSwipe()
                    super.onSwipeLeft()
                }

                // A swipe long-clicks the first row when the list holds a selectable asset record
                fun  processSwipe(){
                    try {
                        val itemToSelect = adapter.list.filterIsInstance<AssetRecordItem>()
                            .filter { it.isSelectable }
                        // Only when a selectable AssetRecordItem from the adapter is also in the
                        // fragment's list; the long-click then targets position 0, whichever
                        // record matched.
                        if (itemToSelect.any() && list.indexOf(itemToSelect[0])>-1){
                            val item = adapter.getItemAtPosition(0)
                            // Null when row 0 has no bound view holder, in which case a null view
                            // is passed on.
                            val vh = binding.recyclerView.findViewHolderForLayoutPosition(0)
                            onItemLongClick(item as NektarBaseClass, vh?.itemView, 0)
                        }
                    } catch (e:Exception){
                        // Failures during a swipe are logged rather than thrown.
                        Log.d(this@ResultsControllerFragment.TAG,"Exception occurred while swiping recyclerview.",e)
                    }
                }
            })
        }

    }

    /**
     * Posts the same refresh as setupRecyclerView; the try catches failures such as reading
     * binding after the view is destroyed.
     */
    fun refreshAdapter(){
        try{
            val recyclerView  = binding.recyclerView
            recyclerView.post(object : Runnable {
                override fun run() {
                    recyclerView.adapter?.notifyDataSetChanged()
                }
            })
        } catch (e:Exception){
            e.printStackTrace()
        }
    }

    fun getIsInMultiSelectMode():Boolean{
        return isInMultiSelectMode
    }

    override fun onItemClick(item: NektarBaseClass, view: View, position: Int) {
        // Items that are not PreloadedItem are ignored here unless a subclass overrides this.
        if(item is PreloadedItem){
            val title = getString(R.string.menu_title_asset_summary)
            val message = getString(R.string.view_asset_summary_confirmation_msg,item.assetNumber)
            val positiveButtonText = getString(R.string.yes_button_text)
            val positiveListener = object :DialogInterface.OnClickListener{
                override fun onClick(p0: DialogInterface?, p1: Int) {
                    // Runs only on the positive button; the asset summary opens through the child
                    // fragment manager, and the negative button has no listener.
                    NektarURLHandler.showAssetSummary(childFragmentManager, item.assetId, item.assetNumber)
                }
            }
            val negativeButtonText = getString(R.string.negative_button_text)

            showSimpleAlertDialog(title,message, positiveButtonText, positiveListener,negativeButtonText,null)
        }
    }


}
