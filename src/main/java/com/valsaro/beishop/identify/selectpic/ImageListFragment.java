package com.valsaro.beishop.identify.selectpic;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.adapter.ListBaseAdapter;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.beishop.identify.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The album list: an all-images row, then one row per album (bucket) with its newest image as
 * cover and its image count. Picking a row opens that album's grid in SelectPicActivity. With the
 * "jumpAlbum" argument the all-images grid opens as soon as the list has loaded.
 */
public class ImageListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final int QUERY_IMAGE_BUCKET_LIST = 0;
    /** Its text is the bucket id of the all-images row, which ImageGridFragment reads as no filter. */
    public static final int QUERY_ALL_IMAGE_LIST = Integer.MIN_VALUE;

    private ListView mListView;
    private BucketAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mListView = (ListView) inflater.inflate(R.layout.c2c_fragment_select_pic_list, container, false);
        mAdapter = new BucketAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bucket bucket = (Bucket) mAdapter.getItem(position);
                openGridFragment(bucket.id, bucket.name);
            }
        });
        return mListView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().initLoader(QUERY_IMAGE_BUCKET_LIST, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String[] projection = new String[]{
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA
        };
        // Newest first, so the first image met in each album is its cover.
        return new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Images.Media.DATA + ">'/0'", null, MediaStore.Images.Media._ID + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        List<Bucket> buckets = new ArrayList<>();
        Bucket all = new Bucket(String.valueOf(QUERY_ALL_IMAGE_LIST), "全部图片");
        buckets.add(all);
        Map<String, Bucket> byId = new LinkedHashMap<>();
        if (data != null && data.moveToFirst()) {
            do {
                String bucketId = data.getString(0);
                String path = data.getString(2);
                Bucket bucket = byId.get(bucketId);
                if (bucket == null) {
                    bucket = new Bucket(bucketId, data.getString(1));
                    bucket.cover = path;
                    byId.put(bucketId, bucket);
                }
                bucket.count++;
                if (all.cover == null) {
                    all.cover = path;
                }
                all.count++;
            } while (data.moveToNext());
        }
        buckets.addAll(byId.values());
        mAdapter.setItems(buckets);
        if (getArguments() != null && getArguments().getBoolean("jumpAlbum", false)) {
            getArguments().putBoolean("jumpAlbum", false);
            openGridFragment(all.id, all.name);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mAdapter.setItems(new ArrayList<Bucket>());
    }

    /**
     * Does nothing once detached. The chosen album is saved as the last one, which the activity
     * reopens with "pick_extra_last_bucket".
     */
    private void openGridFragment(String bucketId, String bucketName) {
        if (getActivity() == null) {
            return;
        }
        PreferenceUtils.putString(AppGlobals.getApplication(), "bucket_id", bucketId);
        PreferenceUtils.putString(AppGlobals.getApplication(), "bucket_name", bucketName);
        Bundle bundle = new Bundle();
        bundle.putString("bucket_id", bucketId);
        bundle.putString("bucket_name", bucketName);
        ((SelectPicActivity) getActivity()).showBucket(bundle);
    }

    private static final class Bucket {
        final String id;
        final String name;
        String cover;
        int count;

        Bucket(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private class BucketAdapter extends ListBaseAdapter<Bucket> {

        BucketAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.c2c_item_select_pic_bucket, parent, false);
            }
            Bucket bucket = mData.get(position);
            ((TextView) convertView.findViewById(R.id.tv_bucket_name)).setText(bucket.name);
            // A count of 12 shows "(12)".
            ((TextView) convertView.findViewById(R.id.tv_image_count)).setText("(" + bucket.count + ")");
            ImageView coverView = convertView.findViewById(R.id.iv_bucket_cover);
            if (bucket.cover != null) {
                ImageLoader.with(ImageListFragment.this).load("file://" + bucket.cover).into(coverView);
            } else {
                coverView.setImageDrawable(null);
            }
            return convertView;
        }
    }
}
