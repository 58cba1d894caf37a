/*
 * Thin helpers over SharedPreferences in private mode. A null context gives null, so callers must
 * check before use.
 */
package elnofen.data.db;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedDataBase {

	
	/**
	 * 获取数据的编辑器
	 * 
	 * @return context为空时返回null
	 */
	public SharedPreferences.Editor DBEditor(Context context,String sharedName) {
	
		if(context==null){
			return null;
		}else{
			return context.getSharedPreferences(sharedName,
					Context.MODE_PRIVATE).edit();
		}
		
	}
	
	/**
	 * 读取数据
	 * 
	 * @return context为空时返回null
	 */
	public SharedPreferences shareRead(Context context,String sharedName) {
	
		if(context==null){
			return null;
		}else{
			return context.getSharedPreferences(sharedName,
					Context.MODE_PRIVATE);
		}
		
	}
}
