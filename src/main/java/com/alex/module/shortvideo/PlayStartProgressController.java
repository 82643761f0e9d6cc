/*
 * Shows a full-size play-start tip view over the player and takes it down again.
 * SET_PROGRESS_PLATSTART_INFO finds or creates the view and fills it. SHOW_PROGRESS_PLATSTART
 * makes it visible and posts message 1092. HIDE_PROGRESS_PLATSTART, that message, or any key press
 * while the view shows will hide it and drop the reference. A show event has no effect unless an
 * info event has already created the view.
 */
package com.alex.module.shortvideo;

import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quadarix.basefunction.CommonDefine;
import com.quadarix.play.PlayDefine;
import com.quadarix.play.controller.PlayControlController;
import com.quadarix.play.function.playcontrol.PlayStartView;

import java.util.HashMap;

public class PlayStartProgressController extends PlayControlController{
	private PlayStartView playStartView;
	private boolean singleCycleShowing = false;
	
	
	/**
	 * Called for a left key-down while the tip view shows; that key is then consumed and not
	 * passed to the base class.
	 */
	public interface LeftKeyListener{
		void onLeftKey();
	}
	private LeftKeyListener listener;

	public PlayStartProgressController(View parentView) {
		super(parentView);
	}
	
	public void setLeftKeyListener(LeftKeyListener listener){
		this.listener = listener;
	}
	
	private void showTips(int type){
		// The tip view is looked up lazily or created and added full-size and invisible. It is
		// rebuilt after each hide, because hiding sets the reference to null.
		if (playStartView == null) {
			if(rootView.findViewById(R.id.play_start_layout)!=null){
				playStartView = (PlayStartView) rootView.findViewById(R.id.play_start_layout);

			}else{
				playStartView = new PlayStartView(rootView.getContext());
				playStartView.setId(R.id.play_start_layout);
				playStartView.setVisibility(View.INVISIBLE);
				rootView.addView(playStartView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			}

		}
		playStartView.setTipsInfo(type);

	}

	/**
	 * The "cur" entry selects the tip type, with 0 when it is absent. After showTips the view
	 * exists, so the whole map is then handed to setCurrentTime.
	 */
	private void updatePlayProgress(HashMap<String, Integer> map){
		if(map.get("cur")==null)
			showTips(0);
		else
			showTips(map.get("cur"));

		if(playStartView!=null)
			playStartView.setCurrentTime(map);

		
	}

	
	// message 1092 dismisses the play-start view after a timeout
	private void setProgressStartVisible(boolean flag){
		// With no view yet, both showing and hiding do nothing. Hiding cancels the pending 1092,
		// so a stale timeout cannot hide a later view. It also nulls the field, so the next info
		// event rebuilds the view.
		if(playStartView!=null){
			if(flag){
				playStartView.show();
				postMessage(1092,10000);		
			}
			else{
				cancelMessage(1092);
				playStartView.hide();
				playStartView = null;
			}

		}

	}
	
	@Override
	public void handleCommonEvent(PlayDefine.COMMONEVENT event,Object data){
		super.handleCommonEvent(event, data);
		switch (event) {
		case SHOW_SINGLECYLE:
			singleCycleShowing = true;
			break;
		case HIDE_SINGLECYCLE:
			singleCycleShowing = false;
			break;
		case SHOW_PROGRESS_PLATSTART:
			setProgressStartVisible(true);
			break;
			
		case HIDE_PROGRESS_PLATSTART:
			setProgressStartVisible(false);
			break;
		case SET_PROGRESS_PLATSTART_INFO:
			updatePlayProgress((HashMap<String, Integer>)data);
			break;
		default:
			break;
		}
	}

	
	@Override
	protected void onInit(){
		super.onInit();
		
	}
	
	@Override
	public void setShow(boolean isShow){
		super.setShow(isShow);

	}
	
	@Override
	public boolean handleKeyEvent(KeyEvent event){
		
		// Any key, down or up, first hides the tip view. Only a left key-down is consumed here;
		// every other key still reaches the base class.
		if(playStartView!=null &&playStartView.isShow()){
			setProgressStartVisible(false);
			
			if(event.getAction()==KeyEvent.ACTION_DOWN){
				switch(CommonDefine.KeyCode.getKeyCode(event)){
				case KeyEvent.KEYCODE_DPAD_LEFT:
					if(listener!=null){
						listener.onLeftKey();
					}
					return true;
				}
				
			
			}
		}
		
		return super.handleKeyEvent(event);
	}
	

	
	@Override
	protected void release() {
		super.release();
		// The pending timeout is cancelled here; the view is released but the field keeps its
		// reference.
		cancelMessage(1092);
		
		if(playStartView!=null)
			playStartView.release();
	}
	
	@Override
	public boolean handleMessage(Message msg) {

		switch (msg.what) {
		// The timeout hides the view and reports the message as handled; other codes go to the
		// base class.
		case 1092:
			setProgressStartVisible(false);
			break;
		default:
			return super.handleMessage(msg);
		}
		return true;
	}

}
