// Stand-in for the host framework's layout utilities: layouts here are in 1920x1080 pixels already.
package com.quadarix.basectrl;

public class Util {

    public static int convertIn(int value) {
        return value;
    }
}
