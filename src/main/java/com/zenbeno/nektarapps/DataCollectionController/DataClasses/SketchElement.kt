package com.zenbeno.nektarapps.DataCollectionController.DataClasses

/**
 * A sketch drawn on screen.
 */
class SketchElement(id: Int, caption: String?, mobileLabel: String?, value: String?, faIcon: String?) :
    GenericPictureElement<SketchElement>(id, caption, mobileLabel, value, faIcon)
