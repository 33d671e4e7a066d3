/*
 * Stand-in for LibVLC's event base (see LibVLC.java): an event carries its type.
 */
package org.videolan.libvlc;

public abstract class VLCEvent {

    public final int type;

    protected VLCEvent(int type) {
        this.type = type;
    }
}
