package billing;

/** A membership level sold as a subscription, with the content id its subscriptions are paid for. */
public enum MembershipLevel
{
    PRO("pro"),
    PRO_PLUS("pro_plus");

    private final String contentId;

    MembershipLevel(String contentId)
    {
        this.contentId = contentId;
    }

    public String contentId()
    {
        return contentId;
    }
}
