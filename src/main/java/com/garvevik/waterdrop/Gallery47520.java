/*
 * Shows the app's bundled photos as a grid of square thumbnails, opens a detail screen on tap, and
 * offers "set as wallpaper" and "share" from a long-press context menu. onCreate sizes the grid
 * from the screen and hands a cell size to ThumbnailAdapter, which binds each cell from an asset
 * path built out of a string array. The context menu stores the adapter position as the menu item
 * id, and onContextItemSelected reads it back: it shares the asset through a content URI, or
 * checks the storage permission and then calls applyWallpaper. applyWallpaper either writes the
 * asset straight to WallpaperManager or copies it to the public pictures folder, registers it in
 * MediaStore and opens an ACTION_ATTACH_DATA chooser. The wallpaperPending flag is shared with the
 * broadcast receiver and decides whether a wallpaper-changed broadcast shows a success toast.
 */
package com.garvevik.waterdrop;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implements PhotoClickListener so each thumbnail holder can hand its tap straight back to this
 * activity.
 */
public class Gallery47520 extends AndromoActivity implements PhotoClickListener {
    /**
     * Static, so it is computed once when the class loads. It gates the wallpaper menu entry, both
     * wallpaper paths below and the context-menu listener in the static nested holder.
     */
    private static boolean wallpaperEnabled = !MarketLauncher.isWallpaperRestricted();
    /**
     * Gates the share menu entry and the share branch; nothing shown here ever changes it.
     */
    private static boolean shareEnabled = true;

    /**
     * Shared by all instances and used only by isParentReachable.
     */
    private static AndromoActivity.ThemeResolver themeResolver = new AndromoActivity.ThemeResolver();

    /**
     * Created in onCreate only when the layout has a recycler view, so it stays null otherwise.
     */
    ThumbnailAdapter adapter;

    protected RecyclerView recyclerView;

    protected RecyclerView.LayoutManager layoutManager;
  
    /**
     * Set to 2 just before each storage permission request, so the result arrives in case 2 of
     * onRequestPermissionsResult.
     */
    int permissionRequestCode;

    /**
     * Keeps the adapter position across the asynchronous permission request, so the grant callback
     * knows which photo to apply.
     */
    private int pendingItemId;

    /**
     * -1 means not yet resolved; onCreate fills it from ConfigHelper on first creation.
     */
    int themeColor = -1;



    private int savedIndex = -1;

    /**
     * Raised just before a direct WallpaperManager write and cleared on failure or by the
     * receiver. As a result, a wallpaper-changed broadcast shows the success toast only while such
     * a write is pending.
     */
    private boolean wallpaperPending = false;
  
    // register a wallpaper change receiver to give user visual feedback that set as wallpaper was successful
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * Side length in pixels of each square cell, set in onCreate as the screen width divided by
     * spanCount.
     */
    private int itemWidth = 0;

    /**
     * Number of grid columns, derived in onCreate so that each column is at most a third of the
     * shorter screen side.
     */
    private int spanCount = 0;
    /**
     * Selects the layout manager in onCreate: 1 gives a grid and any other value gives a vertical
     * list.
     */
    private int layoutMode = 1;

    private Uri copyPhotoToPictures(int itemId, boolean setAsWallpaper) {
        String externalAssetPath = assetPath(itemId);
        if (externalAssetPath != "") {
            Uri uri = Uri.parse(externalAssetPath);
            if (uri != null) {
                String filename = uri.getLastPathSegment();
                // The extension keeps its dot and uses only the last one, so "a.b.jpg" yields
                // ".jpg".
                String fileExtension = filename.substring(filename.lastIndexOf("."));

                // set up default filename components if meta data is missing
                if (setAsWallpaper) {
                    if (filename != null && !"".equals(filename)) {
                        fileExtension = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                    else {
                        filename = "wallpaper";
                        fileExtension = ".jpg";
                    }
                }
                else {
                    if (filename == null || "".equals(filename)) {
                        filename = "image";
                        fileExtension = ".jpg";
                    }
                }


                // create a File object representing the output file directory
                File fsOutputDir = null;
                // getExternalStoragePublicDirectory exists only from API 8, so older builds
                // assemble the same Pictures path from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    fsOutputDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Water Drop Wallpapers");
                }
                else {
                    fsOutputDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Water Drop Wallpapers");
                }

                // Creates the folder and any missing parents the first time a photo is saved.
                if (!fsOutputDir.exists()) {
                    fsOutputDir.mkdirs();
                }

                // get the full file system path of the output directory
                String outputDir = fsOutputDir.getAbsolutePath();

                // generate a unique file path
                String destinationPath = null;
                if (outputDir != null) {
                    destinationPath = uniqueFilePath(outputDir, filename, fileExtension);
                }

                // get the File object associated with the unique file path
                Uri destinationUri = null;
                File fsOutputFile = null;
                if (destinationPath != null) {
                    destinationUri = Uri.parse(destinationPath);
                    if (destinationUri != null) {
                        fsOutputFile = new File(destinationUri.getPath());
                    }
                }

                if (fsOutputFile != null) {
                    try {
                        // copy the file
                        copyStream(getResources().getAssets().openFd(externalAssetPath), fsOutputFile);

                        // now notify the media scanner that something changed
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationUri));
                    }
                    catch (IOException e) {
                        // The destination URI is still returned after a failed copy, but the
                        // partial file is deleted, so findOrInsertMediaUri inserts no media row.
                        e.printStackTrace();
                        fsOutputFile.delete();
                    }
                }

                return destinationUri;
            }
        }

        return null;
    }

    /**
     * Returns a MediaStore content URI for the file. It first queries for an image row whose DATA
     * column equals the absolute path and builds the URI from that row's _ID. If no row matches
     * and the file exists, it inserts a row holding only the path and returns the URI from insert.
     * The result is null when the file is missing or the insert returns null.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String filePath = file.getAbsolutePath();

        // does a media library entry already exist?
        Uri mediaUri = null;
        int mediaId = -1;
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { filePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            // The projection holds only _ID, so this is the single column the cursor has.
            mediaId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(mediaId));
        }
        else {
            // add a new media library entry
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);

                mediaUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        // Closed after both branches, since the cursor exists whether or not a row matched.
        if (cursor != null) {
            cursor.close();
        }

        return mediaUri;
    }

    private static String uniqueFilePath(String dirPath, String baseFilename, String fileExtension) {
        int fileNum = 0;

        String filename = baseFilename + fileExtension;
        File file = new File(dirPath, filename);

        while (file.exists()) {
            fileNum++;

            filename = baseFilename + fileNum + fileExtension;
            file = new File(dirPath, filename);
        }

        return "file://" + dirPath + File.separator + filename;
    }

    /**
     * Streams the asset into dest through an 8 KB buffer. Any IOException is logged and rethrown
     * so the caller can delete the partial file; closing happens in finally on both success and
     * failure.
     */
    private static void copyStream(AssetFileDescriptor source, File dest) throws IOException {
        InputStream is = null;
        OutputStream os = null;

        try {
            byte[] buffer = new byte[8192];
            is = new BufferedInputStream(source.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(dest));
            int count = 0;

            // read returns how many bytes it filled, and only that many are written, because the
            // last chunk is usually shorter than the buffer.
            while ((count = is.read(buffer)) != -1) {
                os.write(buffer, 0, count);
            }
        }
        catch (IOException e) {
            e.printStackTrace();

            throw e;
        }
        finally {
            try {
                if (is != null) {
                    is.close();
                }

                if (os != null) {
                    // Closing the buffered output stream also flushes its last buffered bytes into
                    // the file.
                    os.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();

                throw e;
            }
        }
    }

    // returns the asset path of the photo at the given position, or an empty string if it has no file
    private String assetPath(int itemId) {
        // itemId must be a valid index into the photo_files array. The NO_POSITION value is
        // filtered out in onContextItemSelected before this is reached.
        String externalAssetPath = "";
        String[] externalAssetFiles = getResources().getStringArray(R.array.Gallery47520_photo_files);
        if (!"".equals(externalAssetFiles[itemId])) {
            // The path is relative to the assets root. For example, an entry "p1.jpg" gives
            // Gallery47520/gallery_0/p1.jpg, the same folder prefix ThumbnailAdapter uses for its
            // thumbnails.
            externalAssetPath = "Gallery47520/" + "gallery_0" + "/" + externalAssetFiles[itemId];
        }

        return externalAssetPath;
    }

    /**
     * Does nothing while wallpaper is disabled. On the direct path, the asset stream goes to
     * WallpaperManager.setStream and is closed in finally. An IOException resets the pending flag
     * and shows a failure toast; the success toast comes later from the receiver.
     */
    private void applyWallpaper(int itemId) {
        if (wallpaperEnabled) {
            // before Gingerbread the wallpaper is set directly unless the chooser is preferred
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.isChooserPreferred()) {
                String assetPath = assetPath(itemId);
                if (assetPath != "") {
                    try {
                        // Raised before setStream because the wallpaper-changed broadcast can
                        // arrive only after the write, and the receiver checks this flag.
                        wallpaperPending = true;

                        InputStream wallpaperIs = getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(wallpaperIs);
                        }
                        finally {
                            wallpaperIs.close();
                        }

                        getActivityTitleForAnalytics();
                    }
                    catch (IOException ioe) {
                        wallpaperPending = false;

                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else {
                openWallpaperChooser(itemId);
            }
        }
    }

    /**
     * Builds a chooser that lets another app use the photo as wallpaper or contact picture.
     * wallpaperEnabled is passed as setAsWallpaper and is true inside this guard, so the saved
     * copy is always named "wallpaper".
     */
    private void openWallpaperChooser(int itemId) {
        if (wallpaperEnabled) {
            String assetPath = assetPath(itemId);
            if (assetPath != "") {
                // copy the photo to the pictures folder and look up its media URI
                Uri fileUri = copyPhotoToPictures(itemId, wallpaperEnabled);

                Uri mediaUri = findOrInsertMediaUri(this, new File(fileUri.getPath()));
                if (mediaUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    // The MIME type is set both as the intent type and as a "mimeType" extra.
                    intent.putExtra("mimeType", "image/*");
                    
                    // grant read and write access to the attached media
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    
                    Intent chooserIntent = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));

                    // start the chooser in a new task
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    
                    getActivityTitleForAnalytics();

                    // start activity chooser for setting media as contact asset or wallpaper
                    try {
                        // If no activity can handle the chooser, WallpaperSupport's fallback runs
                        // when it has one. Otherwise the asset is written directly, exactly as in
                        // applyWallpaper.
                        startActivity(chooserIntent);
                    }
                    catch (ActivityNotFoundException anfe) {
                        if (WallpaperSupport.hasFallback()) {
                            WallpaperSupport.runFallback(this);
                        }
                        else {
                            // default to the built-in method of wallpaper setting.
                            try {
                                if (assetPath != "") {
                                    try {
                                        wallpaperPending = true;

                                        InputStream wallpaperIs = getResources().getAssets().open(assetPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(wallpaperIs);
                                        }
                                        finally {
                                            wallpaperIs.close();
                                        }

                                        getActivityTitleForAnalytics();
                                    }
                                    catch (IOException ioe) {
                                        wallpaperPending = false;

                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            catch(NullPointerException e){}
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onPhotoClick(int position) {
        try {
            Class contentClass = Class.forName("com.garvevik.waterdrop.Gallery47520_Content");
            Intent intent = new Intent(this, contentClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            
            intent.putExtra("index_position", position);

            ActivityLauncher.launch(this, intent);
        }
        catch (ClassNotFoundException e) {}
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery47520_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        
        // Fixed type label reported for this screen.
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Parent activity class names come from a resource array, not from code.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // The parent screen counts as reachable only when the current theme matches "material".
        return themeResolver.matches(this, "material");
    }

  @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean consumed = true;

        // the item id holds the adapter position of the photo
        int itemId = item.getItemId();
        // getAdapterPosition reports RecyclerView.NO_POSITION for a holder without a current
        // position. Such items are passed to the superclass.
        if (itemId != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // saving the file needs the WRITE_EXTERNAL_STORAGE permission, so it is checked at runtime
                        permissionRequestCode = 2;
                        pendingItemId = itemId;
                        // If the permission is already granted, the wallpaper is applied at once.
                        // Otherwise the request goes out either directly or from the rationale
                        // dialog, and the answer arrives in onRequestPermissionsResult.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // explain to the user why the app wants permission to write to the external storage
                                String rationale = this.getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialogInterface, int which) {
                                        // Both buttons share this listener, but only OK requests
                                        // the permission, so Cancel just closes the dialog.
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Gallery47520.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(rationale)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create()
                                        .show();
                            }
                            else {
                                // request the permission.
                                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                            }
                        } else {
                            // permission has already been granted by the user
                            applyWallpaper(pendingItemId);
                        }
                    }
                    break;

                case 2:
                    break;

                case 3:
                    if (shareEnabled) {
                        Intent chooserIntent = null;
                        if (shareEnabled) {
                            Intent sharedIntent = new Intent(Intent.ACTION_SEND);
                            sharedIntent.setType("image/jpeg");

                            String assetPath = assetPath(itemId);
                            if (assetPath != "") {
                                // The asset path is appended to the app's FileAssetProvider
                                // authority, so the receiving app reads the bytes through that
                                // provider. The type stays image/jpeg whatever the file's
                                // extension.
                                Uri contentUri = Uri.parse("content://com.garvevik.waterdrop.provider.FileAssetProvider/" + assetPath);
                                sharedIntent.putExtra(Intent.EXTRA_STREAM, contentUri);

                                chooserIntent = Intent.createChooser(sharedIntent, this.getString(R.string.share_using));
                            }
                        }

                        // No chooser is built when the item has no asset path, so the share tap
                        // then does nothing.
                        if (chooserIntent != null) {
                            startActivity(chooserIntent);
                        }
                    }
                    break;

                default:
                    consumed = super.onContextItemSelected(item);
                    break;
            }
        }
        else {
            consumed = super.onContextItemSelected(item);
        }


        return consumed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The receiver registered here is paired with unregisterReceiver in onDestroy.
        super.onCreate(savedInstanceState);

        // set up a broadcast receiver that listens to wallpaper change events

        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        if (themeColor == -1) {
            themeColor = ConfigHelper.getThemeColor(this);
        }

        setToolbarTitle(R.string.Gallery47520_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // get the screen width and height
            Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            //noinspection deprecation
            int screenWidth = display.getWidth();
            //noinspection deprecation
            int screenHeight = display.getHeight();
            // Worked example for a 1080x1920 screen: min(360, 640) = 360 and 1080/360 = 3 columns
            // exactly. For a 1000x1800 screen: min(333, 600) = 333, and integer 1000/333 = 3 is
            // below 3.003, so spanCount becomes 4. This local itemWidth is only a first estimate
            // and is separate from the field.
            int itemWidth = Math.min(screenWidth/3, screenHeight/3);

            this.spanCount = screenWidth / itemWidth;
            if (this.spanCount < (double)screenWidth / itemWidth) {
                this.spanCount++;
            }

            // Dividing again by the rounded-up column count shrinks the cells to fill the width.
            // On the 1000-pixel screen that gives 1000/4 = 250 pixels per cell.
            this.itemWidth = screenWidth / this.spanCount;

            recyclerView.setHasFixedSize(true);

            switch (this.layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, this.spanCount);

                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            adapter = new ThumbnailAdapter(this, this.itemWidth, this);

            // Spacing is added only in grid mode, since the list layout has no gaps between
            // columns.
            if (this.layoutMode == 1) {
                int spacing = 4;
                recyclerView.addItemDecoration(new SpacingDecoration(this, spacing));
            }

            recyclerView.setAdapter(adapter);
        }
        
        // load the content ads
        AdLoader.loadAds(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAds(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onCreate always registers this receiver, so the unregister here has a matching
        // registration.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Case 2 matches the code stored in permissionRequestCode. A denial or a cancelled
        // request, which gives empty arrays, leaves the pending photo unapplied.
        switch (requestCode) {
            case 2: {
                // if request is cancelled, the result arrays are empty
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(pendingItemId);
                }
                
                break;
            }
            
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        
        super.onResume();
    }
  
    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    @Override
    protected void setContentView() {
        // onCreate looks up R.id.recycler in this layout and skips building the grid if it is
        // absent.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * A non-static inner class, so it can read and clear the activity's wallpaperPending flag.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
    
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
    
                wallpaperPending = false;
            }
        }
    }

    /**
     * Supplies one square cell per entry in the photo_index_files array. A cell's position is the
     * index the activity later uses into photo_files and passes to the detail screen.
     */
    public static final class ThumbnailAdapter extends RecyclerView.Adapter {

        private ImageCache imageCache = null;

        private final LayoutInflater inflater;

        Resources resources;

        int photoFilesArrayId = R.array.Gallery47520_photo_index_files;
        String[] photoFiles;

        private PhotoClickListener clickListener;

        public ThumbnailAdapter(Context context, int itemSize, PhotoClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);

            this.imageCache = ImageCache.getInstance(context);

            this.resources = context.getResources();
            this.photoFiles = this.resources.getStringArray(this.photoFilesArrayId);

            // Every holder gets this size for both the width and the height of its thumbnail.
            this.itemSize = itemSize;

            this.clickListener = clickListener;
        }

        private int itemSize;
        @Override
        public final int getItemCount() {

            return this.photoFiles.length;
        }

    
  @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The view is tagged with its locator before the cache lookup. A cache hit sets the
        // drawable at once and clears the tag, while a miss leaves the tag and the ImageLoadTask
        // handed to the cache.
        ThumbnailHolder holder = (ThumbnailHolder) viewHolder;
        if (holder != null) {
            ImageView thumbnailView = holder.thumbnail;
            if (thumbnailView != null) {
                String assetLocator = "Gallery47520/" + "gallery_0" + "/" + this.photoFiles[position];
                ImageLoadTask task = new ImageLoadTask(thumbnailView, assetLocator);
                
                // tag the view with the asset locator it is loading
                thumbnailView.setTag(assetLocator);

                // show the cached drawable right away if there is one
                BitmapDrawable cachedDrawable = this.imageCache.loadDrawable(assetLocator, task);
                if (cachedDrawable != null) {
                    thumbnailView.setImageDrawable(cachedDrawable);
                
                    thumbnailView.setTag(null);
                }
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false takes layout params from the parent but leaves
        // attaching the view to RecyclerView.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.index_grid_entry, parent, false);

        return new ThumbnailHolder(v, this.itemSize, this.clickListener);
    }
  
        /**
         * Forwards taps to the click listener. It builds the context menu only when wallpaper or
         * share is enabled, because that is the only time it registers as the menu listener.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            private PhotoClickListener clickListener;
            
            public ThumbnailHolder(View itemView, int itemSize, PhotoClickListener photoClickListener) {
                super(itemView);
                
                this.clickListener = photoClickListener;

                itemView.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                
                this.thumbnail = itemView.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Forces a square thumbnail of itemSize pixels on each side.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
                }
            }
            
            @Override
            public final void onClick(View view) {
               if (this.clickListener != null) {
                    // The position is read at click time, so it reflects any changes to the
                    // adapter since the view was bound.
                    int itemId = getAdapterPosition();
                    this.clickListener.onPhotoClick(itemId);
                }
            }
    
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the menu item id that onContextItemSelected reads,
                // and may be RecyclerView.NO_POSITION.
                int entryId = getAdapterPosition();
            
                // The group ids 1 and 3 set here are the cases that onContextItemSelected switches
                // on.
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, entryId, 0, R.string.photo_context_menu_wallpaper);
                }
    
                if (shareEnabled) {
                    menu.add(3, entryId, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
