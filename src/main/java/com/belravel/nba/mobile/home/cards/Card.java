/*
 * Turns one card node of a layout XML tree into a display model, and turns a whole list of them.
 * The constructor reads the type attributes, then the Parameters, Header, Views, Layout, Style,
 * Buttons, ImageURL and Data children. Views and buttons are kept only when a URL resolves through
 * YCUrlResolver. When required pieces are missing or invalid, it sets hideCard instead of
 * throwing. nodeToCardList builds a Card for each Card child of Cards and keeps those that are
 * neither hidden nor events, so hideCard is the filter between parsing and display.
 */
package com.belravel.nba.mobile.home.cards;

import android.content.Context;

import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.calendar.events.VenueEvent;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.util.ArrayList;

public class Card {
	
	public enum ContentType {
		Schedule, GameStats, Media, Views, Highlights, LiveCameras, Players, FavoritePlayers, Playoffs, Draft, MenuItem, Events
	}
	
	public enum BackgroundType {
		Default, Image, None
	}
	
	public enum CardType
	{
		Grid,
		GameOverview,
		GameTable,
		CustomPhoto,
		Table,
		Top3Media,
		Carousel,
		Pager, Single, MenuSection
	}
	
	/**
	 * Each field is the text of the matching child of the Header node; the two- and three-argument
	 * constructors leave the remaining fields unset (null).
	 */
	public class Header {
		public String title;
		public String description;
		public String iconUrl;
		public String analyticsId;
		public String internalName;
		
		public Header (Node node) {
			this.title = node.getTextForChild("Title");
			this.description = node.getTextForChild("Description");
			this.iconUrl = node.getTextForChild("IconURL");
			this.analyticsId = node.getTextForChild("IconAnalyticsId");
			this.internalName = node.getTextForChild("InternalName");
		}
		
		public Header(String title, String description)
		{
			this.title = title;
			this.description = description;
		}
		
		public Header(String title, String description, String iconUrl)
		{
			this(title, description);
			this.iconUrl = iconUrl;
		}
		
	}
	
	public class Button {
		public String title;
		public String URL;
		public String analyticsId;
		public String internalName;
		
		public String[] urls;
		
		public Button(Node node) {
			this.title = node.getTextForChild("Title");
			this.URL = node.getTextForChild("URL");
			this.analyticsId = node.getTextForChild("AnalyticsID");
			this.internalName = node.getTextForChild("InternalName");
			
			// Candidate URLs keep document order, which sets their priority in pickValidUrl;
			// without a URLs child, urls stays null and only the single URL field is considered.
			if (node.hasChildWithName("URLs"))
			{
				ArrayList<Node> urlNodes = node.getChildWithName("URLs").getChildrenWithName("URL");
				urls = new String[urlNodes.size()];
				for (int i = 0; i < urlNodes.size(); i++)
				{
					urls[i] = urlNodes.get(i).text;
				}
				
			}
		}
		
		/**
		 * Returns the first supported candidate from urls, writing it into URL as a side effect;
		 * if none match, it checks the original URL. Example: urls = {a, b} with only b supported
		 * makes URL = b and returns true.
		 */
		public boolean pickValidUrl(Context context)
		{
			if (urls != null)
			{
				for (String urlString : urls)
				{
					if (YCUrlResolver.get().isYCUrlSupported(new YCUrl(urlString), context))
					{
						URL = urlString;
						return true;
					}
				}
			}
			
			return YCUrlResolver.get().isYCUrlSupported(new YCUrl(URL), context);
		}
	}
	
	public String id;
	public CardType cardType;
	public ContentType contentType;
	public BackgroundType backgroundType;
	public String analyticsId;
	public String internalName;
	public String path;
	public boolean containsStats = false;
	
	/**
	 * Whether this is an inline ad card; inlinePosition holds the position it follows
	 */
	public boolean isInlineAd;
	public int inlinePosition;
	
	/**
	 * Set when the card type is GameOverview
	 */
	public boolean isGameOverviewCard = false;
	
	/**
	 * Set when the card type is GameTable
	 */
	public boolean isGameTableCard = false;
	
	/**
	 * Set when the card type is Top3Media
	 */
	public boolean isTop3MediaCard = false;
	/**
	 * MAX_VALUE means no item limit until a Data entry with key numItems replaces it.
	 */
	public int mediaListItemCount = Integer.MAX_VALUE;
	public String mediaListMoreLink;
	
	/**
	 * Set for cards created directly from a VenueEvent
	 */
	public boolean isEvent = false;
	
	public VenueEvent event;
	
	public Header header;
	public View[] views;
	public Button[] buttons;
	public String imageURL;
	public AdsData.Ad ad;
	
	/**
	 * Cards have a Layout property that specifies how many card slots to take up. This is stored
	 * as a float that represents the fraction of the width the card takes up.
	 * 
	 * Example: if this was 0.60, the card would take up 60% of the width in the CardLayout view
	 */
	public float allocation = 1.0f;
	
	public boolean splitEqually;
	public boolean isFullWidth;
	
	public boolean hideCard;
	
	//Styling parameters
	public String backgroundTypeStyle;
	public String viewTypeStyle;
	public String headerTypeStyle;
	public String decoratorIconUrl;
	public String backgroundImageUrl;
	
	public String mChildBackgroundType;

	public boolean isStanding = false;
	
	public Card() {
		
	}
	
   public Card (AdsData.Ad ad, boolean isInlineAd)
    {
    	this.ad = ad;
    	this.isInlineAd = isInlineAd;
    }
	
	public Card (VenueEvent event)
    {
    	this.isEvent = true;
    	this.event = event;
    }
	
	public Card(final Node node, Context context) {

		try {			
			// An unknown Type name makes valueOf throw IllegalArgumentException; the null left
			// here makes the checks near the end set hideCard.
			this.cardType = CardType.valueOf(node.getAttributeWithName("Type"));
		} catch (IllegalArgumentException e) {
			this.cardType = null;
			e.printStackTrace();
		}
		
		try {
			this.contentType = ContentType.valueOf(node.getAttributeWithName("ContentType"));
			// A Players card becomes Carousel whatever Type said, even when Type failed to parse,
			// so such a card is not hidden for its type.
			if (this.contentType == ContentType.Players)
			{
				//Players cards are displayed as a carousel
				this.cardType = CardType.Carousel;
			}
		} catch (IllegalArgumentException e) {
			this.contentType = null;
			e.printStackTrace();
		}
		
		//Flag the special card types
		if (cardType == CardType.GameOverview)
		{
			this.isGameOverviewCard = true;
		}
		else if (cardType == CardType.Top3Media)
		{
			this.isTop3MediaCard = true;
		}
		else if (cardType == CardType.GameTable)
		{
			this.isGameTableCard = true;
		}
		
		// A missing or empty BackgroundType falls back to Default at 592; only a present but
		// unknown value leaves backgroundType null and hides the card.
		boolean exists = node.hasAttributeWithName("BackgroundType");
		boolean empty = node.getAttributeWithName("BackgroundType").equals("");
		
		//Some cards have a "full width" attribute so we can hardcode layout for full bleed views 
		this.isFullWidth = node.getBooleanAttributeWithName("FullWidth");
		
		//Inline ad card specific attribute for what position it follows
		this.inlinePosition = node.getIntAttributeWithName("InlinePosition", 0);
		
		if (exists  && !empty)
		{
			try {
				this.backgroundType = BackgroundType.valueOf(node.getAttributeWithName("BackgroundType"));
			} catch (IllegalArgumentException e) {
				this.backgroundType = null;
				e.printStackTrace();
			}
		}
		else
		{
			this.backgroundType = BackgroundType.Default;
		}
		
		this.analyticsId = node.getTextForChild("AnalyticsID");
		this.internalName = node.getTextForChild("InternalName");
		
		
		// Parameters and Header are read without a presence check, unlike the optional children
		// below.
		Node parametersNode = node.getChildWithName("Parameters");
		this.id = parametersNode.getTextForChild("ID");
		this.path = parametersNode.getTextForChild("Path");
		DLog.v("hideCard", "Parameters.id = " + this.id + " Parameters.path = " + this.path);
		this.header = new Header(node.getChildWithName("Header"));

		// A view is kept only if its type parsed and one of its URLs resolves; kept views stay in
		// document order.
		if (node.hasChildWithName("Views")) {
			Node viewsNode = node.getChildWithName("Views");
			ArrayList<Node> viewNodes = viewsNode.getChildrenWithName("View");

			ArrayList<View> pickedViews = new ArrayList<View>();
			for (Node viewNode : viewNodes)
			{
				View view = new View(viewNode, this.id);
				DLog.v("CARDS", "checking ycurls for card: " + id + "/" + analyticsId);
				if (view.type != null && view.pickValidUrl(context))
				{
					pickedViews.add(view);
					// Any kept stats-style view marks the whole card as containing stats;
					// Standings also sets isStanding.
					if (view.type == View.ViewType.GameFlow 
							|| view.type == View.ViewType.GameMatchup 
							|| view.type == View.ViewType.ShotTracker
							|| view.type == View.ViewType.Standings) {
						
						containsStats = true;
						if(view.type == View.ViewType.Standings)isStanding = true;
						
					}
					
					// In the AFL configuration, a standings view forces the card to full width,
					// overriding the FullWidth attribute read earlier.
					if (Config.isAFLApp() && view.type == View.ViewType.Standings)
					{
						this.isFullWidth = true;
					}
				}
			}
			
			// views stays null when there is no Views child and is an empty array when every view
			// was rejected; the check at 711 hides a Views card in both cases.
			this.views = pickedViews.toArray(new View[pickedViews.size()]);
		}


		if (node.hasChildWithName("Layout"))
		{
			Node layoutNode = node.getChildWithName("Layout");
			if (layoutNode.hasChildWithName("Allocation"))
			{
				// Without an Allocation child, the default of 1.0 (full width) stays.
				allocation = layoutNode.getChildWithName("Allocation").getFloatAttributeWithName("WidthDecimal");
			}
			if (layoutNode.hasChildWithName("SplitEqually"))
			{
				splitEqually = layoutNode.getBooleanChildWithName("SplitEqually");
			}
		}
		

		//Styling
		if (node.hasChildWithName("Style"))
		{
		
			Node styleNode = node.getChildWithName("Style");
			if (styleNode.hasChildWithName("BackgroundType"))
			{
				backgroundTypeStyle = styleNode.getTextForChild("BackgroundType");
			}
			
			if (styleNode.hasChildWithName("ViewType"))
			{
				viewTypeStyle = styleNode.getTextForChild("ViewType");
			}
			
			if (styleNode.hasChildWithName("HeaderStyle"))
			{
				headerTypeStyle = styleNode.getTextForChild("HeaderStyle");
			}
			
			if (styleNode.hasChildWithName("DecoratorIcon"))
			{
				decoratorIconUrl = styleNode.getTextForChild("DecoratorIcon");
			}
			
			if (styleNode.hasChildWithName("BackgroundImage"))
			{
				backgroundImageUrl = styleNode.getTextForChild("BackgroundImage");
			}
		}
		
		if (node.hasChildWithName("Buttons")) {
			Node buttonsNode = node.getChildWithName("Buttons");
			ArrayList<Node> buttonNodes = buttonsNode.getChildrenWithName("Button");

			ArrayList<Button> pickedButtons = new ArrayList<Button>();
			for (Node buttonNode : buttonNodes)
			{
				// pickValidUrl may replace button.URL with the first supported candidate, so kept
				// buttons carry the resolved URL.
				Button button = new Button(buttonNode);
				
				//pickValidUrl mutates the object in memory as well
				if (button.pickValidUrl(context))
				{
					pickedButtons.add(button);
				}
				
			}
			
			this.buttons = pickedButtons.toArray(new Button[pickedButtons.size()]);
		}
		
		// If any of the three enums could not be determined, the card is hidden.
		if (this.cardType == null || this.contentType == null || this.backgroundType == null)
		{
			this.hideCard = true;
			DLog.v("hideCard", "cardType = " + cardType + " contentType = " + contentType + " backgroundType = " + backgroundType);
		}
		
		if (this.contentType == ContentType.Views)
		{
			if (this.views == null || this.views.length == 0)
			{
				this.hideCard = true;
				DLog.v("hideCard", "ContentType = Views and views == null = " + (this.views == null));
			}
		}
		//hide players and game stats cards that have neither an id nor a path
		if ((this.contentType == ContentType.Players || this.contentType == ContentType.GameStats) && "".equals(this.id) && "".equals(this.path))
		{
			this.hideCard = true;
			DLog.v("hideCard", "ContentType = " + this.contentType + " and id = " + this.id);
		}
		
		if (node.hasChildWithName("ImageURL")) {
			this.imageURL = node.getTextForChild("ImageURL");
		}
		
		if (node.hasChildWithName("Data"))
		{
			ArrayList<Node> entryNodes = node.getChildWithName("Data").getChildrenWithName("Entry");
			for (Node entryNode : entryNodes)
			{
				// 0 is passed as the fallback value; if several entries share a key, the last one
				// wins.
				if ("numItems".equals(entryNode.getAttributeWithName("Key")))
				{
					this.mediaListItemCount = entryNode.getIntAttributeWithName("Value", 0);
				}
				
				if ("moreYCUrl".equals(entryNode.getAttributeWithName("Key")))
				{
					this.mediaListMoreLink = entryNode.getAttributeWithName("Value");
				}
			}
		}
		
		if (node.hasChildWithName("Style"))
		{
			if (node.getChildWithName("Style").hasChildWithName("ChildBackgroundType"))
			{
				mChildBackgroundType = node.getChildWithName("Style").getTextForChild("ChildBackgroundType");
			}
		}
		
		// Runs after views are built, so the child background style reaches only the views that
		// passed URL resolution.
		if (mChildBackgroundType != null && this.views != null)
		{
			//This loops through the views within the Collection or Pager currently and sets the background type
			for (View view : views)
			{
				view.setViewBackgroundType(mChildBackgroundType);
			}
		}
		
	}
	
	/**
	 * Two cards are equal when they are the same object or their analyticsId values match, with
	 * two null ids counted as equal. Distinct cards sharing an analyticsId therefore collapse in
	 * sets and match in list lookups.
	 */
	@Override
	public boolean equals(Object obj) {
		
		if (obj instanceof Card)
		{
			Card other = (Card)obj;
			super.equals(other);
			
			//By reference
			if (this == other)
			{
				return true;
			}
			else if (this.analyticsId == null ? other.analyticsId == null : this.analyticsId.equals(other.analyticsId))
			{
				return true;
			}

		}
		
		return false;
	}
	
	/**
	 * Equal analyticsIds give equal hashes, and null gives 0, which keeps hashing consistent with
	 * equals.
	 */
	@Override
	public int hashCode() {
		
		//Hash on analyticsId, consistent with equals
		return analyticsId == null ? 0 : analyticsId.hashCode();
	}

	/**
	 * Reads the Cards child of the holder, builds each Card with the given context for URL checks,
	 * and returns the visible ones in document order. The result is empty when there are no Card
	 * children.
	 */
	public static ArrayList<Card> nodeToCardList (Node cardsNodeHolder, Context context)
	{
		ArrayList<Card> cards = new ArrayList<Card>();
		Node cardsNode = cardsNodeHolder.getChildWithName("Cards");
		ArrayList<Node> cardNodes = cardsNode.getChildrenWithName("Card");
		
		for (Node cardNode : cardNodes) {
			Card card = new Card(cardNode, context);

			if(!card.isEvent)
			{
				if (!card.hideCard)
				{
					cards.add(card);
				}
			}
		}
		return cards;
	}
}
