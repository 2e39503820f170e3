package billing;

/**
 * A membership level of the app store's products; a purchase grants one.
 */
public enum MembershipType
{
    /** The free level: no Pro features (the welcome dialog shows nothing for it). */
    BASIC(0, false, "Basic"),
    PRO(1, true, "Pro"),
    PRO_PLUS(2, true, "Pro Plus");

    /** The membership level it grants; Pro Plus is every level from {@link #PRO_PLUS}'s up. */
    public final int level;
    public final boolean pro;
    public final String title;

    MembershipType(int level, boolean pro, String title)
    {
        this.level = level;
        this.pro = pro;
        this.title = title;
    }
}
