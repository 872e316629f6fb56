// Stand-in for the Bukkit API: the server has finished loading.
package org.bukkit.event.server;

import org.bukkit.event.Event;

public class ServerLoadEvent extends Event {
}
