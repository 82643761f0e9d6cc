// Stand-in for one playable address from the URL parser.
package com.peersless.videoParser.result;

public class DownloadUrl {
    public String url;
}
