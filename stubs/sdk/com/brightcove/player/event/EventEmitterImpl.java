// Stand-in for the Brightcove Player SDK's event emitter. Nothing here listens to player events;
// the app only creates one to hand to Catalog.
package com.brightcove.player.event;

public class EventEmitterImpl {
}
