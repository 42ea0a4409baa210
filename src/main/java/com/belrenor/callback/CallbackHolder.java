/*
 * Lets a caller hand an implementing object a Callback instance.
 */
package com.belrenor.callback;

/**
 * 一个类实现了这个CallbackHolder接口可以使用设置推出的回调Callback类。
 */
public interface CallbackHolder {


    void setCallback(Callback callback);
}
