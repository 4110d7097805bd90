package com.zenbeno.nektarapps.kotlin.NektarInterfaces

/**
 * Marks a row model of a generic list; T is the model's own type.
 */
interface GenericListItem<T>
