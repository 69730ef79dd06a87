/*
 * Fragment base that writes a debug log line for each lifecycle callback it overrides. Each line
 * is prefixed with the runtime class name, so subclasses show which concrete fragment reached
 * which stage. Each override except onCreateView calls super first and then logs; onCreateView
 * only logs.
 */
package com.cyranex.commonlibrary;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LoggingFragment extends Fragment {

    /**
     * The same literal tag is used for logging in SizeAdjustingTextView.
     */
    final String logTag = "myLogs";

    /**
     * The framework needs this public no-argument constructor when it recreates the fragment.
     */
    public LoggingFragment() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getClass() gives the subclass name, not LoggingFragment, when the fragment is extended.
        Log.d(logTag, this.getClass().getName() + " onActivityCreated");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d(logTag, this.getClass().getName() + " onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(logTag, this.getClass().getName() + " onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Returning null means the fragment shows no view unless a subclass overrides this method.
        Log.d(logTag, this.getClass().getName() + " onCreateView");
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(logTag, this.getClass().getName() + " onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(logTag, this.getClass().getName() + " onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(logTag, this.getClass().getName() + " onDetach");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(logTag, this.getClass().getName() + " onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(logTag, this.getClass().getName() + " onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(logTag, this.getClass().getName() + " onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(logTag, this.getClass().getName() + " onStop");
    }
}
