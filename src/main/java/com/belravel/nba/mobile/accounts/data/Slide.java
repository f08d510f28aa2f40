package com.belravel.nba.mobile.accounts.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * One slide of a personalization flow: a title and its items (Item elements).
 */
public class Slide {
	private final String title;
	private final List<Item> items = new ArrayList<>();

	Slide(Node slideNode) {
		this.title = slideNode.getTextForChild("Title");
		for (Node itemNode : slideNode.getChildrenWithName("Item")) {
			items.add(new Item(itemNode));
		}
	}

	public String getTitle() {
		return title;
	}

	public List<Item> getItems() {
		return items;
	}
}
