/**
 * Public, mutable record of one scene entry: image paths, a Region, a title, a sound name and an
 * index, set by the constructor.
 */
public final class SceneInfo {
	public String[] paths;
	
	public Region region;
	
	public String title;
	
	public String sound;
	
	public int index;
	
	public SceneInfo(String[] paths, Region region, String title, String sound, int index) {		
		this.paths = paths;
		this.region = region;
		this.title = title;
		this.sound = sound;
		this.index = index;
	}
	
}
