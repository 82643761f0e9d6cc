// Working replacement for the host framework's player menu view: first-level items in gravity order, each with a
// switch or a second-level list; the text shows the items, the cursor ">" and the chosen entries "[..]".
package com.quadarix.play.controller;

import android.content.Context;
import android.widget.TextView;

import com.quadarix.basefunction.play.menuDefine;

import java.util.ArrayList;

public class MenuView extends TextView {

    final ArrayList<menuDefine.INFO_MENU_ITEM> items = new ArrayList<menuDefine.INFO_MENU_ITEM>();
    int row;
    /** Cursor in the second level, or -1 on the first level. */
    int column = -1;

    public MenuView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    /** Replaces the item of the same name, or adds it in gravity order. */
    public void setMenuItem(menuDefine.INFO_MENU_ITEM item) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).firstMenu.itemName.equals(item.firstMenu.itemName)) {
                items.remove(i);
                break;
            }
        }
        int at = 0;
        while (at < items.size() && items.get(at).firstMenu.gravity <= item.firstMenu.gravity) {
            at++;
        }
        items.add(at, item);
        refresh();
    }

    menuDefine.INFO_MENU_ITEM current() {
        return row < items.size() ? items.get(row) : null;
    }

    void refresh() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            menuDefine.MENU_ITEM first = items.get(i).firstMenu;
            text.append(i == row && column < 0 ? "> " : "  ").append(first.itemName);
            if (first.dataSwitchitem != null) {
                text.append(": ").append(first.dataSwitchitem.isForward ? first.dataSwitchitem.forwardOperationText
                        : first.dataSwitchitem.reverseOperationText);
            }
            ArrayList<menuDefine.MENU_ITEM> second = items.get(i).secondMenuList;
            for (int j = 0; second != null && j < second.size(); j++) {
                String name = second.get(j).isItemSelect ? "[" + second.get(j).itemName + "]" : second.get(j).itemName;
                text.append(i == row && j == column ? " >" : "  ").append(name);
            }
            text.append('\n');
        }
        setText(text.toString().trim());
    }
}
