/*
 * Runs the player's playlist panel and answers playlist queries. SET_PLAYLIST_DATA picks the list:
 * either the long-video episode view, or the short-video view, which pages through a helper taken
 * from the play data or created by default. The choice is stored in playlistView, and most later
 * events, keys, queries and messages act on it. Showing the list and each key press re-post
 * message 0, so the list hides itself once keys stop. Selections from either view reach
 * playListListener as SHORTVIDEOITEM objects.
 */
package com.alex.module.shortvideo;

import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.detail.DetailDefine;
import com.quadarix.basefunction.shortvideo.ShortVideoDefine;
import com.quadarix.play.PlayDefine;
import com.quadarix.play.PlayUtil;
import com.quadarix.play.controller.PlayListController;
import com.quadarix.play.function.episode.EpisodeItemView;
import com.quadarix.play.function.episode.PlayEpisodeView;
import com.quadarix.play.helper.shortvideo.SVAbstractPlayListHelper;
import com.quadarix.play.helper.shortvideo.SVDefaultPlayListHelper;

import java.util.HashMap;
import java.util.List;

public class ShortVideoPlaylistController extends PlayListController {

	private PlayEpisodeView episodeView;
	private PluginPlayShortVideoView shortVideoView;
	
	/**
	 * Only read in this class. When true, the list is also added as a play view under
	 * mvTopRankList, and the menu key closes it.
	 */
	private boolean useTopRankList = false;

	/**
	 * The active list: episodeView, shortVideoView or null. With null, most paths do nothing,
	 * while playNextEpisode still reports onNoNextEpisode.
	 */
	private PlayDefine.VideoPlaylistIF playlistView;
	private PlayDefine.PLAY_DATA playData;

	public ShortVideoPlaylistController(View parentView) {
		super(parentView);
		// Both views must exist in parentView, because bindCallbacks uses them right away.
		episodeView = (PlayEpisodeView) parentView.findViewById(R.id.playlist);
		
		shortVideoView = (PluginPlayShortVideoView) parentView
				.findViewById(R.id.svPlaylist);	
		
		bindCallbacks();
		
	}
	
	/**
	 * With no list view, HAS_NEXT gives false, PLAY_INDEX and GET_LIST_SIZE give 0, and VOICE_CMDS
	 * and other types give null.
	 */
	public Object getCommonInfo(PlayDefine.COMMONINFO type){
		boolean hasNext = false;
		int playIndex = 0;
		int size = 0;
		switch (type) {
		case VOICE_CMDS:
			if(playlistView!=null)
				return playlistView.getAllTitles();
			return null;
		case HAS_NEXT:
			if(playlistView!=null)
				hasNext = playlistView.hasNext();
			return hasNext;
		case PLAY_INDEX:
			if(playlistView!=null)
				playIndex = playlistView.getPlayingIndex();
			return playIndex;
		case GET_LIST_SIZE:
			if(playlistView!=null)
				size = playlistView.getListSize();
			return size;
		default:
			break;
		}
		return null;
	}
	
	public interface PlaylistListener{
		void onNoNextEpisode();
		void onItemSelected(ShortVideoDefine.SHORTVIDEOITEM item);
		boolean canShowPlaylist();
	}
	
	private ShortVideoPlaylistController.PlaylistListener playListListener;
	
	private SVAbstractPlayListHelper playListHelper;
	
	public void setPlaylistListener(ShortVideoPlaylistController.PlaylistListener listener){
		playListListener = listener;
	}
	
	@Override
	public void handleCommonEvent(PlayDefine.COMMONEVENT event, Object data) {
		// The base class is not called, so only the events below have an effect. SET_PLAYLIST_DATA
		// expects a map with "playData" and "playInfo" entries. SET_PLAYLIST_INDEX unboxes data
		// and throws on null.
		switch (event) {
		case SET_PLAYLIST_DATA:
			HashMap<String,Object> dataMap = (HashMap<String,Object>)data;
			initPlaylist((PlayDefine.PLAY_DATA)dataMap.get("playData"),(DetailDefine.INFO_DETAIL)dataMap.get("playInfo"));
			break;
			
		case SET_PLAYLIST_INDEX:
			setPlayIndex((int)data);
			break;
		case SHOW_PLAYLIST:
			showPlaylist(true);
			break;
		case HIDE_PLAYLIST:
			showPlaylist(false);
			break;
		case SWITCH_PREVIOUS:
			switchEpisode(false);
			break;
		case SWITCH_NEXT:
			switchEpisode(true);
			break;
		case PLAY_NEXT:
			playNextEpisode();
			break;
		case HIDE_ALL_VIEW:
			hideAllViews();
			break;
		case VOICE_EXCUTE_CMD:
			if(playlistView!=null)
				playlistView.playTarget((String)data);
			break;
			
		case RELEASE_ALL_VIEW:
			release();
			break;

		default:
			break;
		}
	}
	
	public boolean isPlaylistShowing() {
		return (playlistView != null && playlistView.isShowing());
	}

	public boolean handleKeyEvent(KeyEvent event) {
		boolean ret = false;
		// Each key while the list shows restarts message 0. The exception is a menu key-down in
		// top-rank mode, which closes the list instead. With no list showing, the method returns
		// false and the base class is not asked.
		if (playlistView != null && playlistView.isShowing()) {
			
			cancelMessage(0);
			if (useTopRankList && event.getAction() == KeyEvent.ACTION_DOWN
					&& CommonDefine.KeyCode.getKeyCode(event) == KeyEvent.KEYCODE_MENU) {
				playlistView.hide();
				ret = true;
			} else {
				postMessage(0, 10000);
				ret = playlistView.dispatchKeyEvent(event);
				// The list can hide itself while handling the key; in top-rank mode its play view
				// is then removed as well.
				if (useTopRankList && !playlistView.isShowing()) {
					removePlayView((View) playlistView, PlayDefine.PLAYVIEWID.mvTopRankList);
				}
				
				// navigation, menu and enter keys are always consumed while the list is showing
				if(CommonDefine.KeyCode.getKeyCode(event) == KeyEvent.KEYCODE_DPAD_LEFT ||
						CommonDefine.KeyCode.getKeyCode(event) == KeyEvent.KEYCODE_DPAD_RIGHT ||
						CommonDefine.KeyCode.getKeyCode(event) == KeyEvent.KEYCODE_DPAD_UP ||
						CommonDefine.KeyCode.getKeyCode(event) == KeyEvent.KEYCODE_DPAD_DOWN ||
						CommonDefine.KeyCode.getKeyCode(event) == KeyEvent.KEYCODE_MENU ||
						CommonDefine.KeyCode.getKeyCode(event) == KeyEvent.KEYCODE_ENTER)
				{
					
					ret = true;
				}				
			}
		}

		return ret;
	}
	
	/**
	 * Receives helper results. The only bindPlayData call passes false, so an update reloads
	 * shortVideoView. With the flag true, an update selects the helper item at (1, 0), and a
	 * failed request selects an empty item.
	 */
	private SVAbstractPlayListHelper.Listener helperListener = new SVAbstractPlayListHelper.Listener() {

		private boolean useShortVideoList;
		
		@Override
		public void onDataUpdated() {
			if(useShortVideoList){
				if(playListListener!=null)
					playListListener.onItemSelected(playListHelper.getItemData(1, 0));
			}else{
				shortVideoView.loadData();
			}
		}
		
		@Override
		public void setUseShortVideoList(boolean flag) {
			useShortVideoList = flag;
		}

		@Override
		public void onRequestFailed() {
			if(useShortVideoList){
				if(playListListener!=null){
					playListListener.onItemSelected(new ShortVideoDefine.SHORTVIDEOITEM());
				}
			}
		}
	};
	
	private void initPlaylist(PlayDefine.PLAY_DATA data, DetailDefine.INFO_DETAIL detailData) {
		// A recommend jump clears the list. Any other data is taken only while no list exists, so
		// later data is ignored until a recommend jump resets the list.
		if (data.jumpCode == PlayDefine.JUMPCODE.recommend) {
			playlistView = null;
		} else if(playlistView == null){
		
			playData = data;
				
			PlayDefine.PLAYLIST_TYPE type = PlayUtil.getPlayListType(data, playData.contentType);
			// A helper already attached to the play data forces the short-video list, whatever
			// PlayUtil chose.
			if(playData.sVPlayListHelper!=null)
				type = PlayDefine.PLAYLIST_TYPE.shortVideo;
			switch (type) {
			case longVideo:
				episodeView.setData(data.detailInfo, detailData);
				playlistView = episodeView;
				
				break;
			case shortVideo:
				bindPlayData(data, false);
				// A helper reporting zero items leaves no list, so later show and switch events do
				// nothing.
				if(playListHelper.getTotleCount()>0){
					shortVideoView.playWithData(data,playListHelper.getCountPerPage(),playListHelper.getTotleCount());
					playlistView = shortVideoView;
				}else
					playlistView = null;
				
				break;
			case none:
				playlistView = null;
				break;
			}
		}

	}
	
	/**
	 * The chosen helper is written back into playData, so later data from the same object reuses
	 * it and takes the short-video path. The listener and flag are rebound on each call.
	 */
	private void bindPlayData(PlayDefine.PLAY_DATA playData, boolean useShortVideoList){
		if(playData.sVPlayListHelper!=null){
			playListHelper = playData.sVPlayListHelper;
		}else
			playListHelper = new SVDefaultPlayListHelper();
		
		playData.sVPlayListHelper = playListHelper;
		
		playListHelper.setData(playData);
		helperListener.setUseShortVideoList(useShortVideoList);
		playListHelper.setListener(helperListener);
	}

	private void setPlayIndex(int index) {
		if (playlistView != null) {
			playlistView.setCurPlayIndex(index);
		}
	}
	
	private void showPlaylist(boolean show) {
		if (playlistView != null) {
			
			// The listener can veto showing; the list is then hidden even when a show was
			// requested.
			if(playListListener!=null && !playListListener.canShowPlaylist()){
				hidePlaylist();
				return;
			}
			
			if (show) {
				// Showing cancels any pending message 0 and posts it again with 10000.
				playlistView.show();
				cancelMessage(0);
				postMessage(0, 10000);
				if (useTopRankList) {
					addPlayView((View) playlistView, PlayDefine.PLAYVIEWID.mvTopRankList);
				}
			} else {
				hidePlaylist();
			}
		}
	}

	private void switchEpisode(boolean next) {
		if (playlistView != null) {
			// Lists with one item or fewer are left alone. The episode list only opens its panel,
			// while the short-video list steps straight to the next or previous item.
			if (playlistView.getListSize() > 1) {

				if (playlistView instanceof PlayEpisodeView) {
					showPlaylist(true);
				} else {
					if (next) {
						if (!playlistView.playNextEpisode()) {
						}
					} else {
						if (!playlistView.playPreEpisode()) {
						}
					}

				}
			}
		}
	}
	
	/**
	 * Called from the constructor. Both callbacks forward a chosen item to playListListener. An
	 * episode is wrapped in a SHORTVIDEOITEM carrying episodeView's current playing index. The
	 * short-video paging calls use playListHelper, which only bindPlayData sets.
	 */
	private void bindCallbacks(){
		episodeView.setCallback(new EpisodeItemView.EpisodeSelectCallback() {
			
			@Override
			public void selectEpisode(DetailDefine.INFO_DETAIL.INFO_EPISODE episode) {
				if(playListListener!=null){
					ShortVideoDefine.SHORTVIDEOITEM item = new ShortVideoDefine.SHORTVIDEOITEM();
					item.title = episode.title;
					item.sid = episode.sid;
					item.index = episodeView.getPlayingIndex();
					playListListener.onItemSelected(item);
				}
			}
		});
		
		shortVideoView.setRequestNextCallback(new PluginPlayShortVideoView.RequestNextCallback() {
			
			@Override
			public List<ShortVideoDefine.SHORTVIDEOITEM> getItems() {
				return playListHelper.getTotalPageList();
			}
			
			@Override
			public void requestPage(int page) {
				playListHelper.requestData(page);
			}
			
			@Override
			public void onItemSelected(ShortVideoDefine.SHORTVIDEOITEM item) {
				if(playListListener !=null)
					playListListener.onItemSelected(item);
			}
		});
	}
	
	private void unbindCallbacks() {
		if (episodeView != null) {
			episodeView.setCallback(null);
		}
		if (shortVideoView != null) {
			shortVideoView.setRequestNextCallback(null);
		}
	}

	/**
	 * Cancels message 0 as well, so a pending auto-hide does not act on the list after it is
	 * hidden.
	 */
	private void hidePlaylist() {

		if (playlistView != null) {
			
			cancelMessage(0);
			playlistView.hide();
			if (useTopRankList) {
				removePlayView((View) playlistView, PlayDefine.PLAYVIEWID.mvTopRankList);
			}
		}
	}
	
	private void playNextEpisode() {
		// The listener hears onNoNextEpisode both when no list exists and when the list reports no
		// next item.
		if (playlistView == null) {
			if(playListListener!=null)
				playListListener.onNoNextEpisode();
		} else {
			if (!playlistView.playNextEpisode()) {
				if(playListListener!=null)
					playListListener.onNoNextEpisode();
			}
		}
	}
	
	private void hideAllViews() {
		if (playlistView != null) {
			playlistView.hide();
		}
		if (useTopRankList && playlistView != null) {
			removePlayView((View) playlistView, PlayDefine.PLAYVIEWID.mvTopRankList);
		}
	}
	
	@Override
	protected void release() {
		// Callbacks are detached before the list view and the helper are released, and the base
		// class is released last.
		unbindCallbacks();
		if (playlistView != null) {
			playlistView.realse();
		}
		if(playListHelper!=null)
			playListHelper.release();
		super.release();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// auto-hide of the playlist
		case 0:
			// Hides the list and cancels any further message 0; the message is still passed on to
			// the base handler.
			if (playlistView != null) {
				playlistView.hide();
				cancelMessage(0);
			}
			break;

		default:
			break;
		}
		return super.handleMessage(msg);
	}

}
