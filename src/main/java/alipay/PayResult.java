/*
 * Splits a semicolon-separated result string into resultStatus, memo and result, leaving each
 * field empty when its part is missing or malformed; toString rebuilds the same key={value} form.
 */
package alipay;

/**
 * The Alipay SDK's result string, resultStatus={9000};memo={...};result={...}, split into its parts.
 * resultStatus 9000 is paid, 8000 waiting for confirmation, 6001 cancelled, 6002 a network error.
 */
public class PayResult {
    private String resultStatus = "";
    private String result = "";
    private String memo = "";

    public PayResult(String rawResult) {
        if (rawResult == null) return;
        for (String part : rawResult.split(";")) {
            int open = part.indexOf("={");
            if (open < 0 || !part.endsWith("}")) continue;
            String key = part.substring(0, open).trim();
            // open + 2 skips the "={" and length - 1 drops the closing brace: for "memo={ok}",
            // open is 4, so the value is substring(6, 8), "ok".
            String value = part.substring(open + 2, part.length() - 1);
            if (key.equals("resultStatus")) resultStatus = value;
            else if (key.equals("result")) result = value;
            else if (key.equals("memo")) memo = value;
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
