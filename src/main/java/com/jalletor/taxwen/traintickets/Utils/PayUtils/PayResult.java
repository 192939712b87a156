/*
 * Scans the string once, tracking brace depth, and sends each top-level part to put. There, a
 * known key's value is stored with one outer pair of braces stripped. Unknown keys and parts
 * without '=' are dropped.
 */
package com.jalletor.taxwen.traintickets.Utils.PayUtils;

/**
 * Alipay's synchronous answer "resultStatus={9000};result={...};memo={...}" split into its parts.
 * Missing parts read as "".
 */
public class PayResult {

    private String resultStatus = "";
    private String result = "";
    private String memo = "";

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        // Split on ';' outside braces, since result itself may hold ';'.
        int depth = 0;
        int from = 0;
        for (int i = 0; i <= rawResult.length(); i++) {
            // Past the end, a ';' is simulated so the last part is flushed too. With
            // "result={a;b};memo={x}", the ';' inside the braces is skipped at depth 1, and the
            // parts are "result={a;b}" and "memo={x}".
            char c = i < rawResult.length() ? rawResult.charAt(i) : ';';
            if (c == '{') {
                depth++;
            } else if (c == '}' && depth > 0) {
                depth--;
            } else if (c == ';' && depth == 0) {
                put(rawResult.substring(from, i));
                from = i + 1;
            }
        }
    }

    private void put(String part) {
        int eq = part.indexOf('=');
        // A part with no '=', such as an empty one from ";;", is ignored.
        if (eq < 0) {
            return;
        }
        String key = part.substring(0, eq).trim();
        String value = part.substring(eq + 1).trim();
        // Only one outer pair is removed: "{{x}}" becomes "{x}".
        if (value.startsWith("{") && value.endsWith("}")) {
            value = value.substring(1, value.length() - 1);
        }
        if (key.equals("resultStatus")) {
            resultStatus = value;
        } else if (key.equals("result")) {
            result = value;
        } else if (key.equals("memo")) {
            memo = value;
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
