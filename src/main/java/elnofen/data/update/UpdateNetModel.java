/*
 * Checks a remote XML notice for a newer app version, downloads the listed update files to
 * external storage on a background thread, and hands a downloaded APK to the system installer once
 * its signature matches this app. DealNetUpdate reads the installed versionCode and passes it to
 * isNeedUpdate, which either queues the update URL and calls UpdateMain or ends the check and
 * opens the main menu. startUpdate runs a DealReadThread that calls DownLoadData while
 * isStartDownLoad is set. DownLoadData drains verUrl from the front and then calls updateInfo to
 * install and clear the shared state. updateNetOver and updateError both clear the worker and the
 * queue, notify updateMain and then drop it.
 */
package elnofen.data.update;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import elnofen.data.DebugConfig;
import elnofen.main.NetGameActivity;
import elnofen.music.MusicPlayer;
import elnofen.scene.load.Scene_DataLoad;
import elnofen.scene.menu.Scene_MainMenu;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class UpdateNetModel {
	String httpUrl = null;
	String strVersion = null;
	byte updateType = -2;
	/**
	 * Loop flag read by DealReadThread; clearing it stops the loop after the current DownLoadData
	 * call returns, since the thread is never interrupted.
	 */
	boolean isStartDownLoad = false;
	DealReadThread dealRead = null;
	Vector<UpdateUrl> verUrl = null;
	int dirSize = 0;
	/**
	 * Counts files downloaded successfully, one per dequeued entry.
	 */
	int curPross = 0;

	UpdateMain updateMain = null;
	String strVMsg = null;
	String strApk = null;
	/**
	 * Content-Length of the file currently downloading, or -1 when the server sends none.
	 */
	double allFileLength = 0;
	/**
	 * Bytes written so far, summed over every file this object downloads.
	 */
	double curFileLength = 0;
	/**
	 * Connect timeout in milliseconds, applied only to the notice request.
	 */
	int timeout = 5000;

	/**
	 * Pairs a remote URL with its local path relative to the download root.
	 */
	class UpdateUrl {
		public String strUrl;
		public String strFile;
	}

	public UpdateNetModel(UpdateMain _updateMain) {
		updateMain = _updateMain;
		verUrl = new Vector<UpdateUrl>();
	}

	// 开始检查
	public void DealNetUpdate() {
		// If the package lookup throws, the exception is only printed and no check or scene change
		// follows.
		try {
			PackageInfo pi = null;
			pi = NetGameActivity.instance.getPackageManager().getPackageInfo(
					NetGameActivity.instance.getPackageName(), 0);
			int versioncode = pi.versionCode;
			isNeedUpdate( versioncode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dealNetMain() {
		NetGameActivity.instance.changeCurScene(new Scene_DataLoad());
	}


	public void startUpdate() {
		try {
			if (verUrl != null && verUrl.size() > 0) {
				if (dealRead != null) {
					isStartDownLoad = false;
					dealRead = null;
				}
				// The flag must be true before start(), or the thread's while loop exits at once.
				isStartDownLoad = true;
				dealRead = new DealReadThread();
				dealRead.start();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 更新完毕
	public void updateNetOver() {
		try {
			// Clears the flag and the worker reference; the running thread is not stopped
			// directly.
			if (dealRead != null) {
				isStartDownLoad = false;
				dealRead = null;
			}
			if (verUrl != null) {
				verUrl.removeAllElements();
				verUrl = null;
			}
			// Notifies before dropping the reference, so a second call finds updateMain null and
			// the resulting exception is caught and printed.
			updateMain.callDealOver();
			updateMain = null;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void updateError(byte errorState) {
		try {
			if (dealRead != null) {
				isStartDownLoad = false;
				dealRead = null;
			}
			if (verUrl != null) {
				verUrl.removeAllElements();
				verUrl = null;
			}
			// Every caller in this class passes 3.
			updateMain.updateError(errorState);
			updateMain = null;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public UpdateUrl DealUpdate(String strMsg) {
		// Runs before the try, so a null strMsg throws to the caller; e.g. "a/b/c.apk" splits into
		// three parts and gives strFile "/update/c.apk", while "/" splits into none and returns
		// null.
		String strs[] = strMsg.split("/");
		try {
			int length = strs.length;
			if (length > 0) {
				UpdateUrl verUrl = new UpdateUrl();
				verUrl.strUrl = strMsg;
				verUrl.strFile = "/update/" + strs[length - 1];
				return verUrl;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public void addUrlToVer(String strMsg) {
		UpdateUrl updateUrl = DealUpdate(strMsg);
		// contains checks with equals against the entries already queued.
		if (!verUrl.contains(updateUrl)) {
			verUrl.addElement(updateUrl);
		}
	}

	// 从服务器获取更新信息 并且判断是否需要更新
	public void isNeedUpdate(int version) {
		try {
			 SAXParserFactory spf = SAXParserFactory.newInstance();  
			    SAXParser sp = spf.newSAXParser();  
			    XMLReader xr = sp.getXMLReader();  
			    MyHandler handler= new MyHandler();  
			    xr.setContentHandler(handler);  
			    // 不解析外部实体
			    xr.setEntityResolver(new EntityResolver() {
			    	@Override
			    	public InputSource resolveEntity(String publicId, String systemId) {
			    		// Every external entity resolves to empty input, so the parser reads
			    		// nothing beyond the notice itself.
			    		return new InputSource(new StringReader(""));
			    	}
			    });
               URL myUrl = new URL("http://www.game.example/update/noticeupdate.xml");  
               URLConnection urlCon = myUrl.openConnection();  
               // Only the connect has a timeout; reading the body can wait indefinitely.
               urlCon.setConnectTimeout(timeout);
               xr.parse(new InputSource(urlCon.getInputStream())); 
			   updateInfo ui=handler.getUpInfo();
			   DebugConfig.DEBUG(ui.toString());
			   String server_version=ui.getVersion();
			   boolean needUpdate=false;
			   if(server_version !=null&&server_version.trim().length()>0)
			   {
				   int versioncode=Integer.parseInt(server_version);
				   // An update needs a non-blank server version above the installed one and
				   // isUpdate equal to 1; e.g. installed 5, server "7", isUpdate "1" updates,
				   // while isUpdate "0" opens the menu. isUpdate is parsed only when the version
				   // test passes.
				   if(version<versioncode &&Integer.parseInt(ui.getIsUpdate())==1)
				   {
					   needUpdate=true;
				   }
			   }
			   if(needUpdate)
			   {
				   // The URL is stored statically on UpdateMain before queueing, so the UpdateMain
				   // singleton can read it.
				   UpdateMain.apkUrl=ui.getUpdateUrl();
				   addUrlToVer(UpdateMain.apkUrl);
				   UpdateMain.getInstance().DealUpdateMain();
			   }
			   else
			   {
				   // Finishes first, so updateMain is already released when the menu scene is set.
				   updateNetOver();
					MusicPlayer.getInstance().playMusic(1, true);
					NetGameActivity.instance.changeCurScene(new Scene_MainMenu());
			   }
			   
		} catch (Exception ex) {
			// Network, parse and number-format failures all end here as error 3.
			ex.printStackTrace();
			updateError((byte) 3);
		}

	}

	public int getProgressBar(int length) {
		// Stays 0 while the length is unknown (-1) or before any download starts.
		if (allFileLength <= 0)
			return 0;

		// Scales length by the downloaded fraction; e.g. length 200 with 512 of 1024 bytes gives
		// 100.
		return (int) (length * (curFileLength / allFileLength));
	}

	public void DownLoadData() {
		try {
			while (verUrl != null && verUrl.size() > 0) {
				UpdateUrl deal = verUrl.elementAt(0);
				// The head entry is removed only on success, so the queue keeps order.
				if (isDownLoadOK(deal.strUrl, "/sdcard/LongFire/ElnoFen"
						+ deal.strFile)) {
					curPross++;
					// Any local path containing "apk" becomes the install target; a later match
					// replaces an earlier one.
					if (deal.strFile.indexOf("apk") != -1) {
						strApk = deal.strFile;
					}
					verUrl.removeElementAt(0);
				} else {
					// updateError sets verUrl to null, so the while condition fails and the loop
					// ends.
					updateError((byte) 3);
				}
			}
			// Reached after the queue drains or after an error; updateInfo clears the flag so the
			// worker's outer loop stops.
			updateInfo();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void installAPK(String strUrl) {
		try {
			// An APK whose signatures differ from the installed app is never handed to the
			// installer.
			if (!isSignedAsThisApp("/sdcard/LongFire/ElnoFen" + strUrl)) {
				updateError((byte) 3);
				return;
			}
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(Uri
					.parse("file:////sdcard/LongFire/ElnoFen" + strUrl),
					"application/vnd.android.package-archive");
			// The installer is requested before the game exits and the process is killed with
			// System.exit.
			NetGameActivity.instance.startActivity(intent);
			NetGameActivity.instance.Exit_Game();
			System.exit(0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns true only when the archive parses, carries signatures and its Signature array equals
	 * the installed app's element by element in order; any exception gives false.
	 */
	private boolean isSignedAsThisApp(String apkPath) {
		try {
			PackageManager pm = NetGameActivity.instance.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkPath,
					PackageManager.GET_SIGNATURES);
			PackageInfo own = pm.getPackageInfo(
					NetGameActivity.instance.getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0 || own.signatures == null) {
				return false;
			}
			return Arrays.equals(archive.signatures, own.signatures);
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

	public void updateInfo() {
		// installAPK normally ends the process, so the cleanup below runs only when no APK was
		// downloaded or the install was refused or failed.
		if (strApk != null) {
			installAPK(strApk);
			strApk = null;
		}
		if (dealRead != null) {
			isStartDownLoad = false;
			dealRead = null;
		}
		if (verUrl != null) {
			verUrl.removeAllElements();
			verUrl = null;
		}
	}

	public boolean isDownLoadOK(String strUrl, String savePathAndFile)
			throws Exception {
		HttpURLConnection httpConnection = null;
		RandomAccessFile appFile = null;
		InputStream input = null;
		try {
			URL httpUrl = new URL(strUrl);
			httpConnection = (HttpURLConnection) httpUrl.openConnection();
			httpConnection.setRequestProperty("User-Agent", "NetFox");
			input = httpConnection.getInputStream();

			// RandomAccessFile in "rw" mode does not truncate, so an older, longer file is deleted
			// first to keep stale trailing bytes out.
			File file = new File(savePathAndFile);
			if (file.exists()) {
				file.delete();
			}
			// Throws if the parent directory is absent; that is caught below and reported as
			// false.
			appFile = new RandomAccessFile(savePathAndFile, "rw");
			appFile.seek(0);

			int nReadSize = 0;
			byte[] buf = new byte[1024];
			allFileLength = httpConnection.getContentLength();
			// read returns -1 at end of stream, which ends the 1 KB copy loop.
			while ((nReadSize = input.read(buf)) > 0) {
				appFile.write(buf, 0, nReadSize);
				curFileLength += nReadSize;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (httpConnection != null)
				httpConnection.disconnect();
			if (appFile != null)
				appFile.close();
			if (input != null)
				input.close();
		}
		return false;
	}

	class DealReadThread extends Thread {

		@Override
		public void run() {
			try {
				Thread.yield();
				// DownLoadData's cleanup clears the flag, so this normally makes a single pass.
				while (isStartDownLoad) {
					DownLoadData();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
