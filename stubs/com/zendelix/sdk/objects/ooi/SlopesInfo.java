/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi;

/** Ski run lengths of a ski resort in metres, open and total, per difficulty colour. */
public class SlopesInfo
{
    private int blueLengthOpen;
    private int blueLengthTotal;
    private int redLengthOpen;
    private int redLengthTotal;
    private int blackLengthOpen;
    private int blackLengthTotal;
    private int lengthOpen;
    private int lengthTotal;
    private int snowmakingLengthTotal;

    public int getBlueLengthOpen()
    {
        return blueLengthOpen;
    }

    public int getBlueLengthTotal()
    {
        return blueLengthTotal;
    }

    public int getRedLengthOpen()
    {
        return redLengthOpen;
    }

    public int getRedLengthTotal()
    {
        return redLengthTotal;
    }

    public int getBlackLengthOpen()
    {
        return blackLengthOpen;
    }

    public int getBlackLengthTotal()
    {
        return blackLengthTotal;
    }

    public int getLengthOpen()
    {
        return lengthOpen;
    }

    public int getLengthTotal()
    {
        return lengthTotal;
    }

    public int getSnowmakingLengthTotal()
    {
        return snowmakingLengthTotal;
    }
}
