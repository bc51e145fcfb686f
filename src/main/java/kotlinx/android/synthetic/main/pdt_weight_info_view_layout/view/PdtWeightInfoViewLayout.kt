package kotlinx.android.synthetic.main.pdt_weight_info_view_layout.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.beishop.home.R

/**
 * The views of pdt_weight_info_view_layout, looked up in a view showing it.
 */
val View.weight_info_recycler_view: RecyclerView
    get() = findViewById(R.id.weight_info_recycler_view)
