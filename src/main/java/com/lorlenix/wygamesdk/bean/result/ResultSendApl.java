/*
 * Gson shape for the apl answer, carrying only a status string.
 */
package com.lorlenix.wygamesdk.bean.result;

public class ResultSendApl {

    public static class ResultSendAplBody {
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
