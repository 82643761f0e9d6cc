// Stand-in for the host app's global settings; each setting is read from a system property.
package com.quadarix.basefunction;

public class Common {

    private static final GlobalData GLOBAL_DATA = new GlobalData();

    public static GlobalData getGlobalData() {
        return GLOBAL_DATA;
    }

    public static class GlobalData {
        /** Definition code wanted by the user (sv.definition), "HD" by default. */
        public String getDefinitionSetting() {
            return System.getProperty("sv.definition", "HD");
        }

        /** Comma-separated source names, preferred first (sv.sourceOrder); none by default. */
        public String getSourceOrder() {
            return System.getProperty("sv.sourceOrder");
        }

        public int getVideoScale() {
            return Integer.parseInt(System.getProperty("sv.videoScale", "0"));
        }
    }
}
