/*
 * Declares ObjectBox as an empty singleton object visible only within its module.
 */
package com.zenbeno.nektarapps.Database.ObjectBoxClasses

internal object ObjectBox
