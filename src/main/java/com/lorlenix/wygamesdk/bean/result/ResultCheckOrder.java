/*
 * Gson target for the order answers; WyGame.pay reads the status, errmsg and order id from it.
 */
package com.lorlenix.wygamesdk.bean.result;

public class ResultCheckOrder {

    /** The answer to both order calls, create and check. */
    public static class ResultCheckOrderBody {
        /**
         * Only "ok" counts as success; for any other value WyGame.pay passes errmsg to the game's
         * failure callback.
         */
        private String status;
        private String errmsg;
        private Order order;

        public String getStatus() {
            return status;
        }

        public String getErrmsg() {
            return errmsg;
        }

        public Order getOrder() {
            return order;
        }
    }

    public static class Order {
        private String id;
        private String pay_status;

        public String getId() {
            return id;
        }

        public String getPay_status() {
            return pay_status;
        }
    }
}
