/*
 * Public record of a stage: its id, name and SceneInfo actions, plus an image that stays null
 * until something assigns it.
 */
import javax.microedition.lcdui.Image;

public final class Stage {

	public int id;

	public String stageName;

	public SceneInfo[] actions;

	public Image image = null;

	public Stage(int id, String stageName, SceneInfo[] actions) {
		this.id = id;
		this.stageName = stageName;
		this.actions = actions;		
	}
	
}
