// Stand-in for JPush's TagAliasCallback (push service, not served by any registry here).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    /** code 0 means the alias or tags were set. */
    void gotResult(int code, String alias, Set<String> tags);
}
