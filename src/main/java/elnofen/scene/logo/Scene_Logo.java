/*
 * Shows the start-up logo for a fixed number of frames, then switches to the update check scene.
 * On channel 2 a second image is shown on a white background for the first 30 frames before the
 * logo, and the scene lasts longer. dataInit also loads the saved role settings.
 */
package elnofen.scene.logo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import rendaNex.main.R;

import elnofen.channel.ChannelType;
import elnofen.data.Data;
import elnofen.main.NetGameActivity;
import elnofen.model.RoleModel;
import elnofen.scene.load.Scene_CheckUpdate;
import elnofen.tool.Tool;
import elnofen.view.ViewUnit;

public class Scene_Logo implements ViewUnit {
	Bitmap bitmap = null;
	Bitmap dj = null;
	int tempCount = 0;
	int startX1 = 0;
	int startY1 = 0;
	int startX2 = 0;
	int startY2 = 0;

	public void dataInit() {
		try {
			Data.setViewID((byte) 0);
			bitmap = BitmapFactory.decodeResource(
					NetGameActivity.instance.getResources(), R.drawable.logo);
			dj = BitmapFactory.decodeResource(NetGameActivity.instance.getResources(), R.drawable.dj);
			startX1 = (Data.VIEW_WIDTH - dj.getWidth()) / 2;
			startY1 = (Data.VIEW_HEIGHT - dj.getHeight()) / 2;
			startX2 = (Data.VIEW_WIDTH - bitmap.getWidth()) / 2;
			startY2 = (Data.VIEW_HEIGHT - bitmap.getHeight()) / 2;
			// 读取ID
			RoleModel.getInstance().readRole();
			int nameID;
			// Calls readSetSystem for slots 0 to 10, each time with the role ID left by readRole.
			for (int i = 0; i < 11; i++) {
				nameID = RoleModel.getInstance().readRoleID;
				RoleModel.getInstance().readSetSystem(String.valueOf(nameID), i);
			}
			if (ChannelType.channelId == 2) {
				time = 90;
			} else {
				time = 80;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void dataRelease() {
		try {
			// Dropping the references lets the bitmaps be collected once the scene changes.
			bitmap = null;
			dj = null;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	int time;

	public void gameLogic() {
		try {
			// tempCount counts gameLogic calls. With time 80 the check first passes on the 82nd
			// call, when the pre-increment value 81 exceeds 80.
			if (tempCount++ > time) {
				NetGameActivity.instance.changeCurScene(new Scene_CheckUpdate());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onDraw(Canvas g, Paint paint) {
		try {
			Tool.getInstance().fillRect(g, paint, 0, 0, Data.VIEW_WIDTH,
					Data.VIEW_HEIGHT);
			if (ChannelType.channelId==2&&tempCount<30) {
				g.drawColor(Color.WHITE);
				g.drawBitmap(dj, startX1, startY1, paint);
			} else {
				paint.setColor(Color.rgb(191, 0, 0));
				g.drawBitmap(bitmap, startX2, startY2, paint);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onTouchEvent(MotionEvent event) {
		

	}
}
