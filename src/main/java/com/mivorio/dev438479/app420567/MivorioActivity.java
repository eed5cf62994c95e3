/*
 * Drives each screen's setup from abstract hooks that the subclass answers. onCreate applies the
 * detail overrides, then runs super.onCreate, then the subclass's setContentView, then the action
 * bar setup, in that order. Up goes to the first manifest-declared parent that getParentClass
 * finds, clearing the screens above it and finishing this one.
 */
package com.mivorio.dev438479.app420567;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * The AppCompat base of the app's screens. Its onCreate applies the detail style overrides to a
 * detail screen, sets the screen's content view, hides the action bar of a screen without a
 * toolbar and shows Up on a screen whose parent is reachable. Up starts that parent.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * A screen's parent is reachable when one of the names it gives is another activity of this
     * app.
     */
    public static class ParentChecker {
        /**
         * Reachable exactly when getParentClass finds a parent, so an empty name array gives
         * false.
         */
        public boolean isReachable(MivorioActivity activity, String theme) {
            return activity.getParentClass() != null;
        }
    }

    protected abstract void setContentView();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isDetailActivity();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isParentReachable();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    /**
     * The unpinned detail style: with the background image, unless the screen handles a custom
     * window colour itself.
     */
    protected int getDetailOverridesResId() {
        return getHandleCustomWindowColor() ? R.style.DetailOverrides_UnpinnedNoImage
                : R.style.DetailOverrides_UnpinnedWithBackgroundImage;
    }

    /** Called when an ad load had to wait; a screen loads its ad again. */
    public void onDelayedAdLoad() {
    }

    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The style goes onto the theme before super.onCreate so that the window built from the
        // theme sees the overrides. Passing true to applyStyle lets them replace values the theme
        // already sets.
        if (isDetailActivity())
            getTheme().applyStyle(getDetailOverridesResId(), true);
        super.onCreate(savedInstanceState);
        setContentView();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (!isToolbarEnabled())
                actionBar.hide();
            // The action bar can be null on a theme without one, so neither hiding nor Up is set
            // up then.
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            Intent intent = new Intent(this, getParentClass());
            // CLEAR_TOP drops the screens above an existing parent instead of stacking a new
            // parent, and finish closes this screen as well.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The first of the parent names that is an activity of this app other than this one. */
    private Class<?> getParentClass() {
        for (String name : getParentClassNamesArray()) {
            try {
                // Loading without initialising avoids running the class's static code just to test
                // a name. An unknown name throws and moves on to the next one.
                Class<?> parent = Class.forName(name, false, getClassLoader());
                if (parent != getClass()) {
                    // This throws NameNotFoundException unless the class is declared as an
                    // activity of this app, so such names are skipped too.
                    getPackageManager().getActivityInfo(new ComponentName(this, parent), 0);
                    return parent;
                }
            } catch (ClassNotFoundException | PackageManager.NameNotFoundException ignored) {
            }
        }
        // Null when no name qualifies, which includes an empty array and one that names only this
        // screen.
        return null;
    }
}
