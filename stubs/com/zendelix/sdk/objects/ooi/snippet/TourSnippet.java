/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi.snippet;

import com.zendelix.sdk.objects.ooi.DifficultyLabel;
import com.zendelix.sdk.objects.ooi.Metrics;

import java.util.ArrayList;
import java.util.List;

public class TourSnippet extends BaseSnippet
{
    private Metrics metrics;
    private DifficultyLabel difficulty;
    private boolean stagesTour;
    private List<StageInfo> stageTourInfo = new ArrayList<>();

    public Metrics getMetrics()
    {
        return metrics;
    }

    /** The tour's difficulty; null when the data gives none. */
    public DifficultyLabel getDifficulty()
    {
        return difficulty;
    }

    /** True for a tour made of stages. */
    public boolean isStagesTour()
    {
        return stagesTour;
    }

    /** Where this tour is a stage of a stages tour. */
    public List<StageInfo> getStageTourInfo()
    {
        return stageTourInfo;
    }

    /** This tour's place in a stages tour. */
    public static class StageInfo
    {
        private int stage;

        public int getStage()
        {
            return stage;
        }
    }
}
