/*
 * Holds the text shown as a section's footer, as one item type in generic lists.
 */
package com.zenbeno.nektarapps.kotlin.ListViewCells

import com.zenbeno.nektarapps.kotlin.Classes.NektarBaseClass
import com.zenbeno.nektarapps.kotlin.NektarInterfaces.GenericListItem

class SectionFooter(var footerDescription: String) : NektarBaseClass(), GenericListItem<SectionFooter> {

}
