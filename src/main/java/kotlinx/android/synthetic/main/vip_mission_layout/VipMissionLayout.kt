package kotlinx.android.synthetic.main.vip_mission_layout

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.beishop.discovery.R

/**
 * The views of vip_mission_layout, looked up in a view showing it.
 */
val View.rcvMission: RecyclerView
    get() = findViewById(R.id.rcvMission)

val View.tvFqbTitle: TextView
    get() = findViewById(R.id.tvFqbTitle)

val View.tvFqbDesc: TextView
    get() = findViewById(R.id.tvFqbDesc)

val View.llTabStatusTab: LinearLayout
    get() = findViewById(R.id.llTabStatusTab)

val View.buttonDesc: TextView
    get() = findViewById(R.id.buttonDesc)

val View.llMaterialPublish: LinearLayout
    get() = findViewById(R.id.llMaterialPublish)

val View.viewLineBottom: View
    get() = findViewById(R.id.viewLineBottom)

val View.tvPublishTitle: TextView
    get() = findViewById(R.id.tvPublishTitle)

val View.tvPublishDesc: TextView
    get() = findViewById(R.id.tvPublishDesc)

val View.tvGoToPublish: TextView
    get() = findViewById(R.id.tvGoToPublish)

val View.ivPublishIcon: ImageView
    get() = findViewById(R.id.ivPublishIcon)
