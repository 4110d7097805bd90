package com.zenbeno.nektarapps.DataCollectionController.DataClasses

/**
 * A free text field.
 */
class TextboxElement(id: Int, caption: String?, mobileLabel: String?, value: String?, defaultValue: String?) :
    GenericTextElement<TextboxElement>(id, caption, mobileLabel, value, defaultValue)
