package com.vk.tdminfocom.Interface;

/**
 * Implemented by the screens whose list adapters filter: told whether the filtered list is empty.
 */
public interface OnEmptyListListener {
    void onListEmpty(boolean empty);
}
