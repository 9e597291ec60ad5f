/*
 * Holds a state's id and name as text. Unlike the response models, it has setters, so code can
 * build one directly.
 */
package com.vk.tdminfocom.model;

public class State {

    private String StateID;
    private String StateName;

    public String getStateID() {
        return StateID;
    }

    public void setStateID(String StateID) {
        this.StateID = StateID;
    }

    public String getStateName() {
        return StateName;
    }

    public void setStateName(String StateName) {
        this.StateName = StateName;
    }
}
