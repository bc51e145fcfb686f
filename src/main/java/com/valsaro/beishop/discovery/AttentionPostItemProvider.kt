/*
 * Binds a post from the followed feed into a full-width card. The card shows the author, title,
 * summary, an image grid or video cover, a linked product, up to two comments, the users who liked
 * the post, and counters for likes, comments and shares. bindViewHolder drives everything: it sets
 * per-item holder state, calls the holder's bind and update helpers, and wires click listeners
 * that route to targets and send click events. Likes are optimistic: the click handler updates the
 * icon, counter, item fields and like-user list first. like or cancelLike then sends the request,
 * and their listeners undo the change on failure and re-enable clicks in onComplete.
 */
package com.valsaro.beishop.discovery

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.obterel.education.extension.view.gone
import com.obterel.education.extension.view.setTextOrGone
import com.obterel.education.extension.view.show
import com.bumptech.glide.Glide
import com.valsaro.minebex.AppGlobals
import com.valsaro.minebex.account.AccountManager
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.net.ApiBlockChecker
import com.valsaro.minebex.net.ApiRequestListener
import com.valsaro.minebex.model.net.request.SimpleListener
import com.valsaro.minebex.netlibrary.NetClient
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.minebex.utils.ToastUtils
import com.valsaro.minebex.views.CircleImageView
import com.valsaro.minebex.views.SquareRoundedImageView
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.dialog.ShowLargeImageDialog
import com.valsaro.beishop.bdbase.extension.StyleBlock
import com.valsaro.beishop.bdbase.extension.style
import com.valsaro.beishop.bdbase.extension.inflate
import com.valsaro.beishop.bdbase.extension.eventClick
import com.valsaro.beishop.bdbase.extension.route
import com.valsaro.beishop.bdbase.extension.loadAvatar
import com.valsaro.beishop.bdbase.extension.loadImgByUrl
import com.valsaro.beishop.bdbase.extension.loadMiddleImg
import com.valsaro.beishop.bdbase.extension.loadSmallImg
import com.valsaro.beishop.bdbase.multitype.core.KtMultiViewHolderProvider
import com.valsaro.beishop.bdbase.multitype.core.KtViewHolder
import com.valsaro.beishop.bdbase.utils.BdBitmapUtils
import com.valsaro.beishop.bdbase.view.RoundCornerLayout
import com.valsaro.beishop.discovery.comment.event.PositionedComment
import com.valsaro.beishop.discovery.comment.model.Comment
import com.valsaro.beishop.discovery.detail.model.AddShareResult
import com.valsaro.beishop.discovery.detail.request.DiscoveryAddShareRequest
import com.valsaro.beishop.discovery.home.model.DiscoveryHomeDTO
import com.valsaro.beishop.discovery.home.model.DiscoveryResult
import com.valsaro.beishop.discovery.home.model.LikeResult
import com.valsaro.beishop.discovery.home.request.CancelLikeRequest
import com.valsaro.beishop.discovery.home.request.FavorLikeRequest
import com.valsaro.beishop.discovery.home.view.LikeTipPopup
import com.valsaro.beishop.discovery.view.CommentTextView
import com.valsaro.beishop.discovery.view.EndWithStrTextView
import com.valsaro.beishop.bdbase.sharenew.ShareDialog2
import com.valsaro.beishop.bdbase.sharenew.interfaces.ShareClickListener
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform
import com.valsaro.beishop.bdbase.sharenew.util.ShareUtils
import com.makeramen.roundedimageview.RoundedImageView
import de.greenrobot.event.EventBus

/**
 * Supplies a ViewHolder per card and fills it from a DiscoveryHomeDTO.PostDTO; holders are reused
 * across posts, so every bind must overwrite what the previous post left behind.
 */
class AttentionPostItemProvider : KtMultiViewHolderProvider<AttentionPostItemProvider.ViewHolder,DiscoveryHomeDTO.PostDTO>() {
    /**
     * 创建viewHolder
     * @param parent RecyclerView
     * @return VH
     */
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // Each inflation yields a new holder whose init block forces full-span layout params.
        return ViewHolder(parent.inflate(R.layout.discovery_attention_post_item))
    }

    /**
     * Holds the per-bind state that the request listeners and click handlers read later, so that
     * state must be refreshed on every bind.
     */
    class ViewHolder(override val containerView: View) : KtViewHolder(containerView) {
        /**
         * bindViewHolder replaces this with the post's image list before running imageStyle, which
         * indexes into it.
         */
        var imageUrls = ArrayList<String>()
        /**
         * -1 marks a like count that is unknown or not a plain number, such as text containing "万"
         * or a failed parse; all increment and decrement paths skip a count of -1 and leave the
         * label as it is.
         */
        var likeCount = -1
        /**
         * Copied from the item at the start of each bind; read by click events, PositionedComment,
         * comment views, like-user spans and the share request.
         */
        var postId = 0
        /**
         * Cleared when a like or unlike starts; only the two onComplete callbacks set it back to
         * true, so taps are ignored while a request is pending.
         */
        var likeEnabled = true

        /**
         * bindViewHolder calls runBlock on this only after assigning imageUrls, and only for a
         * non-empty, non-video post; the block then shows exactly one of the three image layouts
         * and hides the other two.
         */
        var imageStyle: StyleBlock = with(containerView) {
            this@ViewHolder.style {
                // Example: 1 URL gives the single image, 2 URLs give the two-image row, and 5 URLs
                // give the first three in the three-image frame, with the count badge handled
                // separately by updateImgCount.
                when (imageUrls.size) {
                    1 -> {
                        // fitCenter keeps the whole single image visible instead of cropping it.
                        findViewById<RoundedImageView>(R.id.ivSingleImg).loadImgByUrl(imageUrls[0]) { fitCenter() }
                        findViewById<RoundedImageView>(R.id.ivSingleImg).show()
                        findViewById<LinearLayout>(R.id.llTwoImgs).gone()
                        findViewById<FrameLayout>(R.id.flThreeImgs).gone()
                    }
                    2 -> {
                        findViewById<SquareRoundedImageView>(R.id.ivTwoFirst).loadMiddleImg(imageUrls[0])
                        findViewById<SquareRoundedImageView>(R.id.ivTwoSecond).loadMiddleImg(imageUrls[1])
                        findViewById<RoundedImageView>(R.id.ivSingleImg).gone()
                        findViewById<LinearLayout>(R.id.llTwoImgs).show()
                        findViewById<FrameLayout>(R.id.flThreeImgs).gone()
                    }
                    else -> {
                        findViewById<SquareRoundedImageView>(R.id.ivThreeFirst).loadMiddleImg(imageUrls[0])
                        findViewById<SquareRoundedImageView>(R.id.ivThreeSecond).loadMiddleImg(imageUrls[1])
                        findViewById<SquareRoundedImageView>(R.id.ivThreeThird).loadMiddleImg(imageUrls[2])
                        findViewById<RoundedImageView>(R.id.ivSingleImg).gone()
                        findViewById<LinearLayout>(R.id.llTwoImgs).gone()
                        findViewById<FrameLayout>(R.id.flThreeImgs).show()
                    }
                }
            }
        }


        /**
         * 前两条评论点击事件
         */
        var contentClickListener: CommentTextView.OnContentClickListener = object : CommentTextView.OnContentClickListener {
            override fun onContentClick(comment: Comment?) {
                onCommentClick(comment)
            }
        }

        init {
            // Full span makes the card stretch across every column of a StaggeredGridLayoutManager
            // rather than taking one cell.
            val params = StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.isFullSpan = true
            itemView.layoutParams = params
        }

        /**
         * 点赞请求
         */
        fun like(post: DiscoveryHomeDTO.PostDTO) {
            // The click handler has already shown the post as liked; this listener only reverts
            // that state, it never applies it.
            val request = FavorLikeRequest()
            request.setBizId(post.postId)
                    .setBizType(1)
            request.setRequestListener(object : SimpleListener<LikeResult>() {
                override fun onSuccess(o: LikeResult?) {
                    handleResult(o)
                }

                override fun onComplete() {
                    likeEnabled = true
                }

                // Reverts only on an explicit failure result while the current activity is still
                // alive. Example: an optimistic 5 becomes 4 again, post.liked drops by one, and
                // the server message is shown.
                fun handleResult(result: LikeResult?) {
                    val activity = AppGlobals.getCurrentActivity()
                    if (!activity.isFinishing) {
                        if (result != null && !result.success) {
                            containerView.findViewById<ImageView>(R.id.ivLike).setImageResource(R.drawable.ic_find_praise_nor_gray)
                            // Skips the unknown count -1 and never goes below zero; a count that
                            // falls to 0 shows the "赞" label instead of "0".
                            if (likeCount > 0) {
                                likeCount--
                                containerView.findViewById<TextView>(R.id.tvLike).text = likeCount.toString()
                                if (likeCount == 0)
                                    containerView.findViewById<TextView>(R.id.tvLike).setTextOrGone("赞")
                                post.likeCount = likeCount.toString()
                            }
                            post.liked--
                            com.dovar.dtoast.DToast.showToast(AppGlobals.getApplication(), result.msg)
                        }
                    }
                }

                // Reverts the same way as a failed result but without the activity check, then
                // shows a local failure toast.
                override fun onError(e: Exception) {
                    containerView.findViewById<ImageView>(R.id.ivLike).setImageResource(R.drawable.ic_find_praise_nor_gray)
                    if (likeCount > 0) {
                        likeCount--
                        containerView.findViewById<TextView>(R.id.tvLike).text = likeCount.toString()
                        if (likeCount == 0)
                            containerView.findViewById<TextView>(R.id.tvLike).setTextOrGone("赞")
                        post.likeCount = likeCount.toString()
                    }
                    post.liked--
                    ToastUtils.show("点赞失败")
                }
            })
            // Sent only after the listener is attached, so the outcome always reaches the rollback
            // code.
            ApiBlockChecker.sendRequest(request)
        }

        /**
         * 取消点赞请求
         */
        fun cancelLike(post: DiscoveryHomeDTO.PostDTO) {
            val request = CancelLikeRequest()
            request.setBizId(post.postId).setBizType(1)
            request.setRequestListener(object : SimpleListener<LikeResult>() {
                override fun onSuccess(o: LikeResult?) {
                    handleResult(o)
                }

                override fun onComplete() {
                    likeEnabled = true
                }

                // Rolls back the optimistic unlike by restoring the selected icon and adding one
                // back to a known count (not -1) and to liked. This runs only on an explicit
                // failure result while the current activity is not finishing.
                fun handleResult(result: LikeResult?) {
                    val activity = AppGlobals.getCurrentActivity()
                    if (!activity.isFinishing) {
                        if (result != null && !result.success) {
                            containerView.findViewById<ImageView>(R.id.ivLike).setImageResource(R.drawable.ic_find_praise_sel)
                            // Unlike the like rollback, this also accepts 0, so an unlike that
                            // took the count from 1 to 0 is restored to 1.
                            if (likeCount >= 0) {
                                likeCount++
                                containerView.findViewById<TextView>(R.id.tvLike).setText(likeCount.toString())
                                post.likeCount = (likeCount.toString())
                            }
                            post.liked++
                            com.dovar.dtoast.DToast.showToast(AppGlobals.getApplication(), result.msg)
                        }
                    }
                }

                // Mirrors the failed-result rollback without the activity check: selected icon,
                // count plus one when known, liked plus one.
                override fun onError(e: Exception) {
                    containerView.findViewById<ImageView>(R.id.ivLike).setImageResource(R.drawable.ic_find_praise_sel)
                    if (likeCount >= 0) {
                        likeCount++
                        containerView.findViewById<TextView>(R.id.tvLike).setText(likeCount.toString())
                        post.likeCount = likeCount.toString()
                    }
                    post.liked++
                    ToastUtils.show("取消点赞失败")
                }
            })
            ApiBlockChecker.sendRequest(request)
        }

        /**
         * 更新图片数量,大于3的时候显示，否则不显示
         */
        fun updateImgCount(imgCount: Int) {
            // Example: 7 shows the badge with "7"; 3 or fewer hides it, because the grid already
            // shows every image.
            if (imgCount > 3) {
                containerView.findViewById<TextView>(R.id.tvImgCount).text = imgCount.toString()
                containerView.findViewById<LinearLayout>(R.id.tvImgCountContainer).show()
            } else
                containerView.findViewById<LinearLayout>(R.id.tvImgCountContainer).gone()
        }

        /**
         * 更新评论数量
         */
        fun updateCommentCount(commentCount: String?) {
            // A null or "0" count shows the "评论" label; any other string is shown unchanged.
            if (commentCount != null && !TextUtils.equals(commentCount, "0"))
                containerView.findViewById<TextView>(R.id.tvComment).setTextOrGone(commentCount)
            else
                containerView.findViewById<TextView>(R.id.tvComment).setTextOrGone("评论")
        }

        /**
         * 评论点击事件
         */
        fun onCommentClick(comment: Comment?) {
            // Also called with null from the comment button when the post has no comments.
            EventBus.getDefault().post(PositionedComment(postId, comment))
        }

        /**
         * 上报分享并更新分享数
         */
        fun sharePost(post: DiscoveryHomeDTO.PostDTO) {
            // Uses the holder's postId, which the current bind set, rather than reading the id
            // from the post.
            val request = DiscoveryAddShareRequest(postId.toLong())
            request.setRequestListener(object : ApiRequestListener<AddShareResult> {
                override fun onSuccess(o: AddShareResult) {
                    handleResult(o)
                }

                // Errors and completion need no handling, because the share count changes only
                // after a successful report.
                override fun onError(e: Exception?) {
                }

                override fun onComplete() {
                }

                fun handleResult(result: AddShareResult) {
                    if (result.mSuccess) {
                        // Example: shareCount "4" shows "5" and stores "5"; null or "0" both show
                        // and store "1".
                        if (post.shareCount != null && !TextUtils.equals(post.shareCount, "0")) {
                            containerView.findViewById<TextView>(R.id.tvShare).setTextOrGone((Integer.parseInt(post.shareCount) + 1).toString())
                        } else
                            containerView.findViewById<TextView>(R.id.tvShare).setTextOrGone("1")
                        post.shareCount = if (post.shareCount != null) (Integer.parseInt(post.shareCount) + 1).toString() else "1"
                    } else {
                        ToastUtils.show(result.mMessage)
                    }
                }
            })
            // Sent asynchronously; the label update happens in the listener once the result
            // arrives.
            NetClient.executeAsync(request)
        }

        /**
         * 展示大图
         * @param context
         * @param imgUrls
         * @param position 大图展示起始位置
         */
        fun showLargePic(context: Context?, imgUrls: ArrayList<String>?, position: Int, memberId: String?) {
            // Only a FragmentActivity can host the dialog; for any other context the tap does
            // nothing and no event is sent.
            if (context is FragmentActivity) {
                val instance = ShowLargeImageDialog.getInstance(imgUrls, position, true, true)
                val mFragmentManager = context.supportFragmentManager
                mFragmentManager?.beginTransaction()?.let {
                    it.add(instance, "post_tag")
                    // commitAllowingStateLoss avoids the exception a plain commit throws after the
                    // activity has saved its state.
                    it.commitAllowingStateLoss()
                }
                // Watermarks are attached only when a member id is present; otherwise the images
                // are shown without them.
                if (!TextUtils.isEmpty(memberId))
                    instance.setWaterMarks(BdBitmapUtils.createWaterMarks(context, memberId))
                eventClick {
                    to("e_name", "关注tab_心得图片点击")
                    to("post_id", postId)
                    to("tab", "关注")
                    to("position", position)
                    to("type", "图片")
                }
            }

        }

        /**
         * 绑定点赞用户
         */
        fun bindLikeUsers(likeCount: Int?, likeUsers: List<DiscoveryResult.UserInfo>?) {
            // Shows the row when the count is null or non-zero and at least one user is known.
            // Example: a count of 0 hides the row even if users are listed; -1 still shows it.
            if (likeCount == null || likeCount != 0) {
                if (likeUsers == null || likeUsers.isEmpty())
                    containerView.findViewById<TextView>(R.id.tvLikeUsers).gone()
                else {
                    containerView.findViewById<TextView>(R.id.tvLikeUsers).show()
                    // LinkMovementMethod is needed so taps on the nickname ClickableSpans reach
                    // LikeUserSpan.onClick.
                    containerView.findViewById<TextView>(R.id.tvLikeUsers).movementMethod = LinkMovementMethod.getInstance()
                    containerView.findViewById<TextView>(R.id.tvLikeUsers).text = buildLikeUsersText(likeCount, likeUsers)
                }
            } else
                containerView.findViewById<TextView>(R.id.tvLikeUsers).gone()
        }

        /**
         * 绑定商品
         */
        fun bindProduct(list: List<DiscoveryHomeDTO.ProductDTO>?, postMemberId: Long) {
            // Only the first product is shown, and its click routes to that product's target with
            // the author uid in the event.
            if (list == null || list.size == 0) {
                containerView.findViewById<RelativeLayout>(R.id.rlProductContainer).gone()
            } else {
                containerView.findViewById<RelativeLayout>(R.id.rlProductContainer).show()
                containerView.findViewById<TextView>(R.id.tvProudctTitle).text = (list[0].title)
                containerView.findViewById<TextView>(R.id.tvProudctPrice).text = (BdUtils.formatPrice(list[0].price.toDouble()))
                containerView.findViewById<RoundedImageView>(R.id.riProductImg).loadSmallImg(list[0].img)
                containerView.findViewById<RelativeLayout>(R.id.rlProductContainer).setOnClickListener {
                    route(AppGlobals.context, list[0].target)
                    eventClick {
                        to("e_name", "心得关联商品点击")
                        to("post_id", postId)
                        to("tab", "关注")
                        to("uid", postMemberId)
                        to("iid", list[0].iid)
                    }
                }
            }
        }

        /**
         * 绑定TextView
         */
        fun bindSummary(summary: String?, target: String) {
            // A tap on the summary opens the same target as the card itself and logs the same
            // event name.
            containerView.findViewById<EndWithStrTextView>(R.id.tvSubTitle).setEndStr("... 查看更多")
            containerView.findViewById<EndWithStrTextView>(R.id.tvSubTitle).setContent(summary)
            containerView.findViewById<EndWithStrTextView>(R.id.tvSubTitle).setOnClickListener {
                eventClick {
                    to("e_name", "关注tab_心得点击")
                    to("post_id", postId)
                    to("tab", "关注")
                }
                route(AppGlobals.context, target)
            }
        }

        /**
         * 绑定评论
         */
        fun bindComments(commentCount: String?, commentTargetUrl: String, mComments: List<Comment>?) {
            // Clearing first matters because the holder is recycled; otherwise comment views from
            // earlier posts would pile up.
            containerView.findViewById<LinearLayout>(R.id.llCommentContainer).removeAllViews()
            // Hidden when the count is null or "0" or no comments came with the post.
            if (TextUtils.equals(commentCount, "0") || commentCount == null ||
                    mComments == null || mComments.isEmpty()) {
                containerView.findViewById<LinearLayout>(R.id.llCommentContainer).gone()
                return
            }
            containerView.findViewById<LinearLayout>(R.id.llCommentContainer).show()
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.topMargin = DisplayUtils.dp2px(4f)
            // At most the first two comments are shown, each wired to contentClickListener.
            for (i in mComments.indices) {
                if (i < 2) {
                    val commentView = CommentTextView(AppGlobals.context, mComments[i], contentClickListener, postId)
                    containerView.findViewById<LinearLayout>(R.id.llCommentContainer).addView(commentView, params)
                }
            }
            // Example: count "5" with two comments adds the two comment views plus a "more" view
            // carrying 5 and the comment URL; count "2" adds only the comments.
            if (Integer.parseInt(commentCount) >= 3) {
                val moreView = CommentTextView(AppGlobals.context,
                        Integer.parseInt(commentCount), commentTargetUrl, postId)
                containerView.findViewById<LinearLayout>(R.id.llCommentContainer).addView(moreView, params)
            }
        }


        /**
         * 更新喜欢用户显示组件
         */
        fun updateLikeUsers(likeCount: Int, mLikeUsers: ArrayList<DiscoveryResult.UserInfo>?, action: Int) {
            // Edits the item's own like-user list, so the change is kept when the card is rebound.
            // Callers pass this only after checking that a user is logged in.
            val user = AccountManager.getUser()
            if (action == 0 && mLikeUsers != null) {
                val iterator = mLikeUsers.iterator()
                while (iterator.hasNext()) {
                    // Action 0 removes just the first entry whose uid matches the current user.
                    if (iterator.next().uid == user.mUId.toLong()) {
                        iterator.remove()
                        break
                    }
                }
            } else if (action == 1)
                // Action 1 puts the current user first, with a member target URL built from the
                // uid, so a fresh like appears at the front of the row.
                mLikeUsers?.add(0, DiscoveryResult.UserInfo().apply {
                    nick = user.mNick
                    targetUrl = "beidian://bd/discovery/member?uid=${user.mUId}&target_uid=${user.mUId}"
                    uid = user.mUId.toLong()
                })
            // Rebinding with the new count lets a drop to 0 hide the row.
            bindLikeUsers(likeCount, mLikeUsers)
        }

        /**
         * 点赞数或评论数不为0时显示底部区域
         */
        fun updateBottomVisibility(likeCount: Int, commentCount: String?) {
            // Shown when the like count is known and non-zero, or when the comment count parses to
            // non-zero. Example: likeCount 0 with commentCount "3" shows the area.
            when {
                likeCount != 0 && likeCount != -1 -> containerView.findViewById<LinearLayout>(R.id.llBottomContainer).show()
                commentCount != null && Integer.parseInt(commentCount) != 0 -> containerView.findViewById<LinearLayout>(R.id.llBottomContainer).show()
                else -> containerView.findViewById<LinearLayout>(R.id.llBottomContainer).gone()
            }

        }

        /**
         * 拼接点赞用户文案，前3个用户昵称可点击
         */
        fun buildLikeUsersText(likeCount: Int?, likeUsers: List<DiscoveryResult.UserInfo>): SpannableStringBuilder {
            // Builds " nick1、nick2、nick3 ": a leading space, up to three nicknames joined by "、",
            // the last separator swapped for a trailing space.
            val sb = StringBuilder()
            sb.append(" ")
            for (i in likeUsers.indices) {
                if (i < 3) {
                    sb.append(likeUsers[i].nick)
                    sb.append("、")
                }
            }
            sb.deleteCharAt(sb.length - 1).append(" ")

            // The one-character "p" is replaced on screen by the liked icon through ImageSpan, so
            // offsets into sb shift by its length.
            val placeholderIcon = ImageSpan(AppGlobals.context, R.drawable.ic_find_praise_sel)
            val ssPlaceholderIcon = SpannableString("p")
            ssPlaceholderIcon.setSpan(placeholderIcon, 0, 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            val ssb = SpannableStringBuilder(ssPlaceholderIcon)
            ssb.append(sb)
            if (likeUsers.size > 0) {
                for (i in likeUsers.indices) {
                    if (i < 3) {
                        val user = likeUsers[i]
                        // Each span covers a nickname plus the character after it. Example: users
                        // A and B give "p A、B "; A spans 2 to 4 ("A、") and B spans 4 to 6 ("B ").
                        val start = sb.indexOf(user.nick) + ssPlaceholderIcon.length
                        val end = start + user.nick.length + 1
                        ssb.setSpan(LikeUserSpan(user.targetUrl, postId, user.uid), start, end, 0)
                    }
                }
            }


            // The total is added only above three. Example: 12 appends "等12人觉得很赞"; an unknown -1
            // never adds it.
            if (likeCount != null && likeCount > 3)
                ssb.append("等" + likeCount + "人觉得很赞")
            return ssb
        }
        /**
         * Opens the liker's page and logs the click with the post and liker uid.
         */
        private class LikeUserSpan(var url: String?, val postId: Int, val uid: Long) : ClickableSpan() {
            override fun onClick(widget: View?) {
                route(AppGlobals.context, url)
                eventClick {
                    to("e_name", "关注tab_点赞者点击")
                    to("post_id", postId)
                    to("tab", "关注")
                    to("uid", uid)
                }
            }

            override fun updateDrawState(ds: TextPaint?) {
                super.updateDrawState(ds)
                // Nicknames use the user color without underline instead of default link styling.
                ds?.color = AppGlobals.context.resources.getColor(R.color.color_user)
                ds?.isUnderlineText = false
            }

        }
    }

    /**
     * 绑定UI
     * @param viewHolder VH
     * @param item  T
     * @param position Int
     */
    override fun bindViewHolder(viewHolder: ViewHolder, item: DiscoveryHomeDTO.PostDTO, position: Int) {
        // postId is set first because the helpers and listeners below read it.
        with(viewHolder.containerView) {
            viewHolder.postId = item.postId
            findViewById<LinearLayout>(R.id.llContainer).setOnClickListener {
                viewHolder.eventClick {
                    to("e_name", "关注tab_心得点击")
                    to("post_id", item.postId)
                    to("tab", "关注")
                }
                // Tapping anywhere in the card body opens the post target.
                route(this@AttentionPostItemProvider.context, item.target)
            }
            //大图
            findViewById<RoundedImageView>(R.id.ivSingleImg).setOnClickListener { viewHolder.showLargePic(this@AttentionPostItemProvider.context, item.postImgs, 0,item.mMemberId) }
            // Each thumbnail opens the viewer at its own index into postImgs, so the tapped image
            // shows first.
            findViewById<SquareRoundedImageView>(R.id.ivTwoFirst).setOnClickListener { viewHolder.showLargePic(this@AttentionPostItemProvider.context, item.postImgs, 0,item.mMemberId) }
            findViewById<SquareRoundedImageView>(R.id.ivTwoSecond).setOnClickListener { viewHolder.showLargePic(this@AttentionPostItemProvider.context, item.postImgs, 1,item.mMemberId) }
            findViewById<SquareRoundedImageView>(R.id.ivThreeFirst).setOnClickListener { viewHolder.showLargePic(this@AttentionPostItemProvider.context, item.postImgs, 0,item.mMemberId) }
            findViewById<SquareRoundedImageView>(R.id.ivThreeSecond).setOnClickListener { viewHolder.showLargePic(this@AttentionPostItemProvider.context, item.postImgs, 1,item.mMemberId) }
            findViewById<SquareRoundedImageView>(R.id.ivThreeThird).setOnClickListener { viewHolder.showLargePic(this@AttentionPostItemProvider.context, item.postImgs, 2,item.mMemberId) }
            // The author block is bound only when the post carries a user.
            item.user?.run {
                findViewById<LinearLayout>(R.id.llUser).setOnClickListener {
                    eventClick {
                        to("e_name", "关注tab_心得作者点击")
                        to("post_id", item.postId)
                        to("tab", "关注")
                        to("uid", item.user.uid)
                    }
                    route(this@AttentionPostItemProvider.context, DiscoveryUrls.memberUrl(item.user.uid))
                }
                findViewById<CircleImageView>(R.id.ivAvatar).loadAvatar(item.user.avatar)
                findViewById<TextView>(R.id.tvNickName).setTextOrGone(item.user.nick)
                when {
                    !TextUtils.isEmpty(item.user.relationTag) -> {
                        // With a relation tag, the nickname is capped at screen width minus 155dp
                        // so the tag stays on screen.
                        findViewById<TextView>(R.id.tvNickName).maxWidth = DisplayUtils.getScreenWidth(this@AttentionPostItemProvider.context) - DisplayUtils.dp2px(155f)
                        findViewById<TextView>(R.id.tvRelationTag).setTextOrGone(item.user.relationTag)
                    }
                }

            }
            findViewById<TextView>(R.id.tvTime).setTextOrGone(item.gmtCrate)
            findViewById<TextView>(R.id.tvTitle).setTextOrGone(item.subject)
            viewHolder.bindSummary(item.summary, item.target)
            viewHolder.bindComments(item.commentCount, item.commentTargetUrl, item.commentLists)
            // A post without a user passes 0 as the author uid in the product click event.
            viewHolder.bindProduct(item.productList, item.user?.uid ?: 0L)
            viewHolder.updateCommentCount(item.commentCount)
            findViewById<LinearLayout>(R.id.llComment).setOnClickListener {
                viewHolder.eventClick {
                    to("e_name", "关注tab_心得评论点击")
                    to("id", item.postId)
                }
                // A post with comments opens the comment page; a count of "0" posts a
                // PositionedComment with no comment instead.
                if (!TextUtils.equals(item.commentCount, "0"))
                    route(this@AttentionPostItemProvider.context, item.commentTargetUrl)
                else
                    viewHolder.onCommentClick(null)
            }
            // A count of "0" shows the "分享" label instead of a number.
            if (!TextUtils.equals(item.shareCount, "0"))
                findViewById<TextView>(R.id.tvShare).setTextOrGone(item.shareCount)
            else
                findViewById<TextView>(R.id.tvShare).setTextOrGone("分享")
            findViewById<LinearLayout>(R.id.llShare).setOnClickListener {
                // Picking a platform starts the share and then reports it, and the count rises
                // only if the report succeeds. The open-dialog event is logged even when nothing
                // is shared.
                ShareDialog2(this@AttentionPostItemProvider.context, item.mShareNewInfo, object : ShareClickListener {
                    override fun onPlatformClick(platform: SharePlatform?) {
                        ShareUtils.shareTo(BdUtils.getActivity(this@AttentionPostItemProvider.context), platform)
                        viewHolder.sharePost(item)
                    }

                }).show()
                viewHolder.eventClick {
                    to("e_name", "关注tab_心得分享点击")
                    to("id", item.postId)
                }
            }
            // Picks the cover source in order: a webp variant of gifImg when webp is enabled, with
            // the original as a thumbnail; an animated GIF when gifImg ends in ".gif"; otherwise
            // the static video image. With no nested video info, the first post image is used.
            if (item.isVideoType() && item.videoInfo != null) {
                if (item.videoInfo.videoInfo != null) {
                    val videoInfo = item.videoInfo.videoInfo
                    if (!TextUtils.isEmpty(videoInfo.gifImg) && ImageLoader.webpEnabled) {
                        val url = videoInfo.gifImg + "!320.webp"
                        Glide.with(this@AttentionPostItemProvider.context)
                                .load(url)
                                .thumbnail(Glide.with(this@AttentionPostItemProvider.context)
                                        .load(videoInfo.gifImg)).into(findViewById<ImageView>(R.id.ivCover))
                    } else if (!TextUtils.isEmpty(videoInfo.gifImg) && videoInfo.gifImg.endsWith(".gif")) {
                        // Center-crop is applied only when both dimensions are known and non-zero.
                        if (videoInfo.width != 0 && videoInfo.height != 0)
                            Glide.with(this@AttentionPostItemProvider.context)
                                    .asGif()
                                    .apply(com.bumptech.glide.request.RequestOptions.centerCropTransform())
                                    .load(videoInfo.gifImg).into(findViewById<ImageView>(R.id.ivCover))
                        else
                            Glide.with(this@AttentionPostItemProvider.context)
                                    .asGif()
                                    .load(videoInfo.gifImg).into(findViewById<ImageView>(R.id.ivCover))
                    } else {
                        ImageLoader.with(this@AttentionPostItemProvider.context)
                                .load(videoInfo.image)
                                .productStyle()
                                .into(findViewById<ImageView>(R.id.ivCover))
                    }
                } else if (item.postImgs != null && item.postImgs.isNotEmpty()) {
                    findViewById<ImageView>(R.id.ivCover).loadImgByUrl(item.postImgs[0])
                }


            }
            // Chooses which media area is visible. A video post with images shows only the video
            // frame; a non-video post shows the image grid and count badge; a post without images
            // hides every media area.
            item.run {
                if (this.postImgs != null && this.postImgs.isNotEmpty()) {
                    viewHolder.imageUrls = this.postImgs
                    if (this.isVideoType() && this.videoInfo != null) {
                        findViewById<RoundedImageView>(R.id.ivSingleImg).gone()
                        findViewById<LinearLayout>(R.id.llTwoImgs).gone()
                        findViewById<FrameLayout>(R.id.flThreeImgs).gone()
                        findViewById<RoundCornerLayout>(R.id.flVideo).show()
                        findViewById<ImageView>(R.id.ivVideoTag).loadImgByUrl(this.videoInfo.videoTag)
                        findViewById<RoundCornerLayout>(R.id.flVideo).setOnClickListener {
                            viewHolder.eventClick {
                                to("e_name", "关注tab_心得点击")
                                to("post_id", this@run.postId)
                                to("tab", "关注")
                            }
                            route(this@AttentionPostItemProvider.context, this@run.target)
                        }
                    } else {
                        findViewById<RoundCornerLayout>(R.id.flVideo).gone()
                        // Runs only after imageUrls was set above, so the grid reads this post's
                        // images.
                        viewHolder.imageStyle.runBlock()
                        viewHolder.updateImgCount(this.mImgCount)
                    }
                } else {
                    findViewById<RoundedImageView>(R.id.ivSingleImg).gone()
                    findViewById<LinearLayout>(R.id.llTwoImgs).gone()
                    findViewById<FrameLayout>(R.id.flThreeImgs).gone()
                    findViewById<RoundCornerLayout>(R.id.flVideo).gone()
                }
            }
            // Reset on every bind so a recycled holder never keeps the previous post's count.
            viewHolder.likeCount = -1
            // Empty counts and counts containing "万" are shown as text and left at -1. Example:
            // "1.5万" is displayed as is, and later taps change only the icon and liked state.
            if (TextUtils.isEmpty(item.likeCount) || item.likeCount.contains("万")) {
                if (item.likeCount == null)
                    findViewById<TextView>(R.id.tvLike).setTextOrGone("赞")
                else
                    findViewById<TextView>(R.id.tvLike).setTextOrGone(item.likeCount)
            } else {
                try {
                    // Example: "8" shows "8" and "0" shows "赞"; a parse failure leaves -1 and the
                    // label unchanged.
                    viewHolder.likeCount = Integer.parseInt(item.likeCount)
                    if (viewHolder.likeCount > 0)
                        findViewById<TextView>(R.id.tvLike).setTextOrGone(viewHolder.likeCount.toString())
                    else
                        findViewById<TextView>(R.id.tvLike).setTextOrGone("赞")

                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }

            }
            viewHolder.bindLikeUsers(viewHolder.likeCount, item.likeUsers)
            // A positive liked value means the viewer has already liked the post.
            if (item.liked > 0)
                findViewById<ImageView>(R.id.ivLike).setImageResource(R.drawable.ic_find_praise_sel)
            else
                findViewById<ImageView>(R.id.ivLike).setImageResource(R.drawable.ic_find_praise_nor_gray)
            // Uses the freshly parsed count, so an unknown count falls back to the comment count.
            viewHolder.updateBottomVisibility(viewHolder.likeCount, item.commentCount)
            findViewById<LinearLayout>(R.id.llLike).setOnClickListener {
                // Drops taps while a like or unlike request is still in flight.
                if (!viewHolder.likeEnabled)
                    return@setOnClickListener
                viewHolder.eventClick {
                    to("e_name", "关注tab_心得点赞点击")
                    to("id", item.postId)
                }
                // Unlike path: icon, count, item fields and like-user list change first, then
                // cancelLike sends the request. Example: 3 becomes 2; 1 becomes 0 and shows "赞".
                if (item.liked > 0) {
                    viewHolder.likeEnabled = false
                    findViewById<ImageView>(R.id.ivLike).setImageResource(R.drawable.ic_find_praise_nor_gray)
                    if (viewHolder.likeCount >= 0) {
                        viewHolder.likeCount--
                        if (viewHolder.likeCount == 0)
                            findViewById<TextView>(R.id.tvLike).setTextOrGone("赞")
                        else {
                            findViewById<TextView>(R.id.tvLike).show()
                            findViewById<TextView>(R.id.tvLike).setTextOrGone(viewHolder.likeCount.toString())
                        }
                        item.likeCount = (viewHolder.likeCount.toString())
                    }
                    item.liked--
                    viewHolder.cancelLike(item)
                    if (AccountManager.getUser() != null)
                        viewHolder.updateLikeUsers(viewHolder.likeCount, item.likeUsers, 0)
                } else {
                    // Like path: shows a tip popup if the activity is alive, then applies the like
                    // optimistically before like sends the request.
                    val activity = AppGlobals.getCurrentActivity()
                    if (!activity.isFinishing)
                        LikeTipPopup(this@AttentionPostItemProvider.context).show(findViewById<ImageView>(R.id.ivLike))
                    viewHolder.likeEnabled = false
                    findViewById<ImageView>(R.id.ivLike).setImageResource(R.drawable.ic_find_praise_sel)
                    // Example: 8 becomes 9 and is stored in the item. At 9999 the label becomes
                    // "1万" and the count turns -1, so later changes skip the number.
                    if (viewHolder.likeCount >= 0 && viewHolder.likeCount != 9999) {
                        viewHolder.likeCount++
                        findViewById<TextView>(R.id.tvLike).show()
                        findViewById<TextView>(R.id.tvLike).text = (viewHolder.likeCount.toString())
                        item.likeCount = ((viewHolder.likeCount.toString()))
                    } else if(viewHolder.likeCount == 9999){
                        viewHolder.likeCount = -1
                        findViewById<TextView>(R.id.tvLike).setTextOrGone("1万")
                    }
                    item.liked++
                    if (AccountManager.getUser() != null)
                        // Puts the current user at the front of the likers before the request is
                        // sent.
                        viewHolder.updateLikeUsers(viewHolder.likeCount, item.likeUsers, 1)
                    viewHolder.like(item)
                }
                // Recomputed after either path, since a count reaching 0 may hide the bottom area.
                viewHolder.updateBottomVisibility(viewHolder.likeCount, item.commentCount)
            }
        }
    }
}
