/*
 * Caches XmlSprite objects by sprite name in a lazily created singleton table, building each on
 * first request and handing the same instance to later callers. Single entries can be dropped, or
 * every entry released and the whole table discarded.
 */
package elnofen.data.role;

import java.util.Enumeration;
import java.util.Hashtable;

public class XmlSpriteManager {
/**
 * 自定义动画结构
 */
	Hashtable<String, XmlSprite> hashTable= null;
	private static XmlSpriteManager instance=null;
	public static XmlSpriteManager getInstance()
	{
		if(instance==null)
		{
			instance=new XmlSpriteManager();
		}
		return instance;
	}
	
	private Hashtable<String, XmlSprite> getHashTable()
	{
		if(hashTable ==null){
			hashTable=new Hashtable<String, XmlSprite>();
		}
		return hashTable;
	}
	public XmlSprite getXmlSprite(String strUrl,String strSpriteName)
	{
		// Only the name is the key, so a later request with the same name but another URL gets the
		// sprite already cached.
		if(!getHashTable().containsKey(strSpriteName))
		{
			try {
				getHashTable().put(strSpriteName, new XmlSprite(strUrl,strSpriteName));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// If the XmlSprite constructor threw, nothing was stored and this returns null.
		return getHashTable().get(strSpriteName);
	}
	
	/**
	 * 移除单个动画资源
	 * @param strSpriteName
	 */
	public void ReleaseXmlSprite(String strSpriteName)
	{
		if(getHashTable().containsKey(strSpriteName))
		{
			getHashTable().remove(strSpriteName);
		}
	}
	
	/**
	 * 移除所有动画资源
	 * 
	 */
	public void ReleaseAll(){
		Enumeration<String> enumer;
		if(hashTable!=null){
			enumer=hashTable.keys();
			while(enumer.hasMoreElements()){
				String strMsg=(String)enumer.nextElement();
				hashTable.get(strMsg).ReleaseActcion();
				hashTable.remove(strMsg);
			}
			hashTable.clear();
			// Nulled so the next getHashTable call starts a fresh, empty table.
			hashTable=null;
		}
	}

}
