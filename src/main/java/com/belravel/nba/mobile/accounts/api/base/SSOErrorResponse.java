/*
 * Turns a sign-on error reply into a code, title and message. The XML-reading constructor fills
 * any empty title or message from Connection's generic popup texts for the code, while the other
 * constructor takes them exactly as given.
 */
package com.belravel.nba.mobile.accounts.api.base;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.xml.Node;

/**
 * An error reply of the sign-on server, read from its XML body (Title and Message, or
 * ErrorTitle/ErrorMessage), with fall-backs for a missing body.
 */
public class SSOErrorResponse {
    public int errorCode;
    public String errorTitle;
    public String errorMessage;

    public SSOErrorResponse(Node errorNode, int code) {
        errorCode = code;
        if (errorNode != null) {
            errorTitle = first(errorNode.getTextForChild("Title"), errorNode.getTextForChild("ErrorTitle"));
            errorMessage = first(errorNode.getTextForChild("Message"), errorNode.getTextForChild("ErrorMessage"));
            // A bare element such as <Error>text</Error> has no Title or Message child, so its own
            // text becomes the message. first never returns null, so isEmpty needs no null check.
            if (errorMessage.isEmpty() && !errorNode.hasChildren()) errorMessage = errorNode.text;
        }
        if (errorTitle == null || errorTitle.isEmpty()) errorTitle = Connection.errorPopupTitle(code);
        if (errorMessage == null || errorMessage.isEmpty()) errorMessage = Connection.errorPopupMessage(code);
    }

    public SSOErrorResponse(Node errorNode, int code, String title, String message) {
        errorCode = code;
        errorTitle = title;
        errorMessage = message;
    }

    private static String first(String a, String b) {
        return a != null && !a.isEmpty() ? a : (b == null ? "" : b);
    }
}
