package show.vion.cn.vlion_ad_inter.javabean;

import java.util.List;

/**
 * The ad sources of one slot, in the order they are tried, each with its tracking URLs.
 */
public class MulAdData {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /** One ad source: its network's app and slot ids and the URLs told of each step. */
    public static class DataBean {
        private String appid;
        private String slotid;
        /** told when the ad is requested */
        private List<String> req_tracking;
        /** told when the network answers with an ad */
        private List<String> resp_tracking;
        /** told when the ad is shown */
        private List<String> imp_tracking;
        /** told when the ad is clicked */
        private List<String> clk_tracking;

        public String getAppid() {
            return appid;
        }

        public String getSlotid() {
            return slotid;
        }

        public List<String> getReq_tracking() {
            return req_tracking;
        }

        public List<String> getResp_tracking() {
            return resp_tracking;
        }

        public List<String> getImp_tracking() {
            return imp_tracking;
        }

        public List<String> getClk_tracking() {
            return clk_tracking;
        }
    }
}
