/*
 * Stand-in for UC's pay SDK (not the real SDK): an answer, of a type, with its data.
 */
package cn.uc.paysdk.face.commons;

public class Response {
	public static final int LISTENER_TYPE_PAY = 101;

	private int _type;
	private String _data;
	private String _message = null;

	public Response(int type, String data) {
		_type = type;
		_data = data;
	}

	public int getType() {
		return _type;
	}

	public String getData() {
		return _data;
	}

	public void setMessage(String message) {
		_message = message;
	}

	@Override
	public String toString() {
		return "Response[type=" + _type + ", data=" + _data + ", message=" + _message + "]";
	}
}
