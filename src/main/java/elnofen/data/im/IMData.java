/*
 * Bounded first-in, first-out list of text views. push appends and then drops the oldest item once
 * the size exceeds maxSize.
 */
package elnofen.data.im;

import elnofen.view.widget.text.TextView;

import java.util.LinkedList;

public class IMData {
	LinkedList<TextView> imData = null;

	int maxSize =0;
	
	public IMData(int _maxSize){
		imData = null;
		imData = new LinkedList<TextView>();
		maxSize = _maxSize;
    }
	
	/**
	 * Clears every stored message before the new limit applies.
	 */
	public void setMaxSize(int _maxSize){
		removeAll();
		maxSize = _maxSize;
    }
	
	public void release() {
        if (imData != null) {
            imData.clear();
            imData = null;
        }
    }
	
	public void push(TextView _textView){
		if (imData != null) {
			imData.add(_textView);
        }
		if(isReleaseData()){
			removeMsg();
		}
	}
	
	/**
	 * Strictly greater, so the list may hold exactly maxSize items.
	 */
	public boolean isReleaseData(){
		if(size()>maxSize){
			return true;
		}else{
			return false;
		}
	}
	
	public void removeAll() {
        if (imData != null) {
        	imData.clear() ;
        }
    }
	
	public void removeMsg(){
		if (imData != null && imData.size()>0) {
        	imData.removeFirst();
        }
	}
	
	/**
	 * Returns -1 after release, so search then returns null for every index.
	 */
	public int size(){
		if (imData == null) {
			return -1;
        }
		return imData.size();
	}
	
	public TextView search(int index) throws Exception{
		if(index>=0 && index<size()){
			return imData.get(index);
		}else{
			return null;
		}
		
	}
}
