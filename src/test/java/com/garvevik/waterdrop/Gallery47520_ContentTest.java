/*
 * Robolectric test of the path from a gallery tile to its detail screen and back. Tapping a tile
 * must start Gallery47520_Content; the test builds the content activity from the very intent that
 * was started, runs the looper so the photo load finishes, compares the shown bitmap with the
 * decoded asset, and presses Up, which must start the gallery again with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.garvevik.waterdrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class Gallery47520_ContentTest {
    @Before
    public void runLoadsInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void tappingAThumbnailShowsThatPhotoAndUpReturnsToTheGallery() throws Exception {
        Gallery47520 gallery = Robolectric.buildActivity(Gallery47520.class).setup().get();
        RecyclerView recycler = gallery.findViewById(R.id.recycler);

        // Positions other than 0 show the index extra is read, since a missing extra also gives
        // photo 0.
        for (int position : new int[] { 1, 3 }) {
            recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
            Intent opened = shadowOf(gallery).getNextStartedActivity();
            assertEquals(Gallery47520_Content.class.getName(), opened.getComponent().getClassName());

            Gallery47520_Content content = Robolectric.buildActivity(Gallery47520_Content.class, opened).setup().get();
            // Idling lets the load's onPostExecute set the photo's drawable before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            Bitmap shown = ((BitmapDrawable) ((ImageView) content.findViewById(R.id.photo)).getDrawable()).getBitmap();
            assertTrue(shown.sameAs(Gallery47520Test.decodedAsset(Gallery47520Test.PHOTOS[position])));

            // Up shows only when the app theme's name contains "material" and a parent class is
            // listed.
            assertTrue((content.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
            // clickMenuItem goes through onOptionsItemSelected, which returns true here only when
            // it handled home with a parent to start.
            assertTrue(shadowOf(content).clickMenuItem(android.R.id.home));
            Intent up = shadowOf(content).getNextStartedActivity();
            assertEquals(Gallery47520.class.getName(), up.getComponent().getClassName());
            assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        }
    }
}
