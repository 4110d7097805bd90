package com.zenbeno.nektarapps.RecyclerViewController

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.zenbeno.nektarapps.kotlin.Classes.NektarBaseClass
import com.zenbeno.nektarapps.kotlin.ViewHolderClasses.BaseViewHolder

/**
 * An extension of the RecyclerView base adapter class<p></p>
 *
 * This new adapter uses [NektarBaseClass] as its underlying data. Derived adapters will extend
 * from this class
 *
 * @property list The datasource of the adapter. Composed of the [NektarBaseClass]
 * @property context The [Context] used within the adapter.
 * @constructor Common base constructor of all derived classes
 */
abstract class BaseRecyclerViewAdapter<T: BaseViewHolder?>(): RecyclerView.Adapter<T>()
{
    /**
     * The caller's list is stored without copying, so edits on either side change adapter
     * positions. With the no-arg constructor it stays unset, and any access throws
     * UninitializedPropertyAccessException until assigned.
     */
    open lateinit var list: MutableList<NektarBaseClass>  // Data Source of the adapter
    var context: Context? = null   // Context used within the adapter

    constructor(_list: MutableList<NektarBaseClass>): this() {
        list = _list
    }

    /**
     * This chains through the list constructor, so list is assigned before context.
     */
    constructor(_context: Context?, _list: MutableList<NektarBaseClass>): this(_list) {
        context = _context
    }

    /**
     * Used by a [LayoutManager] to determine how many items there are in the list.
     *
     * @return Size of the list
     */
    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Gets the item at the current index position in the list
     *
     * @param position The index position in the list
     *
     * @return A [NektarBaseClass] object at the given index
     */
    fun getItemAtPosition(position: Int): NektarBaseClass {
        // Positions are plain list indices. Out-of-range positions throw
        // IndexOutOfBoundsException.
        return list[position]
    }



    /**
     * Removes the [NektarBaseClass] at the given position from the list.
     *
     * @param position The position of the object to be removed
     *
     * @return The removed [NektarBaseClass]
     */
    fun removeItemAtPosition(position: Int): NektarBaseClass {
        // This does not notify the RecyclerView. The caller must notify, or the view and the data
        // disagree.
        return list.removeAt(position)
    }

    /**
     * Add [NektarBaseClass] to the end of the list.
     *
     * @param item    The [NektarBaseClass] to add to the end of the list
     *
     * @return The result of adding the item to the list
     */
    fun appendItemToList(item: NektarBaseClass): Any {

        // Returns the Boolean from MutableList.add; no notification is sent.
        return list.add(item)
    }


    /**
     * Inserts some element (item: [NektarBaseClass]) into the list at the given index (position: Index), shifting all the
     * elements after that index to the right.
     * You might provide the index after the last element, in which case the item will be appended to
     * the end instead (this is equivalent to calling appendItemToList).
     *
     * @param item     Object to be added in the list
     * @param position    The index to insert item into.
     */
    fun addItemToListPosition(item: NektarBaseClass, position: Int): Any = list.add(position, item)


    /**
     * Adds one item to the end of list then notifies RecyclerAdapter
     *
     * @param item    An [NektarBaseClass] to add to the end of the list
     */
    fun appendItemToListAndNotify(item: NektarBaseClass): NektarBaseClass {

        (list).add(item)
        // Runs after the add, so lastIndex is the new item's position.
        notifyItemInserted(list.lastIndex)

        return item
    }


    /**
     * Adds one item to the specified list position in the list and notifies RecyclerAdapter.
     *
     * @param item Object to be added
     * @param position Index in [list] to add object too
     * @return NektarBaseClass passed to function
     */
    fun addItemToListPositionAndNotify(item: NektarBaseClass, position: Int): NektarBaseClass {

        (list).add(position, item)
        notifyItemInserted(position)

        return item
    }


    /**
     * For notifying of a single item insert and last item change
     * @param item NektarBaseClass to add to list position of data original list
     * @param position Where in base list to add item.
     */
    fun addItemNotifyInsertAndLast(item: NektarBaseClass, position: Int): Any {

        list.add(position, item)
        notifyItemInserted(position)
        // The size is read after the insert. With 5 items and an insert at 2 there are 6, so
        // position 5 is refreshed. When inserting at the end, the new item is both inserted and
        // changed.
        notifyItemChanged(list.size - 1) // Refresh the last item of the list

        return Unit
    }



    /**
     * Removes one item at the given index of list
     *
     * @param position The position of the item to remove
     *
     * @return The removed item
     */
    fun removeItemFromListPosition(position: Int): NektarBaseClass {
        return list.removeAt(position)
    }


    /**
     * Removes a single instance of the specified element from this
     * collection, if it is present.
     *
     * @param item Item to be removed
     *
     * @return item passed in
     */
    fun removeItemFromList(item: NektarBaseClass?): NektarBaseClass? {

        (list).remove(item)

        return item
    }


    /**
     * Removes one item at the given index of list and notifies RecyclerAdapter
     *
     * Remove an element from this collection at the given index
     * Returns the element that has been removed.
     * Throws when the index is out of bounds
     *
     * @param position The position of the item to remove
     *
     * @return The removed item
     */
    fun removeItemFromListPositionAndNotify(position: Int): NektarBaseClass {

        val removedObject = (list).removeAt(position)
        notifyItemRemoved(position)

        return removedObject

    }


    /**
     * Removes a single instance of the specified element from this
     * collection, if it is present, and notifies RecyclerAdapter
     *
     * @param item Item to remove and notify of
     *
     * @return item passed in
     */
    fun removeItemFromListAndNotify(item: NektarBaseClass?): NektarBaseClass? {

        // The index is taken before removal because notifyItemRemoved needs the old position.
        // remove drops the first equal element, which sits at that same index. A null or absent
        // item changes nothing and sends no notification.
        val index = (list).indexOf(item)

        if (index != -1) {
            (list).remove(item)
            notifyItemRemoved(index)
        }

        return item

    }


    /**
     * Removes all the items in the range specified and notifies adapter (RecyclerAdapter) of removal
     *
     * @param startPosition Start index of list element removed.
     * @param count The count of how many element(s) to remove.
     */
    fun removeItemsInRangeAndNotify(startPosition: Int, count: Int) {

        (list).subList(startPosition, startPosition + count).clear()
        // The subList clear removes items in place: start 2 with count 3 removes indices 2, 3 and
        // 4. An out-of-range span throws before any notification.
        notifyItemRangeRemoved(startPosition, count)
    }


    /**
     * Replaces all elements in list and notifies RecyclerAdapter of change.
     *
     * @param _newList The new list, replaces what is currently there
     */
    fun updateListItemsAndNotify(_newList: List<NektarBaseClass>) {

        // The existing list object is refilled rather than replaced, so a caller holding the same
        // reference sees the new items.
        with((list)) {

            clear()
            addAll(_newList)
        }

        // No positions are tracked across the replacement, so the whole data set is reported as
        // changed.
        notifyDataSetChanged()
    }

}
