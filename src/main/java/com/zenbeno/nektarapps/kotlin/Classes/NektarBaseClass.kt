package com.zenbeno.nektarapps.kotlin.Classes

/**
 * Base of every row model the app's lists show; adapters hold lists of it and tell rows apart by
 * their subclass.
 */
abstract class NektarBaseClass
