/*
 * Wraps the system vibration service as a lazily created shared object that the constructor
 * fetches from NetGameActivity.instance. stopVibrator cancels the vibration and drops both the
 * service handle and the singleton, so the next getInstance fetches a fresh one.
 */
package elnofen.music;

import android.os.Vibrator;

import elnofen.main.NetGameActivity;

public class VibratorPlayer {

	static VibratorPlayer instance = null;
	
	Vibrator vibrator=null;  
	
	public VibratorPlayer()
	{
		try
		{
			vibrator=null;  
			vibrator = (Vibrator) NetGameActivity.instance.getSystemService(NetGameActivity.instance.VIBRATOR_SERVICE);  
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public static VibratorPlayer getInstance()
	{
		if(instance==null)
			instance = new VibratorPlayer();
		return instance;
	}
	
	
	public void playVibrator(long[] pattern,int repeat) 
	{
		try
		{
			if (vibrator != null) 
			{  
				 // Under Android's Vibrator, repeat is -1 for a single pass, or an index into
				 // pattern to loop from.
				 vibrator.vibrate(pattern,repeat);  
			}  
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}  
		
	}
	
	
	public void stopVibrator() 
	{  
	    try 
	    {  
	      if (vibrator != null) 
	      {  
	        vibrator.cancel();  
	        
	        vibrator=null;
	      }  
	      if (instance != null) 
	    	  instance=null;

	    } 
	    catch (Exception e) 
	    {  
	      e.printStackTrace();
	    }  
	  }  
	
	

}
