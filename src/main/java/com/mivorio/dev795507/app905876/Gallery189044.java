/*
 * Shows the bundled photo assets as a grid of square thumbnails, opens a detail screen when one is
 * tapped, and offers set-as-wallpaper and share actions from a long-press context menu. onCreate
 * sizes the thumbnails from the display and hands them to PhotoAdapter, whose view holders report
 * taps through ItemClickListener.openDetail and add menu items whose item id is the adapter
 * position and whose group id picks the action. A wallpaper request first passes a
 * storage-permission check under request code 2, then setAsWallpaper either streams the asset into
 * WallpaperManager or exports it to public Pictures storage and offers an attach-data chooser. The
 * receiver registered in onCreate and unregistered in onDestroy shows a success toast only while
 * waitingForWallpaper is set by a direct set attempt.
 */
package com.mivorio.dev795507.app905876;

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
import android.support.v7.app.AlertDialog;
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

public class Gallery189044 extends MivorioActivity implements ItemClickListener {
	/**
	 * Evaluated once when the class loads; it gates the wallpaper menu item, the context-menu
	 * listener and every path in setAsWallpaper.
	 */
	private static final boolean wallpaperEnabled = !FlagChecker.isWallpaperDisabled();
	private static final boolean shareEnabled = true;
	private static MivorioActivity.AdChecker adChecker = new MivorioActivity.AdChecker();
	/**
	 * Resolved from ThemeResolver in onCreate only while it still holds -1.
	 */
	int themeId = -1;
	private int selectedIndex = -1;
	
	/**
	 * Reacts to every system wallpaper change, but toasts only when this activity set the flag
	 * itself, then clears it so a later change by another app shows nothing.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	        if (waitingForWallpaper) {
	            Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
	            waitingForWallpaper = false;
	        }
	    }
	}

	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set just before WallpaperManager.setStream and cleared again if that call throws
     * IOException; the chooser path never sets it.
     */
    private boolean waitingForWallpaper = false;
    
    int permissionRequestCode;
    /**
     * Holds the adapter position across the asynchronous permission request so
     * onRequestPermissionsResult knows which photo to use.
     */
    private int pendingPosition;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 is the value onContextItemSelected stores in permissionRequestCode before
        // requesting storage permission.
        switch (requestCode) {
            case 2: {			
                // A denied or cancelled request (empty results) does nothing more.
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                	setAsWallpaper(pendingPosition);
                } 
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

	protected RecyclerView recyclerView;
	PhotoAdapter adapter;
	protected RecyclerView.LayoutManager layoutManager;
	
	private int columnWidth = 0;
	private int spanCount = 0;
	
	private final int layoutType = RecyclerView.VERTICAL;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
		
		if (themeId == -1) {
			themeId = ThemeResolver.getThemeId(this);
		}

        setActivityTitle(R.string.Gallery189044_activity_title);

        recyclerView = this.findViewById(R.id.recycler);
		if (recyclerView != null) {
			// Thumbnail size is derived so that at least three columns fit along the shorter side
			// and the columns fill the width exactly.
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			int definedSpanCount = 3;
            // Example: a 1080x1920 screen gives min(360, 640) = 360; in landscape 1920x1080 it
            // gives min(640, 360) = 360.
            columnWidth = Math.min(display.getWidth() / definedSpanCount, display.getHeight() / definedSpanCount);
			double d = (double) display.getWidth() / columnWidth;
            spanCount = display.getWidth() / columnWidth;
            // Rounds up when the width is not a whole multiple: 1920/360 = 5.33 becomes 6 columns,
            // while 1080/360 = 3.0 stays 3.
            if (spanCount < d)
            	spanCount++;
            // Recomputes the width from the final count so columns fill the screen: 1920/6 = 320
            // pixels in the landscape example.
            columnWidth = display.getWidth() / spanCount;
			recyclerView.setHasFixedSize(true);
			// layoutType is RecyclerView.VERTICAL, so this always builds the grid
			// with spanCount columns.
			switch (layoutType) {
                case RecyclerView.HORIZONTAL:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case RecyclerView.VERTICAL:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
			recyclerView.setLayoutManager(layoutManager);
			// The activity itself is the click listener, so holder taps arrive at openDetail.
			adapter = new PhotoAdapter(this, columnWidth, this);
			if (layoutType == RecyclerView.VERTICAL) {
				// Adds spacing of 4 between grid cells; only the grid layout gets it.
				RecyclerView.ItemDecoration itemDecoration = new SpacingDecoration(this, 4);
	            recyclerView.addItemDecoration(itemDecoration);
			}
	        recyclerView.setAdapter(adapter);
		}
        
        // The banner goes into the content ad container, and refreshAds reloads it into the same
        // view.
        LinearLayout adContainer = findViewById(R.id.contentAdLayout);
        AdManager.loadBanner(this, adContainer, AdSettings.Placement.CONTENT);
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery189044_activity_title);
    }

    @Override
    protected final boolean isAdAllowed() {
        // Ads for this screen are decided by the shared static checker with the key "none".
        return adChecker.isEnabled(this, "none");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	return super.onOptionsItemSelected(item);
    }
  
    @Override
	public final void openDetail(int position) {
        try {
        	// The detail activity is looked up by name; if the class is absent the exception is
        	// swallowed and the tap does nothing.
        	Class detailClass = Class.forName("com.mivorio.dev795507.app905876.Gallery189044_Content");
	        Intent detailIntent = new Intent(this, detailClass);
	        // Clear any activities above the target from the stack first.
	        detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        // The detail screen receives the same adapter position under the key "index_position".
	        detailIntent.putExtra("index_position", position);
	        Navigator.start(this, detailIntent); 

        }
        catch (ClassNotFoundException cnfe) {
        }
	}
	
	private Uri exportPhoto(final int position, boolean forWallpaper) {
		String filePath = getPhotoPath(position);
		Uri uriFile = null;
		if ("".equals(filePath)) {
			return uriFile;
		}
		
		Uri uri = Uri.parse(filePath);
		if (uri != null) {
	        String lastSegment = uri.getLastPathSegment();
			// The suffix keeps the dot: for "sunset.png" it is ".png".
			String fileSuffix = lastSegment.substring(lastSegment.lastIndexOf("."));
			String dirName = null;
			String baseFileName = lastSegment;
			// Wallpaper exports are always named "wallpaper" plus the source suffix, so repeated
			// exports become wallpaper.png, wallpaper1.png and so on; shares keep the asset's own
			// name.
			if (forWallpaper) {
				if (lastSegment != null && !"".equals(lastSegment)) {
					int dotIndex = lastSegment.lastIndexOf(".");
					fileSuffix = lastSegment.substring(dotIndex);
					baseFileName = "wallpaper";
		        }
				else {
					baseFileName = "wallpaper";
					fileSuffix = ".jpg";
				}
				dirName = "Ichigo Fan Art Wallpaper";
			}
			else {
				if (lastSegment == null || "".equals(lastSegment)) {
					baseFileName = "image";
					fileSuffix = ".jpg";
				}
				dirName = "Ichigo Fan Art Wallpaper";
			}
			
			
			File targDir;
			// From API 8 the system's public Pictures directory is used; older releases build the
			// same layout by hand under external storage.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				targDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + dirName);
			else
				targDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + dirName);
			
			// mkdirs also creates missing parents; its result is not checked, so a failure
			// surfaces later as an IOException from the copy.
			if (!targDir.exists())
				targDir.mkdirs();

			String targetFileUri = targDir.getAbsolutePath();

			if (targetFileUri != null) {
				targetFileUri = uniqueFileUri(targetFileUri, baseFileName, fileSuffix);
			}
			
			File finalFile = null;
			if (targetFileUri != null) {
				uriFile = Uri.parse(targetFileUri);
				if (uriFile != null) {
					finalFile = new File(uriFile.getPath());
				}
			}
			
			if (finalFile != null) {
				try {
					AssetFileDescriptor srcFile = getResources().getAssets().openFd(filePath);
					copyAssetToFile(srcFile, finalFile);
					// Broadcasting the scan lets the new file appear in MediaStore, which
					// setAsWallpaper queries next.
					Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uriFile); 
					sendBroadcast(intent);
				} 
				catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return uriFile;
	}

	private static String uniqueFileUri(String targetFilePath, String baseFileName, String suffix) {
		String fullFilename = baseFileName + suffix;
		File testFile = new File(targetFilePath, fullFilename);
		int idx = 0;
		while (testFile.exists()) {
			idx = idx + 1;
			fullFilename = baseFileName + idx + suffix;
			testFile = new File(targetFilePath, fullFilename);
		}
		return "file://" + targetFilePath + File.separator + fullFilename;
	}

	/**
	 * Streams the asset through an 8 KB buffer into the target file, logging and rethrowing any
	 * IOException so exportPhoto can catch it.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFile, File toFile) throws IOException {
		InputStream fromStream = null;
		OutputStream outStream = null;
		
        try { 
        	// Read in the stream 
	        byte[] mbuffer = new byte[8192]; 
	        int numBytes; 
	        fromStream = new BufferedInputStream(assetFile.createInputStream());
	
	        outStream = new BufferedOutputStream(new FileOutputStream(toFile));
	
	        // read returns -1 only at end of stream; only the bytes actually read are written.
	        while ((numBytes = fromStream.read(mbuffer)) != -1) { 
	            outStream.write(mbuffer, 0, numBytes); 
	        } 
	     }
         catch (IOException ioe) {
        	 ioe.printStackTrace();
        	 throw ioe;
         }
         finally {
             // Both streams are closed in finally so a failed copy does not leak descriptors; a
             // close failure is also rethrown.
             try {
                 if (fromStream != null)
                	 fromStream.close();
                 if (outStream != null)
                	 outStream.close();
             }
             catch (IOException e) {
                 e.printStackTrace();
            	 throw e;
             }
         }
	 } 

	/**
	 * Positions come from the adapter, which lists R.array.Gallery189044_photo_index_files, but
	 * the path is taken from R.array.Gallery189044_photo_files, so the two arrays must have the
	 * same length and order. An empty entry yields "", which every caller treats as no photo.
	 */
	private String getPhotoPath(final int position) {
		String[] photoFiles = this.getResources().getStringArray(R.array.Gallery189044_photo_files);
		String filename = photoFiles[position];
		if (!"".equals(filename)) {
	    	// The relative path inside the assets folder, the form both AssetManager and the share
	    	// provider URI use.
	    	String filePath = "Gallery189044" + File.separator + "gallery_905876_795507_189044" + File.separator + filename;
			return filePath;
		}
		else {
			return "";
		}
	}
	
	/**
	 * Returns at once when wallpaper support is off. Which path runs depends on the platform level
	 * and whether attach-data is supported.
	 */
	private void setAsWallpaper(final int position) {
		String filePath = "";
		if (!wallpaperEnabled) {
			return;
		}
		// Only below API 9 and without attach-data support does it stream the asset straight into
		// WallpaperManager; every other case goes through the exported file and a chooser.
		if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperSupport.supportsAttachData()) {
			 
			filePath = getPhotoPath(position);
			if (!"".equals(filePath)) {
				try {
					// Set before setStream so the broadcast for the change finds the flag and
					// shows the success toast.
					waitingForWallpaper = true;
					InputStream is = getResources().getAssets().open(filePath);
					WallpaperManager manager = WallpaperManager.getInstance(this);
					manager.setStream(is);
					is.close();
				} catch (IOException e) {
					waitingForWallpaper = false;					
					String text = getString(R.string.failed_to_set_wallpaper);
					Toast.makeText(this, text, Toast.LENGTH_LONG).show();
				}
			}
		}
		else if (wallpaperEnabled) {
			filePath = getPhotoPath(position);
			if (!"".equals(filePath)) {
				// A public file is needed because other apps receiving the attach-data intent
				// cannot read this app's assets.
				Uri uriFile = exportPhoto(position, wallpaperEnabled);
				File imageFile = new File(uriFile.getPath());
				String absolutePath = imageFile.getAbsolutePath();
				Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
				        new String[] { MediaStore.Images.Media._ID}, 
				        MediaStore.Images.Media.DATA +"=? ",
				        new String[] {absolutePath}, null);		
				 Uri newUri = null;
				 if (cursor != null && cursor.moveToFirst()) {
					 int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
					 newUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
				 } else if (imageFile.exists()) {
					 ContentValues values = new ContentValues();
					 values.put(MediaStore.Images.Media.DATA, absolutePath);
					 newUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				}
				if (cursor != null)
					cursor.close();
				// The MIME type is set both as the intent type and as the "mimeType" extra for
				// receivers that read either.
				if (newUri != null) {
			    	final String MIME_TYPE = "image/*";
				    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
				    intent.setDataAndType(newUri, MIME_TYPE);
				    intent.putExtra("mimeType", MIME_TYPE);
				    // Grants the chosen app access to the MediaStore Uri.
				    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				                            
				    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
				    // FLAG_ACTIVITY_NEW_TASK starts the chooser in its own task.
				    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						startActivity(chooser);
					}
					catch (ActivityNotFoundException anfe) {
						// Without any app for ACTION_ATTACH_DATA, the system wallpaper picker is
						// tried next, and only then a direct set from the asset stream.
						if (WallpaperSupport.hasWallpaperPicker()) {
							WallpaperSupport.openWallpaperPicker(this);
						}
						else {
						
							// Backup plan: set the wallpaper directly.
							try {
								if (!"".equals(filePath)) {
									try {
										// Same direct-set steps as the older-platform branch, with
										// the flag cleared and an error toast on IOException.
										waitingForWallpaper = true;
										InputStream is = getResources().getAssets().open(filePath);
										WallpaperManager manager = WallpaperManager.getInstance(this);
										manager.setStream(is);
										is.close();
									} catch (IOException ioe) {
										waitingForWallpaper = false;
										String err_text = getString(R.string.failed_to_set_wallpaper);
										Toast.makeText(this, err_text, Toast.LENGTH_LONG).show();
									}
								}
							}
							catch (NullPointerException ex) {
								return;
							}
						}
					}
				}
			}
		}
	}

    /**
     * Binds one grid cell per entry of the index array, loading each thumbnail from assets through
     * the shared ImageLoader.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageLoader imageLoader = null;
        
        private final LayoutInflater inflater;
        /**
         * The thumbnail list; positions into it are also used as positions into the full photo
         * array read by getPhotoPath.
         */
        int photoArrayId = R.array.Gallery189044_photo_index_files;

        Resources resources;
        String[] photoFiles;
        private ItemClickListener listener;
        private int thumbSize;

        /**
         * Turns taps and long presses on a cell into openDetail calls and context-menu items, both
         * keyed by the holder's current adapter position.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public PhotoViewHolder(View itemView, int thumbSize, ItemClickListener listener) {
                super(itemView);
                this.clickListener = listener;
                itemView.setOnClickListener(this);
                // The context menu is attached only when at least one of its actions is on; with
                // shareEnabled true it always is.
                if (wallpaperEnabled || shareEnabled) {
                	itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbSize, thumbSize);
                	thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                	// getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the layout is
                	// changing; that value is passed to openDetail unchanged.
                	int index = getAdapterPosition();
                    clickListener.openDetail(index);
                }
            }

			@Override
			public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The position becomes the menu item id, so onContextItemSelected reads the photo
                // from getItemId and the action from the group id.
                int index = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                	// Group 1 means wallpaper and group 3 means share; onContextItemSelected
                	// switches on these numbers.
                	contextMenu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                	contextMenu.add(3, index, 0, R.string.photo_context_menu_share);
                }
			}
        }

        /**
         * The index array is read once here; getItemCount and every bind use this copy.
         */
        public PhotoAdapter(Context context, int thumbSize, ItemClickListener listener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
        	photoFiles = resources.getStringArray(photoArrayId);
            this.thumbSize = thumbSize;
            this.listener = listener;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, thumbSize, listener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        	PhotoViewHolder photoHolder = (PhotoViewHolder) holder;

            // The view's tag holds the requested path while a load is pending and is cleared when
            // the drawable comes straight from the cache.
            if (photoHolder != null && photoHolder.thumbnail != null) {
	            // we'll start loading the thumbnail...
            	String photoPath = "Gallery189044" + File.separator + "gallery_905876_795507_189044" + File.separator + photoFiles[position];
        		ImageLoadTask loadTask = new ImageLoadTask(photoHolder.thumbnail, photoPath);
	            photoHolder.thumbnail.setTag(photoPath);
	            BitmapDrawable cached = imageLoader.load(photoPath, loadTask);
	            // A non-null return is a cache hit and is shown at once; otherwise the image is
	            // left to the load task passed in.
	            if (cached != null) {
	            	photoHolder.thumbnail.setImageDrawable(cached);
		            photoHolder.thumbnail.setTag(null);
	            }
            }
        }

		@Override
	    public final int getItemCount() {
            // Item count equals the number of index entries, including any empty ones.
            return photoFiles.length;
	    }
    }

	/**
	 * Dispatches context-menu picks by group id, using the item id as the photo position; anything
	 * unhandled falls through to the superclass.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Items created while the holder had no position carry -1 and are passed to the superclass
		// instead of acting on a photo.
		if (id != RecyclerView.NO_POSITION) {
			int group = item.getGroupId();
			switch (group) {
				case 1:
            		if (wallpaperEnabled) {
	            		this.permissionRequestCode = 2;
	            		// Stored before the permission check because the grant result arrives
	            		// later, in onRequestPermissionsResult.
	            		pendingPosition = id;
	                    if (ContextCompat.checkSelfPermission(this,
	                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
	                            != PackageManager.PERMISSION_GRANTED) {
	                    	// After an earlier denial, a dialog explains the need first and
	                    	// requests permission only when OK is pressed; Cancel does nothing.
	                    	if (ActivityCompat.shouldShowRequestPermissionRationale(this,
	                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
	            				String fileSavePermissionMessage = getString(R.string.file_save_permission_request);

	            				DialogInterface.OnClickListener requestPermissionListener = new DialogInterface.OnClickListener() {
	            					@Override
	            					public final void onClick(DialogInterface dialogInterface, int which) {
	            						switch (which){
	            							case DialogInterface.BUTTON_POSITIVE:
	            		                        ActivityCompat.requestPermissions(Gallery189044.this,
	            		                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
	            		                                permissionRequestCode);
	            								break;

	            							case DialogInterface.BUTTON_NEGATIVE:
	            								/* no-op / cancel */
	            								break;
	            						}
	            					}
	            				};
	            				
	            				AlertDialog alertDialog = new AlertDialog.Builder(this)
	            					.setMessage(fileSavePermissionMessage)
	            					.setPositiveButton(android.R.string.ok, requestPermissionListener)
	            					.setNegativeButton(android.R.string.cancel, requestPermissionListener)
	            					.create();
	            				
	            				alertDialog.show();	                    		
	                        }
	            			else {
	                            // First request, or the user chose not to be asked again; in the
	                            // latter case the result arrives as denied without a prompt.
	                            ActivityCompat.requestPermissions(this,
	                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
	                                    permissionRequestCode);
	            			}
	                    }
	                    else {
	                		// Permission already held, so the wallpaper is set immediately.
	                		setAsWallpaper(pendingPosition);
	                	}
	            	}
					return true;
				// Group 2 is consumed with no action; no item in this class is added to that
				// group.
				case 2:
					return true;
				case 3:
					if (shareEnabled) {
	            		Intent shareIntent = null;
	            		if (shareEnabled) {
	            			shareIntent = new Intent(Intent.ACTION_SEND);
	            			shareIntent.setType("image/jpeg");
	            			String filePath = getPhotoPath(id);
	            			if (!"".equals(filePath)) {
			            		// Shares by content URI: the provider authority followed by the
			            		// same asset-relative path, so no file is written for sharing.
			            		Uri share = Uri.parse("content://com.mivorio.dev795507.app905876.provider.FileAssetProvider/" + filePath);
			            		shareIntent.putExtra(Intent.EXTRA_STREAM, share);
			            		shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
	            			}
	            			else {
	            				// An empty asset entry cancels the share but the item still counts
	            				// as handled.
	            				shareIntent = null;
	            			}
	                	}
	            		if (shareIntent != null) {
	                		startActivity(shareIntent);
	                	}
	                	else {
	                		return true;
	                	}
	            	}
					return true;
			}
        }
		
		return super.onContextItemSelected(item);
	}

	@Override
	public final String[] getActivityClasses() {
        // The class list comes from a string resource array.
        return this.getResources().getStringArray(R.array.activity_000_classes);
	}
	
	 @Override
	protected final boolean usesAdLayout() {
		// This screen loads its banner itself into contentAdLayout instead of the shared ad
		// layout.
		return false;
	}

	@Override
	public final void refreshAds() {
		// Runs the superclass refresh, then reloads the content banner as onCreate does.
		super.refreshAds();
        LinearLayout adContainer = findViewById(R.id.contentAdLayout);
        AdManager.loadBanner(this, adContainer, AdSettings.Placement.CONTENT);
	}

		@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
    protected void onPause() {
		super.onPause();
	}

	@Override
    public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; the receiver is removed when the activity is
		// destroyed.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
    protected void onResume() {
		super.onResume();
	}

	@Override
    protected void onStart() {
		super.onStart();
	}

	@Override
    protected void onStop() {
		super.onStop();
	}

}
