import javax.microedition.lcdui.Form;

/** Registers the escape on the server, away from the UI thread. */
final class LoaderTask implements Runnable {
	private final RegisterForm owner;

	LoaderTask(RegisterForm owner) {
		this.owner = owner;
	}

	public final void run() {
		Form info = RegisterForm.getInfoForm(owner);
		info.deleteAll();
		info.append(RegisterForm.getUrl(owner));
		RedRoomMidlet.display.setCurrent(info);
		owner.loadPage(RegisterForm.getUrl(owner));
	}
}
