// Stand-in for the URL parser's result states.
package com.peersless.videoParser.callback;

public interface IParseCallback {

    enum ParseState {
        SUCCESS, FAILED
    }
}
