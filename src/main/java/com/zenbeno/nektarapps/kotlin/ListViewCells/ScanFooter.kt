package com.zenbeno.nektarapps.kotlin.ListViewCells

import com.zenbeno.nektarapps.kotlin.Classes.NektarBaseClass

/**
 * A list's closing button row (the record or scan button): its title, the kind of recording it
 * starts, whether it can be pressed and its background drawable (-1 keeps the layout's).
 */
class ScanFooter(var title: String, var type: Int, var isEnabled: Boolean, var buttonDrawableRes: Int) : NektarBaseClass()
