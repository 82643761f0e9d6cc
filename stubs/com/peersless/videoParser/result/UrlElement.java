// Stand-in for the URL parser's addresses of one definition.
package com.peersless.videoParser.result;

import java.util.ArrayList;

public class UrlElement {
    public String bittype;
    public boolean isCached;
    public ArrayList<DownloadUrl> dullist = new ArrayList<DownloadUrl>();
}
