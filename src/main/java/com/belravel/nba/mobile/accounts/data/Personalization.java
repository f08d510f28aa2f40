/*
 * Parses a personalization XML node into the index of the first slide to show and a list of Slide
 * objects, in document order.
 */
package com.belravel.nba.mobile.accounts.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.List;

public class Personalization {
	/**
	 * The initializer is always overwritten by the constructor, which uses the same fallback of 1.
	 */
	private int firstSlide = 1;
	private List<Slide> slides;

	Personalization(Node personalizationNode) {
		Node metadataNode = personalizationNode.getChildWithName("Metadata");
		// Uses 1 when the Metadata node has no FirstSlide child.
		this.firstSlide = metadataNode.getIntChildWithName("FirstSlide", 1);

		this.slides = new ArrayList<Slide>();
		for (Node slideNode : personalizationNode.getChildrenWithName("Slide")) {
			slides.add(new Slide(slideNode));
		}
	}

	public int getFirstSlide() {
		return firstSlide;
	}

	public List<Slide> getSlides() {
		return slides;
	}
}
