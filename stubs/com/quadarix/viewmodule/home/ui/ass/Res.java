// Stand-in for the host framework's resource lookup by name.
package com.quadarix.viewmodule.home.ui.ass;

import com.quadarix.basefunction.StaticFunction;

public class Res {

    public static int getDrawableIDByString(String name) {
        return StaticFunction.getContext().getResources().getIdentifier(name, "drawable",
                StaticFunction.getContext().getPackageName());
    }
}
