package com.xl.im.utils;

/**
 * A cached IM group: its name and type (e.g. "ChatRoom").
 */
public class GroupInfo {
    /**
     * Immutable: a refresh replaces the whole entry. Name and type are kept as the IM SDK gave
     * them and may be null.
     */
    private final String name;
    private final String type;

    public GroupInfo(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
