/*
 * Base for home page sections. The constructor finds the section root in parent by getResId().
 * setData hides that root for null data or an empty list; otherwise it shows the root and passes
 * the data to bindData.
 */
package com.valsaro.beishop.fanli.home.module

import android.content.Context
import android.view.View

abstract class FanliBaseModule<T> (private var context: Context?, parent: View){

    /**
     * getResId() runs during base construction, before subclass fields are initialised, so
     * overrides must return a constant.
     */
    protected val itemView: View=parent.findViewById(getResId())

    fun getContext():Context?{
        return context
    }

    fun setContext(context: Context?){
        this.context=context
    }

    abstract fun getResId():Int

    fun setData(o: T?) {
        if (o == null) {
            itemView.visibility = View.GONE
            return
        }

        if (o is List<*>) {
            if((o as List<*>).isNotEmpty()){
                itemView.visibility = View.VISIBLE
                bindData(o)
            }else{
                itemView.visibility = View.GONE
            }

        } else {
            itemView.visibility = View.VISIBLE
            bindData(o)
        }

    }

    protected abstract fun bindData(model: T)

}
