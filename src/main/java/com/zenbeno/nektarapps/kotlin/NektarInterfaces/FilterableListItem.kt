package com.zenbeno.nektarapps.kotlin.NektarInterfaces

/**
 * Marks a row model that a filterable list may filter.
 */
interface FilterableListItem
