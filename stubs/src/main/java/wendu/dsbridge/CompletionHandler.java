// Stand-in for DSBridge's completion handler: how native code answers an asynchronous call
// from the page.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);
}
