/*
 * Shows a TV-style page with a windowed short-video player beside a scrolling list of clips,
 * driven by remote-control keys. The clip data comes either from a cached object forwarded by the
 * jump helper or from an HTTP request (paged for type 5, by code for type 6). It lands in the
 * static items list, which the list view and the static loadMoreIfNeeded also read and append to.
 * Key events are routed by whichever area holds focus, list or player, and player callbacks keep
 * the list selection, progress bar and analytics reports in step. A ten-second timer shows the
 * error dialog if no data has arrived by then.
 */
package com.alex.module.shortvideo;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.analytics.agent.PageStatsAgent;
import com.dalrerio.live.bi.EagleBiHelper;
import com.quadarix.basectrl.IView;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.MImageView;
import com.quadarix.basectrl.MScrollingTextView;
import com.quadarix.basectrl.MTextView;
import com.quadarix.basectrl.Util;
import com.quadarix.basectrl.commonctrl.NetImageView;
import com.quadarix.basefunction.BaseTimer;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.CommonDefine.EXTRA_JUMPER_MODEL;
import com.quadarix.basefunction.CommonDefine.HTTP_STATE;
import com.quadarix.basefunction.InterfaceDefine;
import com.quadarix.basefunction.InterfaceDefine.HttpCallback;
import com.quadarix.basefunction.SpecialDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.detail.DetailDefine;
import com.quadarix.basefunction.shortvideo.ShortVideoDefine;
import com.quadarix.basefunction.shortvideo.ShortVideoDefine.SHORTVIDEO;
import com.quadarix.basefunction.shortvideo.ShortVideoDefine.SHORTVIDEOITEM;
import com.quadarix.baseview.MProgressView;
import com.quadarix.baseview.detail.CommonFocusView;
import com.quadarix.baseview.message.dialog.PromDialog;
import com.quadarix.helper.DialogHelper;
import com.quadarix.helper.LogHelper;
import com.quadarix.helper.home.http.GeneralHttpHelper;
import com.quadarix.helper.play.ShortVideoRecordHelper;
import com.quadarix.module.msg.home.HomeMsg;
import com.quadarix.module.msg.home.MsgEvent;
import com.quadarix.module.msg.home.MsgUtil;
import com.quadarix.play.BasePlaySupport;
import com.quadarix.play.PlayDefine;
import com.quadarix.play.helper.shortvideo.SVCachePlayListHelper;
import com.quadarix.play.playevent.AbstractPlayEventListener;
import com.quadarix.play.playevent.PlayEventListener;
import com.quadarix.viewmodule.home.ui.ass.Res;

import java.util.ArrayList;

public class PluginShortVideoActivity extends Activity {

	/**
	 * Restored from and saved to the instance-state bundle; restoreFocus passes it to the list as
	 * the index to select.
	 */
	private int savedListFocusIndex = 0;// 列表焦点的index
	/**
	 * Area codes as restoreFocus reads them: 0 puts focus on the player, 2 on the list, and any
	 * other value leaves focus unchanged.
	 */
	private int savedAreaFocusIndex = 2;// 焦点所在区域
	private int savedPreAreaFocusIndex = 2;
	private int selectedIndex = 0;// 列表的当前焦点
	private int playingIndex = 0;// 正在播放视频的index
	/**
	 * Static, like several fields below, so it outlives one activity instance; onCreate resets the
	 * paging fields each time the page opens.
	 */
	static private int currentPage = 1; // 当前第几页
	/**
	 * Static so the static loadMoreIfNeeded callback can append new pages to it.
	 */
	private static PluginShortVideoListView listView;
	private int lastPlayingIndex = 0;// 之前正在播放视频的index
	private boolean hasTailItem = false;// 列表末尾是否带有额外的非视频项
	private boolean destroyed = false;// activity是否已销毁
	/**
	 * Fixed player window handed to playVideo on every playItem call, with each edge converted
	 * through Util.convertIn.
	 */
	private Rect playRect = new Rect(Util.convertIn(68), Util.convertIn(90),
			Util.convertIn(1064), Util.convertIn(650));
	private BaseTimer loadTimer;// 用来处理加载页面时长的定时器

	private ProgressBar progressBar;// 播放进度条
	private PluginScalePlayView playView;// 播放视频的view
	static private String subCode = "";// 列表的code
	/**
	 * Shared with the list view through getItem and getItemCount; when hasTailItem is set, its
	 * last entry is not a video and is never played.
	 */
	static private ArrayList<SHORTVIDEOITEM> items = new ArrayList<SHORTVIDEOITEM>(); // 列表的数据
	private IView focusedView;// 当前获得焦点的区域：列表或者播放视频的view
	private static ShortVideoDefine.SHORTVIDEO shortVideoInfo = null;
	private CommonFocusView focusView;// 播放视频时的焦点
	private ShortVideoDefine.SHORTVIDEO cachedShortVideo = null;// 跳转时缓存的数据
	private MAbsoluteLayout contentLayout;// 列表布局
	private MImageView shadowView;// 播放视频的阴影
	private MProgressView loadingView;
	private MScrollingTextView titleView;// 正在播放的标题
	private NetImageView userIconView;// 主播头像
	private MImageView playCountImageView;
	private MTextView userNameView;// 主播名
	private MTextView playCountView;// 播放量
	private boolean userStartReported; // 是否已上报过用户主动开始播放
	private boolean userEndReported; // 是否已上报过用户主动结束播放
	private MTextView recommendView;// 推荐布局
	private MTextView noRecommendView;// 没有任何推荐内容布局
	private MTextView recommendLine1View;// 第一行推荐内容
	private MTextView recommendLine2View;// 第二行推荐内容
	private MTextView recommendLine3View;// 第三行推荐内容
	private MImageView backgroundView;// 背景图
	private MImageView tipImageView; // 提示用户滑动
	private MTextView nextTipView; // 提示播放下一个
	private static int shortVideoType; // 抽屉类型：5 按页请求，6 按code请求
	private static int totalPages; // 共多少页
	private static String shortVideoImgUrl; // 图片路径
	private static boolean isLoadingMore = false; // 是否正在加载下一页数据
	private static String shortVideoSid; // 抽屉id
	private static String shortVideoTitle; // 抽屉名称
	private boolean historySaved = false; // 此页点播暂存是否已经被存入
	private boolean fullScreen = false;// 是否为全屏状态
	/**
	 * Returns 0 rather than throwing when the list is null.
	 */
	public static int getItemCount() {
		return items == null ? 0 : items.size();
	}

	// 获取列表item的数据
	public static ShortVideoDefine.SHORTVIDEOITEM getItem(int index) {
		// An index at or past the end yields a fresh empty item instead of an
		// IndexOutOfBoundsException.
		return (items != null && items.size() > index) ? items.get(index) : new SHORTVIDEOITEM();
	}

	/**
	 * Requests the next page only for type 5 drawers, when no request is in flight and either the
	 * focused or the playing index is within 30 entries of the end. For example, with 40 items and
	 * focus on 12, 40 - 12 = 28 <= 30, so page currentPage + 1 is fetched if totalPages allows it.
	 * currentPage is bumped before the call, so the request already carries the new page number.
	 */
	public static void loadMoreIfNeeded(int focusIndex, int playingIndex) {
		if (shortVideoType == 5) {
			if (!isLoadingMore) {
				if (items.size() - focusIndex <= 30 || items.size() - playingIndex <= 30) {
					if (totalPages >= (currentPage + 1)) {
						// Set before the request so later key presses and play events cannot start
						// a second overlapping load.
						isLoadingMore = true;
						currentPage += 1;
						GeneralHttpHelper.getInstance().requestShortVideoInfo(shortVideoSid, subCode, currentPage, new HttpCallback() {
							public void onState(HTTP_STATE state) {
								if (HTTP_STATE.STATE_SUCCESS == state) {
									shortVideoInfo = StaticFunction.getGeneralData().getShortVideoInfo();
									if (shortVideoInfo != null) {
										if (shortVideoInfo.list != null && !shortVideoInfo.list.isEmpty()) {
											totalPages = shortVideoInfo.pages;
											// New entries go both into the shared items list and
											// into the list view, so the two stay the same length,
											// and the player's list is then told it changed.
											items.addAll(shortVideoInfo.list);
											listView.appendItems(shortVideoInfo.list);
											notifyPlayListChanged();
										}
									}
									// 加载失败的话就以后不再加载了
									isLoadingMore = false;
								}
							}
						});
					}
				}
			}
		}
	}

	public static void notifyPlayListChanged() {
		PluginPlayShortVideoView.notifyListChanged();
	}

	/**
	 * Applies a saved focus area; for the list it also selects the saved row and hides the
	 * player's focus frame.
	 */
	public void restoreFocus(int areaFocusIndex, int listFocusIndex) {
		if (areaFocusIndex == 0) {
			focusedView = playView;
			focusView.setFilletMode(false);
		} else if (areaFocusIndex == 2) {
			focusedView = listView;
			listView.selectItem(listFocusIndex, 576);
			listView.setMFocus(true);
			playView.setMFocus(false);
			listView.setFocusViewHidden(false);
			focusView.hide();
		}
	}

	/**
	 * Clears the scale-mode flag in app data, stops playback and reports a user end for the
	 * playing clip before leaving. When the player is in scale mode the activity stays open.
	 * Always returns true, so Back never falls through.
	 */
	private boolean onBackKey(KeyEvent event) {
		StaticFunction.getGeneralData().setAppData(SpecialDefine.KEY_APPDATA.KEY_PLUGIN_SCALEVIEW_SCALEMODE, false);
		LogHelper.debugLog("PluginShortVideoActivity", "keyBack");
		playView.stopPlay();
		if (items != null && items.size() > playingIndex) {
			SHORTVIDEOITEM item = items.get(playingIndex);
			EagleBiHelper.getInstance().uploadShortPlayClick(subCode, item.code, item.title, "endplay",
					parseDuration(item.duration), "userEnd", "");
		}
		if (!playView.isScaleMode()) {
			onBackPressed();
		}
		return true;
	}

	/**
	 * Only the list reacts to Down; after it moves, the new selection is recorded and checked
	 * against the load-more threshold.
	 */
	private boolean onDownKey(KeyEvent event) {
		boolean isKeyDownConsumed = false;
		if (focusedView == listView) {
			isKeyDownConsumed = listView.dispatchKeyEvent(event);
			selectedIndex = listView.getSelectedIndex();
			onSelectionChanged();
		}
		return isKeyDownConsumed;
	}

	/**
	 * With focus on the player, Enter hides the overlay text, icons and progress bar and switches
	 * the player to scale mode. With focus on the list, the list gets the key first, and a clip is
	 * played only if the list did not consume it.
	 */
	private boolean onEnterKey(KeyEvent event) {
		if (!destroyed) {
			if (focusedView == playView) {
				progressBar.setVisibility(View.INVISIBLE);
				titleView.setVisibility(View.INVISIBLE);
				userIconView.setVisibility(View.INVISIBLE);
				userNameView.setVisibility(View.INVISIBLE);
				playCountImageView.setVisibility(View.INVISIBLE);
				playCountView.setVisibility(View.INVISIBLE);
				focusView.hide();
				playView.setScaleMode(true);
			} else if (focusedView == listView) {
				boolean keyDownConsumed = listView.dispatchKeyEvent(event);
				selectedIndex = listView.getSelectedIndex();
				// For example, with a tail item and 10 entries, indices 0 to 8 start playback and
				// index 9, the tail item, does nothing.
				if (!keyDownConsumed) {

					// 列表末尾带有额外项的情况
					if (hasTailItem) {

						// 判断选择的是否为最后一项
						if (selectedIndex < items.size() - 1) {

							// 点击不是列表中最后一个，走下面情况
							progressBar.setProgress(0);
							listView.setPlayingIndex(selectedIndex);
							playingIndex = selectedIndex;
							playItem(playingIndex);
						} else if (selectedIndex == items.size() - 1) {

							// 最后一项不做处理
						}
					}
					// 列表中全部是视频
					else {
						if (selectedIndex < items.size()) {
							// Only this all-video branch clears both report flags, so the next
							// start and end are reported as user actions.
							userEndReported = false;
							userStartReported = false;

							progressBar.setProgress(0);
							listView.setPlayingIndex(selectedIndex);
							playingIndex = selectedIndex;
							playItem(playingIndex);
						}
					}
					// Runs even when nothing new was played, so the indicator is refreshed on
					// every unconsumed Enter in the list.
					updatePageIndicator(playingIndex, totalCount);
				}
			}
		}
		return true;
	}

	/**
	 * Moves focus from the player back to the list; it does nothing when the list already has
	 * focus and always returns true.
	 */
	private boolean onRightKey() {
		if (focusedView == playView) {
			focusedView = listView;
			focusView.hide();
			playView.setMFocus(false);
			titleView.setFocus(false);
			shadowView.setVisibility(View.INVISIBLE);
			listView.setMFocus(true);
			updateFocusHidden();
		}
		return true;
	}

	// 列表末尾的额外项获得焦点时隐藏焦点框
	private void updateFocusHidden() {
		// Without a tail item the list's focus frame is always shown.
		if (hasTailItem) {
			if (listView.getSelectedIndex() == items.size() - 1) {
				listView.setFocusViewHidden(true);
			} else {
				listView.setFocusViewHidden(false);
			}
		} else {
			listView.setFocusViewHidden(false);
		}
	}

	/**
	 * Moves focus from the list to the player and shows the player's focus frame and shadow; it
	 * does nothing once the activity is destroyed.
	 */
	private boolean onLeftKey() {
		if (!destroyed) {
			selectedIndex = listView.getSelectedIndex();
			if (focusedView == listView) {
				focusedView = playView;
				focusView.setFilletMode(false);
				listView.setMFocus(false);
				// The tail item hides its own focus frame, so the list frame is also hidden here,
				// keeping it off screen while the player holds focus.
				if (hasTailItem) {
					listView.setFocusViewHidden(true);
				}
				playView.setMFocus(true);
				titleView.setFocus(true);
				focusView.setVisibility(View.VISIBLE);
				shadowView.setVisibility(View.VISIBLE);
				listView.setMFocus(false);
			}
		}
		return true;
	}

	/**
	 * At the top row the key is left unconsumed and returns false, so the system can handle it.
	 */
	private boolean onUpKey(KeyEvent event) {
		boolean isKeyUpConsumed = false;

		if (focusedView == listView) {
			selectedIndex = listView.getSelectedIndex();
			if (selectedIndex > 0) {
				// Leaving the tail item upward brings back the focus frame that updateFocusHidden
				// hid while it was selected.
				if (hasTailItem && selectedIndex == items.size() - 1) {
					listView.setFocusViewHidden(false);
				}
				isKeyUpConsumed = listView.dispatchKeyEvent(event);
			}
		}
		return isKeyUpConsumed;
	}

	private void onSelectionChanged() {
		loadMoreIfNeeded(selectedIndex, playingIndex);
	}

	/**
	 * A null or empty list is shown as a network error. Otherwise the UI setup is deferred through
	 * a one-unit timer rather than run inline. shortVideoInfo must be set before this is called.
	 */
	private void onDataLoaded() {
		if (shortVideoInfo.list == null || shortVideoInfo.list.size() == 0) {
			showNetError();
		} else {
			items.addAll(shortVideoInfo.list);
			new BaseTimer().startTimer(1, dataReadyCallback);
		}

	}

	// 数据就绪后初始化界面
	private BaseTimer.TimerCallBack dataReadyCallback = new BaseTimer.TimerCallBack() {
		// Shows the content, gives the list focus, fills the views and then applies any saved
		// focus.
		public void callback() {
			LogHelper.debugLog("PluginShortVideoActivity", "callback start");
			loadingView.setVisibility(View.INVISIBLE);
			contentLayout.setVisibility(View.VISIBLE);
			contentLayout.setBackgroundResource(R.color.search_popupwindow_blue);
			listView.setFocusViewHidden(false);
			playView.setMFocus(false);
			titleView.setFocus(false);
			listView.setMFocus(true);
			listView.setFocusViewHidden(false);
			focusedView = listView;
			applyDataToViews();
			restoreFocus(savedAreaFocusIndex, savedListFocusIndex);
		}
	};

	// 加载view
	private void initViews() {
		contentLayout = (MAbsoluteLayout) findViewById(R.id.shortvideo_layout);
		titleView = (MScrollingTextView) findViewById(R.id.shortvideo_scrolltext);
		playView = (PluginScalePlayView) findViewById(R.id.shortvideo_playview);
		playView.setPlayEventListener(playEventListener);
		shadowView = (MImageView) findViewById(R.id.player_view_window_shadow);
		listView = (PluginShortVideoListView) findViewById(R.id.shortvideo_list);
		listView.setFocusViewShape(false);
		listView.setFocusViewHidden(true);
		progressBar = (ProgressBar) findViewById(R.id.shortvideo_progressbar);
		shadowView.setVisibility(View.INVISIBLE);
		focusView = (CommonFocusView) findViewById(R.id.scaleplayview_focusview);
		userIconView = (NetImageView) findViewById(R.id.shortvideo_user_icon);
		playCountImageView = (MImageView) findViewById(R.id.shortvideo_playcount_img);
		userNameView = (MTextView) findViewById(R.id.shortvideo_user_name);
		playCountView = (MTextView) findViewById(R.id.shortvideo_playcount_num);

		recommendView = (MTextView) findViewById(R.id.shortvideo_tj);
		noRecommendView = (MTextView) findViewById(R.id.shortvideo_notj);
		recommendLine1View = (MTextView) findViewById(R.id.shortvideo_tj_line1);
		recommendLine2View = (MTextView) findViewById(R.id.shortvideo_tj_line2);
		recommendLine3View = (MTextView) findViewById(R.id.shortvideo_tj_line3);
		backgroundView = (MImageView) findViewById(R.id.shortvideo_bg);
		// The background drawable is looked up by a name read from a string resource.
		backgroundView.setBackgroundResource(Res.getDrawableIDByString(StaticFunction.getString(R.string.bg)));

		tipImageView = (MImageView) findViewById(R.id.shortvideo_tip_img);
		nextTipView = (MTextView) findViewById(R.id.shortvideo_jump_tips);
	}

	// 请求列表数据
	private void requestData() {
		Log.d("svdebug", "PluginShortVideoActivity ---------requestData:      mKeyword" + subCode);

		if (shortVideoType == 5) {
			GeneralHttpHelper.getInstance().requestShortVideoInfo(shortVideoSid, subCode, currentPage, pagedDataCallback);
		} else if (shortVideoType == 6) {
			GeneralHttpHelper.getInstance().requestShortVideoInfoInCode(subCode, codeDataCallback);
		} else {
			showNetError();
		}
	}

	// 按页请求数据的回调
	private InterfaceDefine.HttpCallback pagedDataCallback = new HttpCallback() {
		public void onState(CommonDefine.HTTP_STATE state) {
			if (CommonDefine.HTTP_STATE.STATE_SUCCESS == state) {
				// The response is not passed to the callback; it is read back from the shared
				// general data.
				shortVideoInfo = StaticFunction.getGeneralData().getShortVideoInfo();
				if (shortVideoInfo != null) {
					onDataLoaded();
					// For this paged callback, totalPages is taken from the first response so
					// loadMoreIfNeeded knows how many pages exist.
					totalPages = shortVideoInfo.pages;
					// Tells the ten-second timeout callback that loading succeeded.
					dataLoaded = true;
				} else {
					showNetError();
				}
			} else {
				showNetError();
			}
		}
	};

	// 按code请求数据的回调
	private InterfaceDefine.HttpCallback codeDataCallback = new HttpCallback() {
		public void onState(CommonDefine.HTTP_STATE state) {
			if (CommonDefine.HTTP_STATE.STATE_SUCCESS == state) {
				shortVideoInfo = StaticFunction.getGeneralData().getShortVideoInfo();
				if (shortVideoInfo != null) {
					onDataLoaded();
					dataLoaded = true;
				} else {
					showNetError();
				}
			} else {
				showNetError();
			}
		}
	};

	// 配置数据
	private void applyDataToViews() {
		totalCount = shortVideoInfo.list.size();
		titleView.setText("正在播放：");
		items.clear();
		items.addAll(shortVideoInfo.list);
		listView.setItems(shortVideoInfo.list, hasTailItem);
		// With a tail item, at least two entries are needed and playingIndex must be below size -
		// 1; without one, at least one entry and playingIndex below size.
		if ((hasTailItem && (playingIndex >= items.size() - 1 || items.size() <= 1))
				|| (!hasTailItem && (playingIndex >= items.size() || items.size() <= 0))) {
			playView.stopPlay();
			StaticFunction.getJumpHelper().finish(null);
		}
		updatePageIndicator(playingIndex, totalCount);
		playItem(playingIndex);
		playView.setScaleMode(false);
		onLeftKey();
		onRightKey();
	}

	/**
	 * 播放某一个视频项
	 * 
	 * @param index
	 */

	public void playItem(int index) {
		SHORTVIDEOITEM item = items.get(index);
		PlayDefine.PLAY_DATA playData = new PlayDefine.PLAY_DATA();
		playData.sid = item.code;
		playData.title = item.title;
		playData.playingIndex = index;
		playData.setSubTagType(shortVideoTitle);
		if (hasTailItem) {
			playData.sVPlayListHelper = SVCachePlayListHelper.getInstanceByOnePage(items.subList(0, items.size() - 1));
		} else {
			playData.sVPlayListHelper = SVCachePlayListHelper.getInstanceByOnePage(items);
		}
		titleView.setText("正在播放:" + item.title);
		playCountView.setText(item.playTimes + "播放");
		userNameView.setText(item.updater);
		userIconView.setSrc(item.avatarUrl, R.drawable.shortvideo_touxiang);
		playView.playVideo(playData, playRect);
	}

	/**
	 * Refreshes the same title, count, name and avatar views as playItem but never calls
	 * playVideo, so the running clip keeps playing.
	 */
	private void updatePlayingInfo(int index) {
		SHORTVIDEOITEM item = items.get(index);
		PlayDefine.PLAY_DATA playData = new PlayDefine.PLAY_DATA();
		playData.sid = item.code;
		playData.title = item.title;
		playData.playingIndex = index;
		if (hasTailItem) {
			playData.sVPlayListHelper = SVCachePlayListHelper.getInstanceByOnePage(items.subList(0, items.size() - 1));
		} else {
			playData.sVPlayListHelper = SVCachePlayListHelper.getInstanceByOnePage(items);
		}
		titleView.setText("正在播放:" + item.title);
		playCountView.setText(item.playTimes + "播放");
		userNameView.setText(item.updater);
		userIconView.setSrc(item.avatarUrl, R.drawable.shortvideo_touxiang);

	}

	/**
	 * Set to false in onDestroy.
	 */
	private boolean alive = true;
	private int totalCount = 0;

	/**
	 * 更新页码指示
	 * 
	 * @param currentIndex
	 */
	private void updatePageIndicator(int currentIndex, int totalCount) {
		// Shows a 1-based position, or 0 for a negative index. For example, index 4 of 12 gives
		// "5/12", with one span over "5" and another over "/12".
		String current = String.valueOf((currentIndex >= 0) ? (currentIndex + 1) : 0);
		SpannableString sp = new SpannableString(current + "/" + totalCount);
		sp.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.white_50)), 0, current.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.white_50)), current.length(), sp.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int action = event.getAction();
		int keyCode = 0;
		boolean isKeyConsumed = false;
		if (playView.isKeyCaptured()) {
			isKeyConsumed = playView.dispatchKeyEvent(event);
		} else {
			if (action != KeyEvent.ACTION_UP) {

				boolean ignoreKey = false;
				// Until data exists, every key except Back is left unconsumed, so handlers that
				// read items and the list do not run before setup.
				if (shortVideoInfo == null && action == KeyEvent.ACTION_DOWN) {
					keyCode = CommonDefine.KeyCode.getKeyCode(event);
					if (keyCode != KeyEvent.KEYCODE_BACK) {
						isKeyConsumed = false;
						ignoreKey = true;
					}
				}

				if (!ignoreKey) {
					keyCode = CommonDefine.KeyCode.getKeyCode(event);
					if (action == KeyEvent.ACTION_DOWN) {

						switch (keyCode) {
						case KeyEvent.KEYCODE_BACK:
							isKeyConsumed = onBackKey(event);
							break;
						case KeyEvent.KEYCODE_DPAD_UP:
							isKeyConsumed = onUpKey(event);
							break;
						case KeyEvent.KEYCODE_DPAD_DOWN:
							isKeyConsumed = onDownKey(event);
							break;
						case KeyEvent.KEYCODE_DPAD_LEFT:
							isKeyConsumed = onLeftKey();
							break;
						case KeyEvent.KEYCODE_DPAD_RIGHT:
							isKeyConsumed = onRightKey();
							break;
						case KeyEvent.KEYCODE_ENTER:
							isKeyConsumed = onEnterKey(event);
							break;
						default:
							isKeyConsumed = false;
						}
					}
				}
			} else {
				// On key-up with the player focused, list focus is cleared again so the list never
				// appears focused together with the player.
				if (focusedView == playView) {
					listView.setMFocus(false);
				}
				isKeyConsumed = true;
			}

		}
		return isKeyConsumed;
	}

	/**
	 * Hides the loading spinner and shows a one-button dialog; the dialog helper is created on
	 * first use and reused. It does nothing after onDestroy.
	 */
	private void showNetError() {
		if (!destroyed) {
			loadingView.setVisibility(View.GONE);
			if (dialogHelper == null) {
				dialogHelper = new DialogHelper();
			}
			dialogHelper.showOneButtonDialog(getString(R.string.common_net_request_error), "",
					getString(R.string.common_btn_title_ok));
			dialogHelper.setKeyClickListener(dialogKeyListener);
		}
	}

	private DialogHelper dialogHelper;// 错误界面

	// 错误对话框的按键处理
	private PromDialog.KeyClickListener dialogKeyListener = new PromDialog.KeyClickListener() {
		// Each dialog outcome, whether confirm, cancel button or dismiss, hides the dialog and
		// leaves the page.
		@Override
		public void onPositiveClick() {
			dialogHelper.hideDialog(false);
			onBackPressed();
		}

		@Override
		public void onNegativeClick() {
			dialogHelper.hideDialog(false);
			onBackPressed();
		}

		@Override
		public void onCancel() {
			dialogHelper.hideDialog(false);
			onBackPressed();
		}
	};

	@Override
	public void onBackPressed() {
		LogHelper.debugLog("PluginShortVideoActivity", "backpree");
		// Any exception from the framework's back handling is printed and swallowed, so the key
		// handlers and dialog callbacks that call this keep running.
		try {
			super.onBackPressed();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plugin_short_video);
		// The loading view is found before the intent is checked because showNetError, which may
		// run just below, hides it.
		loadingView = (MProgressView) findViewById(R.id.shortvideo_view_loading_bar);
		loadingView.setVisibility(View.INVISIBLE);
		Log.d("CurrentVersion", "PluginShortVideoActivity ---------onCreate:      update ShortVideo  60");

		String sub_code = getIntent().getStringExtra(EXTRA_JUMPER_MODEL.SHORTVIDEO_SUB_CODE);
		shortVideoSid = getIntent().getStringExtra(EXTRA_JUMPER_MODEL.SHORTVIDEO_SID);
		shortVideoType = getIntent().getIntExtra(EXTRA_JUMPER_MODEL.SHORTVIDEO_TYPE, -1);
		// Paging starts afresh for each page opened.
		currentPage = 1;
		totalPages = 0;
		isLoadingMore = false;
		shortVideoTitle = getIntent().getStringExtra(EXTRA_JUMPER_MODEL.SHORTVIDEO_TITLE);
		shortVideoImgUrl = getIntent().getStringExtra(EXTRA_JUMPER_MODEL.SHORTVIDEO_IMG_URL);

		if (sub_code == null || !(sub_code instanceof String)) {
			// 数据有问题
			showNetError();
		} else {
			subCode = sub_code;
			// Data forwarded under the sub code is used only when it is a SHORTVIDEO; anything
			// else leads to a network request.
			Object forwarded = StaticFunction.getJumpHelper().getPageData().getForwardValue(subCode);
			if (forwarded != null && forwarded instanceof SHORTVIDEO) {
				cachedShortVideo = (SHORTVIDEO) forwarded;
			}

		}

		if (savedInstanceState != null) {
			savedListFocusIndex = savedInstanceState.getInt(LIST_FOCUS_INDEX_KEY);
			savedAreaFocusIndex = savedInstanceState.getInt(AREA_FOCUS_INDEX_KEY);
			savedPreAreaFocusIndex = savedInstanceState.getInt(PREAREA_FOCUS_INDEX_KEY);
		}
		// Views must exist before onDataLoaded or requestData, since both lead to callbacks that
		// touch them.
		initViews();
		if (this.cachedShortVideo != null) {
			// 如果有缓存数据，直接处理
			shortVideoInfo = cachedShortVideo;
			onDataLoaded();
			dataLoaded = true;
		} else {
			// 否则开启loading动画，拉取数据
			loadingView.setVisibility(View.VISIBLE);
			requestData();
		}

		loadTimer = new BaseTimer();
		// Started on both paths; the cached path has already set dataLoaded, so the timeout
		// callback then does nothing.
		loadTimer.startTimer(10000, timeoutCallback);
		LogHelper.debugLog("PluginShortVideoActivity", "start delay timer");

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFormat(PixelFormat.TRANSPARENT);
	}

	/**
	 * Volatile because it is written by the data callbacks and read by the timeout callback, which
	 * may run on another thread.
	 */
	private volatile boolean dataLoaded = false;// 数据是否已在10秒内加载完成

	/**
	 * 加载页面时长的10s倒计时
	 */
	private BaseTimer.TimerCallBack timeoutCallback = new BaseTimer.TimerCallBack() {

		public void callback() {

			LogHelper.debugLog("PluginShortVideoActivity", "callback on request data " + dataLoaded);
			if (!dataLoaded) {
				// 做错误提示处理
				showNetError();
			}
		}
	};

	/**
	 * 播放状态监听器
	 */
	private PlayEventListener playEventListener = new AbstractPlayEventListener() {

		@Override
		public void onPlayInfoReady(final DetailDefine.INFO_DETAIL item, final int index) {
			LogHelper.debugLog("cdtest", "onPlayInfoReady : " + index);
			if (lastPlayingIndex != index) {
				if (items.size() > lastPlayingIndex) {
					SHORTVIDEOITEM endedItem = items.get(lastPlayingIndex);
					EagleBiHelper.getInstance().uploadShortPlayClick(subCode, endedItem.code, endedItem.title, "endplay",
							parseDuration(endedItem.duration), getEndReason(), "");
				}
			}
			playingIndex = index;
			lastPlayingIndex = index;

			String startReason = getStartReason();
			SHORTVIDEOITEM itemStart = items.get(index);
			EagleBiHelper.getInstance().uploadShortPlayClick(subCode, itemStart.code, itemStart.title, "startplay", 0, "",
					startReason);

			// With a tail item, the indicator gets playingIndex + 1 and the text views are not
			// refreshed; the last index, the tail entry, is skipped.
			if (hasTailItem) {
				if (playingIndex < items.size() - 1) {
					updatePageIndicator(playingIndex + 1, totalCount);
					progressBar.setProgress(0);
					listView.selectItem(playingIndex, 576);
					listView.setPlayingIndex(playingIndex);
				}
			} else {
				if (playingIndex < items.size()) {
					updatePageIndicator(playingIndex, totalCount);
					progressBar.setProgress(0);
					updatePlayingInfo(playingIndex);
					listView.selectItem(playingIndex, 576);
					listView.setPlayingIndex(playingIndex);
				}
			}


			// Playback moving forward can bring the end of the list close, so the load-more check
			// runs here as well as on key moves.
			onSelectionChanged();
		}

		//全屏 V，窗口 N
		@Override
		public void onPlayFullScreen(boolean bFull, boolean fromAPI) {
			LogHelper.debugLog("ShortVideoSubjectActivity.onPlayFullScreen", bFull + "---" + fromAPI);
			if (fromAPI || bFull) {

				//全屏
				if (focusedView == playView) {
					focusView.hide();
				}

				fullScreen = true;
				titleView.setVisibility(View.INVISIBLE);
				progressBar.setVisibility(View.INVISIBLE);
				userNameView.setVisibility(View.INVISIBLE);
				userIconView.setVisibility(View.INVISIBLE);
				playCountView.setVisibility(View.INVISIBLE);
				shadowView.setVisibility(View.INVISIBLE);

				listView.setVisibility(View.INVISIBLE);
				recommendView.setVisibility(View.INVISIBLE);
				noRecommendView.setVisibility(View.INVISIBLE);
				recommendLine1View.setVisibility(View.INVISIBLE);
				recommendLine2View.setVisibility(View.INVISIBLE);
				recommendLine3View.setVisibility(View.INVISIBLE);

				tipImageView.setVisibility(View.INVISIBLE);

                SHORTVIDEOITEM selectedItem = items.get(selectedIndex);
                EagleBiHelper.getInstance().uploadShortPlayClick(subCode, selectedItem.code, selectedItem.title,
                        "switchFullScreen", 0, "", "");

			} else {
				//窗口化
				if (focusedView == playView) {
					focusView.setFilletMode(false, true);
				}

				fullScreen = false;
				progressBar.setVisibility(View.VISIBLE);
				titleView.setVisibility(View.VISIBLE);
				userNameView.setVisibility(View.VISIBLE);
				userIconView.setVisibility(View.VISIBLE);
				playCountView.setVisibility(View.VISIBLE);
				shadowView.setVisibility(View.VISIBLE);

				recommendView.setVisibility(View.VISIBLE);
				noRecommendView.setVisibility(View.VISIBLE);
				recommendLine1View.setVisibility(View.VISIBLE);
				recommendLine2View.setVisibility(View.VISIBLE);
				recommendLine3View.setVisibility(View.VISIBLE);

				tipImageView.setVisibility(View.VISIBLE);

				listView.setVisibility(View.VISIBLE);
				listView.setPlayingIndex(playingIndex);
				listView.selectItem(playingIndex, 576);


				SHORTVIDEOITEM selectedItem = items.get(selectedIndex);
				EagleBiHelper.getInstance().uploadShortPlayClick(subCode, selectedItem.code, selectedItem.title,
						"switchWindowScreen", 0, "", "");
			}
		}

		@Override
		public void onPlayTimeChanged(int seconds, int duration) {
			if (!historySaved && shortVideoType == 6) {
				if (!TextUtils.isEmpty(shortVideoTitle)) {
					ShortVideoRecordHelper.saveTitle(shortVideoSid, shortVideoTitle);
				}
				ShortVideoRecordHelper.saveRecord(shortVideoSid, shortVideoImgUrl, shortVideoTitle);
				historySaved = true;
			}
			progressBar.setMax(100);
			if (duration != 0) {
				progressBar.setProgress(seconds * 100 / duration);
				if (fullScreen) {
					// In full screen the countdown appears when 2 to 4 seconds remain and shows
					// remaining minus one. For example, 4 s left shows 3 and 2 s left shows 1.
					// With more than 4 or at most 1 second left it is hidden. In windowed mode the
					// tip is left as it was.
					if (duration - seconds <= 4 && duration - seconds > 1) {
						nextTipView.setVisibility(View.VISIBLE);
						nextTipView.setText((duration - seconds - 1) + "秒后将播放下一个视频");
					} else {
						nextTipView.setVisibility(View.INVISIBLE);
					}
				}
			}
		}

		@Override
		public void exit(final PlayDefine.EXITTYPE reason) {
			playView.stopPlay();
			onBackPressed();
		}
	};

	/**
	 * The first call returns "userStart" and sets the flag, and each later call returns
	 * "autoStart" until onEnterKey clears it. The call order therefore changes what gets reported.
	 */
	public String getStartReason() {
		String value = "";
		if (userStartReported) {
			value = "autoStart";
		} else {
			userStartReported = true;
			value = "userStart";
		}
		return value;
	}

	/**
	 * Same one-shot pattern as getStartReason, for end reports.
	 */
	public String getEndReason() {
		String value = "";
		if (userEndReported) {
			value = "autoEnd";
		} else {
			userEndReported = true;
			value =  "userEnd";
		}
		return value;
	}

	public void pauseOrResume(boolean resume) {
		playView.pauseOrResume(resume);
	}

	/**
	 * Accepts "mm:ss" or "hh:mm:ss" and returns seconds. The separator characters are skipped by
	 * position and not checked. For example, "03:25" gives 3 * 60 + 25 = 205, and "01:02:03" gives
	 * 3723. Any other length, an empty string or a non-numeric part gives 0.
	 */
	private long parseDuration(String duration) {
		long result = 0;
		if (!TextUtils.isEmpty(duration)) {
			if (duration.length() == 5) {
				try {
					int min = Integer.parseInt(duration.substring(0, 2));
					int second = Integer.parseInt(duration.substring(3, 5));
					result = min * 60 + second;
				} catch (Exception e) {
				}
			} else if (duration.length() == 8) {
				try {
					int hour = Integer.parseInt(duration.substring(0, 2));
					int min = Integer.parseInt(duration.substring(3, 5));
					int second = Integer.parseInt(duration.substring(6, 8));
					result = 3600 * hour + 60 * min + second;
				} catch (Exception e) {
				}
			}
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The destroyed flag makes later key handling and error dialogs do nothing.
		destroyed = true;
		if (playView != null) {
			playView.releaseController();
			playView = null;
		}
		if (listView != null) {
			listView.releaseAdapter();
			// The static list reference is cleared too, so an instance that is gone no longer
			// holds it.
			listView = null;
		}

		if (loadingView != null) {
			loadingView.stopRotateAnimation();
			loadingView = null;
		}

		playEventListener = null;
		alive = false;
	}

	@Override
	protected void onPause() {
		PageStatsAgent.onPause(this);
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
		PageStatsAgent.onResume(this);
		// Resumes only if the shared player has been initialized.
		if (BasePlaySupport.getInstance().isInitial()) {
			pauseOrResume(true);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(LIST_FOCUS_INDEX_KEY, savedListFocusIndex);
		outState.putInt(AREA_FOCUS_INDEX_KEY, savedAreaFocusIndex);
		outState.putInt(PREAREA_FOCUS_INDEX_KEY, savedPreAreaFocusIndex);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Back on the page: the listener returns and the clip that was playing starts again, full
		// screen or in the window as it was left.
		playView.setPlayEventListener(playEventListener);
		// focusedView is set only once the data-ready callback has run, so a page left before its
		// data appeared does not try to replay.
		if (focusedView != null) {
			playItem(playingIndex);
			playView.setScaleMode(fullScreen);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		MsgUtil.raiseMsg(new HomeMsg(MsgEvent.HOME_DATA_UPDATE, this, HomeMsg.UpdateType.SHORT_VIDEO));
		// Stopping the timeout timer keeps the error dialog from appearing after the page has been
		// left.
		loadTimer.killTimer();
		playView.stopPlay();
		// The callbacks are cleared and the listener taken off after playback stops, so later player
		// events reach nothing here; onRestart gives the listener back.
		dataReadyCallback = null;
		pagedDataCallback = null;
		playView.setPlayEventListener(null);
		if (shortVideoType == 5) {
			GeneralHttpHelper.getInstance().requestShortVideoInfo(shortVideoSid, subCode, 0, null);
		} else if (shortVideoType == 6) {
			GeneralHttpHelper.getInstance().requestShortVideoInfoInCode(subCode, null);
		}
	}

	/**
	 * Bundle keys for the three saved focus values; they must stay the same between
	 * onSaveInstanceState and onCreate for restoring to work.
	 */
	private static final String LIST_FOCUS_INDEX_KEY = "com.quadarix.android.detail.ShortVideoSubjectActivity_LIST_FOCUS_INDEX_KEY";
	private static final String AREA_FOCUS_INDEX_KEY = "com.quadarix.android.detail.ShortVideoSubjectActivity_AREA_FOCUS_INDEX_KEY";
	private static final String PREAREA_FOCUS_INDEX_KEY = "com.quadarix.android.detail.ShortVideoSubjectActivity_PREAREA_FOCUS_INDEX_KEY";

}
