package com.belravel.common.android.radio;

import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * The market fence of a stream, from a Fence element:
 * {@code <Fence Enabled="true" Market="IN|OUT"><AlertTitle/><AlertDescription/></Fence>}; the
 * server decides the market from the location the request reported. No Market means unknown.
 */
public class Fence implements Serializable {

    private static final long serialVersionUID = -1126583317240944082L;

    public boolean enabled;
    public BaseConfig.MarketMode marketStatus;
    public String alertTitle;
    public String alertDescription;

    public Fence(Node node) {
        enabled = node.getBooleanAttributeWithName("Enabled");
        String market = node.getAttributeWithName("Market");
        marketStatus = "IN".equalsIgnoreCase(market) ? BaseConfig.MarketMode.IN_MARKET
                : "OUT".equalsIgnoreCase(market) ? BaseConfig.MarketMode.OUT_OF_MARKET : BaseConfig.MarketMode.UNKNOWN;
        alertTitle = node.getTextForChild("AlertTitle");
        alertDescription = node.getTextForChild("AlertDescription");
    }
}
