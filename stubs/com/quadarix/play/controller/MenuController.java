// Working replacement for the host framework's menu layer: builds the definition, source, player and picture-scale
// items from the controller's events, moves with the keys (UP/DOWN within a level, RIGHT into an item's list or
// to flip a switch, LEFT back, ENTER to choose; ENTER on the first level closes the menu and leaves the key to the
// player) and hands a choice to onMenuSelect, which tells the menu listener.
package com.quadarix.play.controller;

import android.view.KeyEvent;
import android.view.View;

import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.detail.DetailDefine;
import com.quadarix.basefunction.play.menuDefine;
import com.quadarix.play.PlayDefine;
import com.quadarix.play.PlayUtil;
import com.quadarix.play.ui.BaseMenuLayer;

import java.util.ArrayList;
import java.util.Map;

public class MenuController<L extends com.quadarix.play.controller.listener.MenuListener> extends BaseMenuLayer {

    private static final String DEFINITION = "definition";
    private static final String SOURCE = "source";
    private static final String PLAYER = "player";
    private static final String SCALE = "scale";

    protected MenuView menuView;
    private int videoScale;

    public MenuController(View parentView) {
        super(parentView);
        menuView = new MenuView(rootView.getContext());
        rootView.addView(menuView);
    }

    protected menuDefine.MENU_ITEM createMenuItem(String itemType, String itemName, boolean selected, Object extraInfo) {
        menuDefine.MENU_ITEM item = new menuDefine.MENU_ITEM();
        item.itemType = itemType;
        item.itemName = itemName;
        item.isFocusable = true;
        item.isItemSelect = selected;
        item.extraInfo = extraInfo;
        return item;
    }

    private void addList(String type, String name, int gravity, ArrayList<menuDefine.MENU_ITEM> second) {
        menuDefine.INFO_MENU_ITEM item = new menuDefine.INFO_MENU_ITEM();
        item.firstMenu = createMenuItem(type, name, false, null);
        item.firstMenu.gravity = gravity;
        item.secondMenuList = second;
        menuView.setMenuItem(item);
    }

    @Override
    public void handleCommonEvent(PlayDefine.COMMONEVENT event, Object data) {
        ArrayList<menuDefine.MENU_ITEM> second = new ArrayList<menuDefine.MENU_ITEM>();
        switch (event) {
            case ADD_MENU_DIFINITIONLIST:
                Map<String, Object> definitions = (Map<String, Object>) data;
                for (PlayDefine.DIFINITION_ITEM definition : (ArrayList<PlayDefine.DIFINITION_ITEM>) definitions.get("difinitionList")) {
                    second.add(createMenuItem(DEFINITION, definition.name,
                            definition.code.equals(definitions.get("curDifinitionCode")), definition.code));
                }
                addList(DEFINITION, "清晰度", 30, second);
                break;
            case ADD_MENU_SOURCELIST:
                Map<String, Object> sources = (Map<String, Object>) data;
                ArrayList<DetailDefine.INFO_PLAYURL> sourceList = (ArrayList<DetailDefine.INFO_PLAYURL>) sources.get("sourceList");
                for (int i = 0; i < sourceList.size(); i++) {
                    second.add(createMenuItem(SOURCE, sourceList.get(i).sourceName, sources.get("curSourceIndex").equals(i), i));
                }
                addList(SOURCE, "片源", 40, second);
                break;
            case ADD_MENU_PLAYER:
                boolean isSystem = (Boolean) data;
                second.add(createMenuItem(PLAYER, "系统播放器", isSystem, true));
                second.add(createMenuItem(PLAYER, "第三方播放器", !isSystem, false));
                addList(PLAYER, "播放器", 50, second);
                break;
            case ADD_MENU_VIDEOSCALE:
                videoScale = (Integer) data;
                for (int i = 0; i < 4; i++) {
                    second.add(createMenuItem(SCALE, PlayUtil.getVideoScaleName(i), i == videoScale, i));
                }
                addList(SCALE, "画面比例", 60, second);
                break;
            case SHOW_MENU:
                show(true);
                break;
            case HIDE_ALL_VIEW:
            case RELEASE_ALL_VIEW:
                show(false);
                break;
            default:
                break;
        }
    }

    private void show(boolean show) {
        if (show == isShowing()) {
            return;
        }
        menuView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            menuView.row = 0;
            menuView.column = -1;
            menuView.refresh();
            menuView.bringToFront();
            addPlayView(menuView, PlayDefine.PLAYVIEWID.commonMenu);
        } else {
            removePlayView(menuView, PlayDefine.PLAYVIEWID.commonMenu);
        }
    }

    @Override
    public boolean isShowing() {
        return menuView.getVisibility() == View.VISIBLE;
    }

    @Override
    public Object getCommonInfo(PlayDefine.COMMONINFO info) {
        return info == PlayDefine.COMMONINFO.GET_MENU_VIDEOSCALE ? videoScale : null;
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        menuDefine.INFO_MENU_ITEM item = menuView.current();
        if (!isShowing() || item == null || event.getAction() != KeyEvent.ACTION_DOWN) {
            return isShowing();
        }
        int secondSize = item.secondMenuList == null ? 0 : item.secondMenuList.size();
        switch (CommonDefine.KeyCode.getKeyCode(event)) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_MENU:
                show(false);
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                int step = CommonDefine.KeyCode.getKeyCode(event) == KeyEvent.KEYCODE_DPAD_UP ? -1 : 1;
                if (menuView.column < 0) {
                    menuView.row = Math.max(0, Math.min(menuView.items.size() - 1, menuView.row + step));
                } else {
                    menuView.column = Math.max(0, Math.min(secondSize - 1, menuView.column + step));
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (menuView.column < 0 && secondSize > 0) {
                    menuView.column = 0;
                } else if (item.firstMenu.dataSwitchitem != null) {
                    select(item, -1);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                menuView.column = -1;
                break;
            case KeyEvent.KEYCODE_ENTER:
                if (menuView.column < 0) {
                    show(false);
                    return false;
                }
                select(item, menuView.column);
                break;
            default:
                return false;
        }
        menuView.refresh();
        return true;
    }

    private void select(menuDefine.INFO_MENU_ITEM item, int secondIndex) {
        for (int i = 0; secondIndex >= 0 && i < item.secondMenuList.size(); i++) {
            item.secondMenuList.get(i).isItemSelect = i == secondIndex;
        }
        menuDefine.INFO_SELECT_MENU info = new menuDefine.INFO_SELECT_MENU();
        info.menuItem = item;
        info.secondMenuIndex = secondIndex;
        show(false);
        onMenuSelect(info);
    }

    /** Tells the menu listener of a definition, source, player or picture-scale choice. */
    protected void onMenuSelect(menuDefine.INFO_SELECT_MENU info) {
        if (!(listener instanceof com.quadarix.play.ui.menu.MenuListener) || info.secondMenuIndex < 0) {
            return;
        }
        com.quadarix.play.ui.menu.MenuListener menuListener = (com.quadarix.play.ui.menu.MenuListener) listener;
        Object value = info.menuItem.secondMenuList.get(info.secondMenuIndex).extraInfo;
        switch (info.menuItem.firstMenu.itemType) {
            case DEFINITION:
                menuListener.onDefinitionChanged((String) value);
                break;
            case SOURCE:
                menuListener.onSourceChanged((Integer) value);
                break;
            case PLAYER:
                menuListener.onPlayerChanged((Boolean) value);
                break;
            case SCALE:
                videoScale = (Integer) value;
                menuListener.onVideoScaleChanged(videoScale, true);
                break;
            default:
                break;
        }
    }
}
