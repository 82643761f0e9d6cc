// Stand-in for the URL parser's result details: one element per definition.
package com.peersless.videoParser.result;

import java.util.ArrayList;

public class ParsedResultInfo {

    private final ArrayList<UrlElement> urlElements = new ArrayList<UrlElement>();

    public ArrayList<UrlElement> getUrlElements() {
        return urlElements;
    }
}
