/*
 * Stand-in for UC's pay SDK (not the real SDK): its answer to the game.
 */
package cn.uc.paysdk.face.commons;

public interface SDKCallbackListener {
	void onSuccessful(int statusCode, Response response);
	void onErrorResponse(SDKError error);
}
