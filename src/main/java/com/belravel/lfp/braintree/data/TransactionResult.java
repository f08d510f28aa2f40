/*
 * Reads a payment transaction outcome from a Node: record id, gateway id, gateway status, message,
 * message title, and a success flag. Each field is set only when hasChildWithName finds its
 * element, so absent elements leave null or false. Unlike the other payment data classes shown, it
 * does not implement Serializable.
 */
package com.belravel.lfp.braintree.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;

public class TransactionResult implements SSOResource {

    String id;

    String gatewayId;

    String gatewayStatus;

    String gatewayMessage;

    String gatewayMessageTitle;

    /**
     * Defaults to false when no Success element is present. A missing flag therefore reads the
     * same as a reported failure.
     */
    boolean success;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGatewayId() {
        return gatewayId;
    }

    public void setGatewayId(String gatewayId) {
        this.gatewayId = gatewayId;
    }

    public String getGatewayStatus() {
        return gatewayStatus;
    }

    public String getGatewayMessageTitle() {
        return gatewayMessageTitle;
    }

    public void setGatewayMessageTitle(String gatewayMessageTitle) {
        this.gatewayMessageTitle = gatewayMessageTitle;
    }

    public void setGatewayStatus(String gatewayStatus) {
        this.gatewayStatus = gatewayStatus;
    }

    public String getGatewayMessage() {
        return gatewayMessage;
    }

    public void setGatewayMessage(String gatewayMessage) {
        this.gatewayMessage = gatewayMessage;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * The node must not be null. Unlike Product, presence is tested with hasChildWithName rather
     * than a null check on getChildWithName.
     */
    public TransactionResult(Node node) {

        if (node.hasChildWithName("Id")) {
            id = node.getTextForChild("Id");
        }

        if (node.hasChildWithName("GatewayId")) {
            gatewayId = node.getTextForChild("GatewayId");
        }

        if (node.hasChildWithName("GatewayStatus")) {
            gatewayStatus = node.getTextForChild("GatewayStatus");
        }

        if (node.hasChildWithName("GatewayMessage")) {
            gatewayMessage = node.getTextForChild("GatewayMessage");
        }

        if (node.hasChildWithName("GatewayMessageTitle")) {
            gatewayMessageTitle = node.getTextForChild("GatewayMessageTitle");
        }

        if (node.hasChildWithName("Success")) {
            success = node.getBooleanChildWithName("Success");
        }
    }
}
