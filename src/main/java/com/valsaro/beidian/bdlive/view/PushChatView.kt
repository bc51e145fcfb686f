/*
 * Chat panel of the push screen: a RecyclerView of chat messages plus one text line that fades in
 * notices of users entering the room. New messages scroll the list to the end unless the user has
 * scrolled up; in that case a jump-to-bottom button appears and stays until the list reaches the
 * bottom again. showEnterRoomTip shows one notice at a time and queues any nick that arrives while
 * another is on screen. The next queued nick is shown when the fade-out ends.
 * showEnterRoomByListNick sets how long each notice stays.
 */
package com.valsaro.beidian.bdlive.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.beidian.bdlive.R
import com.valsaro.beidian.bdlive.adapter.LiveChatAdapter
import com.valsaro.beidian.bdlive.model.BaseLiveChatCustomMessage
import kotlinx.android.synthetic.main.layout_camera_push_chat.view.*

class PushChatView : ConstraintLayout {

    private lateinit var adapter: LiveChatAdapter
    // True once the user has moved away from the last message; it stops the auto-scroll in
    // addMessageToChatList.
    private var isScrolled = false
    // Set while a notice is on screen; nicks arriving meanwhile go into enterRoomList.
    private var isShowingEnterRoom = false

    private var enterRoomList: MutableList<String> = mutableListOf()

    // Time in ms a notice stays before fading out; set for each batch by showEnterRoomByListNick.
    private var enterRoomDelay = 1000L

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_camera_push_chat, this)
        initViews(context, attrs)
    }

    private fun initViews(context: Context?, attrs: AttributeSet?) {
        rcv_chat?.layoutManager = LinearLayoutManager(context)
        adapter = LiveChatAdapter(context)
        rcv_chat?.adapter = adapter

        rcv_chat?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Any scroll state change while more content lies below marks the user as scrolled
                // up.
                if (recyclerView.canScrollVertically(1))
                    isScrolled = true
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Reaching the bottom clears the flag and hides the jump button.
                if (!recyclerView.canScrollVertically(1)) {
                    if (tv_chat_to_bottom != null && tv_chat_to_bottom.visibility == View.VISIBLE) {
                        tv_chat_to_bottom?.visibility = View.GONE
                    }
                    isScrolled = false
                }
            }
        })

        tv_chat_to_bottom?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (adapter.itemCount > 0)
                    rcv_chat?.scrollToPosition(adapter.itemCount - 1)
            }
        })
    }

    fun updateInfo(colors: List<String>?) {
        adapter.setColors(colors)
    }

    fun addMessageToChatList(chatMessage: BaseLiveChatCustomMessage) {
        // Drop the oldest 100 messages once the list grows past 1000
        if (adapter.getMessages().size > 1000) {
            // For example, at 1001 messages the first 100 are removed, leaving 901 before the new
            // one is added.
            for (i in 0..99) {
                adapter.getMessages().removeAt(0)
            }
        }
        adapter.addMessage(chatMessage)

        if (!isScrolled) {
            if (adapter.itemCount > 0) {
                // The scroll is posted to run 50 ms later instead of running inside this call.
                postDelayed({ rcv_chat?.scrollToPosition(adapter.itemCount - 1) }, 50L)
            }
        } else {
            tv_chat_to_bottom?.visibility = View.VISIBLE
        }
    }

    private fun showEnterRoomTip(nick: String) {
        if (isShowingEnterRoom) {
            enterRoomList.add(nick)
            return
        }
        isShowingEnterRoom = true
        if (enterRoomDelay == 0L)
            enterRoomDelay = 1000L
        tv_enter_room?.text = nick
        var animation: AlphaAnimation = AlphaAnimation(0f, 1f)
        animation.duration = 300L
        tv_enter_room?.startAnimation(animation)
        tv_enter_room?.visibility = View.VISIBLE
        // After enterRoomDelay ms the text fades out over 300 ms and the flag is cleared, so a
        // queued nick can take the line.
        handler?.postDelayed({
            animation = AlphaAnimation(1f, 0f)
            animation.duration = 300L
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    if (enterRoomList.isNotEmpty()) {
                        // The queued nick is shown before it is removed; the flag was already
                        // cleared, so it is displayed at once rather than queued again.
                        showEnterRoomTip(enterRoomList[0])
                        enterRoomList.removeAt(0)
                    }
                }

                override fun onAnimationStart(animation: Animation) {
                }

            })
            tv_enter_room?.startAnimation(animation)
            tv_enter_room?.visibility = View.INVISIBLE
            isShowingEnterRoom = false
        }, enterRoomDelay)
    }

    // Spreads a batch over about 5 s: 5000 ms divided by the count, kept between 1000 and 2500 ms.
    // For example, 1 nick gives 5000, capped to 2500; 4 give 1250; 10 give 500, raised to 1000.
    // The queue is replaced, so nicks still waiting from an earlier batch are dropped.
    fun showEnterRoomByListNick(nicks: Array<String>?) {
        if (nicks.isNullOrEmpty()) return
        enterRoomList = mutableListOf()
        enterRoomDelay = (5f / nicks.size * 1000f).toLong()
        when {
            enterRoomDelay > 2500 -> enterRoomDelay = 2500L
            enterRoomDelay < 1000 -> enterRoomDelay = 1000L
        }
        nicks.forEach {
            showEnterRoomTip("${it}进入直播间")
        }
    }
}
