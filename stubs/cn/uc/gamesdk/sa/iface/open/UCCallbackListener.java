/*
 * Stand-in for UC's game SDK (not the real SDK): its answer to the game.
 */
package cn.uc.gamesdk.sa.iface.open;

public interface UCCallbackListener<T> {
	void callback(int statuscode, T data);
}
