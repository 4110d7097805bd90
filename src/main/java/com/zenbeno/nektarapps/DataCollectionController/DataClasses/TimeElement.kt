package com.zenbeno.nektarapps.DataCollectionController.DataClasses

/**
 * A time field.
 */
class TimeElement(id: Int, caption: String?, mobileLabel: String?, value: String?, defaultValue: String?) :
    GenericTextElement<TimeElement>(id, caption, mobileLabel, value, defaultValue)
