package com.zenbeno.nektarapps.CustomClasses.NektarClasses

import com.zenbeno.nektarapps.kotlin.Classes.NektarBaseClass

/**
 * A read-only list row: a title, an optional caption under it and a value beside it.
 */
class GenericTitleCaptionValue(var title: String?, var caption: String?, var value: String?) : NektarBaseClass()
