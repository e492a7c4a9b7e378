import javax.microedition.lcdui.Image;

public final class Stage {

	public int id;

	public String stageName;

	public SceneInfo[] scenes;

	public Image image = null;

	public Stage(int id, String stageName, SceneInfo[] infos) {
		this.id = id;
		this.stageName = stageName;
		this.scenes = infos;		
	}
	
}
