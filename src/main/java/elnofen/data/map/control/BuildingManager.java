/*
 * Lazily created singleton that chooses a building type from a map entry. If the image index of
 * data[0][0] equals MapData.antionIndex it builds an animated building, otherwise a static-image
 * one; null data yields null.
 */
package elnofen.data.map.control;

public class BuildingManager {

	
	private static BuildingManager instance = null;
	private BuildingManager(){
	}
	
	public static BuildingManager getInstance() {
		if (instance == null) {
			instance = new BuildingManager();
		}
		return instance;
	}
	
	public BuildingInfo getBuilding(int tx, int ty, short[][] data, String str){
		BuildingInfo info = null;
		if (data != null) {
			int tindex = MapData.getInstance().getImageIndex(data[0][0]);
			if (tindex == MapData.getInstance().antionIndex) {
				info = new BuildingAnimationInfo(tx, ty, str);
			} else {
				info = new BuildingImageInfo(tx, ty, data);
			}
		}
		
		
		return info;
	}
}
