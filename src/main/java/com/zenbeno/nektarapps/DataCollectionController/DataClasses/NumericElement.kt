package com.zenbeno.nektarapps.DataCollectionController.DataClasses

/**
 * A number field.
 */
class NumericElement(id: Int, caption: String?, mobileLabel: String?, value: String?, defaultValue: String?) :
    GenericTextElement<NumericElement>(id, caption, mobileLabel, value, defaultValue)
