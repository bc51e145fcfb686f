package kotlinx.android.synthetic.main.layout_mine_tools_view.view

import android.view.View
import android.widget.GridLayout
import com.valsaro.beishop.mine.R

/**
 * The views of layout_mine_tools_view, looked up in a view showing it.
 */
val View.gl_container: GridLayout
    get() = findViewById(R.id.gl_container)
