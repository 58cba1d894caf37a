/*
 * Keeps one lazily created shared ImageManager that caches bitmaps in two stores. The first is an
 * array whose slots match bitmapPath by index and are selected with the IMAGE_* constants. The
 * second is a hashtable keyed by asset path, used for head and sprite images. Each getter loads
 * through Tool.loadBitmap on a miss and returns the cached bitmap afterwards. The remove methods
 * drop references so the images can be collected and loaded again later.
 */
package elnofen.data;

import android.graphics.Bitmap;

import elnofen.tool.Tool;

import java.util.Enumeration;
import java.util.Hashtable;

public class ImageManager {

  /** NPC状态图片数组 0*/
  public final static byte IMAGE_NPC_STATE = 0;
  /** 朱红数字1*/
  public final static byte IMAGE_NUM_RED = 1;
  /** 暴击1*/
  public static final byte IMAGE_NUM_CRIT = 2;
  /** 玩家、及NPC头顶 感叹号*/
  public final static byte IMAGE_LITTLE_TAN = 3;
  /** 玩家、及NPC头顶 问号*/
  public final static byte IMAGE_LITTLE_WEN = 4;
  /**
   * Each IMAGE_* value is an index into bitmapPath: 5 selects head/0.png and 13 selects
   * alert/talk.png.
   */
  public final static byte IMAGE_HEAD_GROUND_0 = 5;
  /** 6 剑士头像*/
  public final static byte IMAGE_HEAD_JIANSHI = 6;
  /** 7 玄仙头像*/
  public final static byte IMAGE_HEAD_XUANXIAN = 7;
  /** 8 力士头像*/
  public final static byte IMAGE_HEAD_LISHI = 8;
  /** 9 灵媒头像*/
  public final static byte IMAGE_HEAD_LINGMEI = 9;
  public final static byte IMAGE_HEAD_GROUND_1 = 10;
  /** 黑色图片数组*/
  public final static byte IMAGE_BLACK = 11;
  /** 如意图片*/
  public final static byte IMAGE_RUNK = 12;
  /** 对话框隐藏按钮图片*/
  public final static byte IMAGE_TALK = 13;
  /** 黄色数字图片*/
  public static final byte IMAGE_NUM_YELLOW = 14;
  /** 金色数字图片*/
  public static final byte IMAGE_NUM_GOLD = 15;
  /** 蓝色数字图片*/
  public static final byte IMAGE_NUM_BLUE = 16;
  /** 绿色数字图片*/
  public static final byte IMAGE_NUM_GREEN = 17;
  /** 总伤图片名称*/
  public static final byte IMAGE_NUM_ZONG = 18;
  //HP 红血条
  public static final byte IMAGE_HP_T = 19;
  //白色HP 普通血条
  public static final byte IMAGE_HP_C = 20;


  /** imagearr用 */
  private Bitmap[] imageList = null;

  // 公用类的实例
  private static ImageManager instance = null;
  /**
   * Created on demand by getImageTableList and set back to null by removeHashTableImage.
   */
  private Hashtable<String, Bitmap> imageTablelist;

  /**
   * 功能:取得ImageManage的实例
   */
  public static ImageManager getInstance() {
    if (instance == null) {
      instance = new ImageManager();
    }
    return instance;
  }

  /**
   * 功能:初始化图片数据
   */
  private Bitmap[] getImageList() {
    if (imageList == null) {
    	// The array length follows bitmapPath, so indexes 0–20 are valid. A larger index throws
    	// ArrayIndexOutOfBoundsException.
    	imageList = new Bitmap[bitmapPath.length];
    }
    return imageList;
  }

  public Hashtable<String, Bitmap> getImageTableList() {
	if(imageTablelist == null){
		imageTablelist = new Hashtable<String, Bitmap>();
	}
	return imageTablelist;
  }

  /**
   * 功能:初始化图片数据
   * 
   * @param index
   */
  private void createImage(int index) {
    try {
      // The slot is cleared first, so a failed load leaves it null and the next getArrayImage call
      // tries again.
      imageList[index] = null;
      imageList[index] = Tool.loadBitmap(bitmapPath[index]);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  private void createImage(String name) {
	    try {
	    	// Hashtable rejects null values, so a null result from loadBitmap throws here and is
	    	// caught, and no entry is stored.
	    	getImageTableList().put(name, Tool.loadBitmap(name));
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
  } 

  /**
   * 读取图片名称路径，定义的数组大小决定创建图片大小 取得
   */
  public Bitmap getArrayImage(int index) {
    if (getImageList()[index] == null) {
      createImage(index);
    }
    return getImageList()[index];
  }
  
  public Bitmap getHeadImage(String name) {
	  // Builds the path from the name: "3" becomes "head/3.png". This entry is cached separately
	  // from array slot 8, which loads the same file.
	  String key = "head/"+name+".png";
	  if(!getImageTableList().containsKey(key)){
		  createImage(key);
	  }
	// Returns null if loading failed, because no entry was stored.
	return getImageTableList().get(key);
  }
  
 public Bitmap getXmlSpriteImage(String name) {
	  if(!getImageTableList().containsKey(name)){
		  createImage(name);
	  }
	return getImageTableList().get(name);
  }

  /**
   * 功能:释放imageTablelist中的所有图片
   */
  public void removeHashTableImage() {
	if(imageTablelist != null){
		// Entries are removed and the table itself is set to null, so the next getImageTableList
		// call builds a new empty table.
		Enumeration<String> enumer = imageTablelist.keys();
		for (; enumer.hasMoreElements();) {
			String strMsg = (String) enumer.nextElement();
			if (imageTablelist.get(strMsg) != null) {
				imageTablelist.remove(strMsg);
			}
		}
		imageTablelist.clear();
		imageTablelist = null;
	}
    // Requests a collection so the released bitmaps can be reclaimed; it runs even when the table
    // was already null.
    System.gc();
  }

  /**
   * 功能:释放对应位置图片
   * 
   * @param index
   */
  public void removeImage(int index) {
    // getImageList makes sure the array exists before the slot is checked.
    if (getImageList()[index] != null) {
      imageList[index] = null;
    }
  }

  /**
   * 功能:释放imageList中的所有图片
   */
  public void removeImageAll() {
    // The array itself stays allocated, so a later getArrayImage call reloads any cleared slot.
    int size = bitmapPath.length;
    for (int i = 0; i < size; i++) {
      removeImage(i);
    }
  }

 
  /** 图片路径地址 */
  private static final String[] bitmapPath =
      { "checter/state.png", "num/num_red.png","num/num_crit.png", "common/tan.png", "common/wen.png", "head/0.png", "head/1.png",
          "head/2.png", "head/3.png", "head/4.png", "head/5.png","task/14.png", "checter/runk.png",
          "alert/talk.png", "num/num_yellow.png","num/num_gold.png","num/num_blue.png","num/num_green.png","num/num_zong.png",
          "alert/hpT.png","alert/hpC.png"};

}
