/*
 * Appends a value to a list, then builds an OkHttp form body from parallel name and value lists.
 */
package form;

import java.util.List;

import okhttp3.FormBody;

public class FormHelper {
    public static FormBody create(List<String> target, String value, List<String> names, List<String> values) {
        // The list is mutated before the body is built, so the caller sees the added value even
        // when nothing is sent.
        target.add(value);
        return new FormBody(names, values);
    }
}
