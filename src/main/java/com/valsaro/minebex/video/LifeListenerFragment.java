package com.valsaro.minebex.video;

import android.app.Fragment;
import android.os.Bundle;

/**
 * A fragment without a view, added to an activity so a view can follow the activity's lifecycle.
 * A listener set after onCreate has already passed is told onCreate at once.
 */
public class LifeListenerFragment extends Fragment {
    private LifeListener listener;
    private boolean created;
    private Bundle savedState;

    public void setListener(LifeListener listener) {
        this.listener = listener;
        if (listener != null && created) {
            listener.onCreate(savedState);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
        savedState = savedInstanceState;
        if (listener != null) {
            listener.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listener != null) {
            listener.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (listener != null) {
            listener.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (listener != null) {
            listener.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            listener.onDestroy();
        }
        listener = null;
    }
}
