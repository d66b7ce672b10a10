// Stand-in for the live-streaming cloud SDK's live room (com.pgc.flive.model.Room).
package com.pgc.flive.model;

public class Room {
    private final String room_id;
    private final String name;
    private final String create_time;

    public Room(String room_id, String name, String create_time) {
        this.room_id = room_id;
        this.name = name;
        this.create_time = create_time;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getName() {
        return name;
    }

    public String getCreate_time() {
        return create_time;
    }
}
