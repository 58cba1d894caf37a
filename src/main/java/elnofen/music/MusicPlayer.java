/*
 * Plays background music through five AsyncPlayer slots, one for each entry of strMusicUrl, on the
 * music stream, using NetGameActivity.instance as the context. getInstance lazily builds the
 * shared object. playMusic starts one slot, and playMobileMusic stops every slot before reusing
 * slot 4. stopAllMusic and onRelease stop slots. Playback runs only while Data.isPlayMusic is set,
 * and every failure is caught and printed.
 */
package elnofen.music;

import android.media.AsyncPlayer;
import android.media.AudioManager;
import android.net.Uri;

import elnofen.data.Data;
import elnofen.main.NetGameActivity;

public class MusicPlayer {
	
	static MusicPlayer instance = null;
	final int musicSize=5;
	
	int soundSize=20;
	
	AsyncPlayer[] musicPlayer = null;
	final String[] strMusicUrl = {
						"android.resource://rendaNex.main/raw/m1",
						"android.resource://rendaNex.main/raw/m2",
						"android.resource://rendaNex.main/raw/m3",
						"android.resource://rendaNex.main/raw/m4",
						"android.resource://rendaNex.main/raw/sound1",
			};
	final String[] mobileMusicUrl = {
			"android.resource://rendaNex.main/raw/sound1",
	};
	
	AsyncPlayer[] soundPlayer = null;
	final String[] strSoundUrl = {
						"android.resource://rendaNex.main/raw/m1",
						"android.resource://rendaNex.main/raw/m2",
						"android.resource://rendaNex.main/raw/m3",
						"android.resource://rendaNex.main/raw/m4",	
	};
				

	

	
	public MusicPlayer()
	{
		try
		{
			musicPlayer = new AsyncPlayer[musicSize];
			for(int i=0;i<musicSize;i++)
			{
				// Each player is tagged with its index, so slot i always pairs with
				// strMusicUrl[i].
				musicPlayer[i]=new AsyncPlayer(String.valueOf(i));
			}	
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
	}
	
	/**
	 * music must be 0 to 4, or the array access throws and is only printed. isStopAll is passed to
	 * AsyncPlayer.play as its looping flag.
	 */
	public void playMusic(int music,boolean isStopAll)
	{
		try
		{
			if(Data.isPlayMusic&&musicPlayer[music]!=null)
			{
				musicPlayer[music].play(NetGameActivity.instance,
								Uri.parse(strMusicUrl[music]),isStopAll,AudioManager.STREAM_MUSIC);
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
	}
	
	public void playMobileMusic(boolean isStopAll)
	{
		try
		{	
			// Every slot is stopped first, so this track plays alone.
			stopAllMusic(-1);
			if(Data.isPlayMusic&&musicPlayer[4]!=null)
			{
				musicPlayer[4].play(NetGameActivity.instance,
						Uri.parse(mobileMusicUrl[0]),isStopAll,AudioManager.STREAM_MUSIC);
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
	}
	
	public void stopAllMusic(int stopMusicID)
	{
		try
		{
			// -1 stops every slot; any other value stops only that slot.
			if(stopMusicID==-1)
			{
				if(musicPlayer!=null)
				{
					for(int i=0;i<musicSize;i++)
						if(musicPlayer[i]!=null)
							musicPlayer[i].stop();
				}
			}
			else
			{
				if(musicPlayer!=null&&musicPlayer[stopMusicID]!=null)
					musicPlayer[stopMusicID].stop();
			}			
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}	
	}
	
	public void playSound(int music)
	{
	}
	public void stopAllSound(int stopMusicID)
	{
	}
	
	public static MusicPlayer getInstance()
	{
		if(instance==null)
			instance = new MusicPlayer();
		return instance;
	}
	public void onRelease()
	{
		try
		{
			for(int i=0;i<musicSize;i++)
			{
				if(musicPlayer[i] != null)
				{
					musicPlayer[i].stop();
					musicPlayer[i]=null;
				}
			}
			// The singleton is not cleared, so getInstance keeps returning this object. After
			// this, playMusic throws on the null array and only prints, while stopAllMusic checks
			// for null and does nothing.
			musicPlayer = null;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
}
