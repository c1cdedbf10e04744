/*
 * Both fields are parsed once in the constructor, and memo is not kept. A raw string without a key
 * leaves that field null.
 */
package com.fenvolio.mld.pay.alipay;

/**
 * Alipay's result string, "resultStatus={9000};memo={...};result={...}", taken apart.
 * resultStatus 9000 is paid, 8000 in progress, 6001 cancelled, anything else failed.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        resultStatus = getValue(rawResult, "resultStatus");
        result = getValue(rawResult, "result");
    }

    /**
     * The text between "key={" and the next "};" (or the last "}"); null when the key is missing.
     */
    private static String getValue(String rawResult, String key) {
        String prefix = key + "={";
        int start = rawResult == null ? -1 : rawResult.indexOf(prefix);
        if (start < 0) {
            return null;
        }
        start += prefix.length();
        // For "resultStatus={9000};memo={};result={ok}", resultStatus ends at the following "};"
        // and gives 9000. result has no "};" after it, so it ends at the last "}" and gives ok.
        int end = rawResult.indexOf("};", start);
        return rawResult.substring(start, end < 0 ? rawResult.lastIndexOf('}') : end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
