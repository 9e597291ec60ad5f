package com.vk.tdminfocom.Interface;

/**
 * Told when a service tag is removed from the list.
 */
public interface RemoveServicesListner {
    void onRemove(String item, int pos);
}
