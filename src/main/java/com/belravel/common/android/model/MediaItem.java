package com.belravel.common.android.model;

import android.text.TextUtils;

import com.belravel.common.android.ads.AdData;
import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;

/**
 * Model class that represents news objects.
 *
 */
public class MediaItem implements Serializable, Comparable<MediaItem>, ShareData
{
	private static final String NODE_ID = "Id";

	private static final String ATTR_TYPE = "Type";


	private static final String NODE_TAXONOMY = "Taxonomy";

	private static final String NODE_TAXONOMY_TAGS = "Tags";

	private static final String NODE_SOCIAL = "Social";


	/**
	 * Placeholders in Turner media URLs, replaced with the formatted location.
	 */
	public static final String LONG_SLUG = "?LNG?";

	public static final String LAT_SLUG = "?LAT?";

	private static final String NODE_DESCR = "Description";

	private static final String NODE_URL = "MediaUrl";

	private static final String NODE_SOCIAL_URL = "SocialUrl";

	private static final String NODE_SPONSOR_TAG = "SponsorTag";

	private static final String NODE_THUMB = "ImageUrl";

	private static final String NODE_TITLE = "Title";

	/** node name that is the publishing date */
	private static final String NODE_DATE = "Date";

	/** format used for {@link #date_string} */
	public static String DATE_STRING_FORMAT = "MMM d, h:mm a";

	/** the type of media this node is; see {@link Type} */
	public Type type;

	/** the subtype; see {@link Subtype}*/
	public Subtype subtype;

	/** true if the item should be shown at restricted size */
	public boolean shouldRestrictSize;

	/** This holds extra tags, keyed by their filter */
	public HashMap<String, LinkedList<String>> filterItems;

	public String date_formatted;
	public String spain_date_formatted;
	public String time_formatted;
	public String timestamp;

	public String date_string;

	/** the publishing date as given by the feed */
	public String date;

	/** timestamp parsed as a date */
	public Date dateObject;

	/** GUID of the item in the CMS */
	public String CMSId;

	/** the group ID, used for gathering alternate media e.g. picture gallery items for a video */
	public String groupId;


	/** ID in the CMS*/
	public String id;

	/** Title of article*/
	public String title;

	/** URL for the media contained by this*/
	public String url;

	/** thumbnail image for the article*/
	public String thumbUrl;

	/** full image on news article page*/
	public String fullImageUrl;

	public SocialShareData social;

	/** The social URL of the corresponding entity */
	public String socialUrl;

	/** An optional description, optional set in the CMS*/
	public String description;

	/** True if the article is to be marked 'exclusive'; false otherwise. */
	public boolean exclusive;

	/** True if the article is featured. */
	public boolean is_feature;

	/** the type of video that the media item represents; valid when this is a video only*/
	public VideoType video_type;


	//For Video content feed
	/** Is the video part of a live event*/
	public boolean live_event;

	/** Is the video live now*/
	public boolean live_now;

	/** the publisher name for this */
	public String publisher;

	/** if the media item is a video, this is this is the video media ID */
	public String video_id;

	public String contentId;

	/** the ad channel of the preroll ad */
	public String ad_channel;

	/** the ad tag url of the preroll ad */
	public String ad_tag_url;

	/** horizontal image for article detail page */
	public String featureImageUrl;

	public ThumbnailType thumbnailType;

	private String cardXML;

	private String mResourceMajor;

	private String mResourceMinor;

	/** list of taxonomy tags */
	public ArrayList<String> taxonomyTags;

	/** sponsor url */
	public String sponsorUrl;

	/** true if this sponsor is only for inmarket users */
	public boolean inMarketAd;

	public boolean showingSponsor;

	/** True for media items with the type "no media". */
	public boolean typeNoMedia;

	/** true if the ad is shown inline */
	public boolean isInlineAd;


	/** the ad this item represents, if any */
	public AdsData.Ad ad;

	/** the next item */
	public MediaItem nextItem;

	/** the previous item */
	public MediaItem prevItem;

	/** analytics id, if present */
	public String adobeAnalyticsId;

    /** calendar set to the item's date */
	public GregorianCalendar gregorianCalendar;

	/**
	 * Convenience constructor for creating an ad media item
	 *
	 * @param ad the ad that should be served for this item
	 * @param isInlineAd if the banner for this come inline of the article
	 */
	public MediaItem(AdsData.Ad ad, boolean isInlineAd) {
		// Only the ad and its placement are set, so type, id and url stay null.
		super();
		this.ad = ad;
		this.isInlineAd = isInlineAd;
	}


	/**
	 * Convenience constructor for instantiating an instance, configuring differently for different ad types
	 * @param ad the ad to take title, url, id and type from
	 */
	public MediaItem(AdsData.Ad ad){
		super();
		this.title = ad.title;
		this.url = ad.clickthrough_url;
		this.id = ad.id;
		// The ad's type string is mapped through AdData.Type and then to this Type.
		this.type = Type.fromAdType(AdData.Type.fromString(ad.type));
	}

	/**
	 * Convenience constructor for creating a video type item from a video recap object.
	 *
	 * @param vr the VideoRecap object
	 */
	public MediaItem(VideoRecap vr) {
		super();

		this.url = vr.video_url;
		this.id=vr.id;
		this.type= Type.VIDEO;
	}

	/**
	 * Constructor for quickly generating an item (providing an id and type)
	 *
	 * @param id the article/item ID
	 * @param type the type from {@link Type}
	 */
	public MediaItem(String id, Type type) {
		super();
		this.id = id;
		this.type = type;
	}

	/**
	 * Constructor for a typed item; for {@link Type#CARD} the value is the card xml, otherwise the url.
	 *
	 * @param type the type from {@link Type}
	 * @param cardXML the card xml or the url
	 */
	public MediaItem(Type type, String cardXML) {
		super();
		this.type = type;
		// CARD items keep the value as card XML and leave url null, while every other type stores
		// it as the url. type must be non-null.
		if (type.equals(Type.CARD)) {
			this.cardXML = cardXML;
		} else {
			this.url = cardXML;
		}
	}

	public MediaItem(String id, String title) {
		super();
		this.id = id;
		this.title = title;
	}

	public MediaItem(String url) {
		super();
		this.url = url;
	}


	/**
	 * Constructor to generate this from an xml node.
	 *
	 * @param root the node that holds all the data
	 */
	public MediaItem(Node root) {
		super();
		// The Type and Subtype attributes must be present, since both fromString methods read the
		// value without a null check.
		this.type = Type.fromString(root.getAttributeWithName(ATTR_TYPE));
		this.subtype = Subtype.fromString(root.getAttributeWithName("Subtype"));

		filterItems = new HashMap<>();
		taxonomyTags = new ArrayList<>();

		this.id = root.getTextForChild(NODE_ID);
		this.url = root.getTextForChild(NODE_URL);


		if (root.hasChildWithName(NODE_SPONSOR_TAG)) {
			Node n = root.getChildWithName(NODE_SPONSOR_TAG);
			sponsorUrl = n.getTextForChild("Url");

			inMarketAd = n.getBooleanAttributeWithName("InMarketOnly");
		}


		this.date = root.getTextForChild(NODE_DATE);
		this.title = root.getTextForChild(NODE_TITLE);

		this.thumbUrl = root.getTextForChild(NODE_THUMB);
		this.featureImageUrl = root.getTextForChild("FullImageUrl");

        this.socialUrl = root.getTextForChild(NODE_SOCIAL_URL);
        this.social = new SocialShareData(root.getChildWithName(NODE_SOCIAL));

        // The share link falls back to the media URL when the feed gives no SocialUrl, unless
        // isNBAFeature() is on. It writes into the SocialShareData built just above, so it must
        // stay after that line.
        if (TextUtils.isEmpty(socialUrl) && !BaseConfig.isNBAFeature()) {
            this.social.url = this.url;
        }
		this.description = root.getTextForChild(NODE_DESCR);

		this.exclusive = root.getBooleanChildWithName("Exclusive");

		// Only the exact text "7" turns restriction on. Any other value, or no node, leaves it
		// false.
		this.shouldRestrictSize = "7".equals(root.getTextForChild("RestrictSize"));

		if(root.hasChildWithName("ThumbnailType")) {
			this.thumbnailType = ThumbnailType.fromString(root.getTextForChild("ThumbnailType"));
		}

		this.timestamp = root.getTextForChild("Timestamp");
		
		// dateObject is parsed first because every formatted field and the calendar derive from
		// it.
		try {
			this.dateObject = DateFormatter.parseIso8601(this.timestamp);
			this.time_formatted = DateFormatter.formatTime(this.dateObject, false);
			this.date_formatted = DateFormatter.formatNumericDate(this.dateObject);
			this.spain_date_formatted = DateFormatter.formatDate(this.dateObject, DateFormatter.DATE_FORMATTER_NEWS_SPAIN);
			this.date_string = DateFormatter.formatDate(this.dateObject, new SimpleDateFormat(DATE_STRING_FORMAT, Locale.US));
			this.gregorianCalendar = new GregorianCalendar();
			this.gregorianCalendar.setTime(dateObject);
		} catch (ParseException e) {
			//Invalid timestamp leave defaults	
			this.gregorianCalendar = new GregorianCalendar();
			// When the timestamp does not parse, dateObject stays null, the calendar holds the
			// current time, and date_formatted falls back to the raw Date text.
			this.time_formatted = "";
			this.date_formatted = this.date;
		}


		this.live_event = root.getBooleanChildWithName("LiveEvent");
		this.live_now = root.getBooleanChildWithName("LiveNow");
		
		
		this.is_feature = root.getBooleanAttributeWithName("Featured");
		
		// The Video node and the Ads/Preroll nodes are used without a presence check, so the feed
		// is expected to contain them.
		Node videoNode = root.getChildWithName("Video");
		this.video_type = VideoType.fromString(videoNode.getAttributeWithName("Type"));
		
		if(root.hasChildWithName("FullImageUrl")){
			this.fullImageUrl = root.getTextForChild("FullImageUrl");
		}
		
		this.video_id = videoNode.getAttributeWithName("Id");
		
		

		// Turner URLs carry the "?LAT?" and "?LNG?" placeholders, which are replaced with the
		// configured location. This depends on url having been read from MediaUrl earlier in the
		// constructor and being non-null.
		if(this.video_type == VideoType.TURNER){
			String lat = formatLocationValue(BaseConfig.BEST_LAT);
			String lng = formatLocationValue(BaseConfig.BEST_LONG);
			
			this.url = this.url.replace(LAT_SLUG, lat);
			this.url = this.url.replace(LONG_SLUG, lng);
			this.contentId = root.getTextForChild("ContentId");	
		}
		
		if(root.hasChildWithName("Tags")){
			Node tags = root.getChildWithName("Tags");

			for(Node n : tags.getChildrenWithName("Tag")){
				// Tags are grouped by their Filter attribute, and each list keeps the feed order.
				if(!this.filterItems.containsKey(n.getAttributeWithName("Filter"))){
					this.filterItems.put(n.getAttributeWithName("Filter"), new LinkedList<String>());
				}
				this.filterItems.get(n.getAttributeWithName("Filter")).add(n.text);
			}
		}
		
		Node ads = root.getChildWithName("Ads");
		Node preroll = ads.getChildWithName("Preroll");
		
		this.ad_channel = preroll.getTextForChild("Channel");
		this.ad_tag_url = preroll.getTextForChild("AdTagURL");
		
		if(root.hasChildWithName("Group"))
			this.groupId = root.getTextForChild("Group");

		this.CMSId = root.getTextForChild("Guid");

		// Every child of Taxonomy/Tags is taken, whatever its name. A missing Tags node leaves the
		// list empty.
		Node taxonomyTagsNode = root.getChildWithName(NODE_TAXONOMY).getChildWithName(NODE_TAXONOMY_TAGS);
		if(taxonomyTagsNode != null && taxonomyTagsNode.hasChildren()){
			for(Node n : taxonomyTagsNode.getAllChildren()){
				this.taxonomyTags.add(n.text);
			}
		}

		this.adobeAnalyticsId = root.getTextForChild("AdobeAnalyticsId");
		if(!TextUtils.isEmpty(this.adobeAnalyticsId)){
			// Logged only when an analytics id is present.
			DLog.v("ADOBEANALYTICS@", "Present for type:" + this.type.toString() + ",subtype:" + this.subtype.toString() + ",id:" + this.id);
		}

		this.publisher = root.getTextForChild("Publisher");
	}
	
	/**
	 * Lockdown and base this on the {@link #id}
	 */
	@Override
	public boolean equals(Object obj){
		if(obj == null)
			return false;

		// Equality uses only the id, so two items with null ids count as equal.
		if(obj instanceof MediaItem){
			String otherId = ((MediaItem) obj).id;
			if(otherId == null){
				return this.id == null;
			}
			return otherId.equals(this.id);
		}
		return false;
	}
	
	/**
	 * Hash based on {@link #id}, 0 when there is no id, as items without ids are equal
	 */
	@Override
	public int hashCode(){
		return this.id != null ? id.hashCode() : 0;
	}

    /**
	 * Helper for formatting lat/long numbers with at most 4 decimal places.
	 * @param value The number to convert
	 * @return The number as a string, possibly shortened with formatting removed
	 */
	private static String formatLocationValue(double value){
		// The separator is forced to '.' so the values stay valid in a URL under locales that use
		// a comma. "#.####" keeps at most four decimals and drops trailing zeros, so 40.712776
		// gives "40.7128" and 5.0 gives "5".
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator('.');

		DecimalFormat format = new DecimalFormat("#.####", symbols);
		return format.format(value);
	}

	/**
	 * The type of media item.
	 *
	 */
	public enum Type {
		NEWS(1 << 0),
		VIDEO(1 << 1),
        AUDIO(1 << 2),
		PHOTOS(1 << 3),
		BLOG(1 << 4),
		/**
		 * MULTIPLE and CARD start with a zero mask. fromString replaces MULTIPLE's mask and
		 * letters.
		 */
		MULTIPLE(0),
		CARD(0);

		private int bitmask;
		private String types;

		Type(int bitmask) {
			this.bitmask = bitmask;
		}

		public void setMask(int bitmask) {
			this.bitmask = bitmask;
		}

		public int getBitmask(){
			return bitmask;
		}

		public void setTypes(String types) {
			this.types = types;
		}

		public String getTypes() {
			return types;
		}

		/**
		 * Convert the string parameter to a value of this enum type
		 *
		 * @return the parameter as a value in the enum
		 */
		public static Type fromString(String string){
			// Any string longer than one letter becomes MULTIPLE, with a mask that ORs the mask of
			// each letter. For example, "VB" gives 2 | 16 = 18. Letters the switch does not know
			// count as NEWS (1), and an empty string also falls to NEWS. The string must not be
			// null.
			if(string.length() > 1){
				Type type = MULTIPLE;
				type.setTypes(string);
				int bitMask = 0;

				for(int i = 0; i < string.length(); i++){
					bitMask |= fromString(new String(new char[]{string.charAt(i)})).getBitmask();
				}

				type.setMask(bitMask);

				return type;
			}

			switch(string){
				case "B":
					return BLOG;
				case "V":
					return VIDEO;
				case "N":
					return NEWS;
				case "G":
					return PHOTOS;
				case "A":
					return AUDIO;
				default:
					return NEWS;
			}
		}

		public static String toReadableType(Type type) {
			switch (type) {
				case VIDEO:
					return "Video";
				case AUDIO:
					return "Audio";
				case PHOTOS:
					return "Photo Gallery";
				case BLOG:
					return "Blog Entry";
				case NEWS:
				default:
					return "News Article";

			}
		}

		public static char toChar(Type type) {
			switch (type) {
				case VIDEO:
					return 'V';
				case AUDIO:
					return 'A';
				case PHOTOS:
					return 'P';
				case BLOG:
					return 'B';
				case MULTIPLE:
					// For MULTIPLE, the first letter of the last parsed type string is used, or
					// 'N' when none was set.
					return !TextUtils.isEmpty(type.getTypes()) ? type.getTypes().charAt(0) : 'N';
				case NEWS:
				default:
					return 'N';

			}
		}

		public static Type fromAdType(AdData.Type adType) {
			// Only AUDIO ads stay audio. Every other ad type, YOUTUBE included, maps to VIDEO.
			switch (adType) {
				case AUDIO:
					return AUDIO;
				case VIDEO:
					return VIDEO;
                case YOUTUBE:
                    return VIDEO;
				default:
					return VIDEO;

			}
		}
	}

    /**
     * Enum used to outline different types of video that
     * News Items may contain. Used to extend sub item types
     * Y=Youtube
     * T=Turner
     * O=Ooyala
     * F=Facebook
     * OTT=OTT
     * anything else = Native (default)
     *
     */
	public enum VideoType {
		NATIVE,
		YOUTUBE,
		TURNER,
		OOYALA,
		FACEBOOK,
		OTT;

		public static VideoType fromString(String s){
			switch(s){
				case "Y":
					return YOUTUBE;
				case "T":
					return TURNER;
				case "F":
					return FACEBOOK;
				case "O":
					return OOYALA;
				// "OTT" is matched as a whole string, while the other codes are single letters.
				// Anything unknown, including empty, is NATIVE.
				case "OTT":
					return OTT;
				default:
					return NATIVE;
			}
		}
	}

	/**
     * Used to represent the thumbnail size to load for this item.
     *
     */
   public enum ThumbnailType {
        SMALL,
        LARGE;

        public static ThumbnailType fromString(String s){
			// Any value other than "S" gives LARGE.
			return s.equals("S") ? SMALL : LARGE;
		}
    }

    /**
     * Enum used for different subtypes that
     * News Items may contain to define what action
     * to take when clicked.
     * N = Normal (default)
     * W = Website
     * Y = internal app URL
     *
     */
    public enum Subtype {
		NATIVE,
		WEBSITE,
		YCURL;

		/**
		 * Unknown codes, including "N", give NATIVE. s must not be null.
		 */
		public static Subtype fromString(String s){
			switch(s){
				case "N":
					return NATIVE;
				case "W":
					return WEBSITE;
				case "Y":
					return YCURL;
				default:
					return NATIVE;
			}
		}
	}

	@Override
	public String getImageUrl() {
		return this.thumbUrl;
	}

	@Override
	public SocialShareData getSocial() {
		return this.social;
	}

	@Override
	public String getHeadline() {
		return this.title;
	}

	@Override
	public String getId() {
		return this.id;
	}

	/**
	 * Get whether this item's date falls on the current day of the year for the local time of the app.
	 * @return True if the day of year matches today, false otherwise
	 */
	public boolean isToday() {
		// Only DAY_OF_YEAR is compared, against the current time in the default time zone.
		return gregorianCalendar.get(GregorianCalendar.DAY_OF_YEAR) == new GregorianCalendar().get(GregorianCalendar.DAY_OF_YEAR);
	}

	/**
	 * Get whether this item's date falls on the day of the year after the current one for the local time of the app.
	 * @return True if the day of year matches tomorrow, false otherwise
	 */
	public boolean isTomorrow() {
		// Tomorrow is today's day of year plus one, compared as plain numbers.
		return gregorianCalendar.get(GregorianCalendar.DAY_OF_YEAR) == new GregorianCalendar().get(GregorianCalendar.DAY_OF_YEAR) + 1;
	}

    public String getResourceMajor() {
        return this.mResourceMajor;
    }

    public void setResourceMajor(String major) {
        this.mResourceMajor = major;
    }

    public String getResourceMinor() {
        return this.mResourceMinor;
    }

    public void setResourceMinor(String minor) {
        this.mResourceMinor = minor;
    }

    
    /**
	 * sort newest -> oldest for uses in collections
	 */
	@Override
	public int compareTo(MediaItem another) {
		// Newer items sort first. Items without a date sort after dated ones.
		if (dateObject == null || another.dateObject == null)
			return dateObject == another.dateObject ? 0 : dateObject == null ? 1 : -1;
		
		// The receiver and argument are swapped to get descending order.
		return (another.dateObject).compareTo(dateObject);
	}
}
