package kotlinx.android.synthetic.main.layout_material_tools_view.view

import android.view.View
import android.widget.GridLayout
import com.valsaro.beishop.store.R

/**
 * The views of layout_material_tools_view, looked up in a view showing it.
 */
val View.gl_container: GridLayout
    get() = findViewById(R.id.gl_container)
