/*
 * Robolectric tests of the gallery's launch screen and of sharing a photo. Each test builds
 * Gallery47520 and checks the action bar, the grid tiles against photos decoded straight from the
 * assets, or the share intent against the raw asset bytes. The static helpers here, PHOTOS,
 * decodedAsset, assetBytes and longPressAndChoose, are reused by the other gallery test classes,
 * so their asset folder and photo order must match what the app loads.
 */
package com.garvevik.waterdrop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class Gallery47520Test {
    /**
     * Asset file names in adapter order; tests index it by tile position, so it must follow the
     * app's photo array.
     */
    static final String[] PHOTOS = { "drop_1.jpg", "drop_2.jpg", "drop_3.jpg", "drop_4.jpg" };

    @Before
    public void runLoadsInline() {
        // the loader's background work runs at once; its results still go through the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Same folder form as the asset path the app builds, so comparisons use the very file the app
     * loads.
     */
    static InputStream asset(String photo) throws Exception {
        return RuntimeEnvironment.getApplication().getAssets().open("Gallery47520/gallery_0/" + photo);
    }

    static Bitmap decodedAsset(String photo) throws Exception {
        try (InputStream is = asset(photo)) {
            return BitmapFactory.decodeStream(is);
        }
    }

    static byte[] assetBytes(String photo) throws Exception {
        try (InputStream is = asset(photo)) {
            return is.readAllBytes();
        }
    }

    // long-presses the photo's thumbnail and picks an item of its context menu: 0 sets it as the
    // wallpaper, 1 shares it
    static void longPressAndChoose(Gallery47520 gallery, int position, int item) {
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        // performLongClick returns true only when a listener handled the press, so this fails if
        // the tile has no long-press handling.
        assertTrue(recycler.findViewHolderForAdapterPosition(position).itemView.performLongClick());
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Photo", shadowOf(menu).getTitle().toString());
        shadowOf(menu).clickOnItem(item);
    }

    @Test
    public void launchShowsTitleAndOneSquareTilePerDecodedPhoto() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Gallery47520.class.getName(), launch.getComponent().getClassName());
        // setup runs create, start, resume and makes the activity visible, so tiles are laid out
        // before the looper runs.
        Gallery47520 gallery = Robolectric.buildActivity(Gallery47520.class, launch).setup().get();
        // Idling lets each load's onPostExecute run and set its tile's drawable.
        shadowOf(Looper.getMainLooper()).idle();

        ActionBar actionBar = gallery.getSupportActionBar();
        assertEquals("Water Drop Wallpapers", actionBar.getTitle().toString());
        // the top screen has no parent to go up to
        assertEquals(0, actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        assertEquals(PHOTOS.length, recycler.getAdapter().getItemCount());
        for (int i = 0; i < PHOTOS.length; i++) {
            ImageView tile = recycler.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.thumbnail);
            assertTrue(tile.getWidth() > 0);
            // Equal width and height show that each tile is square.
            assertEquals(tile.getWidth(), tile.getHeight());
            Bitmap shown = ((BitmapDrawable) tile.getDrawable()).getBitmap();
            // sameAs compares pixels, so the tile must hold the full decoded asset, not a scaled
            // copy.
            assertTrue(PHOTOS[i], shown.sameAs(decodedAsset(PHOTOS[i])));
        }
    }

    @Test
    public void sharingAPhotoSendsAStreamThatOpensToItsAsset() throws Exception {
        Gallery47520 gallery = Robolectric.buildActivity(Gallery47520.class).setup().get();

        // Two different positions check that the shared URI follows the chosen tile rather than
        // naming a fixed photo.
        for (int position : new int[] { 0, 2 }) {
            longPressAndChoose(gallery, position, 1);
            Intent chooser = shadowOf(gallery).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());

            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // The resolver asks the URI's provider for the type, which must be JPEG.
            assertEquals("image/jpeg", gallery.getContentResolver().getType(stream));
            try (InputStream is = gallery.getContentResolver().openInputStream(stream)) {
                // Byte equality shows the stream is the raw asset, not a re-encoded bitmap.
                assertArrayEquals(assetBytes(PHOTOS[position]), is.readAllBytes());
            }
        }
    }
}
