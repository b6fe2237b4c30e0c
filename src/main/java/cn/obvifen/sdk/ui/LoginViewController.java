/*
 * Contract for a container that shows login views. Through it a LoginBaseView is attached and the
 * title, step indicator, messages and URL are set. It also shows, hides, resets or closes the
 * container.
 */
package cn.obvifen.sdk.ui;

public interface LoginViewController {
	public void show();
	public void setLogoBarVisibility(int visibility);
	public void setTitleSteps(int visibility, int step);
	public void showMessage(int visibility, String message);
	public void attachView(LoginBaseView view);
	public void setTitle(String title);
	public void setTitleBarVisible(boolean value);
	public void hide();
	public void setMessage(String title);
	public void reset();
	public void setUrl(String url);
	public void close();
}
