/*
 * Drives a home-screen app widget that shows either a game scoreboard or a media headline taken
 * from a feed. Broadcasts arrive in onReceive, which reloads the saved auto-update toggle, handles
 * the custom update and toggle actions, and hands everything else to the base provider. Each
 * update runs WidgetUpdateTask, which fetches and parses the feed and downloads team logos off the
 * main thread, then passes the result to populate on the main thread. populate uses the media
 * layout for OFFSEASON and the game layout for other states, and every text in both layouts is
 * drawn into a bitmap with an asset font by getFontBitmap. The logo bitmaps are static fields
 * written by the background task and read by the view builders; populate then starts or stops the
 * update service and may set a one-shot alarm that broadcasts the update action back to this
 * class.
 */
package com.belravel.nba.mobile.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.lfp.alc.R;
import com.belravel.nba.mobile.home.HomeActivity;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;

/*
   
   Upon execution of EVERY update, the widget sets the host view for the layout
   with setMediaView or setGameView, which inflates and sets up the appropriate view.

*/

public class NBAAppWidget extends AppWidgetProvider
{
	/**
	 * Action strings matched by onReceive against incoming intents; ACTION_UPDATE is also the
	 * action that scheduleUpdate's alarm sends back to this provider.
	 */
	public static final String ACTION_UPDATE = "belravel nhl app widget action setData";
	public static final String ACTION_AUTOUPDATE_SET = "belravel nhl app widget action autoupdate set";
	public static final String ACTION_AUTOUPDATE_ON = "belravel nhl app widget action autoupdate on";
	public static final String ACTION_AUTOUPDATE_OFF = "belravel nhl app widget action autoupdate off";
	/**
	 * Preferences file and key for the auto-update toggle; every read of the key defaults to true,
	 * so a missing value counts as auto-update on.
	 */
	private static final String PREFS_FILE_NAME = "belravel nhl app widget preferences file name";
	private static final String PREF_AUTOUPDATE_ENABLED = "belravel nhl app widget preference autoupdate enabled";
	/**
	 * This flag is static, so it lasts only while the process lives; onReceive reloads it from
	 * the saved toggle on every broadcast.
	 */
	private static boolean autoupdating;

	/**
	 * Longest side, in pixels, that getOpts aims for when it picks a sample size for a downloaded
	 * logo.
	 */
	private static final int IMAGE_MAX_SIZE = 320;
	
	/**
	 * Selects the asset font in getFontBitmap; LEAGUE has no case there and falls to the default
	 * path.
	 */
	private enum FONTS
	{
		LEAGUE, MAVEN, MAVEN_BOLD
	}

	
	
	//Images
	private static String awayLogoUrl;
	/**
	 * URLs that getLogoBitmapForUrl compares a request against, so it can return the matching
	 * bitmap below without a download.
	 */
	private static String homeLogoUrl;
	private static String mediaLogoUrl;
	/**
	 * WidgetUpdateTask writes these on its background thread before returning, and setGameView and
	 * setMediaView read them after onPostExecute, so each fetch replaces what the previous one
	 * left; a null logo hides its image view.
	 */
	private static Bitmap awayLogo;
	private static Bitmap homeLogo;
	private static Bitmap mediaLogo;
	
	@Override
	public void onEnabled(Context context)
	{
		// Uses the same default of true as onReceive, so both treat a missing key alike.
		SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		autoupdating = prefs.getBoolean(PREF_AUTOUPDATE_ENABLED, true);
	}


	@Override
	public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds)
	{
		// Each call starts a new task; the feed request and logo downloads run off the main
		// thread, and the views are built only when the task finishes.
		new WidgetUpdateTask(context,manager,appWidgetIds).execute((Void[]) null);
	}



	@Override
	public void onReceive(Context context, Intent intent) 
	{
		String action = intent.getAction();
		autoupdating = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).getBoolean(PREF_AUTOUPDATE_ENABLED, true);

		if (action != null)
		{
			if (action.equals(ACTION_UPDATE)) 
			{
				dispatchUpdate(context);
			}
			else if (action.equals(ACTION_AUTOUPDATE_SET))
			{
				// Flips the current saved value, e.g. true becomes false, and commit writes it
				// synchronously before the widgets are refreshed.
				autoupdating = !autoupdating;

				SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = prefs.edit();
				edit.putBoolean(PREF_AUTOUPDATE_ENABLED, autoupdating);
				edit.commit();

				// When the fetch succeeds, this refresh's populate also starts or stops the
				// service by game state, so turning the toggle on outside a GAME state ends with
				// the service stopped again.
				dispatchUpdate(context);

				if (autoupdating)
				{
					startAutoupdating(context);
				}
				else
				{
					stopAutoupdating(context);
				}
			}
		}

		// The base class dispatches the standard widget broadcasts to onUpdate, onEnabled and
		// related callbacks; the custom actions pass through it unmatched.
		super.onReceive(context, intent);
	}

	/**
	 * Refreshes every placed instance of this provider, not only the sender, by looking up all ids
	 * registered for the component.
	 */
	private void dispatchUpdate(Context context)
	{
		Context app = context;
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		ComponentName widget = new ComponentName(app, NBAAppWidget.class);
		int[] ids = manager.getAppWidgetIds(widget);

		onUpdate(context, manager, ids);
	}


	/**
	 * Builds a fresh game layout for each id; with null data it returns before touching any
	 * widget, so the previous content stays on screen.
	 */
	private void setGameView(Context context, Handler handler, AppWidgetManager manager, int[] appWidgetIds, WidgetData data)
	{
		DLog.v("Widget", "Widget setGameView");

		if (data == null)
		{
			return;
		}

		for(int i = 0; i < appWidgetIds.length; i ++)
		{

			String pkg = context.getPackageName();
			RemoteViews views = new RemoteViews(pkg,R.layout.widget_game);

			// NHL and AHL configurations read gameData; all others read scoreData, which also
			// tells a live GAME apart from later states.
			if (Config.isNHLApp() || Config.isAHLApp())
			{
				if (data != null && data.gameData != null)
				{
					// PREVIEW puts each team's record in the score slots at 20 dip, with an
					// optional date and time; the other states show the scores at 36 dip.
					if (data.state == WidgetData.State.PREVIEW)
					{
						// away info
						views.setImageViewBitmap(R.id.widget_game_away_score, getFontBitmap(context, data.gameData.awayTeam.record, R.color.text_white, FONTS.LEAGUE, 20));
						// home info
						views.setImageViewBitmap(R.id.widget_game_home_score, getFontBitmap(context, data.gameData.homeTeam.record, R.color.text_white, FONTS.LEAGUE, 20));

						if (data.gameData.date != null && !"".equals(data.gameData.date))
						{
							views.setImageViewBitmap(R.id.widget_game_date, getFontBitmap(context, data.gameData.date, R.color.text_light_gray, FONTS.MAVEN_BOLD, 10));
							views.setViewVisibility(R.id.widget_game_date, View.VISIBLE);
						}
						else
						{
							views.setViewVisibility(R.id.widget_game_date, View.GONE);
						}

						// The TBA flag takes priority over any time string in the feed.
						if (data.gameData.isTBA)
						{
							views.setImageViewBitmap(R.id.widget_game_time, getFontBitmap(context, "TBA", R.color.text_light_gray, FONTS.MAVEN_BOLD, 10));
							views.setViewVisibility(R.id.widget_game_time, View.VISIBLE);
						}
						else if (data.gameData.time != null && !"".equals(data.gameData.time))
						{
							views.setImageViewBitmap(R.id.widget_game_time, getFontBitmap(context, data.gameData.time, R.color.text_light_gray, FONTS.MAVEN_BOLD, 10));
							views.setViewVisibility(R.id.widget_game_time, View.VISIBLE);
						}
						else
						{
							views.setViewVisibility(R.id.widget_game_time, View.GONE);
						}

					}
					else
					{
						// away info
						views.setImageViewBitmap(R.id.widget_game_away_score, getFontBitmap(context, data.gameData.awayTeam.score, R.color.text_white, FONTS.LEAGUE, 36));
						// home info
						views.setImageViewBitmap(R.id.widget_game_home_score, getFontBitmap(context, data.gameData.homeTeam.score, R.color.text_white, FONTS.LEAGUE, 36));
						views.setViewVisibility(R.id.widget_game_date, View.GONE);
						// Every non-PREVIEW state uses state1 from the feed as its status line.
						views.setImageViewBitmap(R.id.widget_game_time, getFontBitmap(context, data.gameData.state1, R.color.text_light_gray, FONTS.MAVEN_BOLD, 12));

					}

					// away logo
					if (awayLogo != null)
					{
						views.setImageViewBitmap(R.id.widget_game_away_logo, awayLogo);
					}
					else
					{
						// INVISIBLE keeps the logo's space in the layout, unlike GONE.
						views.setViewVisibility(R.id.widget_game_away_logo, View.INVISIBLE);
					}

					// home logo
					if (homeLogo != null)
					{
						views.setImageViewBitmap(R.id.widget_game_home_logo, homeLogo);
					}
					else
					{
						views.setViewVisibility(R.id.widget_game_home_logo, View.INVISIBLE);
					}

					// Gives a line such as "AAA @ BBB" from the two tricodes.
					views.setImageViewBitmap(R.id.widget_game_matchup, getFontBitmap(context, data.gameData.awayTeam.triCode + " @ " + data.gameData.homeTeam.triCode, R.color.text_white, FONTS.LEAGUE,20));
				}
			}
			else
			{
				if (data != null && data.scoreData != null)
				{
					if (data.state == WidgetData.State.PREVIEW)
					{
						// away info
						views.setImageViewBitmap(R.id.widget_game_away_score, getFontBitmap(context, data.scoreData.awayTeam.record, R.color.text_white, FONTS.LEAGUE, 20));
						// home info
						views.setImageViewBitmap(R.id.widget_game_home_score, getFontBitmap(context, data.scoreData.homeTeam.record, R.color.text_white, FONTS.LEAGUE, 20));

						if (data.scoreData.date != null && !"".equals(data.scoreData.date))
						{
							views.setImageViewBitmap(R.id.widget_game_date, getFontBitmap(context, data.scoreData.date, R.color.text_light_gray, FONTS.MAVEN_BOLD, 10));
							views.setViewVisibility(R.id.widget_game_date, View.VISIBLE);
						}
						else
						{
							views.setViewVisibility(R.id.widget_game_date, View.GONE);
						}

						if (data.scoreData.isTBA)
						{
							views.setImageViewBitmap(R.id.widget_game_time, getFontBitmap(context, "TBA", R.color.text_light_gray, FONTS.MAVEN_BOLD, 10));
							views.setViewVisibility(R.id.widget_game_time, View.VISIBLE);
						}
						else if (data.scoreData.time != null && !"".equals(data.scoreData.time))
						{
							views.setImageViewBitmap(R.id.widget_game_time, getFontBitmap(context, data.scoreData.time, R.color.text_light_gray, FONTS.MAVEN_BOLD, 10));
							views.setViewVisibility(R.id.widget_game_time, View.VISIBLE);
						}
						else
						{
							views.setViewVisibility(R.id.widget_game_time, View.GONE);
						}

					}
					else if (data.state == WidgetData.State.GAME)
					{
						// away info
						views.setImageViewBitmap(R.id.widget_game_away_score, getFontBitmap(context, data.scoreData.awayTeam.score, R.color.text_white, FONTS.LEAGUE, 36));
						// home info
						views.setImageViewBitmap(R.id.widget_game_home_score, getFontBitmap(context, data.scoreData.homeTeam.score, R.color.text_white, FONTS.LEAGUE, 36));
						views.setViewVisibility(R.id.widget_game_date, View.GONE);
						// Joins period and clock with a space, e.g. quarter "3rd" and clock "4:12"
						// give "3rd 4:12".
						views.setImageViewBitmap(R.id.widget_game_time, getFontBitmap(context, data.scoreData.quarter + " " + data.scoreData.clock, R.color.text_light_gray, FONTS.MAVEN_BOLD, 12));

					}
					else
					{
						// away info
						views.setImageViewBitmap(R.id.widget_game_away_score, getFontBitmap(context, data.scoreData.awayTeam.score, R.color.text_white, FONTS.LEAGUE, 36));
						// home info
						views.setImageViewBitmap(R.id.widget_game_home_score, getFontBitmap(context, data.scoreData.homeTeam.score, R.color.text_white, FONTS.LEAGUE, 36));
						views.setViewVisibility(R.id.widget_game_date, View.GONE);
						// Any state other than PREVIEW and GAME, FINAL included, shows the feed's
						// line text.
						views.setImageViewBitmap(R.id.widget_game_time, getFontBitmap(context, data.scoreData.line, R.color.text_light_gray, FONTS.MAVEN_BOLD, 12));

					}

					// away logo
					if (awayLogo != null)
					{
						views.setImageViewBitmap(R.id.widget_game_away_logo, awayLogo);
					}
					else
					{
						views.setViewVisibility(R.id.widget_game_away_logo, View.INVISIBLE);
					}

					// home logo
					if (homeLogo != null)
					{
						views.setImageViewBitmap(R.id.widget_game_home_logo, homeLogo);
					}
					else
					{
						views.setViewVisibility(R.id.widget_game_home_logo, View.INVISIBLE);
					}

					views.setImageViewBitmap(R.id.widget_game_matchup, getFontBitmap(context, data.scoreData.awayTeam.triCode + " @ " + data.scoreData.homeTeam.triCode, R.color.text_white, FONTS.LEAGUE,20));
				}

			}

			// Request code 0 and an equal intent for every widget yield one shared PendingIntent,
			// refreshed by FLAG_UPDATE_CURRENT; a tap anywhere on the root opens the activity from
			// getHomeIntent.
			views.setOnClickPendingIntent(R.id.widget_root, PendingIntent.getActivity(context, 0, getHomeIntent(context), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
			manager.updateAppWidget(appWidgetIds[i], views);
		}
	}
	
	/**
	 * populate calls this only for OFFSEASON data, and it reads data.mediaData without a null
	 * check, so that state must carry media data.
	 */
	private void setMediaView(Context context, Handler handler, AppWidgetManager manager, int[] appWidgetIds, WidgetData data)
	{
		DLog.v("Widget", "Widget setMediaView");

		for(int i = 0; i < appWidgetIds.length; i ++)
		{
			DLog.v("Widget", "setData widget: " + appWidgetIds[i]);
			RemoteViews views = new RemoteViews(context.getPackageName(),R.layout.widget_media);

			//set the widget logo image
			//we only want to set this if the widget has loaded the image already
			if (mediaLogo != null)
			{
				views.setImageViewBitmap(R.id.widget_media_logo, mediaLogo);
			}
			else
			{
				// GONE removes the logo's space, so the text takes the freed width.
				views.setViewVisibility(R.id.widget_media_logo, View.GONE);
			}

			if (Config.isNHLApp() || Config.isAHLApp())
			{
				views.setImageViewBitmap(R.id.widget_media_headline, getFontBitmap(context, data.mediaData.headline, R.color.text_white, FONTS.LEAGUE, 20));
				views.setImageViewBitmap(R.id.widget_media_description, getFontBitmap(context, data.mediaData.description, R.color.text_light_gray, FONTS.MAVEN, 12));
			}
			else // media widget types for mobile
			{
				// Only the first headline is shown; with an empty list the headline and
				// description views keep their layout defaults.
				if (!data.mediaData.headlines.isEmpty())
				{
					WidgetData.Headline widgetHeadline = data.mediaData.headlines.get(0);
					// A null or empty description hides its view, so the headline stands alone.
					if (widgetHeadline.description != null && !widgetHeadline.description.isEmpty())
					{
						views.setImageViewBitmap(R.id.widget_media_headline, getFontBitmap(context, widgetHeadline.headline, R.color.text_white, FONTS.LEAGUE, 20));
						views.setImageViewBitmap(R.id.widget_media_description, getFontBitmap(context, widgetHeadline.description, R.color.text_light_gray, FONTS.MAVEN, 12));
					}
					else
					{
						views.setImageViewBitmap(R.id.widget_media_headline, getFontBitmap(context, widgetHeadline.headline, R.color.text_white, FONTS.LEAGUE, 20));
						views.setViewVisibility(R.id.widget_media_description, View.GONE);
					}
				}
			}

			
			views.setOnClickPendingIntent(R.id.widget_root, PendingIntent.getActivity(context, 0, getHomeIntent(context), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
			manager.updateAppWidget(appWidgetIds[i], views);
		}
	}

	private Intent getHomeIntent(Context context)
	{
		return new Intent(context, Config.isCardsStyleApp() ? NBAHomeActivity.class : HomeActivity.class);
	}

	/**
	 * Runs on the main thread from onPostExecute. Null data from a failed fetch goes to
	 * setGameView, which returns at once, and the early return skips the service and alarm steps,
	 * so this result schedules no later update.
	 */
	private void populate(Context context, AppWidgetManager manager, int[] appWidgetIds, WidgetData data)
	{
		Handler handler = new Handler();
		
		if (data == null)
		{
			setGameView(context, handler, manager, appWidgetIds, data);
			return; 
		}
		
		//configure host view layout
		switch(data.state)
		{
		
		// PREVIEW, GAME, FINAL and any other state share the game layout; only OFFSEASON uses the
		// media layout.
		case PREVIEW:
			setGameView(context, handler, manager, appWidgetIds, data);
			break;

		case GAME:
			setGameView(context, handler, manager, appWidgetIds, data);
			break;
			
        case OFFSEASON:
        	setMediaView(context, handler, manager, appWidgetIds, data);
            break;
            
        case FINAL:
        	setGameView(context,handler, manager, appWidgetIds, data);
        	break;
		
		default:
			setGameView(context, handler, manager, appWidgetIds, data);
			break;
		}
		
		// startup or shutdown autoupdating as needed
		if (data.state == WidgetData.State.GAME && autoupdating)
		{
			// The service runs only during a live GAME with the toggle on; every other state stops
			// it, so it follows the latest fetched state.
			startAutoupdating(context);
		}
		else
		{
			stopAutoupdating(context);
		}
		
		// schedule update at the appropriate time based on the data returned
		if (data.updatePeriod > 0)
		{
			scheduleUpdate(context, data.updatePeriod);
		}
	}

	/**
	 * Does a blocking network request, so it is called from the task's background thread. A URL
	 * equal to a stored one returns that cached bitmap; otherwise it downloads and decodes, trying
	 * up to three sample sizes, and returns null on a missing body, any exception, or a third
	 * OutOfMemoryError.
	 */
	private Bitmap getLogoBitmapForUrl(String url)
	{
		if (homeLogoUrl != null && homeLogoUrl.equals(url))
		{
			return homeLogo;
		}
		
		if (awayLogoUrl != null && awayLogoUrl.equals(url))
		{
			return awayLogo;
		}
		
		if(mediaLogoUrl != null && mediaLogoUrl.equals(url))
		{
			return mediaLogo;
		}
		
		try
		{
			int MAX_REQUEST_TIME = 30000, MAX_RESPONSE_TIME = 30000;
			Connection connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null, false, false, true, MAX_REQUEST_TIME, MAX_RESPONSE_TIME);
			if(connection.data != null)
			{
				// For example, a 1000 by 600 logo gives sample size 4 here; each OutOfMemoryError
				// then raises it through getNextOpts to 8 and then 16.
				BitmapFactory.Options options = getOpts(connection.data);
				
				// retry with a larger sample size each time decoding runs out of memory
				try
				{
					return BitmapFactory.decodeByteArray(connection.data, 0, connection.data.length, options);
				}
				catch(OutOfMemoryError e)
				{
					DLog.e("Widget: Out of memory decoding ("+url+")", e);
					
					try
					{
						options = getNextOpts(options);
						return BitmapFactory.decodeByteArray(connection.data, 0, connection.data.length, options);
					}
					catch(OutOfMemoryError ee)
					{
						DLog.e("Widget: Double Out of memory decoding ("+url+")", ee);
						
						try
						{
							options = getNextOpts(options);
							return BitmapFactory.decodeByteArray(connection.data, 0, connection.data.length, options);
						}
						catch(OutOfMemoryError eee)
						{
							DLog.e("Widget: Triple Out of memory decoding ("+url+")", eee);
							return null;
						}
					}
				}
			}
			else
			{
				DLog.v("Widget", "Connection data is null loading widget logo from url: " + url);
				return null;
			}
		}
		catch (Exception e)
		{
			DLog.e("Error fetching widget logo from url: " + url, e);
			return null;
		}
	}
	
	/**
	 * A first pass with inJustDecodeBounds reads only the image dimensions, without allocating
	 * pixels. The sample size is the longest side divided by IMAGE_MAX_SIZE, rounded up: 1000 px
	 * gives 3.125, so 4, and 200 px gives 0.625, so 1.
	 */
	private static BitmapFactory.Options getOpts(byte[] bytes) throws OutOfMemoryError
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inPurgeable = true;
		options.inInputShareable = true;
		
		BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

		int maxBounds = (options.outWidth > options.outHeight ? options.outWidth : options.outHeight);
		double ratio = (double)maxBounds / (double)IMAGE_MAX_SIZE;
		int scaleBy = (int)Math.ceil(ratio);
		// Non-positive bounds, such as from bytes that cannot be read as an image, round to 0,
		// which becomes 1 for a full-size decode.
		if(scaleBy == 0)
		{
			scaleBy = 1;
		}
		
		// A new Options object leaves inJustDecodeBounds false, so the caller's decode returns
		// real pixels.
		options = new BitmapFactory.Options();
		options.inSampleSize = scaleBy;
		options.inPurgeable = true;
		options.inInputShareable = true;
		
		return options;
	}
	
	private static BitmapFactory.Options getNextOpts(BitmapFactory.Options lastOpts)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		
		// Each retry after running out of memory raises the sample size: 0 goes to 1, 1 to 2 and 2
		// to 4. A size already at 4 or more is doubled.
		switch(lastOpts.inSampleSize)
		{
		case 0:
			options.inSampleSize = 1;
			break;
		case 1:
			options.inSampleSize = 2;
			break;
			
		case 2:
			options.inSampleSize = 4;
			break;
			
		default:
			// For example, a first size of 3 from getOpts goes to 6, then 12.
			options.inSampleSize = lastOpts.inSampleSize * 2;
			break;
		}
		options.inPurgeable = true;
		options.inInputShareable = true;
		
		return options;
	}

	/**
	 * Renders one line of text into a new ARGB_4444 bitmap, so the widget can show asset fonts as
	 * images. Width is the measured text plus padding on both sides; height is four thirds of the
	 * text size. For example, 20 dip at density 2 gives a 40 px text size, 4 px padding, a width
	 * of the measured text plus 8, and a height of 53.
	 */
	public static Bitmap getFontBitmap(Context _context, String text, int color, FONTS theFont, float dipTextSize)
	{

		int textSize = convertDiptoPix(_context, dipTextSize);
		// Text wider than three quarters of widget_min_width is cut with an ellipsis; e.g. a 300
		// px minimum width allows 225 px of text.
		int maxWidth = (int) Math.round(_context.getResources().getDimension(R.dimen.widget_min_width) * 0.75);
		int padding = textSize / 9;
		TextPaint paint = new TextPaint();

		String urlPath = "fonts/League Gothic.otf";
		switch (theFont)
		{
		case MAVEN:
			urlPath = "fonts/Maven Pro Regular.otf";
			break;
		case MAVEN_BOLD:
			urlPath = "fonts/Maven Pro Bold.otf";
			break;
		default:
			break;
		}

		Typeface tf = Typeface.createFromAsset(_context.getAssets(), urlPath);

		paint.setAntiAlias(true);
		paint.setTypeface(tf);

		// color is a resource id, resolved to a color value here.
		paint.setColor(_context.getResources().getColor(color));
		paint.setTextSize(textSize);

		// if the text is too large, truncate it
		String truncatedText = TextUtils.ellipsize(text, paint, maxWidth, TextUtils.TruncateAt.END).toString();

		int width = (int) (paint.measureText(truncatedText) + (padding * 2));
		int height = (int) (textSize / 0.75);

		Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);

		Canvas canvas = new Canvas(image);

		// drawText's y is the baseline, so drawing at textSize leaves the ascent above it and a
		// third of the text size below it for descenders.
		canvas.drawText(truncatedText, padding, textSize, paint);

		return image;
	}

	/**
	 * The cast truncates the scaled value, e.g. 10 dip at density 1.5 gives 15 px and at density
	 * 1.33 gives 13 px.
	 */
	public static int convertDiptoPix(Context context, float dip)
	{
		Resources r = context.getResources();
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics());

		return px;

	}
	
	private void startAutoupdating(Context context) 
	{
		// Starting a service that is already running does not create a second one; repeated calls
		// during a game only deliver the start intent again.
		context.startService(new Intent(context, WidgetUpdateService.class));
	}

	private void stopAutoupdating(Context context) 
	{
		context.stopService(new Intent(context, WidgetUpdateService.class));
	}

	/**
	 * Sets a one-shot alarm at now plus time milliseconds that broadcasts ACTION_UPDATE to this
	 * provider. The same request code and intent each time give an equal PendingIntent, so a new
	 * call replaces the pending alarm instead of adding one. RTC does not wake the device; a due
	 * alarm fires when the device next wakes.
	 */
	private void scheduleUpdate(Context context, long time) 
	{
		Intent i = new Intent(context, NBAAppWidget.class);
		i.setAction(ACTION_UPDATE);

		PendingIntent p = PendingIntent.getBroadcast(context, 0, i,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		long scheduleTime = System.currentTimeMillis() + time;
		alarmManager.set(AlarmManager.RTC, scheduleTime, p);
	}
	
    /**
     * An inner class, so it can call the provider's populate and getLogoBitmapForUrl; it keeps the
     * context, manager and ids captured in onUpdate for use in onPostExecute.
     */
    private class WidgetUpdateTask extends AsyncTask<Void, Void, WidgetData>
    {
	    private Context context;
	    private AppWidgetManager manager;
	    private int[] ids;
	    
	    public WidgetUpdateTask(Context context, AppWidgetManager manager, int[] ids)
	    {
	    	this.context = context;
	    	this.manager = manager;
	    	this.ids = ids;
	    }
	    
		@Override
		protected WidgetData doInBackground(Void... arg0)
		{
			Connection connection;

			// With Config.CANNED the feed comes from the bundled raw resource instead of the
			// network.
			if (Config.CANNED)
			{
				connection = ConnectionFactory.openResource(context, R.raw.widget);
			}
			else
			{
				String urlString = Config.urlWithPath(context, R.string.LOADING_PATH_WIDGET);
            
				//request the widget data feed
				connection = ConnectionFactory.getConnection(urlString, ConnectionFactory.RequestMethod.GET, null, null, null, true, true, false);
			}
			
			// if the data is valid, parse into a Node
	        if(connection.dataValid)
	        {
        		Node node = NodeFactory.nodeFromBytes(connection.data);
        		
	            WidgetData data = new WidgetData(node);
                
				//set up logos for valid data
            	if (!(data.state == WidgetData.State.OFFSEASON))
	            {
					if (Config.isNHLApp() || Config.isAHLApp())
					{
						awayLogo = getLogoBitmapForUrl(LogoFactory.logoUrl(data.gameData.awayTeam.triCode, LogoFactory.BackgroundType.DARK));
						homeLogo = getLogoBitmapForUrl(LogoFactory.logoUrl(data.gameData.homeTeam.triCode, LogoFactory.BackgroundType.DARK));
					}
					else
					{
						awayLogo = getLogoBitmapForUrl(LogoFactory.logoUrl(data.scoreData.awayTeam.triCode, LogoFactory.BackgroundType.DARK));
						homeLogo = getLogoBitmapForUrl(LogoFactory.logoUrl(data.scoreData.homeTeam.triCode, LogoFactory.BackgroundType.DARK));
					}
				}
            	// only offseason widgets are media types; the media widget logo is chosen based on the first headline in the list
            	else if(data.mediaData != null && !data.mediaData.headlines.isEmpty())
            	{
					DLog.v("Widget", "Loading offseason widget logo for tricode: " + data.mediaData.headlines.get(0).triCode);
					String logoUrl = LogoFactory.logoUrl(data.mediaData.headlines.get(0).triCode, LogoFactory.BackgroundType.DARK);
					mediaLogo = getLogoBitmapForUrl(logoUrl);
            	}
            	else
            	{
					// Clears the media logo when offseason data has no headlines, so setMediaView
					// hides the logo view.
					mediaLogo = null;
            	}
	            
	            return data;
	        }
	        
	        return null;
		}
		
		@Override
		protected void onPostExecute(WidgetData result)
		{
			populate(context, manager, ids, result);
		}
    }
}
