package com.valsaro.minebex.net;

/**
 * Result callbacks for one request, typed by the result passed to onSuccess.
 */
public interface ApiRequestListener<T>{
    /**
     * 在服务器返回响应之后调用。
     * 您需要在此方法中通知原始线程结果，并使用新结果刷新UI。
     *
     * @param result 服务器返回的原始结果。
     */
    void onSuccess(T result);

    /**
     * 在发生问题时发生。
     *
     * @param e 堆栈异常。
     */
    void onError(Exception e);

    /**
     * 完成（不论成功或失败）。这是做一些清理的好地方。
     */
    void onComplete();
}
