/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi.verbose;

import com.zendelix.sdk.objects.ooi.snippet.SkiResortSnippet;

import java.util.ArrayList;
import java.util.List;

public class SkiResort extends SkiResortSnippet implements OoiDetailed
{
    private String transmissionTime;
    private List<Skipass> skipasses = new ArrayList<>();

    @Override
    public void apply(OoiDetailedAction action)
    {
        action.handle(this);
    }

    /** When the resort last reported its snow and lift data (an ISO date-time). */
    public String getTransmissionTime()
    {
        return transmissionTime;
    }

    public List<Skipass> getSkipasses()
    {
        return skipasses;
    }

    /** A ski pass and its price as the resort writes it, e.g. "Day pass", "52 EUR". */
    public static class Skipass
    {
        private String title;
        private String price;

        public String getTitle()
        {
            return title;
        }

        public String getPrice()
        {
            return price;
        }
    }
}
