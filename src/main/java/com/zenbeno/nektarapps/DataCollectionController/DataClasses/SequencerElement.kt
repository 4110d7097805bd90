package com.zenbeno.nektarapps.DataCollectionController.DataClasses

/**
 * A value stepped through a list.
 */
class SequencerElement(id: Int, caption: String?, mobileLabel: String?, value: String?, defaultValue: String?) :
    GenericTextElement<SequencerElement>(id, caption, mobileLabel, value, defaultValue)
