/*
 * Lists the kinds of source a property's photo can come from.
 */
package com.daldanex.model;

public enum PhotoSource {
    CAMERA_SNAPSHOT, MEDIA_COVER, ROOM_PHOTO
}
