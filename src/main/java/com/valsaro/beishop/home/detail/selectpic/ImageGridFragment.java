/*
 * Shows the photos or videos of one media bucket, or of all buckets, in a grid backed by
 * ImageGridAdapter. The arguments read in onCreate set the mode, the bucket and the limits.
 * onActivityCreated starts one loader chosen by the mode, and onCreateLoader builds the MediaStore
 * query for it. Each finished load either creates the adapter or swaps in the new cursor. The
 * adapter receives the hosting activity's selected-path list, so selection state lives in that
 * activity rather than in this fragment.
 */
package com.valsaro.beishop.home.detail.selectpic;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.beishop.home.R;

import java.util.ArrayList;

/**
 * Image Grid Fragment
 *
 */
public class ImageGridFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Loader ids; onCreateLoader and onLoadFinished both branch on them, and any other id yields
     * no loader.
     */
    private static final int QUERY_IMAGE_LIST = 0;
    private static final int QUERY_VIDEO_LIST = 1;//视频选择query

    private GridView imageGridView;
    private ImageGridAdapter mAdapter;
    private String bucketId;
    private String bucketName;
    private boolean isDiscovery;
    private boolean isVideo;//是否是视频，需要特殊处理几个功能
    private int limitCount;//可选张数限制
    private int limitSize;//大小限制,单位kb  当存在大小限制的时候选择照片
    private String limitToast;//超过大小的提示语
    private int limitTimeSize; //时长限制,单位秒
    private String limitTimeToast;//超过时长的提示语
    private int limitTimeMinSize;//视频最短时长
    private String limitTimeMinToast;//最短时长时长的提示语

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here. For the size and time limits, 0 means the check is
        // skipped, and an empty toast string makes the adapter build its own message.
        bucketId = getArguments().getString("bucket_id");
        bucketName = getArguments().getString("bucket_name");
        isDiscovery = getArguments().getBoolean("is_discovery", false);
        isVideo = getArguments().getBoolean("is_select_video", false);
        limitCount = getArguments().getInt("limit_count", 0);
        limitSize = getArguments().getInt("limit_size", 0);
        limitToast = getArguments().getString("limit_toast", "");
        limitTimeSize = getArguments().getInt("limit_video_time_size", 0);
        limitTimeToast = getArguments().getString("limit_video_time_toast", "");
        limitTimeMinSize = getArguments().getInt("limit_video_time_min_size", 0);
        limitTimeMinToast = getArguments().getString("limit_video_time_min_toast", "");
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_select_pic_grid, container, false);
        imageGridView = (GridView) view.findViewById(R.id.gridview);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(bucketName);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!isVideo) {
            // Only one of the two loaders is started, so onLoadFinished only sees the id that
            // matches the mode.
            getLoaderManager().initLoader(QUERY_IMAGE_LIST, null, this);
        } else {
            getLoaderManager().initLoader(QUERY_VIDEO_LIST, null, this);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id != QUERY_IMAGE_LIST && id != QUERY_VIDEO_LIST) {
            return null;
        }
        String[] projection;
        // 1 为视频，0 为图片
        int mediaType = id == QUERY_VIDEO_LIST ? 1 : 0;
        projection = new String[]{
                MediaStoreHelper.getIdColumn(mediaType),
                MediaStoreHelper.getDataColumn(mediaType),
                MediaStoreHelper.getSortColumn(mediaType)
        };
        // Keeps rows whose path column compares greater than the string '/0'; the video query also
        // narrows the rows to four MIME types.
        String selectionForBucket = MediaStoreHelper.getDataColumn(mediaType) + ">'/0'";
        //视频的话多筛选一个mimetype
        if (mediaType == 1) {//剔除一部分平台不支持的视频格式
            // Both the all-buckets and the per-bucket queries use this selection with the video
            // MIME filter.
            selectionForBucket = selectionForBucket + " AND " + MediaStoreHelper.getMimeTypeColumn(mediaType) + " IN ('video/mp4','video/mpeg4','video/3gpp','video/3gpp2')";
        }
        // A bucket id equal to Integer.MIN_VALUE written as text selects every bucket, so the
        // bucket condition and its argument are dropped.
        if (String.valueOf(Integer.MIN_VALUE).equals(bucketId)) {
            return new HotfixCursorLoader(getActivity(),
                    MediaStoreHelper.getContentUri(mediaType),
                    projection,
                    selectionForBucket,
                    null,
                    MediaStoreHelper.getIdColumn(mediaType) + " DESC");

        }
        // Otherwise the bucket id is bound as the only selection argument; both queries sort by
        // descending id.
        return new HotfixCursorLoader(getActivity(),
                MediaStoreHelper.getContentUri(mediaType),
                projection,
                MediaStoreHelper.getBucketIdColumn(mediaType) + "=? AND " + selectionForBucket,
                new String[]{bucketId},
                MediaStoreHelper.getIdColumn(mediaType) + " DESC");

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        final int id = loader.getId();
        if (id == QUERY_IMAGE_LIST) {
            if (mAdapter == null) {
                // showCamera is false, so image mode gets a single camera tile at position 0 and
                // video mode gets none.
                mAdapter = new ImageGridAdapter(getActivity(), data, getTotalSelectPics(), false, isDiscovery, isVideo, limitCount, limitSize, limitToast, limitTimeSize, limitTimeToast, limitTimeMinSize, limitTimeMinToast);
                imageGridView.setAdapter(mAdapter);
            } else {
                // swapCursor does not close the old cursor; the loader owns the cursors it
                // delivers and closes them.
                mAdapter.swapCursor(data);
                mAdapter.notifyDataSetChanged();
            }
        } else if (id == QUERY_VIDEO_LIST) {
            if (mAdapter == null) {
                mAdapter = new ImageGridAdapter(getActivity(), data, getTotalSelectPics(), false, isDiscovery, isVideo, limitCount, limitSize, limitToast, limitTimeSize, limitTimeToast, limitTimeMinSize, limitTimeMinToast);
                imageGridView.setAdapter(mAdapter);
            } else {
                mAdapter.swapCursor(data);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (mAdapter != null) {
            // Dropping the cursor before the loader releases it keeps the adapter from reading a
            // closed cursor.
            mAdapter.swapCursor(null);
        }
    }

    private ArrayList<String> getTotalSelectPics() {
        // The activity's own list object is returned, so the adapter shares it; outside
        // SelectPicActivity a fresh empty list means nothing starts out selected.
        if (getActivity() instanceof SelectPicActivity) {
            return ((SelectPicActivity) getActivity()).selectedPaths;
        }

        return new ArrayList<>();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // onCreate takes the bucket from the fragment arguments, which are kept across recreation,
        // not from these saved values.
        outState.putString("bucketId", bucketId);
        outState.putString("bucketName", bucketName);
    }
}
