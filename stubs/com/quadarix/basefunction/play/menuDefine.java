// Stand-in for the host app's menu data classes.
package com.quadarix.basefunction.play;

import java.util.ArrayList;

public class menuDefine {

    public static class INFO_SELECT_MENU {
        public INFO_MENU_ITEM menuItem;
        public int secondMenuIndex = -1;
    }

    public static class INFO_MENU_ITEM {
        public MENU_ITEM firstMenu;
        public ArrayList<MENU_ITEM> secondMenuList;
    }

    public static class MENU_ITEM {
        public String itemName;
        public String itemType;
        public boolean isFocusable;
        public boolean isItemSelect;
        public int gravity;
        public Object extraInfo;
        public INFO_MENU_SWITCHITEM dataSwitchitem;
    }

    public static class INFO_MENU_SWITCHITEM {
        public boolean isForward;
        public String forwardOperationText;
        public String reverseOperationText;
    }
}
