/*
 * Gson target for the init answer. InitUtil.handleInitData copies its URLs into SdkConfig and its
 * fusion values into GameConfig and FusionUtil. It uses splash_url to decide whether init finishes
 * at once or through a splash page.
 */
package com.lorlenix.wygamesdk.bean.result;

public class ResultInit {

    public static class ResultInitBody {
        private String status;
        private String errmsg;
        private String url;
        private String default_url;
        private String fallback_url;
        /**
         * A non-empty value sets SdkConfig.callbackEnabled and is opened in WebGameActivity; null
         * or empty reports init success directly.
         */
        private String splash_url;
        /**
         * Stored as FusionUtil.appId and passed to fusionInit when
         * OtherUtils.checkFunsionParameter("3") is true.
         */
        private String fusion_app_id;
        /**
         * This value and the other fusion params through param6 go unchanged into the matching
         * GameConfig fields.
         */
        private String fusion_param1_id;
        private String fusion_param1_key;
        private String fusion_param2_id;
        private String fusion_param2_key;
        private String fusion_param4;
        private String fusion_param5;
        private String fusion_param6;

        public String getStatus() {
            return status;
        }

        public String getErrmsg() {
            return errmsg;
        }

        public String getUrl() {
            return url;
        }

        public String getDefault_url() {
            return default_url;
        }

        public String getFallback_url() {
            return fallback_url;
        }

        public String getSplash_url() {
            return splash_url;
        }

        public String getFusion_app_id() {
            return fusion_app_id;
        }

        public String getFusion_param1_id() {
            return fusion_param1_id;
        }

        public String getFusion_param1_key() {
            return fusion_param1_key;
        }

        public String getFusion_param2_id() {
            return fusion_param2_id;
        }

        public String getFusion_param2_key() {
            return fusion_param2_key;
        }

        public String getFusion_param4() {
            return fusion_param4;
        }

        public String getFusion_param5() {
            return fusion_param5;
        }

        public String getFusion_param6() {
            return fusion_param6;
        }
    }
}
