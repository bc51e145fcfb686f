/*
 * Collects event fields, for example inside the eventClick block. Apart from the two to helpers,
 * every override only forwards to HashMap.
 */
package com.valsaro.beishop.bdbase.extension

class KeyToValueMap : HashMap<String, Any>() {

    /**
     * This is a member extension, so "key" to value works only where the map is the receiver. In
     * that scope it replaces the standard Pair builder. Any exception thrown by put is swallowed.
     */
    infix fun String.to(value: Any) {
        try {
            put(this, value)
        } catch (e: Exception) {
            //NOOP
        }
    }

    /**
     * The same entry written as a call, to("k", v); a null value is left out.
     */
    @JvmName("putEntry")
    fun to(key: String, value: Any?) {
        // Values must be non-null Any, so a null value is skipped here instead of being put.
        if (value != null) {
            key to value
        }
    }


    override val size: Int
        get() = super.size

    override fun containsKey(key: String): Boolean {
        return super.containsKey(key)
    }

    override val entries: MutableSet<MutableMap.MutableEntry<String, Any>>
        get() = super.entries

    override fun get(key: String): Any? {
        return super.get(key)
    }

    override fun getOrDefault(key: String, defaultValue: Any): Any {
        return super.getOrDefault(key, defaultValue)

    }

    override val keys: MutableSet<String>
        get() = super.keys

    override fun remove(key: String): Any? {
        return super.remove(key)
    }

    override fun remove(key: String, value: Any): Boolean {
        return super.remove(key, value)
    }

    override val values: MutableCollection<Any>
        get() = super.values


}
