/*
 * Holds one sortable stat cell as a Serializable bean: a display type parsed from a short code,
 * the raw value string and its rank, color, link, width and parameter name. Constructors set most
 * fields, while color and the singular and plural descriptions are left for callers to assign
 * directly. The two description methods choose between those descriptions by whether the value
 * reads as exactly one.
 */
package com.belravel.common.android.util.tablet;

import android.text.TextUtils;

import java.io.Serializable;

public class SortStat implements Serializable {

private static final long serialVersionUID = 1812334463876285862L;
	
	private static final String TAG = SortStat.class.getSimpleName();
	
	/**
	 * Any code not matched, including "TEXT" itself, maps to TEXT; a null code throws
	 * NullPointerException from the string switch.
	 */
	public static enum Type {LOGO, TEXT, SB, PLAYER_CARD, WL, POSITION, QUALIFICATION_STATE;
		
		public static Type fromString(String code) {
			switch (code) {
			case "L":
				return LOGO;
			case "SB":
				return SB;
			case "PLAYER_CARD":
				return PLAYER_CARD;
			case "W/L":
				return WL;
			case "P":
				return POSITION;
			case "Q":
				return QUALIFICATION_STATE;
			default:
				return TEXT;
			
			}
		}
		
		}
	public Type type;
	public String value;
	public String rank;
	public String color;
	public String url;
	public String width;
	public String paramName;
	public String singluarDesc;
	public String pluralDesc;
	public int index;

	public SortStat(String type, String value, String rank, String url, String width, int index) {
		// The short form passes an empty parameter name.
		this(type, value, rank, url, width, index, "");
	}

	public SortStat(String typeText, String value, String rank, String url,
			String width,


			int index, String param) {
		this.type = Type.fromString(typeText);
		this.value = value;
		this.rank = rank;
		this.index = index;
		this.width = width;
		this.url = url;
		this.paramName=param;
	}
	
	/**
	 * Value must be non-null. A value with a dot is parsed as float, otherwise as int, and only
	 * exactly 1 picks singluarDesc: "1.0" gives "1.0 " plus singular, "1.5" or "abc" (stays -1)
	 * give plural. A missing description leaves a trailing space, as "3 ".
	 */
	public String getContentDesc(){
		String contentDesString="";
		if(value.contains(".")){//values with a decimal point are parsed as floats
			float num=-1;
			try{
				num=Float.parseFloat(value);
			}catch (NumberFormatException nFE){
				//not a number, the plural form is used
			}
			if(num!=1){
				contentDesString=pluralDesc;
			}
			else{
				contentDesString=singluarDesc;
			}
			if(TextUtils.isEmpty(contentDesString)){
				contentDesString="";
			}
			return value + " " + contentDesString;
		}else{
			int num=-1;
			try{
				num=Integer.parseInt(value);
			}catch (NumberFormatException nFE){
				//not a number, the plural form is used
			}
			
			if(num!=1){
				contentDesString=pluralDesc;
			}
			else{
				contentDesString=singluarDesc;
			}
			if(TextUtils.isEmpty(contentDesString)){
				contentDesString="";
			}
			return value + " " + contentDesString;
		}
	}
	/**
	 * Makes the same singular or plural choice as getContentDesc but returns only the description,
	 * without the value.
	 */
	public String getContentDescForLadder(){
		String contentDesString="";
		if(value.contains(".")){//values with a decimal point are parsed as floats
			float num=-1;
			try{
				num=Float.parseFloat(value);
			}catch (NumberFormatException nFE){
				//not a number, the plural form is used
			}
			if(num!=1){
				contentDesString=pluralDesc;
			}
			else{
				contentDesString=singluarDesc;
			}
			if(TextUtils.isEmpty(contentDesString)){
				contentDesString="";
			}
			return contentDesString;
		}else{
			int num=-1;
			try{
				num=Integer.parseInt(value);
			}catch (NumberFormatException nFE){
				//not a number, the plural form is used
			}
			
			if(num!=1){
				contentDesString=pluralDesc;
			}
			else{
				contentDesString=singluarDesc;
			}
			if(TextUtils.isEmpty(contentDesString)){
				contentDesString="";
			}
			return contentDesString;
		}
	}
}
