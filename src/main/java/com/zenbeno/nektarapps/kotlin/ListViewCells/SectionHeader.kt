package com.zenbeno.nektarapps.kotlin.ListViewCells

import com.zenbeno.nektarapps.kotlin.Classes.NektarBaseClass

/**
 * A section title row, with an optional description under it; isImageVisible asks for the header's
 * icon (an element header).
 */
class SectionHeader @JvmOverloads constructor(
    @JvmField var headerName: String?,
    @JvmField var headerDescription: String? = null,
    @JvmField var isImageVisible: Boolean = false
) : NektarBaseClass()
