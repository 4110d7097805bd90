package com.zenbeno.nektarapps.DataCollectionController.DataClasses

/**
 * A date field.
 */
class DateElement(id: Int, caption: String?, mobileLabel: String?, value: String?, defaultValue: String?) :
    GenericTextElement<DateElement>(id, caption, mobileLabel, value, defaultValue)
