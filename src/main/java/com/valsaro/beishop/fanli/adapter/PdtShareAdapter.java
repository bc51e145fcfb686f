/*
 * Lists the product images offered for sharing, each with a check mark; the checked subset is read
 * back through getCheckedImages or getCheckedUrls. setImages copies a new list in. Tapping a
 * picture forwards its position to the item click listener, and tapping the check mark flips that
 * model's isCheck and rebinds every row. Each bind shows the QR-code strip only on the first
 * checked image in list order, so the strip moves when the selection changes. It also sizes tiles
 * to about a third of the screen width for up to three images, or to a fixed size otherwise.
 */
package com.valsaro.beishop.fanli.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dovar.dtoast.DToast;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.fanli.R;
import com.valsaro.beishop.fanli.bean.ShareImgModel;

import java.util.ArrayList;

public class PdtShareAdapter extends RecyclerView.Adapter {
    /**
     * Holds the same model objects the caller passed, so toggling isCheck here is visible through
     * the caller's list too.
     */
    private ArrayList<ShareImgModel> images = new ArrayList<>();

    /**
     * Tile edge in dp, used when more than three images are shown.
     */
    private static final int MAX_SELECT_SIZE = 105;


    public PdtShareAdapter(Context context) {
        this.context = context;
    }

    private Context context;

    public void setOnItemClickListener(OnImageItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private OnImageItemClickListener itemClickListener;

    /**
     * A null list, an empty list or one whose first entry is null is ignored and the current
     * images stay; otherwise the images are replaced and every row is rebound.
     */
    public void setImages(ArrayList<ShareImgModel> images) {
        if (images != null && !images.isEmpty() && images.get(0) != null) {
            this.images.clear();
            this.images.addAll(images);
            notifyDataSetChanged();
        }
    }


    @NonNull
    public ImageViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_share_pdt_img, parent, false);
        return new ImageViewHolder(itemView);
    }

    public void bindImageHolder(@NonNull ImageViewHolder holder, final int position) {
        final ShareImgModel model = images.get(position);
        new ImageLoader();
        ImageLoader.with(context).load(model.url).into(holder.pic);
        if (model.isCheck) {
            holder.check.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_pdt_img_select));
        } else {
            holder.check.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_pdt_img_nromal));
        }
        // Only the first checked image shows the QR-code strip; with nothing checked, none does.
        if (isFirstCheckedId(model.id)) {
            holder.bottomQrCode.setVisibility(View.VISIBLE);
        } else {
            holder.bottomQrCode.setVisibility(View.GONE);
        }
        holder.pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Passes the position captured when this row was bound.
                    itemClickListener.onItemClick(position);
                }
            }
        });
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (images == null) {
                    return;
                }
                // Refuses to uncheck the last checked image, so once any image is selected at
                // least one stays selected.
                if (getCheckedImages().size() == 1 && model.isCheck) {
                    DToast.showToast(context, "请至少选择一张图片~");
                    return;
                }
                model.isCheck = !model.isCheck;
                // Rebinds every row, not just this one, because the QR-code strip may move to
                // another image.
                notifyDataSetChanged();
            }
        });
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.outContainer.getLayoutParams();

        // Example: with dp2px(19) = 57 and dp2px(5) = 15 on a 1080-pixel-wide screen, (1080 - 57)
        // / 3 - 15 = 341 - 15 = 326 pixels per square tile.
        if (images.size() <= 3) {
            params.width = params.height = (BdUtils.getScreenWidth(context) - BdUtils.dp2px(19.0F))
                    / 3 - BdUtils.dp2px(5.0F);
        } else {
            params.width = BdUtils.dp2px(MAX_SELECT_SIZE);
            params.height = BdUtils.dp2px(MAX_SELECT_SIZE);
        }
        holder.outContainer.setLayoutParams(params);



    }


    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * Never returns null; entries keep list order, so index 0 is the image that gets the QR-code
     * strip.
     */
    public ArrayList<ShareImgModel> getCheckedImages() {
        ArrayList<ShareImgModel> list = new ArrayList<>();
        for (ShareImgModel model : images) {
            if (model.isCheck) {
                list.add(model);
            }
        }
        return list;
    }

    public ArrayList<String> getCheckedUrls() {
        ArrayList<String> list = new ArrayList<>();
        for (ShareImgModel model : images) {
            if (model.isCheck) {
                list.add(model.url);
            }
        }
        return list;
    }

    /**
     * True only when id matches the earliest checked image; false when nothing is checked.
     */
    public boolean isFirstCheckedId(int id) {
        return getCheckedImages() != null && !getCheckedImages().isEmpty() && getCheckedImages().get(0) != null &&
                id == getCheckedImages().get(0).id;
    }

    public interface OnImageItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Both RecyclerView entry points delegate to the typed helpers above.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        bindImageHolder((ImageViewHolder) viewHolder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createItemHolder(viewGroup, i);
    }


    static class ImageViewHolder extends RecyclerView.ViewHolder {

        private ImageView pic;
        private ImageView check;

        private final RelativeLayout bottomQrCode;

        private final RelativeLayout outContainer;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            pic = itemView.findViewById(R.id.iv_pic);
            check = itemView.findViewById(R.id.iv_check);
            bottomQrCode = itemView.findViewById(R.id.rl_bottom_qr_code);
            outContainer = itemView.findViewById(R.id.rl_out_container);
        }

    }
}
