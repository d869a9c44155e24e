/*
 * Robolectric tests of the set-as-wallpaper item of a photo's context menu. Before each test, a
 * provider that keeps inserted _data paths is registered under the media authority and the gallery
 * is launched. The tests walk the storage-permission flow: a rationale dialog when the system asks
 * for one, a direct request with code 2 otherwise, and going on only after a grant. Once granted,
 * the photo is copied under Pictures/Water Drop Wallpapers and its media URI is handed to an
 * attach-data chooser, or, with no app to take the chooser, set directly through WallpaperManager.
 */
package com.garvevik.waterdrop;

import static com.garvevik.waterdrop.Gallery47520Test.PHOTOS;
import static com.garvevik.waterdrop.Gallery47520Test.assetBytes;
import static com.garvevik.waterdrop.Gallery47520Test.longPressAndChoose;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.garvevik.waterdrop.stubs.LegacyMediaStore;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class Gallery47520WallpaperTest {
    /**
     * Each test grants or withholds only this permission.
     */
    static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Rebuilt for each test by launch.
     */
    Gallery47520 gallery;

    @Before
    public void launch() {
        // a device whose media store takes the _data path that the app inserts
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
        gallery = Robolectric.buildActivity(Gallery47520.class).setup().get();
    }

    static byte[] copied(String name) throws Exception {
        // The folder name matches the title that the gallery's action bar shows.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Water Drop Wallpapers");
        return Files.readAllBytes(new File(dir, name).toPath());
    }

    // the permission request that the app made, as the system's permission screen receives it
    void assertPermissionRequested() {
        ShadowActivity.IntentForResult request = shadowOf(gallery).getNextStartedActivityForResult();
        // Code 2 is the one the tests later pass back to onRequestPermissionsResult.
        assertEquals(2, request.requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.intent.getAction());
        assertArrayEquals(new String[] { WRITE }, request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        // The request is also recorded as a plain started activity, so it is taken from that queue
        // too, leaving it empty for later checks.
        assertEquals(request.intent, shadowOf(gallery).getNextStartedActivity());
    }

    Uri attachedMediaUri() {
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        return attach.getData();
    }

    @Test
    public void rationaleDialogRequestsThePermissionFromItsPositiveButtonOnly() {
        // The system now asks for an explanation before each request of WRITE.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);

        // Negative comes first: the next pass's null check then shows nothing was requested, and
        // only the positive click leads to the request checked after the loop.
        for (int button : new int[] { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE }) {
            assertNull(shadowOf(gallery).getNextStartedActivity());
            longPressAndChoose(gallery, 0, 0);
            AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
            TextView message = rationale.findViewById(android.R.id.message);
            assertEquals(gallery.getString(R.string.file_save_permission_request), message.getText().toString());
            rationale.getButton(button).performClick();
            // Dialog clicks may post work to the main looper, so it is run before the next check.
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertPermissionRequested();
    }

    @Test
    public void withoutRationaleThePermissionIsRequestedDirectly() {
        longPressAndChoose(gallery, 0, 0);

        assertPermissionRequested();
    }

    @Test
    public void onlyAGrantGoesOnWithTheSavedPhoto() throws Exception {
        longPressAndChoose(gallery, 1, 0);
        assertPermissionRequested();
        String[] permissions = { WRITE };
        // An empty result array, as when the request is cancelled, and a denial must both start
        // nothing.
        gallery.onRequestPermissionsResult(2, permissions, new int[0]);
        gallery.onRequestPermissionsResult(2, permissions, new int[] { PackageManager.PERMISSION_DENIED });
        assertNull(shadowOf(gallery).getNextStartedActivity());

        // The grant is recorded before the callback so that any permission check the app makes
        // afterwards also succeeds.
        shadowOf(gallery.getApplication()).grantPermissions(WRITE);
        gallery.onRequestPermissionsResult(2, permissions, new int[] { PackageManager.PERMISSION_GRANTED });
        attachedMediaUri();
        // Position 1 is copied under the base name wallpaper.jpg, as no earlier copy exists in
        // this test.
        assertArrayEquals(assetBytes(PHOTOS[1]), copied("wallpaper.jpg"));
    }

    @Test
    public void setAsWallpaperCopiesThePhotoUnderAFreeNameAndAttachesItsMediaUri() throws Exception {
        shadowOf(gallery.getApplication()).grantPermissions(WRITE);

        longPressAndChoose(gallery, 2, 0);
        Uri first = attachedMediaUri();
        assertArrayEquals(assetBytes(PHOTOS[2]), copied("wallpaper.jpg"));
        // The attached URI is a row of the external images table, built from the insert's new _id.
        assertTrue(first.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));

        longPressAndChoose(gallery, 3, 0);
        // The second copy finds wallpaper.jpg taken, uses wallpaper1.jpg and gets its own media
        // row.
        assertNotEquals(first, attachedMediaUri());
        assertArrayEquals(assetBytes(PHOTOS[3]), copied("wallpaper1.jpg"));
    }

    @Test
    public void withoutAChooserAppThePhotoIsSetDirectlyAndTheChangeToasted() throws Exception {
        shadowOf(gallery.getApplication()).grantPermissions(WRITE);
        // With activity checking on, an intent that no registered activity takes cannot be
        // started, so the chooser finds no app.
        shadowOf(gallery.getApplication()).checkActivities(true);

        longPressAndChoose(gallery, 0, 0);
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // Pixel equality shows the decoded asset itself became the system wallpaper.
        assertTrue(wallpaper.sameAs(Gallery47520Test.decodedAsset(PHOTOS[0])));

        // the system announces the change; a later change from elsewhere shows nothing more
        for (int i = 0; i < 2; i++) {
            gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        // One toast over two broadcasts shows the app reacts only to the first change.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
