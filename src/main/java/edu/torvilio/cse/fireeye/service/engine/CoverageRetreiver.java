package edu.torvilio.cse.fireeye.service.engine;

import edu.torvilio.cse.fireeye.service.CoverageCheckInfo;

/**
 * Supplies coverage ratios for the given coverage check settings.
 */
interface CoverageRetreiver {
    /**
     * Returns one ratio per coverage setting in the info.
     */
    float[] getCoverageRatios(CoverageCheckInfo info);
}
