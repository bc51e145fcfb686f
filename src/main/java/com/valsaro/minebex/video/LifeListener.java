package com.valsaro.minebex.video;

import android.os.Bundle;

/**
 * The lifecycle of the activity a view lives in, as LifeListenerFragment passes it on.
 */
public interface LifeListener {
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
