/*
 * Fixed screen size in pixels; the half values are set once, when the class loads.
 */
package punch;

public abstract class GameScreen {
	public static int screenWidth = 600;
	public static int screenHeight = 420;
	public static int halfWidth = screenWidth / 2;
	public static int halfHeight = screenHeight / 2;

}
