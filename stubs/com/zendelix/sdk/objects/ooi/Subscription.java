/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi;

/** One purchase or subscription behind a membership. */
public class Subscription
{
    private String payedContentId;
    private String payedContentTitle;
    private Status status;
    private String paymentDate;
    private String orderId;
    private PriceInfo priceInfo;
    private String buyPlace;
    private String buyPlaceDisplayName;
    private Platform platform;

    public String getPayedContentId()
    {
        return payedContentId;
    }

    public String getPayedContentTitle()
    {
        return payedContentTitle;
    }

    public Status getStatus()
    {
        return status;
    }

    /** When it was paid, as "yyyy-MM-dd'T'HH:mm:ss'Z'". */
    public String getPaymentDate()
    {
        return paymentDate;
    }

    public String getOrderId()
    {
        return orderId;
    }

    public PriceInfo getPriceInfo()
    {
        return priceInfo;
    }

    public String getBuyPlace()
    {
        return buyPlace;
    }

    public String getBuyPlaceDisplayName()
    {
        return buyPlaceDisplayName;
    }

    public Platform getPlatform()
    {
        return platform;
    }

    public enum Status
    {
        ACTIVE,
        CANCELLED,
        TERMINATED
    }

    /** Where it was bought. */
    public enum Platform
    {
        GOOGLE_PLAY_BILLING,
        APPLE_STORE,
        BRAIN_TREE,
        VOUCHER,
        UNKNOWN
    }
}
