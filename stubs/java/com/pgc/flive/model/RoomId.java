// Stand-in for the live-streaming cloud SDK's room-change result (com.pgc.flive.model.RoomId); the app reads
// nothing from it.
package com.pgc.flive.model;

public class RoomId {
}
