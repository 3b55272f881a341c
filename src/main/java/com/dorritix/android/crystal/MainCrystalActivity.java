/*
 * Plays one of three bundled tracks with play, pause, next and stop buttons, shows progress on a
 * seek bar, and counts down a sleep timer that ends playback and can exit the process at zero. The
 * click listeners and the start and updatesb runnables share the MediaPlayer and the int flags
 * isfirstplay, ispause, isnext and isstop, which decide whether play resumes the current player or
 * rebuilds one. While neither paused nor stopped, updatesb reposts itself on the main-thread
 * handler about once a second, refreshing position and the countdown. initmysetdate reloads the
 * timer, looping and auto-exit values from the default SharedPreferences in onCreate, onResume,
 * the rebuild path and next. The list opens a help dialog or SettingActivity, and the background
 * AnimationDrawable starts and stops with the buttons.
 */
package com.dorritix.android.crystal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.sql.Time;
import java.util.TimeZone;

public class MainCrystalActivity extends Activity {
	private RelativeLayout anill;
	private ImageButton play;
	private ImageButton pause;
	private ImageButton next;
	private ImageButton stop;
	private SeekBar sb;
	private Handler handler=new Handler();
	private int Duration;
	private TextView tvcurrent;
	private TextView tvtotal;
	private TextView tvsetdate;
	private ListView mylv;
	
	/**
	 * Starts at 1 so the first play press takes the resume branch with the player built in
	 * onCreate; stop and finishplay set it to 0.
	 */
	private int isfirstplay=1;
	private int ispause=0;
	private int musicid=0;
	/**
	 * Set to 1 by next and cleared only by stop or finishplay, so after next a play press resumes
	 * the current track instead of rebuilding music3.
	 */
	private int isnext=0;
	private int isstop=0;
	/**
	 * Seconds left on the sleep timer, taken from the preference and lowered by one on each
	 * updatesb tick, e.g. 1200 is about 20 minutes.
	 */
	private int mysetdate=1200;//20内自定义minute
	
	private boolean loopplay=true;
	private boolean autoexit=true;
	
	/**
	 * Held because inside the anonymous list listener "this" is the listener, not the Activity.
	 */
	private Context thiscontext=this;
	
	private AnimationDrawable ani=null;
	private boolean isstartanim=false;
	
	private MediaPlayer mp;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        //Play bganim
        anill=(RelativeLayout)findViewById(R.id.main_layout_id);
        anill.setBackgroundResource(R.anim.bganim);
        // Get the background, which has been compiled to an AnimationDrawable object.
        ani=(AnimationDrawable) anill.getBackground();
        //play bganim over
        
        
        
        play=(ImageButton)findViewById(R.id.play);
        pause=(ImageButton)findViewById(R.id.pause);
        next=(ImageButton)findViewById(R.id.next);
        stop=(ImageButton)findViewById(R.id.stop);
        
        tvcurrent=(TextView)findViewById(R.id.currentdate);
        tvtotal=(TextView)findViewById(R.id.totaldate);
        tvsetdate=(TextView)findViewById(R.id.setdate);
                
        sb=(SeekBar)findViewById(R.id.sb);
        
        mylv=(ListView)findViewById(R.id.mylistview);
        
        //read timer settings
        initmysetdate();
        
        mp=MediaPlayer.create(this, R.raw.music3);
        
        mp.setLooping(loopplay);
        
        //ListView
        mylv.setAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_expandable_list_item_1,getResources().getStringArray(R.array.mylvarr)));
        
        play.setOnClickListener(playlis);
        pause.setOnClickListener(pauselis);
        next.setOnClickListener(nextlis);
        stop.setOnClickListener(stoplis);
        
        sb.setOnSeekBarChangeListener(sbLis);
        
        // Duration is in milliseconds and becomes the seek bar maximum, so progress values are
        // player positions.
        Duration=mp.getDuration();
        sb.setMax(Duration);
        tvtotal.setText(getStrTime(Duration));
        //Set Setdate text
        tvsetdate.setText("leavetime:"+mysetdate+"s");
        
        
        // Position 0 shows help and 1 opens settings; other rows do nothing.
        mylv.setOnItemClickListener(new AdapterView.OnItemClickListener (){
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch(position){
				case 0 :
					openhelpDialog(getResources().getString(R.string.helpstr));//openhelpDialog method
					break;
				case 1:
					Intent settingintent=new Intent();
					settingintent.setClass(thiscontext, SettingActivity.class);
					startActivity(settingintent);
					break;
				}
					
			}
        });
    }
    
    
    private View.OnClickListener playlis=new View.OnClickListener(){
		public void onClick(View v) {
			
			handler.post(start);
			
			/////play bganim
			if(!isstartanim){
			startAnimation(ani);
			isstartanim=true;
			}
			//play bganim over
		}
    	
    };
    
    
    Runnable start=new Runnable(){
		public void run() {
			// Start or resume the current player after the first play, a pause or a next, or go on
			// while it plays; any other state, such as after stop, rebuilds the player from music3.
			if(isfirstplay==1||ispause==1||isnext==1||mp.isPlaying()){
				Log.d("fire", "1111111111");
				mp.start();
				isfirstplay++;
				ispause=0;
				isstop=0;
			}
			else {
				Log.d("fire", "2222222");
				initmysetdate();
				ispause=0;
				isstop=0;
				
				// After stop the player has been reset, so it is released and a new one is built,
				// with the countdown reread first.
				mp.reset();
				mp.release();
				mp=MediaPlayer.create(MainCrystalActivity.this, R.raw.music3);
				mp.setLooping(loopplay);
				try {
					mp.prepare();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				mp.start();				
			}
			
			Duration=mp.getDuration();
			sb.setMax(Duration);
			tvtotal.setText(getStrTime(Duration));
			// Dropping any queued tick before posting keeps a single ticker; repeated play presses
			// would otherwise run several and drain the countdown faster.
			handler.removeCallbacks(updatesb);
			handler.post(updatesb);
		}
	};
	
	Runnable updatesb=new Runnable(){
		public void run() {
			// The ticker ends itself when paused or stopped; start posts it again later.
			if(isstop==0 && ispause==0){				
				sb.setProgress(mp.getCurrentPosition());
				tvcurrent.setText(getStrTime(mp.getCurrentPosition()));
				
				// Trace with 1: the tick lowers it to 0 and shows 0, and the next tick finds 0
				// below 1 and calls finishplay, so playback ends about mysetdate seconds after
				// start.
				if(mysetdate<1){
					mysetdate=0;
					finishplay();
					}
				else {
					mysetdate--;
				}
				tvsetdate.setText("leavetime:"+mysetdate+"s");
				handler.postDelayed(updatesb, 1000);
			}
			
		}
	};
	
	/**
	 * The animation is stopped on every press, but ispause is set only when the player was
	 * actually playing.
	 */
	private View.OnClickListener pauselis=new View.OnClickListener(){
		public void onClick(View v) {
			/////play and pause bganim
			if(isstartanim){
			stopAnimation(ani);
			isstartanim=false;
			}
			/////
			if(mp.isPlaying()){
				mp.pause();
				ispause=1;
			}
		}
	};
	
	/**
	 * musicid cycles 0, 1, 2 to load music5, music10 and then music3, wrapping back to 0.
	 */
	private View.OnClickListener nextlis=new View.OnClickListener(){
		public void onClick(View v) {
			/////play and pause bganim
			if(!isstartanim){
			startAnimation(ani);
			isstartanim=true;
			}
			/////
			
			if(mp.isPlaying() || mp!=null){
				// The old ticker is removed because a new one is posted at the end for the new
				// track.
				handler.removeCallbacks(updatesb);
				//////////设置时间可以之前刷新为默认
				initmysetdate();
				mp.stop();
				mp.reset();
				mp.release();
				ispause=0;
				// Marks the new player so the start runnable resumes it after a later pause.
				isnext=1;
				isstop=0;
				switch(musicid){
				case 0:
					mp=MediaPlayer.create(MainCrystalActivity.this, R.raw.music5);					
					musicid=1;
					break;
				case 1:
					mp=MediaPlayer.create(MainCrystalActivity.this, R.raw.music10);
					musicid=2;
					break;
				case 2:
					mp=MediaPlayer.create(MainCrystalActivity.this, R.raw.music3);
					musicid=0;
					break;
				}
				mp.setLooping(loopplay);
				try {
					mp.prepare();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				mp.start();
				Duration=mp.getDuration();
				sb.setMax(Duration);
				tvtotal.setText(getStrTime(Duration));
				handler.post(updatesb);
			}
		}
	};
	
	/**
	 * Resetting isfirstplay, isnext and setting isstop sends the next play press into the rebuild
	 * branch; musicid 0 makes the next press of next load music5 again.
	 */
	private View.OnClickListener stoplis=new View.OnClickListener(){
		public void onClick(View v) {
			/////play and stop bganim
			if(isstartanim){
			stopAnimation(ani);
			isstartanim=false;
			}
			/////
			if(mp.isPlaying() || mp!=null){
				mp.stop();
				mp.reset();
				isstop=1;
				ispause=0;
				isnext=0;
				isfirstplay=0;
				musicid=0;
				
				tvcurrent.setText("00:00");
				sb.setProgress(0);
				mp.seekTo(sb.getProgress());				
			}
		}
	};
	
	private SeekBar.OnSeekBarChangeListener sbLis=new SeekBar.OnSeekBarChangeListener(){

		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}

		// Seeks only when the finger lifts; progress is milliseconds because the maximum is
		// Duration.
		public void onStopTrackingTouch(SeekBar seekBar) {
			mp.seekTo(sb.getProgress());
		}		
	};

    
    /**
     * Time.toString gives the local "hh:mm:ss", so the zone's offset is taken off first; substring(3)
     * drops the hour, e.g. 125000 ms gives "00:02:05", shown as "02:05"; the hour part is lost for an
     * hour or more.
     */
    public static String getStrTime(int millis){
    	Time	mytime=new Time(millis-TimeZone.getDefault().getOffset(millis));
    	return mytime.toString().substring(3);
    }
    

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event, not auto-repeats, stops the player and ends the process;
		// other keys fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount()==0){
			if (mp.isPlaying()) {
					mp.stop();
					mp.release();
				}
			System.exit(0);//process exit
			finish();
			return false;
		}
		else 
			return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Called by updatesb when the countdown runs out; it clears the same state as the stop button,
	 * then exits only when autoexit is on.
	 */
	public void finishplay(){
		if(mp.isPlaying() || mp!=null){
			mp.stop();
			mp.reset();
			isstop=1;
			ispause=0;
			isnext=0;
			isfirstplay=0;
			musicid=0;
			
			tvcurrent.setText("00:00");
			sb.setProgress(0);
			mp.seekTo(sb.getProgress());				
		}
		if(autoexit){
			System.exit(0);//process exit
			finish();
		}
	}
	
	/**
	 * The list preference is stored as a string of seconds, default "1200", and parseInt throws on
	 * a non-numeric value. loopplay only reaches players created after this call, since setLooping
	 * is applied at creation.
	 */
	public void initmysetdate(){
		mysetdate=1800;
        
		SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(this);
		String mysetdatestr=prefs.getString("ListPreference", "1200");
		mysetdate=Integer.parseInt(mysetdatestr);
		
		loopplay=prefs.getBoolean("myCheckBox1", true);
		autoexit=prefs.getBoolean("myCheckBox2", true);
	}
	
	@Override
	protected void onResume() {
		// Rereads settings when returning from SettingActivity, so the shown countdown restarts
		// from the stored value even while a track plays.
		initmysetdate();
		
		//Refresh set date
		tvsetdate.setText("leavetime:"+mysetdate+"s");
		super.onResume();
	}
	
	/**
	 * Builds a cancelable dialog whose single button just cancels it.
	 */
	private void openhelpDialog(String content) {
		 AlertDialog.Builder builder =new AlertDialog.Builder(this);
		 builder.setTitle("帮助").setMessage(content).setCancelable(true).
		 setPositiveButton("确定", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
		 AlertDialog alert =builder.create();
		 alert.show();

	}
	
	/////////////play and stop bganim
	protected void startAnimation(AnimationDrawable animation) {
		// The running check keeps a second start from restarting the frames; run() begins the
		// animation.
		if (animation != null && !animation.isRunning()) {
			animation.run();

		}
	}

	protected void stopAnimation(AnimationDrawable animation) {
		if (animation != null && animation.isRunning()) {
			animation.stop();
		}
	}
	/////////////over
	
	
	
}
