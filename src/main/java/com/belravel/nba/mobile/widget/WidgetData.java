/*
 * Turns one parsed XML node into plain public fields: a state code, a refresh period, score-bar
 * data, media headlines and, when present, one game. The outer constructor hands each child node
 * to the ScoreBar, WidgetMediaData or WidgetGameData constructor, and those build Team and
 * Headline objects from their own children and attributes. Everything is read in the constructors,
 * so the fields are filled as soon as the object exists.
 */
package com.belravel.nba.mobile.widget;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.home.data.ScoreBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Data model for app widget data. 
 */
public class WidgetData {
	
	public enum State { GAME, OFFSEASON, PREVIEW, FINAL;
		/**
		 * Codes O, P and F map to OFFSEASON, PREVIEW and FINAL; any other text, including
		 * lower-case letters, falls back to GAME. value must be non-null because equals is called
		 * on it.
		 */
		public static State fromString(String value){
			if(value.equals("O")) return OFFSEASON;
            if(value.equals("P")) return PREVIEW;
            if(value.equals("F")) return FINAL;
			return GAME;
		}
	}
	
	private static final String NODE_STATE = "State";
	private static final String NODE_UPDATE = "Update";
	private static final String NODE_MEDIA = "Media";
	private static final String NODE_GAME = "Game";
	
	public State state;
	public long updatePeriod;
	public ScoreBar scoreData;
	public WidgetMediaData mediaData;

	public WidgetGameData gameData;

	public WidgetData(Node node){

		state = State.fromString(node.getTextForChild(NODE_STATE));
		// 0L is the default passed for the Update child.
		updatePeriod = node.getLongChildWithName(NODE_UPDATE, 0L);
		scoreData = new ScoreBar(node.getChildWithName("ScoreBar"));
		// mediaData is first built from the Items child and replaced below when a Media child
		// exists, so Media wins when both are present.
		mediaData = new WidgetMediaData(node.getChildWithName("Items"));
		if(node.hasChildWithName(NODE_MEDIA)){
			mediaData = new WidgetMediaData(node.getChildWithName(NODE_MEDIA));
		}
		// gameData stays null without a Game child, so readers must check it before use.
		if(node.hasChildWithName(NODE_GAME)){
			gameData = new WidgetGameData(node.getChildWithName(NODE_GAME));
		}

	}

	/**
	 * The pattern gives an abbreviated weekday, a literal comma, an abbreviated month and an
	 * unpadded day number; the result is upper-cased before it is stored.
	 */
	public static final SimpleDateFormat DATE_FORMATTER_DOW_SHORTEST = new SimpleDateFormat("EEE',' MMM d");
	
	public class WidgetGameData {
		private static final String ATTR_STATE1 = "State1";
		private static final String ATTR_STATE2 = "State2";
		private static final String NODE_HOME = "HomeTeam";
		private static final String NODE_AWAY = "AwayTeam";
		
		public String record;
		public String state1;
		public String state2;
		public Team homeTeam;
		public Team awayTeam;
		public Boolean isTBA;
		public String time;
		public String date;

		public WidgetGameData(Node node){
			state1 = node.getAttributeWithName(ATTR_STATE1);
			state2 = node.getAttributeWithName(ATTR_STATE2);
			homeTeam = new Team(node.getChildWithName(NODE_HOME));
			awayTeam = new Team(node.getChildWithName(NODE_AWAY));
			isTBA = node.getBooleanChildWithName("IsTBA");

			String timestamp = node.getTextForChild("Timestamp");

			try {
				Date d = DateFormatter.parseIso8601(timestamp);

				time = DateFormatter.formatTime(d, false).toUpperCase(Locale.getDefault());
				date = DATE_FORMATTER_DOW_SHORTEST.format(d).toUpperCase(Locale.getDefault());
				DLog.v("Widget game date: " + date + " , time: " + time);
			}catch (ParseException e){
				DLog.e("Error parsing widget game data from timestamp: " + timestamp, e);
				time = "";
				date = "";
			}


		}

		public class Team {
			private static final String ATTR_TRI = "TriCode";
			private static final String ATTR_SCORE = "Score";
			private static final String ATTR_RECORD = "Record";
			private static final String ATTR_STAT = "Stat";
			
			public String triCode;
			public String score;
			public String stat;
			public String record;

			public Team(Node node){
				triCode = node.getAttributeWithName(ATTR_TRI);
				score = node.getAttributeWithName(ATTR_SCORE);
				stat = node.getAttributeWithName(ATTR_STAT);
				record = node.getAttributeWithName(ATTR_RECORD);
			}
		}
	}

	public class WidgetMediaData {
		private static final String NODE_TEAM = "Team";
		private static final String NODE_DESC = "Description";
		private static final String NODE_HEAD = "Headline";
		
		public String team;
		public String description;
		public String headline;
		public String triCode;
		public ArrayList<Headline> headlines;

		/**
		 * Each Item child becomes one Headline, in the order getChildrenWithName returns them;
		 * with no Item children the list is empty, not null.
		 */
		public WidgetMediaData(Node node){
			team = node.getTextForChild(NODE_TEAM);
			description = node.getTextForChild(NODE_DESC);
			headline = node.getTextForChild(NODE_HEAD);
			triCode = node.getTextForChild("Tricode");
			
			headlines = new ArrayList<Headline>();
			for(Node child : node.getChildrenWithName("Item"))
				headlines.add(new Headline(child));
		}
	}

	/**
	 * Id and Headline come from attributes, while Tricode and Description come from child elements
	 * of the same Item node; the child is spelled Tricode, unlike the TriCode attribute that Team
	 * reads.
	 */
	public class Headline {

		public String headline;
		public String triCode;
		public String description;
		public String id;

		public Headline(Node node){
			id = node.getAttributeWithName("Id");
			headline = node.getAttributeWithName("Headline");
			triCode = node.getTextForChild("Tricode");
			description = node.getTextForChild("Description");
		}	
	}
}
