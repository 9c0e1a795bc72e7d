// Stand-in for the Bukkit API (not the real server API): whoever types a command.
package org.bukkit.command;

public interface CommandSender {
    String getName();

    boolean isOp();

    void sendMessage(String message);
}
