// Stand-in for the player library; only its player types are used.
package com.peersless.player;

public class MoreTvPlayer {

    public enum PlayerType {
        SYSTEM, THIRD_PARTY
    }
}
