package com.belravel.common.android.onboarding;

import com.belravel.common.android.xml.Node;

/**
 * One page of the onboarding feed: a Page with Action, Title, Text and ImageUrl attributes. The
 * action names the device setting the page asks for.
 */
public class OnboardingPage {

    public enum PageActionType {
        NONE, PUSH, LOCATION, FAVORITES, ACCOUNT;

        /** The type named by a feed value; NONE when it names none. */
        public static PageActionType fromString(String value) {
            for (PageActionType type : values()) {
                if (type.name().equalsIgnoreCase(value)) {
                    return type;
                }
            }
            return NONE;
        }
    }

    public final PageActionType actionType;
    public final String title;
    public final String text;
    public final String imageUrl;

    public OnboardingPage(Node node) {
        actionType = PageActionType.fromString(node.getAttributeWithName("Action"));
        title = node.getAttributeWithName("Title");
        text = node.getAttributeWithName("Text");
        imageUrl = node.getAttributeWithName("ImageUrl");
    }
}
