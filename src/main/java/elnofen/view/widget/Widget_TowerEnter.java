/*
 * Draws the tower challenge popup: a title, an input box for the floor number and a start button.
 * Each draw recomputes two hit rectangles. A press records which one it hit, and the release acts
 * on that choice. Tapping the input box opens a native Android dialog that checks the number
 * against SceneModel's maximum floor. The start button sends a map-enter request with that floor.
 * The factory field is non-null while the dialog is open, which keeps a second dialog from
 * opening.
 */
package elnofen.view.widget;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import rendaNex.main.R;

import elnofen.data.Data;
import elnofen.main.NetGameActivity;
import elnofen.model.SceneModel;
import elnofen.tool.Tool;

public class Widget_TowerEnter {
	/**
	 * Static gate for onDraw and onTouchEvent.
	 */
	public static boolean isShowWidget = false;
	
	static Widget_TowerEnter instance = null;
	
	Bitmap[] imgMap = null;
	
	Widget_AlertBack alert = null;
	
	int x = 0;
	int y = 0;
	int w = 0;
	int h = 0;
	
	/**
	 * -1 means nothing pressed, 0 the input box, 1 the start button; it is set on press and reset
	 * on release.
	 */
	int index = -1;
	
	/**
	 * Hit areas refreshed by onDraw; touch uses the last drawn positions.
	 */
	Rect[] rect = null;
	
	final String strTitle = "天王塔";
	
	String[] strInfo = null;
	
	int count = 0;
	
	/**
	 * Floor text accepted by the dialog; null means nothing entered yet.
	 */
	String strInput = null;
	
	/**
	 * Non-null while the dialog is open; showDialog does nothing until a button handler clears it.
	 */
	LayoutInflater factory = null;
	
	/**
	 * The popup bounds are copied from the background widget after setData. If a bitmap load
	 * throws, the later fields keep their defaults.
	 */
	public Widget_TowerEnter(){
		try{
			alert = new Widget_AlertBack();
			alert.setData(Data.VIEW_WIDTH/2-30, 180, true);
			x = alert.startX;
			y = alert.startY;
			w = alert.showWidth;
			h = alert.showHeight;
			
			imgMap = null;
			imgMap = new Bitmap[2];
			imgMap[0] = Tool.loadBitmap("alert/6.png");
			imgMap[1] = Tool.loadBitmap("alert/7.png");
			
			rect = null;
			rect = new Rect[2];
			rect[0] = new Rect();
			rect[1] = new Rect();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	public static Widget_TowerEnter getInstance(){
		if(instance==null){
			instance = new Widget_TowerEnter();
		}
		return instance;
	}
	
	/**
	 * Wraps te_Info to the popup width minus 15 at text size 20 and clears any stale press.
	 */
	public void onInit(){
		try{
			index = -1;
			Paint mPaint = new Paint();
			mPaint.setTextSize(20);
			strInfo = Tool.getInstance().StringFormat(SceneModel.getInstance().te_Info, w-15, mPaint);
			count = 0;
			count = strInfo.length;
			
			isShowWidget = true;
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Clears the singleton, so the next getInstance reloads the bitmaps.
	 */
	public void onRelease(){
		try{
			isShowWidget = false;
			imgMap[0] = null;
			imgMap[1] = null;
			rect[0] = null;
			rect[1] = null;
			if(instance!=null){
				instance = null;
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	public void onDraw(Canvas g,Paint p){
		try{
			if(isShowWidget == true){
				if(alert!=null)alert.onDraw(g, p);
				if(strTitle!=null){
					p.setTextSize(24);
					// The title is centred across the whole view, not just the popup, with its
					// baseline 33 below the popup top.
					int startX = (int)(Data.VIEW_WIDTH-p.measureText(strTitle))/2;
					Tool.getInstance().drawText(strTitle, g, p, startX, y+33, 0xffffffff, 0xff000000);
				}
				// The input box is inset 10 from the sides and sits 50 below the top, 40 high,
				// with its text baseline 28 inside.
				int  intTextH = 28;
				int  strW = w-20;  // 矩形宽
				int  strH = 40;  // 矩形高
				int  strX = x+10;
				int  strY = y+50;
				p.setTextSize(20);
				
				if(rect!=null&&rect[0]!=null){
					rect[0].set(strX,strY, strX+strW, strY+strH);
				}
				p.setColor(0xff000000);
				Tool.getInstance().fillRoundRect(g, p, strX, strY, strW, strH, 4, 4);
				if(index==0){
					p.setColor(0xff00ff00);//green
				}else{
					p.setColor(0xffffffff);//white
				}
				Tool.getInstance().drawRoundRect(g, p, strX, strY, strW, strH, 4, 4);
				if(strInput==null){
					p.setColor(Color.rgb(133, 126, 124));
					g.drawText("点击输入挑战层数", strX+5, strY+intTextH, p);
				}else{
					p.setColor(0xffffffff);
					g.drawText(strInput, strX+5, strY+intTextH, p);
				}
				
				// The button is centred horizontally, 50 above the popup bottom. Its hit rect is a
				// fixed 121x70 box from (strX-10, strY-10), whatever the bitmap size.
				strX = (Data.VIEW_WIDTH-imgMap[0].getWidth())/2;
				strY = y+h-50;
				if(rect!=null&&rect[1]!=null){
					rect[1].set(strX-10, strY-10, strX+111, strY+60);
				}
				
				if(index==1){
					g.drawBitmap(imgMap[1], strX,strY, p);
				}else{
					g.drawBitmap(imgMap[0], strX,strY, p);
				}
				// tstrH is the text width; strX+111-(tstrH+111)/2 centres it over a 111-wide span,
				// e.g. a width of 80 gives strX+16.
				int tstrH = (int)p.measureText("开始挑战");
				Tool.getInstance().drawText("开始挑战", g, p, strX+111-(tstrH+111)/2, strY+intTextH, 0xffffffff, 0xff000000);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	public void onTouchEvent(MotionEvent event){
		try{
			if(isShowWidget==true){
				int code = event.getAction();
				if(alert!=null){
					// When the background reports the touch, the popup hides, but the switch below
					// still handles the same event.
					if(alert.onTouchEvent(event)){
						isShowWidget = false;
					}
				}
				switch(code){
				case MotionEvent.ACTION_DOWN:
					int x = (int)event.getX();
					int y = (int)event.getY();
					if(rect!=null){
						for(int i=0;i<2;i++){
							// rect[1] is checked last, so it wins where the two overlap; a press
							// outside both leaves index unchanged.
							if(rect[i].contains(x, y)){
								this.index = i;
							}
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					// Release acts on whatever was pressed, wherever the finger is lifted.
					if(index!=-1){
						if(index==0){
							this.showDialog();
						}else if(index==1){
							if(strInput!=null){
								index = -1;
								isShowWidget = false;
								// Action code 3 is sent with the map, NPC ids and the parsed
								// floor.
								SceneModel.getInstance().sendTowerMapEnter((byte)3, SceneModel.getInstance().te_MapID, SceneModel.getInstance().te_NPCID, SceneModel.getInstance().te_NPCSQE, Integer.parseInt(strInput));
							}else{
								Widget_Alert.getInstance().addInfo((byte)0, "提示", "输入不能为空,请重新输入!", 3);
							}
						}
						index = -1;
					}
					break;
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Inflates the towernum layout, pre-fills the last input and shows te_Info in green. The
	 * dialog is not cancelable, so only its two buttons close it.
	 */
	public void showDialog(){
		if(factory==null){
			factory = LayoutInflater.from(NetGameActivity.instance);
			final View myView = factory.inflate(R.layout.towernum, null);
			final EditText editNum = (EditText)myView.findViewById(R.id.number);
			TextView showMsg = (TextView)myView.findViewById(R.id.info);
			AlertDialog.Builder alert = new AlertDialog.Builder(NetGameActivity.instance);/* 生成一个AlertDialog */
			if(strInput!=null){
				editNum.setText(strInput);
			}
			showMsg.setTextColor(Color.GREEN);
			showMsg.append(SceneModel.getInstance().te_Info);
			alert.setTitle(strTitle);
			alert.setView(myView);
			alert.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					if (whichButton == DialogInterface.BUTTON_POSITIVE) {
						try{
							// Checks run in order: empty, then 0 or less, then above te_mLayer.
							// Each failure shows an alert, clears strInput and factory, and
							// returns. With te_mLayer 50, "0" and "60" are rejected and "12" is
							// kept.
							strInput = editNum.getText().toString().trim();
							if(strInput!=null){
								if(strInput.length()<=0){
									Widget_Alert.getInstance().addInfo((byte)0, "提示", "请输入要挑战层!");
									strInput = null;
									factory = null;
									return;
								}
								int checkNum = Integer.parseInt(strInput);
								if(checkNum<=0){
									Widget_Alert.getInstance().addInfo((byte)0, "提示", "输入挑战层不能小于0,请重新输入!");
									strInput = null;
									factory = null;
									return;
								}
								if(checkNum>SceneModel.getInstance().te_mLayer){
									Widget_Alert.getInstance().addInfo((byte)0, "提示", "输入层数已超过最大挑战层,请重新输入!");
									strInput = null;
									factory = null;
									return;
								}
							}
							// Clearing factory lets the next tap on the input box open the dialog
							// again.
							factory = null;
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}
				}
			});
			alert.setNegativeButton("取消",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					if (whichButton == DialogInterface.BUTTON_NEGATIVE) {
						try{
							factory = null;
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}
				}
			});
			alert.setCancelable(false);
			alert.show();
		}
	}
}
