package com.zenbeno.nektarapps.DataCollectionController.DataClasses

/**
 * A field holding a picture (photo, sketch, signature): faIcon is the row's end icon, and value the
 * id of the stored picture (WorkingTaskElementObject) or empty.
 */
abstract class GenericPictureElement<T : GenericPictureElement<T>>(
    id: Int, caption: String?, mobileLabel: String?, value: String?, var faIcon: String?
) : GenericDataElement<T>(id, caption, mobileLabel, value, null)
