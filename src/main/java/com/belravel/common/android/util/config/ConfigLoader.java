package com.belravel.common.android.util.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class facilitiates Loading Config files from an external source
 * and storing them to Shared Preferences for later retrieval.  If no
 * file is found in the Shared Prefs, then the default static config file 
 * is returned from the raw resources
 */
public class ConfigLoader 
{

	private static final String PREFS_FILE = "Config Loader shared prefs file";
	
	//The file names - with out the .xml extension
	public static final String AudioConfigName = "audio_config";
	public static final String LiveConfigName = "live_config";
	public static final String OnboardingConfigName = "onboarding";
	public static final String SocialConfigName = "social_config";
	public static final String SobekConfigName = "sobek_config";
	public static final String TeamConfigName = "team_config";
	public static final String ProblemReportingConfigName = "problem_reporting_config";
	public static final String AppSettingsConfigName = "app_settings_config";
	public static final String HomeConfigName = "home_config";
	public static final String DraftConfigName = "draft_config";
	public static final String ScoresConfigName = "scores_config";
	public static final String AdobeConfigName = "adobe_config";
	public static final String IssuesConfigName = "issues";
	public static final String CategoriesConfigName = "categories";
	public static final String SortRosterConfigName = "sort_roster_config";
	public static final String GoogleMapsLocatorConfigName = "google_maps_locator_config";
	public static final String TMManagerConfigName = "ticketmaster_manager_config";
	
	public static boolean USE_MERGED_CONFIG = false;
	public static String MERGED_CONFIG_NAME;
	
	//the node names for individual xml files
	private static final String AudioConfigNode = "AudioConfig";
	private static final String LiveConfigNode = "LiveConfig";
	private static final String AppSettingsConfigNode = "SettingsConfig";
	private static final String OnboardingConfigNode = "OnboardingItems";
	private static final String SocialConfigNode = "SocialConfig";
	private static final String SobekConfigNode = "SobekConfig";
	private static final String TeamConfigNode = "TeamConfig";
	private static final String ProblemReportingConfigNode = "ProblemReporting";
	private static final String HomeConfigNode = "Home";
	private static final String DraftConfigNode = "Draft";
	private static final String ScoresConfigNode = "ScoresConfig";
	private static final String IssuesConfigNode = "Issues";
	private static final String CategoriesConfigNode = "Categories";
	private static final String SortRosterConfigNode = "SortRosterConfig";
	private static final String GoogleMapsLocatoreConfigNode = "MapsLocator";
	private static final String TMManagerConfigNode = "Ticketmaster";

	private static HashMap<String, String> FileNodeHash = new HashMap<String, String>(); 
	
	
	private static Context context;
	private static SharedPreferences preferences;
	
	private static ArrayList<Batch> config_batches = new ArrayList<Batch>();

	
	/**
	 * Basic configurations of each batch.  Give the directory of the batch - a trailing / is added
	 * if missing - and then files - which are the file names without the .xml extension.
	 *
	 */
	public static class Batch
	{
		public String directory;
		public ArrayList<String> files = new ArrayList<String>();
		public boolean appendExtension = true;
		
		public Batch(String dir, ArrayList<String> files, boolean append_extension)
		{
			// A directory "configs" and file "team_config" give "configs/team_config.xml" when the
			// extension is appended.
			if(!dir.endsWith("/"))
				dir += "/";
			
			this.directory = dir;
			
			this.appendExtension = append_extension;
			
			// A null list keeps the empty default, so the batch loads nothing.
			if(files != null)
				this.files = files;
		}
	}
	
	
	/**
	 * Pass a reference of the application context and the batches of files which we need to load
	 * See the Batch class for details
	 * @param context
	 * @param batches
	 */
	public static void init(Context context, ArrayList<Batch> batches)
	{
		// This must run before loadConfigs or retrieveConfig, since getPreferences and the raw
		// resource lookup both use this context.
		ConfigLoader.context = context;
		
		// A null list leaves the previously set batches in place.
		if(batches != null)
			config_batches = batches;

	}
	
	
	/**
	 * This will start load config files for all files specified in the batches
	 * above, each on its own background thread.
	 */
	public static void loadConfigs()
	{
		// Node names are registered only when the merged flag is already true here, so
		// USE_MERGED_CONFIG must be set before this call. Otherwise retrieveConfig looks up
		// per-file keys.
		if(USE_MERGED_CONFIG) {
			FileNodeHash.put(AppSettingsConfigName, AppSettingsConfigNode);
			FileNodeHash.put(LiveConfigName, LiveConfigNode);
			FileNodeHash.put(TeamConfigName, TeamConfigNode);
			FileNodeHash.put(ScoresConfigName, ScoresConfigNode);
			FileNodeHash.put(AudioConfigName, AudioConfigNode);
			FileNodeHash.put(ProblemReportingConfigName, ProblemReportingConfigNode);
			FileNodeHash.put(HomeConfigName, HomeConfigNode);
			FileNodeHash.put(DraftConfigName, DraftConfigNode);
			FileNodeHash.put(IssuesConfigName, IssuesConfigNode);
			FileNodeHash.put(CategoriesConfigName, CategoriesConfigNode);
			FileNodeHash.put(SortRosterConfigName, SortRosterConfigNode);
			FileNodeHash.put(GoogleMapsLocatorConfigName, GoogleMapsLocatoreConfigNode);
			FileNodeHash.put(SocialConfigName, SocialConfigNode);
			FileNodeHash.put(TMManagerConfigName, TMManagerConfigNode);
			FileNodeHash.put(SobekConfigName, SobekConfigNode);
		}

		// One unjoined thread is started per file. A retrieveConfig call made before a thread
		// stores its data gets the previously stored value or the static resource.
		for(final Batch batch : config_batches)
		{			
			for(String file : batch.files)
			{
				
				// The URL also serves as the Shared Preferences key, so retrieveConfig must build
				// the same string to find the stored data.
				final String url = urlForFile(batch, file);
				
				Thread loader = new Thread() {
					
					public void run() {
						loadConfigSync(url, context);
					}
					
				};
				
				loader.start();
			}
		}
	}
	
	
	
	/**
	 * Retrieve the config whose name file_name (without the .xml extension).  If the config has been 
	 * loaded and stored in Shared Preferences, then return the shared preference.  Otherwise, the 
	 * static config file from the raw resources is returned
	 * @param file_name
	 */
	public static Node retrieveConfig(String file_name)
	{
		DLog.v("ConfgLoader","Retrieving config file: "+file_name);
		
		
		SharedPreferences prefs = getPreferences();
		
		Node config = null;
		// In merged mode every mapped file reads the single merged entry. The key is null when no
		// batch lists the name, and then only the static resource is used.
		String key = urlForFile((USE_MERGED_CONFIG && FileNodeHash.containsKey(file_name))?MERGED_CONFIG_NAME:file_name);
		
		try 
		{
			// This is the same instance loadConfigSync locks while storing, so a read never sees a
			// half-finished store from that path.
			synchronized (getPreferences()) {

				if(key !=null && key.length() >0 && prefs!= null && prefs.contains(key))
				{
					String config_str = prefs.getString(key, null);

					if(config_str != null && !"".equals(config_str))
					{
						DLog.v("ConfgLoader","Loaded config found in Prefs: "+config_str);
						
						Node parsed = NodeFactory.nodeFromString(config_str);
						Node found = parsed;

						if(USE_MERGED_CONFIG && FileNodeHash.containsKey(file_name)) {

							// If the merged document lacks this child, found is null and the
							// static resource is returned instead.
							found = parsed.getChildWithName(FileNodeHash.get(file_name));
						}

						// A stored entry without children is deleted, and this call and later calls
						// fall back to the static resource.
						if(parsed == null || parsed.getAllChildren().isEmpty())
						{
							DLog.v("ConfgLoader","Node parsing failed.  Removing empty or corrupted pref for key: "+key);

							//its empty, so remve it
							removePrefsEntry(prefs, key);
							found = null;
						}

						config = found;
					}
					else 
					{
						DLog.v("ConfgLoader","Removing empty or corrupted pref for key: "+key);

						//its empty, so remve it
						removePrefsEntry(prefs, key);
					}
				}

			}
		} 
		catch (Exception e) 
		{
			DLog.e("Error loading config file from: "+key, e);
		}

		// A resource id of 0 means no raw resource has this name. An empty Node is returned then,
		// so the result is never null.
		if(config == null)
		{
			DLog.v("ConfigLoader", "No loaded config found for "+file_name+". Returning static config");
			
			//return static config
			int res_id =  ResourceCache.retrieveRawResourceId(context, file_name);

			if(res_id != 0)
				config = NodeFactory.nodeFromRawXmlResource(context, res_id);
			else
				config = new Node();
		}

		return config;
	}


	/**
	 * Because commit writes synchronously, the entry is gone from disk before this returns.
	 */
	private synchronized static void removePrefsEntry(SharedPreferences prefs, String key)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(key);
		editor.commit();		
	}


	/**
	 * Given the file name (without the .xml extension), return the full URL for the file,
	 * or null if no batch contains it
	 * @param file_name
	 */
	private static String urlForFile(String file_name)
	{
		// When several batches list the same name, the first one wins.
		for(Batch batch : config_batches)
		{			
			for(String file : batch.files)
			{
				if(file.equals(file_name))
					return urlForFile(batch, file);
			}
		}
		
		return null;
	}

	
	/**
	 * Given the batch and file_name (without the .xml extension), return the full 
	 * URL for a particular file_name in that batch
	 * @param batch
	 * @param file_name
	 */
	private static String urlForFile(Batch batch, String file_name)
	{
		if(batch.appendExtension == true)
		{
			return urlForFile(batch, file_name, ".xml");
		}
		else
		{
			return urlForFile(batch, file_name, "");
		}
	}
	
	private static String urlForFile(Batch batch, String file_name, String extension)
	{
		return batch.directory+file_name+extension;
	}

	
	/**
	 * This will perform a synchronous load of the config data at a given url and store it
	 * in Shared Preferences under the url.  It's assumed that this will be called on a
	 * background/non-UI thread
	 * @param url
	 * @param context
	 */
	private static void loadConfigSync(String url, Context context)
	{
		
		DLog.v("ConfigLoader", "Loading config file: url: "+url);
		
		Connection conn = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, 
				null, null, null, true, true, false);
		
		// Both the 200 code and a successful response are required. On any failure the previously
		// stored value stays untouched.
		if(conn.code == 200)
		{
			if(conn.successfulResponse())
			{
				DLog.v("ConfgLoader", "Succesfully loaded "+url+".  Storing to prefs");
								
				SharedPreferences prefs = getPreferences();
				synchronized (getPreferences()) {
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString(url, new String(conn.data));
					editor.commit();
				}
			}
			else
			{
				DLog.v("ConfigLoader", "Loading "+url+" failed: connection data not valid");
			}
		}
		else
		{
			DLog.v("ConfigLoader", "Loading "+url+" failed: response code: "+conn.code);
		}
	}
	

	
	
	/**
	 * The instance is created once and cached, which lets both synchronized blocks lock the same
	 * object.
	 */
	private static SharedPreferences getPreferences()
	{
		if(preferences == null)
		{
			preferences = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);	
		}
		
		return preferences;
	}

}
