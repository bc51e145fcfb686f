/*
 * Backs a three-column media picker grid with a MediaStore cursor. In image mode it puts one or
 * two camera tiles ahead of the cursor rows; in video mode it shows the rows alone. Each row is
 * bound into a square cell holding a thumbnail, a selection checkbox, a mask and, for videos, a
 * duration label. Selection state is read from a list shared with the creator. A checkbox tap runs
 * the video size and duration checks, posts a selection event and redraws every cell so that masks
 * and order numbers catch up. An image tap opens a single-image viewer, and a video tap opens a
 * player through the router.
 */
package com.valsaro.beishop.home.detail.selectpic;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.minebex.android.hbrouter.HBRouter;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.home.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Expects a cursor with the MediaStore data column and, in video mode, the duration column;
 * bindView reads both by name.
 */
public class ImageGridAdapter extends CursorAdapter {
    /**
     * Shared with the creator and never edited here; bindView and the click handlers read it for
     * membership, size and order, so changes made elsewhere show up after the next
     * notifyDataSetChanged.
     */
    private List<String> selectedPaths;
    private Context context;
    private boolean showCamera;
    private boolean isDiscovery;//发现板块的图片选择框不一样
    private boolean isVideo;//是否是视频，需要特殊处理几个功能
    private int maxCount;//最大可选张数
    /**
     * Compared in kilobytes against the file length divided by 1024; the division is integer, so a
     * 2047-byte file counts as 1 KB.
     */
    private int limitSize = 0;  //限制大小(大小为0 则不用判断)
    private String limitSizeToast;
    /**
     * In seconds; cursor durations are milliseconds and are divided by 1000 before the comparison.
     */
    private int limitTime = 0;  //限制时长(时间为0 则不用判断)
    private String limitTimeToast;
    private int minTime=0;//最小时间
    private String minTimeToast;

    public ImageGridAdapter(Context context, Cursor cursor, List<String> selectedPaths, boolean showCamera,
                            boolean isDiscovery, boolean isVideo, int maxCount, int limitSize, String limitSizeToast, int limitTime, String limitTimeToast, int minTime,String minTimeToast) {
        super(context, cursor, false);
        this.context = context;
        this.selectedPaths = selectedPaths;
        this.showCamera = showCamera;
        this.isDiscovery = isDiscovery;
        this.isVideo = isVideo;
        this.maxCount = maxCount;
        this.limitSize = limitSize;
        this.limitSizeToast = limitSizeToast;
        this.limitTime = limitTime;
        this.limitTimeToast = limitTimeToast;
        this.minTime = minTime;
        this.minTimeToast = minTimeToast;
    }

    @Override
    public int getCount() {
        // Image mode adds one camera tile, or two when showCamera is set, before the cursor rows;
        // video mode adds none. Example: 10 images with showCamera false give 11 cells.
        return isVideo ? super.getCount() : super.getCount() + (showCamera ? 2 : 1);
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (isVideo) {
            return super.getView(position, convertView, parent);
        } else {
            // Positions 0 through cameraPosition are camera tiles; later positions shift back by
            // cameraPosition + 1 into the cursor. Example: with showCamera true, position 2 maps
            // to cursor row 0.
            int cameraPosition = showCamera ? 1 : 0;
            if (position > cameraPosition) {
                return super.getView(position - 1 - cameraPosition, convertView, parent);
            }
            View view = convertView;
            if (convertView == null) {
                // Camera tiles use the same cell layout as media rows, so a recycled media cell
                // can come back here and the reverse; bindCameraItem hides the checkbox and
                // bindView shows it again for that reason.
                view = newView(context, mCursor, parent);
            }
            bindCameraItem(view, position);
            return view;
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_select_pic_image_grid_item,
                parent, false);
        ViewHolder2 holder = new ViewHolder2();
        holder.maskLayout = (ViewGroup) itemView.findViewById(R.id.fl_mask);
        holder.image = (ImageView) itemView.findViewById(R.id.iv_pic);
        holder.checkBox = (CheckBox) itemView.findViewById(R.id.iv_select);
        holder.videoShadow = (ImageView) itemView.findViewById(R.id.iv_video_shadow);
        holder.durationText = (TextView) itemView.findViewById(R.id.tv_video_duration);
        // Three equal square cells fill the screen width after 6dp of total spacing; at 1080px
        // width and 3x density that is (1080 - 18) / 3 = 354px.
        int itemSize = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, 6f)) / 3;
        holder.maskLayout.setLayoutParams(new RelativeLayout.LayoutParams(itemSize, itemSize));
        holder.image.setLayoutParams(new RelativeLayout.LayoutParams(itemSize, itemSize));
        itemView.setTag(holder);
        return itemView;
    }


    @Override
    public void bindView(final View view, Context context, Cursor cursor) {
        // The path is also the key into selectedPaths and the payload of every event and route
        // this cell posts.
        final String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        final long durationCopy;
        if (isVideo) {
            durationCopy = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION));
        } else {
            durationCopy = 0;
        }
        ViewHolder2 holder = (ViewHolder2) view.getTag();
        ImageLoader.with(context).load("file://" + path).into(holder.image);
        holder.checkBox.setVisibility(View.VISIBLE);
        // Once maxCount paths are chosen, every unselected cell is masked and its image tap
        // disabled; cells already selected stay unmasked.
        if (selectedPaths.size() >= maxCount && !selectedPaths.contains(path)) {
            holder.maskLayout.setVisibility(View.VISIBLE);
            holder.image.setEnabled(false);
        } else {
            holder.maskLayout.setVisibility(View.GONE);
            holder.image.setEnabled(true);
        }

        // Posted so that the checkbox hit rect is read after layout; before layout the view bounds
        // can still be zero.
        holder.image.post(() -> expandTouchArea(holder));

        if (isDiscovery) {
            holder.checkBox.setBackgroundResource(selectedPaths.contains(path) ? R.drawable.img_check_box_on_discovery : R.drawable.img_check_box_default_discovery);
        } else {
            if (selectedPaths.contains(path)) {
                holder.checkBox.setBackgroundResource(R.drawable.img_check_box_on);
                // The number shows the selection order: the first path in the list shows 1.
                holder.checkBox.setText(String.valueOf(selectedPaths.indexOf(path) + 1));
            } else {
                holder.checkBox.setBackgroundResource(R.drawable.img_check_box_default);
                holder.checkBox.setText("");
            }
        }
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Limits are checked only in video mode when nothing is selected yet; any tap
                // while a selection exists, including a tap on the chosen video, goes straight to
                // the events.
                if (isVideo && selectedPaths.isEmpty()) {

                    // Example: limitSize 2000 rejects a 2,049,024-byte file, because 2,049,024 /
                    // 1024 = 2001.
                    if (limitSize != 0 &&  new File(path).length() / BYTES_PER_KB > limitSize) {
                        DToast.showToast(context, TextUtils.isEmpty(limitSizeToast) ? "最大不能超过" + limitSize + "kb" : limitSizeToast);
                        return;
                    }

                    // 时长为毫秒，换算成秒后比较
                    if (limitTime != 0 && isVideo && (durationCopy / 1000) > limitTime) {
                        DToast.showToast(context, TextUtils.isEmpty(limitTimeToast) ? "最大不能超过" + limitTime + "秒" : limitTimeToast);
                        return;
                    }

                    // Like the maximum check, this compares whole seconds: 15,999 ms counts as 15,
                    // so it passes limitTime 15, and 4,999 ms counts as 4, so minTime 5 rejects
                    // it.
                    if (minTime != 0 && isVideo && (durationCopy / 1000) < minTime) {
                        DToast.showToast(context, TextUtils.isEmpty(minTimeToast) ? "最小不能少于" + minTime + "秒" : minTimeToast);
                        return;
                    }
                }

                EventBus.getDefault().post(new AnalyticsClickEvent("添加图片区块_选中图片点击"));
                // The adapter does not change selectedPaths itself; it posts the path and then
                // redraws all cells so that masks, checkbox states and order numbers follow the
                // shared list.
                EventBus.getDefault().post(new SelectPicEvent(path));
                notifyDataSetChanged();
            }
        });

        // The image click is set again on every bind because a cell recycled from a camera tile
        // still carries the camera listener.
        if (!isVideo) {
            holder.videoShadow.setVisibility(View.GONE);
            holder.durationText.setVisibility(View.GONE);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new AnalyticsClickEvent("添加图片区块_查看大图点击"));
                    ArrayList<String> temp = new ArrayList<String>();
                    temp.add(path);
                    Bundle bundle = new Bundle();
                    // The viewer gets a one-element list, so index 0 is this image.
                    bundle.putInt("index", 0);
                    bundle.putStringArrayList("images", temp);
                    HBRouter.open(context, BdUtils.buildSchemeUrl("bb/other/display_image"), bundle);
                }
            });
        } else {

            holder.videoShadow.setVisibility(View.VISIBLE);
            holder.durationText.setVisibility(View.VISIBLE);
            if (durationCopy > 0) {
                // The cast applies before the division, so the millisecond value is truncated to
                // int first and then turned into whole seconds.
                holder.durationText.setText(formatDuration((int) durationCopy / 1000));
            }

            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("path", path);//播放地址
                    bundle.putBoolean("full_screen_close", true);//是否播放完关闭视频播放器
                    bundle.putBoolean("show_download", false);//是否展示下载按钮
                    if (BdUtils.hasNavigationBar(context)) {
                        // The player gets the usable height over the width; on a 1080 x 2340
                        // screen with an 80px status bar and no navigation bar that is 2260 /
                        // 1080, about 2.09.
                        bundle.putFloat("ratio", (BdUtils.getScreenHeight(context) - DisplayUtils.getStatusBarHeight(AppGlobals.getCurrentActivity()) - BdUtils.getNavigationBarHeightIfVisible(context)) / (float) BdUtils.getScreenWidth(context));
                    } else {
                        bundle.putFloat("ratio", (BdUtils.getScreenHeight(context) - DisplayUtils.getStatusBarHeight(AppGlobals.getCurrentActivity())) / (float) BdUtils.getScreenWidth(context));
                    }
                    HBRouter.open(context, BdUtils.buildSchemeUrl("bb/base/video_player"), bundle);
                    EventBus.getDefault().post(new AnalyticsClickEvent("添加图片区块_查看大图点击"));
                }
            });
        }
    }

    /**
     * Built once per cell in newView and kept as the view tag, so each bind reaches the children
     * without findViewById.
     */
    static class ViewHolder2 {
        ViewGroup maskLayout;
        ImageView image;
        CheckBox checkBox;
        ImageView videoShadow;//视频选择模式专用
        TextView durationText;//视频选择专用
    }

    /**
     * Added on every side of the checkbox and converted to pixels on each call.
     */
    private static final float TOUCH_SLOP_DP = 15f;

    /**
     * Sends image touches that land within 15dp of the checkbox to the checkbox, which enlarges
     * its tap target. The rect comes from getHitRect in the checkbox parent's coordinates, and
     * each call replaces the image's previous delegate.
     */
    private static void expandTouchArea(ViewHolder2 holder) {
        Rect r = new Rect();
        // 获取 view 自己的 hit rect
        holder.checkBox.getHitRect(r);
        final int slop = DisplayUtils.dp2px(TOUCH_SLOP_DP);
        // 扩展 top、left、right、bottom 的触摸区域
        r.left -= slop;
        r.top -= slop;
        r.right += slop;
        r.bottom += slop;
        // 把新的 hit rect 设置成代理View的触摸范围
        TouchDelegate delegate = new TouchDelegate(r, holder.checkBox);
        holder.image.setTouchDelegate(delegate);
    }

    private void bindCameraItem(View view, int position) {
        // Type 1 marks the first tile when two camera tiles are shown; type 0 is the other tile or
        // the only one. Only type 0 gets an icon set here, and the type is carried on in the
        // TakePhotoEvent.
        final int type = (showCamera && position == 0) ? 1 : 0;
        ViewHolder2 holder = (ViewHolder2) view.getTag();
        if (type == 0) {
            if(isDiscovery) {
                holder.image.setImageResource(R.drawable.ic_select_pic_camera_discovery);
            } else {
                holder.image.setImageResource(R.drawable.ic_select_pic_camera);
            }
        }
        holder.checkBox.setVisibility(View.GONE);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new AnalyticsClickEvent("添加图片区块_拍照点击"));
                EventBus.getDefault().post(new TakePhotoEvent(type));
            }
        });

    }

    /**
     * 设置文件大小
     */
    public void setLimitSize(int limitSize) {
        // The limit is read at tap time, so a new value applies to the next checkbox tap without a
        // rebind.
        this.limitSize = limitSize;
    }

    /**
     * 设置文件toast
     */
    public void setLimitSizeToast(String toast) {
        this.limitSizeToast = toast;
    }

    private static final int SECONDS_PER_HOUR = 60 * 60;
    private static final int BYTES_PER_KB = 1024;

    /**
     * 用时长秒数来格式化时长字符串
     *
     * @param durationSec 时长(秒)
     * @return 格式化后的时长
     */
    private String formatDuration(int durationSec) {
        // Example: 3725 seconds gives hour 1, minute (3725 - 3600) / 60 = 2 and second 5,
        // formatted as 1:02:05; 125 seconds has no hour and formats as 02:05.
        int hour = durationSec / SECONDS_PER_HOUR;
        int minute = (durationSec - hour * SECONDS_PER_HOUR) / 60;
        int second = durationSec - hour * SECONDS_PER_HOUR - minute * 60;
        if (hour == 0) {
            return String.format(Locale.getDefault(), "%1$02d:%2$02d", minute, second);
        } else {
            return String.format(Locale.getDefault(), "%1$d:%2$02d:%3$02d", hour, minute, second);
        }
    }
}
