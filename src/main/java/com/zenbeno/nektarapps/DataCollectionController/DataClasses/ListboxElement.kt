package com.zenbeno.nektarapps.DataCollectionController.DataClasses

/**
 * A value picked from a list; a dependent list is filtered by its parent's choice.
 */
class ListboxElement(id: Int, caption: String?, mobileLabel: String?, value: String?, defaultValue: String?) :
    GenericTextElement<ListboxElement>(id, caption, mobileLabel, value, defaultValue)
