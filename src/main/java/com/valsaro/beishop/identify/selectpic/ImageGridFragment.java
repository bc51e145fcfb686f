package com.valsaro.beishop.identify.selectpic;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.cursoradapter.widget.CursorAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.beishop.identify.R;

import de.greenrobot.event.EventBus;

/**
 * The images of one album (argument "bucket_id"; the text of Integer.MIN_VALUE means all albums),
 * newest first, after a leading camera tile. Tapping an image posts PicSelectEvent, which
 * SelectPicActivity turns into a selection; the tile's check mark shows the activity's selection.
 */
public class ImageGridFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final int QUERY_IMAGE_LIST = 0;

    private GridView imageGridView;
    private ImageGridAdapter mAdapter;
    private String bucketId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bucketId = getArguments().getString("bucket_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_pic_grid, container, false);
        imageGridView = (GridView) view.findViewById(R.id.gridview);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().initLoader(QUERY_IMAGE_LIST, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        String order = MediaStore.Images.Media._ID + " DESC";
        if (String.valueOf(ImageListFragment.QUERY_ALL_IMAGE_LIST).equals(bucketId)) {
            return new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    MediaStore.Images.Media.DATA + ">'/0'", null, order);
        }
        // The bucket id is passed as a bound argument rather than pasted into the SQL.
        return new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Images.Media.BUCKET_ID + "=? AND " + MediaStore.Images.Media.DATA + ">'/0'",
                new String[]{bucketId}, order);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (mAdapter == null) {
            mAdapter = new ImageGridAdapter(getActivity(), data);
            imageGridView.setAdapter(mAdapter);
        } else {
            mAdapter.swapCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (mAdapter != null) {
            mAdapter.swapCursor(null);
        }
    }

    private SelectPicActivity host() {
        return (SelectPicActivity) getActivity();
    }

    private class ImageGridAdapter extends CursorAdapter {

        ImageGridAdapter(Context context, Cursor cursor) {
            super(context, cursor, false);
        }

        /** One more than the cursor: position 0 is the camera tile, image i sits at i + 1. */
        @Override
        public int getCount() {
            return super.getCount() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position == 0 ? null : super.getItem(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position == 0 ? -1 : super.getItemId(position - 1);
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position != 0) {
                return super.getView(position - 1, convertView, parent);
            }
            if (convertView == null) {
                convertView = newView(mContext, mCursor, parent);
            }
            ((ImageView) convertView.findViewById(R.id.iv_pic)).setImageResource(R.drawable.ic_select_pic_camera);
            convertView.findViewById(R.id.iv_select).setVisibility(View.GONE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        PicPermissionHelper.openCameraWithCheck(host());
                    }
                }
            });
            return convertView;
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.layout_select_pic_image_grid_item, parent, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            final String path = cursor.getString(1);
            ImageLoader.with(ImageGridFragment.this).load("file://" + path).into((ImageView) view.findViewById(R.id.iv_pic));
            CheckBox selectView = view.findViewById(R.id.iv_select);
            selectView.setVisibility(View.VISIBLE);
            selectView.setClickable(false);
            selectView.setChecked(host() != null && host().selectedPaths.contains(path));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity handles the event on this thread, so its selection has
                    // changed when the grid redraws.
                    EventBus.getDefault().post(new PicSelectEvent(path));
                    notifyDataSetChanged();
                }
            });
        }
    }
}
