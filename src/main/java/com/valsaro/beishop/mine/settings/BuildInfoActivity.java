/*
 * Lists the text of each root asset whose name ends in build.txt, one row per file, in a
 * RecyclerView. onCreate lists the assets and reads each matching file as one string through
 * FileStreamHelper. It puts the contents of MineBexApp_build.txt at index 0, and the other matches
 * follow in listing order. The nested adapter binds each string to a single TextView row. If
 * listing or reading any asset throws IOException, the trace is printed and no layout manager or
 * adapter is set, so the list shows nothing.
 */
package com.valsaro.beishop.mine.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.io.FileStreamHelper;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.mine.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 打包信息页面
 */

public class BuildInfoActivity extends BdBaseActivity {
    //记录打包信息的文件
    private static final String MINEBEX_APP_BUILD_FILE = "MineBexApp_build.txt";
    /**
     * Any root asset whose name ends with this suffix is listed, so MINEBEX_APP_BUILD_FILE also
     * matches it.
     */
    private static final String BUILD_FILE_SUFFIX = "build.txt";
    /**
     * Passed as the encoding argument of FileStreamHelper.readText for every matched asset.
     */
    private static final String ENCODING = "UTF-8";

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_build_info);
        setTitle("Build信息");
        recyclerView = findViewById(R.id.rv_build_info);
        try {
            // An empty path lists only the top-level assets directory, so files inside subfolders
            // are never matched.
            String[] fileNames = getAssets().list("");
            List<String> buildInfos = new ArrayList<>();
            for (int i = 0; i < fileNames.length; i++) {
                if (fileNames[i].endsWith(BUILD_FILE_SUFFIX)) {
                    // Each match is opened and read whole into one string, which becomes exactly
                    // one row.
                    String buildInfo = FileStreamHelper.readText(getAssets().open(fileNames[i]), ENCODING, true);
                    if (fileNames[i].equals(MINEBEX_APP_BUILD_FILE)) {
                        // Inserting at index 0 keeps this file first even when it is listed after
                        // other matches; for example, listing [a_build.txt, MineBexApp_build.txt]
                        // gives rows [MineBexApp contents, a contents].
                        buildInfos.add(0, buildInfo);
                    } else {
                        buildInfos.add(buildInfo);
                    }
                }
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            BuildInfoAdapter adater = new BuildInfoAdapter(this, buildInfos);
            recyclerView.setAdapter(adater);

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Every row uses the same layout and the single view type 0.
     */
    private static class BuildInfoAdapter extends BaseRecyclerViewAdapter<String> {

        public BuildInfoAdapter(Context context, List<String> list) {
            super(context, list);
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.layout_build_info, parent, false);
            return new Holder(v);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            Holder h = (Holder) holder;
            String buildInfo = this.mData.get(position);
            h.tvTag.setText(buildInfo);
        }

        @Override
        public int getDataItemCount() {
            // A null list reports zero rows instead of throwing.
            return this.mData != null ? this.mData.size() : 0;
        }

        @Override
        public int getDataItemViewType(int position) {
            return 0;
        }

        public static class Holder extends RecyclerView.ViewHolder {
            public TextView tvTag;

            public Holder(View itemView) {
                super(itemView);
                this.tvTag = (TextView) itemView.findViewById(R.id.tv_build_tag);
            }
        }

    }

}
