/*
 * Full-screen backdrop: Init loads menu/bg.png and exposes its centred position through drawX and
 * drawY. onDraw fills the view black and draws the image centred. Release drops the image and the
 * singleton.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import elnofen.data.Data;
import elnofen.tool.Tool;

public class Widget_UserBack {
	static Widget_UserBack instance = null;
	
	Bitmap imgBack = null;
	
	byte showType = -1;
	
	int drawWidth = -1;
	int drawHeight = -1;
	public int drawX = -1;
	public int drawY = -1;
	
	Rect rectReturn = new Rect();
	
	boolean isShow = true;
	
	public static Widget_UserBack getInstance()
	{
		if (instance == null)
		{
			instance = new Widget_UserBack();
		}
		return instance;
	}
	
	/**
	 * Replaces the singleton; passing null makes the next getInstance build a new one.
	 */
	public static void setInstance(Widget_UserBack instance) {
		Widget_UserBack.instance = instance;
	}
	
	
	public void Release()
	{
		try
		{
			isShow = false;	
			imgBack = null;
			if(instance!=null)
			{
				instance = null;
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Centres the image; with VIEW_WIDTH 800 and a 600-wide image, drawX is 100.
	 */
	public void Init(byte _showType) {
		try {
			imgBack = Tool.loadBitmap("menu/bg.png");
			drawWidth = imgBack.getWidth();
			drawHeight = imgBack.getHeight();
			drawX = (Data.VIEW_WIDTH - drawWidth) / 2;
			drawY = (Data.VIEW_HEIGHT - drawHeight) / 2;	
			isShow = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	
	
	
	/**
	 * Draws nothing before Init succeeds or after Release, since both leave imgBack null.
	 */
	public void onDraw(Canvas g,Paint p)
	{
		if(imgBack!=null)
		{				
			p.setColor(0xff000000);
			Tool.getInstance().fillRect(g, p, 0, 0, Data.VIEW_WIDTH,Data.VIEW_HEIGHT);
			if(imgBack!=null)
			{
				g.drawBitmap(imgBack,(Data.VIEW_WIDTH-imgBack.getWidth())/2,(Data.VIEW_HEIGHT-imgBack.getHeight())/2, p);				
			}
		}
	}
	


}
