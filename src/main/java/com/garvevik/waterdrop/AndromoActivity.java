package com.garvevik.waterdrop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens. Subclasses give their layout and their place in the app through the
 * hooks below.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView();

        // Up is shown only where the parent can be reached and a parent class is named.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && isToolbarEnabled()) {
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable() && getParentClassNamesArray().length > 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String[] parentClassNames = getParentClassNamesArray();
        if (item.getItemId() == android.R.id.home && parentClassNames.length > 0) {
            // return to the parent screen, clearing the screens above it
            Intent intent = new Intent().setClassName(this, parentClassNames[0]);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void onDelayedAdLoad() {
    }

    protected void setToolbarTitle(int titleResId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(titleResId);
        }
    }

    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    public static class ThemeResolver {
        // true when the name of the app's theme contains the given theme family, such as "material"
        public boolean matches(Context context, String themeFamily) {
            int theme = context.getApplicationInfo().theme;
            return theme != 0 && context.getResources().getResourceEntryName(theme).toLowerCase().contains(themeFamily);
        }
    }
}
