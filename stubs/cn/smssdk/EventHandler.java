// Stand-in for the SMS verification SDK's EventHandler (the SDK is not served by a registry).
package cn.smssdk;

public abstract class EventHandler {

	public abstract void afterEvent(int event, int result, Object data);
}
