/*
 * Prepares the app on first launch and then hands off to LaunchActivity. When the content database
 * is missing, lacks its DB_DONE flag or has a stored version below 3, onCreate rebuilds the
 * content and category tables from bundled assets on the UI thread. A background thread then
 * records connectivity, parses the settings XML and refreshes the ad image, in that order.
 * Progress is kept in SharedPreferences under DB_DONE, IMAGE, IMAGE_URL and SETTING_URL, and in
 * static Settings fields. The conversion must come first because it stores the SETTING_URL that
 * loadSettings downloads from.
 */
package com.caldero.T34.gardenplants;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Xml;
import android.view.Display;

import com.caldero.T34.gardenplants.database.ContentDbAdapter;
import com.caldero.T34.gardenplants.handler.CategoryHandler;
import com.caldero.T34.gardenplants.handler.ContentHandler;
import com.caldero.T34.gardenplants.handler.SettingXMLHandler;
import com.caldero.T34.gardenplants.helper.AppHelper;
import com.caldero.T34.gardenplants.helper.FileHelper;
import com.caldero.T34.gardenplants.helper.HtmlHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.xml.sax.SAXException;

public class StartActivity extends Activity {
	
	private static final String TAG = "StartActivity";
	
	/**
	 * Set only by convertXMLtoSqlite, so it stays null on launches that skip conversion; onDestroy
	 * closes it when present.
	 */
	private ContentDbAdapter dbHelper;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start);  
        
        // check if we need to convert content and load into SQLite
        if(!hasDatabase() || AppHelper.getDBVersion(this) < 3) {
        	// convertXMLtoSqlite handles its own exceptions, so the version is written as 3 even
        	// when a parse failed; DB_DONE still stays unset then, so hasDatabase triggers another
        	// rebuild next launch.
        	convertXMLtoSqlite(); // convert will take some while.
        	AppHelper.setDBVersion(this, 3);
        }
        
        // Order matters: checkConnectivity sets Settings.HAS_INTERNET, which loadSettings reads
        // before downloading, and downloadImg reads Settings.ADIMAGE2 only after settings are
        // loaded. finish follows startActivity so Back does not return to this screen.
        Thread t = new Thread() {
        	public void run() {
        		checkConnectivity();
            	loadSettings();
            	downloadImg();
             	
            	Intent intent = new Intent(StartActivity.this, LaunchActivity.class);
            	startActivity(intent);
            	finish();
      
        	}
        };
        t.start();
    }
    
    protected void downloadImg() {
    	if(!Settings.ADIMAGE2.equals(getImageUrl())) {
    		// download new img
    		String filename = "";
    		if(!Settings.ADIMAGE2.equals("")) {
    			String url = Settings.ADIMAGE2;
    			Display display = getWindowManager().getDefaultDisplay();
	    		int width = display.getWidth(); 
				if (width > 320) {
					// replace .jpg 
					url = url.replace(".jpg", "@2x.jpg");
				}; 
	    		filename =  HtmlHelper.downloadFile(url, "/data/data" + File.separator + getPackageName(), null);
	    		// Path and URL are stored only when the download returned a name, so after a
	    		// failed download IMAGE_URL still differs and the download is tried again next
	    		// launch.
	    		if(!filename.equals("")) {
	    			setImage(filename);
	    			setImageUrl(Settings.ADIMAGE2);
	    		}
			} else {
				// An empty ad URL clears the stored image: setImage deletes the previous file and
				// records the empty path and URL.
				setImage(filename);
				setImageUrl(Settings.ADIMAGE2);
			}
    	}
    }

	/**
	 * Stores the result in the static flag that loadSettings checks before trying a download.
	 */
	private void checkConnectivity() {
		if(isOnline()) {
			Settings.HAS_INTERNET = true;
		} else {
			Settings.HAS_INTERNET = false;
		}
	}
	
	/**
	 * Returns true only when an active network is both available and connected.
	 */
	public boolean isOnline() {
	    ConnectivityManager conMgr = (ConnectivityManager)	getSystemService( Context.CONNECTIVITY_SERVICE);
	    // The null check comes first so that isAvailable and isConnected are never called on a
	    // missing network.
	    return ((conMgr.getActiveNetworkInfo() != null) && (conMgr.getActiveNetworkInfo().isAvailable()) &&   (conMgr.getActiveNetworkInfo().isConnected()));
	   
	}
	
	/**
	 * 
	 * @return true if a setting file was parsed
	 */
	private boolean loadSettings() {
		// init runs before either parse so the handler starts from its initial state.
		SettingXMLHandler handler = new SettingXMLHandler(this);
		handler.init();
		
		// Downloads from the SETTING_URL preference into the app data directory under
		// Settings.SETTING_FILENAME. The existence check below reads whatever copy is there, and
		// falls back to the bundled asset only when none exists.
		if(Settings.HAS_INTERNET) {
			HtmlHelper.downloadFile(getSettingXMLPath(), "/data/data" + File.separator + getPackageName(), Settings.SETTING_FILENAME);
		}
		
		boolean parsed = false;
		try {
			// first try read setting.xml file which is previously downloaded
			// if no such file exist, read from asset setting.xml file
			if (FileHelper.isExist("/data/data" + File.separator + getPackageName() + File.separator + Settings.SETTING_FILENAME)) {
				String filePath ="/data/data" + File.separator + getPackageName() + File.separator + Settings.SETTING_FILENAME;
				InputStream content = new FileInputStream(new File(filePath));
				Xml.parse(new InputStreamReader(content), handler);
				content.close();
				parsed = true;
			} else {
				// this setting file is included in the apk file
				InputStream content = getAssets().open("setting.xml");
		        Xml.parse(new InputStreamReader(content), handler);
		        content.close();
		        parsed = true;
			}
	        
			
			
	    } catch(FileNotFoundException fex) {
			// Each failure is only logged; parsed stays false.
			Log.e(TAG, fex.getLocalizedMessage());
		} catch(IOException ioex) {
			Log.e(TAG, ioex.getLocalizedMessage());
		} catch(SAXException saxex) {
			Log.e(TAG, saxex.getLocalizedMessage());
		}
		
		return parsed;
	}
	
	 /**
     * check if sqlite database already in file system
     */
    private boolean hasDatabase() {
    	boolean isExist = false;
    	// The bookmark helper opens this same "applicationdata" file, so the file can exist
    	// without content. DB_DONE, written only after both asset parses finish, is what marks
    	// content as loaded.
    	File dbFile = new File("/data/data" + File.separator + getPackageName()+ File.separator + "databases" + File.separator + "applicationdata");
		if (dbFile.exists()) {
			isExist = true;
		}
    	
    	return isExist && getHasDbPref();
    }
    
    private boolean getHasDbPref() {
		SharedPreferences pref  =  PreferenceManager.getDefaultSharedPreferences(this);
		boolean result = pref.getBoolean( "DB_DONE", false);
		return result;
	}
    private void setHasDbPref() {
		SharedPreferences pref  =  PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean( "DB_DONE", true);
		editor.commit();
	}
    
    private String getImage() {
		SharedPreferences pref  =  PreferenceManager.getDefaultSharedPreferences(this);
		String result = pref.getString( "IMAGE", "");
		return result;
	}
    
    private String getImageUrl() {
		SharedPreferences pref  =  PreferenceManager.getDefaultSharedPreferences(this);
		String result = pref.getString( "IMAGE_URL", "");
		return result;
	}
    
    private void setImageUrl(String path) {
		SharedPreferences pref  =  PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString( "IMAGE_URL",  path);
		editor.commit();
	}
    
    /**
     * Deletes the file named by the previously stored IMAGE path before recording the new one, so
     * only the latest downloaded image is kept.
     */
    private void setImage(String path) {
    	File oldfile = new File(getImage());
    	if(oldfile.exists()) {
    		oldfile.delete();
    	}
		SharedPreferences pref  =  PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString( "IMAGE",  path);
		editor.commit();
	}
    
	/**
	 * get setting XML URL
	 */
	private String getSettingXMLPath() {
		// Returns "" until convertXMLtoSqlite has stored a path.
		SharedPreferences pref  =  PreferenceManager.getDefaultSharedPreferences(this);
		String result = pref.getString( "SETTING_URL", "");
		return result;
	}
	
	/**
	 * set setting XML URL
	 */
	private void setSettingXMLPath(String path) {
		SharedPreferences pref  =  PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString( "SETTING_URL",  path);
		editor.commit();
	}
	
	/**
	 * Clears the content and category tables and reloads them from the content.jet and
	 * category.jet assets. DB_DONE and SETTING_URL are written only if both parses succeed.
	 */
	private void convertXMLtoSqlite() {
    	ContentHandler contentHandler = new ContentHandler(this);
    	CategoryHandler categoryHandler = new CategoryHandler(this);
    	contentHandler.init();
    	categoryHandler.init();
        
        try {    	   
            
        	// Kept in a field rather than a local so onDestroy can close it.
        	dbHelper = new ContentDbAdapter(this);
            dbHelper.open();
            // Both tables are emptied first, so a rerun after a version bump replaces rows instead
            // of duplicating them.
            dbHelper.deleteAll(); 
            
            InputStream content = this.getAssets().open("content.jet");
            Xml.parse(new InputStreamReader(content), contentHandler);
            content.close();
            
            // Content rows are committed before category.jet is parsed. If that parse throws,
            // content stays loaded but DB_DONE is not set.
            dbHelper.addContents(contentHandler.getContentList());
            
            content = this.getAssets().open("category.jet");
            Xml.parse(new InputStreamReader(content), categoryHandler);
            content.close();
            
            dbHelper.addCategories(categoryHandler.getCategoryList());
            
            setHasDbPref();
            
            setSettingXMLPath(contentHandler.getPath());
            
            
        } catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
       
    }
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when this launch skipped conversion.
		if(dbHelper!=null) {
			dbHelper.close();
		}
	}
    
}
