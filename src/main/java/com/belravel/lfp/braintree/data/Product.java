/*
 * Reads one product entry from an XML Node into mutable fields, with getters and setters over
 * them. The constructor fills each field only when the child element of that name exists, so a
 * missing element leaves the Java default: null for strings, false for booleans. Amount, discount
 * and installment number stay as text and are never parsed to numbers. The selection flag is never
 * read from the node; only setSelected changes it.
 */
package com.belravel.lfp.braintree.data;

import android.text.TextUtils;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;

import java.io.Serializable;

public class Product implements SSOResource, Serializable {

    String id;
    String name;
    String description;
    String provider;
    String amount;
    String discount;
    boolean payable;
    boolean paid;
    String installmentNumber;
    boolean taxable;
    /**
     * Not part of the XML; it stays false until setSelected is called.
     */
    boolean isSelected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDiscount() {
        // TextUtils.isEmpty treats null and "" the same, so both a missing and an empty Discount
        // element read back as "0.0". The field itself still holds the raw value, which may be
        // null.
        return TextUtils.isEmpty(discount) ? "0.0" : discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public boolean isPayable() {
        return payable;
    }

    public String getInstallmentNumber() {
        return installmentNumber;
    }

    public void setInstallmentNumber(String installmentNumber) {
        this.installmentNumber = installmentNumber;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setPayable(boolean payable) {
        this.payable = payable;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public boolean isTaxable() {
        return taxable;
    }

    public void setTaxable(boolean taxable) {
        this.taxable = taxable;
    }

    /**
     * The node must not be null. Each field is guarded by a presence check before it is read. The
     * reads do not depend on each other, so their order does not matter.
     */
    public Product(Node node) {

        if (node.getChildWithName("Id") != null) {
            id = node.getTextForChild("Id");
        }

        if (node.getChildWithName("Name") != null) {
            name = node.getTextForChild("Name");
        }

        if (node.getChildWithName("Description") != null) {
            description = node.getTextForChild("Description");
        }

        if (node.getChildWithName("Provider") != null) {
            provider = node.getTextForChild("Provider");
        }

        // Boolean children go through getBooleanChildWithName. When the element is absent the
        // field stays false, so callers cannot tell "false" from "missing".
        if (node.getChildWithName("Taxable") != null) {
            taxable = node.getBooleanChildWithName("Taxable");
        }

        if (node.getChildWithName("Amount") != null) {
            amount = node.getTextForChild("Amount");
        }

        if (node.getChildWithName("Payable") != null) {
            payable = node.getBooleanChildWithName("Payable");
        }

        if (node.getChildWithName("Paid") != null) {
            paid = node.getBooleanChildWithName("Paid");
        }

        if (node.getChildWithName("Discount") != null) {
            discount = node.getTextForChild("Discount");
        }

        if (node.getChildWithName("InstallmentNumber") != null) {
            installmentNumber = node.getTextForChild("InstallmentNumber");
        }
    }
}
