/*
 * An item built from an XML node. ID is read from an attribute, the titles and image names from
 * child text, and Action is parsed into a YCUrl. Only getters are exposed, so the fields never
 * change after construction.
 */
package com.belravel.nba.mobile.accounts.data;

import android.text.TextUtils;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class Item implements Serializable {
	private int id;
	private String title;
	private String image;
	private String selectedImage;
	private String selectedOverlay;
	private YCUrl action;

	Item(Node itemNode) {
		// Falls back to -1 when the ID attribute is absent.
		this.id = itemNode.getIntAttributeWithName("ID", -1);
		this.title = itemNode.getTextForChild("Title");
		this.image = itemNode.getTextForChild("Image");
		this.selectedImage = itemNode.getTextForChild("SelectedImage");
		this.selectedOverlay = itemNode.getTextForChild("SelectedOverlay");

		// action stays null when the Action child is missing or its text is empty, so callers of
		// getAction must handle null.
		if(!TextUtils.isEmpty(itemNode.getTextForChild("Action")))
		this.action = new YCUrl(itemNode.getTextForChild("Action"));
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getSelectedImage() {
		return selectedImage;
	}

	public String getSelectedOverlay() {
		return selectedOverlay;
	}

	public YCUrl getAction() {
		return action;
	}

}
