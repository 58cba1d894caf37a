/*
 * Lays out a marked-up chat message into styled text runs and draws them. DealMsg first copies the
 * chat source from IMModel into tData and strips a [CODE ... /CODE] segment, keeping its inner
 * text as the item code. DealTextTag then scans the rest for slash markers, cutting the text into
 * Tag runs, each with its own position and style, wrapped at width w, and returns the row count.
 * onDraw replays those runs at an offset, so layout must run first, because onDraw also reads the
 * firstSize and firstBlod values it stores.
 */
package elnofen.view.widget.text;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import elnofen.model.IMModel;

import java.util.Vector;


public class TextView {
	
	/**
	 * Runs from the most recent DealTextTag; that method clears the list before rebuilding it.
	 */
	public final Vector<Tag> textList = new Vector<Tag>();
	
	public final TData tData = new TData();
	
	/**
	 * Rows from the last layout; starts at 1, so even an empty message reports one row.
	 */
	public int rowCount = 0; 
	
	/**
	 * Style passed into the last layout, reused by onDraw for the first run.
	 */
	private int firstSize = 0;
	
	private boolean firstBlod = false;
	
	/**
	 * Example: "ab[CODE12/CODE] c" gives itemCode "12" and returns "abc". Whitespace is removed
	 * only when both markers are present.
	 */
	public String DealMsg(String strMsg){
		tData.srcType 	= IMModel.getInstance().chart_SrcType;
		tData.roleID 	= IMModel.getInstance().chart_SrcRoleID;
		tData.roleName 	= IMModel.getInstance().chart_SrcRoleName;
		
		int tStart = strMsg.indexOf("[CODE");
		int tEnd = strMsg.indexOf("/CODE]");
	
		if(tStart != -1 && tEnd != -1 ){
			String strtemp = strMsg.substring(tStart,tEnd + 6) ;
			tData.itemCode = strMsg.substring(tStart + 5, tEnd);
			strMsg = strMsg.replace(strtemp, "");
			strMsg = strMsg.replaceAll("\\s*","");
		}
		
		return strMsg;
	}
	
	
	/**
	 * Markers: /c0-/c7 set the colour, /cc restores colour 0, /f0-/f2 set the size index, /ff
	 * restores the size passed in, /bs and /be toggle bold, /us and /ue toggle underline, /m
	 * centres for the rest of the text, and /n forces a wrap by making moveX exceed w. Every
	 * marker ends the current run, so the next Tag carries the new style.
	 */
	public int DealTextTag(int textSize,boolean isBlod,String strMsg, int w, int h) {
		if( textList != null ){
			textList.removeAllElements();
		}
		
		strMsg = this.DealMsg(strMsg);

		rowCount = 1;
		int setcolor = 0;
		
		int len = strMsg.length();

		int charPos = 0;
		
		boolean isCenter = false;
		boolean isUnderLine = false;
		
		int drawX = 0;
		int moveX = 0;
		int moveY = 0;	
		
		int tempColor = setcolor;
		int tempSize = textSize;
		
		firstSize = textSize;
		firstBlod = isBlod;
		
		Paint paint = new Paint();
		
		paint.setTextSize( setTextSize( textSize ) );
		
		do {
			
			StringBuffer strBuffer = new StringBuffer();
			
			// Characters are added while drawX + moveX stays within w; each character adds its
			// measured width plus 1 px.
			while (charPos  <= len - 1) {
				if (strMsg.charAt(charPos ) == '/') {
					charPos ++;
					if (charPos  > (len - 1))
						break;
					if (strMsg.charAt(charPos ) == 'c') {
						charPos ++;
						if (charPos  > (len - 1))
							break;
						if (strMsg.charAt(charPos ) >= '0'
								&& strMsg.charAt(charPos ) <= '7') {
							setcolor = strMsg.charAt(charPos ) - '0';
							charPos ++;
						} else if (strMsg.charAt(charPos ) == 'c') {
							setcolor = tempColor;
							charPos ++;
						}
						break;
					} else if (strMsg.charAt(charPos ) == 'm') {
						isCenter = true;
						charPos ++;
						break;
					}else if (strMsg.charAt(charPos ) == 'n') {
						moveX = w + 1;
						charPos ++;
						break;
					}
					else if (strMsg.charAt(charPos ) == 'f') {
						charPos ++;
						if (charPos  > (len - 1))
							break;
						if (strMsg.charAt(charPos ) >= '0'
								&& strMsg.charAt(charPos ) <= '2') {
							textSize = strMsg.charAt(charPos ) - '0';
							paint.setTextSize( setTextSize( textSize ) );
							charPos ++;
						} else if (strMsg.charAt(charPos ) == 'f') {	
							textSize = tempSize;
							paint.setTextSize( setTextSize( textSize ) );
							charPos ++;
						}
						break;
					}else if(strMsg.charAt(charPos) == 'u'){
						charPos++;
						if (charPos  > (len - 1))
							break;
						if(strMsg.charAt(charPos) == 's'){
							isUnderLine = true;
							charPos++;
						}else if(strMsg.charAt(charPos) == 'e'){
							isUnderLine = false;
							charPos++;
						}
						break;
					}else if(strMsg.charAt(charPos) == 'b'){
						charPos++;
						if (charPos  > (len - 1))
							break;
						if(strMsg.charAt(charPos) == 's'){
							isBlod = true;
							charPos++;
						}else if(strMsg.charAt(charPos) == 'e'){
							isBlod = false;
							charPos++;
						}
						break;
					}					
					else {
						// Not a marker: the slash is kept as text.
						charPos --;
						moveX += (paint.measureText("/") + 1);
					}
				} else {
					moveX += (paint.measureText(String.valueOf(strMsg.charAt(charPos ))) + 1);
				}
				
				// A character that overflows is not consumed; for example, with w = 100 and 11 px
				// per character, the tenth reaches 110 and breaks here, then drawX = 110 > w
				// wraps, so that character starts the next row.
				if ((drawX + moveX) <= w)
					strBuffer.append((char) strMsg.charAt(charPos ++));
				else
					break;

			}
			String ss = strBuffer.toString();

			Tag tag = new Tag();
			
			tag.x = drawX;
			tag.y = moveY;
			
			tag.text = ss;
			
			tag.isBlod = isBlod;
			tag.isUnderLine = isUnderLine;
			tag.isCenter = isCenter;
			
			drawX += moveX;
			tag.color = setcolor;
			tag.fsize = textSize;

			textList.addElement(tag);

			if (drawX > w) {
				drawX = 0;
				// Row height is the current paint size plus 1, taken from the size in effect at
				// the end of the run.
				moveY += (paint.getTextSize()+1) ;
				rowCount++;
			}
			
			moveX = 0;
		} while (charPos != len);
		
		return rowCount;
	}

	public void onDraw(Canvas g,Paint paint, int x, int y, int alpha) {
		try {
			
			int i;
			int size = textList.size();
			
			// The first run draws in color 0 with the size and bold passed to layout; each later
			// run uses the style stored on the run before it.
			paint.setColor( setColor(0) );
			paint.setAlpha(alpha);
			paint.setTextSize( setTextSize(firstSize) );
			paint.setFakeBoldText(firstBlod);
			paint.setUnderlineText(false);
			
			for (i = 0; i < size; i++) {
				Tag tag = (Tag) textList.elementAt(i);
				
				
					g.drawText(tag.text, tag.x + x, tag.y + y, paint);
					paint.setColor( setColor(tag.color) );
					paint.setAlpha(alpha);
					paint.setTextSize( setTextSize( tag.fsize ) );
					paint.setFakeBoldText(tag.isBlod);
					paint.setUnderlineText(tag.isUnderLine);
				
			}
			
			paint.setAlpha(255);
		
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void TextAction(MotionEvent event) {
		
		int state = event.getAction();

		switch (state) {
		case MotionEvent.ACTION_DOWN:

			break;
		case MotionEvent.ACTION_UP:

			break;
		}
	}

	/**
	 * Maps a colour index to a paint colour; 0 and any index outside 1..7 give white.
	 */
	public int setColor(int index) {
		int color = Color.WHITE;
		switch (index) {
		case 1:
			color = Color.GREEN;
			break;
		case 2:
			color = Color.rgb(0xbb, 0x14, 0xf2);
			break;
		case 3:
			color = Color.rgb(0xf4, 0x05, 0x05);
			break;
		case 4:
			color = Color.rgb(0xd3, 0xa8, 0x09);
			break;
		case 5:
			color = Color.rgb(0x06, 0x9d, 0xf4);
			break;
		case 6:
			color = Color.rgb(0xf3, 0xb3, 0x08);
			break;
		case 7:
			color = Color.YELLOW;
			break;
		}
		return color;
	}

	/**
	 * Size index 0..3 maps to 18, 20, 22 or 28 px, and anything else gives 18; /f markers reach
	 * only 0..2, but the initial textSize may be 3.
	 */
	public int setTextSize(int index) {
		int ts = 18;
		switch (index) {
		case 0:
			ts = 18;
			break;
		case 1:
			ts = 20;
			break;
		case 2:
			ts = 22;
			break;
		case 3:
			ts = 28;
			break;
		}
		return ts;
	}

}
