/*
 * Downloads one thumbnail bitmap for each media item type on its own background thread and caches
 * the results in a static map keyed by type. A lookup falls back to the NEWS thumbnail, and then
 * to a bundled drawable that is decoded once. init must run before getGenericBitmap, because the
 * map is created there and synchronizing on a null map throws a NullPointerException. Downloads
 * finish at different times, so a lookup made soon after init can miss a type and get a fallback
 * instead. The download URL depends on which app configuration is active.
 */
package com.belravel.nba.mobile.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.lfp.alc.R;
import com.belravel.nba.mobile.util.config.Config;

import java.util.HashMap;

public class MediaIconFactory
{
	/**
	 * Written by the download threads and read by getGenericBitmap, both under a lock on this map.
	 * A type whose download failed never gets an entry.
	 */
	private static HashMap<MediaItem.Type, Bitmap> imageMap;
	/**
	 * Set only after every download thread has started, so a later init call returns at once and
	 * starts no duplicate downloads.
	 */
	private static boolean init = false;
	/**
	 * Decoded on the first fallback lookup and then shared by every later call.
	 */
	private static Bitmap genericThumb;
	
	private static final String IMAGE_URL_BASE = "http://app-resources.example/";
    private static final String IMAGE_FOLDER_PATH = "/images/thumbnails/thumbnail_";
    
    private static final String IMAGE_FILE_EXTENSION = ".jpg";
	
	/**
	 * Returns as soon as the threads have started and does not wait for any download. The
	 * lowercased app_id string is passed to each thread for use in its URL.
	 */
	public static void init(Context context)
	{
		if(init) return;
		
		imageMap = new HashMap<MediaItem.Type, Bitmap>(MediaItem.Type.values().length);
		
		String triCode = context.getString(R.string.app_id).toLowerCase();
		for (MediaItem.Type type : MediaItem.Type.values())
		{
			if (type == null)
				continue;
			new ImageDownloadThread(triCode, type).start();
		}
		init = true;
	}
	
	/**
	 * Fetches, downsamples and stores the bitmap for one type, and touches shared state only
	 * through the locked imageMap.
	 */
	private static class ImageDownloadThread extends Thread
	{
		
		String triCode;
		MediaItem.Type type;
		
		public ImageDownloadThread(String triCode, MediaItem.Type type)
		{
			this.triCode = triCode;
			this.type = type;
		}
		
		@Override
		public void run() 
		{
			final String url = getBitmapUrl(triCode, type);
			Connection connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null, false, false, true, ConnectionFactory.DEFAULT_TIMEOUT, ConnectionFactory.DEFAULT_TIMEOUT );
			byte[] data = connection.data;
			
			// With no data, nothing is stored and only the response code is logged, so lookups for
			// this type keep using the fallbacks.
			if(data != null)
			{				
				// Decodes in two passes: getOpts reads only the image bounds, and the full decode
				// then uses the sample size it derives.
				BitmapFactory.Options opts = getOpts(data);
				try 
				{
					Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
					if(bm != null)
					{
						synchronized (imageMap)
						{
							imageMap.put(type, bm);
						}
					}
				} 
				catch (OutOfMemoryError e) 
				{
					DLog.e("Out of memory decoding (" + url + ")", e);
				}
			}
			else
			{
				DLog.v("MediaIconFactory: Connection data is null for url: " + url);
				DLog.v("MediaIconFactory: Connection response code for url: " + connection.code);
			}
		}
		
		/**
		 * Example: a 1000x600 image with a maximum size of 400 gives ceil(1000 / 400) = 3.
		 * BitmapFactory rounds inSampleSize down to a power of two, so it decodes at half size
		 * (500x300).
		 */
		private static BitmapFactory.Options getOpts(byte[] data)
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			options.inPurgeable = true;
			options.inInputShareable = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			
			int max_dimension = (options.outWidth > options.outHeight) ? options.outWidth : options.outHeight;
			int sample_size = (int) Math.ceil((double) max_dimension / (double) ImageCache.getMaxImageSize(0));
			
			// A zero result, for example when the bounds pass reports no size, becomes 1, meaning
			// full resolution.
			sample_size = (sample_size == 0) ? 1 : sample_size;
			// now we can actually stream in the image in question
			
			BitmapFactory.Options imgOpts = new BitmapFactory.Options();
			imgOpts.inSampleSize = sample_size;
			imgOpts.inPurgeable = true;
			imgOpts.inInputShareable = true;
			return imgOpts;
		}
		
	}
	
	/**
	 * Example: if the requested type is still downloading but NEWS has arrived, the NEWS thumbnail
	 * is returned. If neither is in the map, the bundled drawable is returned.
	 */
	public static Bitmap getGenericBitmap(Context context, MediaItem.Type type)
	{
		synchronized (imageMap)
		{
		if (imageMap.containsKey(type))
			return imageMap.get(type);
		else if (imageMap.containsKey(MediaItem.Type.NEWS))
			return imageMap.get(MediaItem.Type.NEWS);
		else 
		{
			if (genericThumb == null)
				genericThumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.item_news_overlay_large_mob);
			
			return genericThumb;
		}
		}
	}
	
	/**
	 * The first matching configuration check wins, so the order of these tests matters. Most
	 * branches use the first character of the type's name, while the WNBA and default paths use
	 * MediaItem.Type.toChar. Three branches use their own hosts in place of IMAGE_URL_BASE.
	 */
	private static String getBitmapUrl(String triCode, MediaItem.Type type)
	{
		if(Config.APP_ID.startsWith("WNBA"))
        {
			return IMAGE_URL_BASE+"wnba/shared/"+triCode+IMAGE_FOLDER_PATH+MediaItem.Type.toChar(type)+IMAGE_FILE_EXTENSION;
		}
	    if (Config.isBigEastApp()) 
	    {
	    	return (IMAGE_URL_BASE + "ncaa/shared/" + triCode + IMAGE_FOLDER_PATH + type.toString().substring(0, 1) + IMAGE_FILE_EXTENSION);
		}
		if (Config.isNCAAApp())
		{
			return (IMAGE_URL_BASE + "ncaa/shared/" + triCode + IMAGE_FOLDER_PATH + type.toString().substring(0, 1) + IMAGE_FILE_EXTENSION);
		}
	    if(Config.isAHLApp())
	    {
	    	return (IMAGE_URL_BASE + "ahl/shared/" + triCode + IMAGE_FOLDER_PATH + type.toString().substring(0, 1) + IMAGE_FILE_EXTENSION);
	    }
	    if(Config.isNHLApp())
        {
	    	return (IMAGE_URL_BASE + "nhl/shared/" + triCode + IMAGE_FOLDER_PATH + type.toString().substring(0, 1) + IMAGE_FILE_EXTENSION);
		}
	    if(Config.isMLSApp())
        {
	    	return (IMAGE_URL_BASE + "mls/shared/" + triCode + IMAGE_FOLDER_PATH + type.toString().substring(0, 1) + IMAGE_FILE_EXTENSION);
		}
	    if(Config.isVenueApp())
        {
	    	return (IMAGE_URL_BASE + "venues/shared/" + triCode + IMAGE_FOLDER_PATH + type.toString().substring(0, 1) + IMAGE_FILE_EXTENSION);
		}
	    if(Config.isNFLApp())
        {
	    	return (IMAGE_URL_BASE + "nfl/shared/" + triCode + IMAGE_FOLDER_PATH + type.toString().substring(0, 1) + IMAGE_FILE_EXTENSION);
		}
	    if(Config.isAFLApp())
        {
	    	return "http://resources-afl.example"+ "/shared/" + triCode + IMAGE_FOLDER_PATH + type.toString().substring(0, 1) + IMAGE_FILE_EXTENSION;
		}
	    if(Config.isNRLApp())
        {
	    	return "http://resources-nrl.example"+ "/shared/" + triCode + IMAGE_FOLDER_PATH + type.toString().substring(0, 1) + IMAGE_FILE_EXTENSION;
		}
	    if(Config.isAllBlacksApp())
        {
	    	return "http://resources-au.example"+ "/ru/shared/" + triCode + IMAGE_FOLDER_PATH + type.toString().substring(0, 1) + IMAGE_FILE_EXTENSION;
		}
	    return (IMAGE_URL_BASE + "nba/shared/" + triCode + IMAGE_FOLDER_PATH + MediaItem.Type.toChar(type) + IMAGE_FILE_EXTENSION);
	}
}
