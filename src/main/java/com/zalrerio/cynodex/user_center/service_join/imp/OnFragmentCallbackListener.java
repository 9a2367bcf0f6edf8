/*
 * Four host callbacks taking a fragment name, an int id, a preview flag and a status code.
 */
package com.zalrerio.cynodex.user_center.service_join.imp;

/**
 * 在Fragment中调用，用于更换另外一个Fragment
 */
public interface OnFragmentCallbackListener {

    void startFragment(String sFragmentName);

    void giveIdToCaseListDetail(int id);

    void isPreview(boolean isPreview);

    void setMsgStatus(int status);
}
