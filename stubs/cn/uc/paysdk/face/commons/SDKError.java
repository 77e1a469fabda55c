/*
 * Stand-in for UC's pay SDK (not the real SDK): an error answer.
 */
package cn.uc.paysdk.face.commons;

public class SDKError {
	private String _message;

	public SDKError(String message) {
		_message = message;
	}

	public String getMessage() {
		return _message;
	}
}
