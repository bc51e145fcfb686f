/*
 * Renders a poster section that shows a list of image URLs as a nested three-column grid.
 * PosterHolder sets up the inner RecyclerView once, with a GridLayoutManager and transparent 8dp
 * spacing that includes the top and bottom edges. On each bind it installs a fresh SAdapter over
 * the item's images. SAdapter creates one PosterImageHolder per URL, and each holder queues its
 * load on the executor passed to the provider's constructor.
 */
package com.valsaro.beishop.bdbase.sharenew.provider.poster;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoaderOptions;
import com.valsaro.minebex.marshowlibs.recyclerview.decoration.DividerItemDecoration;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.multitype.core.MultiViewHolderProvider;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtMultiImages;
import com.valsaro.beishop.bdbase.sharenew.util.ImageLoadTaskExecutor;

import java.util.List;

public class MultiImagesProvider extends MultiViewHolderProvider<MultiImagesProvider.PosterHolder, PtMultiImages> {

  /**
   * Shared by every inner image holder; the holder classes are non-static, so they reach it
   * through the enclosing provider instance.
   */
  private ImageLoadTaskExecutor imageLoader;

  public MultiImagesProvider(ImageLoadTaskExecutor imageLoader) {
    this.imageLoader = imageLoader;
  }

  @Override public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
    return new PosterHolder(
        LayoutInflater.from(context).inflate(R.layout.pt_multi_images_layout, viewGroup, false));
  }

  @Override public void bindViewHolder(PosterHolder holder, PtMultiImages item, int adapterPosition) {
    holder.bindImages(context, item);
  }

  public class PosterHolder extends RecyclerView.ViewHolder {
    RecyclerView recyclerView;
    /**
     * Column count of the inner grid; for example, seven images fill rows of three, three and one.
     */
    public static final int SPAN_COUNT = 3;

    public PosterHolder(View itemView) {
      super(itemView);
      recyclerView = itemView.findViewById(R.id.rv_items);
      // These are attached in the constructor rather than in bindImages because addItemDecoration
      // adds another decoration on every call, and the offsets would pile up on each rebind.
      recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), SPAN_COUNT));
      recyclerView.addItemDecoration(new DividerItemDecoration.GridBuilder(R.color.transparent,
          BdUtils.dp2px(8.0F)).setIncludeBottom(true)
          .setIncludeTop(true)
          .build());
    }

    public void bindImages(Context context, PtMultiImages item) {
      // A new adapter on each bind means a recycled holder drops the previous item's images
      // instead of mixing them in.
      SAdapter adapter = new SAdapter(context, item.images);
      recyclerView.setAdapter(adapter);
      adapter.notifyDataSetChanged();
    }
  }

  public class SAdapter extends PageRecyclerViewAdapter<String> {
    private Context context;

    public SAdapter(Context context, List<String> data) {
      super(context, data);
      this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
      return new PosterImageHolder(
          LayoutInflater.from(context).inflate(R.layout.pt_multi_image_layout, viewGroup, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int poistion) {
      PosterImageHolder holder = (PosterImageHolder) viewHolder;
      // The cast holds because onCreateItemViewHolder only ever builds a PosterImageHolder,
      // whatever the view type.
      holder.bindImage(mData.get(poistion));
    }
  }

  public class PosterImageHolder extends RecyclerView.ViewHolder {
    private ImageView imageView;

    public PosterImageHolder(View itemView) {
      super(itemView);
      imageView = itemView.findViewById(R.id.iv_item);
    }

    public void bindImage(String image) {
      // The image must be non-null, since contains is called on it; URLs containing either of the
      // two host substrings get the CDN options, and any other URL gets null options.
      imageLoader.addTask(imageView, image, image.contains("hucdn.com") || image.contains("beicdn.com") ? ImageLoaderOptions.CDN_OPTIONS : null, true);
    }
  }
}
