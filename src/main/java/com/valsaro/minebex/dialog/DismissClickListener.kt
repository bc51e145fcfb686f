/*
 * Click listener that dismisses the dialog it was constructed with.
 */
package com.valsaro.minebex.dialog

import android.app.Dialog
import android.view.View

internal class DismissClickListener(private val dialog: Dialog) : View.OnClickListener
{
    override fun onClick(v: View?)
    {
        dialog.dismiss()
    }
}
