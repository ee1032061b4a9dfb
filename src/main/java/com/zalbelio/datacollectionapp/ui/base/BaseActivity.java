/*
 * Sets up the app's activities. onCreate locks the screen to sensor landscape, plays the entry
 * transition and hides the title bar, then stores the subclass tag, sets the subclass layout and
 * binds views in that order. Subclasses supply the layout and tag, and they get helpers for toasts
 * and fragment swaps.
 */
package com.zalbelio.datacollectionapp.ui.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.zalbelio.datacollectionapp.R;

public abstract class BaseActivity extends AppCompatActivity {
    protected String TAG = BaseActivity.class.getName();

    @LayoutRes
    public abstract int getLayout();
    protected abstract String setTAG();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        enteringAnimation();
        // A window feature request has to come before setContentView, so this step runs ahead of
        // the layout.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        TAG = setTAG();
        setContentView(getLayout());
        // Binding runs after setContentView so that the annotated views exist in the inflated
        // layout.
        ButterKnife.bind(this);
    }

    protected void enteringAnimation() {
        overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.bind(this);
        Log.d(TAG, "onDestroy");
    }

    @Override
    public void finish() {
        super.finish();
    }

    public void showError(String message, Activity activity) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    protected void replaceFragment(int containerId, BaseFragment fragment){
        // The fragment's simple class name becomes its tag. commitAllowingStateLoss lets the swap
        // run even after state is saved, though the change can then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment, fragment.getClass().getSimpleName()).commitAllowingStateLoss();
    }
}
