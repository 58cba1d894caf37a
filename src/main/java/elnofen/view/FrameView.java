/*
 * A SurfaceView that runs the game loop on its own thread. Each frame measures the time since the
 * last one, locks the surface canvas, runs logic for the current view and the alert widget, and
 * then draws either straight to the surface or into an off-screen bitmap that is scaled by
 * Data.VIEW_SIZE. It sleeps to hold the frame rate at Data.FPS_MAX. Touch coordinates are mapped
 * back through the same offset or scale before they reach the view. Scene swaps, back-key handling
 * and teardown of shared models also go through this class.
 */
package elnofen.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import elnofen.data.Data;
import elnofen.data.map.control.GameInfo;
import elnofen.main.NetGameActivity;
import elnofen.model.CommonModel;
import elnofen.model.IMModel;
import elnofen.model.RoleModel;
import elnofen.model.SceneModel;
import elnofen.model.TeamModel;
import elnofen.model.UserModel;
import elnofen.music.MusicPlayer;
import elnofen.network.NetWorker;
import elnofen.scene.menu.Scene_MainMenu;
import elnofen.view.widget.Widget_Alert;
import elnofen.view.widget.Widget_Loading;
import elnofen.view.widget.Widget_Unit;

public class FrameView extends SurfaceView implements
		SurfaceHolder.Callback {

	private SurfaceThread mHeartbeat;
	/**
	 * Milliseconds since the previous frame, clamped to 0..1000 by the loop.
	 */
	public static int s_game_frameDT;					//游戏更新差			
	public static int s_camOffsetX;						//游戏偏移量	x				
	public static int s_camOffsetY;						//游戏偏移量	y				
	public static int s_camShake;						//游戏震动
	public static int s_camShakeInterval;				//触碰震动时机
	public static int shakeAmplitude;					//震动幅度
	/**
	 * Static and created in the constructor. The loop draws only when it is non-null.
	 */
	public static Paint mPaint;							//画图片pen
	/**
	 * Holds the canvas locked by the loop thread for the current frame. onDraw is valid only
	 * inside that frame.
	 */
	protected Canvas mCanvas;							
	protected Typeface mTypeface = Typeface.create(Typeface.SANS_SERIF,
			Typeface.BOLD);
	public ViewUnit currentView = null;
	public Widget_Unit widget_Loading=null;
	PaintFlagsDrawFilter paintFlags = null;
	long mCurrentTickTime = 0;							// 现在的时间
	long mCurrentTickTimeLast = 0;						// 上一帧的时间
	long mDelta;										// 每帧消耗的时间间隔
	String connectionType = null;
	Matrix matrix = null;
	Bitmap buffBitmap = null;
	Canvas buffCanvas = null;
	Paint buffPaint = null;

	public FrameView(Context context) {
		super(context);
		SurfaceHolder holder = this.getHolder();
		holder.addCallback(this);
		this.setBackgroundDrawable(null);
		setDrawingCacheEnabled(false);
		setWillNotCacheDrawing(false);
		paintFlags = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextSize(18f);
		mPaint.setTypeface(mTypeface);
		mPaint.setAntiAlias(true);
		this.setKeepScreenOn(true);
		mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		this.setFocusableInTouchMode(true);
	}

	/**
	 * A null view is ignored. A view of the same class as the current one is dropped, and the
	 * current one keeps running without a new init. Otherwise the old view is released before the
	 * new one is initialised. In every non-null case the loading overlay is turned off.
	 */
	public void chanageScene(ViewUnit _viewUnit) {
		if (_viewUnit != null) {
			if (currentView == null
					|| currentView.getClass() != _viewUnit.getClass()) {
				if (currentView != null) {
					currentView.dataRelease();
					currentView = null;
				}
				currentView = _viewUnit;
				currentView.dataInit();
			}
			Data.isShowLoading = false;
		}
	}
	/**
	 * 游戏主逻辑循环
	 */
	public void onGameLogic() {
		if (currentView != null) {
			currentView.gameLogic();
			Widget_Alert.getInstance().onLogic();
		}
	}
	/**
	 * 屏幕触摸消息
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// Reverses the drawing transform. In matrix mode the offset is subtracted and the result
		// divided by the scale: with VIEW_SIZE 2 and VIEW_SIZE_W 40, a touch at x 240 becomes 100.
		// Otherwise only the vertical TRANS_Y shift applied by the loop is removed.
		if (Data.isMatrix) {
			event.setLocation((event.getX() - Data.VIEW_SIZE_W) / Data.VIEW_SIZE,
					(event.getY() - Data.VIEW_SIZE_H) / Data.VIEW_SIZE);
		} else {
			event.setLocation(event.getX() - 0, event.getY()- Data.TRANS_Y);
		}
		if (currentView != null) {
			// While loading shows, touches reach neither the loading widget nor the view. Every
			// event is consumed by returning true.
			if (!Data.isShowLoading) {
				if (widget_Loading != null)
					widget_Loading.onTouchEvent(event);
				currentView.onTouchEvent(event);
			}
		}

		return true;
	}
	public void onDraw() {

		mCanvas.setDrawFilter(paintFlags);
		mCanvas.drawColor(Color.BLACK);
		if (!Data.isShowLoading) {
			Data.tempx = 0;
			if (Data.loadingTime != 0) {
				Data.loadingTime = 0;
			}
		}

		if (Data.isMatrix) {
			mCanvas.save();
			if (!Data.isShowLoading) {
				if (currentView != null) {
					// In matrix mode the view draws into the fixed-size buffer. The buffer is then
					// scaled by VIEW_SIZE and drawn at the VIEW_SIZE_W, VIEW_SIZE_H offset, so the
					// screen size does not matter to the view.
					currentView.onDraw(buffCanvas, buffPaint);
				}
			} else {
				if (widget_Loading != null)
					widget_Loading.onDraw(buffCanvas, buffPaint);
			}
			// The alert widget draws after the view or loading widget, so it always lands on top.
			Widget_Alert.getInstance().onDraw(buffCanvas, buffPaint);
			matrix.setScale(Data.VIEW_SIZE, Data.VIEW_SIZE);
			mCanvas.translate(Data.VIEW_SIZE_W, Data.VIEW_SIZE_H);
			mCanvas.drawBitmap(buffBitmap, matrix, mPaint);
			mCanvas.translate(-Data.VIEW_SIZE_W, -Data.VIEW_SIZE_H);
		} else {
			mCanvas.save();
			if (!Data.isShowLoading) {
				if (currentView != null) {
					currentView.onDraw(mCanvas, mPaint);
				}
			} else {
				if (widget_Loading != null)
					widget_Loading.onDraw(mCanvas, mPaint);
			}
			Widget_Alert.getInstance().onDraw(mCanvas, mPaint);
		}
		mCanvas.restore();
	}
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// The buffer, its canvas, paint and matrix are created only the first time matrix mode is
		// chosen, and are reused on later surface changes.
		if (NetGameActivity.instance.getIsMatrix(width, height)) {
			if (buffBitmap == null) {
				buffBitmap = Bitmap.createBitmap(Data.VIEW_WIDTH,
						Data.VIEW_HEIGHT, Bitmap.Config.RGB_565);
			}
			if (buffCanvas == null) {
				buffCanvas = new Canvas(buffBitmap);
			}
			if (buffPaint == null) {
				buffPaint = new Paint();
			}
			if (matrix == null) {
				matrix = new Matrix();
			}
			buffPaint.setTypeface(mTypeface);
			buffPaint.setAntiAlias(true);
			buffCanvas.setDrawFilter(paintFlags);

		}

	}

	public class SurfaceThread extends Thread {

		private SurfaceHolder mSurfaceHolder;
		private boolean mRunning;

		public SurfaceThread(SurfaceHolder surfaceHolder) {
			mSurfaceHolder = surfaceHolder;
			mSurfaceHolder.setFormat(PixelFormat.RGB_565);
		}

		public void run() {
			while (mRunning) {
				try {
					mCurrentTickTime = System.currentTimeMillis();
					// The first frame, with a previous time of 0, gives a huge gap, which is
					// clamped to 1000 ms.
					s_game_frameDT = (int) (mCurrentTickTime - mCurrentTickTimeLast);
					if (s_game_frameDT < 0) {
						s_game_frameDT = 0;
					}
					if (s_game_frameDT > 1000) {
						s_game_frameDT = 1000;
					}
					mCanvas = mSurfaceHolder.lockCanvas();
					synchronized (mSurfaceHolder) {
						if (mCanvas != null && FrameView.mPaint != null) {
							updateShakeCamera();
							onGameLogic();
							mCanvas.translate(0 + s_camOffsetX,
									Data.TRANS_Y + s_camOffsetY);
							onDraw();
						}

						mCurrentTickTimeLast = mCurrentTickTime;
						mDelta = (System.currentTimeMillis() - mCurrentTickTime);
						// Sleeps off the rest of the frame budget. With FPS_MAX 20 the budget is
						// 50 ms: a 30 ms frame sleeps 20 ms, and an 80 ms frame sets FPS_CURRENT
						// to 12, with a floor of 1.
						if (mDelta < (1000 / Data.FPS_MAX)) {
							Data.FPS_CURRENT = Data.FPS_MAX;
							Thread.sleep((1000 / Data.FPS_MAX) - mDelta);
						} else {
							Data.FPS_CURRENT = (byte) ((1000 / mDelta) < 1 ? 1
									: (1000 / mDelta));
						}
					}
				} catch (Exception e) {
					// A failing frame is logged and the loop goes on with the next one.
					e.printStackTrace();
				} finally {
					if (mCanvas != null) {

						// The canvas is posted in finally, so the surface is unlocked even when a
						// frame throws. This happens after the sleep.
						mSurfaceHolder.unlockCanvasAndPost(mCanvas);
					}
				}
			}
		}

		public void setRunning(boolean running) {
			this.mRunning = running;
		}
	}

	/** *//**
			 * 创建进入游戏时的loading()资源
			 */
	public void creatLoading() {
		try {
			widget_Loading = new Widget_Loading();
			widget_Loading.Init();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the current view and, in matrix mode, the off-screen buffer. It also releases the
	 * shared model singletons and the alert widget.
	 */
	public void dataRelease() {
		if (currentView != null) {
			currentView.dataRelease();
			currentView = null;
		}
		if (Data.isMatrix) {
			buffBitmap = null;
			buffCanvas = null;
			buffPaint = null;
		}
		UserModel.getInstance().Release();
		CommonModel.getInstance().Release();
		IMModel.getInstance().Release();
		RoleModel.getInstance().Release();
		SceneModel.getInstance().Release();
		TeamModel.getInstance().ReleaseData();
		Widget_Alert.getInstance().onRelease();
	}

	public void surfaceCreated(SurfaceHolder holder) {
		try {
			creatLoading();
			// A new loading widget is built on every surface creation. An existing thread that has
			// not terminated is started again, and otherwise a new thread is made.
			if (mHeartbeat != null
					&& mHeartbeat.getState() != Thread.State.TERMINATED) {
				mHeartbeat.setRunning(true);
				mHeartbeat.start();
			} else {
				mHeartbeat = new SurfaceThread(holder);
				mHeartbeat.setRunning(true);
				mHeartbeat.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		boolean retry = true;
		// Stops the loop and then joins, retrying after any interruption, so no frame is drawn
		// after the surface is gone.
		mHeartbeat.setRunning(false);
		while (retry) {
			try {
				mHeartbeat.join();
				retry = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public void draw_fps_memory(Canvas g, Paint paint) {
		if (g != null && paint != null) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.BLACK);
			paint.setTextSize(14f);
			// Shows used memory against maximum heap in KB, with the current frame rate below it,
			// near the bottom-right corner.
			g.drawText(((Runtime.getRuntime().totalMemory() - Runtime.getRuntime()
					.freeMemory()) / 1024)
					+ " / " + Runtime.getRuntime().maxMemory() / 1024, Data.VIEW_WIDTH - 100,
					Data.VIEW_HEIGHT - 60, paint);
			g.drawText(Data.FPS_CURRENT + " / S", Data.VIEW_WIDTH - 100, Data.VIEW_HEIGHT-30, paint);
		}
	}
	/** *//**
	  * 震动现象
	  */
	public void ShakeCamera() {
		
	}

	/** *//**
	 * 震动方向
	 */
	void updateShakeCamera() {
		
	}

	public void checkBackEvent() {
		// Back first closes the loading overlay. View ids up to 3, and id 14, stop all music and
		// end the process. Ids above 4 ask for confirmation. Id 4 does nothing.
		if (Data.isShowLoading) {
			Data.isShowLoading = false;
		} else {
			if (Data.viewID() > 3) {
				if (Data.viewID() == 14) {
					NetGameActivity.instance.Exit_Game();
					MusicPlayer.getInstance().stopAllMusic(-1);
					System.exit(0);
				} else {
					if (Data.viewID() > 4) {
						dialogShow();
					}
				}
			} else {
				NetGameActivity.instance.Exit_Game();
				MusicPlayer.getInstance().stopAllMusic(-1);
				System.exit(0);
			}
		}

	}
	/**
	 * 游戏退出提示
	 */
	public void dialogShow() {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					NetGameActivity.instance);
			builder.setTitle("刺客列传OL").setMessage("是否退回主菜单?");
			builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Confirming logs the role out, shows loading, switches to the main menu,
					// flags the game as exiting and releases the network worker.
					RoleModel.getInstance().sendRoleLogout((byte) 1);
					Data.isShowLoading = true;
					Data.roleLogoutType = -1;
					NetGameActivity.instance.changeCurScene(
							new Scene_MainMenu());
					GameInfo.getInstance().isExit = true;
					NetWorker.getInstance().releaseData();
					Data.connection_Type = 2;
				}
			});
			builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 返回主菜单
	 */
	public void backEvent() {
		// Views 6, 7, 8 and 10 release the network worker before returning to the main menu.
		switch (Data.viewID()) {
		case 6:
		case 7:
		case 8:
		case 10:
			NetWorker.getInstance().releaseData();
			break;
		}
		chanageScene(new Scene_MainMenu());
	}
}
