/*
 * Lists the device's media buckets, with an extra all-items row on top, and opens the chosen
 * bucket through the hosting SelectPicActivity. The bucket list comes from loader -1. As each row
 * is bound, it starts its own loader, keyed by cursor position or by QUERY_ALL_IMAGE_LIST for the
 * top row, and that loader's result fills the row's cover and count. loadingTask pairs those
 * loader ids with the waiting row holders until the result arrives or the loader resets. The
 * fragment arguments choose images or video and can ask for an automatic jump into a bucket after
 * the first load.
 */
package com.valsaro.beishop.home.detail.selectpic;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.MediaColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.beishop.home.R;

import java.util.HashMap;

/**
 * 图片选择框架
 */
public class ImageListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Loader id for the bucket list. Per-bucket loaders use cursor positions from 0 upward, so -1
     * cannot collide with them.
     */
    private static final int QUERY_IMAGE_BUCKET_LIST = -1;
    /**
     * Loader id and bucket id of the all-items row. As a bucket id it travels as the string
     * "-2147483648".
     */
    public static final int QUERY_ALL_IMAGE_LIST = Integer.MIN_VALUE;
    private ListView mListView;
    private BucketAdapter mAdapter;
    /**
     * Loader id to the row holder waiting for that loader's cover and count. Entries are removed
     * when the result arrives or the loader resets.
     */
    private HashMap<Integer, ViewHolder2> loadingTask = new HashMap<>();
    private boolean isVideo;
    private int pickType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, or this line throws. Every MediaStoreHelper call
        // below uses pickType: 1 for video, 0 for images.
        isVideo = getArguments().getBoolean("is_select_video", false) ;
        pickType = isVideo ? 1 : 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Started here rather than in onCreate because onLoadFinished needs mListView, which
        // onCreateView has already set by this point in the lifecycle.
        getLoaderManager().initLoader(QUERY_IMAGE_BUCKET_LIST,
                null,
                this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mListView = (ListView) inflater.inflate(R.layout.fragment_select_pic_list, container,
                false);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row view, including the top row, carries the ViewHolder2 set in newView,
                // so the bucket id can be read back here.
                ViewHolder2 vh = (ViewHolder2) view.getTag();
                openGridFragment(vh.bucketId, vh.nameView.getText().toString());
            }
        });

        return mListView;
    }

    /**
     * The holder is stored before initLoader because a loader that already holds data can report
     * back at once. initLoader also reuses an existing loader with this id instead of restarting
     * it.
     */
    private void loadBucketInfo(int id, Bundle args, ViewHolder2 holder) {
        loadingTask.put(id, holder);
        getLoaderManager().initLoader(id, args, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        switch(id) {
            case QUERY_IMAGE_BUCKET_LIST:
                // The bucket id column is aliased to the id column. CursorAdapter needs an _id
                // column, and bindView reads the bucket id back under that name.
                Uri uri = MediaStoreHelper.getContentUri(pickType).buildUpon().appendQueryParameter("distinct", "true")
                        .build();
                String[] projection = new String[] {
                        MediaStoreHelper.getBucketIdColumn(pickType) + " AS " + MediaStoreHelper.getIdColumn(pickType),
                        MediaStoreHelper.getBucketNameColumn(pickType)
                };
                return new HotfixCursorLoader(getActivity(), uri, projection,
                        null,
                        null,
                        null);

            default:
                // Per-bucket loaders always get a bucketId argument. Without one this falls
                // through and returns null.
                if (args.containsKey("bucketId")) {
                    projection = new String[] {
                            MediaColumns._ID,
                            MediaColumns.DATA,
                    };
                    // The all-items row matches by string, so "-2147483648" selects every row
                    // whose data path compares greater than '/0'. Any other id also filters on the
                    // bucket id column.
                    if (String.valueOf(QUERY_ALL_IMAGE_LIST).equals(args.getString("bucketId"))) {
                        return new HotfixCursorLoader(getActivity(), MediaStoreHelper.getContentUri(pickType), projection,
                                MediaStoreHelper.getDataColumn(pickType) + ">'/0'",
                                null,
                                null);
                    } else {
                        return new HotfixCursorLoader(getActivity(), MediaStoreHelper.getContentUri(pickType), projection,
                                MediaStoreHelper.getBucketIdColumn(pickType)  + "=? AND " + MediaStoreHelper.getDataColumn(pickType) + ">'/0'",
                                new String[] {
                                        args.getString("bucketId"),
                                },
                                null);
                    }

                }
                break;
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader == null) {
            return;
        }
        int id = loader.getId();
        // -1 is QUERY_IMAGE_BUCKET_LIST. The adapter is created on the first load and only has its
        // cursor swapped on later loads.
        if (id == -1) {
            if (mAdapter == null) {
                mAdapter = new BucketAdapter(getActivity(), data);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.swapCursor(data);
            }
            // Called with null, so when jumpAlbum is set this always opens the all-items bucket.
            judgeAlbumId(null);
        } else {
            // Removing the entry means a later result for the same id finds no holder until
            // bindView registers one again.
            ViewHolder2 vh = loadingTask.remove(id);
            // The cover is taken from the last row of the bucket's cursor, and the count is the
            // number of rows. For example, 12 files show as "(12)".
            if (vh != null && data != null && data.moveToLast()) {
                ImageLoader.with(this)
                        .load("file://" + data.getString(data.getColumnIndex("_data")))
                        .into(vh.coverView);
                vh.countView.setText(
                        new StringBuilder("(")
                                .append(data.getCount())
                                .append(")")
                                .toString()
                );
            }
        }
    }

    private void judgeAlbumId(Cursor data) {
        // The flag is cleared before navigating, so later reloads of the bucket list do not jump
        // again.
        if (getArguments() != null && getArguments().getBoolean("jumpAlbum", false)) {
            getArguments().putBoolean("jumpAlbum", false);
            // When a cursor is given, its columns 0 and 1 are taken as the bucket id and the
            // bucket name.
            if (data != null && data.getCount() > 0) {
                data.moveToFirst();
                openGridFragment(data.getString(0), data.getString(1));
            } else {
                openGridFragment(String.valueOf(QUERY_ALL_IMAGE_LIST), isVideo ? "全部视频" : "全部图片");
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (loader == null) {
            return;
        }
        int id = loader.getId();
        // The bucket list only drops its cursor. For a per-bucket loader the pending holder is
        // forgotten so it is not updated later.
        if (id == -1) {
            if (mAdapter != null) {
                mAdapter.swapCursor(null);
            }
        } else {
            loadingTask.remove(id);
        }
    }

    private final static class ViewHolder2 {
        String bucketId;
        ImageView  coverView;
        TextView   nameView;
        TextView   countView;
    }

    private class BucketAdapter extends CursorAdapter {
        public BucketAdapter(Context context, Cursor c) {
            super(context, c, false);
        }

        /**
         * One extra position for the all-items row at position 0. An empty bucket cursor still
         * yields a one-row list.
         */
        public int getCount() {
            int count = super.getCount();
            return count + 1;
        }

        public Object getItem(int position) {
            if (position == 0) {
                return null;
            } else {
                // Cursor rows are shifted down by one to make room for the top row.
                return super.getItem(position - 1);
            }
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (position == 0) {
                if (convertView == null) {
                    // mCursor is passed only to match the signature. newView never reads the
                    // cursor.
                    convertView = newView(mContext, mCursor, parent);
                }
                ViewHolder2 vh = (ViewHolder2) convertView.getTag();
                vh.bucketId = String.valueOf(QUERY_ALL_IMAGE_LIST);
                vh.nameView.setText(isVideo ? "全部视频" : "全部图片");
                vh.countView.setText(null);

                Bundle args = new Bundle();
                args.putString("bucketId", vh.bucketId);
                // The top row asks for its cover and count on every getView call. Because
                // initLoader reuses the existing loader, this does not requery.
                loadBucketInfo(QUERY_ALL_IMAGE_LIST, args, vh);
            } else {
                // super.getView moves the cursor to position - 1 and calls bindView, so
                // cursor.getPosition() there is the unshifted index.
                convertView = super.getView(position - 1, convertView, parent);
            }
            return convertView;
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.layout_item_select_pic_list, parent, false);
            ViewHolder2 vh = new ViewHolder2();
            vh.coverView = view.findViewById(R.id.iv_bucket_cover);
            vh.nameView = view.findViewById(R.id.tv_bucket_name);
            vh.countView = view.findViewById(R.id.tv_image_count);
            view.setTag(vh);
            return view;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            ViewHolder2 vh = (ViewHolder2) view.getTag();
            vh.bucketId = cursor.getString(cursor.getColumnIndex("_id"));
            vh.nameView.setText(cursor.getString(cursor.getColumnIndex("bucket_display_name")));
            vh.countView.setText(null);

            Bundle args = new Bundle();
            args.putString("bucketId", vh.bucketId);
            // The cursor position doubles as the loader id, so the bucket at row 0 uses loader 0.
            loadBucketInfo(cursor.getPosition(), args, vh);
        }
    }

    private void openGridFragment(String bucketId, String bucketName) {
        // Navigation can be triggered by a load finishing after the fragment has detached. In that
        // case there is no activity to hand off to.
        if (getActivity() == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("bucket_id", bucketId);
        bundle.putString("bucket_name", bucketName);
        // The limit and toast settings are copied through from this fragment's arguments so the
        // grid screen applies the same constraints.
        bundle.putBoolean("is_discovery", getArguments().getBoolean("is_discovery"));
        bundle.putBoolean("is_select_video", getArguments().getBoolean("is_select_video"));
        bundle.putInt("limit_count", getArguments().getInt("limit_count"));
        bundle.putInt("limit_size", getArguments().getInt("limit_size", 0));
        bundle.putString("limit_toast", getArguments().getString("limit_toast", ""));
        //视频时长
        bundle.putInt("limit_video_time_size", getArguments().getInt("limit_video_time_size", 0));
        bundle.putString("limit_video_time_toast", getArguments().getString("limit_video_time_toast", ""));
        //视频时长展示
        bundle.putInt("limit_video_time_min_size", getArguments().getInt("limit_video_time_min_size", 0));
        bundle.putString("limit_video_time_min_toast", getArguments().getString("limit_video_time_min_toast", ""));
        // The last opened bucket is saved to preferences before the host activity switches to the
        // grid.
        PreferenceUtils.putString(AppGlobals.getApplication(), "bucket_id", bucketId);
        PreferenceUtils.putString(AppGlobals.getApplication(), "bucket_name", bucketName);
        ((SelectPicActivity) getActivity()).showBucketImages(bundle);

    }

}
