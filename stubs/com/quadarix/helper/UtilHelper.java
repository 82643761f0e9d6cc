// Stand-in for the host app's utilities: the default poster is a plain grey placeholder.
package com.quadarix.helper;

public class UtilHelper {

    public static int getDefaultPoster() {
        return android.R.color.darker_gray;
    }
}
