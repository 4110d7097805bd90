package com.zenbeno.nektarapps.DataCollectionController.DataClasses

/**
 * A number picked on a slider.
 */
class SliderElement(id: Int, caption: String?, mobileLabel: String?, value: String?, defaultValue: String?) :
    GenericTextElement<SliderElement>(id, caption, mobileLabel, value, defaultValue)
