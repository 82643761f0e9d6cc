/*
 * A short-video player controller that stacks four overlay layers (progress view, playlist, menu
 * and start/progress control) on one layout. It routes key presses, common events and info queries
 * between those layers and an outside ShortVideoPlayListener. The constructor inflates the layout,
 * creates the layers and binds their callbacks. Those callbacks either call the listener or feed
 * back into onCommonEvent. All layers share one view-state listener that keeps menuShowing in step
 * with the menu. A RELEASE_ALL_VIEW event nulls every layer and the listener, after which the null
 * checks turn most calls into no-ops. Handler message 0 carries the delayed single-cycle hint.
 */
package com.alex.module.shortvideo;

import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.CommonDefine.INFO_BASEITEM;
import com.quadarix.basefunction.SpecialDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.live.LiveDefine;
import com.quadarix.basefunction.shortvideo.ShortVideoDefine.SHORTVIDEOITEM;
import com.quadarix.play.PlayDefine;
import com.quadarix.play.PlayDefine.COMMONEVENT;
import com.quadarix.play.PlayDefine.COMMONINFO;
import com.quadarix.play.PlayDefine.EXITTYPE;
import com.quadarix.play.ui.BaseMenuLayer;
import com.quadarix.play.ui.BasePlayController;
import com.quadarix.play.ui.BasePlayLayer;
import com.quadarix.play.ui.menu.MenuListener;

public class ShortVideoPlayer extends BasePlayController {
	private ShortVideoPlaylistController playlistLayer;
	/**
	 * Shared by all four layers. It forwards every show or hide to the outer listener, but sets
	 * menuShowing only for commonMenu and mvTopRankList. onKeyEvent reads that flag to decide
	 * where Enter goes.
	 */
	private BasePlayLayer.OnViewStateListener viewListener = new BasePlayLayer.OnViewStateListener() {

		@Override
		public void onViewShown(View view, PlayDefine.PLAYVIEWID vId) {
			if (listener != null) {
				listener.onShowView(true, view, vId);
			}
			if (vId == PlayDefine.PLAYVIEWID.commonMenu || vId == PlayDefine.PLAYVIEWID.mvTopRankList) {
				menuShowing = true;
			}

		}

		@Override
		public void onViewHidden(View view, PlayDefine.PLAYVIEWID vId) {
			if(listener!=null)
			{
				listener.onShowView(false, view, vId);
			}
			if (vId == PlayDefine.PLAYVIEWID.commonMenu || vId == PlayDefine.PLAYVIEWID.mvTopRankList) {
				menuShowing = false;
			}
		}
	};
	public ShortVideoPlayer(MAbsoluteLayout layout) {
		super(layout);
		// The viewListener field initializer has already run before this line, so initListeners
		// can bind a non-null listener to each layer.
		initViews(layout);

	}

	protected BaseMenuLayer menuLayer;
	protected PlayStartProgressController controlLayer;
	protected ShortVideoPlayView progressLayer;

	protected ShortVideoPlayListener listener;
	/**
	 * Only the control layer is told here, first to release its views and then to hide them. This
	 * runs just before the outer listener is asked to exit.
	 */
	private void releaseAllViews() {
		if(controlLayer!=null)
		{
			controlLayer.handleCommonEvent(COMMONEVENT.RELEASE_ALL_VIEW, null);
			controlLayer.handleCommonEvent(COMMONEVENT.HIDE_ALL_VIEW, null);
		}
	}

	private boolean isPreparing() {
		// With no listener, the player counts as not preparing, so the seek keys still show the
		// progress view.
		return listener != null ? listener.isInPrepare() : false;
	}

	/**
	 * 是否有浮层正在显示
	 */
	private boolean isOverlayShowing() {
		// onCommonEvent uses this to drop voice progress and voice exit commands while any overlay
		// is already up.
		return progressLayer.isAnyViewVisible()||playlistLayer.isPlaylistShowing()||menuLayer.isShowing();
	}

	@Override
	public Object getCommonInfo(COMMONINFO key) {
		// A missing layer gives a default instead of a delegated value: 0 for PLAY_INDEX,
		// GET_MENU_VIDEOSCALE and GET_LIST_SIZE, and false for HAS_NEXT. Keys not listed go to the
		// base class.
		Object result = null;
		switch (key) {
		case PLAY_INDEX:
			if(playlistLayer ==null)
			{
				result = 0;
			}
			else
			{
				result = playlistLayer.getCommonInfo(COMMONINFO.PLAY_INDEX);
			}
			break;
		case GET_MENU_VIDEOSCALE:
			if(menuLayer==null)
			{
				result = 0;
			}
			else
			{
				result = menuLayer.getCommonInfo(COMMONINFO.GET_MENU_VIDEOSCALE);
			}
			break;
		case GET_LIST_SIZE:
			if(playlistLayer ==null)
			{
				result = 0;
			}
			else
			{
				result = playlistLayer.getCommonInfo(COMMONINFO.GET_LIST_SIZE);
			}
			break;
		case HAS_NEXT:
			if(playlistLayer ==null)
			{
				result = false;
			}
			else
			{
				result = playlistLayer.getCommonInfo(COMMONINFO.HAS_NEXT);
			}
			break;
		case CATCH_KEY_EVENT:
			// Answered locally without asking any layer, so this controller never reports that it
			// catches key events.
			result = false;
			break;
		case VOICE_CMDS:
			if(playlistLayer ==null)
			{
				// Unlike the other keys, a missing playlist gives null rather than 0 or false.
				return null;
			}
			else
			{
				result = playlistLayer.getCommonInfo(COMMONINFO.VOICE_CMDS);
			}
			break;
		case PRAISE_STATE:
			if (progressLayer == null) {
				return 0;
			} else {
				return progressLayer.getCommonInfo(COMMONINFO.PRAISE_STATE);
			}
		default:
			result = super.getCommonInfo(key);
			break;
		}
		return result;
	}

	public void setListener(ShortVideoPlayListener listener) {
		this.listener = listener;
	}

	protected void initViews(MAbsoluteLayout layout) {
		// The layout must be inflated before the layers are built, because each layer is created
		// over it. initListeners runs last because it binds all four layers.
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.view_plugin_play_layout_vod, layout);
		progressLayer = new ShortVideoPlayView(layout);
		playlistLayer = new ShortVideoPlaylistController(layout);
		menuLayer = new ShortVideoMenuController(layout);
		controlLayer = new PlayStartProgressController(layout);
		initListeners();
	}

	@Override
	public void onCommonEvent(COMMONEVENT key, Object obj) {
		// The base class handles the event first; the layers then see it in the order progress,
		// menu, playlist, control.
		super.onCommonEvent(key, obj);
		switch (key) {
		case VOICE_SHOW_PROGRESS:
		case VOICE_SHOW_EXIT:
			// The fall-through into default is deliberate. With no overlay showing, voice events
			// go to every layer; with one showing, they are dropped.
			if (isOverlayShowing()) {
				return;
			}
		default:
			if(progressLayer !=null)
			{
				progressLayer.dispatchEvent(key, obj);
			}
			if(menuLayer !=null)
			{
				menuLayer.handleCommonEvent(key,obj);
			}
			if(playlistLayer!=null)
			{
				playlistLayer.handleCommonEvent(key,obj);
			}
			if(controlLayer!=null)
			{
				controlLayer.handleCommonEvent(key,obj);
			}
			// The references are cleared only after all layers have handled the release, since
			// releaseViews sets them to null.
			if (key == COMMONEVENT.RELEASE_ALL_VIEW) {
				releaseViews();
			}
			break;
		}
	}

	protected void setControlVisible(boolean visibility) {
		controlLayer.setVisible(visibility);
	}

	@Override
	protected boolean shouldCatchEvent() {
		return listener != null ? listener.canCatchEvent() : super.shouldCatchEvent();
	}
	@Override
	public boolean onKeyEvent(KeyEvent event) {
		boolean result = true;
		// 菜单显示时，确认键按下打开播放列表
		if (!checkKeyEvent(event) && menuShowing && CommonDefine.KeyCode.getKeyCode(event) == KeyEvent.KEYCODE_ENTER
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			onOkKey(event);
		} else if (!dispatchKeyToViews(event)) {
			result = super.onKeyEvent(event);
		}
		return result;
	}

	protected boolean canHandleKey() {
		return true;
	}

	@Override
	protected void hideAllViews() {
		super.hideAllViews();
		if(progressLayer!=null)
		{
			progressLayer.dispatchEvent(COMMONEVENT.HIDE_ALL_VIEW, null);
		}
		if(playlistLayer!=null)
		{
			playlistLayer.handleCommonEvent(COMMONEVENT.HIDE_ALL_VIEW, null);
		}
		if(controlLayer!=null)
		{
			controlLayer.handleCommonEvent(COMMONEVENT.HIDE_ALL_VIEW,null);
		}
		if(menuLayer!=null)
		{
			menuLayer.handleCommonEvent(COMMONEVENT.HIDE_ALL_VIEW, null);
		}
	}

	protected boolean onOkKey(KeyEvent event) {
		// When no layer consumes the key, any visible progress view is hidden before the playlist
		// opens. The key counts as handled either way.
		if (!dispatchKeyToViews(event)) {
			if(progressLayer.isAnyViewVisible())
			{
				progressLayer.hideProgressIfVisible();
			}
				playlistLayer.handleCommonEvent(COMMONEVENT.SHOW_PLAYLIST, null);
		}
		return true;
	}

	protected boolean onPreviousKey(KeyEvent event) {
		if(playlistLayer !=null)
		{
			playlistLayer.handleCommonEvent(COMMONEVENT.SWITCH_PREVIOUS, null);
		}
		return true;
	}

	protected void playPrevious() {
		if(playlistLayer !=null)
		{
			playlistLayer.handleCommonEvent(COMMONEVENT.SWITCH_PREVIOUS, null);
		}
	}

	protected boolean onSeekBackwardKey(KeyEvent event) {
		// Ignored while preparing. Otherwise the progress view gets the raw key event, and the
		// single-cycle hint is hidden so the two do not overlap.
		if (!isPreparing()&&progressLayer!=null) {
			progressLayer.dispatchEvent(COMMONEVENT.SHOW_PROGRESS_VIEW, event);
			if(controlLayer!=null)
			{
				controlLayer.handleCommonEvent(PlayDefine.COMMONEVENT.HIDE_SINGLECYCLE,true);
			}
		}
		return true;
	}

	protected boolean onSeekForwardKey(KeyEvent event) {
		if (!isPreparing()&&progressLayer!=null) {
			progressLayer.dispatchEvent(COMMONEVENT.SHOW_PROGRESS_VIEW, event);
			if(controlLayer!=null)
			{
				controlLayer.handleCommonEvent(PlayDefine.COMMONEVENT.HIDE_SINGLECYCLE,true);
			}
		}
		return true;
	}
	protected boolean onSeekKey(KeyEvent event) {
		// Unlike the directional seek keys, this one is offered to the layers first and acts only
		// if none of them consumes it.
		if (!dispatchKeyToViews(event)&&!isPreparing()&&progressLayer!=null) {
			progressLayer.dispatchEvent(COMMONEVENT.SHOW_PROGRESS_VIEW, event);
			if(controlLayer!=null)
			{
				controlLayer.handleCommonEvent(PlayDefine.COMMONEVENT.HIDE_SINGLECYCLE,true);
			}
		}
		return true;
	}
	protected boolean showMenu() {
		menuLayer.handleCommonEvent(COMMONEVENT.SHOW_MENU, null);
		return true;
	}

	protected boolean onNextKey(KeyEvent event) {
		if(playlistLayer !=null)
		{
			playlistLayer.handleCommonEvent(COMMONEVENT.SWITCH_NEXT, null);
		}
		return true;
	}

	protected void playNext() {
		if(playlistLayer !=null)
		{
			playlistLayer.handleCommonEvent(COMMONEVENT.SWITCH_NEXT, null);
		}
	}

	protected boolean onBackKey() {
		// In scalable full-screen mode, Back cancels any pending single-cycle hint and leaves
		// large mode. Otherwise it shows the exit-play view.
		if (listener != null && listener.isScaleAble() && listener.isFullScreen()) {
			removeMessage(0);
			this.listener.exitLargeMode();
		} else {
			if(progressLayer!=null)
			{
				progressLayer.dispatchEvent(COMMONEVENT.SHOW_EXITPLAY_VIEW, null);
			}
		}
		return true;
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean result = false;
		switch (msg.what) {
		// Message 0 is posted by onSingleCycleChanged 700 ms after single cycle is turned on.
		case 0:
			onCommonEvent(COMMONEVENT.SHOW_SINGLECYLE, null);
			result = true;
			break;
		default:
			result = super.handleMessage(msg);
			break;
		}
		return result;
	}

	protected void initListeners() {
		// Binding order follows no dependency; each bind step returns early if its layer is null.
		bindProgressListener();
		bindPlaylistListener();
		bindMenuListener();
		bindControlListener();
	}

	protected void bindControlListener() {
		if (controlLayer != null) {
			controlLayer.setViewListener(viewListener);
			controlLayer.setLeftKeyListener(new PlayStartProgressController.LeftKeyListener() {

				@Override
				public void onLeftKey() {
					if (listener != null) {
						// The left key asks the listener to seek to position 0 with size 0 and the
						// accurate flag set.
						listener.seekTime(0, 0, true);
					}
				}
			});
		}
	}

	protected void bindMenuListener() {
		if (menuLayer != null) {
			menuLayer.setViewListener(viewListener);
			menuLayer.setMenuListener(new MenuListener() {
				@Override
				public void onQrCodeRequested() {
					onCommonEvent(COMMONEVENT.SHOW_QRCODE,true);
				}

				@Override
				public void onSingleCycleChanged(boolean enabled) {
					// If single cycle is turned off within 700 ms of turning it on, the pending
					// message is removed and the hint never appears. Either way the listener is
					// told the new state.
					if (enabled) {
						// 延时显示单曲循环提示
						sendMessageDelayed(0, 700L);
					} else {
						removeMessage(0);
						onCommonEvent(COMMONEVENT.HIDE_SINGLECYCLE,null);
					}
					if (listener != null) {
						listener.onPlayStateChanged(enabled);
					}
				}

				@Override
				public void onSourceChanged(int pos) {
					if (listener != null) {
						listener.changeSource(pos);
					}

				}

				@Override
				public void onPlayerChanged(boolean isSystem) {
					if (listener != null) {
						listener.changePlayer(isSystem);
					}
				}

				@Override
				public void onVideoScaleChanged(int videoScale, boolean reset) {
					if (listener != null) {
						listener.setVideoScale(videoScale, reset);
					}
				}

				@Override
				public void onCollectChanged(boolean isCollect) {
					if (listener != null) {
						listener.collect(isCollect);
					}
				}
				@Override
				public void onDefinitionChanged(String definition) {
					if (listener != null) {
						listener.changeDifinition(definition);
					}
				}
				@Override
				public void onDanmuSwitched(boolean visibility) {
					if (visibility) {
						onCommonEvent(COMMONEVENT.SHOW_DANMU,null);
					} else {
						onCommonEvent(COMMONEVENT.HIDE_DANMU,null);
					}
					// The danmu choice is saved to app data after the show or hide event, so it
					// holds beyond this player.
					StaticFunction.getGeneralData().setAppData(SpecialDefine.KEY_APPDATA.KEY_DANMU_DISPLAY, visibility);
				}
			});
		}
	}

	protected void bindProgressListener() {
		if (progressLayer != null) {
			progressLayer.setViewListener(viewListener);
			progressLayer.setListener(new ShortVideoPlayView.PlayControlListener() {
				@Override
				public void onDismissed() {
					// Dismissal becomes a PLAY_NEXT event that goes through onCommonEvent, so
					// every layer sees it.
					onCommonEvent(COMMONEVENT.PLAY_NEXT,null);
				}

				@Override
				public void onButtonClick(int pos) {
					if (listener != null) {
						listener.selectSequence(pos);
					}

				}

				@Override
				public void onSeekTo(int pos, int size) {
					if (listener != null) {
						// A negative size marks an accurate seek. For example, size -1 gives
						// isAccurate true, and size 10 gives false.
						boolean isAccurate = (size < 0);
						listener.seekTime(pos, size, isAccurate);
					}
				}

				@Override
				public void onPosterClick(INFO_BASEITEM item) {
					if (listener != null) {
						listener.playItem(item);
					}
				}

				@Override
				public void onExit(EXITTYPE type) {
					if (listener != null) {
						// Views are released before exit only when a listener exists; with no
						// listener, the exit request is ignored.
						releaseAllViews();
						listener.exit(type);
					}
				}

				@Override
				public void onSwitchSource(boolean restart) {
					if (listener != null) {
						listener.restartOrResume(restart);
					}
				}

				@Override
				public void onPlayPause(boolean play) {
					if (listener != null) {
						listener.setPlayPause(play);
					}
				}
			});
		}
	}

	protected void bindPlaylistListener() {
		if (playlistLayer != null) {
			playlistLayer.setViewListener(viewListener);
			playlistLayer.setPlaylistListener(new ShortVideoPlaylistController.PlaylistListener() {

				@Override
				public void onNoNextEpisode() {
					if (listener != null) {
						listener.exit(EXITTYPE.playEndExit);
					}
				}

				@Override
				public void onItemSelected(SHORTVIDEOITEM item) {
					if(listener!=null)
					{
						// A channel item is built that carries only an id. sid is used first and
						// code is the fallback; if both are null, no jump happens.
						CommonDefine.INFO_BASEITEM vItem = new LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM();
						if(item.sid!=null)
						{
							vItem.sid = item.sid;
							listener.jumpToItem(vItem);
						}
						else if(item.code!=null)
						{
							vItem.sid = item.code;
							listener.jumpToItem(vItem);
						}
					}

				}

				@Override
				public boolean canShowPlaylist() {
					// With no listener, the playlist is always allowed; otherwise it needs
					// full-screen mode.
					return (listener != null) ? listener.isFullScreen() : true;
				}
			});
		}
	}

	protected boolean dispatchKeyToViews(KeyEvent event) {
		// Priority order is control, menu, progress, playlist. The first layer that returns true
		// stops the rest from seeing the key.
		return (controlLayer!=null&&controlLayer.handleKeyEvent(event))||(menuLayer!=null&&menuLayer.handleKeyEvent(event))||(progressLayer!=null&&progressLayer.dispatchKey(event))||(playlistLayer!=null&&playlistLayer.handleKeyEvent(event));
	}

	protected void releaseViews() {
		// The listener is cleared too, so later view-state callbacks and listener-guarded
		// callbacks do nothing.
		progressLayer = null;
		menuLayer = null;
		playlistLayer = null;
		controlLayer = null;
		listener = null;
	}

	/**
	 * Adds short-video calls on top of the base play listener: sequence selection, poster
	 * playback, jumping to a playlist item and single-cycle state changes.
	 */
	public interface ShortVideoPlayListener extends BasePlayController.PlayListener {
		void selectSequence(int sequenceIndex);
		void playItem(INFO_BASEITEM item);
		void jumpToItem(INFO_BASEITEM item);

		void onPlayStateChanged(boolean singleCycle);
	}
}
