/*
 * Shows a swipeable gallery of photos bundled as app assets, one per pager page, with actions to
 * toggle captions, share the current photo and set it as wallpaper. The pager adapter builds a
 * viewer fragment for each position from three parallel string arrays. It keeps weak references to
 * those fragments so the activity can switch captions on pages that already exist. Caption
 * visibility is one activity flag: it is saved across recreation and pushed to fragments on
 * scroll, on page selection and on the menu toggle. Setting a wallpaper first checks the
 * storage-write permission, then copies the asset into the public Pictures folder and hands it to
 * an attach-data chooser, with a picker or a direct WallpaperManager stream as fallbacks. A
 * registered receiver shows a success toast only after a direct set.
 */
package com.mivorio.dev795507.app905876;

import android.Manifest;
import android.app.WallpaperManager;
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery189044_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
	/**
	 * Shared by every instance of this activity; isAdAllowed queries it with the "none" key on
	 * each call.
	 */
	private static MivorioActivity.AdChecker adChecker = new MivorioActivity.AdChecker();
	
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;
	int selectedIndex = -1;
	/**
	 * Always true here, so onCreate always honours an "index_position" extra in the launching
	 * intent.
	 */
	private boolean restorePosition = true;
	/**
	 * Read once when the activity object is built; it gates the wallpaper context-menu item, the
	 * wallpaper options item and every wallpaper path.
	 */
	private boolean wallpaperEnabled = !FlagChecker.isWallpaperDisabled();
	private boolean shareEnabled = true;
	private boolean captionsAvailable = true;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only receives broadcasts while
	 * the activity exists.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Set true only by setWallpaperManually, just before the stream is handed to WallpaperManager;
	 * it is cleared on failure or when the change broadcast arrives.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Starting value for a fresh launch; onCreate and onRestoreInstanceState overwrite it from the
	 * saved "CaptionState" flag.
	 */
	private boolean captionsVisible = captionsAvailable;
	private SessionManager sessionManager = null;


	private Uri exportPhoto(int index, boolean forWallpaper)
	{
		String photoAsset = photoAssetPath(index);
		// photoAssetPath returns "" for a bad index.
		if (!"".equals(photoAsset))
		{
			Uri assetUri = Uri.parse(photoAsset);
			if(assetUri != null)
			{
				File file = null;

				String assetFileName = assetUri.getLastPathSegment();
				// The extension keeps its leading dot; for example "cat.png" gives ".png".
				String fileExtension = assetFileName.substring(assetFileName.lastIndexOf("."));
				String fileBaseName = assetFileName;

				if (forWallpaper)
				{
					if (assetFileName != null && !"".equals(assetFileName))
					{
						fileExtension = assetFileName.substring(assetFileName.lastIndexOf("."));
					}
					else
					{
						fileExtension = ".jpg";
					}
					fileBaseName = "wallpaper";
				}
				else if (assetFileName == null || "".equals(assetFileName))
				{
					fileBaseName = "image";
					fileExtension = ".jpg";
				}

				File directory;
				// Releases before Froyo lack getExternalStoragePublicDirectory, so the Pictures
				// path is built by hand from the storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
					directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Ichigo Fan Art Wallpaper");
				else
					directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Ichigo Fan Art Wallpaper");

				// The folder must exist before the uniqueness probe and the FileOutputStream;
				// mkdirs also creates any missing parent folders.
				if (!directory.exists())
				{
					directory.mkdirs();
				}

				String fileUri = directory.getAbsolutePath();
				if (fileUri != null)
				{
					fileUri = buildUniqueFileUri(fileUri, fileBaseName, fileExtension);
				}
				Uri fResult = null;

				if (fileUri != null)
				{
					fResult = Uri.parse(fileUri);
					if (fResult != null)
						file = new File(fResult.getPath());
				}

				if (file != null)
				{
					try
					{
						// openFd only works for assets stored uncompressed in the package; a
						// compressed asset makes it throw an IOException, which is caught below.
						copyAssetToFile(getResources().getAssets().openFd(photoAsset), file);
						// The scan enters the new file into MediaStore so that
						// setWallpaperFromPhoto can find its row by path.
						Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fResult);
						sendBroadcast(scanIntent);
					} catch (IOException e)
					{
						e.printStackTrace();
					}
				}

				return fResult;
			}
		}
		return null;
	}

	private static String buildUniqueFileUri(String folderPath, String baseName, String extension)
	{
		String candidateName = baseName + extension;
		File testFile = new File(folderPath, candidateName);
		int i = 0;

		while (testFile.exists()) {
			i++;
			candidateName = baseName + i + extension;
			testFile = new File(folderPath, candidateName);
		}

		return "file://" + folderPath + File.separator + candidateName;
	}
	
	@Override
	public final void onPageScrollStateChanged(int state)
	{
		
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// While dragging, both the current page and its right-hand neighbour can be on screen, so
		// both get the caption state without animation; updateFragmentAt ignores position+1 past
		// the last page.
		updateFragmentAt(position, captionsVisible, false);
		updateFragmentAt(position + 1, captionsVisible, false);
	}

	@Override
	public final void onPageSelected(int position)
	{
		// Clears the pager's pendingPage once a page has actually been selected.
		pager.pendingPage = null;
		updateFragmentAt(position, captionsVisible, false);
	}


	/**
	 * Gets the fragment through instantiateItem, which returns the fragment the
	 * FragmentStatePagerAdapter already holds for index or else creates one, and the override
	 * records a weak reference to it. Indices outside 0..count-1 are skipped.
	 */
	private void updateFragmentAt(int index, boolean captionsAreVisible, boolean animate)
	{
		if (index >= 0	&& index < this.pagerAdapter.getCount())
		{
			PhotoViewerFragment f = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(pager, index);
			if (f != null)
			{
				f.setCaptionVisible(captionsAreVisible, animate);
			}
		}
	}
	

	/**
	 * Streams the asset into destFile in 8 KB chunks; a read or write failure is printed and
	 * rethrown to the caller, and the finally block closes any stream that was opened.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File destFile) throws IOException
	{
		InputStream in = null;
		final int BUFF_LEN = 8192;
		OutputStream out = null;

		try
		{
			byte[] buff = new byte[BUFF_LEN];
			int len = 0;
			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destFile));
			// read returns -1 at end of stream; the last chunk can be shorter than the buffer,
			// hence write(buff, 0, len).
			while ((len = in.read(buff)) != -1)
			{
				out.write(buff, 0, len);
			}
		} catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		} finally
		{
			try
			{
				if (in != null)
				{
					in.close();
				}
				if (out != null)
				{
					out.close();
				}
			} catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	@Override
	protected final boolean isDetailActivity()
	{
		return true;
	}

	@Override
	public final String[] getActivityClasses()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityTitle()
	{
		return getString(R.string.Gallery189044_activity_title);
	}

	@Override
	protected final boolean isAdAllowed()
	{
		return adChecker.isEnabled(this, "none");
	}

	@Override
	protected final void setContentLayout()
	{
		setContentView(R.layout.photo_main);
	}

	@Override
	protected final int getThemeStyle()
	{
		// Swaps the two unpinned detail styles for their pinned versions; any other style from the
		// base class passes through unchanged.
		int defaultStyleId = super.getThemeStyle();
		if (defaultStyleId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
			return R.style.DetailOverrides_PinnedWithBackgroundImage;
		else if (defaultStyleId == R.style.DetailOverrides_UnpinnedNoImage)
			return R.style.DetailOverrides_PinnedNoImage;

		return defaultStyleId;
	}

	@Override
	public final void refreshAds()
	{
		// After the base refresh, reloads the content banner in the same layout that onCreate
		// fills.
		super.refreshAds();
		LinearLayout contentLayout = findViewById(R.id.contentAdLayout);
		AdManager.loadBanner(this, contentLayout, AdSettings.Placement.CONTENT);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	/**
	 * Wraps an ACTION_SEND in a chooser, with EXTRA_STREAM set to the app's FileAssetProvider
	 * authority followed by the asset path. Returns null when sharing is off or the position has
	 * no file. The MIME type is fixed as image/jpeg whatever the file extension is.
	 */
	private Intent createShareIntent(int position)
	{
		if (shareEnabled)
		{
			Intent shareIntent = null;

			if(shareEnabled)
			{
				shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/jpeg");
				String photoAsset = photoAssetPath(position);
				if (!"".equals(photoAsset))
				{
					shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev795507.app905876.provider.FileAssetProvider/" + photoAsset));
				}
				else
				{
					shareIntent = null;
				}
			}

			if (shareIntent != null)
			{
				shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
				return shareIntent;
			}
		}
		return null;
	}


    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // Find out which photo requested the context menu
        int position = pager.getCurrentItem();

        if (position != -1)
        {
	        // Group ids match the menu.add calls in onCreateContextMenu: 1 for wallpaper and 3 for
	        // share.
	        switch (item.getGroupId())
	        {
	        case 1:	// Set as wallpaper
	            if(wallpaperEnabled)
	            {
		            checkPermissionAndSetWallpaper();
	            }
	            return true;
	
	        case 2:	// Save the photo
	        	return true;	// Not implemented

	        case 3:	// Share the photo
	        	if (shareEnabled)
	            {
		            Intent shareIntent = createShareIntent(position);
		            if (shareIntent != null)
			            startActivity(shareIntent);
	            }
	            return true;

	        default:
	            break;
	        }
	
	        return super.onContextItemSelected(item);
        }
        else
        {
        	return super.onContextItemSelected(item);
        }
    }

	/**
	 * Maps a pager position to an asset path inside the gallery folder. Returns "" when the
	 * position is out of range or the file entry is the empty string.
	 */
	private String photoAssetPath(int position)
	{
		// Read again on each call; its order defines pager positions, and it must line up with the
		// titles and captions arrays used in PhotoPagerAdapter.getItem.
		String photoFiles[] = getResources().getStringArray(R.array.Gallery189044_photo_files);

		if(position < 0 || position >= photoFiles.length || "".equals(photoFiles[position]))
			return "";	// Return an invalid asset path if there is no filename to use

		// The path is relative to the assets root, as AssetManager.open and openFd expect.
		return "Gallery189044/gallery_905876_795507_189044/" + photoFiles[position];
	}
	
	/**
	 * Each page is a PhotoViewerFragment built from three parallel string arrays.
	 * FragmentStatePagerAdapter destroys fragments that move off screen and restores their state
	 * later, so fragmentRefs records which ones are live for caption updates.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

	    /**
	     * Keyed by pager position; weak references let destroyed fragments be collected, and
	     * onOptionsItemSelected walks this map to update pages other than the current one.
	     */
	    Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

	    public PhotoPagerAdapter(FragmentManager fm) {
	        super(fm);
	    }

	    @Override
	    public final Fragment getItem(int pos) {
	        Resources res = getResources();
	        if (res != null) {
		        String photoFiles[] = res.getStringArray(R.array.Gallery189044_photo_files);
		        String photoTitles[] = res.getStringArray(R.array.Gallery189044_photo_titles);
		        String photoCaptions[] = res.getStringArray(R.array.Gallery189044_photo_captions);
		        if (photoFiles != null && photoTitles != null && photoCaptions != null) {
		            // Same folder as photoAssetPath; pos must be a valid index in the files,
		            // titles and captions arrays.
		            String photoAsset = "Gallery189044" + "/" + "gallery" + "_" + "905876" + "_" + "795507" + "_" + "189044" + "/" + photoFiles[pos];
			        // Passes the current captionsVisible, so a fragment created after a toggle
			        // starts in the toggled state.
			        return PhotoViewerFragment.newInstance(photoAsset, photoTitles[pos], photoCaptions[pos], captionsVisible, sessionManager);
		        }
	        }
	        return null;
	    }

	    @Override
	    public final int getCount() {
		    // The count comes from the files array alone; the titles and captions arrays need at
		    // least as many entries for getItem.
		    return getResources().getStringArray(R.array.Gallery189044_photo_files).length;
	    }

	    @Override
	    public final Object instantiateItem(ViewGroup container, int pos) {
	    	
	        // Returns the fragment FragmentManager still holds for pos, or calls getItem to create
	        // one.
	        Object obj = super.instantiateItem(container, pos);
	        
	        if (obj != null) {
	        
	            PhotoViewerFragment f = (PhotoViewerFragment) obj;
				
	            // Store a weak reference to this fragment;
	            // we need to be able to call its update method to show or hide the caption
	            if (f  != null) {
	                // Clearing the previous reference before replacing it leaves one entry per
	                // position.
	                WeakReference<Fragment> old = fragmentRefs.get(pos);
	                if (old != null)
	                	old.clear();
	                fragmentRefs.put(pos, new WeakReference<Fragment> (f));
	            }
	        }
	        
	        return obj;
	    }
	    
	    @Override
	    public final void destroyItem(ViewGroup container, int pos, Object object)
	    {
	       // The map key stays after the reference is cleared; later lookups get null from get()
	       // and skip that position.
	       super.destroyItem(container, pos, object);
           
           // Remove the fragment reference
           WeakReference<Fragment> fr = fragmentRefs.get(pos);
           if(fr != null)
        	   fr.clear();
           
	    }

	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    
		// Call the super method
        super.onCreate(savedInstanceState);

        setActivityTitle(R.string.Gallery189044_activity_title);

		// Restore settings
		this.captionsVisible = (savedInstanceState != null) ? savedInstanceState.getBoolean("CaptionState", true) : captionsAvailable;
		// Fetched before the adapter is created, so getItem passes this SessionManager to every
		// fragment it builds.
		this.sessionManager = SessionManager.getInstance(this);
		
		// Create a broadcast receiver to confirm wallpaper set
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// The system sends ACTION_WALLPAPER_CHANGED after any wallpaper change;
		// WallpaperSetReceiver filters these through wallpaperPending.
		registerReceiver(wallpaperReceiver, filter);

 	    this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = findViewById(R.id.pager);
        
 		// Converts 16dp to pixels for this screen's density; for example, density 2.0 gives 32 px.
 		int margin = (int) TypedValue.applyDimension(
           		TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin(margin);
        
        pager.setAdapter(this.pagerAdapter);
        // Set before the restored setCurrentItem below, so that jump also reaches onPageSelected.
        pager.setOnPageChangeListener(this);

        // Are we restoring the photo index position?
        if(restorePosition)
        {
			Bundle extras = getIntent().getExtras();
			int position = -1;
			if (extras != null) {
				// -1 means no extra was given, and the pager stays at position 0.
				position = extras.getInt("index_position", -1);
			}

			if (position != -1) {
				pager.setCurrentItem(position, false);
			}
		}

		LinearLayout contentLayout = findViewById(R.id.contentAdLayout);
		AdManager.loadBanner(this, contentLayout, AdSettings.Placement.CONTENT);
	}

	@Override 
    public void onCreateContextMenu(ContextMenu menu, View v,  
                                    ContextMenu.ContextMenuInfo menuInfo) { 
        super.onCreateContextMenu(menu, v, menuInfo);  

        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // Groups 1 and 3 are the ids that onContextItemSelected switches on.
        if(wallpaperEnabled)
        	menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        if(shareEnabled)
        	menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
    	MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        
        if(menu != null)
        {
        	// Items inflated from the menu resource are removed when their feature is off.
        	if(!captionsAvailable)
        	{
        		menu.removeItem(R.id.captions);
        	}
        	
        	if(!wallpaperEnabled)
        	{
        		menu.removeItem(R.id.set_as_wallpaper);
        	}
        }
        
        if (shareEnabled) {
			// Added in code under group 0 with the id R.id.share, so onOptionsItemSelected routes
			// it by that id; it always shows as an action-bar icon.
			MenuItem addItem = menu
					.add(0, R.id.share, 0, R.string.options_menu_share);
			if (addItem != null) {
				addItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				addItem.setIcon(R.drawable.ic_share_black_24dp);
			}
        }
        return super.onCreateOptionsMenu(menu);
    }

    
    private final class WallpaperSetReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
			// Only setWallpaperManually sets the flag, so changes made through the chooser or by
			// other apps produce no toast.
			if(wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
        }
    }
    
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
	    switch (item.getItemId()) {
	        case R.id.captions:
	        	// Flips the single shared flag: the current page animates the change and other
	        	// live pages switch at once.
	        	captionsVisible = !captionsVisible;
	        	int currentPos = pager.getCurrentItem();
		        updateFragmentAt(currentPos, captionsVisible, true);
		        
		        // Update any other fragments that exist
				for (int i = 0; i < this.pagerAdapter.getCount(); i++)
				{
					PhotoViewerFragment f;
					
					// Only positions with a live fragment are updated; fragments created later
					// take the flag from getItem.
					WeakReference<Fragment> wr = this.pagerAdapter.fragmentRefs.get(i);
					f = (wr != null) ? (PhotoViewerFragment) wr.get() : null;
					
					if (i != currentPos && f != null)
					{
						f.setCaptionVisible(captionsVisible, false);
					}
				}
	        	return true;
	        case R.id.share:
	        	// Create a share content intent
				Intent shareIntent = createShareIntent(pager.getCurrentItem());
	        	startActivity(shareIntent);
	        	return true;
	        case R.id.set_as_wallpaper:
	            checkPermissionAndSetWallpaper();
		        return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	
	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState)
	{
		if(savedInstanceState != null)
		{
			// Same key that onSaveInstanceState writes; true when the key is missing.
			this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);
		if(savedInstanceState != null)
		{
			savedInstanceState.putBoolean("CaptionState", this.captionsVisible);
		}
	}

	/**
	 * Holds 2 once checkPermissionAndSetWallpaper runs; the dialog listener reads it, and
	 * onRequestPermissionsResult matches it as case 2.
	 */
	private int permissionRequestCode;

	/**
	 * If the storage-write permission is held, sets the wallpaper at once. Otherwise it requests
	 * the permission, first showing an explanation dialog when the system reports that a rationale
	 * is due. After a grant, onRequestPermissionsResult sets the wallpaper from whichever page is
	 * current at that time.
	 */
	private void checkPermissionAndSetWallpaper()
	{
		permissionRequestCode = 2;
		// Check permissions for external storage
		int permissionCheck = ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);

		if (permissionCheck != PackageManager.PERMISSION_GRANTED)
		{
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
			{
				DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						switch (which){
							// Only OK requests the permission; Cancel closes the dialog and
							// nothing else happens.
							case DialogInterface.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(Gallery189044_Content.this,
										new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
										permissionRequestCode);
								break;
						}
					}
				};

				new android.support.v7.app.AlertDialog.Builder(this).
						setMessage(getString(R.string.file_save_permission_request)).
						setPositiveButton(android.R.string.ok, ocl).
						setNegativeButton(android.R.string.cancel, ocl).
						create().
						show();
			}
			else
			{
				ActivityCompat.requestPermissions(this,
						new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
						permissionRequestCode);
			}
		}
		else
		{	// Permission already granted, continue
			setWallpaperFromPhoto(pager.getCurrentItem());
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		switch (requestCode) {
			// Matches the code stored in permissionRequestCode.
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					// permission was granted, continue
					setWallpaperFromPhoto(pager.getCurrentItem());
				}

				break;
			}

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}

	}

	/**
	 * Before Gingerbread, when attach-data is unsupported, streams the asset straight into
	 * WallpaperManager. Otherwise it exports the photo, finds or creates its MediaStore row by
	 * file path, and offers ACTION_ATTACH_DATA through a chooser. If no activity can handle the
	 * chooser, it opens the wallpaper picker, or sets the wallpaper directly when there is no
	 * picker.
	 */
	private void setWallpaperFromPhoto(int index)
	{
		// Set the image as the wallpaper
		if(wallpaperEnabled && Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.supportsAttachData())
		{	// Can't bring up a system menu; need to set manually
			if(wallpaperEnabled)
			{
				String photoAsset = photoAssetPath(index);
				if(!"".equals(photoAsset))
				{
					setWallpaperManually(photoAsset);
				}
			}
		}
		else
		{
		    if(wallpaperEnabled)
		    {
		    	String photoAsset = photoAssetPath(index);
				if(!"".equals(photoAsset))
				{
					// wallpaperEnabled is true here, so the copy gets the "wallpaper" base name,
					// for example wallpaper.jpg and then wallpaper1.jpg.
					Uri fUri = exportPhoto(index, wallpaperEnabled);
					File wpFile = new File(fUri.getPath());
					String filePath = wpFile.getAbsolutePath();
					Uri uriWallpaperImage = null;

					// Find the unique image id for the wallpaper
					Cursor cur = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[] { MediaStore.Images.ImageColumns._ID },
							MediaStore.Images.Media.DATA + "=? ",
							new String[] { filePath}, null);
					// sendBroadcast returns before the scan finishes, so the row may not exist
					// yet; that case falls through to the insert below.
					if (cur != null && cur.moveToFirst()) {
						int photoId = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
						uriWallpaperImage = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(photoId));
					}
				    else if(wpFile.exists())
		            {   // The wallpaper doesn't exist in the MediaStore but we have a valid file
				        // Create a DB entry
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePath);
                        // Inserting only the DATA path gives a content Uri that chooser targets
                        // can open.
                        uriWallpaperImage = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cur != null)
                        cur.close();

                    if (uriWallpaperImage != null)
                    {
                        Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        attachIntent.setDataAndType(uriWallpaperImage, "image/*");
                        attachIntent.putExtra("mimeType", "image/*");
                        // The grants let the receiving app read and write the content Uri.
                        attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        Intent chooserIntent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));

                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try
                        {
							startActivity(chooserIntent);
                        } catch (android.content.ActivityNotFoundException ex) {
                        	// Fallback order: the system wallpaper picker first, then a direct set
                        	// from the asset.
                        	if(WallpaperSupport.hasWallpaperPicker())
                        	{
                        		WallpaperSupport.openWallpaperPicker(this);
                        	}
                        	else
                        	{
		                        try
		                        {
			                        if (!"".equals(photoAsset))	// Attempt to set the wallpaper manually
				                    {
				                        setWallpaperManually(photoAsset);
				                    }
		                        }
		                        catch(NullPointerException npe)
		                        {
		                        }
                        	}
                        }
                    }
				}
		    }
		}
	}

	private void setWallpaperManually(String photoAsset)
	{
		try
		{
			// Attempt to set the wallpaper manually
			wallpaperPending = true;
			InputStream inputStream = getResources().getAssets().open(photoAsset);
			WallpaperManager wallpaperManager = WallpaperManager.getInstance(Gallery189044_Content.this);
			wallpaperManager.setStream(inputStream);
			inputStream.close();
		}
		catch(IOException ex)
		{
			// Reset so that a later unrelated wallpaper change does not show the success toast.
			wallpaperPending = false;
			Toast.makeText(Gallery189044_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		}
	}
}
