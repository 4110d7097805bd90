package com.zenbeno.nektarapps.DataCollectionController.DataClasses

/**
 * A signature written on screen.
 */
class SignatureElement(id: Int, caption: String?, mobileLabel: String?, value: String?, faIcon: String?) :
    GenericPictureElement<SignatureElement>(id, caption, mobileLabel, value, faIcon)
