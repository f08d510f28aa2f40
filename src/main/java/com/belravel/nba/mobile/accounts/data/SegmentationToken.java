/*
 * Reads the token text, issue time and refresh interval from a reply node once, with 0 passed as
 * the default for either number. The values never change afterwards.
 */
package com.belravel.nba.mobile.accounts.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;

/**
 * A segmentation token: &lt;Token/&gt;, &lt;IssueTime&gt; (epoch ms) and &lt;RefreshInterval&gt; (ms).
 */
public class SegmentationToken implements SSOResource {
    private final String token;
    private final long issueTime;
    private final long refreshInterval;

    public SegmentationToken(Node node) {
        token = node.getTextForChild("Token");
        issueTime = node.getLongChildWithName("IssueTime", 0);
        refreshInterval = node.getLongChildWithName("RefreshInterval", 0);
    }

    public String getToken() {
        return token;
    }

    public long getIssueTime() {
        return issueTime;
    }

    public long getRefreshInterval() {
        return refreshInterval;
    }

    @Override
    public String toString() {
        // For example, token abc issued at 1000 with interval 60000 prints "abc issued 1000
        // refresh 60000".
        return token + " issued " + issueTime + " refresh " + refreshInterval;
    }
}
