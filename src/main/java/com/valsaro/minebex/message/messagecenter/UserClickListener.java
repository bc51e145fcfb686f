/*
 * Opens the member page when a view is clicked, taking the uid from the view's R.id.tag_uid tag
 * and using it as both uid and target_uid. It adds a source parameter when one was given, and the
 * view's context must be an Activity.
 */
package com.valsaro.minebex.message.messagecenter;

import android.app.Activity;
import android.view.View;

import com.valsaro.minebex.message.R;
import com.minebex.android.hbrouter.HBRouter;

public class UserClickListener implements View.OnClickListener {

	private String source = null;

	public UserClickListener(){}

	public UserClickListener(String source){
		this.source = source;
	}

	@Override
	public void onClick(View v) {
	    Activity act = (Activity) v.getContext();
		String uid = String.valueOf(v.getTag(R.id.tag_uid));
		if (uid == null) {
			throw new IllegalArgumentException(this.getClass().getSimpleName() + " 需要通过setTag的方式传进来uid");
		}
		// Example: uid 42 with source s opens the member path with uid=42&target_uid=42&source=s.
		HBRouter.open(act, "beidian://bd/discovery/member?uid=" + uid + "&target_uid=" + uid
				+ (source == null ? "" : "&source=" + source));
	}

}
