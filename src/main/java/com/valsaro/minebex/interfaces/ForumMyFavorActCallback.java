package com.valsaro.minebex.interfaces;

/**
 * Reports that a favor action finished and, separately, whether it succeeded.
 */
public interface ForumMyFavorActCallback {
    void onFavorActionDone();

    //执行收藏完成后的工作 如 Toast提示收藏成功/失败 和调用onFavorChanged 以传递收藏状态
    void onFavorActionResult(boolean success);
}
