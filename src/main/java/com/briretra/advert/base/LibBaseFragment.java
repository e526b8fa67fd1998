/*
 * Base fragment that inflates its layout from getLayoutId once, keeps that root view for the
 * fragment's lifetime, and logs each lifecycle callback. Each time the view is requested,
 * refreshBundle runs before the cached view is returned. Once the view is created, initView and
 * then loadData run on it. Subclasses supply the layout and override the three empty hooks.
 */
package com.briretra.advert.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
public abstract class LibBaseFragment extends Fragment {
    /**
     * Computed per instance from the runtime class, so each subclass logs under its own simple
     * name.
     */
    protected final String logTag = getClass().getSimpleName();
    /**
     * Cached inflated layout; it stays set after onDestroyView, so a later onCreateView hands back
     * the same view instead of inflating again.
     */
    protected View rootView;

    public void loadData() {
        Log.d(logTag, "loadData: // -----------------------------------------------------");
    }

    public void refreshBundle() {
        Log.d(logTag, "refreshBunble: // -----------------------------------------------------");

    }

    public void initView(View rootView) {
        Log.d(logTag, "initView: // -----------------------------------------------------");
    }

    @Override
    public void onAttach(Activity activity) {
        Log.d(logTag, "onAttach: // -----------------------------------------------------");
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(logTag, "onCreate: // -----------------------------------------------------");
        super.onCreate(savedInstanceState);
    }

    /**
     * Final, so subclasses cannot bypass the caching; they customize through getLayoutId and the
     * hooks instead.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(logTag, "onCreateView: // -----------------------------------------------------");
        try {
            // The root view is inflated only once and reused afterwards
            if (rootView == null) {
                rootView = inflater.inflate(getLayoutId(), container, false);
                rootView.setTag(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // rootView is still null here only when inflation threw; then the superclass result is
        // returned and refreshBundle is not called.
        if (rootView != null) {
            refreshBundle();
            return rootView;
        }
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    protected abstract int getLayoutId();

    @Override
    public void onDestroy() {
        Log.d(logTag, "onDestroy: // -----------------------------------------------------");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Log.d(logTag, "onDestroyView: // -----------------------------------------------------");
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        Log.d(logTag, "onPause: // -----------------------------------------------------");
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.d(logTag, "onResume: // -----------------------------------------------------");
        super.onResume();
    }

    @Override
    public void onStart() {
        Log.d(logTag, "onStart: // -----------------------------------------------------");
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the cached rootView rather than the view argument; they are the same object
        // whenever onCreateView returned the cache. loadData always runs after initView.
        initView(rootView);
        loadData();
    }
}
