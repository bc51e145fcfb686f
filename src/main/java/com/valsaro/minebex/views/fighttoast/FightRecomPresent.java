/*
 * Fetches toast notices for one scene and hands a usable result to an ICallback. loadToast builds
 * a GET request keyed by the scene id and sends it through ApiBlockChecker. The inner listener
 * calls onToastLoaded only when the model and its list pass their checks, after dropping bad
 * items. The last request is kept, so a second loadToast while it is still running does nothing.
 */
package com.valsaro.minebex.views.fighttoast;

import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

import java.util.Iterator;
import java.util.List;

class FightRecomPresent {

    private String sceneId;
    private ICallback callback;
    private GetFightToastRequest request;

    public FightRecomPresent(String sceneId, ICallback callback) {
        this.sceneId = sceneId;
        this.callback = callback;
    }

    /**
     * Returns early while the previous request exists and is not finished, so repeated calls from
     * the scheduler never stack parallel fetches. A finished or never-sent request lets a new one
     * go out.
     */
    public void loadToast() {
        if (request != null && !request.isFinish())
            return;
        request = new GetFightToastRequest();
        request.setSceneId(sceneId);
        request.setRequestListener(new ToastRecomListener());
        ApiBlockChecker.sendRequest(request);
    }

    private class ToastRecomListener implements ApiRequestListener<FightToastModel> {

        @Override
        public void onSuccess(FightToastModel result) {
            handleResult(result);
        }

        /**
         * Requires a non-null model, a non-empty list and model timings that are all positive;
         * otherwise no callback fires. Filtering happens in place before the callback, so the list
         * may end up empty and still be delivered.
         */
        public void handleResult(FightToastModel result) {
            if (result != null
                    && result.getList() != null && !result.getList().isEmpty() && result.isValidity()) {
                removeInvalidItems(result.getList());
                callback.onToastLoaded(result);
            }
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Exception e) {

        }
    }

    /**
     * Removes null items and items whose isValidity is false through the iterator, which allows
     * removal during the walk without a ConcurrentModificationException.
     */
    private void removeInvalidItems(List<FightToastModel.FightRecomItem> list) {
        Iterator<FightToastModel.FightRecomItem> itr = list.iterator();
        while (itr.hasNext()) {
            FightToastModel.FightRecomItem item = itr.next();
            if (item == null) {
                itr.remove();
            } else {
                if (!item.isValidity())
                    itr.remove();
            }
        }
    }

    interface ICallback {
        void onToastLoaded(FightToastModel model);
    }

    private static class GetFightToastRequest extends BaseApiRequest<FightToastModel> {

        public GetFightToastRequest() {
            setApiMethod("minebex.module.buy.toast");
            setApiType(1);
            setRequestType(NetRequest.RequestType.GET);
            setPage(1);
            setPageSize(40);
        }

        /**
         * Builds the path from the page, page size and scene id params. With the constructor's
         * defaults and the home scene, it ends in toast/1-40-app_toast_home.html.
         */
        @Override
        protected String getRestUrl() {
            return String.format("%s/toast/%s-%s-%s.html",
                    "http://api.example",
                    mUrlParams.get("page"),
                    mUrlParams.get("page_size"),
                    mUrlParams.get("scene_id"));
        }

        public GetFightToastRequest setPage(int page) {
            mUrlParams.put("page", page);
            return this;
        }

        public GetFightToastRequest setPageSize(int page_size) {
            mUrlParams.put("page_size", page_size);
            return this;
        }

        public GetFightToastRequest setSceneId(String sceneId) {
            mUrlParams.put("scene_id", sceneId);
            return this;
        }
    }


}
