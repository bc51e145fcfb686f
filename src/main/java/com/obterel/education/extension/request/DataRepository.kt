/*
 * Declares the callback setup and the fetch overloads for repositories; every fetch does nothing
 * unless overridden.
 */
package com.obterel.education.extension.request

interface DataRepository<T> {
    fun callback(init: PageListener<out T>.() -> Unit): DataRepository<T>
    fun fetch() {
    }

    fun fetch(page: Int = 0) {
    }

    fun fetch(block: BaseRequest.() -> Unit = {}, arg: Any? = null) {
    }

    fun fetch(block: BaseRequest.() -> Unit) {
    }
}
