package com.zenbeno.nektarapps.DataCollectionController.DataClasses

import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTaskElement
import com.zenbeno.nektarapps.kotlin.Classes.NektarBaseClass

/**
 * One field of a task or asset being filled in: its label, caption and value as text. T is the
 * element's own class. workingElement is the stored row the value is saved to, when there is one.
 */
abstract class GenericDataElement<T : GenericDataElement<T>>(
    var id: Int,
    var caption: String?,
    var mobileLabel: String?,
    var value: String?,
    var defaultValue: String?
) : NektarBaseClass() {
    var readOnly = false
    var isMandatory = false
    private var hidden = false
    var workingElement: WorkingTaskElement? = null

    fun isHidden(): Boolean = hidden

    fun setHidden(hidden: Boolean) {
        this.hidden = hidden
    }
}
