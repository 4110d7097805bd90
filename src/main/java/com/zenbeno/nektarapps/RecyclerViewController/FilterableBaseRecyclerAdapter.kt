package com.zenbeno.nektarapps.RecyclerViewController

import android.content.Context
import android.widget.Filter
import android.widget.Filterable
import com.zenbeno.nektarapps.kotlin.Classes.NektarBaseClass
import com.zenbeno.nektarapps.kotlin.ViewHolderClasses.BaseViewHolder

/**
 * Base adapter class for recycler views that implement [Filterable]. Derived from
 * [BaseRecyclerViewAdapter] with a [NektarBaseClass] list as its data set.
 *
 * @constructor Base constructor passing in a list of [NektarBaseClass]
 */
abstract class FilterableBaseRecyclerAdapter<T: BaseViewHolder> : BaseRecyclerViewAdapter<BaseViewHolder>, Filterable {

    /**
     * The list goes to the base adapter uncopied, so the adapter and caller share one MutableList.
     * Changes either side shift item positions without any notification.
     */
    constructor(_list: MutableList<NektarBaseClass>): super(_list) {
    }

    /**
     * Constructor used for the recycler adapter
     */
    constructor(_context: Context?, _list: MutableList<NektarBaseClass>): super(_context, _list) {

    }

    override fun getFilter(): Filter {
        TODO("not implemented")
    }
}
