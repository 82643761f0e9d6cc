/*
 * Adds a loop entry and a collect switch to the player menu and turns menu selections into
 * listener calls. handleCommonEvent builds either entry from a Boolean state and hands it to
 * menuView. onMenuSelect maps the chosen first item, or a second-level option, back to
 * onCollectChanged or onSingleCycleChanged. The two entries are told apart only by their item name
 * strings.
 */
package com.alex.module.shortvideo;

import android.view.View;

import com.quadarix.basefunction.play.menuDefine;
import com.quadarix.play.PlayDefine;
import com.quadarix.play.controller.MenuController;
import com.quadarix.play.controller.listener.MenuListener;

import java.util.ArrayList;

public class ShortVideoMenuController extends MenuController<MenuListener>{

	public ShortVideoMenuController(View parentView) {
		super(parentView);
	}
	
	@Override
	protected void onMenuSelect(menuDefine.INFO_SELECT_MENU info){
		super.onMenuSelect(info);
		menuDefine.INFO_MENU_ITEM menuItem = info.menuItem;
		menuDefine.MENU_ITEM item = menuItem.firstMenu;
		
		if(item.itemName.equals("收藏")){
			menuDefine.INFO_MENU_SWITCHITEM switchitem = item.dataSwitchitem;
			
			((MenuListener)listener).onCollectChanged(!switchitem.isForward);
			item.isItemSelect = false;
		}
		if(info.secondMenuIndex>=0 && menuItem.secondMenuList!=null && menuItem.secondMenuList.size()>info.secondMenuIndex){
			menuDefine.MENU_ITEM option = menuItem.secondMenuList.get(info.secondMenuIndex);
			if(item.itemName.equals("单曲循环")){
				Boolean enableLoop = (Boolean)option.extraInfo;
				((MenuListener)listener).onSingleCycleChanged(enableLoop);
			}
		}
		
	}
	
	@Override
	public void handleCommonEvent(PlayDefine.COMMONEVENT event,Object data){
		super.handleCommonEvent(event, data);
		// Data must be a Boolean; null would throw when it is unboxed into the show methods.
		switch (event) {
		case ADD_MENU_SINGLECYCLE:
			showSingleCycleMenu((Boolean)data);
			break;
		case ADD_MENU_COLLECT:
			showCollectMenu((Boolean)data);
			break;
		default:
			break;
		}
		
	}
	
	private menuDefine.INFO_MENU_ITEM singleCycleMenuItem;

	/**
	 * Builds one first item with two options. The third createMenuItem argument is enableLoop for
	 * the first option and its negation for the second. onMenuSelect later casts the chosen
	 * option's extraInfo to Boolean.
	 */
	public void showSingleCycleMenu(boolean enableLoop){
		menuDefine.INFO_MENU_ITEM menuList = new menuDefine.INFO_MENU_ITEM();
		 menuList.firstMenu = createMenuItem("next_item", "单曲循环", false, null);
		menuList.firstMenu.gravity = 20;
		menuList.secondMenuList = new ArrayList<menuDefine.MENU_ITEM>();
		
		menuList.secondMenuList.add(createMenuItem("select_item", "开", enableLoop, true));
		menuList.secondMenuList.add(createMenuItem("select_item", "关", !enableLoop, false));
		
		singleCycleMenuItem = menuList;
		
		menuView.setMenuItem(singleCycleMenuItem);
		
		
	}
	
	private menuDefine.INFO_MENU_ITEM collectMenuItem;
	/**
	 * Unlike the loop entry, this one has no second-level list, so onMenuSelect handles it only
	 * through the first item's name.
	 */
	public void showCollectMenu(boolean enableCollect){
		
		menuDefine.INFO_MENU_ITEM menuList = new menuDefine.INFO_MENU_ITEM();
		 menuList.firstMenu = buildCollectMenuItem(enableCollect);
		menuList.firstMenu.gravity = 1000;

		collectMenuItem = menuList;
		menuView.setMenuItem(collectMenuItem);
		
	}
	
	/**
	 * isForward is stored as the inverse of the current state. With nowCollectState true it is
	 * false, and onMenuSelect then reports !false, that is true, if the flag is still as built.
	 */
	private menuDefine.MENU_ITEM buildCollectMenuItem(boolean nowCollectState){
	 	menuDefine.MENU_ITEM item = new  menuDefine.MENU_ITEM();
	 	item.itemType="switch_item";
 		item.itemName = "收藏";
 		item.isFocusable = true;
 		item.isItemSelect = false;
 		
 	 	menuDefine.INFO_MENU_SWITCHITEM switchItem  = new menuDefine.INFO_MENU_SWITCHITEM();
 		switchItem.forwardOperationText = "收藏节目";
 		switchItem.reverseOperationText = "取消收藏";
		switchItem.isForward = !nowCollectState;
 		
 		item.dataSwitchitem = switchItem;

 		return item;
	 }
}
