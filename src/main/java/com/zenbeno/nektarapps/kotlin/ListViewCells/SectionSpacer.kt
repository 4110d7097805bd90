package com.zenbeno.nektarapps.kotlin.ListViewCells

import com.zenbeno.nektarapps.kotlin.Classes.NektarBaseClass

/**
 * A spacer row between list sections: a gap, or a thin divider when useAsDivider is set.
 */
class SectionSpacer @JvmOverloads constructor(var useAsDivider: Boolean = false) : NektarBaseClass()
