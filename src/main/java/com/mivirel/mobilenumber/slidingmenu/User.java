package com.mivirel.mobilenumber.slidingmenu;

/** One contacts row: its label, circle and state, in the order ContactsFragment passes them. */
public class User {
    private String name;
    private String number;
    private String state;

    /**
     * Values are stored as given. Per the class note, the second argument carries the circle.
     */
    public User(String name, String number, String state) {
        this.name = name;
        this.number = number;
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getState() {
        return state;
    }
}
