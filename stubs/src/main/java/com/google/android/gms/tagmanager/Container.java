/*
 * Stand-in for Google Tag Manager's Container (the tagmanager package is not served by any
 * registry here): only the two callback types the app implements. The tag manager calls
 * getValue for a custom function-call macro and execute for a custom function-call tag.
 */
package com.google.android.gms.tagmanager;

import java.util.Map;

public class Container {

    public interface FunctionCallMacroCallback {
        Object getValue(String functionName, Map<String, Object> parameters);
    }

    public interface FunctionCallTagCallback {
        void execute(String tagName, Map<String, Object> parameters);
    }
}
