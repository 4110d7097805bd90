package com.zenbeno.nektarapps.DataCollectionController.DataClasses

/**
 * A photo.
 */
class ImageElement(id: Int, caption: String?, mobileLabel: String?, value: String?, faIcon: String?) :
    GenericPictureElement<ImageElement>(id, caption, mobileLabel, value, faIcon)
