/*
 * Parses the sign-on configuration once, in the constructor, from its root element. It reads three
 * flags from Config, then puts each section into a map: accounts are keyed by their parsed type's
 * name, features and promos by their id attribute, and workflows by their type attribute. The
 * nested classes each read their own element in the same way. getAuthAccount and
 * Workflow.getStepConfig never return null: for an absent key they build a new default object that
 * is not stored in the map.
 */
package com.belravel.nba.mobile.accounts.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The sign-on configuration (sso_config_url), read from XML:
 * <pre>
 * &lt;SSOConfig&gt;
 *   &lt;Config&gt;&lt;SSOv2Disabled/&gt;&lt;SegmentationTokenEnabled/&gt;&lt;UseSegmentationTokenWhenLoggedOut/&gt;&lt;/Config&gt;
 *   &lt;Accounts&gt;&lt;Account type="AVET"&gt;&lt;Title/&gt;&lt;Description/&gt;&lt;/Account&gt;...&lt;/Accounts&gt;
 *   &lt;Features&gt;&lt;Feature id="..."&gt;&lt;RequiredAccounts&gt;&lt;Account type=".."/&gt;&lt;/RequiredAccounts&gt;&lt;OptionalAccounts&gt;..&lt;/OptionalAccounts&gt;&lt;/Feature&gt;&lt;/Features&gt;
 *   &lt;Promos&gt;&lt;Promo id="..."&gt;&lt;Title/&gt;&lt;Text/&gt;&lt;ImageUrl/&gt;&lt;/Promo&gt;&lt;/Promos&gt;
 *   &lt;Workflows&gt;&lt;Workflow type="DSP_REGISTER"&gt;&lt;DisableYCCredentials/&gt;&lt;Step id="login"&gt;&lt;Extra key=".." type="boolean"&gt;..&lt;/Extra&gt;&lt;/Step&gt;&lt;/Workflow&gt;&lt;/Workflows&gt;
 * &lt;/SSOConfig&gt;
 * </pre>
 * Missing parts give empty maps and false flags.
 */
public class SSOConfigData {

    public boolean v2Enabled;
    public boolean segmentationTokenEnabled;
    public boolean useSegmentationTokenWhenLoggedOut;

    public Map<String, AuthAccount> accounts = new HashMap<>();
    public Map<String, SSOFeature> features = new HashMap<>();
    public Map<String, PromoConfig> promos = new HashMap<>();
    public Map<String, Workflow> workflows = new HashMap<>();

    public SSOConfigData(Node root) {
        Node config = root.getChildWithName("Config");
        // The flag is inverted: SSOv2Disabled false gives v2Enabled true, and true gives false.
        v2Enabled = !config.getBooleanChildWithName("SSOv2Disabled");
        segmentationTokenEnabled = config.getBooleanChildWithName("SegmentationTokenEnabled");
        useSegmentationTokenWhenLoggedOut = config.getBooleanChildWithName("UseSegmentationTokenWhenLoggedOut");

        // Two Account elements whose types parse to the same value share a key, so only the later
        // one stays in the map.
        for (Node n : root.getChildWithName("Accounts").getChildrenWithName("Account")) {
            AuthAccount account = new AuthAccount(n);
            accounts.put(account.type.name(), account);
        }
        for (Node n : root.getChildWithName("Features").getChildrenWithName("Feature")) {
            // Features with the same id attribute overwrite each other in the same way; promos and
            // workflows below follow the same rule.
            features.put(n.getAttributeWithName("id"), new SSOFeature(n));
        }
        for (Node n : root.getChildWithName("Promos").getChildrenWithName("Promo")) {
            promos.put(n.getAttributeWithName("id"), new PromoConfig(n));
        }
        for (Node n : root.getChildWithName("Workflows").getChildrenWithName("Workflow")) {
            workflows.put(n.getAttributeWithName("type"), new Workflow(n));
        }
    }

    /** The configured account of this type, or an empty one of that type. */
    public AuthAccount getAuthAccount(AuthenticationType type) {
        AuthAccount account = accounts.get(type.name());
        // For an absent type, a new AuthAccount is built from an empty node and its type is
        // overwritten, so callers still get the type they asked for. Since it is not put in the
        // map, changes made to it are lost.
        if (account == null) {
            account = new AuthAccount(new Node());
            account.type = type;
        }
        return account;
    }

    public static class AuthAccount {
        public AuthenticationType type;
        public String title;
        public String description;

        public AuthAccount(Node node) {
            // The type attribute is turned into an AuthenticationType here. This value is also the
            // map key used by the SSOConfigData constructor.
            type = AuthenticationType.fromString(node.getAttributeWithName("type"));
            title = node.getTextForChild("Title");
            description = node.getTextForChild("Description");
        }
    }

    public static class SSOFeature {
        public List<AuthAccount> requiredAccounts = new ArrayList<>();
        public List<AuthAccount> optionalAccounts = new ArrayList<>();

        public SSOFeature(Node node) {
            // List order follows the order of the Account elements in the XML, and the same
            // account type may appear more than once.
            for (Node n : node.getChildWithName("RequiredAccounts").getChildrenWithName("Account")) {
                requiredAccounts.add(new AuthAccount(n));
            }
            for (Node n : node.getChildWithName("OptionalAccounts").getChildrenWithName("Account")) {
                optionalAccounts.add(new AuthAccount(n));
            }
        }
    }

    public static class PromoConfig {
        public String title;
        public String text;
        public String imageUrl;

        public PromoConfig(Node node) {
            title = node.getTextForChild("Title");
            text = node.getTextForChild("Text");
            imageUrl = node.getTextForChild("ImageUrl");
        }
    }

    public static class Workflow {
        public boolean disableYCCredentials;
        private final Map<String, WorkflowStepConfig> steps = new HashMap<>();

        public Workflow(Node node) {
            disableYCCredentials = node.getBooleanChildWithName("DisableYCCredentials");
            // Steps are keyed by their id attribute, so a repeated id keeps the later step.
            for (Node n : node.getChildrenWithName("Step")) {
                steps.put(n.getAttributeWithName("id"), new WorkflowStepConfig(n));
            }
        }

        /** The step's settings, or empty settings for a step the workflow does not list. */
        public WorkflowStepConfig getStepConfig(String stepId) {
            WorkflowStepConfig step = steps.get(stepId);
            // A missing step yields a fresh config that is not stored, so values added to its
            // extraData do not persist.
            return step != null ? step : new WorkflowStepConfig(new Node());
        }
    }

    public static class WorkflowStepConfig {
        /** Values typed by the Extra element's type attribute: boolean, int, or text. */
        public Map<String, Object> extraData = new HashMap<>();

        public WorkflowStepConfig(Node node) {
            for (Node n : node.getChildrenWithName("Extra")) {
                String type = n.getAttributeWithName("type");
                // The text is trimmed before any parsing, so " 12 " with type int gives 12.
                String text = n.text.trim();
                Object value = text;
                // Boolean.parseBoolean is true only for "true" in any letter case, so "yes" gives
                // false. Readers must cast to the boxed Boolean, Integer or String that matches
                // the type attribute.
                if (type.equals("boolean")) value = Boolean.parseBoolean(text);
                else if (type.equals("int")) value = parseInt(text);
                extraData.put(n.getAttributeWithName("key"), value);
            }
        }

        /**
         * Non-numeric or out-of-range text gives 0: "abc" and "3000000000" (above
         * Integer.MAX_VALUE) both throw NumberFormatException and return 0.
         */
        private static int parseInt(String s) {
            try {
                return Integer.parseInt(s);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    /** Features that can be gated on linked accounts. */
    public enum SSOFeatureType {
        REFRESH_TICKET,
        SUBSCRIBERS,
        LOYALTY,
        TICKETING;

        /**
         * A null type gives the empty string instead of a NullPointerException; any other type
         * gives the constant's name, e.g. LOYALTY.
         */
        public static String toString(SSOFeatureType type) {
            return type == null ? "" : type.name();
        }
    }

    public enum WorkflowType {
        FACEBOOK,
        TWITTER,
        TICKETMASTER,
        INVISION,
        DSP_REGISTER;

        /**
         * Same rule as SSOFeatureType.toString: null gives "", and DSP_REGISTER gives
         * "DSP_REGISTER".
         */
        public static String toString(WorkflowType type) {
            return type == null ? "" : type.name();
        }
    }
}
