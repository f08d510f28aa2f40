/*
 * Billing stand-in: the payment endpoints of the server stand-in (LocalServer), in place of the
 * sign-on server's payment API and the card gateway behind it, under the sign-on base path
 * (signon_server_url, /sso). Nothing is ever charged:
 *   GET  /payment/{type}/gateway/context -> Context/BraintreeClientToken (a fresh made-up token; the
 *                                           card step's stand-in, DropInActivity, makes its nonce
 *                                           "nonce-for-" + token)
 *   GET  /payment/{type}/products        -> the products in data/payment/{type}/products.xml
 *   POST /payment/{type}/transaction     -> Result, always unpaid (Success false)
 * Only test code may switch it to paid, with setPaid(true); then the products bought read back as paid.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

public class PaymentServer {
    /** The switch to paid, a system property: the server is shared by all Robolectric sandboxes of a JVM. */
    private static final String PAID = "stubs.server.PaymentServer.paid";

    private static final String PREFIX = "/sso/payment/";
    /** "type/product id" of the products paid while the paid switch was on. */
    private static final Set<String> paidProducts = new HashSet<>();
    private static final AtomicInteger transactions = new AtomicInteger();
    /** The nonces that the card step makes for the client tokens handed out. */
    private static final Set<String> nonces = new HashSet<>();
    /** The bodies of the transaction requests received, in order. */
    private static final List<String> received = new ArrayList<>();

    static void register() {
        LocalServer.handle(PREFIX, (exchange, body) -> {
            try {
                return serve(exchange, body);
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
        });
    }

    private static LocalServer.Reply serve(HttpExchange exchange, String body) throws Exception {
        String[] parts = exchange.getRequestURI().getPath().substring(PREFIX.length()).split("/");
        String method = exchange.getRequestMethod();
        String type = parts[0];
        String action = parts.length > 1 ? String.join("/", Arrays.copyOfRange(parts, 1, parts.length)) : "";
        File catalogue = new File(LocalServer.dataDir, "payment/" + type + "/products.xml");
        if (type.isEmpty() || !catalogue.isFile()) {
            return error(404, "Error", "Unknown product type: " + type);
        }
        if (action.equals("gateway/context") && method.equals("GET")) {
            String token = "stand-in-client-token-" + UUID.randomUUID();
            synchronized (nonces) {
                nonces.add("nonce-for-" + token);
            }
            return LocalServer.Reply.xml(200, "<GatewayContextResponse><Context><BraintreeClientToken>"
                    + token + "</BraintreeClientToken></Context></GatewayContextResponse>");
        }
        if (action.equals("products") && method.equals("GET")) {
            return LocalServer.Reply.xml(200, products(type, catalogue));
        }
        if (action.equals("transaction") && method.equals("POST")) {
            synchronized (received) {
                received.add(body);
            }
            return transaction(type, parse(Files.readAllBytes(catalogue.toPath())), body);
        }
        return error(404, "Error", "Not found: " + exchange.getRequestURI().getPath());
    }

    /** The catalogue, with the products paid here marked Paid. */
    private static String products(String type, File catalogue) throws Exception {
        Document doc = parse(Files.readAllBytes(catalogue.toPath()));
        for (Element product : children(doc.getDocumentElement(), "Products")) {
            if (isPaid(type, text(product, "Id"))) {
                children(product, "Paid").get(0).setTextContent("true");
            }
        }
        StringWriter out = new StringWriter();
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        t.transform(new DOMSource(doc), new StreamResult(out));
        return out.toString();
    }

    /**
     * Checks the request as the gateway's front would: known, payable, unpaid products, a total
     * that matches their amounts, a nonce made for a client token handed out here. A valid request is then declined, unless test code switched it to paid.
     */
    private static LocalServer.Reply transaction(String type, Document catalogue, String body) {
        Document request;
        try {
            request = parse(body.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            return error(400, "Error", "The payment request could not be read.");
        }
        Element root = request.getDocumentElement();
        List<Element> products = children(root, "Product");
        List<Element> transaction = children(root, "Transaction");
        if (!root.getTagName().equals("PaymentTransactionPostRequest") || products.isEmpty() || transaction.isEmpty()) {
            return error(400, "Error", "The payment request is incomplete.");
        }
        BigDecimal total = BigDecimal.ZERO;
        List<String> ids = new ArrayList<>();
        for (Element product : products) {
            String id = text(product, "Id");
            Element known = null;
            for (Element p : children(catalogue.getDocumentElement(), "Products")) {
                if (text(p, "Id").equals(id)) known = p;
            }
            if (known == null || !"true".equals(text(known, "Payable")) || isPaid(type, id)) {
                return error(400, "Error", "The product " + id + " can't be paid.");
            }
            total = total.add(new BigDecimal(text(known, "Amount")));
            ids.add(id);
        }
        Element payment = first(transaction.get(0), "PaymentMethod");
        String amount = text(transaction.get(0), "Amount");
        if (!sameCents(amount, total)) {
            return error(400, "Error", "The amount doesn't match the products.");
        }
        if (payment == null || !isIssued(text(payment, "BraintreePaymentNonce"))
                || !"Braintree".equals(text(payment, "GatewayType"))) {
            return error(400, "Error", "The payment method is missing or not valid.");
        }
        int n = transactions.incrementAndGet();
        boolean paid = Boolean.getBoolean(PAID);
        if (paid) {
            synchronized (paidProducts) {
                for (String id : ids) paidProducts.add(type + "/" + id);
            }
        }
        return LocalServer.Reply.xml(200, "<PaymentTransactionPostResponse><Result>"
                + "<Id>TX-" + n + "</Id>"
                + "<GatewayId>GW-" + n + "</GatewayId>"
                + "<GatewayStatus>" + (paid ? "submitted_for_settlement" : "processor_declined") + "</GatewayStatus>"
                + "<GatewayMessage>" + (paid ? "El pago se ha realizado." : "El pago no se ha realizado. No se ha hecho ningún cargo.") + "</GatewayMessage>"
                + "<GatewayMessageTitle>" + (paid ? "Pago realizado" : "Pago rechazado") + "</GatewayMessageTitle>"
                + "<Success>" + paid + "</Success>"
                + "</Result></PaymentTransactionPostResponse>");
    }

    /** The client sums amounts as doubles, so the total is compared to the cent. */
    private static boolean sameCents(String amount, BigDecimal total) {
        try {
            return new BigDecimal(amount).setScale(2, RoundingMode.HALF_UP).compareTo(total.setScale(2, RoundingMode.HALF_UP)) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** For test code only: true makes transactions succeed. The stand-in answers unpaid otherwise. */
    public static void setPaid(boolean paid) {
        System.setProperty(PAID, Boolean.toString(paid));
    }

    /** For test code only: the bodies of the transaction requests received so far. */
    public static List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    private static boolean isIssued(String nonce) {
        synchronized (nonces) {
            return nonces.contains(nonce);
        }
    }

    private static boolean isPaid(String type, String id) {
        synchronized (paidProducts) {
            return paidProducts.contains(type + "/" + id);
        }
    }

    private static LocalServer.Reply error(int code, String title, String message) {
        return LocalServer.Reply.xml(code, "<Error><Title>" + title + "</Title><Message>" + message + "</Message></Error>");
    }

    private static Document parse(byte[] xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setExpandEntityReferences(false);
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
    }

    private static List<Element> children(Element parent, String name) {
        List<Element> list = new ArrayList<>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node instanceof Element && ((Element) node).getTagName().equals(name)) list.add((Element) node);
        }
        return list;
    }

    private static Element first(Element parent, String name) {
        List<Element> list = children(parent, name);
        return list.isEmpty() ? null : list.get(0);
    }

    private static String text(Element parent, String name) {
        Element child = first(parent, name);
        return child == null ? "" : child.getTextContent().trim();
    }
}
