package kotlinx.android.synthetic.main.layout_camera_push_chat.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.beidian.bdlive.R

/**
 * The views of layout_camera_push_chat, looked up in a view showing it.
 */
val View.rcv_chat: RecyclerView
    get() = findViewById(R.id.rcv_chat)

val View.tv_chat_to_bottom: TextView
    get() = findViewById(R.id.tv_chat_to_bottom)

val View.tv_enter_room: TextView
    get() = findViewById(R.id.tv_enter_room)
