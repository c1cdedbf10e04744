package http;

/**
 * @ClassName: HttpCallback
 * @Description: 请求回调
 */
public interface HttpCallback<T> {

    /**
     * Both callbacks receive plain text; the type parameter T is unused here.
     */
    void onSuccess(String result);

    void onFail(String result);

}
