package com.zenbeno.nektarapps.DataCollectionController.DataClasses

/**
 * A check box. The value is "1" when on, "0" when off.
 */
class CheckboxElement(id: Int, caption: String?, mobileLabel: String?, value: String?, defaultValue: String?) :
    GenericDataElement<CheckboxElement>(id, caption, mobileLabel, value, defaultValue) {
    var isChecked: Boolean
        get() = value == "1" || value.equals("true", true)
        set(checked) {
            value = if (checked) "1" else "0"
        }
}
