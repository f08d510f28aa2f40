/*
 * Stand-in for the sign-on (SSO) server, the segmentation server, the DSP customer-data service,
 * the OAuth2 token endpoint of the identity service and the push server, none of which exist
 * here. It keeps users, tickets, profile segments (user and device), linked accounts, consents and
 * push registrations in memory, and checks what the app's code relies on: a wrong password or PIN
 * is refused (403), a call that needs a ticket gets 401 for a missing or unknown one. The SSO
 * config XML and the legal JSON are plain files under stubs/server/data/config.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

public class SignOnServer {

    /** The DSP client id the app is configured with (APP_CENTER_CLIENT_ID). */
    public static final String CLIENT_ID = "alc-client-0001";
    /** The identity service tenant the app is configured with (dsp_oauth_tenant). */
    public static final String TENANT = "alctenant";
    /** The push tags the push server offers. */
    private static final String PUSH_TAGS = "<NotificationTags>"
            + "<Tag id=\"NEWS\" headerSwitch=\"true\" enabledByDefault=\"true\"><Description>News</Description></Tag>"
            + "<Tag id=\"MATCHES\" headerSwitch=\"true\" enabledByDefault=\"true\"><Description>Match alerts</Description></Tag>"
            + "<Tag id=\"SSO_EXCLUSIVES\" headerSwitch=\"true\" enabledByDefault=\"false\"><Description>Member news</Description></Tag>"
            + "</NotificationTags>";

    private static final String SHARED = "stubs.server.SignOnServer.state";

    /**
     * All state lives in JDK collections under one system property: Robolectric loads this class
     * again in each sandbox, while one server serves the whole JVM.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> state() {
        return (Map<String, Object>) System.getProperties().computeIfAbsent(SHARED, k -> new ConcurrentHashMap<String, Object>());
    }

    @SuppressWarnings("unchecked")
    private static <T> T part(String name, java.util.function.Supplier<T> empty) {
        return (T) state().computeIfAbsent(name, k -> empty.get());
    }

    /** Users by lower-case e-mail; a user is a map of email, password, yinzId, globalId, linked, segments, avetId, seat. */
    private static Map<String, Map<String, Object>> users() {
        return part("users", LinkedHashMap::new);
    }

    /** Ticket -> user key. */
    private static Map<String, String> tickets() {
        return part("tickets", LinkedHashMap::new);
    }

    /** Club members (AVET) by number: PIN, name, section, row, seat, gate. */
    private static Map<String, String[]> members() {
        return part("members", LinkedHashMap::new);
    }

    /** Device token -> device profile segments. */
    private static Map<String, Map<String, Map<String, String>>> devices() {
        return part("devices", LinkedHashMap::new);
    }

    private static Map<String, String> deviceTokens() {
        return part("deviceTokens", LinkedHashMap::new);
    }

    private static Map<String, String> resetPins() {
        return part("resetPins", LinkedHashMap::new);
    }

    /** Accounts of outside providers (video, forum ...) that /verify checks: e-mail -> password, first and last name. */
    private static Map<String, String[]> providerAccounts() {
        return part("providerAccounts", LinkedHashMap::new);
    }

    /** OAuth refresh token -> user key. */
    private static Map<String, String> refreshTokens() {
        return part("refreshTokens", LinkedHashMap::new);
    }

    /** Segmentation ticket -> yinz id. */
    private static Map<String, String> segmentationTickets() {
        return part("segmentationTickets", LinkedHashMap::new);
    }

    /** DSP guests: guest id -> device header. */
    public static Map<String, String> guests() {
        return part("guests", LinkedHashMap::new);
    }

    /** DSP user actions, as posted (JSON), in arrival order. */
    public static List<String> userActions() {
        return part("userActions", () -> java.util.Collections.synchronizedList(new ArrayList<String>()));
    }

    /** DSP policy acceptances, as posted (JSON). */
    public static List<String> policyAcceptances() {
        return part("policyAcceptances", () -> java.util.Collections.synchronizedList(new ArrayList<String>()));
    }

    /** DSP consents: consent id -> last answer. */
    public static Map<String, String> consents() {
        return part("consents", LinkedHashMap::new);
    }

    /** Push registrations: registration id -> tag settings. */
    private static Map<String, Map<String, Boolean>> pushRegistrations() {
        return part("pushRegistrations", LinkedHashMap::new);
    }

    private static List<String> emailVerifyRequests() {
        return part("emailVerifyRequests", ArrayList::new);
    }

    private static AtomicInteger counter() {
        return part("counter", () -> new AtomicInteger(1000));
    }

    /** The stored profile segment of a user (live), or null for an unknown user. */
    public static Map<String, String> userSegment(String email, String segment) {
        synchronized (state()) {
            Map<String, Object> user = users().get(email.toLowerCase());
            return user == null ? null : segment(user, segment);
        }
    }

    /** The stored profile segment of a device (live), or null for an unknown device token. */
    public static Map<String, String> deviceSegment(String deviceToken, String segment) {
        synchronized (state()) {
            Map<String, Map<String, String>> device = devices().get(deviceToken);
            return device == null ? null : device.computeIfAbsent(segment, k -> new LinkedHashMap<>());
        }
    }

    /** Registers the sign-on paths with the local server (LocalServer.start calls this). */
    public static void register() {
        synchronized (state()) {
            if (!state().containsKey("members")) reset();
        }
        LocalServer.handle("/sso/", (ex, body) -> down() ? unavailable() : sso(ex, body));
        LocalServer.handle("/segmentation/", (ex, body) -> down() ? unavailable() : segmentation(ex, body));
        LocalServer.handle("/dsp/", (ex, body) -> down() ? unavailable() : dsp(ex, body));
        // the app posts its token requests to the tenant's path at the host root (dsp_oauth_tenant)
        LocalServer.handle("/" + TENANT + "/oauth2/", (ex, body) -> down() ? unavailable() : oauth(ex, body));
        LocalServer.handle("/push/", (ex, body) -> down() ? unavailable() : push(ex, body));
    }

    /** For test code only: true makes every sign-on path answer 503, as a server in trouble does. */
    public static void setDown(boolean down) {
        System.setProperty(SHARED + ".down", Boolean.toString(down));
    }

    private static boolean down() {
        return Boolean.getBoolean(SHARED + ".down");
    }

    private static LocalServer.Reply unavailable() {
        return error(503, "Service unavailable", "The service is not available right now. Please try again later.");
    }

    /** Back to the made-up starting data: one fan account, one club member, one outside account. */
    public static void reset() {
        setDown(false);
        synchronized (state()) {
            AtomicInteger counter = counter();
            state().clear();
            state().put("counter", counter);

            Map<String, Object> fan = newUser("fan@example.com", "Secret12!");
            Map<String, String> profile = segment(fan, "DSPACCOUNT");
            profile.put("first_name", "Ana");
            profile.put("last_name", "Lopez");
            profile.put("email", "fan@example.com");
            profile.put("verified", "true");

            members().put("100200", new String[]{"123456", "Ana Lopez", "Tribuna 4", "12", "7", "Puerta 3", "Adulto", "05/03/2020"});
            providerAccounts().put("viewer@example.com", new String[]{"Watch123!", "Luis", "Garcia"});
        }
    }

    private static Map<String, Object> newUser(String email, String password) {
        Map<String, Object> user = new LinkedHashMap<>();
        int n = counter().incrementAndGet();
        user.put("email", email);
        user.put("password", password);
        user.put("yinzId", "yinz-" + n);
        user.put("globalId", "global-" + n);
        user.put("linked", new LinkedHashSet<>(java.util.Collections.singleton("DSPACCOUNT")));
        user.put("segments", new LinkedHashMap<String, Map<String, String>>());
        user.put("seat", new String[]{"", "", "", ""});
        users().put(email.toLowerCase(), user);
        return user;
    }

    private static String str(Map<String, Object> user, String field) {
        Object value = user.get(field);
        return value == null ? null : value.toString();
    }

    @SuppressWarnings("unchecked")
    private static Set<String> linked(Map<String, Object> user) {
        return (Set<String>) user.get("linked");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, String>> segments(Map<String, Object> user) {
        return (Map<String, Map<String, String>>) user.get("segments");
    }

    private static Map<String, String> segment(Map<String, Object> user, String name) {
        return segments(user).computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    private static Map<String, Object> userFor(String key) {
        return key == null ? null : users().get(key);
    }

    /** The recovery PIN last sent to this e-mail (the stand-in for reading the e-mail). */
    public static String resetPinFor(String email) {
        synchronized (state()) {
            return resetPins().get(email.toLowerCase());
        }
    }

    // ---------------------------------------------------------------- sign-on server (/sso)

    private static LocalServer.Reply sso(HttpExchange ex, String body) {
        synchronized (state()) {
            return ssoLocked(ex, body);
        }
    }

    private static LocalServer.Reply ssoLocked(HttpExchange ex, String body) {
        String path = ex.getRequestURI().getPath().substring("/sso".length());
        String method = ex.getRequestMethod();
        Element req = parse(body);

        switch (path) {
            case "/ticket":
                return ticket(req);
            case "/register":
                return register(req);
            case "/verify":
                return verify(req);
            case "/available": {
                String identity = query(ex, "identity").toLowerCase();
                return ok("<AvailabilityResponse><Available>" + (!identity.isEmpty() && !users().containsKey(identity))
                        + "</Available></AvailabilityResponse>");
            }
            case "/device/token": {
                String deviceId = text(req, "DeviceId");
                if (deviceId.isEmpty()) return error(400, "Bad request", "A device id is needed.");
                String token = deviceTokens().computeIfAbsent(deviceId, k -> "device-" + counter().incrementAndGet());
                devices().computeIfAbsent(token, k -> new LinkedHashMap<>());
                return ok("<DeviceTokenResponse><Token>" + token + "</Token></DeviceTokenResponse>");
            }
            case "/password/reset": {
                String email = text(req, "Username").toLowerCase();
                if (users().containsKey(email)) resetPins().put(email, newPin());
                return ok("<PasswordResetResponse/>");
            }
            case "/password/reset/begin": {
                String email = text(req, "Email").toLowerCase();
                if (!users().containsKey(email)) return error(404, "Unknown account", "No account uses this e-mail address.");
                resetPins().put(email, newPin());
                return ok("<PasswordResetResponse/>");
            }
            case "/password/reset/validate":
            case "/password/reset/finish": {
                String email = text(req, "Email").toLowerCase();
                String pin = resetPins().get(email);
                if (pin == null || !pin.equals(text(req, "Pin"))) return error(403, "Invalid PIN", "The recovery PIN is not valid.");
                if (path.endsWith("finish")) {
                    String password = text(req, "NewPassphrase");
                    if (password.length() < 8) return error(400, "Invalid password", "The new password is too short.");
                    users().get(email).put("password", password);
                    resetPins().remove(email);
                }
                return ok("<PasswordResetResponse/>");
            }
        }
        if (path.startsWith("/profile2/device/segments/")) {
            Map<String, Map<String, String>> device = devices().get(header(ex, "X-BelraVel-DeviceToken"));
            if (device == null) return error(401, "Unknown device", "The device token is not valid.");
            String segment = path.substring("/profile2/device/segments/".length());
            Map<String, String> values = device.computeIfAbsent(segment, k -> new LinkedHashMap<>());
            if (method.equals("POST")) putEntries(req, values);
            return ok(entries("Profile2Response", values));
        }

        if (path.equals("/avet/barcode")) {
            // the card's image loader sends no ticket: the session of this device is its last ticket
            String ticket = header(ex, "X-BelraVel-Ticket");
            if (ticket.isEmpty() && state().containsKey("lastTicket")) ticket = (String) state().get("lastTicket");
            Map<String, Object> member = userFor(tickets().get(ticket));
            if (member == null || member.get("avetId") == null) return error(401, "No member", "No member account is signed in.");
            return new LocalServer.Reply(200, "image/png", qrPng("AVET:" + str(member, "avetId") + ":" + query(ex, "application")));
        }

        // everything below acts for the signed-in user
        Map<String, Object> user = userFor(tickets().get(header(ex, "X-BelraVel-Ticket")));
        if (user == null) return error(401, "Session expired", "The ticket is missing or not valid.");

        if (path.startsWith("/profile2/user/segments/")) {
            String segment = path.substring("/profile2/user/segments/".length());
            Map<String, String> values = segment(user, segment);
            if (method.equals("POST")) putEntries(req, values);
            return ok(entries("Profile2Response", values));
        }
        if (path.startsWith("/emailVerify/")) {
            emailVerifyRequests().add(str(user, "email") + " " + path.substring("/emailVerify/".length()));
            return ok("<EmailVerifyResponse/>");
        }
        if (path.startsWith("/seatinfo/")) {
            String[] seat = (String[]) user.get("seat");
            return ok("<SeatInfo><Section>" + seat[0] + "</Section><Row>" + seat[1] + "</Row><Seat>"
                    + seat[2] + "</Seat><Gate>" + seat[3] + "</Gate></SeatInfo>");
        }
        switch (path) {
            case "/link":
                return link(user, req);
            case "/unlink": {
                String type = text(req, "AccountType");
                if (type.equals("DSPACCOUNT") || !linked(user).remove(type)) {
                    return error(403, "Not linked", "This account is not linked.");
                }
                if (type.equals("AVET")) {
                    user.remove("avetId");
                    segments(user).remove("AVET");
                    user.put("seat", new String[]{"", "", "", ""});
                }
                return ok("<UnlinkResponse/>");
            }
            case "/accounts/linked": {
                StringBuilder sb = new StringBuilder("<LinkedAccounts>");
                for (String type : linked(user)) sb.append("<Account>").append(type).append("</Account>");
                return ok(sb.append("</LinkedAccounts>").toString());
            }
            case "/profile2/user/combined/query": {
                Map<String, String> all = new LinkedHashMap<>();
                for (Map<String, String> segment : segments(user).values()) all.putAll(segment);
                all.put("yinzid", str(user, "yinzId"));
                all.put("id_global", str(user, "globalId"));
                all.putIfAbsent("email", str(user, "email"));
                Map<String, String> asked = new LinkedHashMap<>();
                NodeList fields = req == null ? null : req.getElementsByTagName("Field");
                for (int i = 0; fields != null && i < fields.getLength(); i++) {
                    String key = fields.item(i).getTextContent();
                    if (all.containsKey(key)) asked.put(key, all.get(key));
                }
                return ok(entries("Profile2CombinedResponse", asked));
            }
            case "/password/change/AVET": {
                String[] member = user.get("avetId") == null ? null : members().get(str(user, "avetId"));
                if (member == null) return error(403, "Not a member", "No member account is linked.");
                if (!member[0].equals(text(req, "OldPassphrase"))) return error(403, "Wrong PIN", "The current PIN is not correct.");
                member[0] = text(req, "NewPassphrase");
                return ok("<PasswordChangeResponse/>");
            }
            case "/segmentation/ticket": {
                String segTicket = "segticket-" + counter().incrementAndGet();
                segmentationTickets().put(segTicket, str(user, "yinzId"));
                return ok("<SegmentationTicketResponse><Ticket>" + segTicket + "</Ticket></SegmentationTicketResponse>");
            }
            case "/carrier/check": {
                // carrier-gated content is offered to the partner network ("Android", the emulator network)
                boolean passed = query(ex, "carrier").equalsIgnoreCase("Android");
                return ok("<CarrierCheckResponse><CheckPassed>" + passed + "</CheckPassed></CarrierCheckResponse>");
            }
            case "/loyalty/actions":
                return ok("<UserActionResponse/>");
        }
        return error(404, "Not found", "No such call: " + path);
    }

    private static LocalServer.Reply ticket(Element req) {
        if (req == null) return error(400, "Bad request", "The ticket request is not readable.");
        Map<String, Object> user;
        Element dsp = child(req, "DSPAccount");
        Element belravel = child(req, "BelraVel");
        Element anonymous = child(req, "Anonymous");
        Element avet = child(req, "Avet");
        if (dsp != null && !text(dsp, "RefreshToken").isEmpty()) {
            user = userFor(refreshTokens().get(text(dsp, "RefreshToken")));
            if (user == null) return error(403, "Login failed", "The social sign-in is no longer valid.");
        } else if (dsp != null || belravel != null) {
            Element creds = dsp != null ? dsp : belravel;
            String email = text(creds, dsp != null ? "Username" : "Identity").toLowerCase();
            String password = text(creds, dsp != null ? "Password" : "Passphrase");
            user = users().get(email);
            if (user == null || !str(user, "password").equals(password)) {
                return error(403, "Login failed", "The e-mail address or the password is not correct.");
            }
        } else if (anonymous != null) {
            String install = text(anonymous, "InstallId");
            if (install.isEmpty()) return error(400, "Bad request", "An install id is needed.");
            String key = "anonymous:" + install;
            user = users().get(key);
            if (user == null) {
                user = newUser(key, "");
                linked(user).clear();
                linked(user).add("ANONYMOUS");
            }
        } else if (avet != null) {
            String[] member = members().get(text(avet, "AccountId"));
            if (member == null || !member[0].equals(text(avet, "Pin"))) {
                return error(403, "Login failed", "The member number or the PIN is not correct.");
            }
            String key = "member:" + text(avet, "AccountId");
            user = users().get(key);
            if (user == null) {
                user = newUser(key, "");
                linked(user).clear();
            }
            linkMember(user, text(avet, "AccountId"), member);
        } else {
            return error(403, "Not supported", "This kind of account can't sign in here.");
        }
        return ok(ticketReply(user, false));
    }

    private static LocalServer.Reply register(Element req) {
        if (req == null) return error(400, "Bad request", "The registration is not readable.");
        Element creds = child(req, "Credentials");
        String email = "";
        String password = "";
        if (creds != null) {
            email = text(creds, "Username");
            if (email.isEmpty()) email = text(creds, "Email");
            if (email.isEmpty()) email = text(creds, "Identity");
            password = text(creds, "Password");
            if (password.isEmpty()) password = text(creds, "Passphrase");
        }
        if (email.isEmpty() || password.isEmpty()) return error(400, "Missing data", "An e-mail address and a password are needed.");
        if (users().containsKey(email.toLowerCase())) {
            return error(409, "Account exists", "An account already exists for this e-mail address.");
        }
        Map<String, Object> user = newUser(email, password);
        Map<String, String> profile = segment(user, "DSPACCOUNT");
        profile.put("email", email);
        profile.put("verified", "false");
        putEntries(child(req, "Profile"), profile);
        return ok(ticketReply(user, true));
    }

    private static LocalServer.Reply verify(Element req) {
        if (req == null) return error(400, "Bad request", "The verify request is not readable.");
        String[] account = providerAccounts().get(text(req, "Email").toLowerCase());
        boolean verified = account != null && account[0].equals(text(req, "Password"));
        StringBuilder sb = new StringBuilder("<VerifyResponse><Verified>" + verified + "</Verified>");
        if (verified) {
            Map<String, String> profile = new LinkedHashMap<>();
            profile.put("first_name", account[1]);
            profile.put("last_name", account[2]);
            sb.append(entries("Profile", profile));
        }
        return ok(sb.append("</VerifyResponse>").toString());
    }

    private static LocalServer.Reply link(Map<String, Object> user, Element req) {
        if (req == null) return error(400, "Bad request", "The link request is not readable.");
        Element avet = child(req, "Avet");
        if (avet != null) {
            String[] member = members().get(text(avet, "AccountId"));
            if (member == null || !member[0].equals(text(avet, "Pin"))) {
                return error(403, "Link failed", "The member number or the PIN is not correct.");
            }
            for (Map<String, Object> other : users().values()) {
                if (other != user && text(avet, "AccountId").equals(other.get("avetId")) && !str(other, "email").startsWith("member:")) {
                    return error(403, "Link failed", "This member is already linked to another account.");
                }
            }
            linkMember(user, text(avet, "AccountId"), member);
            return ok("<LinkResponse/>");
        }
        NodeList kinds = req.getChildNodes();
        for (int i = 0; i < kinds.getLength(); i++) {
            if (kinds.item(i) instanceof Element) {
                String type = ((Element) kinds.item(i)).getTagName().toUpperCase();
                if (type.equals("AMERICANEXPRESS")) type = "AMEX";
                if (type.equals("FIVEHUNDREDFRIENDS")) type = "FIVE_HUNDRED_FRIENDS";
                linked(user).add(type);
                return ok("<LinkResponse/>");
            }
        }
        return error(400, "Bad request", "No account to link.");
    }

    private static void linkMember(Map<String, Object> user, String memberId, String[] member) {
        user.put("avetId", memberId);
        linked(user).add("AVET");
        user.put("seat", new String[]{member[2], member[3], member[4], member[5]});
        Map<String, String> avet = segment(user, "AVET");
        avet.put("id_socio", memberId);
        avet.put("first_name", member[1].split(" ")[0]);
        avet.put("last_name", member[1].substring(member[1].indexOf(' ') + 1));
        avet.put("name", member[1]);
        avet.put("membership_type", member.length > 6 ? member[6] : "");
        avet.put("id_zona", member[2]);
        avet.put("seat_row", member[3]);
        avet.put("seat_number", member[4]);
        avet.put("timestamp_signup", member.length > 7 ? member[7] : "");
    }

    private static String ticketReply(Map<String, Object> user, boolean created) {
        String ticket = "tkt-" + counter().incrementAndGet() + "-" + Integer.toHexString(str(user, "email").hashCode());
        tickets().put(ticket, str(user, "email").toLowerCase());
        state().put("lastTicket", ticket);
        return "<TicketResponse><Ticket>" + ticket + "</Ticket><ValidSpan>86400</ValidSpan><AccountCreated>"
                + created + "</AccountCreated><YinzId>" + str(user, "yinzId") + "</YinzId></TicketResponse>";
    }

    // ---------------------------------------------------------------- segmentation server

    private static LocalServer.Reply segmentation(HttpExchange ex, String body) {
        synchronized (state()) {
            return segmentationLocked(ex, body);
        }
    }

    private static LocalServer.Reply segmentationLocked(HttpExchange ex, String body) {
        if (!ex.getRequestURI().getPath().equals("/segmentation/token")) return error(404, "Not found", "No such call.");
        Element req = parse(body);
        String ticket = text(req, "Ticket");
        String segment = "guest";
        if (!ticket.isEmpty()) {
            String yinzId = segmentationTickets().remove(ticket);
            if (yinzId == null) return error(401, "Unknown ticket", "The segmentation ticket is not valid.");
            segment = "member-" + yinzId;
        }
        return ok("<SegmentationToken><Token>seg-" + segment + "-" + counter().incrementAndGet() + "</Token><IssueTime>"
                + System.currentTimeMillis() + "</IssueTime><RefreshInterval>600000</RefreshInterval></SegmentationToken>");
    }

    // ---------------------------------------------------------------- DSP customer-data service

    private static LocalServer.Reply dsp(HttpExchange ex, String body) {
        synchronized (state()) {
            return dspLocked(ex, body);
        }
    }

    private static LocalServer.Reply dspLocked(HttpExchange ex, String body) {
        String path = ex.getRequestURI().getPath().substring("/dsp".length());
        String device = header(ex, "X-BelraVel-DeviceId");
        switch (path) {
            case "/guests": {
                if (!body.contains("\"ClientId\":\"" + CLIENT_ID + "\"")) {
                    return json(403, "{\"Error\":\"Unknown client\"}");
                }
                String guest = "guest-" + counter().incrementAndGet();
                guests().put(guest, device);
                return json(200, "{\"GuestId\":\"" + guest + "\"}");
            }
            case "/useractions":
                userActions().add(body);
                return json(200, "{}");
            case "/policy/accept":
                if (!body.contains("\"Version\"")) return json(400, "{\"Error\":\"No version\"}");
                policyAcceptances().add(body);
                return json(200, "{}");
            case "/consents/status": {
                java.util.regex.Matcher m = java.util.regex.Pattern
                        .compile("\"IdConsent\":\"([^\"]*)\",\"Consent\":\"?([^\"},]*)").matcher(body);
                while (m.find()) consents().put(m.group(1), m.group(2));
                return json(200, "{}");
            }
        }
        return json(404, "{\"Error\":\"Not found\"}");
    }

    // ---------------------------------------------------------------- OAuth2 token endpoint

    private static LocalServer.Reply oauth(HttpExchange ex, String body) {
        synchronized (state()) {
            return oauthLocked(ex, body);
        }
    }

    private static LocalServer.Reply oauthLocked(HttpExchange ex, String body) {
        if (!ex.getRequestURI().getPath().endsWith("/oauth2/v2.0/token")) return json(404, "{\"error\":\"not_found\"}");
        Map<String, String> form = form(body);
        Map<String, Object> user;
        if ("authorization_code".equals(form.get("grant_type"))) {
            // the identity service's sign-in page is not rebuilt: a code "code-<e-mail>" stands for
            // that user having signed in with the social provider
            String code = form.getOrDefault("code", "");
            // Only that a code_verifier is present is checked, and client_id is ignored, unlike an
            // OAuth 2.0 token endpoint with PKCE, which checks the verifier against the
            // code_challenge of the authorization request and requires the client id.
            if (!code.startsWith("code-") || form.getOrDefault("code_verifier", "").isEmpty()) {
                return json(400, "{\"error\":\"invalid_grant\"}");
            }
            String email = code.substring("code-".length()).toLowerCase();
            user = users().get(email);
            if (user == null) user = newUser(email, "social-" + counter().incrementAndGet());
        } else if ("refresh_token".equals(form.get("grant_type"))) {
            user = userFor(refreshTokens().get(form.get("refresh_token")));
            if (user == null) return json(400, "{\"error\":\"invalid_grant\"}");
        } else {
            return json(400, "{\"error\":\"unsupported_grant_type\"}");
        }
        String refresh = "refresh-" + counter().incrementAndGet();
        refreshTokens().put(refresh, str(user, "email").toLowerCase());
        // The id_token here is a plain "id-" string, where an OpenID Connect token endpoint
        // returns a signed JWT that a client could decode.
        return json(200, "{\"access_token\":\"access-" + counter().incrementAndGet() + "\",\"refresh_token\":\"" + refresh
                + "\",\"id_token\":\"id-" + str(user, "globalId") + "\",\"token_type\":\"Bearer\",\"expires_in\":3600}");
    }

    // ---------------------------------------------------------------- push server

    private static LocalServer.Reply push(HttpExchange ex, String body) {
        synchronized (state()) {
            return pushLocked(ex, body);
        }
    }

    private static LocalServer.Reply pushLocked(HttpExchange ex, String body) {
        String path = ex.getRequestURI().getPath().substring("/push".length());
        Element req = parse(body);
        switch (path) {
            case "/tags":
                return ok(PUSH_TAGS);
            case "/register": {
                String id = text(req, "RegistrationId");
                if (id.isEmpty() || !pushRegistrations().containsKey(id)) id = "push-" + counter().incrementAndGet();
                pushRegistrations().putIfAbsent(id, new LinkedHashMap<>());
                return ok("<PushRegistrationResponse><RegistrationId>" + id + "</RegistrationId></PushRegistrationResponse>");
            }
            case "/unregister":
                pushRegistrations().remove(text(req, "RegistrationId"));
                return ok("<PushRegistrationResponse/>");
            case "/settings": {
                Map<String, Boolean> settings = pushRegistrations().get(text(req, "RegistrationId"));
                if (settings == null) return error(401, "Not registered", "This device is not registered for push.");
                NodeList tags = req.getElementsByTagName("Tag");
                for (int i = 0; i < tags.getLength(); i++) {
                    Element tag = (Element) tags.item(i);
                    settings.put(tag.getAttribute("id"), Boolean.parseBoolean(tag.getAttribute("enabled")));
                }
                return ok("<PushSettingsResponse/>");
            }
        }
        return error(404, "Not found", "No such call.");
    }

    // ---------------------------------------------------------------- helpers

    /** A QR code of the text as a PNG, 4 pixels a module. */
    private static byte[] qrPng(String text) {
        try {
            com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 0, 0);
            int scale = 4;
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(m.getWidth() * scale, m.getHeight() * scale,
                    java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < img.getHeight(); y++) {
                for (int x = 0; x < img.getWidth(); x++) {
                    img.setRGB(x, y, m.get(x / scale, y / scale) ? 0x000000 : 0xFFFFFF);
                }
            }
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String newPin() {
        return String.valueOf(100000 + counter().incrementAndGet() % 900000);
    }

    private static void putEntries(Element req, Map<String, String> values) {
        if (req == null) return;
        NodeList entries = req.getElementsByTagName("Entry");
        for (int i = 0; i < entries.getLength(); i++) {
            Element entry = (Element) entries.item(i);
            values.put(text(entry, "Key"), text(entry, "Value"));
        }
    }

    private static String entries(String root, Map<String, String> values) {
        StringBuilder sb = new StringBuilder("<").append(root).append('>');
        for (Map.Entry<String, String> e : values.entrySet()) {
            sb.append("<Entry><Key>").append(escape(e.getKey())).append("</Key><Value>")
                    .append(escape(e.getValue())).append("</Value></Entry>");
        }
        return sb.append("</").append(root).append('>').toString();
    }

    private static Element parse(String body) {
        if (body == null || body.trim().isEmpty() || !body.trim().startsWith("<")) return null;
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
            return doc.getDocumentElement();
        } catch (Exception e) {
            return null;
        }
    }

    /** The element's first child element with this name (direct child only). */
    private static Element child(Element parent, String name) {
        if (parent == null) return null;
        NodeList list = parent.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            if (list.item(i) instanceof Element && ((Element) list.item(i)).getTagName().equals(name)) {
                return (Element) list.item(i);
            }
        }
        return null;
    }

    /** The text of the first descendant with this name, or "". */
    private static String text(Element parent, String name) {
        if (parent == null) return "";
        NodeList list = parent.getElementsByTagName(name);
        return list.getLength() == 0 ? "" : list.item(0).getTextContent().trim();
    }

    private static String header(HttpExchange ex, String name) {
        String value = ex.getRequestHeaders().getFirst(name);
        return value == null ? "" : value;
    }

    private static String query(HttpExchange ex, String name) {
        return form(ex.getRequestURI().getRawQuery()).getOrDefault(name, "");
    }

    private static Map<String, String> form(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null) return map;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static LocalServer.Reply ok(String xml) {
        return LocalServer.Reply.xml(200, xml);
    }

    private static LocalServer.Reply error(int code, String title, String message) {
        return LocalServer.Reply.xml(code, "<Error><Title>" + escape(title) + "</Title><Message>" + escape(message)
                + "</Message></Error>");
    }

    private static LocalServer.Reply json(int code, String body) {
        return new LocalServer.Reply(code, "application/json; charset=utf-8", body);
    }

    private SignOnServer() {
    }
}
