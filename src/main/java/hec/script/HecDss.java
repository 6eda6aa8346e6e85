package hec.script;

import hec.dssgui.CombinedDataManager;

/**
 * Wrapper class that creates a HecDss on a given CombinedDataManager
 */
public class HecDss extends hec.heclib.dss.HecDss {
    /**
     * Exposes the CombinedDataManager constructor of the library class under this package.
     */
    public HecDss(CombinedDataManager dss) {
        super(dss);
    }
}
