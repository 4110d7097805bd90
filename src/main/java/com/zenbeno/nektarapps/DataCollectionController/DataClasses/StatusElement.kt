/*
 * Defines a status row element that builds on GenericTextElement and adds a start icon and an end
 * icon, each with a colour, plus a numeric type and a flag for whether the value is a count. The
 * four constructors take growing sets of these settings. The first three pass null as value and
 * default value to the superclass. Whatever a constructor leaves out keeps its field default: null
 * for icons, -1 for colours and type, false for the count flag. After construction, the public
 * fields and the getter and setter pairs both read and write the same backing values.
 */
package com.zenbeno.nektarapps.DataCollectionController.DataClasses

class StatusElement : GenericTextElement<StatusElement> {
    @JvmField var endFaIcon: String? = null

    /**
     * The first two constructors never set startIconColor, so it stays at -1 there.
     */
    @JvmField var endIconColor = -1
    @JvmField var startIcon: String? = null

    @JvmField var startIconColor = -1

    /**
     * No constructor sets this. Only setValueACount changes it, so every new element starts as
     * false.
     */
    private var isValueACount = false

    /**
     * Only the first constructor leaves the type at -1. Every other constructor takes it as a
     * parameter.
     */
    @JvmField var type = -1


    /**
     * The start icon stays null and the start colour and type stay at -1. Value and default value
     * reach the superclass as null.
     */
    constructor(id: Int, caption: String?, mobileLabel: String?, endFaIcon: String?, endIconColor: Int) : super(id, caption, mobileLabel, null, null) {
        this.endFaIcon = endFaIcon
        this.endIconColor = endIconColor
    }

    constructor(
        id: Int,
        caption: String?,
        mobileLabel: String?,
        endFaIcon: String?,
        endIconColor: Int,
        type: Int
    ) : super(id, caption, mobileLabel, null, null) {
        this.endFaIcon = endFaIcon
        this.endIconColor = endIconColor
        this.type = type
    }

    constructor(
        id: Int,
        caption: String?,
        mobileLabel: String?,
        endFaIcon: String?,
        endIconColor: Int,
        startIcon: String?,
        startIconColor: Int,
        type: Int
    ) : super(id, caption, mobileLabel, null, null) {
        this.endFaIcon = endFaIcon
        this.endIconColor = endIconColor
        this.startIcon = startIcon
        this.startIconColor = startIconColor
        this.type = type
    }

    /**
     * This is the only constructor that passes a real value and default value on to
     * GenericTextElement.
     */
    constructor(
        id: Int,
        caption: String?,
        mobileLabel: String?,
        value: String?,
        defaultValue: String?,
        endFaIcon: String?,
        endIconColor: Int,
        startIcon: String?,
        startIconColor: Int,
        type: Int
    ) : super(id, caption, mobileLabel, value, defaultValue) {
        this.endFaIcon = endFaIcon
        this.endIconColor = endIconColor
        this.startIcon = startIcon
        this.startIconColor = startIconColor
        this.type = type
    }

    fun getEndFaIcon(): String? {
        return endFaIcon
    }

    fun setEndFaIcon(endFaIcon: String?) {
        this.endFaIcon = endFaIcon
    }

    fun getEndIconColor(): Int {
        return endIconColor
    }

    fun setEndIconColor(endIconColor: Int) {
        this.endIconColor = endIconColor
    }

    fun getStartIcon(): String? {
        return startIcon
    }

    fun setStartIcon(startIcon: String?) {
        this.startIcon = startIcon
    }

    fun getStartIconColor(): Int {
        return startIconColor
    }

    fun setStartIconColor(startIconColor: Int) {
        this.startIconColor = startIconColor
    }

    fun isValueACount(): Boolean {
        return isValueACount
    }

    fun setValueACount(valueACount: Boolean) {
        isValueACount = valueACount
    }

    fun getType(): Int {
        return type
    }

    fun setType(type: Int) {
        this.type = type
    }
}
