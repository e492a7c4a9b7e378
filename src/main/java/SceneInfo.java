public final class SceneInfo {
	public String[] paths;
	
	public Region resource;
	
	public String title;
	
	public String text;
	
	public int index;
	
	public SceneInfo(String[] paths, Region resource, String title, String text, int index) {		
		this.paths = paths;
		this.resource = resource;
		this.title = title;
		this.text = text;
		this.index = index;
	}
	
}
