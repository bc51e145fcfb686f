/*
 * A dialog shows an invite ad with a title, an image and a button that opens the ad's route.
 * createView must run before bindAd, because bindAd writes into the views that createView looks
 * up. bindAd also stores the target that the go button later opens.
 */
package com.valsaro.beishop.mine.account.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.mine.R;

public class InviteAdDialog extends Dialog {

    private Context context;

    private View contentView;

    private TextView titleText;

    private ImageView imageView;

    private View goView;

    private String target;


    public InviteAdDialog(@NonNull Context context ) {
        super(context, R.style.HBCustomContentDialogTheme);
        this.context = context;
    }

    public InviteAdDialog createView() {
        contentView = getLayoutInflater().inflate(R.layout.layout_login_invite_dialog, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleText = (TextView) contentView.findViewById(R.id.tv_title);
        imageView = (ImageView) contentView.findViewById(R.id.iv_img);
        goView = contentView.findViewById(R.id.tv_go);

        goView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before routing, so it is gone when the target screen
                // opens. If bindAd was never called, target is still null here.
                dismiss();
                RouterUtils.tryOpenRoute(context, target);
            }
        });

        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(contentView);
        return this;
    }

    public InviteAdDialog bindAd(Ads ad){
        target = ad.target;
        titleText.setText(ad.title);
        // The ad image is loaded with the application context, not the dialog's own context.
        ImageLoader.with(AppGlobals.getApplication()).load(ad.img).into(imageView);
        return this;
    }
}
