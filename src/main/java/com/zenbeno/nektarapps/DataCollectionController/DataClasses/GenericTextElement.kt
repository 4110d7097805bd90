package com.zenbeno.nektarapps.DataCollectionController.DataClasses

/**
 * A field whose value is typed or picked as text.
 */
abstract class GenericTextElement<T : GenericTextElement<T>>(
    id: Int, caption: String?, mobileLabel: String?, value: String?, defaultValue: String?
) : GenericDataElement<T>(id, caption, mobileLabel, value, defaultValue)
