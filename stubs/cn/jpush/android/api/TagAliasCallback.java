// Stand-in for JPush: the alias result callback type.
package cn.jpush.android.api;

public interface TagAliasCallback {
}
