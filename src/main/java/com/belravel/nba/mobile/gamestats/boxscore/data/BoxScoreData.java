/*
 * Builds one game's box score model from an XML game node in a single constructor pass, copying
 * text and attributes into public fields and handing sub-trees to BoxScoreTeam, BoxScoreBoxData,
 * BoxScoreStatList, BoxScoreScoringPeriod, LeaderGraphStatValue and the nested Resource, Event and
 * HeadlineButton types. Config app checks change the result: the NRL and NBL apps swap which XML
 * team fills homeTeam and awayTeam, and the ISO 8601 Timestamp becomes many display strings whose
 * final values depend on app, locale and the TBA flags. Order matters: box_state and both teams
 * must be set before boxData is built, and the TBA overrides run after all date formatting.
 */
package com.belravel.nba.mobile.gamestats.boxscore.data;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.util.LeaderGraphStatValue;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;
import com.belravel.lfp.data.LFPLeaderCategory;
import com.belravel.lfp.data.LFPPlayerData;
import com.belravel.nba.mobile.gamestats.GameStatsData;
import com.belravel.nba.mobile.gamestats.plays.data.SoccerPlay;
import com.belravel.nba.mobile.util.config.Config;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/** An object to represent this game's box scores. */
public class BoxScoreData extends GameStatsData
{

	/**
	 * Default Serial Version UID
	 */
	private static final long serialVersionUID = -4721337836768728667L;

	private static final String NODE_PREVIEW = "Preview";
	private static final String NODE_CLOCK = "Clock";
	private static final String NODE_ARENA = "Arena";
	private static final String NODE_DETAIL = "GameDetail";
	private static final String NODE_EVENTS = "Events";
	private static final String NODE_STATE = "State";
	private static final String NODE_SCORE = "Score";
	private static final String NODE_STAT = "Stat";
	private static final String NODE_WEEK = "Week";
	private static final String NODE_TV = "TV";
	private static final String NODE_RADIO = "Radio";
	private static final String NODE_STATS = "Stats";
	private static final String STATS_TITLE = "StatsTitle";
	private static final String NODE_SCORE_PER = "ScoringPeriod";
    private static final String NODE_PENALTY_PER = "PenaltyPeriod";
	private static final String NODE_SCORES = "Scoring";
	private static final String NODE_PENALTIES = "Penalties";
	/**
	 * Mutable static, so changing it changes the tag that every later instance looks for when
	 * reading resources.
	 */
	public static String ResourcesTag = "Resources";
    private static final String NODE_HOME = "HomeTeam";
    private static final String NODE_AWAY = "AwayTeam";

	public ArrayList<Event> awayGoals;
	public ArrayList<Event> homeGoals;
	
	public List<BoxScoreStatList> statsSections = new ArrayList<>();
	/** Links to external resources. */
	public java.util.HashMap<String, BoxScoreData.Resource> resources;
	/** Flag to disable polling for this game. */
	public boolean disableAutoRefresh;
	/** True if we don't have concrete information about the game. **/
	public boolean isTBA;
	/**
	 * When true the time is unknown: time_formatted ends empty, and LFP and Tenerife keep
	 * date-only day-of-week strings.
	 */
	public boolean isTBATime;
	/** The home team. */
	public BoxScoreTeam homeTeam;
	/** The away team. */
	public BoxScoreTeam awayTeam;
	
	public String home_logo_url;
	public String away_logo_url;
	public boolean isHome;
	public String left_logo_url;
	public String right_logo_url;

	/** The game's arena. */
	public String arena;
	/** The game's time clock. */
	public String clock;
	/** The game's period. */
	public String period;
	
	/** The game's sport. */
	public String sport;
	/** The game's game details. */
	public String detail;
    public String detail_label;
    public String detail_value;
	/** The game's sport. */
	public String sport_label;

	/** The period of the game. */
	public String quarter;
	/** The game's state. */
	public BoxState box_state;
	/** The game's status. */
	public String game_state;
	/** The game's result. */
	public String result;
	
	/** The game's penalty result. */
	public String penaltyResult;

	public String aggregateResult;
	/** The preview. */
	public Preview preview;
	public String tv;
	public String radio;
	public String down;
	public String downDistance;
	public String yardLine;
	public String yardLineNumeric;
	/** The game's multimedia button **/
	public MediaButton watchButton, listenButton;
	/** Raw data for box scores. */
	public BoxScoreBoxData boxData;
	/** The title to put on the single box score. */
	public String statsTitle;
	/** The title to put on the team stats section. */
	public String teamStatsTitle;
	/** The list of scoring periods. */
	public ArrayList<BoxScoreScoringPeriod> scoringPeriods, penaltyPeriods;
	/** The title to put on the leaders section. */
	public String leadersTitle;
	/** List of leader graph values. */
	public ArrayList<LeaderGraphStatValue> leaders;
	/** The game's timestamp. */
	public String timestamp;
	/** Array of RecentGames. */
	public List<RecentGame> recentGames = new ArrayList<>();
	public String recentGamesHeader;
	/** A formatted timestamp. */
	public String time_formatted;
	/** The venue name for the game. */
	public String venue, venueShort;
	/**
	 * The competition name for the game.
	 */
	public String competitionName;

	/**
	 * The competition Opta Id.
	 */
	public String compId;
	
	public String competitionUrl, competitionDarkUrl;

	/** The title of round of the game, if any. (ex: "Quarterfinals") */
	public String roundName;

	/** The round number within it's competition, if any. */
	public String round;
	/** A formatted date. */
	public String date_formatted;
	public String date_formatted_aus;
	public String date_time_formatted_dow_laliga;
	public String date_formatted_game_overview_card;
	public String date_formatted_game_overview_card_no_dow;
	public String time_formatted_game_overview_card;

	public String date_formatted_us_style;

	public String date_formatted_spain_style;/** Style for Spain */

	public String date_formatted_dow;

	public String date_time_formatted_dow;
	/** Array of Events. */
	public ArrayList<Event> events;
	/** The parsed game date and time. */
	public Date mGameDateTime;
	public String week;
	/** Headline buttons parsed from the xml. **/
	public ArrayList<HeadlineButton> headlineButtons;

	/** Determines if this the box data has headline buttons within the xml **/
	public boolean hasXmlButtonSupport;

	public ArrayList<LFPLeaderCategory> leaderCategoryArrayList;

	public boolean showPregameCountdown;
	public boolean hasTickets;
	public String ticketLabel;
	public String ticketUrl;
	public String ticketLink;

	public ArrayList<LFPPlayerData> manOftheMatchPlayerList;
	public String manOftheMatchURL;
	public String manOftheMatchImageURL;

	public BoxScoreData(Node node)
	{
		// Takes the event id from the node's Id child text and leaves all parsing to the
		// two-argument constructor.
		this(node, node.getTextForChild("Id"));
	}
	
	/** Constructs a new instance of BoxScore_Data with XML node and ID parameters for a given event. 
	 * @param node XML Node to parse.
	 * @param eventid Id of event associated with data to construct.*/
	public BoxScoreData(Node node, String eventid)
	{
        super(eventid);

        boolean hasResources = node.hasChildWithName(ResourcesTag);
        // Both branches read the same tag unless ResourcesTag has been changed, in which case a
        // node lacking that tag falls back to Resources.
        Node resourcesNode = hasResources ? node.getChildWithName(ResourcesTag) : node.getChildWithName("Resources");

        // The map is sized to the number of Resource children and keyed by each one's Major
        // attribute, so a repeated Major keeps only the last Resource parsed.
        resources = new HashMap<>(resourcesNode.countChildrenWithName("Resource"));
        for (Node resource : resourcesNode.getChildrenWithName("Resource")) {
            resources.put(resource.getAttributeWithName(Resource.NODE_MAJOR), new Resource(resource));
        }

        // A Tabs child replaces the whole map just built with one Resource keyed GT_BOX, so any
        // Resources entries are dropped when both are present.
        if (node.hasChildWithName("Tabs")) {
            Node tabNode = node.getChildWithName("Tabs");
            Resource r = new Resource(tabNode);
            r.Major = "GT_BOX";
            resources = new HashMap<>(1);
            resources.put("GT_BOX", r);
        }

		disableAutoRefresh = node.getBooleanChildWithName("DisableAutoRefresh");
		isTBA = node.getBooleanChildWithName("IsTBA");
		isTBATime = node.getBooleanChildWithName("IsTBATime");
		homeTeam = new BoxScoreTeam(node.getChildWithName(NODE_HOME));
        awayTeam = new BoxScoreTeam(node.getChildWithName(NODE_AWAY));

        // Only the NRL and NBL apps fill awayTeam from the HomeTeam node and homeTeam from
        // AwayTeam; every later use of these fields, including the names and tri-codes passed to
        // BoxScoreBoxData, follows this swap.
        if(Config.isNRLApp() || Config.isNBLApp()){
        	//NRL and NBL swap home and away teams
			awayTeam = new BoxScoreTeam(node.getChildWithName(NODE_HOME));
			homeTeam =  new BoxScoreTeam(node.getChildWithName(NODE_AWAY));
		}else {
			awayTeam = new BoxScoreTeam(node.getChildWithName(NODE_AWAY));
			homeTeam = new BoxScoreTeam(node.getChildWithName(NODE_HOME));
		}

        // Unlike homeTeam and awayTeam, these two URLs always come from the XML nodes of the same
        // name, whatever app is running.
        home_logo_url = (node.getChildWithName(NODE_HOME).getAttributeWithName("LogoUrl"));
        away_logo_url = (node.getChildWithName(NODE_AWAY).getAttributeWithName("LogoUrl"));
		isHome = node.getBooleanChildWithName("IsHome");

		// In every app the left logo comes from the XML node that filled awayTeam and the right
		// logo from the one that filled homeTeam: AwayTeam and HomeTeam by default, HomeTeam and
		// AwayTeam in NRL and NBL.
		if(Config.isNRLApp() ||  Config.isNBLApp()){
			//NRL and NBL swap home and away logos
			left_logo_url = (node.getChildWithName(NODE_HOME).getAttributeWithName("LogoUrl"));
			right_logo_url = (node.getChildWithName(NODE_AWAY).getAttributeWithName("LogoUrl"));
		}
		else {
			left_logo_url = (node.getChildWithName(NODE_AWAY).getAttributeWithName("LogoUrl"));
			right_logo_url = (node.getChildWithName(NODE_HOME).getAttributeWithName("LogoUrl"));
		}

        arena = node.getTextForChild(NODE_ARENA);
		// NBL takes the arena text from the Venue child instead of Arena.
		if (Config.isNBLApp()) {
			arena = node.getTextForChild("Venue");
		}
        clock = node.getTextForChild(NODE_CLOCK);
        period = node.getTextForChild("Period");
		sport_label = sport = node.getTextForChild("Sport");
        detail = node.getTextForChild("GameDetail");
        // detail_label and detail_value come from attributes of the same GameDetail node whose
        // text fills detail.
        detail_label = node.getChildWithName("GameDetail").getAttributeWithName("Label");
        detail_value = node.getChildWithName("GameDetail").getAttributeWithName("Value");
        quarter = node.getTextForChild("Quarter");
		venue = node.getTextForChild("Venue");
		
		competitionName = node.getChildWithName("Competition").getAttributeWithName("Name");
		compId = node.getChildWithName("Competition").getAttributeWithName("OptaId");
		competitionUrl = node.getChildWithName("Competition").getTextForChild("LogoUrl");
		competitionDarkUrl = node.getChildWithName("Competition").getTextForChild("LogoUrlDark");
		roundName = node.getTextForChild("RoundName");
		round = node.getTextForChild("Round");
		venueShort = node.getTextForChild("VenueShort");
		if (node.hasChildWithName("Week")) {
			week = node.getTextForChild("Week");
		}

		// P maps to PREVIEW, F to FINAL, and any other text, including a missing State, to
		// CURRENT.
		box_state = BoxState.fromString(node.getTextForChild(NODE_STATE));

		game_state = node.getTextForChild("GameState");
		result = node.getTextForChild("Result");
		
		penaltyResult = node.getTextForChild("PenaltyResult");

		aggregateResult = node.getTextForChild("AggregateResult");
		preview = new Preview(node.getChildWithName("Preview"));
		tv = node.getTextForChild(NODE_TV);
		radio = node.getTextForChild(NODE_RADIO);
		down = node.getTextForChild("Down");
		downDistance = node.getTextForChild("DownDistance");
		yardLine = node.getTextForChild("Yardline");
		yardLineNumeric = node.getTextForChild("YardlineNumeric");
		// Needs box_state and both teams set above; the team names and tri-codes passed are those
		// after the app-specific swap.
		boxData = new BoxScoreBoxData(node.getChildWithName(NODE_SCORE), homeTeam.name, awayTeam.name, box_state, homeTeam.triCode, awayTeam.triCode);
		
		statsTitle = node.getTextForChild(STATS_TITLE);
		teamStatsTitle = node.getTextForChild("TeamStatsTitle");
		
		// Replaces the list from the field initializer; one BoxScoreStatList is added per Stats
		// child, in document order.
		statsSections = new ArrayList<>();
		List<Node> statNodes = node.getChildrenWithName(NODE_STATS);
		for(Node statNode:statNodes){
			statsSections.add(new BoxScoreStatList(statNode));
		}

		Node scoringPeriodsNode = node.getChildWithName(NODE_SCORES);

		scoringPeriods = new ArrayList<>();
		// Each ScoringPeriod child of Scoring becomes one entry, kept in document order.
		for (Node scoringPeriodNode : scoringPeriodsNode.getChildrenWithName(NODE_SCORE_PER))
		{
			scoringPeriods.add(new BoxScoreScoringPeriod(scoringPeriodNode));
		}

		// Penalty periods reuse the scoring-period type and are read the same way, from
		// PenaltyPeriod children of Penalties.
		Node penaltyPeriodsNode = node.getChildWithName(NODE_PENALTIES);

        penaltyPeriods = new ArrayList<>();
        for (Node penaltyPeriodNode : penaltyPeriodsNode.getChildrenWithName(NODE_PENALTY_PER))
        {
            penaltyPeriods.add(new BoxScoreScoringPeriod(penaltyPeriodNode));
        }

		// Falls back to an empty title, not null, when LeaderCategories is absent.
		if(node.hasChildWithName("LeaderCategories"))
            leadersTitle = node.getChildWithName("LeaderCategories").getAttributeWithName("Title");
		else
            leadersTitle = "";
		Node leadersNode = node.getChildWithName("Leaders");
		// Category0, Category1 and Category2 become entries 0, 1 and 2 of leaders, so the list
		// always holds exactly three values in that order.
		Node homeLeaders = leadersNode.getChildWithName("Category0");
		Node awayLeaders = leadersNode.getChildWithName("Category1");
		Node gameLeaders = leadersNode.getChildWithName("Category2");

		// Either media button stays null when its child is absent, so readers must check before
		// use.
		if(node.hasChildWithName("WatchButton"))
			watchButton = new MediaButton(node.getChildWithName("WatchButton"));

		if(node.hasChildWithName("ListenButton"))
			listenButton = new MediaButton(node.getChildWithName("ListenButton"));

		leaders = new ArrayList<>();
		leaders.add(new LeaderGraphStatValue(homeLeaders));
		leaders.add(new LeaderGraphStatValue(awayLeaders));
		leaders.add(new LeaderGraphStatValue(gameLeaders));
		
		timestamp = node.getTextForChild("Timestamp");

		DLog.v("NBATablet", "Timestamp: " + timestamp);
		// mGameDateTime is assigned first, so if parsing fails it stays null and no display string
		// below is set; the catch blocks then clear only time_formatted and date_formatted.
		try {
			mGameDateTime = DateFormatter.parseIso8601(timestamp);
			time_formatted = DateFormatter.formatTime(mGameDateTime, false);
			date_formatted = DateFormatter.formatDate(mGameDateTime, DateFormatter.DATE_FORMATTER_MONTH_SHORT_NO_YEAR);
			date_formatted_aus = DateFormatter.formatDate(mGameDateTime, DateFormatter.DATE_FORMATTER_MONTH_SHORT_NO_YEAR_AUS);
			date_time_formatted_dow_laliga = DateFormatter.formatDate(mGameDateTime, DateFormatter.DATE_FORMATTER_DOW_DOM_TIME_NO_YEAR_SPAIN);
			date_formatted_game_overview_card = DateFormatter.formatDate(mGameDateTime, DateFormatter.DATE_FORMATTER_GAME_OVERVIEW_CARD);
			date_formatted_game_overview_card_no_dow = DateFormatter.formatDate(mGameDateTime, DateFormatter.DATE_FORMATTER_GAME_OVERVIEW_CARD_NO_DOW);
			//Tenerife
			if(Config.isTenerifeApp())
				time_formatted_game_overview_card = DateFormatter.formatDate(mGameDateTime, DateFormatter.TIME_FORMATTER_LFP_TEN);
			else
				time_formatted_game_overview_card = DateFormatter.formatDate(mGameDateTime, DateFormatter.TIME_FORMATTER_ES);

			// LFP picks between a US-style and a Spain-style day-of-week string: an English
			// default locale (any locale string starting with en, such as en_US) gets the US one,
			// any other locale gets the Spanish one and also switches time_formatted to the
			// Spanish time pattern. When isTBATime is set, each branch swaps in a day-only pattern
			// without the time.
			if(Config.isLFPApp()) {
				date_formatted_us_style = DateFormatter.formatDate(mGameDateTime, DateFormatter.DATE_FORMATTER_DOW_TIME_SHORT_NO_YEAR);
				date_formatted_spain_style = DateFormatter.formatDate(mGameDateTime, DateFormatter.DATE_FORMATTER_DOW_DOM_TIME_NO_YEAR_SPAIN);
				if(Locale.getDefault().toString().startsWith("en") || !Config.isLFPApp() ) {
					date_time_formatted_dow_laliga = date_formatted_us_style;

					if (isTBATime) {
						date_time_formatted_dow_laliga = DateFormatter.formatDate(mGameDateTime, DateFormatter.DATE_FORMATTER_DOW_SHORT_NO_YEAR);
					}
				} else{
					date_time_formatted_dow_laliga = date_formatted_spain_style;
					time_formatted = DateFormatter.formatDate(mGameDateTime, DateFormatter.TIME_FORMATTER_ES);

					if (isTBATime) {
						date_time_formatted_dow_laliga = DateFormatter.formatDate(mGameDateTime, DateFormatter.DATE_FORMATTER_DOW_NO_TIME_NO_YEAR_SPAIN);
					}
				}
			}
			//Tenerife
			if(Config.isTenerifeApp()) {
				time_formatted = DateFormatter.formatDate(mGameDateTime, DateFormatter.TIME_FORMATTER_LFP_TEN);

				if (!isTBATime) {
					date_time_formatted_dow_laliga = DateFormatter.formatDate(mGameDateTime, DateFormatter.DATE_FORMATTER_DOW_DOM_TIME_NO_YEAR_SPAIN_LFP_TEN);
				}
			}
			//FA
			if (Config.isFAApp()) {
				date_formatted = DateFormatter.formatDate(mGameDateTime, DateFormatter.DATE_FORMATTER_DOW_NO_TIME_WITH_YEAR_FA);
				time_formatted = DateFormatter.formatDate(mGameDateTime, DateFormatter.TIME_FORMATTER_FA);
			}
			if(Config.isAFLApp()){
				date_formatted_dow = DateFormatter.formatDate(mGameDateTime, DateFormatter.DATE_FORMATTER_DOW_SHORT_NO_YEAR_AUS);
				date_time_formatted_dow = DateFormatter.formatDate(mGameDateTime, DateFormatter.DATE_FORMATTER_DOW_TIME_SHORT_NO_YEAR_AUS);
				// Rewrites lowercase dotted markers, so for example a formatted 7:30 p.m. becomes
				// 7:30 PM.
				date_time_formatted_dow = date_time_formatted_dow.replace("a.m.", "AM");
				date_time_formatted_dow = date_time_formatted_dow.replace("p.m.", "PM");

			}else{
				date_time_formatted_dow = DateFormatter.formatDate(mGameDateTime, DateFormatter.DATE_FORMATTER_DOW_TIME_SHORT_NO_YEAR);
				date_formatted_dow = DateFormatter.formatDate(mGameDateTime, DateFormatter.DATE_FORMATTER_DOW_SHORT_NO_YEAR);
			}

		} catch (ParseException e) {
			time_formatted = "";
			date_formatted = "";
		}
		catch (Exception e){
			DLog.v("DateFormatter", "date is " + String.valueOf(mGameDateTime) + "timeStamp is " + timestamp);
			time_formatted = "";
			date_formatted = "";
		}

		// These overrides run after all formatting; when both flags are true, isTBATime runs last
		// and time_formatted ends empty rather than TBA.
		if (isTBA) {
			time_formatted = "TBA";
		}
		if (isTBATime) {
			time_formatted = "";
		}

		final Node headlineButtonsNode;

		headlineButtons = new ArrayList<>();

		// Records only whether the XML carries HeadlineButtons; the list below is filled from its
		// Button children in document order.
		hasXmlButtonSupport = node.hasChildWithName("HeadlineButtons");

		DLog.v("Radio", "Box scores have headline button xml: " + hasXmlButtonSupport);

		headlineButtonsNode = node.getChildWithName("HeadlineButtons");
		final List<Node> headlineNodes = headlineButtonsNode.getChildrenWithName("Button");
		for (Node headline : headlineNodes) {
			headlineButtons.add(new HeadlineButton(headline));
		}

		leaderCategoryArrayList = new ArrayList<>();

		// leaderCategoryArrayList is always non-null but stays empty unless LeaderCategories holds
		// at least one LeaderCategory.
		if (node.hasChildWithName("LeaderCategories") && node.getChildWithName("LeaderCategories").getChildrenWithName("LeaderCategory").size() > 0) {
			List<Node> categories = node.getChildWithName("LeaderCategories").getChildrenWithName("LeaderCategory");
			for (Node category : categories) {
				leaderCategoryArrayList.add(new LFPLeaderCategory(category));
			}
		}

		// events stays null when there is no Events child, unlike recentGames and headlineButtons,
		// which are always lists.
		if (node.hasChildWithName("Events")){
			Node eventsNode = node.getChildWithName("Events");
			events = new ArrayList<>(eventsNode.countChildrenWithName("Event"));

			for (Node event : eventsNode.getChildrenWithName("Event")){
				events.add(new Event(event));
			}
		}

		// Recent games are appended to the list created by the field initializer, in document
		// order.
		Node recentGamesNode = node.getChildWithName("RecentGames");
		recentGamesHeader = recentGamesNode.getAttributeWithName("Title");
		List<Node> recentGameNodes = recentGamesNode.getChildrenWithName("RecentGame");
		for (Node recentGameNode : recentGameNodes) {
			recentGames.add(new RecentGame(recentGameNode));
		}

		showPregameCountdown = node.getBooleanChildWithName("ShowPregameCountdown");

		// Without a Tickets child, hasTickets stays false and the three ticket strings stay null.
		if (node.hasChildWithName("Tickets")) {
			Node ticketsNode = node.getChildWithName("Tickets");
			hasTickets = ticketsNode.getBooleanAttributeWithName("HasLink");
			ticketLabel = ticketsNode.getAttributeWithName("Label");
			ticketUrl = ticketsNode.getTextForChild("YCUrl");
			ticketLink = ticketsNode.getTextForChild("Link");

		}
		hideStats = node.getBooleanChildWithName("HideStats");

		// The player list, URL and image URL are only set when ManOfTheMatch exists, otherwise all
		// three stay null; each Player child becomes one LFPPlayerData in document order.
		if (node.hasChildWithName("ManOfTheMatch")){
			manOftheMatchPlayerList = new ArrayList<>();

			if (node.getChildWithName("ManOfTheMatch").getAttributeWithName("URL") != null){
				manOftheMatchURL = node.getChildWithName("ManOfTheMatch").getAttributeWithName("URL");
			}

			if (node.getChildWithName("ManOfTheMatch").getAttributeWithName("ImageURL") != null){
				manOftheMatchImageURL = node.getChildWithName("ManOfTheMatch").getAttributeWithName("ImageURL");
			}

			if (node.getChildWithName("ManOfTheMatch").getChildrenWithName("Player") != null){
				List<Node> man = node.getChildWithName("ManOfTheMatch").getChildrenWithName("Player");

				for (Node guy : man){
					manOftheMatchPlayerList.add(new LFPPlayerData(guy));
				}
			}

		}


	}

	/**
	 * Declared after the constructor but set inside it from the HideStats child.
	 */
	public boolean hideStats;

	/*The state of this box score.*/
	public enum BoxState implements Serializable {
		/**Preview box.*/
		PREVIEW,
		/**Currently playing.*/
		CURRENT,
		/**Final score.*/
		FINAL;

		/**
		 * Matching is exact and case-sensitive, so p or Final also give CURRENT.
		 */
		public static BoxState fromString(String state){
			if("P".equals(state))
				return PREVIEW;
			else if("F".equals(state))
				return FINAL;
			else
				return CURRENT;
		}
	}
	
	/**
	 * Non-static inner class, so each instance holds a reference to the BoxScoreData that created
	 * it; buttons holds one Button per Button child, in document order.
	 */
	public class Resource implements Serializable {
		
		private static final long serialVersionUID = 9132124456259547395L;
		public static final String NODE_MAJOR = "Major";
		public static final String NODE_BUTTON = "Button";
		public String Major;
		public ArrayList<Button> buttons;
		
		
		public Resource(Node resource) {
			Major = resource.getAttributeWithName(NODE_MAJOR);
			buttons = new ArrayList<>(resource.countChildrenWithName(NODE_BUTTON));
			
			for (Node button : resource.getChildrenWithName(NODE_BUTTON)){
				buttons.add(new Button(button));
			}
		}
		
		/**
		 * Also an inner class, tied to its enclosing Resource; Selected comes from a boolean
		 * attribute, the rest are attribute strings as read.
		 */
		public class Button implements Serializable {

			private static final long serialVersionUID = 3360825948108853252L;
			public static final String ATTR_SELECTED = "Selected";
			public static final String ATTR_TITLE = "Title";
			public static final String ATTR_TYPE = "Type";
			public static final String ATTR_URL = "URL";
			public String Title;
			public String URL;
			public boolean Selected;
			public String Type;
			
			public Button(Node button) {
				Title = button.getAttributeWithName(ATTR_TITLE);
				URL = button.getAttributeWithName(ATTR_URL);
				Selected = button.getBooleanAttributeWithName(ATTR_SELECTED);
				Type = button.getAttributeWithName(ATTR_TYPE);
			}
			
		}
	}


	/**
	 * Static nested, so it carries no link to the enclosing BoxScoreData; its fields are
	 * package-private and visible only within this package.
	 */
	public static class Event implements Serializable {

		private static final long serialVersionUID = -8804416898818302127L;

		String time, typeDescription, description;
		SoccerPlay.PlayType type;

		public Event(Node eventNode) {

			time = eventNode.getAttributeWithName("Time");
			typeDescription = eventNode.getAttributeWithName("TypeDescription");
			description = eventNode.getAttributeWithName("Description");
			// Enum.valueOf needs the Type attribute to match a SoccerPlay.PlayType constant name
			// exactly; any other value throws IllegalArgumentException, and since Events parsing
			// sits outside the constructor's try blocks, that exception leaves the BoxScoreData
			// constructor.
			type = SoccerPlay.PlayType.valueOf(eventNode.getAttributeWithName("Type"));
		}
	}

	public static class HeadlineButton implements Serializable {

		private static final long serialVersionUID = -48789401940601039L;

		public String linkType = "";
		public Type type;
		public String title;
		public YCUrl ycUrl;
		public String ImageURL;

		public HeadlineButton(Node btnNode) {
			type = Type.fromString(btnNode.getTextForChild("Type"));
			title = btnNode.getTextForChild("Title");
			linkType = btnNode.getTextForChild("LinkType");
			// An upper-case URL child takes precedence over Url; with neither, ycUrl stays null.
			if (btnNode.hasChildWithName("URL")){
				ycUrl = new YCUrl( btnNode.getTextForChild("URL") );
			}
			else if ( btnNode.hasChildWithName("Url") ) {
				ycUrl = new YCUrl(btnNode.getTextForChild("Url"));
			}
			ImageURL = btnNode.getTextForChild("ImageURL");
		}

		public enum Type {
			/**Default button*/
			DEFAULT,
			/**Radio button**/
			RADIO,
			/**Renders button as an image**/
			IMAGE;

			/**
			 * Comparison ignores case, so radio and Radio both give RADIO, and any unrecognized
			 * text falls back to DEFAULT.
			 */
			public static Type fromString(String type) {
				if (type.equalsIgnoreCase("DEFAULT")){
					return DEFAULT;
				}
				else if (type.equalsIgnoreCase("RADIO")) {
					return RADIO;
				}
				else if (type.equalsIgnoreCase("IMAGE")) {
					return IMAGE;
				}
				else
					return DEFAULT;
			}
		}

	}
	
}
