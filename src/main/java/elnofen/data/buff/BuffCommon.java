/*
 * Lazily created singleton that fills a static table with two comma-separated entries on first
 * use.
 */
package elnofen.data.buff;

import java.util.Hashtable;

public class BuffCommon {
	public static Hashtable<Integer, String> buffList=null;
	private static BuffCommon instance=null;
	
	private BuffCommon(){
		getBuffList().put(0, "xuanyun,-10,-20");
		getBuffList().put(1, "zhongdu,-6,-20");	
	}
	
	/**
	 * Returns null for any key other than 0 or 1.
	 */
	public String getBuffText(int key){
		return getBuffList().get(key);
	}
	
	private Hashtable<Integer, String> getBuffList(){
		if(buffList==null){
			buffList=new Hashtable<Integer, String>();
		}
		return buffList;
	}

	public static BuffCommon getInstance(){
		if(instance==null){
			instance=new BuffCommon();
		}
		return instance;
	}
}
