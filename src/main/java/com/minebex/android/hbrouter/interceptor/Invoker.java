package com.minebex.android.hbrouter.interceptor;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.minebex.android.hbrouter.HBRouter;

/**
 * A route held back for sign-in. The login screen finds it under the "invoker" extra and, once the
 * user is signed in, invokes it to open the route that was asked for.
 */
public class Invoker implements Parcelable {

    private final String url;
    private final Bundle extras;

    public Invoker(String url, Bundle extras) {
        this.url = url;
        this.extras = extras;
    }

    protected Invoker(Parcel in) {
        url = in.readString();
        extras = in.readBundle(Invoker.class.getClassLoader());
    }

    public void invoke(Activity activity) {
        HBRouter.open(activity, url, extras);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeBundle(extras);
    }

    public static final Creator<Invoker> CREATOR = new Creator<Invoker>() {
        @Override
        public Invoker createFromParcel(Parcel in) {
            return new Invoker(in);
        }

        @Override
        public Invoker[] newArray(int size) {
            return new Invoker[size];
        }
    };
}
